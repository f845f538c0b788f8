/*
 * Builds a random flower outline around the origin: getShapePath lays petals in turn around a
 * circle of diameter s, rotating the petals drawn so far before adding each new upright one.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Path;

public class RandomFlower2Fill extends RandomFlower1Fill {

    public RandomFlower2Fill(Context context) {
        super(context);

        fillName = "RandomFlower2Fill";

        isRandomShape = true;

        size = 30f;
        defaultSize = size;

        transRate = 50f;
        defaultTransRate = transRate;

        sampleSize = 18f;
        sampleTransRate = 30f;
    }

    @Override
    protected void getShapePath(Path path, float s) {

        path.reset();

        float perimeterLength = (float) (Math.PI * s);

        float baseLength = perimeterLength / 4f;

        float h = s * 0.5f;

        float prevLength = 0f;

        for (float i = 0; i < perimeterLength; ) {

            // nextInt(3) gives 0 to 2, so f is 0.5, 0.67 or 0.83 of a quarter circumference, which
            // is 15.7, 20.9 or 26.2 when s is 40.
            float f = (random.nextInt(3) / 3f * 0.5f + 0.5f) * baseLength;

            if (i + f + baseLength * 0.5f > perimeterLength) {
                f = perimeterLength - i;
            }
            if (i + f > perimeterLength) {
                f = perimeterLength - i;
            }

            // Rotate the petals drawn so far to make room for the next one
            if (prevLength > 0) {
                // The turn is half of each neighbouring arc, in degrees: prev 15.7 and f 20.9 on a
                // 125.7 circumference turn the path about 52.5 degrees.
                matrix.setRotate((prevLength + f) * 360f * 0.5f / perimeterLength, 0f, 0f);
                path.transform(matrix);
            }

            float p = f * 0.6f;

            path.moveTo(0f, 0f);
            path.quadTo(-0.5f * p, -0.4f * h, -0.5f * p, -0.7f * h);
            path.quadTo(-0.5f * p, -1.0f * h, 0f, -1.0f * h);
            path.quadTo(0.5f * p, -1.0f * h, 0.5f * p, -0.7f * h);
            path.quadTo(0.5f * p, -0.4f * h, 0f, 0f);

            i = i + f;
            prevLength = f;
        }
    }

}
