/*
 * Three-leaf brush derived from ColorfulLeaf1Brush, with a larger default size, shorter disc
 * length and no dark overlay. getShapePath places three pointed leaves 120 degrees apart around
 * the origin, each a little smaller than the one before. Each step turns the whole accumulated
 * path, so the first leaf ends upright again.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public class ColorfulLeaf3Brush extends ColorfulLeaf1Brush {

    public ColorfulLeaf3Brush(Context context) {
        super(context);
        brushName = "ColorfulLeaf3Brush";
        isAddDark = false;
        strokeWidth = 40f;
        defaultStrokeWidth = 40f;
        discLength = 10f;
        defaultDiscLength = 10f;

        sampleStrokeWidth = 20f;
        sampleDiscDeviation = 20f;
        sampleDiscLength = 4f;
    }

    @Override
    protected void getShapePath(Path path, Path pathDark, float strokeWidth) {
        // Leaves are narrower than they are tall. With strokeWidth 40 and density 1, wideVal is 14
        // and highVal 20.
        float wideVal = 0.35f * density * strokeWidth;
        float highVal = 0.5f * density * strokeWidth;

        path.reset();
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        for (int i = 0; i < 3; i++) {
            path.moveTo(0,0);
            float quadX1 = -0.4f * wideVal * scaleX;
            float quadY1 = -0.15f * highVal * scaleY;
            float toX1 = -0.5f * wideVal * scaleX;
            float toY1 = -0.6f * highVal * scaleY;
            path.quadTo(quadX1, quadY1, toX1, toY1);
            path.quadTo(toX1, -0.9f * highVal * scaleY,
                    0f, -1.0f * highVal * scaleY);
            path.quadTo(0.5f * wideVal * scaleX, -0.9f * highVal * scaleY,
                    0.5f * wideVal * scaleX, toY1);
            path.quadTo(0.4f * wideVal * scaleX, quadY1, 0f, 0f);

            Matrix matrix = new Matrix();
            matrix.postRotate(120f,0f,0f);
            path.transform(matrix);
            // Each later leaf shrinks by 15 percent in width and 5 percent in height, so the
            // scales run 1, 0.85, 0.7 and 1, 0.95, 0.9. With highVal 20 the tips reach 20, 19 and
            // 18 from the centre.
            scaleY -= 0.05f;
            scaleX -= 0.15f;
        }

        pathDark.reset();
    }
}
