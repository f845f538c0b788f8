/*
 * A TriangleShape starting at 0 degrees with a 45-degree angleStep, which gives eight steps per
 * full turn.
 */
package app.shape;

import android.content.Context;

public final class OctagonShape extends app.shape.TriangleShape {

    public OctagonShape(Context context) {
        super(context);
        name = "OctagonShape";
        startAngle = 0;
        angleStep = 45;
    }

}
