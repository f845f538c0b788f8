/*
 * Supplies wave segments to the parent brush. getDrawPaths rebuilds two curves spanning one
 * interval: one arches upward and the other arches downward, each by half the discrete value.
 * Sample mode uses the sample values in place of the current settings, and both values are scaled
 * by density.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class BorderWave1Brush extends BorderCloud1Brush {
    protected Path linePath;
    protected Path drawPath;

    public BorderWave1Brush(Context context) {
        super(context);
        brushName = "BorderWave1Brush";
        // getDrawPaths writes into indices 0 and 1, so this array must hold two Paths before it is
        // called.
        drawPaths = new Path[]{new Path(), new Path()};

        interval = 10.0f;
        defaultInterval = 10.0f;
        sampleDiscrete = 6.0f;
        sampleInterval = 6.0f;
    }

    @Override
    protected void getDrawPaths(Path[] drawPaths, DrawMode drawMode) {
        float _discrete = ((drawMode == DrawMode.SAMPLE)? sampleDiscrete: discrete)*density;
        float _interval = ((drawMode == DrawMode.SAMPLE)? sampleInterval: interval)*density;

        drawPaths[0].reset();
        drawPaths[0].moveTo(0.0f, 0.0f);
        // Each half is a quadratic curve peaking at mid-interval. With interval 10, discrete 6 and
        // density 1, the curve runs from (0,0) through (5,-3) to (10,0), with control points at x
        // 2 and 8.
        drawPaths[0].quadTo(_interval*0.2f, -_discrete*0.5f, _interval*0.5f, -_discrete*0.5f);
        drawPaths[0].quadTo(_interval*0.8f, -_discrete*0.5f, _interval*1.0f, 0.0f);

        drawPaths[1].reset();
        drawPaths[1].moveTo(0.0f, 0.0f);
        // The same curve mirrored below the axis. It peaks at (5,3) for the same values.
        drawPaths[1].quadTo(_interval*0.2f, _discrete*0.5f, _interval*0.5f, _discrete*0.5f);
        drawPaths[1].quadTo(_interval*0.8f, _discrete*0.5f, _interval*1.0f, 0.0f);
    }
}
