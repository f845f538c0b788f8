/*
 * Draws a four-petal flower stamp: paths[0] gets four identical wide petals a quarter turn apart
 * and paths[1] a small centre disc, both roughened more coarsely than in the parent. Petal widths
 * are fixed rather than random, and stamping, rotation and blur come from the inherited classes.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public class MultiPaintFlower3Brush extends MultiPaintFlower1Brush {

    public MultiPaintFlower3Brush(Context context) {
        super(context);

        brushName = "MultiPaintFlower3Brush";

        defaultColors = new int[]{0xffc8bfe7, 0xffefe4b0};
        colors = new int[]{0xffc8bfe7, 0xffefe4b0};

        sampleColors = new int[]{0xffc0c0c0, 0xff707070};

    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {

        float strokeWidth = this.strokeWidth;
        if (drawMode == DrawMode.SAMPLE) {
            strokeWidth = sampleStrokeWidth;
        }

        //花弁
        float radius = (float) (density * strokeWidth * Math.PI);
        float division = 4f;//線全周を4分割して花弁幅の基準にする。
        float unitRadius = radius / division;
        float dRadius = density * strokeWidth * 0.5f;
        float discDev = density * strokeWidth * 0.02f;//discrete分割のばらつき幅
        float discDiv = density * strokeWidth * 0.05f;//discrete分割の分割幅
        Matrix matrix = new Matrix();
        Path pathWork = new Path();
        Path pathDst = new Path();
        paths[0].reset();
        // 360 × unitRadius / radius is always 90 degrees, so four petals close the ring.
        for (int i = 0; i < 4; i++) {
            float wPx = unitRadius;
            // Petal half-width is 2.5 × 0.1 × unit; at width 50 and density 2 the unit is about
            // 78.5 px, giving about 19.6 px, with a length of 50 px.
            wPx *= 0.1f;
            pathWork.reset();
            pathWork.moveTo(0, 0);
            pathWork.quadTo(-wPx * 1.5f, -0.2f * dRadius, -wPx * 2.5f, -0.5f * dRadius);
            pathWork.quadTo(-wPx * 2.5f, -0.8f * dRadius, 0, -1f * dRadius);
            pathWork.quadTo(wPx * 2.5f, -0.8f * dRadius, wPx * 2.5f, -0.5f * dRadius);
            pathWork.quadTo(wPx * 1.5f, -0.2f * dRadius, 0, 0);
            getDiscretePath(pathDst, pathWork, discDev, discDiv);
            paths[0].addPath(pathDst);
            matrix.setRotate(360f * unitRadius / radius, 0, 0);
            paths[0].transform(matrix);
        }

        pathWork.reset();
        // Centre disc of radius 0.1 × width (10 px at width 50 and density 2), roughened at 1% of
        // the width.
        float rad = 0.1f * strokeWidth * density;
        float discDevB = 0.01f * strokeWidth * density;
        float discDivB = 0.01f * strokeWidth * density;
        pathWork.addCircle(0, 0, rad, Path.Direction.CW);
        getDiscretePath(paths[1], pathWork, discDevB, discDivB);

    }
}
