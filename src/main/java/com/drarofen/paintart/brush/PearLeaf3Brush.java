/*
 * Builds a notched leaf outline for a brush that otherwise behaves like PearLeaf2Brush, including
 * its diagonal sample touches. After the solid outline, two curved edges are passed through
 * getDiscretePath and appended to the same Path. Each stamp therefore carries the outline plus
 * those extra strokes.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class PearLeaf3Brush extends PearLeaf2Brush {

    public PearLeaf3Brush(Context cntxt) {
        super(cntxt);

        brushName = "PearLeaf3Brush";

        randomRotateMin = 45;
        // This allows a wider random rotation than PearLeaf2Brush's upper bound of 115.
        randomRotateMax = 135;

        int[] dfColors = {0xFFFBC02D, 0xFFFDD835, 0xFFFFEB3B, 0xFFCDDC39, 0xFFC0CA33,
                0xFFAFB42B, 0xFF8BC34A, 0xFF7CB342, 0xFF689F38};
        defaultColors = dfColors;
        colors = defaultColors.clone();

    }

    @Override
    protected void getShapePath(Path path, DrawMode drawMode) {
        float sw = ((drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth)*density;
        sw = sw * 0.5f;

        path.reset();
        path.moveTo(-0.95f * sw, -0.015f * sw);
        path.quadTo(-0.6f * sw, -0.115f * sw, -0.2f * sw, -0.015f * sw);
        path.quadTo(0.0f * sw, -0.1f * sw, 0.0f * sw, -0.4f * sw);

        path.quadTo(0.0f * sw, -0.8f * sw, 0.1f * sw, -0.9f * sw);

        path.quadTo(0.1f * sw, -0.95f * sw, 0.25f * sw, -0.95f * sw);
        // Straight segments cut a V notch into the tip: out to x 0.9, back in to 0.5 on the axis,
        // then out again.
        path.lineTo(0.9f * sw, -0.1f * sw);
        path.lineTo(0.5f * sw, 0.0f * sw);
        path.lineTo(0.9f * sw, 0.1f * sw);
        path.lineTo(0.25f * sw, 0.95f * sw);
        path.quadTo(0.1f * sw, 0.95f * sw, 0.1f * sw, 0.9f * sw);
        path.quadTo(0.0f * sw, 0.8f * sw, 0.0f * sw, 0.4f * sw);
        path.quadTo(0.0f * sw, 0.1f * sw, -0.2f * sw, 0.015f * sw);
        path.quadTo(-0.6f * sw, -0.085f * sw, -0.95f * sw, 0.015f * sw);
        path.quadTo(-1.0f * sw, 0.015f * sw, -1.0f * sw, 0.0f * sw);
        path.quadTo(-1.0f * sw, -0.015f * sw, -0.95f * sw, -0.015f * sw);

        // path1 holds each edge curve and path2 receives getDiscretePath's result; both are reused
        // for the lower edge.
        Path path1 = new Path(); // 中線
        Path path2 = new Path(); // 破線
        path1.moveTo(0.25f*sw, -0.95f*sw);
        path1.quadTo(0.8f*sw, -0.85f*sw, 0.9f*sw, -0.1f*sw);
        getDiscretePath(path2, path1, 0.1f*sw, 0.1f*sw);
        path.addPath(path2);

        // Clearing path1 keeps the lower edge from continuing the upper curve in the same contour.
        path1.reset();
        path1.moveTo(0.9f*sw, 0.1f*sw);
        path1.quadTo(0.8f*sw, 0.85f*sw, 0.25f*sw, 0.95f*sw);
        getDiscretePath(path2, path1, 0.1f*sw, 0.1f*sw);
        path.addPath(path2);

        path.close();

        shapePath = path;
    }


}
