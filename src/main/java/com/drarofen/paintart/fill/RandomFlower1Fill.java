/*
 * Scatters two-lobed petal shapes with the random-circle scatter. Each petal gets a random turn
 * and a random scale, and the shapes cycle through the first colours of a nine-shade pink set,
 * three by default. Only the shape outline is replaced. Placement, count, blur and colour cycling
 * come from the parent's directPaint.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Path;

/**
 * 円集合ベース－花のフィル
 */

public class RandomFlower1Fill extends RandomCircle1Fill {
    public RandomFlower1Fill(Context context) {
        super(context);

        fillName = "RandomFlower1Fill";

        isMultiColor = true;

        isRandomRotate = true;

        size = 20;
        defaultSize = 20;
        sizeMin = 5;
        interval = 20;
        defaultInterval = 20;

        randomScale = 50;
        defaultRandomScale = 50;

        canColorQuantity = true;
        colorQuantity = 3;
        defaultColorQuantity = 3;

        canCommonTransparency = true;

        defaultColors = new int[]{
                0xFFFCE4EC,
                0xFFF8BBD0,
                0xFFF48FB1,
                0xFFF06292,
                0xFFEC407A,
                0xFFE91E63,
                0xFFD81B60,
                0xFFC2185B,
                0xFFAD1457};
        colors = new int[]{
                0xFFFCE4EC,
                0xFFF8BBD0,
                0xFFF48FB1,
                0xFFF06292,
                0xFFEC407A,
                0xFFE91E63,
                0xFFD81B60,
                0xFFC2185B,
                0xFFAD1457};

        //サンプル用の設定
        sampleSize = 13;
        sampleInterval = 30;
        sampleRandomScale = 50;
        sampleColorQuantity = 2;
        sampleColors = new int[]{0xFF808080, 0xFFB0B0B0};
    }

    @Override
    protected void getShapePath(Path path, float size) {
        path.reset();
        float hw = size * 0.5f;
        path.reset();
        // The outline starts at the bottom point (0, hw). It curves out left to (-0.4hw, -hw),
        // dips to a notch at (0, -0.4hw), rises to (0.4hw, -hw) and curves back to the start. For
        // size 20 the points are (0,10), (-4,-10), (0,-4), (4,-10).
        path.moveTo(0, hw);
        float fx = hw * 0.0f;
        float ftx = -hw * 0.4f;
        float ddx = -hw;

        path.quadTo(-hw * 1.5f, fx, ftx, ddx);
        path.quadTo(fx, ddx, fx, ftx);

        path.quadTo(fx, ddx, hw * 0.4f, ddx);
        path.quadTo(hw * 1.5f, fx, fx, hw);
    }
}
