/*
 * Traces a heart in the 100 by 100 box with six curves from the bottom point (50, 100): up the
 * left lobe to (0, 35), over its top at (25, 0), into the notch at (50, 25), and back down the
 * mirrored right side.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class HeartShape extends BaseShape {
    public HeartShape(Context context) {
        super(context);
        shapeName = "HeartShape";
        joinType = 1;
        defaultJoinType = joinType;
        canCornerRate = false;
    }

    @Override
    public void setShapePath() {
        shapePath = new Path();

        shapePath.moveTo(50, 100);
        shapePath.quadTo(5, 80, 0, 35);
        shapePath.quadTo(0, 0, 25, 0);
        shapePath.quadTo(40, 0, 50, 25);
        shapePath.quadTo(60, 0, 75, 0);
        shapePath.quadTo(100, 0, 100, 35);
        shapePath.quadTo(95, 80, 50, 100);
        shapePath.close();
    }
}
