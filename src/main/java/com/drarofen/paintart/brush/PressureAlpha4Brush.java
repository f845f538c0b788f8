/*
 * PressureAlpha3Brush with fade-in enabled, so its soft strokes also taper at the start.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class PressureAlpha4Brush extends PressureAlpha3Brush {

    public PressureAlpha4Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureAlpha4Brush";

        isInPressureFade = true;
    }
}
