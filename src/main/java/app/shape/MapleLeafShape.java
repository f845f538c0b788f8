/*
 * Builds a maple leaf lying along the +x axis, with its tip at (r, 0) and a stem back to x = -30,
 * then calls fitToBounds. The lobes of the upper edge alternate between outer points and inner
 * notches, and the lower edge repeats them with y negated.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

public final class MapleLeafShape extends app.shape.Shape {

    public MapleLeafShape(Context context) {
        super(context);
        name = "LeafMapleShape";
        joinStyle = 1;
        defaultJoinStyle = 1;
        cornerEditable = false;
    }

    @Override
    public final void buildPath() {
        path = new Path();

        // r is about 141.42, so the start x, r * 0.25, is about 35.36.
        float r = (float) (100 * Math.sqrt(2));

        path.moveTo(r * 0.25f, -1.5f);
        path.quadTo(r * 0.1f, -r * 0.1f, r * 0.1f, -r * 0.35f);
        path.quadTo(r * 0.2f, -r * 0.25f, r * 0.25f, -r * 0.15f);
        path.quadTo(r * 0.2f, -r * 0.3f, r * 0.35f, -r * 0.5f);
        path.quadTo(r * 0.45f, -r * 0.3f, r * 0.4f, -r * 0.15f);
        path.quadTo(r * 0.45f, -r * 0.35f, r * 0.75f, -r * 0.45f);
        path.quadTo(r * 0.7f, -r * 0.15f, r * 0.5f, -r * 0.07f);
        // This curve reaches the leaf tip on the axis; the lines below mirror the ones above.
        path.quadTo(r * 0.7f, -r * 0.15f, r, 0);
        path.quadTo(r * 0.7f, r * 0.15f, r * 0.5f, r * 0.07f);
        path.quadTo(r * 0.7f, r * 0.15f, r * 0.75f, r * 0.45f);
        path.quadTo(r * 0.45f, r * 0.35f, r * 0.4f, r * 0.15f);
        path.quadTo(r * 0.45f, r * 0.3f, r * 0.35f, r * 0.5f);
        path.quadTo(r * 0.2f, r * 0.3f, r * 0.25f, r * 0.15f);
        path.quadTo(r * 0.2f, r * 0.25f, r * 0.1f, r * 0.35f);
        path.quadTo(r * 0.1f, r * 0.1f, r * 0.25f, 1.5f);

        // stem
        path.quadTo(-15.000001f, -1.5f, -30.000002f, 1.5f);
        // The stem is 3 units thick at x = -30 and closes at the leaf start (r * 0.25, -1.5).
        path.lineTo(-30.000002f, -1.5f);
        path.quadTo(-15.000001f, -4.5f, r * 0.25f, -1.5f);
        path.close();
        fitToBounds();
    }

}
