/*
 * Variant of PressureGrain4Brush with the same size, alpha and centre-weighted grains. The unit
 * per grain is doubled and the density term is divided by 4 instead of 3, giving fewer and bigger
 * dots.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

import java.util.Random;

public class PressureGrain7Brush extends PressureGrain4Brush {
    public PressureGrain7Brush(Context context, SharedPreferences preferences) {
        super(context, preferences);
        brushName = "PressureGrain7Brush";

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

        // The unit is 0.2*sqrt(size)*density, so size 50 at density 1 gives a base grain radius of
        // about 1.41 pixels.
        float unit = (float) (Math.sqrt(size) * density * 0.20f);
        // Density 80 gives pp 5 and mod 4, so offsets span -2 to +1 units; density 20 gives pp 20
        // and mod 19, spanning -9 to +9.
        int pp = (100 - (isSampleMode?(int)defaultDashInterval:(int)dashInterval)) / 4;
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
                // Central grains reach three times this larger unit, about 4.2 pixels at size 50
                // and density 1.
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
