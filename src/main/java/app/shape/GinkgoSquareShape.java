/*
 * Builds either a ginkgo leaf or a 100-unit square made with buildPolygon. The leaf lies along the
 * +x axis with a thin stem reaching back to x = -30. It is mirror-symmetric about the x axis: the
 * path traces the upper edge out to a notch near the tip and returns along the lower edge.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

public final class GinkgoSquareShape extends app.shape.Shape {
    public final int variant;

    public GinkgoSquareShape(Context context, int variant) {
        super(context);
        this.variant = variant;
        // Only variant 1 is the square; any other value gets the leaf settings.
        switch (variant) {
            default -> {
                name = "LeafGinkgoShape";
                joinStyle = 1;
                defaultJoinStyle = 1;
                cornerEditable = false;
            }
            case 1 -> {
                name = "SquareShape";
                fillMode = 1;
                defaultFillMode = 1;
                cornerEditable = true;
            }
        }
    }

    @Override
    public final void buildPath() {
        switch (variant) {
            case 0 -> {
                path = new Path();

                // r is about 141.42, and all leaf points scale from it; for example, the start
                // point r * 0.2 is about 28.28.
                float r = (float) (100 * Math.sqrt(2));

                path.moveTo(r * 0.2f, -1.5f);
                path.quadTo(r * 0.4f, -1.5f, r * 0.5f, -r * 0.4f);
                path.quadTo(r * 0.5f, -r * 0.5f, r * 0.6f, -r * 0.5f);

                Path branch = new Path();
                branch.moveTo(r * 0.6f, -r * 0.5f);
                branch.quadTo(r, -r * 0.4f, r, -r * 0.1f);
                // The two outer curves go through branch and appendDiscreteSegments, with both
                // lengths r * 0.05 (about 7.07), rather than straight into path.
                appendDiscreteSegments(path, branch, r * 0.05f, r * 0.05f);

                path.quadTo(r, -r * 0.05f, r * 0.95f, -r * 0.05f);
                // These lines and the two small curves cut a notch into the tip, reaching in to x
                // = r * 0.735 on the axis.
                path.lineTo(r * 0.75f, -r * 0.015f);
                path.quadTo(r * 0.735f, -r * 0.015f, r * 0.735f, 0);
                path.quadTo(r * 0.735f, r * 0.015f, r * 0.75f, r * 0.015f);
                path.lineTo(r * 0.95f, r * 0.05f);
                path.quadTo(r, r * 0.05f, r, r * 0.1f);

                // branch is reused for the lower outer curve, so it is cleared first.
                branch.reset();
                branch.moveTo(r, r * 0.1f);
                branch.quadTo(r, r * 0.4f, r * 0.6f, r * 0.5f);
                appendDiscreteSegments(path, branch, r * 0.05f, r * 0.05f);

                path.quadTo(r * 0.5f, r * 0.5f, r * 0.5f, r * 0.4f);
                path.quadTo(r * 0.4f, 1.5f, r * 0.2f, 1.5f);
                // stem
                path.quadTo(-15.000001f, -1.5f, -30.000002f, 1.5f);
                // The stem is 3 units thick (y ±1.5) at its far end x = -30, and it closes back at
                // the leaf's start point.
                path.lineTo(-30.000002f, -1.5f);
                path.quadTo(-15.000001f, -4.5f, r * 0.2f, -1.5f);
                path.close();
                fitToBounds();

            }
            default -> {
                buildPolygon(new float[][]{{0, 0}, {100, 0}, {100, 100}, {0, 100}});
            }
        }
    }

}
