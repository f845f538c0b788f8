/*
 * Reuses its parent brush's setup under a new name, sets both the in and out pressure-fade flags,
 * and turns off the blur radius and blur type options.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;

public class PressureSize8Brush extends PressureSize3Brush{
    public PressureSize8Brush(Context context, SharedPreferences sp) {
        super(context, sp);
        brushName="PressureSize8Brush";
        isInPressureFade=true;
        isOutPressureFade=true;
        canBlurRadius=false;
        canBlurType=false;
    }
}
