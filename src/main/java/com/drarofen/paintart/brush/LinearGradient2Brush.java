/*
 * Keeps the LinearGradient1Brush stamping unchanged and reverses only the gradient: getShader puts
 * the full color at the top edge of each stamp and the 10% alpha tint at the bottom.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 ********************************************************************************************************
 * LinearGradient2Brush
 ********************************************************************************************************
 */
public class LinearGradient2Brush extends LinearGradient1Brush {

    public LinearGradient2Brush(Context context) {
        super(context);
        //---
        brushName = "LinearGradient2Brush";
    }


    /**
     * LinearGradient取得
     *
     * @param drawMode 描画モード
     * @return LinearGradient
     */
    @Override
    protected Shader getShader(DrawMode drawMode) {
        float width = strokeWidth;
        if (drawMode == DrawMode.SAMPLE) {
            width = sampleStrokeWidth;
        }
        //---
        width = (int) (width * density);
        //---
        int color0;
        if (drawMode == DrawMode.SAMPLE) {
            color0 = sampleColors[0];
        } else {
            color0 = colors[0];
        }
        int alpha0 = (int) (0.10f * Color.alpha(color0));
        int red0 = Color.red(color0);
        int green0 = Color.green(color0);
        int blue0 = Color.blue(color0);
        int color1 = Color.argb(alpha0, red0, green0, blue0);
        // The width, color and alpha are derived as in the parent, and only the color order is
        // swapped. With width 30 at density 2, the stamp is full color at y = -30 and faint at y =
        // 30.
        return new LinearGradient(0, -0.5f * width, 0, 0.5f * width,
                new int[]{color0, color1},
                null, Shader.TileMode.MIRROR);
    }
}
