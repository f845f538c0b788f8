/*
 * Subclass of TransSize1Brush that rotates along the path and builds each circle with
 * BrushFactory.buildBrushShape.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * [Trans] 円結合ブラシ
 */
public class TransSize3Brush extends TransSize1Brush {

    public TransSize3Brush(Context ctx) {
        super(ctx);

        brushName = "TransSize3Brush";

        rotateAlongPath = true;
    }

    @Override
    public final void buildCirclePath(Path path, float radius) {
        BrushFactory.buildBrushShape(path, radius);
    }
}
