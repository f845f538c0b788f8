/*
 * Configures RandomCircle1Fill for randomly rotated stones with a nine-color palette, each shape
 * an ellipse centred on the origin that is wider than it is tall.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public class RandomStone1Fill extends RandomCircle1Fill {

    public RandomStone1Fill(Context context) {
        super(context);

        fillName = "RandomStone1Fill";

        isMultiColor = true;
        isRandomRotate = true;
        isRandomShape = false;

        size = 30f;
        defaultSize = size;

        sizeMin = 5f;

        interval = 50f;
        defaultInterval = interval;

        randomScale = 50f;
        defaultRandomScale = randomScale;

        canColorQuantity = true;

        // Nine matches the nine default colors, just as the sample quantity of 2 matches the two
        // sample colors.
        colorQuantity = 9f;
        defaultColorQuantity = colorQuantity;

        canCommonTransparency = true;

        colors = new int[] {
                0xFF505050, 0xFFA0A0A0, 0xFFD0D0D0, 0xFF37474F,
                0xFF607D8B, 0xFFB0BEC5, 0xFF4E342E, 0xFF795548, 0xFFBCAAA4,
        };

        defaultColors = colors.clone();

        sampleSize = 18f;

        sampleInterval = 50f;
        sampleRandomScale = 50f;

        sampleColorQuantity = 2f;

        sampleColors = new int[] { 0xFF808080, 0xFFB0B0B0, };
    }

    @Override
    protected void getShapePath(Path path, float s) {

        path.reset();

        float w = s * 1.2f;
        float h = s * 0.8f;
        // The ellipse is 1.2 s by 0.8 s: s = 30 spans -18..18 across and -12..12 down.
        path.addOval(new RectF(-w * 0.5f, -h * 0.5f, w * 0.5f, h * 0.5f), Path.Direction.CW);
    }
}
