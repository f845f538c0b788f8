/*
 * Configures AlphaBrush as a blur-capable brush that stamps the path from
 * Utils.getCommonShape1Path, with its own looping sample stroke and square-root stamp spacing.
 * With canBlurRadius on, draw applies a mask filter to every stamp, and the sample preview uses
 * the default blur radius and type.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;

public class AlphaShape1Brush extends AlphaBrush {
    public AlphaShape1Brush(Context context) {
        super(context);
        brushName = "AlphaShape1Brush";

        isShapeBitmap = false;

        isFadeIn = true;
        isFadeOut = true;
        isRandomRotate = false;
        isAngleRotate = false;
        isRandomScale = false;

        baseAlpha = 50;

        strokeWidth = 10;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1; // PX
        strokeWidthMax = 50.0f; // PX
        strokeWidthUnit = 1.0f;

        canBlurRadius = true;
        canBlurType = true;

        blurType = 0;
        defaultBlurType = 0;

        defaultColors = new int[] {Color.BLACK};
        colors = new int[] {Color.BLACK};

        sampleStrokeWidth = 4.0f;
    }

    @Override
    protected float[][] getSampleTouch(int width, int height) {
        // Ten points that curl down through the area and back up to the top right, each at
        // pressure 1.0.
        float[][] sampleTouch = {
                {width * 0.15f, height * 0.50f, 1.0f},
                {width * 0.40f, height * 0.20f, 1.0f},
                {width * 0.70f, height * 0.30f, 1.0f},
                {width * 0.60f, height * 0.60f, 1.0f},
                {width * 0.50f, height * 0.75f, 1.0f},
                {width * 0.40f, height * 0.80f, 1.0f},
                {width * 0.30f, height * 0.70f, 1.0f},
                {width * 0.35f, height * 0.60f, 1.0f},
                {width * 0.50f, height * 0.40f, 1.0f},
                {width * 0.85f, height * 0.20f, 1.0f}
        };

        return sampleTouch;
    }

    protected Bitmap getShapeBitmap() {

        return null;
    }

    @Override
    protected void getShapePath(Path path, DrawMode drawMode) {
        // The width is passed before density scaling, with the density handed over separately.
        float strokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth : this.strokeWidth;

        Utils.getCommonShape1Path(path, strokeWidth, this.density);
    }

    @Override
    protected float getStepInterval(float paintStrokeWidth) {

        // Spacing is half the square root of the drawn width: width 10 at density 2 gives √20 ×
        // 0.5 ≈ 2.2 px, and the sample width 4 at density 2 gives about 1.4 px.
        return (float)Math.sqrt(paintStrokeWidth * this.density) * 0.5f;
    }
}
