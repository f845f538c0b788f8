/*
 * Produces one stroke Paint copied from the inherited strokePaint. Its width is scaled by density
 * and its line cap is chosen by getCapStyle from drawModeCurrent. An optional blur mask takes its
 * style from drawModeIndex. The two indices are independent: one picks the line end, the other the
 * blur style.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

/**
 * 線端の形を選べる単純な線を描く
 * Draws a plain stroke with a selectable cap
 */
public final class DiscBorder1Brush extends StrokeBrush {

    public DiscBorder1Brush(@NonNull Context context) {
        super(context);
        brushName = "DiscBorder1Brush";

        float size = 2.0f;
        sizeCurrent = size;
        sizeBase = size;
        sizeMin = 0.1f;
        sizeMax = 50.0f;
        sizeStep = 0.1f;
        glowEnabled = true;
        flagM = true;
        drawModeIndex = 0;

        float angle = 10.0f;
        angleCurrent = angle;
        angleBase = angle;
        float spread = 10.0f;
        spreadCurrent = spread;
        spreadBase = spread;
        flagN = true;
        // Index 1 is the starting cap passed to getCapStyle in createPaints.
        drawModeCurrent = 1;
        drawModeBase = 1;

        // The default and current colors start as opaque black; createPaints reads only colors[0].
        colorsDefault = new int[]{0xff000000};
        colors = new int[]{0xFF000000};
    }

    @Override
    public final Paint[] createPaints() {
        final Paint[] paints = new Paint[1];
        final float sizeTemp = sizeCurrent;
        final float blurIndex = glowCurrent;
        final Paint.Cap drawMode = getCapStyle(drawModeCurrent);
        final BlurMaskFilter.Blur blurStyle = getBlurStyle(drawModeIndex);
        final int colorIndexZero = colors[0];

        // 各パーツの描画指示書
        final Paint paintZero = new Paint(strokePaint);
        paintZero.setStrokeCap(drawMode);
        paintZero.setStrokeWidth(sizeTemp * BrushBase.density);

        if( blurIndex > 0.0f) {
            // The blur radius scales with the stroke width. Width 2, density 3 and glow 50 give 3
            // px. At zero glow no mask is set.
            final float blurSize = sizeTemp * BrushBase.density * blurIndex / 100.0f;
            final BlurMaskFilter mask = new BlurMaskFilter(blurSize, blurStyle);

            paintZero.setMaskFilter(mask);
        }

        paintZero.setColor(colorIndexZero);

        paints[0] = paintZero;
        return paints;
    }

}
