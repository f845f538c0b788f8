/*
 * Paints a rectangle with a radial gradient through 2 to 9 user colours whose outer colour lands
 * exactly on the corners, so no clamped band shows. Colour selection and the SAMPLE-mode swap
 * match the third radial fill. Only the radius differs.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * 放射グラデーション４のフィル
 */

public class RadialGradient4Fill extends BaseFill {
    public RadialGradient4Fill(Context context) {
        super(context);

        fillName = "RadialGradient4Fill";

        isMultiColor = true;

        canAngle = false;

        canColorQuantity = true;
        colorQuantity = 2;
        defaultColorQuantity = 2;
        colorQuantityMin = 2;
        colorQuantityMax = 9;
        colorQuantityUnit = 1;

        canCommonTransparency = true;

        defaultColors = new int[]{0xFF00A2E8, 0xFF3F48CC, 0xFFFFFFFF,
                0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF,
                0xFFFFFFFF, 0xFFFFFFFF};
        colors = new int[]{0xFF00A2E8, 0xFF3F48CC, 0xFFFFFFFF,
                0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF,
                0xFFFFFFFF, 0xFFFFFFFF};

        sampleColorQuantity = 2;
        sampleColors = new int[]{0xFFC0C0C0, 0xFF505050};
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        int cq;
        if (drawMode == DrawMode.SAMPLE) {
            cq = (int) sampleColorQuantity;
        } else {
            cq = (int) colorQuantity;
        }
        int[] cc = new int[cq];
        for (int i = 0; i < cq; i++) {
            if (drawMode == DrawMode.SAMPLE) {
                cc[i] = sampleColors[i];
            } else {
                cc[i] = colors[i];
            }
        }
        Paint paint = new Paint(basePaint);

        //四隅に届く半径
        double a = Math.atan2(Math.abs(bottom - top) * 0.5f, Math.abs(right - left) * 0.5f);
        float r = (float) (Math.abs(right - left) * 0.5f / Math.cos(a));
        if (r > 0) {
            paint.setShader(new RadialGradient((left + right) * 0.5f, (top + bottom) * 0.5f, r, cc, null, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(cc[0]);
        }
        return paint;
    }
}
