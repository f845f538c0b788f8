/*
 * Builds a four-leaf clover by mapping one leaf template through the inherited matrix, turning it
 * a quarter turn after each leaf, then calls fitToBounds. Each leaf is its own contour: it starts
 * with a moveTo at (0, -1.5) on the leaf's axis, runs out along two lobes and returns to that same
 * point.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

public final class CloverShape extends app.shape.Shape {

    public CloverShape(Context context) {
        super(context);
        name = "Clover2Shape";
        joinStyle = 1;
        defaultJoinStyle = 1;
        fillMode = 1;
        defaultFillMode = 1;
        cornerEditable = false;
    }

    @Override
    public final void buildPath() {
        path = new Path();
        float[] p;
        // Reset so that a transform left in the shared matrix does not skew the first leaf.
        matrix.reset();
        // four leaves, each rotated by 90 degrees around the origin
        for (int i = 0; i < 4; ++i) {
            p = new float[]{0, -1.5f};
            matrix.mapPoints(p);
            path.moveTo(p[0], p[1]);

            p = new float[]{-12.5f, -15.000001f};
            matrix.mapPoints(p);
            path.lineTo(p[0], p[1]);

            p = new float[]{-25, -30.000002f, -25, -35};
            matrix.mapPoints(p);
            path.quadTo(p[0], p[1], p[2], p[3]);

            p = new float[]{-27.5f, -50, -12.5f, -50};
            matrix.mapPoints(p);
            path.quadTo(p[0], p[1], p[2], p[3]);

            // Dipping back to (0, -37.5) between the outer curves splits the leaf top into two
            // lobes.
            p = new float[]{0, -50, 0, -37.5f};
            matrix.mapPoints(p);
            path.quadTo(p[0], p[1], p[2], p[3]);

            p = new float[]{0, -50, 12.5f, -50};
            matrix.mapPoints(p);
            path.quadTo(p[0], p[1], p[2], p[3]);

            p = new float[]{27.5f, -50, 25, -35};
            matrix.mapPoints(p);
            path.quadTo(p[0], p[1], p[2], p[3]);

            p = new float[]{25, -30.000002f, 12.5f, -15.000001f};
            matrix.mapPoints(p);
            path.quadTo(p[0], p[1], p[2], p[3]);

            p = new float[]{0, -1.5f};
            matrix.mapPoints(p);
            path.lineTo(p[0], p[1]);

            // Rotations accumulate, so the leaves are drawn at 0, 90, 180 and 270 degrees.
            matrix.postRotate(90, 0, 0);
        }
        fitToBounds();
    }

}
