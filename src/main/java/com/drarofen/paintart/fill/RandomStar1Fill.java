/*
 * Draws each shape as two concentric circles from separate paths and paints: an outer one of
 * radius 0.4 size with a blur of 0.2 size times width, and an inner one half as large with half
 * the blur, so each blur is half its circle's radius before the width factor.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

public class RandomStar1Fill extends RandomCircle1Fill {

    public RandomStar1Fill(Context context) {
        super(context);

        fillName = "RandomStar1Fill";

        isMultiColor = true;
        isMultiPath = true;

        size = 10f;
        defaultSize = size;

        sizeMin = 5f;

        randomScale = 50f;
        defaultRandomScale = randomScale;

        canBlurRadius = false;
        canBlurType = false;

        colors = new int[] { 0xFF00A2E8, 0xFFFFFFFF };
        defaultColors = colors.clone();

        sampleSize = 10f;
        sampleRandomScale = 50f;

        sampleColors = new int[] { 0xFF505050, 0xFFFFFFFF };
    }

    @Override
    protected void getShapePaths(Path[] paths, float size) {
        // Indexes 0 and 1 are used, so paths needs at least two entries; size 10 gives radii 4 and
        // 2.
        paths[0].reset();
        paths[0].addCircle(0f, 0f, size * 0.4f, Path.Direction.CW);

        paths[1].reset();
        paths[1].addCircle(0f, 0f, size * 0.2f, Path.Direction.CW);
    }

    @Override
    protected void setPaintsBlur(Paint[] paints, float size, float scale, int cIndex, float width) {

        paints[0].setMaskFilter(new BlurMaskFilter(size * 0.2f * width, BlurMaskFilter.Blur.NORMAL));
        paints[1].setMaskFilter(new BlurMaskFilter(size * 0.1f * width, BlurMaskFilter.Blur.NORMAL));
    }

}
