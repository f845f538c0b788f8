/*
 * Builds either a 100 by 70 rectangle with buildPolygon or a single straight segment set up for
 * stroking with caps, chosen by variant.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

public final class RectStraightShape extends app.shape.Shape {
    public final int variant;

    public RectStraightShape(Context context, int variant) {
        super(context);
        this.variant = variant;
        // Only variant 1 is the straight segment; any other value is the rectangle.
        switch (variant) {
            default -> {
                name = "RectShape";
                cornerEditable = true;
            }
            case 1 -> {
                name = "StraightShape";
                strokeOnly = true;
                capEnabled = true;
                defaultCapStyle = 1;
                capStyle = 1;
                visible = false;
                joinEnabled = false;
            }
        }
    }

    @Override
    public final void buildPath() {
        switch (variant) {
            case 0 -> buildPolygon(new float[][]{{0, 0}, {100, 0}, {100, 70}, {0, 70}});
            default -> {
                path = new Path();
                // With no moveTo, Path starts the contour at (0, 0), so this draws a diagonal from
                // the origin to (100, 70); only height is set here.
                path.lineTo(100, 70);
                height = 70;
            }
        }
    }

}
