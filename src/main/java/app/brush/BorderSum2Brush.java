/*
 * Draws a line with a soft light core. createPaints returns a full-width stroke in colors[0] and a
 * half-width stroke in colors[1], both copied from strokePaint, and the core's edges are blurred
 * on every call. There is no width-rate setting, so the core stays at half the line width.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class BorderSum2Brush extends BrushBase {

    public final Paint strokePaint;

    public BorderSum2Brush(Context context) {
        super(context);

        brushName = "BorderSum2Brush";

        roundEnabled = true;

        flagR = true;

        sizeCurrent = 20.0f;
        sizeBase = 20.0f;
        sizeMin = 1.0f;
        sizeMax = 100.0f;
        sizeStep = 1.0f;

        glowEnabled = true;
        flagN = true;
        drawModeCurrent = 1;
        drawModeBase = 1;
        flagO = true;

        colorsDefault = new int[] { 0xFF909090, 0xFFFFFFFF };
        colors = new int[] { 0xFF909090, 0xFFFFFFFF };

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // BUTT is only a default, because createPaints sets the cap of both copies from
        // drawModeCurrent.
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public final Paint[] createPaints() {
        float size = sizeCurrent;
        float glow = glowCurrent;
        int capMode = drawModeCurrent;
        int[] colors = this.colors;

        Paint[] paints = new Paint[2];
        paints[0] = new Paint(strokePaint);
        paints[0].setStrokeCap(getCapStyle(capMode));
        paints[0].setStrokeWidth(BrushBase.density * size);
        paints[0].setColor(colors[0]);
        if(glow > 0) {
            // SOLID keeps the stroke opaque inside and blurs only outward; the radius is glow
            // percent of the scaled width.
            paints[0].setMaskFilter(new BlurMaskFilter(BrushBase.density * size * glow / 100.0f, BlurMaskFilter.Blur.SOLID));
        }

        paints[1] = new Paint(strokePaint);
        paints[1].setStrokeCap(getCapStyle(capMode));
        paints[1].setStrokeWidth(BrushBase.density * (size * 0.5f));
        paints[1].setColor(colors[1]);
        // The core blur radius is a quarter of the scaled size: size 20 and density 2 give a width
        // of 20 and a radius of 10.
        paints[1].setMaskFilter(new BlurMaskFilter(BrushBase.density * (size * 0.5f) * 0.5f, BlurMaskFilter.Blur.NORMAL));
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
    }
}
