/*
 * Draws a round flat brush as a series of stamps. getShapePath builds a circle centred on the
 * origin, and drawShape scales that shape by the per-segment stroke width. It then moves the
 * canvas to the segment's point and paints twice: first an underlay with paint0, then the brush
 * with paint, whose alpha follows alphaRatio. The sample touches run from lower left to upper
 * right.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

//--------------------------
// 円形平筆
//--------------------------
public class Transform4Brush extends Transform3Brush {
    //------------------------------------------------------------------------
    //  public
    //------------------------------------------------------------------------
    public Transform4Brush(Context context) {
        super(context);
        brushName = "Transform4Brush";

        // Anti-aliasing is switched off on the inherited base paint, so the circle stamps keep
        // hard pixel edges.
        basePaint.setAntiAlias(false);
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 図形を描画
    @Override
    protected void drawShape(float strokeWidth, float alphaRatio, Matrix matrix, Matrix canvasMatrix, Canvas canvas, float[] segment, Path basePath, Path path, Paint paint, Paint paint0, DrawMode drawMode) {
        // The base path is rescaled into the reusable path on every call. For example, a
        // strokeWidth of 3 makes each point of basePath three times farther from the origin.
        matrix.setScale(strokeWidth, strokeWidth);
        basePath.transform(matrix, path);

        // Saving first lets the matrix replacement and the translation be undone by the restore at
        // the end. Without this, each stamp's offset would pile onto the next one.
        canvas.save();
        canvas.setMatrix(canvasMatrix);
        canvas.translate(segment[0], segment[1]);

        // ブラシの下地を描く
        canvas.drawPath(path, paint0);

        // アルファ値を設定
        paint.setAlpha((int) (255 * alphaRatio));
        // ブラシを描く
        canvas.drawPath(path, paint);

        // Puts the canvas matrix back as it was before this stamp, so the next segment starts from
        // the same state.
        canvas.restore();
    }

    // 図形のパスを取得
    @Override
    protected void getShapePath(Path path, float strokeWidth) {
        path.reset();
        // The radius is half the density-scaled width, so the circle's diameter equals the stroke
        // width in pixels. For example, strokeWidth 10 at density 2 gives radius 10.
        path.addCircle(0, 0, strokeWidth * density * 0.5f, Path.Direction.CW);
        path.close();
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // タッチのサンプルを取得
    @Override
    protected float[][] getSampleTouch(int screenWidth, int screenHeight) {
        // Returns three sample points at 15%/85%, 50%/50% and 70%/30% of the screen width and
        // height. Each has 0.5 as its third value.
        return new float[][] {
                {screenWidth * 0.15f, screenHeight * 0.85f, 0.5f},
                {screenWidth * 0.5f, screenHeight * 0.5f, 0.5f},
                {screenWidth * 0.7f, screenHeight * 0.3f, 0.5f}
        };
    }
}
