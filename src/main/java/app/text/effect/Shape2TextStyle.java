package app.text.effect;

import android.content.Context;
import android.graphics.Paint;

/**
 * Shape2Text
 * Linear gradient on the dotted paint.
 */
public class Shape2TextStyle extends Shape1TextStyle {


    public Shape2TextStyle(Context context) {
        super(context);
        styleName = "Shape2Text";
        bgFill = true;
        hasShadow = true;
        hasAngle = true;
        hasLayerCount = true;
        layerCount = 3.0f;
        defaultLayerCount = 3.0f;
        hasEdge = true;
        // No colour is reserved here. The single paint's gradient starts at colors[0], because
        // applyShader passes shadowEffect false.
        defaultColors = new int[]{
                0xFFED1C24,  // red
                0xFFFF7F27,  // orange
                0xFFFFF200,  // yellow
                0xFF22B14C,  // green
                0xFF00A2E8,  // sky blue
                0xFF3F48CC,  // indigo
                0xFFA349A4,  // purple
                0xFFFF7FBF,  // pink
                0xFF880015   // dark red
        };
        // This is a separate array with the same values as defaultColors, so edits do not alter
        // the defaults.
        colors = new int[]{
                0xFFED1C24,  // red
                0xFFFF7F27,  // orange
                0xFFFFF200,  // yellow
                0xFF22B14C,  // green
                0xFF00A2E8,  // sky blue
                0xFF3F48CC,  // indigo
                0xFFA349A4,  // purple
                0xFFFF7FBF,  // pink
                0xFF880015   // dark red
        };
        edge = 3.0f;
        sampleColors = new int[]{
                0xFF505050,  // dark gray
                0xFFA0A0A0,  // gray
                0xFFE0E0E0   // light gray
        };
    }

    @Override
    public void applyShader(Paint[] paints, float paintLeft, float paintTop,
            float paintRight, float paintBottom, float mainAngle, int[] colors,
            int repetition, RenderMode renderMode) {

        // The gradient goes on the only paint. repetition must be at least 2 for LinearGradient.
        paints[0].setShader(ShaderFactory.linearShader(
                paintLeft, paintTop, paintRight, paintBottom, mainAngle, colors,
                repetition, false));
    }
}
