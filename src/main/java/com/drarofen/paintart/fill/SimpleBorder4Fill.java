/*
 * Builds a fill Paint that repeats wavy, mirrored curves. getPaint picks the sample or live
 * settings by draw mode. It traces two contours of quadratic curves into the inherited reusable
 * path, scaled to one tile bitmap, and draws them there. The tile is then repeated through a
 * BitmapShader, rotated about the midpoint between the stroke's start and end points. The path and
 * matrix are shared fields rewritten on each call, and the returned Paint is a new copy of
 * basePaint holding the shader.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class SimpleBorder4Fill extends SimpleBorder1Fill {
    public SimpleBorder4Fill(Context context) {
        super(context);

        fillName = "SimpleBorder4Fill";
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
        // The angle is truncated to whole degrees, so 30.6 rotates by 30.
        float currentAngle = (int)(drawMode == DrawMode.SAMPLE ? sampleAngle : angle);

        // Sizes are percentages, so 50 and 100 on a density-scaled base of 80 give a 40 by 80
        // tile.
        float hsRatio = currentHS / 100f;
        float vsRatio = currentVS / 100f;

        float border = currentSize * hsRatio;
        float height = currentSize * vsRatio;

        // Both sides are truncated to int and kept at least 1, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int)border), Math.max(1, (int)height), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        Paint paint = new Paint(linePaint);
        paint.setStrokeWidth(currentSW);
        paint.setColor(currentColor);
        if ( currentBlur > 0f ) {
            // The blur radius is that percentage of the stroke width, with both scaled by density.
            paint.setMaskFilter(new BlurMaskFilter(currentSW*currentBlur/100f, getPaintBlurType(currentBlurType)));
        }

        // The path field is reused across calls, so without this reset the contours from earlier
        // calls would build up and be drawn again.
        path.reset();

        // Two mirrored wavy lines meeting at the tile center
        path.moveTo(0f, 0f);
        // Points are fractions of tile width and height. For a 40 by 80 tile this contour passes
        // (10,20), the center (20,40) and (10,60) before ending at (0,80).
        path.quadTo(0.05f*currentSize*hsRatio, 0.2f*currentSize*vsRatio, 0.25f*currentSize*hsRatio, 0.25f*currentSize*vsRatio);
        path.quadTo(0.45f*currentSize*hsRatio, 0.3f*currentSize*vsRatio, 0.5f*currentSize*hsRatio, 0.5f*currentSize*vsRatio);
        path.quadTo(0.45f*currentSize*hsRatio, 0.7f*currentSize*vsRatio, 0.25f*currentSize*hsRatio, 0.75f*currentSize*vsRatio);
        path.quadTo(0.05f*currentSize*hsRatio, 0.8f*currentSize*vsRatio, 0f*currentSize*hsRatio, 1f*currentSize*vsRatio);

        // The second contour mirrors the first across half the width. In the same example it runs
        // from (40,0) through (30,20), (20,40) and (30,60) to (40,80).
        path.moveTo(1f*currentSize*hsRatio, 0f);
        path.quadTo(0.95f*currentSize*hsRatio, 0.2f*currentSize*vsRatio, 0.75f*currentSize*hsRatio, 0.25f*currentSize*vsRatio);
        path.quadTo(0.55f*currentSize*hsRatio, 0.3f*currentSize*vsRatio, 0.5f*currentSize*hsRatio, 0.5f*currentSize*vsRatio);
        path.quadTo(0.55f*currentSize*hsRatio, 0.7f*currentSize*vsRatio, 0.75f*currentSize*hsRatio, 0.75f*currentSize*vsRatio);
        path.quadTo(0.95f*currentSize*hsRatio, 0.8f*currentSize*vsRatio, 1f*currentSize*hsRatio, 1f*currentSize*vsRatio);

        // Both contours start and end on tile corners, so in the repeat the curves of adjacent
        // tiles meet at those shared corners.
        bitmapCanvas.drawPath(path, paint);

        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // setRotate replaces the shared matrix's contents, pivoting on the midpoint between start
        // and end.
        matrix.setRotate(currentAngle, (sx + ex)*0.5f, (sy + ey)*0.5f);
        shader.setLocalMatrix(matrix);

        Paint drawPaint = new Paint(basePaint);
        drawPaint.setShader(shader);

        return drawPaint;
    }
}
