/*
 * Draws a ribbon by stamping a thin slanted parallelogram along the path with PathDashPathEffect.
 * The stamps advance one pixel at a time, so they overlap into a continuous border. createPaint
 * combines a copy of the shared fill paint with the shape, the advance, an optional blur and the
 * colour. getPaints and getSampleBitmap both go through createPaint. Subclasses change the look by
 * overriding getShapePath or getStepInterval.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

public class BorderShape1Brush extends BaseBrush {
    private Paint basePaint;
    protected float sampleStrokeWidth;

    public BorderShape1Brush(Context context) {
        super(context);
        brushName = "BorderShape1Brush";

        strokeWidth = 10.0f;
        defaultStrokeWidth = 10.0f;
        strokeWidthMin = 3.0f;
        strokeWidthMax = 50.0f;
        strokeWidthUnit = 1.0f;
        canBlurRadius = true;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = 0;

        sampleStrokeWidth = 7.0f;

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The TRANSLATE style moves each stamp without rotating it, so the slant stays the same
     * whatever the path direction. The blur radius is a percentage of the scaled width: width 10,
     * density 2 and blur 50 give 10 px.
     */
    public Paint createPaint(float strokeWidth, float blurRadius, int blurType, int color) {
        Paint paint = new Paint(basePaint);
        paint.setPathEffect(new PathDashPathEffect(getShapePath(strokeWidth),
                getStepInterval(strokeWidth), 0.0f, PathDashPathEffect.Style.TRANSLATE));
        if (blurRadius > 0.0f) {
            paint.setMaskFilter(new BlurMaskFilter(strokeWidth*density*blurRadius/100.0f, getPaintBlurType(blurType)));
        }
        paint.setColor(color);
        return paint;
    }

    @Override
    public Paint[] getPaints() {
        Paint[] paint = new Paint[1];
        paint[0] = createPaint(strokeWidth, blurRadius, blurType, colors[0]);
        return paint;
    }

    /**
     * The preview uses the fixed sample width, black and no blur, drawn along the shared curve
     * sample path.
     */
    @Override
    public Bitmap getSampleBitmap(int w, int h) {
        Bitmap buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(buffer);
        Paint paint = createPaint(sampleStrokeWidth, 0.0f, defaultBlurType, 0xff000000);
        Utils.getCurveSamplePath(samplePath, w, h);
        sampleCanvas.drawPath(samplePath, paint);

        return buffer;
    }

    /**
     * Outlines a parallelogram from the top-right corner to the bottom-left corner, 2*density wide
     * horizontally. For width 10 and density 2 the corners are (10,-10), (-6,10), (-10,10) and
     * (6,-10).
     */
    protected Path getShapePath(float strokeWidth) {
        Path linePath = new Path();

        float ix = 2.0f*density;
        float s = strokeWidth*density;
        float sx = s*0.5f;
        float sy = s*0.5f;
        linePath.moveTo(sx, -sy);
        linePath.lineTo(-sx+ix, sy);
        linePath.lineTo(-sx, sy);
        linePath.lineTo(sx-ix, -sy);
        linePath.lineTo(sx, -sy);

        return linePath;
    }

    /**
     * The one-pixel advance does not depend on the width, so stamps overlap densely at every size.
     */
    protected float getStepInterval(float strokeWidth) {
        return 1.0f;
    }
}
