/*
 * Stamps a single petal shape with random rotation over the full circle, cycling two shades from a
 * nine-entry pink palette, with no shadow. Only the defaults and getShapePath differ from the
 * inherited drawing. In sample mode it uses two grey shades and sampleShapeRate 10.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class DiscreteColorfulFlower1Brush extends DiscreteColorfulNature2Brush {

    public DiscreteColorfulFlower1Brush(Context context) {
        super(context);
        brushName = "DiscreteColorfulFlower1Brush";

        isRandomRotate = true;
        isAddDark = false;
        randomRotateRange = 360;

        strokeWidth = 40;
        defaultStrokeWidth = 40;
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
        shadowRate = 0;
        defaultShadowRate = 0;

        // Nine colours, the same count as DiscreteColorfulCircleBrush's arrays, so item indices up
        // to 8 stay inside the array.
        defaultColors = new int[] { 0xFFFCE4EC, 0xFFF8BBD0, 0xFFF48FB1, 0xFFF06292, 0xFFEC407A, 0xFFE91E63, 0xFFD81B60, 0xFFC2185B, 0xFFAD1457};
        colors = new int[] { 0xFFFCE4EC, 0xFFF8BBD0, 0xFFF48FB1, 0xFFF06292, 0xFFEC407A, 0xFFE91E63, 0xFFD81B60, 0xFFC2185B, 0xFFAD1457};

        sampleStrokeWidth = 16 * sampleSizeRatio;
        sampleDashInterval = 3 * sampleSizeRatio;
        sampleDiscDeviation = 0;
        sampleDiscLength = 0;
        sampleItemQuantity = 2;
        sampleShapeRate = 10;
        sampleColors = new int[] {0xFF808080, 0xFFB0B0B0};
    }

    /**
     * The petal starts at its tip (0, r) and sweeps through a control point at -1.5r out to a lobe
     * at (-0.4r, -r). It dips to a notch at (0, -0.4r), then mirrors on the right and returns to
     * the tip. r is half the width in pixels, and darkPath is emptied.
     */
    @Override
    protected void getShapePath(Path shapePath, Path darkPath, float sw) {
        sw *= density;
        float r = 0.5f * sw;
        shapePath.reset();

        shapePath.moveTo(0, 1.0f * r);
        shapePath.quadTo(-1.5f* r,0 * r, -0.4f * r, -1.0f * r);
        shapePath.quadTo(0 , -1.0f * r, 0 , -0.4f * r);
        shapePath.quadTo(0 , -1.0f * r, 0.4f * r, -1.0f * r);
        shapePath.quadTo( 1.5f* r, 0 * r, 0, 1.0f * r);

        darkPath.reset();
    }

}
