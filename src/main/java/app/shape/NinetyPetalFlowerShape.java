/*
 * A FlowerShape whose 90-degree width gives four petals in the four-curve style; with radii 50 and
 * 18, k is 16, so the petals widen at radius 34.
 */
package app.shape;

import android.content.Context;

public final class NinetyPetalFlowerShape extends app.shape.FlowerShape {

    public NinetyPetalFlowerShape(Context context) {
        super(context);
        name = "Flower2Shape";
        petalStyle = 2;
        petalCount = 90;
        outerRadius = 50;
        innerRadius = 18;
        centerRadius = 14;
        petalCurve = 0.9f;
        tipScale = 0.9f;
        randomRatio = 0;
        randomJitter = 0;
    }

}
