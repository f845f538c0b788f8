/*
 * Stamps a three-leaf shape with random rotation over the full circle, cycling two colours, with
 * shadowRate 10. Placing, colouring and rotating come from the inherited drawing; only the
 * defaults and getShapePath change here.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public class DiscreteColorfulClover1Brush extends DiscreteColorfulNature2Brush {

    public DiscreteColorfulClover1Brush(Context context) {
        super(context);
        brushName = "DiscreteColorfulClover1Brush";

        isRandomRotate = true;
        isAddDark = false;
        randomRotateRange = 360;

        strokeWidth = 50;
        defaultStrokeWidth = 50;
        strokeWidthMax = 200;
        dashInterval = 30;
        defaultDashInterval = 30;
        dashIntervalMax = 200;
        discDeviation = 0;
        defaultDiscDeviation = 0;
        discDeviationMax = 200;
        discLength = 0;
        defaultDiscLength = 0;
        discLengthMax = 100;
        itemQuantity = 2;
        defaultItemQuantity = 2;
        itemQuantityMin = 1;
        shapeRate = 0;
        defaultShapeRate = 0;

        shadowRate = 10;
        defaultShadowRate = 10;

        sampleStrokeWidth = 25 * sampleSizeRatio;
        sampleDashInterval = 8 * sampleSizeRatio;
        sampleDiscDeviation = 0 * sampleSizeRatio;
        sampleDiscLength = 0 * sampleSizeRatio;
        sampleItemQuantity = 2;
        sampleShapeRate = 0;
        sampleColors = new int[] {0xFF505050, 0xFFA0A0A0};
    }

    /**
     * Each pass adds one leaf that grows upward from the origin to -r, with a notch at -0.75r, and
     * then rotates the whole path 120 degrees. After three passes the leaves sit 120 degrees apart
     * within radius r, half the width in pixels. darkPath is emptied, so a dark overlay would draw
     * nothing.
     */
    @Override
    protected void getShapePath(Path shapePath, Path darkPath, float sw) {
        sw *= density;
        float hw = 0.5f * sw;
        float r = hw;
        shapePath.reset();

        for (int i = 0; i < 3; i++) {
            shapePath.moveTo(0,0);
            shapePath.quadTo(-0.35f * hw,-0.25f * r,-0.50f * hw, -0.60f * r);
            shapePath.quadTo(-0.50f * hw,-1.0f * r,-0.25f * hw, -1.0f * r);
            shapePath.quadTo(0,-1.0f * r,0, -0.75f * r);
            shapePath.quadTo(0,-1.0f * r,0.25f * hw, -1.0f * r);
            shapePath.quadTo(0.50f * hw,-1.0f * r,0.50f * hw, -0.60f * r);
            shapePath.quadTo(0.35f * hw,-0.25f * r,0,0);

            Matrix m = new Matrix();
            m.postRotate(120f, 0f, 0f);
            shapePath.transform(m);
        }

        darkPath.reset();
    }

}
