/*
 * Builds a cone with sides rising from (0, 80) and (100, 80) to an apex at (50, 0). A half-ellipse
 * taken from the 0..100 by 60..100 box forms the rounded base.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public final class ConeShape extends app.shape.Shape {

    public ConeShape(Context context) {
        super(context);
        name = "ConeShape";
        cornerEditable = true;
    }

    @Override
    public final void buildPath() {
        path = new Path();
        path.moveTo(0, 80);
        if (cornerRound == 0) {
            path.lineTo(50, 0);
        } else {
            // The cut points lie on the two sides, since 25:40 matches a side's 50:80 run. For
            // example, cornerRound 20 gives (45, 8) and (55, 8), joined by a curve that uses the
            // apex as its control point.
            path.lineTo(50 - cornerRound * 25 / 100, cornerRound * 40 / 100);
            path.quadTo(50, 0, 50 + cornerRound * 25 / 100, cornerRound * 40 / 100);
        }
        path.lineTo(100, 80);
        var bounds = new RectF(0, 60, 100, 100);
        path.arcTo(bounds, 0, 180);
        path.close();
        fitToBounds();
    }

}
