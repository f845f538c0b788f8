/*
 * Keeps GradientClamp4Text's blurred backing and front paints, replacing only the gradient shader
 * with the one Utils.getGradientRepeatShader builds from the same inputs plus the inherited
 * matrix.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Shader;

public class GradientRepeat4Text extends GradientClamp4Text {

    public GradientRepeat4Text(Context context) {
        super(context);

        textName = "GradientRepeat4Text";
    }

    protected Shader getGradientShader(float[] textDrawInfo, float angle, int [] colors) {
        return Utils.getGradientRepeatShader(textDrawInfo, angle, colors, matrix);
    }


}
