/*
 * Draws a quarter disc: the upper-left quarter of a circle of radius 50, from (0, 50) up to (50,
 * 0), then a line to the centre (50, 50) and a closing edge.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public class SectorShape extends BaseShape {
    public SectorShape(Context context) {
        super(context);
        shapeName = "SectorShape";
    }

    @Override
    public void setShapePath() {
        shapePath = new Path();

        RectF oval = new RectF(0, 0, 100, 100);
        shapePath.arcTo(oval, -180, 90);  //0度は右どまり
        shapePath.lineTo(50, 50);
        shapePath.close();

        // The outline fills only 0..50 on both axes, so its size is 50 by 50.
        shapePathWidth = 50;
        shapePathHeight = 50;
    }
}
