/*
 * Grain brush that fades only at the end of a stroke. getStepInterval spaces the stamps and
 * getShapePath fills a circle of diameter size*density with jittered dots on a square grid. The
 * pattern is drawn by the stamping inherited from PressureGrain1Brush.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

import java.util.Random;

public class PressureGrain2Brush extends PressureGrain1Brush {
    public PressureGrain2Brush(Context context, SharedPreferences preferences) {
        super(context, preferences);
        brushName = "PressureGrain2Brush";

        isInPressureFade = false;
        isOutPressureFade = true;
        isChangeAngle = true;

        strokeWidth = 20;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 10;
        strokeWidthMax = 100;
        strokeWidthUnit = 1;
        sampleStrokeWidth = sampleSizeRatio * 7.0f;
    }

    @Override
    protected float getStepInterval(float size) {
        // 描画間隔
        float step = (float) Math.sqrt(size) * density * 1.2f;
        return step;
    }

    @Override
    protected void getShapePath(Path shapePath, float size) {
        // 円内の格子位置に粒を配置
        shapePath.reset();
        float center = size * density * 0.5f;

        float tileSize = (float) (Math.sqrt(size) * density * 0.2f);

        float base = tileSize * 4;
        float baseStep = base * 0.5f;
        Random rnd = new Random();

        // For size 20 at density 1, tileSize is about 0.89 and base about 3.58, so columns sit
        // near -8.2, -4.6, -1.0, 2.5, 6.1 and 9.7.
        float yy = -center + baseStep;
        for (float y = yy, x = yy;
             y < center;
             ) {
            double dis = Math.sqrt(x * x + y * y);
            if (dis <= center) {
                // Dot radius is 1, 1.5 or 2 tiles, and its centre is nudged by -1, 0 or +1 tile on
                // each axis.
                float size2 = (float)rnd.nextInt(3) * 0.5f + 1.0f;
                float px = x + (float)(rnd.nextInt(3) - 1) * tileSize;
                float py = y + (float)(rnd.nextInt(3) - 1) * tileSize;
                shapePath.addCircle(px, py, tileSize * size2, Path.Direction.CW);
            }
            // Once x passes the right edge, the row moves down by base and x returns to the first
            // column; the loop ends when y reaches center.
            x += base;
            if (x > center) {
                y += base;
                x = yy;
            }
        }
        shapePath.close();
    }
}
