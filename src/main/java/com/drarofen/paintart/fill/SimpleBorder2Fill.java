/*
 * Builds a fill Paint that repeats a grid. getPaint chooses the sample or the live settings by
 * draw mode and draws a cross spanning one tile bitmap. It then repeats that tile through a
 * BitmapShader, rotated about the midpoint between the stroke's start and end points. Size,
 * stroke, blur, color and the reused matrix are inherited from SimpleBorder1Fill, and each call
 * returns a new copy of basePaint holding the shader.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class SimpleBorder2Fill extends SimpleBorder1Fill {
    /**
     * Turns on the horizontal and vertical size settings, which getPaint uses as the tile's width
     * and height percentages.
     */
    public SimpleBorder2Fill(Context context) {
        super(context);

        fillName = "SimpleBorder2Fill";
        canHorizontalSize = true;
        canVerticalSize = true;
    }

    @Override
    protected Paint getPaint(float sx, float sy, float ex, float ey, DrawMode drawMode) {
        float currentSize = (drawMode == DrawMode.SAMPLE ? sampleSize : size) * density;
        float currentSW = (drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density;
        float currentBlur = (drawMode == DrawMode.SAMPLE ? sampleBlurRadius : blurRadius) * density;
        int currentBlurType = drawMode == DrawMode.SAMPLE ? defaultBlurType : blurType;
        float currentHS = drawMode == DrawMode.SAMPLE ? sampleHorizontalSize : horizontalSize;
        float currentVS = drawMode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize;
        int currentColor = drawMode == DrawMode.SAMPLE ? sampleColors[0] : colors[0];
        // The angle is cut to whole degrees before rotating, so 12.7 becomes 12.
        float currentAngle = (int)(drawMode == DrawMode.SAMPLE ? sampleAngle : angle);

        float hsRatio = currentHS / 100f;
        float vsRatio = currentVS / 100f;

        // Width and height are percentages of the density-scaled size. For example, size 40,
        // density 2, horizontal 50 and vertical 100 give a base of 80 and a 40 by 80 tile.
        float border = currentSize * hsRatio;
        float height = currentSize * vsRatio;

        // Both sides are truncated to int and kept at least 1, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int)border), Math.max(1, (int)height), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        Paint paint = new Paint(linePaint);
        paint.setStrokeWidth(currentSW);
        paint.setColor(currentColor);
        if ( currentBlur > 0f ) {
            // The blur radius is a percentage of the stroke width, and both are already scaled by
            // density.
            paint.setMaskFilter(new BlurMaskFilter(currentSW*currentBlur/100f, getPaintBlurType(currentBlurType)));
        }

        float center = currentSize * 0.5f;
        // The vertical line lies at half the tile width and the horizontal one at half its height.
        // Both span the whole tile, so repeated tiles join into unbroken grid lines, one cell per
        // tile.
        bitmapCanvas.drawLine(center * hsRatio, 0, center * hsRatio, height, paint);
        bitmapCanvas.drawLine(0, center * vsRatio, border, center * vsRatio, paint);

        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // setRotate overwrites whatever the shared matrix held, so no earlier rotation carries
        // over.
        matrix.setRotate(currentAngle, (sx + ex)*0.5f, (sy + ey)*0.5f);
        shader.setLocalMatrix(matrix);

        Paint drawPaint = new Paint(basePaint);
        drawPaint.setShader(shader);

        return drawPaint;
    }
}
