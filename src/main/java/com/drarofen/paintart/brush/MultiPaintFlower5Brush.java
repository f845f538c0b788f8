/*
 * Draws a five-petal flower stamp in two colors: paths[0] holds the notched petals, and paths[1]
 * receives a curved center outline that is passed through getDiscretePath with small dev and
 * devLen values. Both paths are sized from the stroke width, or from sampleStrokeWidth in SAMPLE
 * mode, times density. The colors and the rest of the drawing come from MultiPaintFlower1Brush.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

// 花（背景色、2色）
public class MultiPaintFlower5Brush extends MultiPaintFlower1Brush {
    public MultiPaintFlower5Brush(Context context) {
        super(context);
        brushName = "MultiPaintFlower5Brush";

        //
        // 色設定
        //
        defaultColors = new int[]{0xFFFCE4EC, 0xFFEC407A};
        colors = new int[]{defaultColors[0], defaultColors[1]};
        sampleColors = new int[]{0xFFC0C0C0, 0xFF505050};
    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {
        float baseSize = (drawMode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;

        // step is a fifth of the circumference of a circle whose diameter is the scaled size, and
        // it sets each petal's width. For example, size 50 at density 2 gives step ≈ 62.8, so each
        // petal bulges about 31.4 px to either side, with len 50, dev 1 and devLen 5.
        float step = (float) (density * baseSize * Math.PI) / 5.0f;
        float len = baseSize * density * 0.5f;
        float dev = baseSize * density * 0.01f;
        float devLen = baseSize * density * 0.05f;

        //
        // 花びら形状（サイズ基準は strokeWidth）
        //
        Matrix matrix = new Matrix();
        paths[0].reset();
        Path path = new Path();
        for (int i = 0; i < 5; i++) {
            float stepHalf = step * 0.5f;

            // The scratch path is reset and reused, and addPath appends a copy of it. setRotate
            // replaces the matrix rather than adding to it, so each pass turns everything already
            // in paths[0] by exactly 72°. After five passes the petals sit 72° apart.
            path.reset();
            path.moveTo(0.0f, 0.0f);
            // The two inner curves meet at (0, -0.7 len), below the tips at -len, which cuts a
            // notch into each petal.
            path.quadTo(-stepHalf, -len * 0.6f, -stepHalf * 0.2f, -len * 1.0f);
            path.quadTo(0.0f, -len * 1.0f, 0.0f, -len * 0.7f);
            path.quadTo(0.0f, -len * 1.0f, stepHalf * 0.2f, -len * 1.0f);
            path.quadTo(stepHalf * 1.0f, -len * 0.6f, 0.0f, 0.0f);
            paths[0].addPath(path);
            matrix.setRotate(72.0f, 0.0f, 0.0f);
            paths[0].transform(matrix);
        }

        //
        // 花芯（サイズ基準は strokeWidth）
        //
        float radius = baseSize * density * 0.5f * 0.5f;
        float[][] trianglePoints = new float[5][2]; // 円周上の5つの点
        int startAngle = 126;
        // Reusing path here discards the last petal shape, which paths[0] already holds as a copy.
        path.reset();
        for (int i = 0; i < trianglePoints.length; i++) {
            // The points start at 126° and step by 72°. Because y is negated, angles run
            // counterclockwise on screen, and the third point (270°) lands straight below the
            // center. Every curve uses the origin as its control point, so the outline bows inward
            // between points.
            trianglePoints[i][0] = (float) (radius * Math.cos(Math.toRadians(startAngle)));
            trianglePoints[i][1] = (float) (radius * -Math.sin(Math.toRadians(startAngle)));
            startAngle += 72;
        }
        path.moveTo(trianglePoints[0][0], trianglePoints[0][1]);
        path.quadTo(0.0f, 0.0f, trianglePoints[1][0], trianglePoints[1][1]);
        path.quadTo(0.0f, 0.0f, trianglePoints[2][0], trianglePoints[2][1]);
        path.quadTo(0.0f, 0.0f, trianglePoints[3][0], trianglePoints[3][1]);
        path.quadTo(0.0f, 0.0f, trianglePoints[4][0], trianglePoints[4][1]);
        path.quadTo(0.0f, 0.0f, trianglePoints[0][0], trianglePoints[0][1]);

        //
        // 花芯条線詳細（サイズ基準は strokeWidth）
        //
        getDiscretePath(paths[1], path, dev, devLen);
    }
}
