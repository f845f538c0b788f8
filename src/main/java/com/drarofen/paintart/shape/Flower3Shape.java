/*
 * Like the four-petal flower, but with 72-degree steps, which give five petals, and edgeRoundRatio
 * 1, so each tip's control points sit at the waist width.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class Flower3Shape extends Flower1Shape {
    public Flower3Shape(Context context) {
        super(context);
        shapeName = "Flower3Shape";

        flowerType = FlowerType.TYPE_B;
        stepAngle = 72;
        outsideRadius = 50;
        insideRadius = 18;
        centerRadius = 14;
        densityRatio = 0.9f;
        edgeRoundRatio = 1f;
        randomAngleRatio = 0f;
        randomRadiusRatio = 0f;
    }
}
