/*
 * Pressure1Brush with fade-in enabled as well, so strokes taper at both their start and their end.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class Pressure2Brush extends Pressure1Brush {

    public Pressure2Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "Pressure2Brush";

        isInPressureFade = true;
        isOutPressureFade = true;
    }
}
