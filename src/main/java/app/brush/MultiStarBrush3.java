/*
 * Builds an eight-pointed star dab as three paths: a glow circle, a core circle and the star
 * outline.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import java.util.ArrayList;

/** ８つの角を持つ星ブラシ */
public final class MultiStarBrush3 extends MultiStarBrush2 {

    public MultiStarBrush3(Context context) {
        super(context);
        brushName = "MultiStar3Brush";
    }

    @Override
    public final void buildDabPaths(Path[] paths, DrawMode mode) {
        float dabSize = (mode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        final float glowCurrent = (mode == DrawMode.SAMPLE) ? glowBase : this.glowCurrent;
        dabSize *= BrushBase.density;

        paths[0].reset();
        // Glow radius grows with glow; e.g. glow 20 and dabSize 80 give 50/100*40 = 20. Sample
        // mode uses glowBase.
        paths[0].addCircle(0, 0, (30 + glowCurrent) / 100 * dabSize / 2.0f, Path.Direction.CW);

        paths[1].reset();
        paths[1].addCircle(0, 0, dabSize * 0.3f / 2.0f, Path.Direction.CW);

        paths[2].reset();
        final float r = dabSize * 0.5f;
        final float r2 = dabSize * 0.10f;
        int deg2 = 90, deg3 = 60;
        final ArrayList<float[]> points = new ArrayList<>();
        // points alternates outer and inner vertices, so size()/2 counts pairs and the loop stops
        // after eight outer points.
        while (points.size() / 2 < 1 * 8) {
            final boolean flag = points.size() / 2 % 2 == 0;
            deg3 += flag ? 60 : 30;
            // Outer points step 45 degrees from 90 and alternate between 1.2 and 0.9 of r. The y
            // value is negated, so the first point lies 0.6 dabSize straight up.
            final float[] p1 = new float[]{
                (float)(Math.cos(Math.toRadians(deg2)) * r * (flag ? 1.2f : 0.9f)),
                (float)(-Math.sin(Math.toRadians(deg2)) * r * (flag ? 1.2f : 0.9f))
            };
            points.add(p1);
            // Inner points sit at r2, with deg3 stepping alternately by 60 and 30: 120, 150, 210,
            // 240, up to 420.
            final float[] p2 = new float[]{
                (float)(Math.cos(Math.toRadians(deg3)) * r2),
                (float)(-Math.sin(Math.toRadians(deg3)) * r2)
            };
            points.add(p2);
            deg2 += 45;
        }
        // 最後に先頭の点へ戻して閉じる
        for (int i = 0; i <= points.size(); i++) {
            final float[] point = points.get((i < points.size()) ? i : 0);
            if (i == 0) {
                paths[2].moveTo(point[0], point[1]);
            } else {
                paths[2].lineTo(point[0], point[1]);
            }
        }
    }
}
