/*
 * Passes three corners to createLineShape; the right angle sits at the bottom left (0, 100), with
 * the legs along the left and bottom edges.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class RightTriangleShape extends BaseShape {
    public RightTriangleShape(Context context) {
        super(context);
        shapeName = "RightTriangleShape";
        canCornerRate = true;
    }

    @Override
    public void setShapePath() {
        float[][] pts = {{0, 0}, {0, 100}, {100, 100}};
        createLineShape(pts);
    }
}
