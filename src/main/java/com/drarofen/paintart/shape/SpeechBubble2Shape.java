/*
 * Draws the same box-and-tail bubble as SpeechBubble1Shape but with rounded corners. Each corner
 * is a quadratic curve whose control point is the square corner and whose ends lie 20 units along
 * either side.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class SpeechBubble2Shape extends BaseShape {

    public SpeechBubble2Shape(Context context) {
        super(context);
        shapeName = "SpeechBubble2Shape";
    }
    @Override
    public void setShapePath() {
        shapePath = new Path();
        shapePath.moveTo(30,100);
        shapePath.lineTo(20,85);
        shapePath.quadTo(0,85,0,65);
        shapePath.lineTo(0,20);
        shapePath.quadTo(0,0,20,0);
        shapePath.lineTo(80,0);
        shapePath.quadTo(100,0,100,20);
        shapePath.lineTo(100,65);
        // The path started at the tail tip, so close() runs from (40,85) back down to (30,100).
        shapePath.quadTo(100,85,80,85);
        shapePath.lineTo(40,85);
        shapePath.close();
        shapePathWidth = 100;
        shapePathHeight = 100;
    }
}
