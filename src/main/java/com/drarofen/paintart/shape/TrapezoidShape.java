/*
 * Passes createLineShape the corners of a trapezoid with a 50-wide top edge at y 0 and a 100-wide
 * base at y 80.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class TrapezoidShape extends BaseShape {

    public TrapezoidShape(Context context) {
        super(context);
        shapeName = "TrapezoidShape";
        canCornerRate = true;
    }
    @Override
    public void setShapePath() {
        float[][] pts = {{25,0},{0,80},{100,80},{75,0}};
        createLineShape(pts);
    }
}
