/*
 * Retunes RandomCircle1Fill to small, blurred single-color shapes; only constructor defaults
 * change and drawing is inherited.
 */
package com.drarofen.paintart.fill;

import android.content.Context;

public class RandomSnow1Fill extends RandomCircle1Fill {

    public RandomSnow1Fill(Context context) {
        super(context);

        fillName = "RandomSnow1Fill";

        size = 10f;
        defaultSize = size;

        randomScale = 50f;
        defaultRandomScale = randomScale;

        blurRadius = 10f;
        defaultBlurRadius = blurRadius;

        colors = new int[] { 0xFFFFFFFF };
        // Cloning keeps later edits to colors from changing the defaults.
        defaultColors = colors.clone();

        sampleSize = 7f;
        sampleBlurRadius = 10f;
        sampleRandomScale = 30f;

        sampleColors = new int[] { 0xFFB0B0B0 };
    }
}
