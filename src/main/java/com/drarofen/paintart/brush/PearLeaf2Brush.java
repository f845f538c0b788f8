/*
 * Defines a leaf-shaped brush that inherits its drawing behaviour from PearLeaf1Brush. It replaces
 * only the name, rotation range, colour palette, outline and sample touch points. getShapePath
 * writes the leaf outline into the caller's Path and also stores that Path in shapePath.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class PearLeaf2Brush extends PearLeaf1Brush {

    public PearLeaf2Brush(Context cntxt) {
        super(cntxt);

        brushName = "PearLeaf2Brush";

        // Random rotation runs from 45 to 115 here; PearLeaf3Brush widens the upper bound to 135.
        randomRotateMin = 45;
        randomRotateMax = 115;

        int[] dfColors = {0xFFE64A19, 0xFFF57C00, 0xFFFFA000, 0xFFFBC02D, 0xFFFDD835,
                0xFFCDDC39, 0xFFAFB42B, 0xFF8BC34A, 0xFF689F38};
        defaultColors = dfColors;
        // The array is cloned, so later changes to colors leave defaultColors unchanged.
        colors = defaultColors.clone();
    }

    @Override
    protected void getShapePath(Path path, DrawMode drawMode) {
        // The width is halved because the outline's coordinates run from -1 to 1 times sw, so the
        // leaf spans the full scaled width. For example, strokeWidth 20 at density 2 gives sw 20
        // and a leaf from x -20 to 20.
        float sw = ((drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth)*density;
        sw = sw * 0.5f;

        path.reset();
        path.moveTo(-0.95f * sw, -0.025f * sw);
        path.quadTo(-0.7f * sw, -0.055f * sw, -0.4f * sw, -0.025f * sw);
        path.quadTo(-0.6f * sw, -0.1f * sw, -0.8f * sw, -0.5f * sw);

        path.quadTo(-0.4f * sw, -0.4f * sw, -0.35f * sw, -0.25f * sw);
        path.quadTo(-0.5f * sw, -0.5f * sw, -0.25f * sw, -1.0f * sw);
        path.quadTo(0.0f * sw, -0.5f * sw, -0.15f * sw, -0.25f * sw);
        path.quadTo(-0.1f * sw, -0.6f * sw, 0.5f * sw, -0.9f * sw);
        path.quadTo(0.3f * sw, -0.2f * sw, 0.0f * sw, -0.1f * sw);
        path.quadTo(0.4f * sw, -0.4f * sw, 1.0f * sw, 0.0f * sw);
        path.quadTo(0.4f * sw, 0.4f * sw, 0.0f * sw, 0.1f * sw);
        path.quadTo(0.3f * sw, 0.2f * sw, 0.5f * sw, 0.9f * sw);
        path.quadTo(-0.1f * sw, 0.6f * sw, -0.15f * sw, 0.25f * sw);
        path.quadTo(0.0f * sw, 0.5f * sw, -0.25f * sw, 1.0f * sw);
        path.quadTo(-0.5f * sw, 0.5f * sw, -0.35f * sw, 0.25f * sw);
        path.quadTo(-0.4f * sw, 0.4f * sw, -0.8f * sw, 0.5f * sw);
        path.quadTo(-0.6f * sw, 0.1f * sw, -0.4f * sw, 0.025f * sw);
        path.quadTo(-0.7f * sw, -0.005f * sw, -0.95f * sw, 0.025f * sw);
        // These two curves round off the stem end at x = -1 and return to the starting point.
        path.quadTo(-1.0f * sw, 0.025f * sw, -1.0f * sw, 0.0f * sw);
        path.quadTo(-1.0f * sw, -0.025f * sw, -0.95f * sw, -0.025f * sw);
        path.close();

        shapePath = path;
    }

    @Override
    protected float[][] getSampleTouch(int w, int h) {
        // The three sample points lie on the diagonal. For example, w 200 and h 100 give (60,30),
        // (100,50) and (160,80).
        return new float[][]{
                {0.3f*w, 0.3f*h, 0.5f},
                {0.5f*w, 0.5f*h, 0.5f},
                {0.8f*w, 0.8f*h, 0.5f}
        };
    }
}
