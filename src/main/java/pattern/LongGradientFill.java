/*
 * Reuses the gradient of MultiColorGradientFill with the first seven colors of a nine-entry
 * palette, and with the first five of seven gray sample colors when a sample is rendered.
 */
package pattern;

import android.content.Context;

/**
 * long Gradient
 * Same as MultiColorGradientFill but 7 colors:
 * RED -> ORANGE -> YELLOW -> GREEN -> CYAN -> BLUE -> VIOLET
 *
 * "LinearGradient3Fill"
 *
 */
public class LongGradientFill extends MultiColorGradientFill {

    public LongGradientFill(Context context) {
        super(context);
        patternName = "LinearGradient3Fill";

        // The inherited createPaint reads only the first colorCount entries of colors, here 7 of
        // the 9.
        colorCount = defaultColorCount = 7;

        defaultColors = new int[] {0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015};
        this.colors = new int[] {0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015};

        sampleColorCount = 5;
        sampleColors = new int[] {0xFF707070, 0xFFB0B0B0, 0xFF505050, 0xFFF0F0F0, 0xFF909090, 0xFFD0D0D0, 0xFF303030};
    }
}
