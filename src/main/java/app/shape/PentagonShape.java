/*
 * A TriangleShape starting at 90 degrees with a 72-degree angleStep, which gives five steps per
 * full turn.
 */
package app.shape;

import android.content.Context;

public final class PentagonShape extends app.shape.TriangleShape {

    public PentagonShape(Context context) {
        super(context);
        name = "PentagonShape";
        startAngle = 90;
        angleStep = 72;
    }

}
