/*
 * Builds a burst outline whose tips sit on a radius-50 circle around the origin and are joined by
 * quadratic curves bent toward the centre. stepAngle sets the tip spacing and quadRatio how deep
 * each curve dips.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class Shine1Shape extends BaseShape {
    protected int stepAngle;
    protected float quadRatio;

    public Shine1Shape(Context context) {
        super(context);
        shapeName = "Shine1Shape";
        joinType = 1;
        defaultJoinType = 1;
        fixAspectRatio = 1;
        defaultFixAspectRatio = 1;
        canCornerRate = false;
        stepAngle = 90;
        quadRatio = 0.9f;
    }
    @Override
    public void setShapePath() {
        shapePath = new Path();
        shapePath.moveTo(0,-50);
        // Each pass re-sets the inherited matrix to a new rotation. With stepAngle 90 the tips
        // land at (0,-50), (50,0), (0,50) and (-50,0).
        for (int angle = 0; angle < 360; angle += stepAngle) {
            // 途中ポイント
            matrix.setRotate(angle + 0.5f * stepAngle, 0, 0);
            // The control point lies on the mid angle at radius (1 - quadRatio) * 50, so 0.9 puts
            // it 5 units from the centre.
            float[] pts1 = new float[]{0, (1.0f - quadRatio) * -50};
            matrix.mapPoints(pts1);
            // 次ポイント
            matrix.setRotate(angle + stepAngle, 0, 0);
            float[] pts2 = new float[]{0, -50};
            matrix.mapPoints(pts2);
            shapePath.quadTo(pts1[0], pts1[1], pts2[0], pts2[1]);
        }
        shapePath.close();
        calcShapeSizeAndTranslate();
    }
}
