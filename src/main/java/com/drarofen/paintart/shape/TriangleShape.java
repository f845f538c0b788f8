/*
 * Places stepAngle-spaced vertices on a radius-50 circle centred at (50,50) and passes them to
 * createLineShape. The y value is negated so that angles run counter-clockwise on screen.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TriangleShape extends BaseShape {
    protected int firstAngle = 90;
    protected int stepAngle = 120;

    public TriangleShape(Context context) {
        super(context);
        shapeName = "TriangleShape";
        canCornerRate = true;
    }
    @Override
    public void setShapePath() {
        int angle = firstAngle;
        double r = 50;
        List<float[]> pointList = new ArrayList<>();
        // 360/120 gives three vertices: 90 degrees gives (50,0), 210 degrees gives about
        // (6.70,75), and 330 degrees gives about (93.30,75).
        while (pointList.size() < (360 / stepAngle)) {
            float pointX = (float)(r * Math.cos(Math.toRadians(angle)) + r);
            float pointY = (float)(-r * Math.sin(Math.toRadians(angle)) + r);
            pointList.add(new float[]{pointX, pointY});
            angle += stepAngle;
        }
        float[][] pts = pointList.toArray(new float[][]{});
        createLineShape(pts);
    }
}
