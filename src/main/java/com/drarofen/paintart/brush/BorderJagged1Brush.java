/*
 * Reuses the inherited brush but replaces its path builder, so that paths[0] holds one open
 * triangular tooth, using the sample settings in SAMPLE mode.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * ブラシ
 * ギザ1
 */

public class BorderJagged1Brush extends BorderCloud1Brush {
    protected Path drawPath, linePath;

    public BorderJagged1Brush(Context context) {
        super(context);

        brushName = "BorderJagged1Brush";
    }

    @Override
    protected void getDrawPaths(Path[] paths, DrawMode mode) {
        float discreteVal = (mode == DrawMode.SAMPLE ? sampleDiscrete : discrete) * density;
        float intervalVal = (mode == DrawMode.SAMPLE ? sampleInterval : interval) * density;

        paths[0].reset();
        paths[0].moveTo(0, 0);
        // Negative y puts the peak above the baseline; interval 10, discrete 5 and density 2 give
        // a tooth 20 px wide and 10 px high.
        paths[0].lineTo(intervalVal * 0.5f, discreteVal * -1f);
        paths[0].lineTo(intervalVal * 1f, 0);
    }
}
