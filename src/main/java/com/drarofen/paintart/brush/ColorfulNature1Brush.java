/*
 * Configures a multicoloured brush on ColorfulCircleBrush without overriding any drawing. It sets
 * isCustomPaint, turns off random rotation and the dark overlay, and sets canShadowRate with
 * shadowRate 0. It gives stroke width, disc deviation and disc length their minimum, maximum and
 * step units. colors and defaultColors are separate arrays holding the same nine colours, and the
 * preview uses three greys at smaller sizes.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

public class ColorfulNature1Brush extends ColorfulCircleBrush {

    public ColorfulNature1Brush(Context context) {
        super(context);
        brushName = "ColorfulNature1Brush";
        isCustomPaint = true;
        isRandomRotate = false;
        isAddDark = false;

        strokeWidth = 15f;
        defaultStrokeWidth = 15f;
        strokeWidthMin = 5f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 1f;
        dashInterval = 8f;
        defaultDashInterval = 8f;
        discDeviation = 30f;
        defaultDiscDeviation = 30f;
        discDeviationMin = 0f;
        discDeviationMax = 100f;
        discDeviationUnit = 1f;
        discLength = 5f;
        defaultDiscLength = 5f;
        discLengthMin = 0f;
        discLengthMax = 50f;
        discLengthUnit = 1f;
        itemQuantity = 3f;
        defaultItemQuantity = 3f;
        shapeRate = 0f;
        defaultShapeRate = 0f;
        canShadowRate = true;
        shadowRate = 0f;
        defaultShadowRate = 0f;
        defaultColors = new int[]{0xFF22B14C, 0xFFB5E61D, 0xFFFFF200, 0xFFFFC90E, 0xFFFF7F27,
                0xFFB97A57, 0xFF880015, 0xFFED1C24, 0xFFFFC6C6};
        colors = new int[]{0xFF22B14C, 0xFFB5E61D, 0xFFFFF200, 0xFFFFC90E, 0xFFFF7F27,
                0xFFB97A57, 0xFF880015, 0xFFED1C24, 0xFFFFC6C6};
        sampleStrokeWidth = 10f;
        sampleDiscDeviation = 20f;
        sampleDiscLength = 3f;
        sampleDashInterval = 5f;
        sampleItemQuantity = 3f;
        sampleShapeRate = 0f;
        sampleColors = new int[]{0xFF303030, 0xFF808080, 0xFFC0C0C0};
    }
}
