/*
 * Builds a curved net fill like its parent, but each tile holds two mirrored curves. One curve
 * runs from the top-left corner through the centre to the bottom-left corner, and the other runs
 * from the top-right corner through the centre to the bottom-right corner. Repeated tiles meet at
 * their corners and give a net of curved cells. The tile is stretched by the horizontal and
 * vertical percentages, then rotated and set as a shader on a copy of basePaint.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

//曲線のタイル状の網パターン
public class LineNet3Fill extends LineNet1Fill {

    public LineNet3Fill(Context context) {
        super(context);
        fillName = "LineNet3Fill";
    }

    protected Paint getPaint(float fx1, float fy1, float fx2, float fy2, DrawMode mode) {
        float drawSize = (mode == DrawMode.SAMPLE ? sampleSize : size) * density;
        float lineWidth = (mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density;
        float blurRadius = (mode == DrawMode.SAMPLE ? sampleBlurRadius : this.blurRadius) * density;
        int blurType = mode == DrawMode.SAMPLE ? defaultBlurType : this.blurType;
        float horizontal = mode == DrawMode.SAMPLE ? sampleHorizontalSize : horizontalSize;
        float vertical = mode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize;
        int color = mode == DrawMode.SAMPLE ? sampleColors[0] : colors[0];
        float drawAngle = mode == DrawMode.SAMPLE ? sampleAngle : angle;

        int iDrawAngle = (int)drawAngle;
        // scaleX and scaleY turn the percentages into factors; for example, horizontal 150 makes
        // every x coordinate of the curves 1.5 times as large.
        float scaleX = horizontal / 100.0f;
        float scaleY = vertical / 100.0f;
        float width = drawSize * scaleX;
        float height = drawSize * scaleY;

        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int)width), Math.max(1, (int)height), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        Paint p = new Paint(linePaint);
        p.setStrokeWidth(lineWidth);
        p.setColor(color);
        if (blurRadius > 0) {
            p.setMaskFilter(new BlurMaskFilter(lineWidth * blurRadius / 100.0f, getPaintBlurType(blurType)));
        }
        // path is a shared field, so it is reset first; without the reset, curves from earlier
        // calls would be drawn again.
        path.reset();
        path.moveTo(drawSize * 0.0f, drawSize * 0.0f);
        // Each quadTo has its control point near the outer edge, so the curve leaves the corner
        // heading mostly downward, bends through the tile fraction (0.25, 0.25) and reaches the
        // centre (0.5, 0.5).
        path.quadTo(drawSize * 0.05f * scaleX, drawSize * 0.20f * scaleY, drawSize * 0.25f * scaleX, drawSize * 0.25f * scaleY);
        path.quadTo(drawSize * 0.45f * scaleX, drawSize * 0.30f * scaleY, drawSize * 0.50f * scaleX, drawSize * 0.50f * scaleY);
        path.quadTo(drawSize * 0.45f * scaleX, drawSize * 0.70f * scaleY, drawSize * 0.25f * scaleX, drawSize * 0.75f * scaleY);
        path.quadTo(drawSize * 0.05f * scaleX, drawSize * 0.80f * scaleY, drawSize * 0.0f * scaleX, drawSize * 1.0f * scaleY);
        // The second curve mirrors the first about the vertical centre line, with each x fraction
        // f replaced by 1 - f.
        path.moveTo(drawSize * 1.0f * scaleX, drawSize * 0.0f);
        path.quadTo(drawSize * 0.95f * scaleX, drawSize * 0.20f * scaleY, drawSize * 0.75f * scaleX, drawSize * 0.25f * scaleY);
        path.quadTo(drawSize * 0.55f * scaleX, drawSize * 0.30f * scaleY, drawSize * 0.50f * scaleX, drawSize * 0.50f * scaleY);
        path.quadTo(drawSize * 0.55f * scaleX, drawSize * 0.70f * scaleY, drawSize * 0.75f * scaleX, drawSize * 0.75f * scaleY);
        path.quadTo(drawSize * 0.95f * scaleX, drawSize * 0.80f * scaleY, drawSize * 1.0f * scaleX, drawSize * 1.0f * scaleY);
        canvas.drawPath(path, p);

        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(iDrawAngle, (fx1 + fx2) * 0.5f, (fy1 + fy2) * 0.5f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(basePaint);
        paint.setShader(shader);
        return paint;
    }

}
