/*
 * Leaf brush on ColorfulNature2Brush and the base of the clover and other leaf brushes here. The
 * constructor sets size, spacing, scatter, item count, shape rate, shadow rate and a two-grey
 * preview palette, with rotation over 360 degrees and a dark overlay at darkColorRate 0.9.
 * getShapePath splits one leaf along its diagonal into two closed halves, one half in path and the
 * other in pathDark.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class ColorfulLeaf1Brush extends ColorfulNature2Brush {

    public ColorfulLeaf1Brush(Context context) {
        super(context);
        brushName = "ColorfulLeaf1Brush";
        isRandomRotate = true;
        isAddDark = true;
        randomRotateRange = 360;
        darkColorRate = 0.9f;
        strokeWidth = 30f;
        defaultStrokeWidth = 30f;
        strokeWidthMin = 5f;
        dashInterval = 10f;
        defaultDashInterval = 10f;
        discDeviation = 30f;
        defaultDiscDeviation = 30f;
        discLength = 20f;
        defaultDiscLength = 20f;
        itemQuantity = 2f;
        defaultItemQuantity = 2f;
        itemQuantityMin = 1f;
        shapeRate = 30f;
        defaultShapeRate = 30f;
        shadowRate = 10f;
        defaultShadowRate = 10f;

        sampleStrokeWidth = 20f;
        sampleDiscDeviation = 20f;
        sampleDiscLength = 6f;
        sampleDashInterval = 5f;
        sampleItemQuantity = 2f;
        sampleShapeRate = 30f;
        sampleColors = new int[]{0xFF505050, 0xFFA0A0A0};
    }

    @Override
    protected void getShapePath(Path path, Path pathDark, float strokeWidth) {
        float wideVal = 0.5f * density * strokeWidth;
        float highVal = 0.5f * density * strokeWidth;

        path.reset();
        path.moveTo(-1.0f * wideVal, -1.0f * highVal);
        path.quadTo(-0.3f * wideVal, -1.2f * highVal, 0.3f * wideVal, -0.6f * highVal);
        path.quadTo(0.8f * wideVal, 0.0f * highVal, 1.0f * wideVal, 1.0f * highVal);
        path.lineTo(-1.0f * wideVal, -1.0f * highVal);
        path.close();

        pathDark.reset();
        pathDark.moveTo(-1.0f * wideVal, -1.0f * highVal);
        pathDark.quadTo(-1.2f * wideVal, -0.3f * highVal, -0.6f * wideVal, 0.3f * highVal);
        pathDark.quadTo(0.0f * wideVal, 0.8f * highVal, 1.0f * wideVal, 1.0f * highVal);
        pathDark.lineTo(-1.0f * wideVal, -1.0f * highVal);
        pathDark.close();
    }
}
