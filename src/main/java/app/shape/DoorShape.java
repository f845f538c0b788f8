/*
 * Builds an arched door: the top half of a circle in the 100-unit square, then straight sides down
 * to y = 100, with the size set directly to 100 by 100.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public final class DoorShape extends app.shape.Shape {

    public DoorShape(Context context) {
        super(context);
        name = "DoorShape";
    }

    @Override
    public final void buildPath() {
        path = new Path();
        path.moveTo(0, 50);
        var bounds = new RectF(0, 0, 100, 100);
        // Starting at -180 matches the moveTo point (0, 50), so the arc runs over (50, 0) to (100,
        // 50) without a connecting line.
        path.arcTo(bounds, -180, 180);
        path.lineTo(100, 100);
        path.lineTo(0, 100);
        path.close();
        width = 100;
        height = 100;
    }

}
