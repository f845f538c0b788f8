/*
 * Single-petal flower brush on ColorfulNature2Brush, with rotation over 360 degrees, no dark
 * overlay and a pink palette. The constructor sets the live values, their default copies and the
 * preview values. getShapePath then traces one closed-looking petal outline scaled by density and
 * strokeWidth.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class ColorfulFlower1Brush extends ColorfulNature2Brush {

    public ColorfulFlower1Brush(Context context) {
        super(context);
        brushName = "ColorfulFlower1Brush";
        isRandomRotate = true;
        isAddDark = false;
        randomRotateRange = 360;
        strokeWidth = 30f;
        defaultStrokeWidth = 30f;
        dashInterval = 30f;
        defaultDashInterval = 30f;
        discDeviation = 0f;
        defaultDiscDeviation = 0f;
        discLength = 0f;
        defaultDiscLength = 0f;
        itemQuantity = 2f;
        defaultItemQuantity = 2f;
        itemQuantityMin = 1f;
        shapeRate = 0f;
        defaultShapeRate = 0f;
        shadowRate = 0f;
        defaultShadowRate = 0f;
        // colors and defaultColors hold the same nine shades but as two separate arrays, so
        // changing an entry of colors leaves defaultColors unchanged.
        defaultColors = new int[]{0xFFFCE4EC, 0xFFF8BBD0, 0xFFF48FB1, 0xFFF06292, 0xFFEC407A, 0xFFE91E63, 0xFFD81B60, 0xFFC2185B, 0xFFAD1457};
        colors = new int[]{0xFFFCE4EC, 0xFFF8BBD0, 0xFFF48FB1, 0xFFF06292, 0xFFEC407A, 0xFFE91E63, 0xFFD81B60, 0xFFC2185B, 0xFFAD1457};

        sampleStrokeWidth = 12f;
        sampleDashInterval = 3f;
        sampleDiscDeviation = 0f;
        sampleDiscLength = 0f;
        sampleItemQuantity = 2f;
        sampleShapeRate = 10f;
        sampleColors = new int[]{0xFF808080, 0xFFB0B0B0};
    }

    @Override
    protected void getShapePath(Path path, Path pathDark, float strokeWidth) {
        float wideVal = 0.5f * density * strokeWidth;
        float highVal = 0.5f * density * strokeWidth;

        path.reset();
        path.moveTo(0, 1f * highVal);
        path.quadTo(-1.5f * wideVal, 0f * highVal,
                -0.4f * wideVal, -1f * highVal);
        path.quadTo(0f * wideVal, -1f * highVal,
                0f * wideVal, -0.4f * highVal);

        path.quadTo(0f * wideVal, -1f * highVal,
                0.4f * wideVal, -1f * highVal);
        path.quadTo(1.5f * wideVal, 0f,
                0 * wideVal, 1f * highVal);

        pathDark.reset();
    }
}
