/*
 * Draws an arched door: a half circle across the top of the 100 by 100 box, then straight sides
 * down to the bottom edge.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public class DoorShape extends BaseShape {
    public DoorShape(Context context) {
        super(context);
        shapeName = "DoorShape";
    }

    @Override
    public void setShapePath() {
        shapePath = new Path();

        shapePath.moveTo(0, 50);
        RectF oval = new RectF(0, 0, 100, 100);
        // Starting at -180, the left point (0, 50), and sweeping 180 passes over the top (50, 0)
        // to (100, 50).
        shapePath.arcTo(oval, -180, 180);
        shapePath.lineTo(100, 100);
        shapePath.lineTo(0, 100);
        shapePath.close();

        // The outline already fills 0..100 on both axes, so its size is set directly.
        shapePathWidth = 100;
        shapePathHeight = 100;
    }
}
