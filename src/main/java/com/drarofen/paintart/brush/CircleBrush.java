/*
 * Draws a line as a row of circles stamped along the path. createPaint places a circle from
 * getShapePath into a PathDashPathEffect, which repeats that circle along the stroke. getPaints
 * uses createPaint with the current settings, and getPaintSample uses it with fixed values to draw
 * a preview bitmap.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

/**
 * 線(丸)
 */
public class CircleBrush extends BaseBrush {
    /**
     * Template for every Paint; createPaint copies it, so per-call settings do not leak between
     * Paints.
     */
    private Paint basePaint;

    public CircleBrush(Context context) {
        super(context);
        brushName = "CircleBrush";
        strokeWidth = 30;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1;
        strokeWidthMax = 200;
        strokeWidthUnit = 1;
        canBlurRadius = true;
        blurRadius = 0;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0;
        blurRadiusMax = 100;
        blurRadiusUnit = 1;
        canDashInterval = true;
        dashInterval = 30;
        defaultDashInterval = dashInterval;
        dashIntervalUnit = 1;
        dashIntervalMin = 0;
        dashIntervalMax = 200;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = blurType;

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[] { createPaint(strokeWidth, dashInterval, blurRadius, blurType, colors[0]) };
    }

    private Paint createPaint(float size, float dashInterval, float blurRadius, int blurType, int color) {
        Paint ret = new Paint(basePaint);
        ret.setStrokeWidth(size * density);
        // A circle of diameter size is stamped every size + dashInterval, in pixels, without
        // rotation: width 30 and interval 30 at density 2 give 60 px circles every 120 px, leaving
        // 60 px gaps.
        ret.setPathEffect(new PathDashPathEffect(
                getShapePath(size * density),
                (size + dashInterval) * density, 0, PathDashPathEffect.Style.TRANSLATE));
        if (blurRadius > 0) {
            // The blur radius is half the setting in pixels; no mask filter is set when the
            // setting is 0.
            ret.setMaskFilter(new BlurMaskFilter(blurRadius * 0.5f * density, getPaintBlurType(blurType)));
        }
        ret.setColor(color);

        return ret;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        // Fixed preview settings: circles of 13 × sampleSizeRatio, 5 apart, with no blur, in the
        // default colour.
        Paint paint = createPaint(13 * sampleSizeRatio, 5, 0, defaultBlurType, defaultColors[0]);

        // Passes half of the sample circle's pixel size to the sample path helper.
        Path shapePath = Utils.getLineSamplePath(width, height, (int)(13 * density * 0.5f * sampleSizeRatio));

        canvas.drawPath(shapePath, paint);

        return ret;
    }

    /*
     * 図形を取得する
     * @param size 幅
     * @return
     */
    private Path getShapePath(float size) {
        Path ret = new Path();
        ret.addCircle(0, 0, size / 2f, Path.Direction.CW);
        ret.close();
        return ret;
    }
}
