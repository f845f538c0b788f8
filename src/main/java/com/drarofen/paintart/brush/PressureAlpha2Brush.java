/*
 * PressureAlpha1Brush with an axis-aligned square stamp instead of a circle.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

public class PressureAlpha2Brush extends PressureAlpha1Brush {

    public PressureAlpha2Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureAlpha2Brush";
    }

    @Override
    protected void getShapePath(Path path, float strokeWidth) {
        path.reset();
        // wd is half the side, so the square is strokeWidth * density wide and centered on the
        // stamp position.
        float wd = strokeWidth * density * .5f;
        path.addRect(-wd, -wd, wd, wd, Path.Direction.CW);
        path.close();
    }
}
