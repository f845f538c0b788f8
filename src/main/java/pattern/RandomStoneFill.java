/*
 * Configures a random scatter of oval stones. The constructor sets nine default colours, size 30
 * with a minimum of 5, spacing and random scale of 50, and a two-colour sample. setCirclePath then
 * writes the outline for one stone into the caller's path.
 */
package pattern;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public class RandomStoneFill extends RandomCirclePattern {
    public RandomStoneFill(Context context) {
        super(context);
        this.patternName = "RandomStone1Fill";
        this.alternatingEnabled = true;
        this.randomRotate = true;
        this.regenerateShape = false;
        this.size = 30.0f;
        this.defaultSize = 30.0f;
        this.sizeMin = 5.0f;
        this.spacing = 50.0f;
        this.defaultSpacing = 50.0f;
        this.randomScale = 50.0f;
        this.defaultRandomScale = 50.0f;
        this.colorCountEnabled = true;
        this.colorCount = 9.0f;
        this.defaultColorCount = 9.0f;
        this.randomColorEnabled = true;
        // There are nine default colours, matching the colour count of 9 set above; the sample
        // uses two colours with a sample count of 2.
        this.defaultColors = new int[]{-11513776, -6250336, -3092272, -13154481, -10453621, -5194043, -11652050, -8825528, -4412764};
        this.colors = new int[]{-11513776, -6250336, -3092272, -13154481, -10453621, -5194043, -11652050, -8825528, -4412764};
        this.sampleSize = 18.0f;
        this.sampleSpacing = 50.0f;
        this.randomStep = 50.0f;
        this.sampleColorCount = 2.0f;
        this.sampleColors = new int[]{-8355712, -5197648};
    }

    @Override
    public void setCirclePath(Path path, float size) {
        // The oval is 1.2 × size wide and 0.8 × size tall, centred on the origin. A size of 30
        // gives a 36 × 24 oval spanning −18..18 by −12..12.
        float ovalHeight = 0.8f * size;
        float ovalWidth = size * 1.2f;
        path.reset();
        path.addOval(new RectF((-0.5f) * ovalWidth, (-0.5f) * ovalHeight, 0.5f * ovalWidth, ovalHeight * 0.5f), Path.Direction.CW);
    }
}
