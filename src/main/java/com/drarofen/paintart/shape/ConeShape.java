/*
 * Draws a cone as a triangle on an elliptical base: two straight sides meet at the apex (50, 0),
 * and the lower half of the oval spanning 0..100 by 60..100 joins the side ends at y = 80.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public class ConeShape extends BaseShape {
    public ConeShape(Context context) {
        super(context);
        shapeName = "ConeShape";
        canCornerRate = true;
    }

    @Override
    public void setShapePath() {
        shapePath = new Path();

        shapePath.moveTo(0, 80);
        // With r = cornerRate / 100, the apex is cut at points on both sides and rounded by a
        // curve through control point (50, 0); r = 1 gives (25, 40) and (75, 40). At r = 0 both
        // points would be the apex itself, so a plain line is used.
        if (cornerRate == 0.0f) {
            shapePath.lineTo(50, 0);
        } else {
            shapePath.lineTo(50 - 25 * cornerRate / 100.0f, 40 * cornerRate / 100.0f);
            shapePath.quadTo(50, 0, 50 + 25 * cornerRate / 100.0f, 40 * cornerRate / 100.0f);
        }
        shapePath.lineTo(100, 80);
        RectF oval = new RectF(0, 60, 100, 100);
        // The arc starts at angle 0, which is (100, 80), the current point, and sweeps clockwise
        // through (50, 100) to (0, 80), so no extra line is inserted.
        shapePath.arcTo(oval, 0, 180);
        shapePath.close();

        calcShapeSizeAndTranslate();
    }
}
