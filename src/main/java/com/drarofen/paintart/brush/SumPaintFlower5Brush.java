/*
 * Draws a five-leaf flower stamp. paths[0] holds five leaves with notched tips around the origin,
 * and paths[1] holds a five-pointed centre whose outline is passed through getDiscretePath. Sizes
 * scale with stroke width and density, and the two colors pair with the two paths by index.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public class SumPaintFlower5Brush extends SumPaintFlower1Brush {
    public SumPaintFlower5Brush(Context context) {
        super(context);
        brushName = "SumPaintFlower5Brush";
        defaultColors = new int[] {0xfffce4ec, 0xffec407a};
        colors = new int[] {0xfffce4ec, 0xffec407a};
        sampleColors = new int[] {0xffc0c0c0, 0xff505050};
    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {
        float strokeWidth = (drawMode == DrawMode.SAMPLE) ? sampleStrokeWidth : this.strokeWidth;

        int numLeaves = 5;
        // Each leaf gets a fifth of the circumference of a circle whose diameter is the stroke
        // width. With strokeWidth 40 at density 1, space ≈ 25.1, w ≈ 12.6 and h = 20.
        float space = density * strokeWidth * (float)Math.PI / numLeaves;
        float w = space * 0.5f;
        float h = density * strokeWidth * 0.5f;
        float devSize = density * strokeWidth * 0.01f;
        float marginMax = density * strokeWidth * 0.05f;

        Matrix matrix = new Matrix();

        paths[0].reset();
        Path leafPath = new Path();
        // Each leaf is added and then the accumulated path is turned 72°, so after five passes the
        // leaves sit at 72°, 144°, 216°, 288° and 360°, evenly spaced.
        for (int time = 0; time < 5; time++) {
            leafPath.reset();
            leafPath.moveTo(0, 0);
            leafPath.quadTo(-w * 1.0f, -h * 0.6f, -w * 0.2f, -h * 1.0f);
            // The two middle curves dip back to 0.7 h on the axis, cutting a notch into the leaf
            // tip.
            leafPath.quadTo(w * 0.0f, -h * 1.0f, w * 0.0f, -h * 0.7f);
            leafPath.quadTo(w * 0.0f, -h * 1.0f, w * 0.2f, -h * 1.0f);
            leafPath.quadTo(w * 1.0f, -h * 0.6f, 0, 0);

            paths[0].addPath(leafPath);
            matrix.setRotate(360f / numLeaves, 0, 0);
            paths[0].transform(matrix);
        }

        float numPoint = 5;
        float radius = density * strokeWidth * 0.25f;
        float[][] xys = new float[5][2];
        // Centre points sit at a radius of a quarter stroke width, on angles 126°, 198°, 270°,
        // 342° and 414°. The float 72 step is cast back to int by +=. y is negated, so angles run
        // counterclockwise on screen and 270° lands straight below the centre.
        int angle = 126;
        for (int index = 0; index < xys.length; index++) {
            xys[index][0] = (float)(radius * Math.cos(Math.toRadians(angle)));
            xys[index][1] = (float)(radius * -Math.sin(Math.toRadians(angle)));
            angle += 360 / numPoint;
        }

        leafPath.reset();
        leafPath.moveTo(xys[0][0], xys[0][1]);
        // Every curve uses the origin as its control point, so the sides bow inward and the
        // outline becomes a star with rounded inner corners.
        leafPath.quadTo(0, 0, xys[1][0], xys[1][1]);
        leafPath.quadTo(0, 0, xys[2][0], xys[2][1]);
        leafPath.quadTo(0, 0, xys[3][0], xys[3][1]);
        leafPath.quadTo(0, 0, xys[4][0], xys[4][1]);
        leafPath.quadTo(0, 0, xys[0][0], xys[0][1]);
        // The centre outline goes into paths[1] with a deviation of 1% and a margin of up to 5% of
        // the scaled stroke width.
        getDiscretePath(paths[1], leafPath, devSize, marginMax);
    }
}
