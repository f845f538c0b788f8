/*
 * Variant that stamps a lens shape turned toward the path direction and scaled at random from 0.70
 * to 0.99.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * ブラシ
 * ランダム 4
 */

public class BorderRandom4Brush extends BorderRandom1Brush {
    public BorderRandom4Brush(Context context) {
        super(context);

        brushName = "BorderRandom4Brush";

        isRandomRotate = false;
        isAngleRotate = true;
        isRandomScale = true;
        minRandomScale = 70;

        canBlurRadius = true;
        canBlurType = true;
    }

    @Override
    protected void getShapePath(Path path, DrawMode mode) {
        float width = (mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density;

        path.reset();
        // Two quadratic curves, from top to bottom and back, with control points half the width to
        // each side, form a closed lens that bulges about a quarter width each way.
        path.moveTo(0, width * -0.5f);
        path.quadTo(width * -0.5f, 0, 0, width * 0.5f);
        path.quadTo(width * 0.5f, 0, 0, width * -0.5f);
        path.close();
    }

    @Override
    protected float getStepInterval(DrawMode mode) {
        // Width 10 at density 2 gives about 3.13 px, and never less than 1 px.
        return (float) Math.max(1f, Math.sqrt((mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density) * 0.7f);
    }
}
