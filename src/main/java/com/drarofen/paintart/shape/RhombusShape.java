package com.drarofen.paintart.shape;

import android.content.Context;

/**
 * Reuses TriangleShape's outline with firstAngle 90 and stepAngle 90, which divides a full turn
 * into four.
 */
public class RhombusShape extends TriangleShape {
    public RhombusShape(Context context) {
        super(context);
        shapeName = "RhombusShape";
        firstAngle = 90;
        stepAngle = 90;
    }
}
