/*
 * Draws a single 100 by 70 ellipse; canJoinType and canCornerRate are both false for it.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public class OvalShape extends BaseShape {
    public OvalShape(Context context) {
        super(context);
        shapeName = "OvalShape";
        canJoinType = false;
        canCornerRate = false;
    }

    @Override
    public void setShapePath() {
        shapePath = new Path();

        RectF oval = new RectF(0, 0, 100, 70);
        shapePath.addOval(oval, Path.Direction.CW);
        shapePath.close();

        // The size equals the oval's bounding rectangle, so it is set directly.
        shapePathWidth = 100;
        shapePathHeight = 70;
    }
}
