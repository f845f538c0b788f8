/*
 * Configures AlphaBrush as a fainter, wider brush whose stamp is a cluster of small circles,
 * spaced by the square root of the width so wide strokes overlap more densely. All drawing still
 * goes through the inherited draw and drawPathBitmap; only the shape, spacing and defaults change.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

public class AlphaHair1Brush extends AlphaBrush {
    public AlphaHair1Brush(Context context) {
        super(context);
        brushName = "AlphaHair1Brush";

        isShapeBitmap = false;

        isFadeIn = true;
        isFadeOut = true;
        isRandomRotate = false;
        isAngleRotate = false;
        isRandomScale = false;

        baseAlpha = 50;

        strokeWidth = 30;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 10; // PX
        strokeWidthMax = 100.0f; // PX
        strokeWidthUnit = 1.0f;

        canBlurRadius = false;
        canBlurType = false;

        defaultColors = new int[] {Color.BLACK};
        colors = new int[] {Color.BLACK};

        sampleStrokeWidth = 15.0f;
    }

    @Override
    protected void getShapePath(Path path, DrawMode drawMode) {
        // Eleven circles sit around the origin at fractions of the drawn width, each reaching at
        // most half a width out. For example, width 30 at density 1 puts the first circle at (−9,
        // −10.5) with radius 4.5.
        float paintStrokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth : this.strokeWidth;
        float strokeWidth = paintStrokeWidth * this.density;

        path.reset();
        float oneStrokeWidth = strokeWidth;
        path.addCircle(-oneStrokeWidth * 0.30f, -oneStrokeWidth * 0.35f, oneStrokeWidth * 0.15f, Path.Direction.CW);
        path.addCircle( oneStrokeWidth * 0.30f, -oneStrokeWidth * 0.40f, oneStrokeWidth * 0.10f, Path.Direction.CW);

        path.addCircle(-oneStrokeWidth * 0.20f, -oneStrokeWidth * 0.20f, oneStrokeWidth * 0.10f, Path.Direction.CW);
        path.addCircle( oneStrokeWidth * 0.10f, -oneStrokeWidth * 0.20f, oneStrokeWidth * 0.10f, Path.Direction.CW);
        path.addCircle( oneStrokeWidth * 0.40f, -oneStrokeWidth * 0.20f, oneStrokeWidth * 0.10f, Path.Direction.CW);

        path.addCircle(-oneStrokeWidth * 0.30f,  0.00f,                oneStrokeWidth * 0.20f, Path.Direction.CW);
        path.addCircle( 0.00f,                   0.00f,                oneStrokeWidth * 0.10f, Path.Direction.CW);
        path.addCircle( oneStrokeWidth * 0.30f,  0.00f,                oneStrokeWidth * 0.15f, Path.Direction.CW);

        path.addCircle(-oneStrokeWidth * 0.20f,  oneStrokeWidth*.20f,                oneStrokeWidth * 0.10f, Path.Direction.CW);

        path.addCircle( oneStrokeWidth * 0.20f,  oneStrokeWidth * 0.20f,  oneStrokeWidth * 0.10f, Path.Direction.CW);

        path.addCircle(0.0f,  oneStrokeWidth * 0.35f, oneStrokeWidth * 0.15f, Path.Direction.CW);
    }

    @Override
    protected float getStepInterval(float paintStrokeWidth) {
        // Example: width 30 at density 2 gives √30 × 2 × 0.5 ≈ 5.5 px, against 30 px from the base
        // formula; the result is never below 1 px.
        return Math.max(1.0f, (float)Math.sqrt(paintStrokeWidth) * this.density * 0.5f);
    }
}
