/*
 * Replaces the flower outline with a ring of petals of random widths around the origin.
 * setCirclePath walks along the circumference, and before adding each petal at the top it rotates
 * the petals already in the path to make room. The constructor turns on regenerateShape and sets
 * larger size and blur values.
 */
package pattern;

import android.content.Context;
import android.graphics.Path;

/**
 * Variable Flower
 *
 * "RandomFlower2Fill"
 *
 */
public final class SpiralFlowerFill extends RandomFlowerFill {

    public SpiralFlowerFill(Context context) {
        super(context);
        patternName = "RandomFlower2Fill";

        regenerateShape = true;

        size = defaultSize = 30;
        blur = defaultBlur = 50;
        sampleSize = 18;
        sampleBlur = 30;
    }

    @Override
    public final void setCirclePath(Path path, float diameter) {

        path.reset();

        // Example: diameter 20 gives a circumference of about 62.8, a maximum petal width of about
        // 15.7 and a radius of 10.
        float length = (float) (diameter * Math.PI);
        float maxPetalWidth = length / 4;
        float radius = diameter * 0.5f;

        float currentLen = 0, lastLen = 0;

        while (currentLen < length) {

            // nextInt(3) yields 0, 1 or 2, so the width is 0.5, about 0.67 or about 0.83 of
            // maxPetalWidth.
            float petalWidth = (random.nextInt(3) / 3f * 0.5f + 0.5f) * maxPetalWidth;
            // If less than half a maximum petal would be left after this one, this petal takes all
            // the remaining length so no thin petal is left.
            if (maxPetalWidth * 0.5f + (currentLen + petalWidth) > length)
                petalWidth = length - currentLen;

            if (currentLen + petalWidth > length)
                petalWidth = length - currentLen;

            // Turn the petals drawn so far to make room for the next one
            if (lastLen > 0) {
                // The angle is half the previous width plus half the new one, as a share of the
                // circumference times 360, so neighbouring petal centres sit that far apart.
                PatternBase.matrix.setRotate((lastLen + petalWidth) * 360.0f * 0.5f / length, 0, 0);
                path.transform(PatternBase.matrix);
            }

            // Draw a petal

            float width = 0.6f * petalWidth;
            path.moveTo(0, 0);
            path.quadTo(-0.5f * (width), -0.4f * (radius), -0.5f * (width), -0.7f * (radius));
            path.quadTo(-0.5f * (width), -1.0f * (radius), 0, -1.0f * (radius));
            path.quadTo(+0.5f * (width), -1.0f * (radius), +0.5f * (width), -0.7f * (radius));
            path.quadTo(+0.5f * (width), -0.4f * (radius), 0, 0);

            currentLen += petalWidth;
            lastLen = petalWidth;
        }
    }
}
