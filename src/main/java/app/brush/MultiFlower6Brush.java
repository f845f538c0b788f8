/*
 * Gives MultiFlower1Brush rounder petals and a scattered ring at the center. dab[0] holds five
 * petal outlines, and dab[1] gets scatterAlongPath applied to a circle of radius 0.12 × size.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class MultiFlower6Brush extends MultiFlower1Brush {

    public MultiFlower6Brush(Context context) {
        super(context);

        brushName = "MultiFlower6Brush";

    }

    @Override
    public final void buildDabPaths(Path[] dab, DrawMode drawMode) {
        float base = drawMode == DrawMode.SAMPLE ? sizeSample : sizeCurrent;
        float scale = BrushBase.density;
        float size = base * scale;

        int roundCount = 5;
        float roundAngle = (float)(Math.PI * size) / roundCount;
        float roundWidth = roundAngle * 0.5f;
        float roundHeight = size * 0.5f;
        float radius = size * 0.005f;

        Path path = dab[0];
        path.reset();

        // The matrix is set once because each pass rotates the whole path by the same 72°; after
        // five passes the first petal is upright again.
        rotateMatrix.setRotate(360.0f / roundCount, 0, 0);
        for(int i = 0; i < 5; i++) {
            // Each petal reaches x = ±wing/2 and y = -size/2, so with size 40 it is about ±6.5
            // wide and 20 tall.
            float wing = roundWidth * 1.04f;

            path.moveTo(0, 0);
            path.quadTo(-wing * 0.5f, -roundHeight * 0.4f, -wing * 0.5f, -roundHeight * 0.7f);
            path.quadTo(-wing * 0.5f, -roundHeight * 1.0f, 0, -roundHeight * 1.0f);
            path.quadTo(wing * 0.5f, -roundHeight * 1.0f, wing * 0.5f, -roundHeight * 0.7f);
            path.quadTo(wing * 0.5f, -roundHeight * 0.4f, 0, 0);

            path.transform(rotateMatrix);
        }

        path = new Path();
        path.addCircle(0, 0, size * 0.12f, Path.Direction.CW);
        scatterAlongPath(dab[1], path, radius, radius);


    }
}
