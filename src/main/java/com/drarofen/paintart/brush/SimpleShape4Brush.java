/*
 * Stamps rings along the stroke, with the ring thickness set by an adjustable shape-rate
 * percentage. It reuses SimpleShape1Brush's base paint, shape field and sample flow. It adds its
 * own createPaint and getShapePath that take the shape rate, and it allows negative spacing so the
 * rings overlap.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

public class SimpleShape4Brush extends SimpleShape1Brush {
    protected float sampleShapeRate;

    public SimpleShape4Brush(Context cntxt) {
        super(cntxt);
        brushName = "SimpleShape4Brush";

        // 描画幅
        strokeWidth = 15f;
        defaultStrokeWidth = strokeWidth;

        // 間隔
        dashInterval = -30f;
        defaultDashInterval = dashInterval;
        // Negative intervals shrink the step below the diameter; at -90 the factor is 0.1, which
        // still gives a positive step.
        dashIntervalMin = -90f;

        // ラインの幅
        canShapeRate = true;
        shapeRate = 20f;
        defaultShapeRate = shapeRate;
        shapeRateUnit = 1f;
        shapeRateMin = 1f;
        shapeRateMax = 99f;
        lblShapeRate = cntxt.getString(R.string.label_line_width);
        lblUnitShapeRate = "%";

        sampleStrokeWidth = 10f;
        sampleDashInterval = dashInterval;
        sampleShapeRate = shapeRate;
    }

    @Override
    public Paint[] getPaints(){
        Paint[] paints = {
                createPaint(strokeWidth, dashInterval, shapeRate,
                        blurRadius, blurType, colors[0])
        };
        return paints;
    }

    private Paint createPaint(float sw, float di, float sr, float br, int bt, int color) {
        Paint paint = new Paint(basePaint);

        float interval = getStepInterval(sw, di);

        paint.setPathEffect(new PathDashPathEffect(
                getShapePath(sw*density, sr), interval, 0,
                (isRotate) ? PathDashPathEffect.Style.ROTATE
                        : PathDashPathEffect.Style.TRANSLATE));
        if (br > 0f)
            paint.setMaskFilter(new BlurMaskFilter(0.5f*br*density,
                    getPaintBlurType(bt)));
        paint.setColor(color);

        return paint;
    }

    // サンプルビットマップの作成
    @Override
    public Bitmap getSampleBitmap(int w, int h){
        Bitmap sampleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(sampleBitmap);

        Paint paint = createPaint(sampleStrokeWidth, sampleDashInterval, sampleShapeRate,
                0f, defaultBlurType, 0xFF000000);

        Utils.getLineSamplePath(samplePath, w, h, (int)(sampleStrokeWidth*density*0.5f));
        sampleCanvas.drawPath(samplePath, paint);

        return sampleBitmap;
    }

    @Override
    protected float getStepInterval(float sw, float di) {
        // The default of -30 gives 0.7 of the scaled width; for example, width 15 at density 2
        // yields a 21 px step for 30 px rings.
        return sw*density*(1f+di/100f);
    }

    protected Path getShapePath(float sw, float sr) {
        shapePath.reset();
        float r = sw*0.5f;
        shapePath.addCircle(0, 0, r, Path.Direction.CW);
        // The inner circle winds the opposite way, so under the default winding fill it cuts a
        // hole. With r 15 and rate 20 the inner radius is 12, leaving a 3 px ring. Rates from 1 to
        // 99 keep the inner radius above zero.
        shapePath.addCircle(0, 0, r-sr/100f*r, Path.Direction.CCW);
        return shapePath;
    }
}
