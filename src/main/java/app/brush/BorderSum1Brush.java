/*
 * Draws a two-tone bordered line. createPaints builds an outer stroke in colors[0] and a narrower
 * inner stroke in colors[1], each copied from the strokePaint template and rebuilt from the
 * current settings on every call. The blur setting appears under the line-width label and decides
 * how much of the outer stroke shows around the inner one, while glow puts the same blur mask on
 * both paints.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.drarofen.paintart.R;

public final class BorderSum1Brush extends BrushBase {

    /**
     * This is a template only: createPaints copies it, so a change here affects every later pair
     * of paints.
     */
    public Paint strokePaint;

    public BorderSum1Brush(Context context) {
        super(context);

        brushName = "BorderSum1Brush";

        roundEnabled = true;

        flagR = true;

        sizeCurrent = 20.0f;
        sizeBase = 20.0f;
        sizeMin = 1.0f;
        sizeMax = 100.0f;
        sizeStep = 1.0f;

        blurEnabled = true;
        shapeRateLabel = context.getString(R.string.label_line_width);
        blurCurrent = 20;
        blurBase = 20;
        blurStep = 1;
        blurMin = 1;
        // With blurMax at 99 the inner stroke keeps at least 1% of the outer width.
        blurMax = 99;

        glowEnabled = true;
        flagM = true;
        drawModeIndex = 0; // 発光のスタイル
        flagN = true;
        drawModeCurrent = 1;
        drawModeBase = 1;
        flagO = true;

        colorsDefault = new int[] { 0xFF000000, 0xFFFFFFFF };
        colors = new int[] { 0xFF000000, 0xFFFFFFFF };

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final Paint[] createPaints() {

        float size = sizeCurrent;
        float blurDegree = blurCurrent;
        float glow = glowCurrent;
        int drawMode = drawModeIndex;
        int capMode = drawModeCurrent;
        int[] colors = this.colors;

        Paint[] paints = new Paint[2];
        paints[0] = new Paint(strokePaint);
        paints[0].setStrokeWidth(size * BrushBase.density);
        paints[0].setColor(colors[0]);
        paints[0].setStrokeCap(getCapStyle(capMode));
        if(glow > 0) {
            // The glow radius is glow percent of the scaled width; for example, size 20, density 2
            // and glow 50 give a radius of 20. The glow > 0 check skips a zero radius.
            paints[0].setMaskFilter(new BlurMaskFilter(size * BrushBase.density * glow / 100.0f, getBlurStyle(drawMode)));
        }

        paints[1] = new Paint(strokePaint);
        // The inner width shrinks as blurCurrent grows: size 20, blur 20 and density 2 give 32
        // against the outer 40, which leaves a 4-pixel border on each side.
        paints[1].setStrokeWidth(BrushBase.density * (size * (100.0f - blurDegree) / 100.0f));
        paints[1].setColor(colors[1]);
        paints[1].setStrokeCap(getCapStyle(capMode));
        // SRC makes the inner stroke replace the pixels beneath it instead of blending with them,
        // so a translucent colors[1] is not mixed with the outer color.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        if(glow > 0) {
            paints[1].setMaskFilter(new BlurMaskFilter(size * BrushBase.density * glow / 100.0f, getBlurStyle(drawMode)));
        }

        return paints;
    }
}
