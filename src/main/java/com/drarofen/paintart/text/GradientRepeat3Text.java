/*
 * Keeps GradientClamp3Text's backing and front paints, replacing only the gradient shader with the
 * one Utils.getGradientRepeatShader builds from the same inputs plus the inherited matrix.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Shader;

public class GradientRepeat3Text extends GradientClamp3Text {

    public GradientRepeat3Text(Context context) {
        super(context);

        textName = "GradientRepeat3Text";
    }

    protected Shader getGradientShader(float[] textDrawInfo, float angle, int [] colors) {
        return Utils.getGradientRepeatShader(textDrawInfo, angle, colors, matrix);
    }


}
