package app.text.effect;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

/**
 * Light1Text
 * Two paints: a thicker, more blurred one below and the coloured one on top drawn with SRC.
 */
public class Light1TextStyle extends TextStyle {

    public Light1TextStyle(Context context) {
        super(context);
        styleName = "Light1Text";
        hasShadow = true;
        hasEdge = true;
        // colors and defaultColors are separate arrays, so editing one leaves the other unchanged.
        colors = new int[]{0xFF000000, 0xFFFFFFFF};
        defaultColors = new int[]{0xFF000000, 0xFFFFFFFF};
        sampleColors = new int[]{0xFF000000, 0xFFFFFFFF};
    }

    /**
     * This method is final, so subclasses can change only the shader on paints[1].
     */
    @Override
    public final Paint[] createPaints(float textSize, float blur,
            float opacity, float edge, int edgeType, int align,
            boolean underline, boolean strikeThru, int[] colors, Typeface typeface) {
        // Both paints start as copies of basePaint. colors needs at least two entries.
        Paint[] paints = new Paint[]{new Paint(basePaint), new Paint(basePaint)};
        // [0] first colour, blur and edge raised by 30, NORMAL blur style
        applyPaintSettings(paints[0], textSize, blur + 30.0f, opacity, edge + 30.0f,
                toBlur(0), colors[0], toAlign(align), underline, strikeThru, typeface);
        // [1] second colour, half the blur, the chosen blur style
        applyPaintSettings(paints[1], textSize, blur * 0.5f, opacity, edge,
                toBlur(edgeType), colors[1], toAlign(align), underline, strikeThru, typeface);
        // SRC makes the second paint replace the pixels under it instead of blending over the
        // first paint.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        return paints;
    }
}
