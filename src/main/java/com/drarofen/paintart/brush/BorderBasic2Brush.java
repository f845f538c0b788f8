/*
 * Same plain stroke as BorderBasic1Brush with default width 10, range 1 to 50 in steps of 1, and
 * the sample drawn at that width.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

public class BorderBasic2Brush extends BorderBasic1Brush {
    public BorderBasic2Brush(Context context) {
        super(context);
        brushName = "BorderBasic2Brush";
        strokeWidth = defaultStrokeWidth = 10;
        strokeWidthMin = 1;
        strokeWidthMax = 50;
        strokeWidthUnit = 1;
        sampleStrokeWidth = strokeWidth;

    }
}
