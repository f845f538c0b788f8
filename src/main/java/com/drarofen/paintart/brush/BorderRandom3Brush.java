/*
 * Variant that stamps an unrotated common shape, scaled at random from 0.50 to 0.99, and turns on
 * the blur settings.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * ブラシ
 * ランダム 3
 */

public class BorderRandom3Brush extends BorderRandom1Brush {
    public BorderRandom3Brush(Context context) {
        super(context);

        brushName = "BorderRandom3Brush";

        isRandomRotate = false;
        isAngleRotate = false;
        isRandomScale = true;
        minRandomScale = 50;

        canBlurRadius = true;
        canBlurType = true;
    }

    @Override
    protected void getShapePath(Path path, DrawMode mode) {
        float width = mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        Utils.getCommonShape1Path(path, width, density);
    }

    @Override
    protected float getStepInterval(DrawMode mode) {
        // Density sits inside the square root here: width 10 at density 2 gives about 2.24 px, and
        // the 1 px floor keeps the walk moving for very small widths.
        return (float) Math.max(1f, Math.sqrt((mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density) * 0.5);
    }
}
