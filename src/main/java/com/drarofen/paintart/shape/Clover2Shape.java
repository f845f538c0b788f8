/*
 * Builds a four-leaf outline around the origin. One leaf is traced pointing toward negative y, and
 * the shared matrix is turned a quarter turn after each pass so the same local points land on the
 * next leaf. Each leaf starts its own contour with moveTo, and the finished path is handed to
 * calcShapeSizeAndTranslate.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class Clover2Shape extends BaseShape {
    /**
     * Each default field is copied from the value just assigned, so the current and default
     * settings start out equal.
     */
    public Clover2Shape(Context context) {
        super(context);
        shapeName = "Clover2Shape";
        joinType = 1;
        defaultJoinType = joinType;
        fixAspectRatio = 1;
        defaultFixAspectRatio = fixAspectRatio;
        canCornerRate = false;
    }

    @Override
    public void setShapePath() {
        shapePath = new Path();
        // matrix is a field kept between calls, so it is reset first; without this, the rotation
        // left from an earlier build would turn every leaf.
        matrix.reset();
        for (int i = 0; i < 4; i++) {
            // Leaf in local coordinates: from the stem point (0, -1.5), a line and a curve go out
            // to the left lobe, over the top at y = -50 with a notch dipping to (0, -37.5), and
            // down the right side back to the stem point.
            float[] pts = {0.0f, -1.5f};
            matrix.mapPoints(pts);
            shapePath.moveTo(pts[0], pts[1]);
            pts = new float[]{-12.5f, -15.000001f};
            matrix.mapPoints(pts);
            shapePath.lineTo(pts[0], pts[1]);
            pts = new float[]{-25.0f, -30.000002f, -25.0f, -35.0f};
            matrix.mapPoints(pts);
            shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
            pts = new float[]{-27.5f, -50.0f, -12.5f, -50.0f};
            matrix.mapPoints(pts);
            shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
            pts = new float[]{0.0f, -50.0f, 0.0f, -37.5f};
            matrix.mapPoints(pts);
            shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
            pts = new float[]{0.0f, -50.0f, 12.5f, -50.0f};
            matrix.mapPoints(pts);
            shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
            pts = new float[]{27.5f, -50.0f, 25.0f, -35.0f};
            matrix.mapPoints(pts);
            shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
            pts = new float[]{25.0f, -30.000002f, 12.5f, -15.000001f};
            matrix.mapPoints(pts);
            shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
            pts = new float[]{0.0f, -1.5f};
            matrix.mapPoints(pts);
            shapePath.lineTo(pts[0], pts[1]);
            // The rotation is applied after the points are mapped, so the first leaf is unrotated.
            // On the second pass (0, -1.5) maps to (1.5, 0), so the leaves point up, right, down
            // and left in turn.
            matrix.postRotate(90.0f, 0, 0);
        }
        calcShapeSizeAndTranslate();
    }
}
