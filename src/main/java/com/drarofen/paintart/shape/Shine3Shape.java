/*
 * Shine1Shape with twelve tips 30 degrees apart and control points 30 units from the centre.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class Shine3Shape extends Shine1Shape {

    public Shine3Shape(Context context) {
        super(context);
        shapeName = "Shine3Shape";
        stepAngle = 30;
        quadRatio = 0.4f;
    }
}
