/*
 * Reuses its parent brush's setup under a new name, sets both the in and out pressure-fade flags,
 * and turns off the blur radius and blur type options.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class PressureSize9Brush extends PressureSize4Brush{
    public PressureSize9Brush(Context context, SharedPreferences sp) {
        super(context, sp);
        brushName="PressureSize9Brush";
        isInPressureFade=true;
        isOutPressureFade=true;
        canBlurRadius=false;
        canBlurType=false;
    }
}
