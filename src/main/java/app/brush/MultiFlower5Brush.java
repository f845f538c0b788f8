/*
 * Builds the dab shapes for a five-petal flower. dab[0] receives the petal outlines, and dab[1]
 * receives what scatterAlongPath makes from a curved five-pointed outline around the center. Sizes
 * come from sizeSample when drawing a sample and from sizeCurrent otherwise, scaled by
 * BrushBase.density. The inherited rotateMatrix is overwritten here.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class MultiFlower5Brush extends MultiFlower1Brush {

    public MultiFlower5Brush(Context context) {
        super(context);

        brushName = "MultiFlower5Brush";

        colorsDefault = new int[] {0xFFFCE4EC, 0xFFEC407A};
        colors = new int[] {0xFFFCE4EC, 0xFFEC407A};

        sampleColors = new int[] {0xFFC0C0C0, 0xFF505050};
    }

    @Override
    public final void buildDabPaths(Path[] dab, DrawMode drawMode) {
        float base = drawMode == DrawMode.SAMPLE ? sizeSample : sizeCurrent;
        float scale = BrushBase.density;
        float size = base * scale;

        int roundCount = 5;
        // This is the arc length per petal on a circle whose diameter is size; for example, size
        // 40 gives about 25.1, so wing is about 12.6 and each petal is 20 tall.
        float roundAngle = (float)(Math.PI * size) / roundCount;
        float roundWidth = roundAngle * 0.5f;
        float roundHeight = size * 0.5f;
        float radius = size * 0.01f;

        float distantMax = size * 0.05f;

        Path path = dab[0];
        path.reset();

        Path stroke = new Path();
        for(int i = 0; i < 5; i++) {
            float wing = roundWidth * 1.0f;

            stroke.reset();
            stroke.moveTo(0, 0);
            stroke.quadTo(-wing * 1, -roundHeight * 0.6f, -wing * 0.2f, -roundHeight * 1);
            stroke.quadTo(wing * 0, -roundHeight * 1, wing * 0, -roundHeight * 0.7f);
            stroke.quadTo(wing * 0, -roundHeight * 1, wing * 0.2f, -roundHeight * 1);
            stroke.quadTo(wing * 1, -roundHeight * 0.6f, 0, 0);
            path.addPath(stroke);

            // Rotating everything drawn so far by 72° after each petal spreads the petals around
            // the center, and after five turns the first petal is upright again.
            rotateMatrix.setRotate(360.0f / roundCount, 0, 0);
            path.transform(rotateMatrix);
        }

        float mainRoundRadius = base * scale * 0.25F;
        float areaAngle = 360.0F / roundCount;
        // Starting at 126° and stepping by 72° places the points at 126°, 198°, 270°, 342° and 54°
        // at radius size/4; y is negated because canvas y grows downward.
        float startOffset = 90.0F + areaAngle / 2;

        // corner points of the star outline around the center
        float[][] area = new float[5][2];
        for(int i = 0; i < area.length; i++) {

            area[i][0] = (float)(Math.cos(Math.toRadians(startOffset)) * mainRoundRadius);
            area[i][1] = (float)(-Math.sin(Math.toRadians(startOffset)) * mainRoundRadius);

            startOffset += areaAngle;
        }

        // stroke can be reused here because addPath has already appended its petal segments to
        // dab[0].
        path = stroke;
        path.reset();
        path.moveTo(area[0][0], area[0][1]);
        // Each quad uses the origin as its control point, which pulls the sides inward into a
        // curved star.
        path.quadTo(0, 0, area[1][0], area[1][1]);

        path.quadTo(0, 0, area[2][0], area[2][1]);

        path.quadTo(0, 0, area[3][0], area[3][1]);

        path.quadTo(0, 0, area[4][0], area[4][1]);
        path.quadTo(0, 0, area[0][0], area[0][1]);

        scatterAlongPath(dab[1], path, radius, distantMax);
    }

}
