/*
 * Builds a grid of lines: createPaint draws one vertical and one horizontal bar along the right
 * and bottom edges of a bitmap cell and returns a paint whose BitmapShader repeats it. designWidth
 * is the line width and the intervals are the open gaps between lines; getPaint passes the current
 * values and first color, getPaintSample fixed values scaled by sampleSizeRatio.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.drarofen.paintart.R;

public class GridRectFill extends BaseFill {

    protected Paint basePaint;

    public GridRectFill(Context context) {
        super(context);
        fillName = "GridRectFill";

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
        horizontalInterval = 15f;
        defaultHorizontalInterval = 15f;
        horizontalIntervalMin = 2f;
        horizontalIntervalMax = 50f;
        horizontalIntervalUnit = 1f;

        canVerticalInterval = true;
        verticalInterval = 15f;
        defaultVerticalInterval = 15f;
        verticalIntervalMin = 2f;
        verticalIntervalMax = 50f;
        verticalIntervalUnit = 1f;

        defaultColors = new int[1];
        defaultColors[0] = 0xFF707070;
        colors = new int[1];
        colors[0] = 0xFF707070;
    }

    @Override
    public Paint getPaint() {
        return createPaint(designWidth, horizontalInterval, verticalInterval, colors[0]);
    }

    // 背景を1つ描写して繰り返す方法
    protected Paint createPaint(float designWidth, float horizontalInterval, float verticalInterval, int color) {
        Paint paint = new Paint(basePaint);
        // Cell sides are gap plus line width; e.g. width 3, intervals 15, density 2 gives a 36 by
        // 36 cell with both bars covering pixels 30 to 36.
        int w = (int)Math.ceil(((float)designWidth + horizontalInterval) * density);
        int h = (int)Math.ceil(((float)designWidth + verticalInterval) * density);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        paint.setColor(color);
        Path path = new Path();
        float hx = ((float)horizontalInterval) * density;
        // Both rectangles run clockwise, so under the default winding rule their overlap at the
        // bottom-right corner stays filled instead of cancelling.
        path.addRect(hx, 0, hx + designWidth * density, h, Path.Direction.CW);
        float hy = ((float)verticalInterval) * density;
        path.addRect(0, hy, w, hy + designWidth * density, Path.Direction.CW);
        canvas.drawPath(path, paint);

        // A fresh copy of basePaint carries only the shader, not the color used for drawing.
        paint = new Paint(basePaint);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        return paint;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        return Utils.getSampleBitmap(width, height, createPaint(sampleSizeRatio * 3f, sampleSizeRatio * 9f, sampleSizeRatio * 9f, defaultColors[0]));
    }
}
