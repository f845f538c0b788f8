/*
 * Sets up a denser random flower with petal angles of 14 to 19 degrees, tip radii of 46 to 49
 * around an inside radius of 30, and a centre circle of radius 25.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class Flower5Shape extends Flower1Shape {
    public Flower5Shape(Context context) {
        super(context);
        shapeName = "Flower5Shape";

        flowerType = FlowerType.TYPE_B;
        stepAngle = 20;
        outsideRadius = 50;
        insideRadius = 30;
        centerRadius = 25;
        densityRatio = 0.8f;
        edgeRoundRatio = 0.5f;
        randomAngleRatio = 0.3f;
        randomRadiusRatio = 0.2f;
    }
}
