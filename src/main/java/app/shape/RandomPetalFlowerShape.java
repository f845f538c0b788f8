/*
 * A FlowerShape with randomized four-curve petals: petalCount 25 and randomRatio 0.3 give widths
 * of 18..24 degrees, and randomJitter 0.2 gives tip radii of 43..49.
 */
package app.shape;

import android.content.Context;

public final class RandomPetalFlowerShape extends app.shape.FlowerShape {

    public RandomPetalFlowerShape(Context context) {
        super(context);
        name = "Flower4Shape";
        petalStyle = 2;
        petalCount = 25;
        outerRadius = 50;
        innerRadius = 14;
        centerRadius = 10;
        petalCurve = 0.85f;
        tipScale = 0.7f;
        randomRatio = 0.3f;
        randomJitter = 0.2f;
    }

}
