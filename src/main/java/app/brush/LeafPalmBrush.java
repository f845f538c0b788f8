/*
 * A palm-leaf variant that changes its base's defaults and draws one thin pointed blade that
 * starts near the origin and runs right along x.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class LeafPalmBrush extends LeafBasic1Brush {
    public LeafPalmBrush(Context context) {
        super(context);
        brushName        = "LeafPalm1Brush";
        sizeCurrent      = sizeBase      = 30.0f;
        shapeRateCurrent = shapeRateBase = 60.0f;
        shapeIndexBase   = shapeIndex    = 0;
        blurCurrent      = blurBase      = 20.0f;
        opacityCurrent   = opacityBase   = 20.0f;
        sizeSample       = 12.0f;
        shapeRateSample  = 60.0f;
    }

    @Override
    public float[] buildLeaf(Path leafPath, DrawMode mode) {
        final float paramSize = (mode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        final float colorSize = paramSize * BrushBase.density;
        // The square root of two lengthens the blade; size 30 at density 2 gives about 84.9.
        final float size = (float) (colorSize * Math.sqrt(2.0d));
        leafPath.reset();
        leafPath.moveTo( 0.05f*size, -0.05f*size);
        leafPath.quadTo( 0.5f*size,  -0.15f*size, size,       0.1f*size);
        leafPath.quadTo( 0.5f*size,  -0.05f*size, 0.05f*size, 0.05f*size);
        leafPath.quadTo(-0.01f*size,  0.0f,       0.05f*size, -0.05f*size);
        // Returns the blade tip: x equals size and y equals 0.1 times size, the end point of the
        // first quadTo.
        return new float[] {
                size,
                0.1f*size,
        };
    }
}
