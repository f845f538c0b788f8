/*
 * Draws a four-leaf clover stamp, and keeps every setting from CloverBrush1 except the brush name.
 * Each of the four loop passes starts its own contour near the origin and traces one heart-shaped
 * leaf. The leaf has straight sides near the centre and quadratic curves around the top, and it
 * ends with a line back to its start point. The shared rotateMatrix then turns by 90 degrees for
 * the next leaf.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/** クローバー ２ブラシ */
public final class CloverBrush2 extends CloverBrush1 {

    public CloverBrush2(Context context) {
        super(context);
        brushName = "ColorsClover2Brush";
    }

    @Override
    public final void buildStampPaths(Path path, Path outlinePath, DrawMode mode) {
        float size = 0.5f * ((mode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent) * BrushBase.density;
        path.reset();
        rotateMatrix.reset();
        for (int i = 0; i < 4; i++) {
            float[] q = {0, -0.03f * size};
            rotateMatrix.mapPoints(q);
            // Each leaf opens a new contour with moveTo at 0.03 of size from the centre, so the
            // four rotated start points differ.
            path.moveTo(q[0], q[1]);
            q = new float[]{-0.25f * size, -0.30f * size};
            rotateMatrix.mapPoints(q);
            path.lineTo(q[0], q[1]);

            q = new float[]{-0.50f * size, -0.60f * size, -0.50f * size, -0.70f * size};
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);
            q = new float[]{-0.55f * size, -1.0f * size, -0.25f * size, -1.0f * size};
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);

            // This control point at the top and the end point at (0, -0.75 size) form the notch
            // between the heart's two lobes.
            q = new float[]{0, -1.0f * size, 0, -0.75f * size};
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);
            q = new float[]{0, -1.0f * size, 0.25f * size, -1.0f * size};
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);

            q = new float[]{0.55f * size, -1.0f * size, 0.50f * size, -0.70f * size};
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);
            q = new float[]{0.50f * size, -0.60f * size, 0.25f * size, -0.30f * size};
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);

            q = new float[]{0, -0.03f * size};
            rotateMatrix.mapPoints(q);
            path.lineTo(q[0], q[1]);
            rotateMatrix.postRotate(90, 0, 0);
        }
        outlinePath.reset();
    }
}
