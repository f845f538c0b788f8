/*
 * Shadow1Text style: it draws the text twice, first in colors[0] shifted down and right as a
 * shadow, then in colors[1] unshifted on top. offsets works out the shift from the text size and
 * blur fields, or from fixed sample values in SAMPLE mode. createPaints builds the two matching
 * paints in that same order.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

/**
 * Shadow1Text
 * Two paints: a shadow offset by text size and blur, and the coloured text on top drawn with SRC.
 */
public class Shadow1TextStyle extends BasicText1 {

    public Shadow1TextStyle(Context context) {
        super(context);
        styleName = "Shadow1Text";
        hasShadow = true;
        hasEdge = true;
        colors = new int[]{0xFF000000, 0xFFED1C24};
        defaultColors = new int[]{0xFF000000, 0xFFED1C24};
        sampleColors = new int[]{0xFF000000, 0xFFC0C0C0};
    }

    @Override
    public final float[][] offsets(RenderMode renderMode) {
        float tsize = (renderMode == RenderMode.SAMPLE ? 40.0f : textSize);
        float offset = renderMode == RenderMode.SAMPLE ? shadowOffset : blur;
        // The shift is 5% of the density-scaled size plus half a blur term when the offset is
        // positive. For example, textSize 50, density 2 and blur 10 give 5 + 1.5 = 6.5 px.
        float blurMag = tsize * density * 0.3f * offset / 100.0f;
        float shadowVal = tsize * density * 0.05f + (offset > 0 ? blurMag * 0.5f : 0);
        // Each row holds the x,y shift for the paint at the same index, so only the shadow paint
        // moves.
        return new float[][]{{shadowVal, shadowVal}, {0, 0}};
    }

    @Override
    public final Paint[] createPaints(float textSize, float blur,
            float opacity, float edge, int edgeType, int align,
            boolean underline, boolean strikeThru, int[] colors, Typeface typeface) {
        // Both paints take the same settings, and colors needs at least two entries.
        Paint[] paints = new Paint[]{new Paint(basePaint), new Paint(basePaint)};
        applyPaintSettings(paints[0], textSize, blur, opacity, edge,
                toBlur(edgeType), colors[0], toAlign(align), underline, strikeThru, typeface);
        applyPaintSettings(paints[1], textSize, blur, opacity, edge,
                toBlur(edgeType), colors[1], toAlign(align), underline, strikeThru, typeface);
        // SRC makes the top paint replace the pixels it fully covers instead of blending with
        // them. As a result, a translucent text colour does not let the shadow show through.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        return paints;
    }
}
