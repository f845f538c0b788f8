/*
 * Draws a stroke as a row of filled circles. getPaints builds one paint whose PathDashPathEffect
 * stamps a circle along the path, with optional blur. The circle's diameter is strokeWidth and the
 * pitch is strokeWidth plus dashInterval, both scaled by density. getPaintSample draws the same
 * stamping into a new bitmap with fixed sample sizes in opaque black.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

public class DiscreteCircleBrush extends BaseDiscreteBrush {

    public DiscreteCircleBrush(Context context) {
        super(context);
        brushName = "DiscreteCircleBrush";
        strokeWidth = 3;
        defaultStrokeWidth = 3;
        strokeWidthMin = 1;
        strokeWidthMax = 50;
        strokeWidthUnit = 1;
        canDashInterval = true;
        dashInterval = 20;
        defaultDashInterval = 20;
        dashIntervalMin = 0;
        dashIntervalMax = 100;
        dashIntervalUnit = 1;
        canBlurRadius = true;
        blurRadius = 0;
        defaultBlurRadius = 0;
        blurRadiusMin = 0;
        blurRadiusMax = 50;
        blurRadiusUnit = 1;
        canDiscDeviation = true;
        discDeviation = 20;
        defaultDiscDeviation = 20;
        discDeviationMin = 0;
        discDeviationMax = 100;
        discDeviationUnit = 1;
        canDiscLength = false;
        discLength = 1;
        defaultDiscLength = 1;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = 0;
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[] {
                createPaint(strokeWidth, dashInterval, discDeviation, blurRadius, blurType, colors[0]),
        };
    }

    /**
     * The circle diameter is sw*density and the advance between stamps is (sw+dis)*density. For
     * example, sw 3, dis 20 and density 2 give 6-pixel circles every 46 pixels, leaving a 40-pixel
     * gap. The mask filter radius is half of blur times density, and it is skipped when blur is 0,
     * the default, so the paint then keeps basePaint's filter.
     */
    private Paint createPaint(float sw, float dis, float hs, float blur, int blurType, int color) {
        Paint p = new Paint(basePaint);
        p.setPathEffect(new PathDashPathEffect(getShapePath(sw * density),
                (sw + dis) * density , 0, PathDashPathEffect.Style.ROTATE));
        p.setColor(color);
        if (blur > 0) {
            p.setMaskFilter(new BlurMaskFilter(0.5f * blur * density, getPaintBlurType(blurType)));
        }
        return p;
    }

    @Override
    public Bitmap getPaintSample(int w, int h) {
        // The preview ignores the user's current settings: it uses fixed sizes scaled by
        // sampleSizeRatio, no blur, the default blur type and black.
        Paint p = createPaint(3 * sampleSizeRatio, 20 * sampleSizeRatio, 20 * sampleSizeRatio, 0,
                defaultBlurType, 0xff000000);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas g = new Canvas(b);
        g.drawPath(getSamplePath(Utils.getLineSamplePath(w, h, (int) (5 * density * sampleSizeRatio)),
                15 * sampleSizeRatio, 1), p);
        return b;
    }

    /**
     * The circle is centred on the origin because PathDashPathEffect places each stamp's origin on
     * the path. createPaint passes sw already multiplied by density, so it is in pixels here.
     */
    protected Path getShapePath(float sw) {
        Path p = new Path();
        p.addCircle(0, 0, 0.5f * sw, Path.Direction.CW);
        p.close();

        return p;
    }

}
