/*
 * Builds evenly spaced vertical lines: createPaint draws one full-height bar at the right of a
 * narrow bitmap and returns a paint whose BitmapShader repeats it. designWidth is the line width
 * and horizontalInterval the gap; getPaint passes the current values and first color,
 * getPaintSample fixed values scaled by sampleSizeRatio.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.drarofen.paintart.R;

public class GridVerticalFill extends BaseFill {

    protected Paint basePaint;

    public GridVerticalFill(Context context) {
        super(context);
        fillName = "GridVerticalFill";

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        canDesignWidth = true;
        designWidth = 3f;
        defaultDesignWidth = 3f;
        designWidthMin = 0.5f;
        designWidthMax = 20f;
        designWidthUnit = 0.5f;
        lblDesignWidth = context.getString(R.string.label_line_width);

        canHorizontalInterval = true;
        horizontalInterval = 10f;
        defaultHorizontalInterval = 10f;
        horizontalIntervalMin = 2f;
        horizontalIntervalMax = 50f;
        horizontalIntervalUnit = 1f;

        defaultColors = new int[1];
        defaultColors[0] = 0xFF707070;
        colors = new int[1];
        colors[0] = 0xFF707070;
    }

    @Override
    public Paint getPaint() {
        return createPaint(designWidth, horizontalInterval, colors[0]);
    }

    // 背景を1つ描写して繰り返す方法
    protected Paint createPaint(float designWidth, float horizontalInterval, int color) {
        Paint paint = new Paint(basePaint);
        // Example: width 3, gap 10, density 2 gives a 26 px wide tile with the bar on pixels 20 to
        // 26.
        int w = (int)Math.ceil(((float)designWidth + horizontalInterval) * density);
        // Height is a fixed 30 density units; the bar spans all of it, so vertical repetition
        // shows no seam and the value only sets the bitmap size.
        int h = (int)Math.ceil((float)30 * density);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        paint.setColor(color);
        float hx = ((float)horizontalInterval) * density;
        canvas.drawRect(hx, 0, hx + designWidth * density, h, paint);
        // The shader is built before the paint is replaced; the new copy of basePaint carries only
        // the shader.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint = new Paint(basePaint);
        paint.setShader(shader);
        return paint;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        return Utils.getSampleBitmap(width, height, createPaint(sampleSizeRatio * 3f, sampleSizeRatio * 7f, defaultColors[0]));
    }
}
