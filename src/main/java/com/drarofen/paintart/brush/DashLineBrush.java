/*
 * Draws dashed or dotted lines with a DashPathEffect. shapeRate splits each dashInterval period
 * into a drawn part and a gap. createPaint builds both the live Paint from getPaints and the fixed
 * preview Paint in getPaintSample.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 線) 破線、点線
 */
public class DashLineBrush extends BaseBrush {
    /**
     * Template copied by createPaint, so settings on one Paint do not reach the others.
     */
    private Paint basePaint;

    public DashLineBrush(Context context) {
        super(context);
        brushName = "DashLineBrush";
        strokeWidth = 5;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1;
        strokeWidthMax = 50;
        strokeWidthUnit = 1;
        canBlurRadius = true;
        blurRadius = 0;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0;
        blurRadiusMax = 50;
        blurRadiusUnit = 1;
        canDashInterval = true;
        dashInterval = 30;
        defaultDashInterval = dashInterval;
        dashIntervalUnit = 1;
        dashIntervalMin = 2;
        dashIntervalMax = 100;
        canShapeRate = true;
        shapeRate = 60;
        defaultShapeRate = shapeRate;
        shapeRateUnit = 1;
        // The range 1 to 99 keeps both the dash and the gap longer than zero.
        shapeRateMin = 1;
        shapeRateMax = 99;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = blurType;

        // Base
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[] { createPaint(strokeWidth, dashInterval, shapeRate, blurRadius, blurType, colors[0]) };
    }

    private Paint createPaint(float width, float dashInterval, float shapeRate, float blurRadius, int blurType, int color) {
        Paint ret = new Paint(basePaint);
        ret.setStrokeWidth(width * density);
        // The on length is interval × rate and the off length interval × (100 − rate), so the
        // period stays dashInterval × density: 30 at 60% and density 2 gives 36 px on and 24 px
        // off.
        float[] dash = { dashInterval * (shapeRate/100f) * density, dashInterval * ((100f - shapeRate) / 100f) * density };
        ret.setPathEffect(new DashPathEffect(dash, 0));
        if (blurRadius > 0) {
            ret.setMaskFilter(new BlurMaskFilter(blurRadius * 0.5f * density, getPaintBlurType(blurType)));
        } else {
            // Clearing the filter explicitly means a radius of 0 gives a Paint with no blur.
            ret.setMaskFilter(null);
        }
        ret.setColor(color);

        return ret;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        // Fixed preview: width 5 and interval 18, both scaled by sampleSizeRatio, at 60% with no
        // blur.
        Paint paint = createPaint(5 * sampleSizeRatio, 18f * sampleSizeRatio, 60, 0, defaultBlurType, defaultColors[0]);

        Path shapePath = Utils.getLineSamplePath(width, height, 0);

        canvas.drawPath(shapePath, paint);

        return ret;
    }
}
