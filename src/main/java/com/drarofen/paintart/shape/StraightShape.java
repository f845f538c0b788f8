/*
 * Describes a straight line from the origin to (100,70), with cap types enabled and aspect-ratio
 * and join options turned off.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class StraightShape extends BaseShape {

    public StraightShape(Context context) {
        super(context);
        shapeName = "StraightShape";
        isStraight = true;
        canCapType = true;
        defaultCapType = 1;
        capType = 1;
        canFixAspectRatio = false;
        canJoinType = false;
    }
    @Override
    public void setShapePath() {
        shapePath = new Path();
        // A new Path starts at (0,0), so no moveTo is needed. Only the height is set here.
        shapePath.lineTo(100,70);
        shapePathHeight = 70;
    }
}
