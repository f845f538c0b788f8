/*
 * Draws a line as a row of touching arches. createPaint wraps a copy of basePaint in a
 * PathDashPathEffect that stamps the arch from getShapePath along the drawn path, rotated to its
 * direction. getShapeLineSize gives the arch's wall thickness, and both the stamp and the effect's
 * advance and phase depend on it, so the three stay in step. getPaints uses the live settings,
 * while getPaintSample uses the defaults scaled by sampleSizeRatio and draws in black.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

public class SheepLineBrush extends BaseBrush {
    /**
     * Template paint with anti-alias, stroke style, round join and butt cap; each created paint
     * copies it, and it is not changed after the constructor.
     */
    private Paint basePaint;

    public SheepLineBrush(Context context) {
        super(context);

        brushName = "SheepLineBrush";

        // 線用設定
        strokeWidth = 10;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 5;
        strokeWidthMax = 50;
        strokeWidthUnit = 1;

        canBlurRadius = true;
        blurRadius = 0;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0;
        blurRadiusMax = 50;
        blurRadiusUnit = 1;

        canDashInterval = true;
        dashInterval = 20;
        defaultDashInterval = dashInterval;
        dashIntervalUnit = 1;
        dashIntervalMin = 5;
        dashIntervalMax = 50;

        canShapeRate = true;
        lblShapeRate = context.getString(R.string.label_line_width);
        shapeRate = 30;
        defaultShapeRate = shapeRate;
        shapeRateUnit = 1;
        shapeRateMin = 10;
        shapeRateMax = 90;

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
        return new Paint[] {
                createPaint(strokeWidth, dashInterval, shapeRate, blurRadius, blurType, colors[0])
        };
    }

    /**
     * All sizes are converted to pixels with density before use; the blur radius is halved, and a
     * mask filter is added only for a positive blur.
     */
    private Paint createPaint(float baseStroke, float baseInterval, float baseRate, float baseBlur,  int baseType, int paintColor) {
        Paint paint;

        paint = new Paint(basePaint);
        paint.setStrokeWidth(baseStroke * density);
        // Advance is the interval minus the wall thickness, and the phase is half of that, so
        // neighbouring arches share a foot. For example, stroke 10, interval 20 and rate 30 at
        // density 1 give lineSize 3, advance 17 and phase 8.5, and the next arch's left foot
        // circle lands at 8.5, the centre of this arch's right foot.
        paint.setPathEffect(new PathDashPathEffect(getShapePath(baseStroke * density, baseInterval * density, baseRate), (baseInterval * density - getShapeLineSize(baseStroke * density , baseInterval * density, baseRate)), baseInterval * 0.5f * density - getShapeLineSize(baseStroke * density , baseInterval * density, baseRate) * 0.5f, PathDashPathEffect.Style.ROTATE));
        if (baseBlur > 0) {
            paint.setMaskFilter(new BlurMaskFilter(baseBlur * 0.5f * density, getPaintBlurType(baseType)));
        }
        paint.setColor(paintColor);
        return paint;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        Bitmap bitmap;
        Canvas canvas;
        Paint paint;

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // The preview uses default values only, so changes to the live settings don't alter it.
        paint = createPaint(defaultStrokeWidth * sampleSizeRatio, defaultDashInterval * sampleSizeRatio, defaultShapeRate, defaultBlurRadius, defaultBlurType, Color.BLACK);
        // The third argument is half of the default wall thickness estimate (stroke × rate/100 ×
        // density × sampleSizeRatio × 0.5), truncated to an int.
        canvas.drawPath(Utils.getLineSamplePath(width, height, (int) (defaultStrokeWidth * (defaultShapeRate / 100f) * density * 0.5f * sampleSizeRatio)), paint);
        return bitmap;
    }

    /**
     * Builds one arch centred on x = 0, srcInterval wide and srcStroke tall, opening toward
     * negative y. An outer curve peaks at (0, -srcStroke) and an inner curve peaks lineSize lower;
     * the two are joined at both feet.
     */
    private Path getShapePath(float srcStroke, float srcInterval, float srcRate) {
        Path path = new Path();

        float lineSize = getShapeLineSize(srcStroke, srcInterval, srcRate);
        // waveHeight (5% of the interval) pulls the outer curve's control points inward;
        // waveHeightLine does the same for the inner curve's narrower span.
        float waveHeight = srcInterval * 0.5f * 0.1f;
        float waveHeightLine = (srcInterval * 0.5f - lineSize) * 0.1f;
        path.moveTo(-0.5f * srcInterval, 0);
        path.quadTo(-0.5f * srcInterval + waveHeight, srcStroke * -1f + srcStroke * 0.1f, 0f, -srcStroke);
        path.quadTo(0.5f * srcInterval - waveHeight, srcStroke * -1f + srcStroke * 0.1f, 0.5f * srcInterval, 0);
        path.lineTo(0.5f * srcInterval - lineSize, 0);
        // The inner curve runs back from right to left and peaks at -srcStroke + lineSize, so the
        // outer and inner curves together enclose a band lineSize thick.
        path.quadTo(0.5f * srcInterval - lineSize - waveHeightLine, srcStroke * -1f + lineSize + (srcStroke - lineSize) * 0.1f, 0, srcStroke * -1f + lineSize);
        path.quadTo(-0.5f * srcInterval + lineSize + waveHeightLine, srcStroke * -1f + lineSize + (srcStroke - lineSize) * 0.1f, -0.5f * srcInterval + lineSize, 0);
        path.lineTo(-0.5f * srcInterval, 0);
        // Round caps of diameter lineSize on both feet, sitting just inside the arch's ends.
        path.addCircle(-0.5f * srcInterval + 0.5f * lineSize, 0, 0.5f * lineSize, Path.Direction.CW);
        path.addCircle(0.5f * srcInterval - 0.5f * lineSize, 0, 0.5f * lineSize, Path.Direction.CW);
        path.close();
        return path;
    }

    /**
     * Wall thickness is rate percent of half the interval, capped at half the stroke. For example,
     * interval 100 and rate 90 give 45, but stroke 10 caps it at 5, so the inner peak stays at or
     * below half the arch height.
     */
    private float getShapeLineSize(float srcStroke,  float srcInterval, float srcRate) {
        return Math.min(0.5f * srcInterval * (srcRate / 100f), 0.5f * srcStroke);
    }

}
