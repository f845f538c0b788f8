/*
 * A TriangleShape with startAngle 90 and a 60-degree angleStep, which gives six steps per full
 * turn.
 */
package app.shape;

import android.content.Context;

public final class HexagonShape extends app.shape.TriangleShape {

    public HexagonShape(Context context) {
        super(context);
        name = "HexagonShape";
        startAngle = 90;
        angleStep = 60;
    }
}
