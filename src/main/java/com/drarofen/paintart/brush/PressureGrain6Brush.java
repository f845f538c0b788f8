/*
 * PressureGrain2Brush with pressure fading enabled at both the start and end of a stroke, rather
 * than at the end only.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class PressureGrain6Brush extends PressureGrain2Brush {
    public PressureGrain6Brush(Context context, SharedPreferences preferences) {
        super(context, preferences);
        brushName = "PressureGrain6Brush";

        isInPressureFade = true;
        isOutPressureFade = true;
    }
}
