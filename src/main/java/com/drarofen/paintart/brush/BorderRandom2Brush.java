/*
 * Variant of the random stamp brush that uses a second grain shape and wider spacing.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * ブラシ
 * ランダム 2
 */

public class BorderRandom2Brush extends BorderRandom1Brush {
    public BorderRandom2Brush(Context context) {
        super(context);

        brushName = "BorderRandom2Brush";
    }

    @Override
    protected void getShapePath(Path path, DrawMode mode){
        float width = mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        Utils.getGrainShape2Path(path, width, density, random);
    }

    @Override
    protected float getStepInterval(DrawMode mode){
        // Width 10 at density 2 gives about 7.59 px between stamps, four times the parent's
        // spacing.
        return (float)Math.sqrt(mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density * 1.2f;
    }
}
