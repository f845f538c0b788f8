/*
 * Shine1Shape with eight tips 45 degrees apart and control points 15 units from the centre.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class Shine2Shape extends Shine1Shape {

    public Shine2Shape(Context context) {
        super(context);
        shapeName = "Shine2Shape";
        stepAngle = 45;
        quadRatio = 0.7f;
    }
}
