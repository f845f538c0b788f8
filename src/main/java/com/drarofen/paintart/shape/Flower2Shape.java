/*
 * Sets up the flower builder for four 90-degree TYPE_B petals with no random variation, reaching
 * radius 50 from an inside radius of 18, plus a centre circle of radius 14.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class Flower2Shape extends Flower1Shape {
    public Flower2Shape(Context context) {
        super(context);
        shapeName = "Flower2Shape";

        flowerType = FlowerType.TYPE_B;
        stepAngle = 90;
        outsideRadius = 50;
        insideRadius = 18;
        centerRadius = 14;
        densityRatio = 0.9f;
        edgeRoundRatio = 0.9f;
        randomAngleRatio = 0f;
        randomRadiusRatio = 0f;
    }
}
