/*
 * Shadow2Text style: it keeps the Shadow1 shadow and adds a linear gradient to the top paint at
 * the main angle. The constructor enables background fill, the angle control and the layer-count
 * control. It loads a nine-colour palette whose black first entry becomes the shadow colour, so
 * the gradient starts at red. Sample rendering uses a black shadow under greys.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Paint;

/**
 * Shadow2Text
 * Linear gradient on the second paint.
 */
public class Shadow2TextStyle extends Shadow1TextStyle {

    public Shadow2TextStyle(Context context) {
        super(context);
        styleName = "Shadow2Text";
        bgFill = true;
        hasAngle = true;
        hasLayerCount = true;
        layerCount = 4.0f;
        defaultLayerCount = 4.0f;
        edgeWidth = 3.0f;
        defaultColors = new int[]{
                0xFF000000,  // black
                0xFFED1C24,  // red
                0xFFFF7F27,  // orange
                0xFFFFF200,  // yellow
                0xFF22B14C,  // green
                0xFF00A2E8,  // sky blue
                0xFF3F48CC,  // indigo
                0xFFA349A4,  // purple
                0xFFFF7FBF   // pink
        };
        // This is a separate array from defaultColors with equal contents, so editing the working
        // colours leaves the defaults unchanged.
        colors = new int[]{
                0xFF000000,  // black
                0xFFED1C24,  // red
                0xFFFF7F27,  // orange
                0xFFFFF200,  // yellow
                0xFF22B14C,  // green
                0xFF00A2E8,  // sky blue
                0xFF3F48CC,  // indigo
                0xFFA349A4,  // purple
                0xFFFF7FBF   // pink
        };
        edge = 4.0f;
        sampleColors = new int[]{
                0xFF000000,  // black
                0xFF505050,  // dark gray
                0xFFA0A0A0,  // gray
                0xFFE0E0E0   // light gray
        };
    }

    @Override
    public void applyShader(Paint[] paints, float paintLeft, float paintTop,
            float paintRight, float paintBottom, float mainAngle, int[] colors,
            int repetition, RenderMode renderMode) {

        // Passing true skips colors[0], the shadow colour that createPaints puts on paints[0], so
        // repetition counts it. For example, repetition 4 makes a red-orange-yellow gradient.
        paints[1].setShader(ShaderFactory.linearShader(
                paintLeft, paintTop, paintRight, paintBottom, mainAngle, colors,
                repetition, true));
    }
}
