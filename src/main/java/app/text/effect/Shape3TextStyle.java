/*
 * Shape3Text style: the dotted single paint gets a mirror-repeated linear gradient. It bounces
 * through all the chosen colours down the text height, repeats beyond it and rotates by the main
 * angle. The constructor enables the gradient control, labels it as repetition, and starts at one
 * cycle.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.drarofen.paintart.R;

/**
 * Shape3Text
 * Mirror-repeated linear gradient on the dotted paint.
 */
public class Shape3TextStyle extends Shape2TextStyle {

    public final Matrix gradientMatrix = new Matrix();

    public Shape3TextStyle(Context context) {
        super(context);
        styleName = "Shape3Text";
        hasGradient = true;
        repetitionCount = 1.0f;
        defaultRepetitionCount = 1.0f;
        gradientStart = 1.0f;
        gradientEnd = 20.0f;
        repetitionLabel = context.getString(R.string.label_repetition);
        repetitionValue = "";
        sampleRepetitionCount = 1.0f;
    }

    @Override
    public void applyShader(Paint[] paints, float paintLeft, float paintTop,
            float paintRight, float paintBottom, float mainAngle, int[] colors,
            int repetition, RenderMode renderMode) {

        // Passing false keeps colors[0], since the Shape styles have no separate shadow paint to
        // take it. For example, red, orange and yellow at one cycle give
        // red-orange-yellow-orange-red. The cast truncates the float count.
        int useRepetition = (int) (renderMode == RenderMode.SAMPLE ? sampleRepetitionCount : repetitionCount);
        paints[0].setShader(ShaderFactory.mirroredLinearShader(
                paintLeft, paintTop, paintBottom, mainAngle, colors,
                repetition, useRepetition, false, gradientMatrix));
    }
}
