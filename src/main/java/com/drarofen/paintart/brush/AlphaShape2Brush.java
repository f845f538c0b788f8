/*
 * Same stamp shape, blur and spacing as AlphaShape1Brush, with the width range, default and step
 * doubled and a larger sample width.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;

public class AlphaShape2Brush extends AlphaShape1Brush {
    public AlphaShape2Brush(Context context) {
        super(context);
        brushName = "AlphaShape2Brush";

        strokeWidth = 20;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 2; // PX
        strokeWidthMax = 100.0f; // PX
        strokeWidthUnit = 2.0f;

        sampleStrokeWidth = 6.0f;
    }

    @Override
    protected Bitmap getShapeBitmap() {

        return null;
    }
}
