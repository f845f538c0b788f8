/*
 * Pressure1Brush with a default width of 20, a width range of 2 to 100 in steps of 2, a blur limit
 * of 100 and a wider preview stroke.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class Pressure3Brush extends Pressure1Brush {

    public Pressure3Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "Pressure3Brush";

        isInPressureFade = false;
        isOutPressureFade = true;

        strokeWidth = 20f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 2f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 2f;

        blurRadiusMax = 100f;
        blurRadiusUnit = 2f;

        sampleStrokeWidth = sampleSizeRatio * 6;
    }
}
