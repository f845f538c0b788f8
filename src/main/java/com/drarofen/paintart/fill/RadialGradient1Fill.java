/*
 * Paints a rectangle with one colour that is fully transparent at the centre and fully opaque at
 * the gradient radius. Sample previews use sampleColors[0] instead of the chosen colour.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * 放射グラデーション１のフィル
 */

public class RadialGradient1Fill extends BaseFill {
    public RadialGradient1Fill(Context context) {
        super(context);

        fillName = "RadialGradient1Fill";

        canAngle = false;

        defaultColors = new int[]{0xFF00A2E8};
        colors = new int[]{0xFF00A2E8};
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        int sc;
        if (drawMode == DrawMode.SAMPLE) {
            sc = sampleColors[0];
        } else {
            sc = colors[0];
        }
        Paint paint = new Paint(basePaint);

        int[] colors2 = new int[2];
        colors2[0] = Color.argb(0, Color.red(sc), Color.green(sc), Color.blue(sc));
        colors2[1] = sc;

        // The radius is half the shorter side, so the fade ends at the nearest edge. A 200×100 box
        // gives r=50, and CLAMP keeps the opaque colour out to the corners. A zero width or height
        // gives r=0, which RadialGradient does not accept, so a solid colour is used instead.
        float r = Math.min(Math.abs(right - left), Math.abs(bottom - top)) * 0.5f;
        if (r > 0) {
            paint.setShader(new RadialGradient((left + right) * 0.5f, (top + bottom) * 0.5f, r, colors2, null, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(sc);
        }
        return paint;
    }
}
