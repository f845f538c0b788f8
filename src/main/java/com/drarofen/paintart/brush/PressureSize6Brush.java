/*
 * Same stamp and spacing as PressureSize1Brush, with the in-pressure fade turned on so free
 * strokes taper at both ends.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class PressureSize6Brush extends PressureSize1Brush {

    public PressureSize6Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureSize6Brush";

        isInPressureFade = true;
        isOutPressureFade = true;
    }

}
