/*
 * Configures a random pattern that draws a flower outline in place of a circle, with random
 * rotation on and three colors from a nine-entry palette. setCirclePath replaces the shape with
 * one closed outline of two lobes around the origin, scaled by its radius argument.
 */
package pattern;

import android.content.Context;
import android.graphics.Path;

public class RandomFlowerFill extends RandomCirclePattern {

    public RandomFlowerFill(Context context) {
        super(context);
        patternName = "RandomFlower1Fill";
        alternatingEnabled = true;
        randomRotate = true;

        size = defaultSize = 20;
        sizeMin = 5;
        spacing = defaultSpacing = 20;
        randomScale = defaultRandomScale = 50;

        colorCountEnabled = true;
        colorCount = defaultColorCount = 3;
        randomColorEnabled = true;

        defaultColors = new int[] {
                0xFFFCE4EC,
                0xFFF8BBD0,
                0xFFF48FB1,
                0xFFF06292,
                0xFFEC407A,
                0xFFE91E63,
                0xFFD81B60,
                0xFFC2185B,
                0xFFAD1457
        };
        this.colors = new int[] {
                0xFFFCE4EC,
                0xFFF8BBD0,
                0xFFF48FB1,
                0xFFF06292,
                0xFFEC407A,
                0xFFE91E63,
                0xFFD81B60,
                0xFFC2185B,
                0xFFAD1457
        };

        sampleSize = 13;
        sampleSpacing = 30;
        randomStep = 50;
        sampleColorCount = 2;
        sampleColors = new int[] {0xFF808080, 0xFFB0B0B0};
    }

    @Override public void setCirclePath(Path path, float radius) {
        
        path.reset();

        // Half the radius is the unit: radius 20 gives r 10, so the end points lie between y -10
        // and 10 and the widest control points sit at x -15 and 15.
        float r = radius / 2;
        
        path.reset();
        // The outline starts at the bottom point (0, r), curves out left up to (-0.4r, -r), dips
        // to a notch at (0, -0.4r), rises to (0.4r, -r) and curves out right back to the start.
        path.moveTo(   -0.0f * r - 0.0f,     +1.0f * r + 0.0f);
        path.quadTo(   -1.5f * r - 0.0f, -0.0f * r + 0.0f,   -0.4f * r - 0.0f, -1.0f * r + 0.0f);

        path.quadTo(   -0.0f * r - 0.0f, -1.0f * r + 0.0f,  -0.0f * r - 0.0f, -0.4f * r + 0.0f);
        path.quadTo(   -0.0f * r - 0.0f, -1.0f * r + 0.0f, +0.4f * r + 0.0f, -1.0f * r + 0.0f);
        path.quadTo(   +1.5f * r + 0.0f, -0.0f * r + 0.0f, -0.0f * r + 0.0f, +1.0f * r + 0.0f);
    }
}
