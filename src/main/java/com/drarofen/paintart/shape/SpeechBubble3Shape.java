/*
 * Draws an oval speech bubble as an arc of the 100 by 90 oval, with a tail pointing down to
 * (25,100).
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public class SpeechBubble3Shape extends BaseShape {

    public SpeechBubble3Shape(Context context) {
        super(context);
        shapeName = "SpeechBubble3Shape";
    }
    @Override
    public void setShapePath() {
        shapePath = new Path();
        shapePath.moveTo(25,100);
        RectF rectF = new RectF(0, 0, 100, 90);
        // The arc starts at 120 degrees, near (25,84) on the oval centred at (50,45), and sweeps
        // 340 degrees. A line joins it from the tail tip, and the 20-degree gap holds the tail.
        shapePath.arcTo(rectF, 120, 340);
        shapePath.close();
        shapePathWidth = 100;
        shapePathHeight = 100;
    }
}
