/*
 * Builds the single-tooth zigzag outline for this border brush: one upward spike whose width comes
 * from the angle setting and whose height comes from the spread setting, both scaled by screen
 * density.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * [Border] ジグザグ絵筆
 */
public final class BorderJagged1Brush extends CloudBorderBrush {
    public BorderJagged1Brush(Context ctx) {
        super(ctx);

        brushName = "BorderJagged1Brush";
    }

    @Override
    public final void buildCloudPaths(Path[] paths, DrawMode drawMode) {
        float spread = (drawMode == DrawMode.SAMPLE) ? spreadSample : spreadCurrent;
        float spread2 = spread * BrushBase.density;

        float angle = (drawMode == DrawMode.SAMPLE) ? angleSample : angleCurrent;
        float angle2 = angle * BrushBase.density;

        // 線
        paths[0].reset();

        int ti = 0;

        float x0 = angle2 * 0.5f;
        float y0 = spread2 * -1.0f;

        float x1 = angle2 * 1.0f;
        float y1 = 0.0f;

        // With angle 4, spread 2 and density 1, the tooth runs from (0,0) to (2,-2) to (4,0).
        paths[ti].moveTo(0.0f, 0.0f);
        paths[ti].lineTo(x0, y0);
        paths[ti].lineTo(x1, y1);
    }
}
