/*
 * Clover brush that keeps ColorfulLeaf1Brush's settings and drawing but replaces the shape with
 * three heart-shaped leaves around a shared centre and supplies its own preview stroke. The
 * constructor runs the parent first and then overwrites its values, so each value set here wins
 * over the parent's. getShapePath rebuilds both paths on every call and leaves pathDark empty.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public class ColorfulClover1Brush extends ColorfulLeaf1Brush {

    public ColorfulClover1Brush(Context context) {
        super(context);
        brushName = "ColorfulClover1Brush";
        isRandomRotate = true;
        isAddDark = false;
        randomRotateRange = 360;

        strokeWidth = 40f;
        defaultStrokeWidth = 40f;
        strokeWidthMax = 100f;
        dashInterval = 40f;
        defaultDashInterval = 40f;
        // Disc deviation, disc length and shape rate, and their defaults, are zeroed in place of
        // the parent's 30, 20 and 30.
        discDeviation = 0f;
        defaultDiscDeviation = 0f;
        discLength = 0f;
        defaultDiscLength = 0f;
        shapeRate = 0f;
        defaultShapeRate = 0f;

        sampleStrokeWidth = 20f;
        sampleDashInterval = 7f;
        sampleDiscDeviation = 0f;
        sampleDiscLength = 0f;
        sampleShapeRate = 0f;
    }

    @Override
    protected void getShapePath(Path path, Path pathDark, float strokeWidth) {
        float wideVal = 0.5f * density * strokeWidth;
        float highVal = 0.5f * density * strokeWidth;

        path.reset();
        // After each leaf the whole path built so far is turned 120 degrees about the origin, so
        // earlier leaves keep turning. After three passes the first leaf has turned a full 360 and
        // the three leaves sit 120 degrees apart.
        for (int i = 0; i < 3; i++) {
            path.moveTo(0,0);
            float quadX1 = -0.35f * wideVal;
            float quadY1 = -0.25f * highVal;
            float toX1 = -0.5f * wideVal;
            float toY1 = -0.6f * highVal;
            path.quadTo(quadX1, quadY1, toX1, toY1);
            float toX2 = -0.25f * wideVal;
            float toY2 = -1.0f * highVal;
            path.quadTo(toX1, toY2, toX2, toY2);
            float quadX3 = 0f;
            float quadY3 = -1.0f * highVal;
            float toX3 = 0f;
            float toY3 = -0.75f * highVal;
            path.quadTo(quadX3, quadY3, toX3, toY3);
            float quadX4 = 0.25f * wideVal;
            float toX4 = 0.5f * wideVal;
            float toY4 = -1.0f * highVal;
            path.quadTo(quadX3, quadY3, quadX4, quadY3);
            float quadX5 = 0.35f * wideVal;
            float toX5 = 0f;
            float toY5 = 0f;
            path.quadTo(toX4, toY4, toX4, toY1);
            path.quadTo(quadX5, quadY1, toX5, toY5);
            Matrix matrix = new Matrix();
            matrix.postRotate(120f,0f,0f);
            path.transform(matrix);
        }
        // pathDark stays empty, in line with isAddDark = false above.
        pathDark.reset();
    }

    @Override
    protected float[][] getSampleTouch(int sampleWidth, int sampleHeight) {
        float[][] sampleTouch = {{sampleWidth * 0.35f, sampleHeight * 0.35f, 0.5f},
                {sampleWidth * 0.5f, sampleHeight * 0.5f, 0.5f},
                {sampleWidth * 0.7f, sampleHeight * 0.7f, 0.5f}};
        return sampleTouch;
    }
}
