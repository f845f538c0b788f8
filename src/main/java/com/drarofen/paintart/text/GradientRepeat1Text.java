/*
 * Keeps GradientClamp1Text's paints and layout, replacing only the gradient shader with the one
 * Utils.getGradientRepeatShader builds from the same inputs plus the inherited matrix.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Shader;

public class GradientRepeat1Text extends GradientClamp1Text {

    public GradientRepeat1Text(Context context) {
        super(context);

        textName = "GradientRepeat1Text";
    }

    protected Shader getGradientShader(float[] textDrawInfo, float angle, int [] colors) {
        return Utils.getGradientRepeatShader(textDrawInfo, angle, colors, matrix);
    }


}
