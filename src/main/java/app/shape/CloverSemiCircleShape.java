/*
 * Builds one of two outlines chosen by variant: a three-leaf clover traced as a single contour
 * around the origin, or the upper half of a 100-unit circle closed by its diameter. The
 * constructor sets the name and style flags for the variant. buildPath rebuilds path from scratch
 * on each call, and the clover reuses the inherited matrix to rotate one leaf template.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public final class CloverSemiCircleShape extends app.shape.Shape {
    public final int variant;

    public CloverSemiCircleShape(Context context, int variant) {
        super(context);
        this.variant = variant;
        // Only variant 1 takes the semicircle name; every other value, including 0, gets the
        // clover name and style settings.
        switch (variant) {
            default -> {
                name = "Clover1Shape";
                joinStyle = 1;
                defaultJoinStyle = 1;
                fillMode = 1;
                defaultFillMode = 1;
                cornerEditable = false;
            }
            case 1 -> name = "SemiCircleShape";
        }
    }

    @Override
    public final void buildPath() {
        switch (variant) {
            case 0 -> {
                path = new Path();
                path.moveTo(0, 0);
                // The shared matrix may still hold a transform from an earlier call, so it is
                // reset to identity before the first leaf is mapped.
                matrix.reset();
                float[] p;
                // three leaves, each rotated by 120 degrees around the origin
                for (int i = 0; i < 3; ++i) {
                    // Each leaf starts and ends at the origin, so the three leaves chain into one
                    // contour without further moveTo calls.
                    p = new float[]{-17.5f, -12.5f, -25, -30.000002f};
                    matrix.mapPoints(p);
                    path.quadTo(p[0], p[1], p[2], p[3]);

                    p = new float[]{-30.000002f, -47.5f, -12.5f, -50};
                    matrix.mapPoints(p);
                    path.quadTo(p[0], p[1], p[2], p[3]);

                    // Dipping back to (0, -37.5) between the outer curves splits the top of the
                    // leaf into two lobes, one on each side of the axis.
                    p = new float[]{0, -50, 0, -37.5f};
                    matrix.mapPoints(p);
                    path.quadTo(p[0], p[1], p[2], p[3]);

                    p = new float[]{0, -50, 12.5f, -50};
                    matrix.mapPoints(p);
                    path.quadTo(p[0], p[1], p[2], p[3]);

                    p = new float[]{30.000002f, -47.5f, 25, -30.000002f};
                    matrix.mapPoints(p);
                    path.quadTo(p[0], p[1], p[2], p[3]);

                    p = new float[]{17.5f, -12.5f, 0, 0};
                    matrix.mapPoints(p);
                    path.quadTo(p[0], p[1], p[2], p[3]);

                    // postRotate accumulates, so the second pass maps the same template turned by
                    // 120 degrees and the third by 240.
                    matrix.postRotate(120, 0, 0);
                }
                fitToBounds();
            }
            // Variant 0 draws the clover; any other value draws the semicircle.
            default -> {
                path = new Path();
                var bounds = new RectF(0, 0, 100, 100);
                // Angles run clockwise from the +x axis with y pointing down, so starting at -180
                // and sweeping 180 traces from (0, 50) over the top at (50, 0) to (100, 50); close
                // then adds the straight diameter.
                path.arcTo(bounds, -180, 180);
                path.close();
                // There is no fitToBounds call here; the arc spans x 0..100 and y 0..50, so the
                // size is set directly.
                width = 100;
                height = 50;
            }
        }
    }

}
