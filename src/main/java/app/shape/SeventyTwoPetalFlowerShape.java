/*
 * A FlowerShape with fixed 72-degree petals, five in all, in the four-curve style with full-size
 * tips (tipScale 1.0).
 */
package app.shape;

import android.content.Context;

public final class SeventyTwoPetalFlowerShape extends app.shape.FlowerShape {

    public SeventyTwoPetalFlowerShape(Context context) {
        super(context);
        name = "Flower3Shape";
        petalStyle = 2;
        petalCount = 72;
        outerRadius = 50;
        innerRadius = 18;
        centerRadius = 14;
        petalCurve = 0.9f;
        tipScale = 1.0f;
        randomRatio = 0;
        randomJitter = 0;
    }

}
