/*
 * Changes only the leaf shape of the leaf stamp brush. buildLeaf draws a thin pointed core with
 * two bulging outline arcs passed through scatterAlongPath, adds the same stem, and reports a
 * taller height.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 桜のブラシのクラス。
 */
public final class LeafCherry1Brush extends LeafBasic1Brush {

    public LeafCherry1Brush(Context context) {
        super(context);

        brushName = "LeafCherry1Brush";
    }

    @Override
    public final float[] buildLeaf(Path leaf, DrawMode drawMode) {
        float size = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        size *= BrushBase.density;

        float s2 = size;

        float leafWidth = (float) (Math.sqrt(2) * s2); // 三角斜辺

        float sw = s2 * 0.3f;
        float sh = 0.03f * s2;

        float m = leafWidth;

        leaf.reset();

        float d = sh * -0.5f;
        leaf.moveTo(0, d);
        // The core is a thin spindle out to 0.8·m with a rounded tip at m; the wide outline comes
        // from the arcs.
        leaf.lineTo(0.8f * m, -0.05f * m);
        leaf.quadTo(0.9f * m, 0, m, 0);
        leaf.quadTo(0.90f * m, 0, 0.8f * m, 0.05f * m);
        d = sh * 0.5f;
        leaf.lineTo(0, d);
        d = sh * -0.5f;
        leaf.lineTo(0, d);

        Path arc1 = new Path();
        Path plot = new Path();

        arc1.moveTo(0, d);
        arc1.quadTo(0.30f * m, -0.6f * m, 0.8f * m, -0.05f * m);
        float n = 1.0f * m;
        // Scatter spacing and jitter are m/30 and m/50, so they grow with size: about 1.41 and
        // 0.85 at m 42.4.
        scatterAlongPath(plot, arc1, n / 30, n / 50);
        leaf.addPath(plot);

        arc1.reset();
        arc1.moveTo(0, d = sh * 0.5f);
        arc1.quadTo(0.30f * m, 0.6f * m, 0.8f * m, 0.05f * m);
        scatterAlongPath(plot, arc1, n / 30, n / 50);
        leaf.addPath(plot);

        d = sh * -0.5f;
        leaf.moveTo(0, d);
        leaf.quadTo(-0.5f * sw, sh * -1.5f, -sw, sh * -0.5f);
        leaf.lineTo(-sw, sh * 0.5f);
        leaf.quadTo(-0.5f * sw, sh * -0.5f, 0, sh * 0.5f);
        leaf.lineTo(0, sh * -0.5f);

        leafMatrix.setTranslate(sw, 0);
        leaf.transform(leafMatrix);

        // A height of 0.7 times the blade length widens the stamp spacing and side gaps that
        // drawStroke derives from it.
        return new float[]{sw + leafWidth, 0.7f * leafWidth};
    }
}
