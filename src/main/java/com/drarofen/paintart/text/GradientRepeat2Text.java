/*
 * Keeps GradientClamp2Text's paints and offset, replacing only the gradient shader with the one
 * Utils.getGradientRepeatShader builds from the same inputs plus the inherited matrix.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Shader;

public class GradientRepeat2Text extends GradientClamp2Text {

    public GradientRepeat2Text(Context context) {
        super(context);

        textName = "GradientRepeat2Text";
    }

    protected Shader getGradientShader(float[] textDrawInfo, float angle, int [] colors) {
        return Utils.getGradientRepeatShader(textDrawInfo, angle, colors, matrix);
    }


}
