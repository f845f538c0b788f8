/*
 * Draws a water drop: the lower half of an oval forms the base, and four quadratic curves rise to
 * a point at (40,0). The path is then handed to calcShapeSizeAndTranslate.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public class WaterDrop1Shape extends BaseShape {

    public WaterDrop1Shape(Context context) {
        super(context);
        shapeName = "WaterDrop1Shape";
    }
    @Override
    public void setShapePath() {
        shapePath = new Path();
        RectF rectF = new RectF(0, 30, 80, 100);
        // On an empty path, arcTo begins with a move. The sweep runs from (80,65) through the
        // bottom at (40,100) to (0,65).
        shapePath.arcTo(rectF, 0, 180);
        shapePath.quadTo(0, 50, 20, 33);
        shapePath.quadTo(35, 20, 40, 0);
        shapePath.quadTo(45, 20, 60, 33);
        // The last curve ends at (80,65), the arc's start, so close() adds no visible segment.
        shapePath.quadTo(80, 50, 80, 65);
        shapePath.close();
        calcShapeSizeAndTranslate();
    }
}
