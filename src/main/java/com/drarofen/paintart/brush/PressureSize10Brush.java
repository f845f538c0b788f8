/*
 * Uses PressureSize5Brush's stamp and spacing, but turns on the in-pressure fade so free strokes
 * taper at both ends.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class PressureSize10Brush extends PressureSize5Brush {

    public PressureSize10Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureSize10Brush";

        isInPressureFade = true;
        isOutPressureFade = true;
    }

}
