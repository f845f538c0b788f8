/*
 * Pressure3Brush's wider settings with fade-in enabled, so strokes taper at both their start and
 * end.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class Pressure4Brush extends Pressure3Brush {

    public Pressure4Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "Pressure4Brush";

        isInPressureFade = true;
        isOutPressureFade = true;
    }
}
