/*
 * Same stamp brush as PressureSize1Brush with stroke widths doubled: default 20, range 2 to 100 in
 * steps of 2, and a preview width of 6.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class PressureSize2Brush extends PressureSize1Brush {

    public PressureSize2Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureSize2Brush";

        strokeWidth = 20;
        defaultStrokeWidth = 20;
        strokeWidthMin = 2;
        strokeWidthMax = 100;
        strokeWidthUnit = 2;

        sampleStrokeWidth = 6;
    }
}
