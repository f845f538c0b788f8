/*
 * Edge4Text style: it keeps the EdgeText2 settings but turns the angle control off. Its second
 * paint gets a radial gradient stretched to an ellipse over the text bounds. The gradient uses
 * every colour after the first, with the last chosen colour at the centre and the outside clamped.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Edge4Text
 * Radial gradient on the second paint, angle disabled.
 */
public final class Edge4TextStyle extends EdgeText2 {

    public final Matrix gradientMatrix = new Matrix();

    public Edge4TextStyle(Context context) {
        super(context);
        styleName = "Edge4Text";
        hasAngle = false;
    }

    @Override
    public final void applyShader(Paint[] paints, float paintLeft, float paintTop,
            float paintRight, float paintBottom, float mainAngle, int[] colors,
            int repetition, RenderMode renderMode) {

        paints[1].setShader(ShaderFactory.radialShader(
                paintLeft, paintTop, paintRight, paintBottom, colors, repetition, true, gradientMatrix));
    }
}
