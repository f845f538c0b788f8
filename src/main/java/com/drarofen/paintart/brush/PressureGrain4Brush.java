/*
 * Larger, fainter variant of PressureGrain3Brush, at alpha 150, whose grains grow toward the
 * middle of the stamp. Rotation, stamping and the density setting are inherited; only the
 * stroke-size limits, spacing and shape are redefined.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

import java.util.Random;

public class PressureGrain4Brush extends PressureGrain3Brush {
    public PressureGrain4Brush(Context context, SharedPreferences preferences) {
        super(context, preferences);
        brushName = "PressureGrain4Brush";

        strokeWidth = 50;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 20;
        strokeWidthMax = 200;
        strokeWidthUnit = 2;
        baseAlpha = 150;

        sampleStrokeWidth = sampleSizeRatio * 30.0f;
    }

    @Override
    protected float getStepInterval(float size) {
        // 描画間隔
        float step = (float) Math.sqrt(size) * density * 1.0f;
        return step;
    }

    @Override
    protected void getShapePath(Path shapePath, float size) {
        // 円内の格子位置に粒を配置（中心ほど大きい）
        shapePath.reset();
        float center = size * density * 0.5f;

        float unit = (float) (Math.sqrt(size) * density * 0.1f);
        // Same grid as the parent: density 80 gives a spacing of 6 units and jitter of -2 to +2
        // units.
        int pp = (100 - (isSampleMode?(int)defaultDashInterval:(int)dashInterval)) / 3;
        int mod = pp - 1;

        float base = unit * pp;
        float baseStep = base * 0.5f;
        Random rnd = new Random();

        float yy = -center + baseStep;
        for (float y = yy, x = yy;
             y < center;
             ) {
            double dis = Math.sqrt(x * x + y * y);
            if (dis <= center) {
                // Scale is 3 at the centre and falls linearly with distance, floored at 1 from two
                // thirds of the radius outward; at dis/center 0.5 it is 1.5.
                float mag = Math.max(1.0f, (float) (1.0 - dis / center) * 3.0f);
                int px = rnd.nextInt(mod);
                int py = rnd.nextInt(mod);
                float sx = x + (float)(px - mod / 2) * unit;
                float sy = y + (float)(py - mod / 2) * unit;
                shapePath.addCircle(sx, sy, unit * mag, Path.Direction.CW);
            }
            x += base;
            if (x > center) {
                y += base;
                x = yy;
            }
        }
        shapePath.close();
    }
}
