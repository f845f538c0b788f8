/*
 * Builds a house as a polygon for createLineShape: the roof peak at (50, 0), eaves at y = 30 on
 * both sides, and the floor at y = 100.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class HouseShape extends BaseShape {
    public HouseShape(Context context) {
        super(context);
        shapeName = "HouseShape";
        canCornerRate = true;
    }

    @Override
    public void setShapePath() {
        float[][] pts = {{50, 0}, {0, 30}, {0, 100}, {100, 100}, {100, 30}};
        createLineShape(pts);
    }
}
