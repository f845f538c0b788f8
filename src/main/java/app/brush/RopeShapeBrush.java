/*
 * A rope stamp brush. Each stamp is a slanted link that turns with the path because rotateDash is
 * on, and the stamps are placed closely enough to overlap.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class RopeShapeBrush extends RectShapeBrush {
    public RopeShapeBrush(Context context) {
        super(context);
        brushName = "ShapeRopeBrush";
        rotateDash = true;
    }

    @Override
    public Path makeCirclePath(float size) {
        Path circlePath = new Path();
        circlePath.moveTo(-0.4f*size, -0.25f*size);
        circlePath.quadTo(-0.4f*size, -0.5f*size, -0.15f*size, -0.5f*size);
        circlePath.quadTo( 0.1f*size, -0.5f*size,  0.4f*size,   0.25f*size);
        circlePath.quadTo( 0.4f*size,  0.5f*size,  0.15f*size,  0.5f*size);
        circlePath.quadTo(-0.1f*size,  0.5f*size, -0.4f*size,  -0.25f*size);
        return circlePath;
    }

    @Override
    public float computeDashAdvance(float size, float factor) {
        // The advance is half the size times density times factor; size 10, density 2 and factor 1
        // give 10.
        return size * 0.5f * BrushBase.density*factor;
    }
}
