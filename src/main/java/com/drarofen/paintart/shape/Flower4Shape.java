/*
 * Sets up a random flower with petal angles of 18 to 24 degrees and tip radii of 43 to 49, so the
 * petal count and outline can change with each rebuild.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class Flower4Shape extends Flower1Shape {
    public Flower4Shape(Context context) {
        super(context);
        shapeName = "Flower4Shape";

        flowerType = FlowerType.TYPE_B;
        stepAngle = 25;
        outsideRadius = 50;
        insideRadius = 14;
        centerRadius = 10;
        densityRatio = 0.85f;
        edgeRoundRatio = 0.7f;
        randomAngleRatio = 0.3f;
        randomRadiusRatio = 0.2f;
    }
}
