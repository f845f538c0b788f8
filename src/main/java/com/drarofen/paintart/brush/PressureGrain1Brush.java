/*
 * A grainy brush: each stamp is a cluster of small dots scattered over a jittered grid inside the
 * brush circle. The cluster turns by a changing angle on every stamp, with fixed spacing and a
 * fade at the end only.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

import java.util.Random;

public class PressureGrain1Brush extends Pressure1Brush {

    public PressureGrain1Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureGrain1Brush";

        isInPressureFade = false;
        isOutPressureFade = true;
        isChangeAngle = true;
        isChangeInterval = false;

        strokeWidth = 10f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 3f;
        strokeWidthMax = 50f;
        strokeWidthUnit = 1f;

        sampleStrokeWidth = sampleSizeRatio * 5;
    }

    @Override
    protected float getStepInterval(float strokWidth) {
        // Spacing grows with the square root of the width: width 10 at density 2 gives about 1.9
        // pixels.
        return (float) Math.sqrt(strokWidth) * density * 0.3f;
    }

    /**
     * Dots of radius c = density * sqrt(width) * 0.1 sit on a grid of step 6c that starts 1.5
     * steps in from the top left. Points beyond the radius are skipped, and each kept dot shifts
     * by -2 to 2 times c on each axis, using a new unseeded Random on each call. Width 10 at
     * density 2 gives radius 10, c about 0.63 and step about 3.79: a 4 by 4 grid from -4.31 to
     * 7.08 whose far corner, about 10.01 out, is dropped, leaving 15 dots.
     */
    @Override
    protected void getShapePath(Path shapePath, float strokeWidth) {
        shapePath.reset();

        float radius = strokeWidth * density * 0.5f;
        float circleRadius = (float) (density * Math.sqrt(strokeWidth) * .1f);
        float offset = circleRadius * 6f;

        float step = offset;
        float y = -radius + step * 1.5f;
        float left = -radius + step * 1.5f;
        float startX = left;
        Random r = new Random();

        // grid of randomly jittered dots inside the circle
        while (y < radius) {
            double distance = Math.sqrt(left * left + y * y);
            if (distance <= radius) {
                shapePath.addCircle(left + circleRadius * (r.nextInt(5) - 2), y + circleRadius * (r.nextInt(5) - 2),
                        circleRadius, Path.Direction.CW);
            }

            left += step;
            if (left > radius) {
                left = startX;
                y += step;
            }
        }

        shapePath.close();
    }

    @Override
    protected float[][] getSampleTouch(int w, int h) {
        float[][] points = new float[10][];

        points[0] = new float[] { w * .15f, h * .5f, 1 };
        points[1] = new float[] { w * .4f, h * .2f, 1 };
        points[2] = new float[] { w * .7f, h * .3f, 1 };
        points[3] = new float[] { w * .6f, h * .6f, 1 };
        points[4] = new float[] { w * .5f, h * .75f, 1 };
        points[5] = new float[] { w * .4f, h * .8f, 1 };
        points[6] = new float[] { w * .3f, h * .7f, 1 };
        points[7] = new float[] { w * .35f, h * .6f, 1 };
        points[8] = new float[] { w * .5f, h * .4f, 1 };
        points[9] = new float[] { w * .85f, h * .2f, 1 };

        return points;
    }
}
