package com.drarofen.paintart.shape;

import android.content.Context;

/**
 * Reuses TriangleShape's outline with firstAngle 90 and stepAngle 72, which divides a full turn
 * into five.
 */
public class PentagonShape extends TriangleShape {
    public PentagonShape(Context context) {
        super(context);
        shapeName = "PentagonShape";
        firstAngle = 90;
        stepAngle = 72;
    }
}
