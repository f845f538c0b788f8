package com.drarofen.paintart.shape;

import android.content.Context;

/**
 * Starts at 0 degrees with a 45-degree step: 360/45 gives eight vertices.
 */
public class OctagonShape extends TriangleShape {
    public OctagonShape(Context context) {
        super(context);
        shapeName = "OctagonShape";
        firstAngle = 0;
        stepAngle = 45;
    }
}
