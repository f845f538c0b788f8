/*
 * Configures a random circle pattern by assigning size, spacing, random scale, color count and
 * palette fields inherited from RandomCirclePattern; it adds no drawing code of its own.
 * BlurredFoamFill builds on these settings.
 */
package pattern;

import android.content.Context;

public class RandomCircleFill extends RandomCirclePattern {

    public RandomCircleFill(Context context) {
        super(context);
        patternName = "RandomCircle2Fill";
        alternatingEnabled = true;

        // Each current value starts equal to its default: size and defaultSize 30, spacing and
        // defaultSpacing 30, randomScale and defaultRandomScale 50.
        size = defaultSize = 30;
        sizeMin = 5;
        spacing = defaultSpacing = 30;
        randomScale = defaultRandomScale = 50;

        colorCountEnabled = true;
        colorCount = defaultColorCount = 7;
        randomColorEnabled = true;

        // defaultColors and this.colors are separate arrays with equal values, so editing
        // this.colors leaves the defaults intact.
        defaultColors = new int[] {
                0xFFED1C24,
                0xFFFF7F27,
                0xFFFFF200,
                0xFF22B14C,
                0xFF00A2E8,
                0xFF3F48CC,
                0xFFA349A4,
                0xFFFF7FBF,
                0xFF880015
        };
        this.colors = new int[] {
                0xFFED1C24,
                0xFFFF7F27,
                0xFFFFF200,
                0xFF22B14C,
                0xFF00A2E8,
                0xFF3F48CC,
                0xFFA349A4,
                0xFFFF7FBF,
                0xFF880015
        };

        // The sample fields form a separate, smaller configuration with three gray colors, so
        // setting them leaves the user's size and palette unchanged.
        sampleSize = 13;
        sampleSpacing = 30;
        randomStep = 30;
        sampleColorCount = 3;
        sampleColors = new int[] {0xFF303030, 0xFF808080, 0xFFC0C0C0};
    }
}
