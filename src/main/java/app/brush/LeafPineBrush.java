/*
 * A pine-leaf variant that raises the shape rate, shadow and blur defaults and draws three needles
 * fanning right from a common base near the origin. Each needle starts with a small rounded knob
 * between x 0 and 0.025, then runs a long thin curve out to its tip and back.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class LeafPineBrush extends LeafBasic1Brush {
    public LeafPineBrush(Context context) {
        super(context);

        brushName = "LeafPino1Brush";

        shapeRateCurrent   = shapeRateBase = 30.0f;
        shadowCurrent      = shadowBase = 30.0f;
        blurCurrent        = blurBase = 30.0f;

        shapeIndexBase = shapeIndex = 1;

        shapeRateSample    = 30.0f;
        shadowSample       = 30.0f;
        blurSample         = 30.0f;
    }
    @Override
    public float[] buildLeaf(Path leafPath, DrawMode mode) {
        final float paramSize = (mode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        final float colorSize = paramSize * BrushBase.density;
        final float size = (float) (colorSize * Math.sqrt(2.0d));
        // A fixed scale of 1 is multiplied into every coordinate, so the whole cluster can be
        // resized from this one value.
        final float leafShape = 1.0f;

        leafPath.reset();
        leafPath.moveTo(    0.025f * size*leafShape, -0.10f*size*leafShape);
        leafPath.quadTo(    0.000f * size*leafShape, -0.10f*size*leafShape,    0.000f*size*leafShape, -0.075f*size*leafShape);
        leafPath.quadTo(    0.000f * size*leafShape, -0.05f*size*leafShape,    0.025f*size*leafShape, -0.05f*size*leafShape);
        // This is the x of the upper and lower needle tips, which makes them shorter than the
        // middle needle, whose tip reaches 1.0.
        float cx = 0.90f;
        leafPath.quadTo(    0.50f  * size*leafShape, -0.125f*size*leafShape,   cx*size*leafShape,     -0.30f*size*leafShape);
        leafPath.quadTo(    0.50f  * size*leafShape, -0.225f*size*leafShape,   0.025f*size*leafShape,  -0.10f*size*leafShape);

        // The middle needle lies along the x axis with its tip at (size, 0).
        leafPath.moveTo(    0.025f * size*leafShape, -0.025f*size*leafShape);
        leafPath.quadTo(    0.000f * size*leafShape, -0.025f*size*leafShape,   0.000f*size*leafShape,  0.000f*size*leafShape);
        leafPath.quadTo(    0.000f * size*leafShape,  0.025f*size*leafShape,   0.025f*size*leafShape,  0.025f*size*leafShape);
        leafPath.quadTo(    0.50f  * size*leafShape,  0.050f*size*leafShape,   1.000f*size*leafShape,  0.000f*size*leafShape);
        leafPath.quadTo(    0.50f  * size*leafShape, -0.050f*size*leafShape,   0.025f*size*leafShape,  -0.025f*size*leafShape);

        // The lower needle is the mirror image of the upper one across the x axis.
        leafPath.moveTo(    0.025f * size*leafShape,  0.100f*size*leafShape);
        leafPath.quadTo(    0.000f * size*leafShape,  0.100f*size*leafShape,   0.000f*size*leafShape,  0.075f*size*leafShape);
        leafPath.quadTo(    0.000f * size*leafShape,  0.050f*size*leafShape,   0.025f*size*leafShape,  0.050f*size*leafShape);
        leafPath.quadTo(    0.50f  * size*leafShape,  0.125f*size*leafShape,   cx*size*leafShape,      0.30f*size*leafShape);
        leafPath.quadTo(    0.50f  * size*leafShape,  0.225f*size*leafShape,   0.025f*size*leafShape,   0.10f*size*leafShape);
        // Returns size and 0.6 times size; the second value is the vertical span between the outer
        // tips at y of minus and plus 0.3 size.
        return new float[] {
                size,
                size*0.6f,
        };
    }
}
