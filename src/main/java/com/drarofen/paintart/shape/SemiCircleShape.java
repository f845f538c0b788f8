/*
 * Draws the upper half of a circle of radius 50. The arc runs from (0, 50) over (50, 0) to (100,
 * 50), and close adds the flat edge at y = 50, so the height is 50.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public class SemiCircleShape extends BaseShape {
    public SemiCircleShape(Context context) {
        super(context);
        shapeName = "SemiCircleShape";
    }

    @Override
    public void setShapePath() {
        shapePath = new Path();

        RectF oval = new RectF(0, 0, 100, 100);
        shapePath.arcTo(oval, -180, 180);
        shapePath.close();

        shapePathWidth = 100;
        shapePathHeight = 50;
    }
}
