/*
 * Builds a brush tip of jittered circles scattered over a disk, using the same grid scan as its
 * sibling but with twice the base unit d and a coarser interval divisor. Each grid point inside
 * the disk gets one circle, larger toward the centre. In sample mode the sample width and default
 * interval stand in for the current settings.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class BorderRandom7Brush extends BorderRandom5Brush {
    public BorderRandom7Brush(Context context) {
        super(context);
        brushName = "BorderRandom7Brush";
    }

    @Override
    protected void getShapePath(Path basePath, DrawMode drawMode) {
        float _strokeWidth = (drawMode == DrawMode.SAMPLE)? sampleStrokeWidth: strokeWidth;
        float _interval = (drawMode == DrawMode.SAMPLE)? defaultInterval: interval;

        basePath.reset();
        float r = _strokeWidth*density*0.5f;
        float d = (float)(Math.sqrt(_strokeWidth)*density*0.2f);
        // For interval 10: (100-10)/4 = 22, lineCountImpl = 21 and step = 22*d. lineCount must
        // stay at least 2 for nextInt, which limits the interval to 92.
        int lineCount = ((100 - (int)_interval) / 4);
        int lineCountImpl = lineCount - 1;
        float step = d*lineCount;
        float y = -r + step*0.5f;
        float beginX = y;
        float x = beginX;
        while (y < r) {
            double dist = Math.sqrt(x*x + y*y);
            if (dist <= r) {
                // The size factor is 3 at the centre and falls to its floor of 1 at two-thirds of
                // the radius.
                float scale = (float)(1.0 - dist/r)*3.0f;
                if (scale < 1.0f) scale = 1.0f;
                float scaledSize = scale*d;

                int densityX = random.nextInt(lineCountImpl);
                int densityY = random.nextInt(lineCountImpl);
                // The offset is a whole multiple of d. With lineCountImpl 21 it ranges from -10*d
                // to 10*d around the grid point.
                float sx = x + d*(densityX - lineCountImpl / 2);
                float sy = y + d*(densityY - lineCountImpl / 2);
                basePath.addCircle(sx, sy, scaledSize, Path.Direction.CW);
            }

            x += step;
            if (x > r) {
                y += step;
                x = beginX;
            }
        }
        basePath.close();
    }

    @Override
    protected float getStepInterval(DrawMode drawMode) {
        // The advance between tips is the square root of the width times density, independent of
        // the interval.
        return (float)Math.sqrt((drawMode == DrawMode.SAMPLE)? sampleStrokeWidth: strokeWidth)*density*1.0f;
    }
}
