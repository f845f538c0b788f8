/*
 * Reuses every setting of its parent brush except the name, and sets both the in and out
 * pressure-fade flags.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class PressureSize7Brush extends PressureSize2Brush{
    public PressureSize7Brush(Context context, SharedPreferences sp) {
        super(context, sp);
        brushName="PressureSize7Brush";
        isInPressureFade=true;
        isOutPressureFade=true;
    }
}
