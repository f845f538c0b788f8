/*
 * Stamps the second common shape with random rotation at each stamp. The gap between stamps scales
 * with stamp size and starts at 0.7 times the base step, and the stroke width ranges from 3 to 50.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

public class PressureSize5Brush extends PressureSize1Brush {

    public PressureSize5Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureSize5Brush";

        isRandomRotate = true;
        isScaleInterval = true;

        strokeWidth = 10;
        defaultStrokeWidth = 10;
        strokeWidthMin = 3;
        strokeWidthMax = 50;
        strokeWidthUnit = 1;

        sampleStrokeWidth = 5;
    }

    protected void getShapePath(Path shapePath, float scale) {
        Utils.getCommonShape2Path(shapePath, scale, density);
    }

    protected float getStepInterval(float scale) {
        // Scale 10 at density 2 gives a base step of about 3.13 pixels, before it is scaled by
        // stamp size.
        return (float) Math.sqrt(scale * density) * 0.7f;
    }

}
