/*
 * Builds a three-leaf stamp in which each leaf is split down its midrib. Left halves collect in
 * leafPath and right halves in outlinePath, so the two paths can be filled differently.
 */
package app.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public final class ColorLeafThreeBrush extends LeafColorsBrush {
    public ColorLeafThreeBrush(Context context) {
        super(context);
        brushName      = "ColorsLeaf3Brush";
        hasOutline     = true;
        shadeFactor    = 0.85f;
    }

    @Override
    public void buildStampPaths(Path leafPath, Path outlinePath, DrawMode mode)
    {
        final float paramSize = (mode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        final float size  = paramSize * BrushBase.density * 0.5f * (float) Math.sqrt(2.0d);
        final int maxLeaf = 3;
        Matrix mat = new Matrix();

        // 360 / maxLeaf gives 120 degrees about the origin, so changing maxLeaf respaces the
        // leaves evenly.
        mat.setRotate(360.0f / maxLeaf);
        leafPath.reset();
        outlinePath.reset();
        Path path2 = new Path();
        // each leaf: left half into leafPath, right half into outlinePath, then both turn by 120 degrees
        for (int leafIndex=0; leafIndex<maxLeaf; leafIndex++) {
            path2.reset();
            path2.moveTo(0.0f, 0.0f);
            path2.quadTo(-0.45f*size, -0.55f*size, 0.0f, -1.0f*size);
            path2.lineTo(0.0f, 0.0f);
            leafPath.addPath(path2);
            // Both accumulated paths get the same turn on each pass, which keeps every left half
            // lined up with its right half; after three passes the leaves sit at 360, 240 and 120
            // degrees.
            leafPath.transform(mat);

            path2.reset();
            path2.moveTo(0.0f, 0.0f);
            path2.lineTo(0.0f, -1.0f*size);
            path2.quadTo(0.45f*size, -0.55f*size, 0.0f, 0.0f);
            outlinePath.addPath(path2);
            outlinePath.transform(mat);
        }
    }
}
