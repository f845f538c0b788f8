/*
 * Same as PressureGrain1Brush, except that pressure fading is turned on at both the start and the
 * end of a stroke.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class PressureGrain5Brush extends PressureGrain1Brush {
    public PressureGrain5Brush(Context context, SharedPreferences preferences) {
        super(context, preferences);
        brushName = "PressureGrain5Brush";

        isInPressureFade = true;
        isOutPressureFade = true;
    }
}
