/*
 * A TriangleShape starting at 90 degrees with a 90-degree angleStep, which gives four steps per
 * full turn.
 */
package app.shape;

import android.content.Context;

public final class RhombusShape extends app.shape.TriangleShape {

    public RhombusShape(Context context) {
        super(context);
        name = "RhombusShape";
        startAngle = 90;
        angleStep = 90;
    }

}
