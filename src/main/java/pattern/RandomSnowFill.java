/*
 * Configures RandomCirclePattern for small white snow-like marks by setting only defaults: size
 * 10, random scale 50, transform 10 and a white color, with smaller gray samples. All drawing
 * comes from the parent class.
 */
package pattern;

import android.content.Context;
import android.graphics.Color;

/**
 * ランダム図形配置
 * 雪の結晶風
 */
public final class RandomSnowFill extends RandomCirclePattern {
    public RandomSnowFill(Context context) {
        super(context);
        patternName = "RandomSnow1Fill";

        size = 10F;
        defaultSize = size;

        randomScale = 50F;
        defaultRandomScale = randomScale;

        transform = 10F;
        defaultTransform = transform;

        defaultColors = new int[] {Color.WHITE};
        colors = new int[] {Color.WHITE};

        sampleSize = 7F;
        sampleTransform = 10F;
        // randomStep is 30 here, against 50 in the star fill.
        randomStep = 30F;

        sampleColors = new int[] {0xFFB0B0B0};
    }
}
