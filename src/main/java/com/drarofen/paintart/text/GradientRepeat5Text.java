/*
 * Keeps GradientClamp5Text's paints and offset, replacing only the gradient shader with the one
 * Utils.getGradientRepeatShader builds from the same inputs plus the inherited matrix.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Shader;

public class GradientRepeat5Text extends GradientClamp5Text {

    public GradientRepeat5Text(Context context) {
        super(context);

        textName = "GradientRepeat5Text";
    }

    protected Shader getGradientShader(float[] textDrawInfo, float angle, int [] colors) {
        return Utils.getGradientRepeatShader(textDrawInfo, angle, colors, matrix);
    }


}
