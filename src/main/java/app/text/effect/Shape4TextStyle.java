/*
 * Shape4Text style: it disables the angle control inherited from Shape2. The dotted paint gets a
 * radial gradient stretched to an ellipse over the text bounds. Because the first colour is not
 * skipped here, the last chosen colour sits at the centre and the first at the rim.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Shape4Text
 * Radial gradient on the dotted paint, angle disabled.
 */
public final class Shape4TextStyle extends Shape2TextStyle {

    public final Matrix gradientMatrix = new Matrix();

    public Shape4TextStyle(Context context) {
        super(context);
        styleName = "Shape4Text";
        hasAngle = false;
    }

    @Override
    public final void applyShader(Paint[] paints, float paintLeft, float paintTop,
            float paintRight, float paintBottom, float mainAngle, int[] colors,
            int repetition, RenderMode renderMode) {

        paints[0].setShader(ShaderFactory.radialShader(
                paintLeft, paintTop, paintRight, paintBottom, colors, repetition, false, gradientMatrix));
    }
}
