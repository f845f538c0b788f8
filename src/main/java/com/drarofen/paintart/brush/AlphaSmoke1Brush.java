/*
 * Black, faint smoke brush derived from AlphaHair2Brush with random rotation and scaling. Widths
 * run from 30 to 100 in steps of 1, default 50. It supplies its own sample gesture and a spacing
 * that grows linearly with width.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Color;

public class AlphaSmoke1Brush extends AlphaHair2Brush {
    public AlphaSmoke1Brush(Context context) {
        super(context);
        brushName = "AlphaSmoke1Brush";
        isRandomRotate = true;
        isRandomScale = true;
        minRandomScale = 70;
        baseAlpha = 70;
        strokeWidth = defaultStrokeWidth = 50;
        strokeWidthMin = 30;
        strokeWidthMax = 100;
        strokeWidthUnit = 1;
        defaultColors = new int[]{Color.BLACK};
        colors = new int[]{Color.BLACK};
        sampleStrokeWidth = 30f;
    }

    @Override
    protected float[][] getSampleTouch(int sampleWidth, int sampleHeight) {
        // Four touches along the sample's diagonal, from 30% to 65% of each side, all at pressure
        // 0.5; getSampleBitmap sends the first as a down event and the rest as moves.
        float[][] sampleTouch = new float[4][];
        sampleTouch[0] = new float[]{sampleWidth * 0.3f, sampleHeight * 0.3f, 0.5f};
        sampleTouch[1] = new float[]{sampleWidth * 0.4f, sampleHeight * 0.4f, 0.5f};
        sampleTouch[2] = new float[]{sampleWidth * 0.5f, sampleHeight * 0.5f, 0.5f};
        sampleTouch[3] = new float[]{sampleWidth * 0.65f, sampleHeight * 0.65f, 0.5f};
        return sampleTouch;
    }

    @Override
    protected float getStepInterval(float strokeWidth) {
        // Linear rather than square-root spacing: width 50 at density 2 puts stamps 30 px apart,
        // so each stamp overlaps the next heavily.
        return strokeWidth * density * 0.3f;
    }
}
