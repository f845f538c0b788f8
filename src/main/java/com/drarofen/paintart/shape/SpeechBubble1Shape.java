/*
 * Draws a speech bubble as a 100 by 85 box whose tail runs from (40,85) down to the tip at
 * (30,100) and back up to (20,85).
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class SpeechBubble1Shape extends BaseShape {

    public SpeechBubble1Shape(Context context) {
        super(context);
        shapeName = "SpeechBubble1Shape";
    }
    @Override
    public void setShapePath() {
        shapePath = new Path();
        shapePath.moveTo(30,100);
        shapePath.lineTo(20,85);
        shapePath.lineTo(0,85);
        shapePath.lineTo(0,0);
        shapePath.lineTo(100,0);
        shapePath.lineTo(100,85);
        shapePath.lineTo(40,85);
        shapePath.close();
        // Size is set directly because the outline already spans 0 to 100 on both axes.
        shapePathWidth = 100;
        shapePathHeight = 100;
    }
}
