/*
 * Draws a flat brush whose colour shifts between two chosen colours instead of fading in alpha.
 * drawShape scales the shared base path by the stroke width and moves the canvas to the segment
 * point. It paints the underlay with paint0, then sets paint to a per-channel blend of the two
 * colours weighted by alphaRatio. In SAMPLE mode the blend uses the two grey sampleColors in place
 * of the user's colours. getPaints hands out one fresh paint per call.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

//--------------------------
// 濃淡平筆
//--------------------------
public class Transform5Brush extends Transform3Brush {
    //------------------------------------------------------------------------
    //  protected
    //------------------------------------------------------------------------
    // サンプル描画時の色
    int[] sampleColors = {0xFFB0B0B0, 0xFF303030};

    //------------------------------------------------------------------------
    //  public
    //------------------------------------------------------------------------
    public Transform5Brush(Context context) {
        // The inherited setup runs first, so the flags and colours below override whatever it set.
        super(context);
        brushName = "Transform5Brush";
        isCustomPaint = true;

        basePaint.setAntiAlias(false);

        // Blur radius and blur type cannot be adjusted for this brush, while the common
        // transparency setting can be.
        canBlurRadius = false;
        canBlurType = false;
        canCommonTransparency = true;

        // 初期の色
        defaultColors = new int[] {0xFFFFF200, 0xFFED1C24};
        // ブラシの色
        colors = new int[] {0xFFFFF200, 0xFFED1C24};
    }

    //------------------------------------------------------------------------
    //  protected
    //------------------------------------------------------------------------
    // 基準のPaintを生成
    protected Paint createPaint() {
        // The paint is built with bitmap filtering only, so anti-aliasing is not turned on here.
        return new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    //------------------------------------------------------------------------
    //  public override
    //------------------------------------------------------------------------
    // 描画用のペイントを取得
    @Override
    public Paint[] getPaints() {
        // Each call returns a new single-element array holding a new Paint. Colour changes made
        // later in drawShape therefore stay on that caller's paint.
        return new Paint[] {createPaint()};
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 図形を描画
    @Override
    protected void drawShape(float strokeWidth, float alphaRatio, Matrix matrix, Matrix canvasMatrix, Canvas canvas, float[] segment, Path basePath, Path path, Paint paint, Paint paint0, DrawMode drawMode) {
        matrix.setScale(strokeWidth, strokeWidth);
        basePath.transform(matrix, path);

        canvas.save();
        canvas.setMatrix(canvasMatrix);
        canvas.translate(segment[0], segment[1]);

        // ブラシのもとの絵を描く
        canvas.drawPath(path, paint0);

        // 2色の間を補間した色を設定
        int[] pColor = (drawMode == DrawMode.SAMPLE) ? sampleColors : colors;
        // Each channel difference is first colour minus second colour. The result is the second
        // colour plus that difference times alphaRatio, so a ratio of 1 gives the first colour and
        // 0 gives the second. For example, with reds of 200 and 100 and a ratio of 0.25, red is
        // 100 + (int)(100 × 0.25) = 125. The int cast truncates toward zero, so a negative
        // difference also rounds toward the second colour.
        int colorDiffA = Color.alpha(pColor[0]) - Color.alpha(pColor[1]);
        int colorDiffR = Color.red(pColor[0]) - Color.red(pColor[1]);
        int colorDiffG = Color.green(pColor[0]) - Color.green(pColor[1]);
        int colorDiffB = Color.blue(pColor[0]) - Color.blue(pColor[1]);
        paint.setColor(Color.argb(Color.alpha(pColor[1]) + (int)(colorDiffA * alphaRatio),
                Color.red(pColor[1]) + (int)(colorDiffR * alphaRatio),
                Color.green(pColor[1]) + (int)(colorDiffG * alphaRatio),
                Color.blue(pColor[1]) + (int)(colorDiffB * alphaRatio)));
        // ブラシを描く
        canvas.drawPath(path, paint);

        // Undoes the matrix set and the translation so the next stamp is positioned from scratch.
        canvas.restore();
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // タッチのサンプルを取得
    @Override
    protected float[][] getSampleTouch(int screenWidth, int screenHeight) {
        // Uses the same three sample points as the round flat brush, each with third value 0.5.
        return new float[][] {
                {screenWidth * 0.15f, screenHeight * 0.85f, 0.5f},
                {screenWidth * 0.5f, screenHeight * 0.5f, 0.5f},
                {screenWidth * 0.7f, screenHeight * 0.3f, 0.5f}
        };
    }
}
