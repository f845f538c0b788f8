/*
 * Four-leaf variant of ColorfulClover1Brush that inherits every setting and the preview stroke,
 * changing only the brush name and the shape. getShapePath draws four leaves turned 90 degrees
 * apart instead of three at 120, each with narrower base curves and shoulders lowered to -0.7
 * highVal.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public class ColorfulClover2Brush extends ColorfulClover1Brush {

    public ColorfulClover2Brush(Context context) {
        super(context);
        brushName = "ColorfulClover2Brush";
    }

    @Override
    protected void getShapePath(Path path, Path pathDark, float strokeWidth) {
        float wideVal = 0.5f * density * strokeWidth;
        float highVal = 0.5f * density * strokeWidth;

        path.reset();
        // Each leaf begins and ends 3 percent of highVal above the origin, so the four leaves
        // leave a small gap at the centre instead of meeting at one point; with highVal 20 that is
        // 0.6 from the centre. Four 90-degree turns of the accumulated path bring the first leaf
        // back upright.
        for (int i = 0; i < 4; i++) {
            path.moveTo(0,-0.03f * highVal);
            float quadX1 = -0.3f * wideVal;
            float quadY1 = -0.25f * highVal;
            float toX1 = -0.5f * wideVal;
            float toY1 = -0.7f * highVal;
            path.quadTo(quadX1, quadY1, toX1, toY1);
            float toX2 = -0.25f * wideVal;
            float toY2 = -1.0f * highVal;
            path.quadTo(toX1, toY2, toX2, toY2);
            float quadX3 = 0f;
            float quadY3 = -1.0f * highVal;
            float toX3 = 0f;
            float toY3 = -0.75f * highVal;
            path.quadTo(quadX3, quadY3, toX3, toY3);
            float quadX4 = 0.25f * wideVal;
            float toX4 = 0.5f * wideVal;
            float toY4 = -1.0f * highVal;
            path.quadTo(quadX3, quadY3, quadX4, quadY3);
            float quadX5 = 0.3f * wideVal;
            float toX5 = 0f;
            float toY5 = -0.03f * highVal;
            path.quadTo(toX4, toY4, toX4, toY1);
            path.quadTo(quadX5, quadY1, toX5, toY5);
            Matrix matrix = new Matrix();
            matrix.postRotate(90f,0f,0f);
            path.transform(matrix);
        }
        pathDark.reset();
    }
}
