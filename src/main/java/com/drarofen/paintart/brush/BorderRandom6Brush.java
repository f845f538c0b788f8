/*
 * Builds a brush tip made of small randomly jittered circles that fill a disk. getShapePath
 * rebuilds a caller-supplied Path from the stroke width and interval, and getStepInterval sets the
 * spacing between tips. In sample mode both methods use the sample width and default interval, so
 * previews ignore the user's current settings. The circles are larger near the centre of the disk.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class BorderRandom6Brush extends BorderRandom5Brush {
    public BorderRandom6Brush(Context context) {
        super(context);
        brushName = "BorderRandom6Brush";
    }

    @Override
    protected void getShapePath(Path basePath, DrawMode drawMode) {
        float _strokeWidth = (drawMode == DrawMode.SAMPLE)? sampleStrokeWidth: strokeWidth;
        float _interval = (drawMode == DrawMode.SAMPLE)? defaultInterval: interval;

        basePath.reset();
        float r = _strokeWidth*density*0.5f;
        float d = (float)(Math.sqrt(_strokeWidth)*density*0.1f);
        // The interval sets the grid spacing. For interval 10: (100-10)/3 = 30, lineCountImpl = 29
        // and step = 30*d. nextInt needs a positive bound, so lineCount must stay at least 2,
        // which means the interval can be at most 94.
        int lineCount = ((100 - (int)_interval) / 3);
        int lineCountImpl = lineCount - 1;
        float step = d*lineCount;
        float y = -r + step*0.5f;
        float beginX = y;
        float x = beginX;
        // Scans a square grid row by row, starting half a step inside the corner, and keeps only
        // the points that lie within radius r.
        while (y < r) {
            double dist = Math.sqrt(x*x + y*y);
            if (dist <= r) {
                // The size factor is 3 at the centre and falls linearly with distance. It is
                // clamped to 1 from two-thirds of the radius outwards.
                float scale = (float)(1.0 - dist/r)*3.0f;
                if (scale < 1.0f) scale = 1.0f;
                float scaledSize = scale*d;

                int densityX = random.nextInt(lineCountImpl);
                int densityY = random.nextInt(lineCountImpl);
                // The jitter is a whole multiple of d. With lineCountImpl 29, densityX runs from 0
                // to 28 and the offset from -14*d to 14*d.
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
        // The tip spacing grows with the square root of the width, not linearly, so wide strokes
        // pack tips relatively closer.
        return (float)Math.sqrt((drawMode == DrawMode.SAMPLE)? sampleStrokeWidth: strokeWidth)*density*1.0f;
    }
}
