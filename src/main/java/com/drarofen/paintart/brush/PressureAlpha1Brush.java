/*
 * Uses Pressure1Brush's stroke walk but maps pressure to stamp opacity instead of size: each stamp
 * is the unscaled shape, with its alpha set from the width rate. Stamps are evenly spaced, and
 * with both fade flags off no lead-in or tail extension is added to the path.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PressureAlpha1Brush extends Pressure1Brush {

    public PressureAlpha1Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureAlpha1Brush";

        isInPressureFade = false;
        isOutPressureFade = false;
        isChangeInterval = false;

        strokeWidth = 30f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 10f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 2f;

        defaultColors = new int[] { 0xff00a2e8 };
        colors = new int[] { defaultColors[0] };

        sampleStrokeWidth = sampleSizeRatio * 20;
    }

    @Override
    protected float getStepInterval(float strokWidth) {
        // Spacing grows with the square root of the width: width 30 at density 2 gives (5.48 + 3)
        // * 0.4, about 3.39 pixels.
        return (float) ((Math.sqrt(strokWidth) + 3) * density * 0.2f);
    }

    @Override
    protected void drawShape(float calcWidthRate, Matrix scaledMatrix, Matrix matrix, Canvas canvas,
            float[] positionCache, float strokeWidth, Path shapePath, Path scaledPath, Paint paint) {
        // Alpha works out to calcWidthRate * 255 / (sqrt(width) + 5); width 30 at full rate gives
        // about 24, so wider brushes lay down fainter stamps.
        paint.setAlpha((int) ((calcWidthRate * 255f * 2) / (Math.sqrt(strokeWidth) + 5) * .5));

        canvas.save();
        canvas.setMatrix(matrix);
        canvas.translate(positionCache[0], positionCache[1]);
        canvas.drawPath(shapePath, paint);
        canvas.restore();
    }

    /**
     * Three points on a horizontal line through the middle of the preview.
     */
    @Override
    protected float[][] getSampleTouch(int w, int h) {
        float[][] points = new float[3][];

        points[0] = new float[] { w * .2f, h * .5f, 1 };
        points[1] = new float[] { w * .5f, h * .5f, 1 };
        points[2] = new float[] { w * .8f, h * .5f, 1 };

        return points;
    }
}
