/*
 * Stamps rectangles half as wide as they are tall, rotating with the stroke, at half of
 * SimpleShape1Brush's step.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class SimpleShape2Brush extends SimpleShape1Brush {
    public SimpleShape2Brush(Context cntxt) {
        super(cntxt);

        brushName = "SimpleShape2Brush";

        // 間隔
        dashInterval = 100f;
        defaultDashInterval = dashInterval;

        sampleStrokeWidth = 8f;
        sampleDashInterval = dashInterval;

        isRotate = true;
    }

    @Override
    protected float getStepInterval(float sw, float di) {
        // Width 10, density 2 and interval 100 give 20 px, so the 10 px wide rectangles leave 10
        // px gaps.
        return 0.5f*sw*density*(1f+di/100f);
    }

    @Override
    protected Path getShapePath(float sw) {
        Path path = new Path();
        path.addRect(-0.25f*sw, -0.5f*sw, 0.25f*sw, 0.5f*sw, Path.Direction.CW);
        return path;
    }
}
