/*
 * Reuses the random-circle scatter with bigger, varied circles in several colours. It raises size
 * to 30 (minimum 5) and density to 30, sets random scale to 50, and cycles 7 of the 9 stored
 * colours, one per circle. Sample previews use 13-sized circles in three greys.
 */
package com.drarofen.paintart.fill;

import android.content.Context;

/**
 * RandomCircle1を継承しているフィルの初期値
 */

public class RandomCircle2Fill extends RandomCircle1Fill {
    public RandomCircle2Fill(Context context) {
        super(context);

        fillName = "RandomCircle2Fill";

        isMultiColor = true;

        size = 30;
        defaultSize = 30;
        sizeMin = 5;
        interval = 30;
        defaultInterval = 30;

        randomScale = 50;
        defaultRandomScale = 50;

        canColorQuantity = true;
        // Cycling is turned on by canColorQuantity, so the parent's draw loop moves to the next of
        // these 7 colours after each circle. The last two array entries stay unused until the
        // quantity is raised.
        colorQuantity = 7;
        defaultColorQuantity = 7;

        canCommonTransparency = true;

        defaultColors = new int[]{
                0xFFED1C24,
                0xFFFF7F27,
                0xFFFFF200,
                0xFF22B14C,
                0xFF00A2E8,
                0xFF3F48CC,
                0xFFA349A4,
                0xFFFF7FBF,
                0xFF880015};
        colors = new int[]{
                0xFFED1C24,
                0xFFFF7F27,
                0xFFFFF200,
                0xFF22B14C,
                0xFF00A2E8,
                0xFF3F48CC,
                0xFFA349A4,
                0xFFFF7FBF,
                0xFF880015};

        //サンプル用の設定
        sampleSize = 13;
        sampleInterval = 30;
        sampleRandomScale = 30;
        sampleColorQuantity = 3;
        sampleColors = new int[]{0xFF303030, 0xFF808080, 0xFFC0C0C0};
    }
}
