/*
 * Passes createLineShape the four corners of a 100 by 100 square, with fixAspectRatio set to 1 and
 * canCornerRate enabled.
 */
package com.drarofen.paintart.shape;

import android.content.Context;

public class SquareShape extends BaseShape {

    public SquareShape(Context context) {
        super(context);
        shapeName = "SquareShape";
        fixAspectRatio = 1;
        defaultFixAspectRatio = 1;
        canCornerRate = true;
    }
    @Override
    public void setShapePath() {
        float[][] pts = {{0,0},{100,0},{100,100},{0,100}};
        createLineShape(pts);
    }
}
