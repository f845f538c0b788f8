/*
 * A square-stamp variant of the circle shape brush.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class SquareShapeBrush extends ShapeCircleBrush {
    public SquareShapeBrush(Context context) {
        super(context);
        brushName = "ShapeSquareBrush";
    }
    @Override
    public Path makeCirclePath(float size) {
        Path circlePath = new Path();
        {
            float offX = -size*0.5f;
            float offY = -size*0.5f;
            float bx = size*0.5f;
            float by = size*0.5f;
            // An axis-aligned square with sides of length size, centered on the origin, so size 10
            // spans minus 5 to 5 on both axes.
            circlePath.addRect(offX, offY, bx, by, Path.Direction.CW);
        }
        return circlePath;
    }
}
