/*
 * Produces a gradient paint whose colors change only along x. getPaint passes the first
 * colorQuantity entries of colors and the inherited end points to createPaint, which attaches the
 * shader to a copy of basePaint.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class GradientVerticalFill extends GradientDownhillFill {
    public GradientVerticalFill(Context context) {
        super(context);
        fillName = "GradientVerticalFill";
    }

    @Override
    public Paint getPaint() {
        int[] subColors = new int[(int)colorQuantity];
        for (int i = 0; i < (int)colorQuantity; i++) {
            subColors[i] = colors[i];
        }
        return createPaint(x0, y0, x1, y1, subColors);
    }

    @Override
    protected Paint createPaint(float x0, float y0, float x1, float y1, int[] colors) {
        Paint paint = new Paint(basePaint);
        // Both y coordinates are 0, so y0 and y1 have no effect; null positions spread the colors
        // evenly and MIRROR reflects the ramp beyond x0..x1.
        Shader shader = new LinearGradient(x0, 0, x1, 0,
                colors,
                null, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        return paint;
    }
}
