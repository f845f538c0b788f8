/*
 * Configures NatureColorsBrush with an outline, a shade factor of 0.85, shadow 20, stroke width 2
 * and blur 50, and a nine-colour palette of greens and yellow-greens.
 */
package app.brush;

import android.content.Context;

/**
 * 自然色２：緑系の色をパレットに持つブラシ。
 */
public final class ColorsNature2Brush extends NatureColorsBrush {

    public ColorsNature2Brush(Context context) {
        super(context);
        brushName = "ColorsNature2Brush";

        hasOutline = true;

        shadeFactor = 0.85f;

        shapeRateEnabled = true;
        shadowEnabled = true;
        shadowCurrent = 20;
        shadowBase = 20;

        strokeWidthCurrent = 2;
        strokeWidthBase = 2;
        strokeWidthMin = 1;
        blurCurrent = 50;
        blurBase = 50;
        colorsDefault = new int[]{ 0xFF2E7D32, 0xFF43A047, 0xFF66BB6A, 0xFF558B2F, 0xFF7CB342, 0xFF9CCC65, 0xFF9E9D24, 0xFFC0CA33, 0xFFD4E157 };
        // colors starts as its own array with the same values as colorsDefault, so changing one
        // leaves the other as it is.
        colors = new int[]{ 0xFF2E7D32, 0xFF43A047, 0xFF66BB6A, 0xFF558B2F, 0xFF7CB342, 0xFF9CCC65, 0xFF9E9D24, 0xFFC0CA33, 0xFFD4E157 };
        blurSample = 50;
    }
}
