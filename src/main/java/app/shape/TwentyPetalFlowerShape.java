/*
 * A FlowerShape with randomized petals: petalCount 20 and randomRatio 0.3 give widths of 14..19
 * degrees, and randomJitter 0.2 of the 20-unit radius gap gives tip radii of 46..49.
 */
package app.shape;

import android.content.Context;

public final class TwentyPetalFlowerShape extends app.shape.FlowerShape {

    public TwentyPetalFlowerShape(Context context) {
        super(context);
        name = "Flower5Shape";
        petalStyle = 2;
        petalCount = 20;
        outerRadius = 50;
        innerRadius = 30;
        centerRadius = 25;
        petalCurve = 0.8f;
        tipScale = 0.5f;
        randomRatio = 0.3f;
        randomJitter = 0.2f;
    }

}
