/*
 * Draws the same three-layer glowing stamp as SumPaintStar2Brush, with its paints and blur, but
 * the sparkle on paths[2] is an eight-armed star whose arms alternate between short and long.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

import java.util.ArrayList;

public class SumPaintStar3Brush extends SumPaintStar2Brush {
    public SumPaintStar3Brush(Context context) {
        super(context);
        brushName = "SumPaintStar3Brush";
    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {
        float strokeWidth, blurRadius;
        if (drawMode == DrawMode.SAMPLE) {
            strokeWidth = sampleStrokeWidth;
            blurRadius = defaultBlurRadius;
        } else {
            strokeWidth = this.strokeWidth;
            blurRadius = this.blurRadius;
        }

        float w = strokeWidth * density;

        paths[0].reset();
        paths[0].addCircle(0, 0, w * 0.5f * ((blurRadius + 30) / 100f), Path.Direction.CW);

        paths[1].reset();
        paths[1].addCircle(0, 0, w * 0.5f * 0.3f, Path.Direction.CW);

        paths[2].reset();

        int outerAngle = 90;
        // Long tips reach half the width, and inner corners sit at a tenth of it.
        float r1 = w * 0.5f * 1f, r2 = w * 0.1f;
        ArrayList<float[]> list = new ArrayList<>();
        int innerAngle = 60;
        // eight tips, every other one shortened, with inner corners between them
        while (list.size() / 2 < 8) {
            // step counts the tip/corner pairs added so far, and even steps shrink the tip to 0.7
            // r1. Tips fall every 45° from 90°. innerAngle gains 60 on even steps and 30 on odd
            // ones, giving corners at 120°, 150°, 210°, 240°, 300°, 330°, 390° and 420°.
            int step = list.size() / 2;
            boolean outer = (step % 2 == 0);
            innerAngle += (outer) ? 60 : 30;
            list.add(new float[] {(float)(r1 * Math.cos(Math.toRadians(outerAngle)) * ((outer) ? 0.7f : 1)), (float)(r1 * -Math.sin(Math.toRadians(outerAngle)) * ((outer) ? 0.7f : 1))});
            list.add(new float[] {(float)(r2 * Math.cos(Math.toRadians(innerAngle))), (float)(r2 * -Math.sin(Math.toRadians(innerAngle)))});
            outerAngle += 45;
        }
        // The closing pass returns to the first point, as in the four-point star.
        for (int time = 0; time <= list.size(); time++) {
            float[] xy = list.get((time < list.size()) ? time : 0);
            if (time == 0) {
                paths[2].moveTo(xy[0], xy[1]);
            } else {
                paths[2].lineTo(xy[0], xy[1]);
            }
        }
    }
}
