/*
 * Star4Shape with six tips 60 degrees apart and a notch radius of 30.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class Star6Shape extends Star4Shape {

    public Star6Shape(Context context) {
        super(context);
        shapeName = "Star6Shape";
        firstAngle = 90;
        stepAngle = 60;
        insideRadius = 30;
    }
}
