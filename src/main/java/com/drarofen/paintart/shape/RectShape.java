/*
 * Passes the four corners of a 100 by 70 rectangle to createLineShape, clockwise on screen from
 * the top left.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class RectShape extends BaseShape {
    public RectShape(Context context) {
        super(context);
        shapeName = "RectShape";
        canCornerRate = true;
    }

    @Override
    public void setShapePath() {
        float[][] pts = {{0, 0}, {100, 0}, {100, 70}, {0, 70}};
        createLineShape(pts);
    }
}
