/*
 * Flower brush whose petal has a randomly ragged top edge and a randomly scalloped dark overlay,
 * both rebuilt from fresh unseeded Random instances on every getShapePath call. Both outlines
 * share the same left side, from the base at (0, highVal) up to (-0.9 wideVal, -0.5 highVal). Each
 * then walks rightward in random steps to x 0.9 wideVal and curves back to the base. The
 * constructor sets a nine-colour palette, a dark overlay at darkColorRate 0.8 and rotation limited
 * to randomRotateRange 30.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

import java.util.Random;

public class ColorfulFlower2Brush extends ColorfulNature2Brush {

    public ColorfulFlower2Brush(Context context) {
        super(context);
        brushName = "ColorfulFlower2Brush";
        isRandomRotate = true;
        isRandomShape = true;
        isAddDark = true;
        randomRotateRange = 30;
        darkColorRate = 0.8f;
        strokeWidth = 40f;
        defaultStrokeWidth = 40f;
        dashInterval = 40f;
        defaultDashInterval = 40f;
        discDeviation = 0f;
        defaultDiscDeviation = 0f;
        discLength = 0f;
        defaultDiscLength = 0f;
        itemQuantity = 3f;
        defaultItemQuantity = 3f;
        itemQuantityMin = 1f;
        shapeRate = 0f;
        defaultShapeRate = 0f;
        shadowRate = 10f;
        defaultShadowRate = 10f;
        defaultColors = new int[]{0xFFED1C24, 0xFFA349A4, 0xFFFFF200, 0xFFFF7FBF, 0xFFFFFFFF, 0xFFFF7F27, 0xFFFFC1E0, 0xFFC8BFE7, 0xFFEFE4B0};
        colors = new int[]{0xFFED1C24, 0xFFA349A4, 0xFFFFF200, 0xFFFF7FBF, 0xFFFFFFFF, 0xFFFF7F27, 0xFFFFC1E0, 0xFFC8BFE7, 0xFFEFE4B0};

        sampleStrokeWidth = 20f;
        sampleDashInterval = 7f;
        sampleDiscDeviation = 0f;
        sampleDiscLength = 0f;
        sampleItemQuantity = 2f;
        sampleShapeRate = 0f;
        sampleColors = new int[]{0xFF808080, 0xFFB0B0B0};
    }

    @Override
    protected void getShapePath(Path path, Path pathDark, float strokeWidth) {
        float highVal = 0.5f * density * strokeWidth;
        float wideVal = 0.5f * density * strokeWidth;

        Random random = new Random();
        float scaleX = 1.0f * density;
        float scaleY = 1.0f * density;

        path.reset();
        path.moveTo(0, 1f * highVal);
        path.quadTo(-0.9f * wideVal, 1.0f * highVal,
                -0.9f * wideVal, -0.5f * highVal);
        // quadY1 carries the end height of each step into the next. With strokeWidth 0 the start
        // and end x are both 0, so the loop does not run.
        float quadY1 = -0.5f * highVal;
        // Petal edge made of random steps from left to right
        for (float i = -0.9f * wideVal; i < 0.9f * wideVal; ) {
            float yMin = -0.3f * highVal;
            float yMax = -1.0f * highVal;
            // (nextInt(3) + 2) / 5 is 0.4, 0.6 or 0.8. So topY lies that fraction of the way from
            // quadY1 toward -highVal, and toY1 that fraction toward -0.3 highVal. For example,
            // highVal 20 and quadY1 -10 with fractions 0.6 and 0.4 give topY -16 and toY1 -8.4.
            float topY = (random.nextInt(3) + 2) / 5f * (yMax - quadY1) + quadY1;
            float toY1 = (random.nextInt(3) + 2) / 5f * (yMin - quadY1) + quadY1;
            // Steps are 0.2 to 0.8 wideVal. A step that would pass 0.8 wideVal is cut to reach 0.9
            // wideVal at height -0.5 highVal, the same height the left side stopped at, so the
            // edge ends level with its start.
            float stepX = (random.nextInt(7) + 2) * 0.1f * wideVal;
            if (i + stepX > 0.8f * wideVal) {
                stepX = 0.9f * wideVal - i;
                toY1 = -0.5f * highVal;
            }
            // When the step ends below its peak, it is drawn as a bump that peaks at topY in the
            // step's middle. With i -18, stepX 8 and the heights above, that is a flat top at
            // (-14,-16), then a drop to (-10,-8.4).
            if (toY1 > topY) {
                path.quadTo(0.2f * stepX + i, topY, 0.5f * stepX + i, topY);
                path.quadTo(i + 0.8f * stepX, topY, 1.0f * stepX + i, toY1);
            } else {
                float toX1 = i + stepX;
                path.quadTo(toX1, quadY1, toX1, toY1);
            }
            i += stepX;
            quadY1 = toY1;
        }
        path.quadTo(0.9f * wideVal, 1.0f * highVal,
                0 * wideVal, 1f * highVal);

        pathDark.reset();
        Random randomDark = new Random();
        pathDark.moveTo(0, 1f * highVal);
        pathDark.quadTo(-0.9f * wideVal, 1.0f * highVal,
                -0.9f * wideVal, -0.5f * highVal);
        float darkY = 0.5f * highVal;
        float stepLimit = 0.5f * wideVal;
        // The overlay uses shorter steps of 0.2 to 0.6 wideVal. Each is a curve pulled toward y
        // highVal that ends at darkY 0.5 highVal, in the lower half. Once a step would pass 0.5
        // wideVal, it is stretched to 0.9 wideVal and ends at -0.5 highVal to meet the petal's
        // right shoulder.
        for (float i = -0.9f * wideVal; i < 0.9f * wideVal; ) {
            float stepX = (randomDark.nextInt(5) + 2) * 0.1f * wideVal;
            if (i + stepX > stepLimit) {
                stepX = 0.9f * wideVal - i;
                darkY = -0.5f * highVal;
            }
            i += stepX;
            pathDark.quadTo(i * 0.8f, 1.0f * highVal, i, darkY);
        }
        pathDark.quadTo(0.9f * wideVal, 1.0f * highVal,
                0 * wideVal, 1f * highVal);
    }
}
