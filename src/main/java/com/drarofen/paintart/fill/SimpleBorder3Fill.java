/*
 * Builds a fill Paint that repeats crossing diagonals. getPaint picks the sample or live settings
 * by draw mode and draws an X from corner to corner of one tile bitmap. It repeats the tile
 * through a BitmapShader, rotated about the midpoint between the stroke's start and end points.
 * Settings and the reused matrix come from SimpleBorder1Fill, and the result is a new copy of
 * basePaint carrying the shader.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class SimpleBorder3Fill extends SimpleBorder1Fill {
    public SimpleBorder3Fill(Context context) {
        super(context);

        fillName = "SimpleBorder3Fill";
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
        // Truncation keeps only whole degrees, so 45.9 rotates by 45.
        float currentAngle = (int)(drawMode == DrawMode.SAMPLE ? sampleAngle : angle);

        // Horizontal and vertical sizes are percentages of the density-scaled size, so 50 and 100
        // on a base of 80 give a 40 by 80 tile.
        float border = currentSize * (currentHS / 100f);
        float height = currentSize * (currentVS / 100f);

        // Both sides are truncated to int and kept at least 1, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int)border), Math.max(1, (int)height), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        Paint paint = new Paint(linePaint);
        paint.setStrokeWidth(currentSW);
        paint.setColor(currentColor);

        if ( currentBlur > 0f ) {
            // The blur radius scales with stroke width: width 4 and blur 50 give a radius of 2.
            paint.setMaskFilter(new BlurMaskFilter(currentSW*currentBlur/100f, getPaintBlurType(currentBlurType)));
        }

        // Each diagonal ends on tile corners, so neighbouring tiles meet there and the repeat
        // forms a diamond lattice. A 40 by 80 tile draws (0,0) to (40,80) and (40,0) to (0,80).
        bitmapCanvas.drawLine(0, 0, border, height, paint);
        bitmapCanvas.drawLine(border, 0, 0, height, paint);

        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The pivot is the midpoint of the start and end points, so the pattern turns about the
        // middle of that span.
        matrix.setRotate(currentAngle, (sx + ex)*0.5f, (sy + ey)*0.5f);
        shader.setLocalMatrix(matrix);

        Paint drawPaint = new Paint(basePaint);
        drawPaint.setShader(shader);

        return drawPaint;
    }
}
