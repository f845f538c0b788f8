/*
 * Provides a brush that stamps a filled circle repeatedly along the stroke using
 * PathDashPathEffect. getPaints and getSampleBitmap both go through createPaint, which takes the
 * spacing from getStepInterval and the stamp from getShapePath. Subclasses change the shape or
 * spacing by overriding those two methods. The sample uses the sample width and spacing, black,
 * and no blur.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

public class SimpleShape1Brush extends BaseBrush {
    /**
     * When true, each stamp turns with the path direction; otherwise it keeps a fixed orientation.
     */
    protected boolean isRotate;
    protected Paint basePaint;
    /**
     * getShapePath reuses this Path and resets it on every call.
     */
    protected Path shapePath;
    protected float sampleStrokeWidth;
    protected float sampleDashInterval;

    public SimpleShape1Brush(Context cntxt) {
        super(cntxt);
        brushName = "SimpleShape1Brush";

        isRotate = true;

        // 描画幅
        strokeWidth = 10f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 3f;
        strokeWidthMax = 50f;
        strokeWidthUnit = 1f;

        // 間隔
        canDashInterval = true;
        dashInterval = 50f;
        defaultDashInterval = dashInterval;
        dashIntervalUnit = 5f;
        dashIntervalMin = 0f;
        dashIntervalMax = 300f;
        lblUnitDashInterval = "%";

        canBlurRadius = true;

        canBlurType = true;
        blurType = 0;
        defaultBlurType = blurType;

        sampleStrokeWidth = 8f;
        sampleDashInterval = dashInterval;

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        shapePath = new Path();
    }

    @Override
    public Paint[] getPaints(){
        Paint[] paints = {
                createPaint(strokeWidth, dashInterval,
                        blurRadius, blurType, colors[0])
        };

        return paints;
    }

    private Paint createPaint(float sw, float di, float br, int bt, int color) {
        Paint paint = new Paint(basePaint);

        float interval = getStepInterval(sw, di);

        paint.setPathEffect(new PathDashPathEffect(
                getShapePath(sw*density), interval, 0,
                (isRotate) ? PathDashPathEffect.Style.ROTATE
                           : PathDashPathEffect.Style.TRANSLATE));
        // The blur radius is a percentage of the scaled width; for example, width 10 at density 2
        // with blur 50 gives 10 px. A value of zero skips the mask filter.
        if (br > 0f)
            paint.setMaskFilter(new BlurMaskFilter(sw*density*br/100f,
                    getPaintBlurType(bt)));
        paint.setColor(color);

        return paint;
    }

    // サンプルビットマップの作成
    @Override
    public Bitmap getSampleBitmap(int w, int h){
        Bitmap sampleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(sampleBitmap);

        Paint paint = createPaint(sampleStrokeWidth, sampleDashInterval,
                0f, defaultBlurType, 0xFF000000);

        // The last argument is half the scaled sample width; for example, 8 at density 2 gives 8.
        Utils.getLineSamplePath(samplePath, w, h, (int)(sampleStrokeWidth*density*0.5f));
        sampleCanvas.drawPath(samplePath, paint);

        return sampleBitmap;
    }

    /**
     * The step is the scaled width plus dashInterval percent of it. Width 10, density 2 and
     * interval 50 give 30 px, leaving 10 px between 20 px circles; an interval of 0 makes the
     * circles touch.
     */
    protected float getStepInterval(float sw, float di) {
        return sw*density*(1f+di/100f);
    }

    protected Path getShapePath(float sw) {
        shapePath.reset();
        shapePath.addCircle(0, 0, sw/2, Path.Direction.CW);
        return shapePath;
    }
}
