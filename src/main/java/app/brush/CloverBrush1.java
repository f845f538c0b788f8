/*
 * Builds a clover stamp of three heart-shaped leaves around the origin as one filled path, and
 * leaves the outline path empty. buildStampPaths draws each leaf from six quadratic curves that
 * start and end at the origin. It then turns the shared rotateMatrix by 120 degrees, so the leaves
 * sit at 0, 120 and 240 degrees.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/** クローバー １ブラシ */
public class CloverBrush1 extends ColorsCircleBrush {

    public CloverBrush1(Context context) {
        super(context);
        brushName = "ColorsClover1Brush";
        hasOutline = false;
        shapeRateEnabled = true;
        shadowEnabled = true;
        sizeCurrent = sizeBase = 40;
        shadowCurrent = shadowBase = 30;
        strokeWidthCurrent = strokeWidthBase = 2;
        // Defaults and working colors are separate array instances, so editing colors leaves
        // colorsDefault unchanged.
        colorsDefault = new int[]{
            0xff2e7d32,0xff43a047,0xff66bb6a,0xff558b2f,0xff7cb342,0xff9ccc65,0xff9e9d24,0xffc0ca33,0xffd4e157};
        colors = new int[]{
            0xff2e7d32,0xff43a047,0xff66bb6a,0xff558b2f,0xff7cb342,0xff9ccc65,0xff9e9d24,0xffc0ca33,0xffd4e157};
        sizeSample = 20;
    }

    @Override
    public void buildStampPaths(Path path, Path outlinePath, DrawMode mode) {
        // Half the chosen size in pixels; e.g. sizeCurrent 40 at density 2 gives 40, so the leaf
        // tips land about 40 px from the origin.
        float size = 0.5f * ((mode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent) * BrushBase.density;
        path.reset();
        path.moveTo(0, 0);
        // postRotate accumulates on this shared matrix, so it is cleared first; otherwise the
        // first leaf would start at whatever angle the matrix last held.
        rotateMatrix.reset();
        for (int i = 0; i < 3; i++) {
            // mapPoints rewrites the array in place, which is why every curve gets a fresh array.
            float[] q = { -0.35f * size, -0.25f * size, -0.50f * size, -0.60f * size };
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);
            q = new float[]{ -0.60f * size, -0.95f * size, -0.25f * size, -1.0f * size };
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);

            q = new float[]{ 0, -1.0f * size, 0, -0.75f * size };
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);
            q = new float[]{ 0, -1.0f * size, 0.25f * size, -1.0f * size };
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);

            q = new float[]{ 0.60f * size, -0.95f * size, 0.50f * size, -0.60f * size };
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);
            q = new float[]{ 0.35f * size, -0.25f * size, 0, 0 };
            rotateMatrix.mapPoints(q);
            path.quadTo(q[0], q[1], q[2], q[3]);
            rotateMatrix.postRotate(120, 0, 0);
        }
        outlinePath.reset();
    }
}
