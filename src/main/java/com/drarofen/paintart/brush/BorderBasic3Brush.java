/*
 * Same plain stroke as BorderBasic1Brush with default width 30, range 2 to 100 in steps of 2, and
 * a fixed sample width of 20.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

public class BorderBasic3Brush extends BorderBasic1Brush {
    public BorderBasic3Brush(Context context) {
        super(context);
        brushName = "BorderBasic3Brush";
        strokeWidth = defaultStrokeWidth = 30;
        strokeWidthMin = 2;
        strokeWidthMax = 100;
        strokeWidthUnit = 2;
        sampleStrokeWidth = 20f;
    }
}
