/*
 * Reuses TriangleShape's outline with firstAngle 90 and stepAngle 60, which divides a full turn
 * into six.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class HexagonShape extends TriangleShape {
    public HexagonShape(Context context) {
        super(context);
        shapeName = "HexagonShape";
        firstAngle = 90;
        stepAngle = 60;
    }
}
