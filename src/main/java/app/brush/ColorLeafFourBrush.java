/*
 * Builds the stamp shape for a three-leaf color brush. It draws three overlapping leaf outlines
 * that join at the origin and are spread 120 degrees apart, each smaller than the one before. The
 * outline path is left empty, which matches hasOutline being false.
 */
package app.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public final class ColorLeafFourBrush extends LeafColorsBrush {
    public ColorLeafFourBrush(Context context) {
        super(context);
        brushName      = "ColorsLeaf4Brush";
        hasOutline     = false;
    }
    @Override
    public void buildStampPaths(Path leafPath, Path outlinePath, DrawMode mode)
    {
        final float paramSize = (mode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        // The length scale is half the chosen size times density times the square root of two; the
        // width scale on the next line uses 0.35 instead of 0.5. For example, size 20 at density 2
        // gives about 28.3 for length and 19.8 for width.
        final float size = paramSize * 0.5f * BrushBase.density * (float) Math.sqrt(2.0d);
        final float size2 = paramSize * 0.35f * BrushBase.density * (float) Math.sqrt(2.0d);
        leafPath.reset();
        float widthRate = 1.0f;
        float rate = 1.0f;
        // three leaves, each shorter and narrower than the one before
        for (int leafIndex=0; leafIndex<3; leafIndex++) {
            leafPath.moveTo(0.0f, 0.0f);
            leafPath.quadTo(-0.40f*size2*widthRate, -0.15f*size*rate, -0.50f*size2*widthRate, -0.60f*size*rate);
            leafPath.quadTo(-0.50f*size2*widthRate, -0.90f*size*rate,  0.0f,                  -1.00f*size*rate);
            leafPath.quadTo( size2*0.50f*widthRate, -0.90f*size*rate,  size2*0.50f*widthRate, -0.60f*size*rate);
            leafPath.quadTo( 0.40f*size2*widthRate, -0.15f*size*rate,  0.0f,                   0.0f);
            Matrix mat = new Matrix();
            mat.postRotate(120.0f, 0.0f, 0.0f);
            // The rotation acts on every leaf added so far, not just the newest one, so the first
            // leaf ends up turned 360 degrees, the second 240 and the third 120.
            leafPath.transform(mat);
            // Across the three passes the length factor goes 1.0, 0.95, 0.90 and the width factor
            // goes 1.0, 0.85, 0.70.
            rate -= 0.05f;
            widthRate -= 0.15f;
        }
        outlinePath.reset();
    }

}
