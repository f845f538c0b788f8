/*
 * Star4Shape with five tips 72 degrees apart and a notch radius of 25.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class Star5Shape extends Star4Shape {

    public Star5Shape(Context context) {
        super(context);
        shapeName = "Star5Shape";
        firstAngle = 90;
        stepAngle = 72;
        insideRadius = 25;
    }
}
