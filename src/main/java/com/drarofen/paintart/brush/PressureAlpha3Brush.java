/*
 * A soft round brush built on Pressure1Brush's walk: each stamp is five concentric translucent
 * circles, so opacity builds toward the center. It uses tight fixed spacing and fades only at the
 * end of the stroke.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PressureAlpha3Brush extends Pressure1Brush {

    public PressureAlpha3Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureAlpha3Brush";

        isInPressureFade = false;
        isOutPressureFade = true;
        isChangeAngle = true;
        isChangeInterval = false;

        strokeWidth = 10f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1f;
        strokeWidthMax = 50f;
        strokeWidthUnit = 1f;

        sampleStrokeWidth = sampleSizeRatio * 5;
    }

    @Override
    protected float getStepInterval(float strokWidth) {
        // Stamps are at least half a density pixel apart, otherwise a twentieth of the width;
        // width 10 at density 2 gives max(1, 1) = 1 pixel.
        return Math.max(density * .5f, strokWidth * density * .05f);
    }

    @Override
    protected void drawShape(float calcWidthRate, Matrix scaledMatrix, Matrix matrix, Canvas canvas,
            float[] positionCache, float strokeWidth, Path shapePath, Path scaledPath, Paint paint) {

        canvas.save();
        canvas.setMatrix(matrix);
        canvas.translate(positionCache[0], positionCache[1]);

        // Every ring uses alpha 15 at scales 1, 0.8, 0.6, 0.4 and 0.2 of calcWidthRate, so the
        // center is covered by all five layers and the rim by one.
        paint.setAlpha(15);
        float mulRate = 1f;
        for (int i = 0; i < 5; i++) {
            float rate = calcWidthRate * mulRate;
            scaledMatrix.setScale(rate, rate);
            shapePath.transform(scaledMatrix, scaledPath);
            canvas.drawPath(scaledPath, paint);
            mulRate -= 0.2f;
        }

        canvas.restore();
    }
}
