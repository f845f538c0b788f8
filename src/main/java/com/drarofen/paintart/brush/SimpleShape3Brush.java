/*
 * Stamps a slanted lens shape with rounded ends, rotating with the stroke, at half of
 * SimpleShape1Brush's step.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class SimpleShape3Brush extends SimpleShape1Brush {

    public SimpleShape3Brush(Context cntxt) {
        super(cntxt);

        brushName = "SimpleShape3Brush";

        // 間隔
        dashInterval = 50f;
        defaultDashInterval = dashInterval;

        sampleStrokeWidth = 8f;
        sampleDashInterval = dashInterval;

        // 回転させる
        isRotate = true;
    }

    @Override
    protected float getStepInterval(float sw, float di) {
        // Width 10, density 2 and interval 50 give 15 px between stamps.
        return 0.5f*sw*density*(1f+di/100f);
    }

    @Override
    protected Path getShapePath(float sw) {
        Path path = new Path();
        // Four curves run from the upper-left end to the lower-right end and back, forming one
        // loop within ±0.4 by ±0.5 of the width.
        path.moveTo(-0.4f*sw, -0.25f*sw);
        path.quadTo(-0.4f*sw, -0.5f*sw, -0.15f*sw, -0.5f*sw);
        path.quadTo(0.1f*sw, -0.5f*sw, 0.4f*sw, 0.25f*sw);
        path.quadTo(0.4f*sw, 0.5f*sw, 0.15f*sw, 0.5f*sw);
        path.quadTo(-0.1f*sw, 0.5f*sw, -0.4f*sw, -0.25f*sw);
        return path;
    }
}
