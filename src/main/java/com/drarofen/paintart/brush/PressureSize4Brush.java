/*
 * Uses PressureSize3Brush's rotation and fixed spacing, but with a second grain shape and stamps
 * spaced 1.5 times the base step, so grains sit farther apart.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

public class PressureSize4Brush extends PressureSize3Brush {

    public PressureSize4Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureSize4Brush";

        canBlurRadius = false;
        canBlurType = false;
    }

    protected void getShapePath(Path shapePath, float scale) {
        Utils.getGrainShape2Path(shapePath, scale, density, random);
    }

    protected float getStepInterval(float scale) {
        // Scale 10 at density 2 gives about 6.7 pixels between grains.
        return (float) Math.sqrt(scale * density) * 1.5f;
    }

}
