/*
 * Builds a clockwise ellipse that fills a 100 by 70 box and sets the size directly instead of
 * calling fitToBounds; joins and corner editing are turned off.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public final class OvalShape extends app.shape.Shape {

    public OvalShape(Context context) {
        super(context);
        name = "OvalShape";
        joinEnabled = false;
        cornerEditable = false;
    }

    @Override
    public final void buildPath() {
        path = new Path();
        var bounds = new RectF(0, 0, 100, 70);
        path.addOval(bounds, Path.Direction.CW);
        path.close();
        width = 100;
        height = 70;
    }

}
