/*
 * Builds a repeating pattern of circles or rings: createPaint draws one circle centered in a
 * square bitmap and returns a paint whose BitmapShader tiles that bitmap in both directions.
 * designWidth is the diameter, horizontalInterval the ring thickness and verticalInterval the gap
 * between neighbours; getPaint passes the current values and first color, while getPaintSample
 * uses fixed values scaled by sampleSizeRatio and the default color.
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

public class GridCircleFill extends BaseFill {

    /**
     * Template copied for every paint, so neither the drawing color nor a shader is ever set on
     * it.
     */
    protected Paint basePaint;

    public GridCircleFill(Context context) {
        super(context);
        fillName = "GridCircleFill";

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        canDesignWidth = true;
        designWidth = 20f;
        defaultDesignWidth = 20f;
        designWidthMin = 2f;
        designWidthMax = 50f;
        designWidthUnit = 1f;
        lblDesignWidth = context.getString(R.string.label_design_size);

        canHorizontalInterval = true;
        horizontalInterval = 3f;
        defaultHorizontalInterval = 3f;
        horizontalIntervalMin = 0.5f;
        horizontalIntervalMax = 20f;
        horizontalIntervalUnit = 0.5f;
        lblHorizontalInterval = context.getString(R.string.label_line_width);

        canVerticalInterval = true;
        verticalInterval = 10f;
        defaultVerticalInterval = 10f;
        verticalIntervalMin = 0f;
        verticalIntervalMax = 50f;
        verticalIntervalUnit = 1f;
        lblVerticalInterval = context.getString(R.string.label_interval);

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
    protected Paint createPaint(float size, float radius, float interval, int color) {
        // Example with size 20, ring 3, gap 10 and density 2: w = 60, center 30, outer radius 20,
        // inner radius 14, giving a 6 px ring and 20 px between neighbouring circles.
        Paint paint = new Paint(basePaint);
        int w = (int)Math.ceil(((float)interval + size) * density);
        Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        paint.setColor(color);
        Path path = new Path();
        float bx = (float)w * 0.5f;
        float r = ((float)size * 0.5f) * density;
        path.addCircle(bx, bx, r, Path.Direction.CW);
        float r2 = ((float)size * 0.5f - radius) * density;
        // The inner circle runs counter-clockwise, so under the default winding fill rule it cuts
        // a hole; once the ring thickness reaches half the size, r2 is not positive and a solid
        // disc is drawn.
        if (r2 > 0) {
            path.addCircle(bx, bx, r2, Path.Direction.CCW);
        }
        canvas.drawPath(path, paint);

        paint = new Paint(basePaint);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        return paint;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        return Utils.getSampleBitmap(width, height, createPaint(sampleSizeRatio * 12f, sampleSizeRatio * 3f, sampleSizeRatio * 6f, defaultColors[0]));
    }
}
