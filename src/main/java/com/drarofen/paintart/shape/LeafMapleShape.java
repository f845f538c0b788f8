/*
 * Draws a maple leaf along the positive x axis, with a stem back to x = -30, scaled by size2 = 100
 * times the square root of 2, about 141.42. The upper half is traced from the stem out to the main
 * tip at (size2, 0). The lower half repeats the upper curves in reverse order with y negated, so
 * the leaf is symmetric about the x axis.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class LeafMapleShape extends BaseShape {
    public LeafMapleShape(Context context) {
        super(context);
        shapeName = "LeafMapleShape";
        joinType = 1;
        defaultJoinType = joinType;
        canCornerRate = false;
    }

    @Override
    public void setShapePath() {
        shapePath = new Path();

        float size2 = (float) (100.0 * Math.sqrt(2.0));
        // The upper lobes reach, in turn, (14.14, -49.50), (49.50, -70.71) and (106.07, -63.64),
        // with notches between them at x = 0.25, 0.4 and 0.5 times size2.
        shapePath.moveTo(size2 * 0.25f, -1.5f);
        shapePath.quadTo(size2 * 0.1f, -0.1f * size2, size2 * 0.1f, -0.35f * size2);
        shapePath.quadTo(size2 * 0.2f, -0.25f * size2, size2 * 0.25f, -0.15f * size2);
        shapePath.quadTo(size2 * 0.2f, -0.3f * size2, size2 * 0.35f, -0.5f * size2);
        shapePath.quadTo(size2 * 0.45f, -0.3f * size2, size2 * 0.4f, -0.15f * size2);

        shapePath.quadTo(size2 * 0.45f, -0.35f * size2, size2 * 0.75f, -0.45f * size2);
        shapePath.quadTo(size2 * 0.7f, -0.15f * size2, size2 * 0.5f, -0.07f * size2);
        shapePath.quadTo(size2 * 0.7f, -0.15f * size2, size2, 0);
        shapePath.quadTo(size2 * 0.7f, 0.15f * size2, size2 * 0.5f, 0.07f * size2);
        shapePath.quadTo(size2 * 0.7f, 0.15f * size2, size2 * 0.75f, 0.45f * size2);

        shapePath.quadTo(size2 * 0.45f, 0.35f * size2, size2 * 0.4f, 0.15f * size2);
        shapePath.quadTo(size2 * 0.45f, 0.3f * size2, size2 * 0.35f, 0.5f * size2);
        shapePath.quadTo(size2 * 0.2f, 0.3f * size2, size2 * 0.25f, 0.15f * size2);
        shapePath.quadTo(size2 * 0.2f, 0.25f * size2, size2 * 0.1f, 0.35f * size2);
        shapePath.quadTo(size2 * 0.1f, 0.1f * size2, size2 * 0.25f, 1.5f);
        // The stem leaves the base at y = 1.5 and returns at y = -1.5, so it is 3 wide and ends at
        // x = -30.
        shapePath.quadTo(-15.000001f, -1.5f, -30.000002f, 1.5f);
        shapePath.lineTo(-30.000002f, -1.5f);
        shapePath.quadTo(-15.000001f, -4.5f, 0.25f * size2, -1.5f);

        shapePath.close();

        calcShapeSizeAndTranslate();
    }
}
