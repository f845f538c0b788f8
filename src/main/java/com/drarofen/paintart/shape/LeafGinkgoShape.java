/*
 * Draws a ginkgo leaf lying along the positive x axis, with a thin stem reaching back to x = -30.
 * Coordinates scale from size2 = 100 times the square root of 2, about 141.42, so the blade spans
 * x from about 28 to 141 and y within about plus or minus 71.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class LeafGinkgoShape extends BaseShape {
    public LeafGinkgoShape(Context context) {
        super(context);
        shapeName = "LeafGinkgoShape";
        joinType = 1;
        defaultJoinType = joinType;
        canCornerRate = false;
    }

    @Override
    public void setShapePath() {
        shapePath = new Path();

        float size2 = (float) (100.0 * Math.sqrt(2.0));
        shapePath.moveTo(size2 * 0.2f, -1.5f);
        shapePath.quadTo(size2 * 0.4f, -1.5f, size2 * 0.5f, -0.4f * size2);
        shapePath.quadTo(size2 * 0.5f, -0.5f * size2, 0.6f * size2, -0.5f * size2);
        // The outer edge on each side is kept as a separate path and passed, with shapePath, to
        // getDiscretePath; both lengths are 0.05 times size2, about 7.07.
        Path path2 = new Path();
        path2.moveTo(0.6f * size2, -0.5f * size2);
        path2.quadTo(size2, -0.4f * size2, size2, -0.1f * size2);
        getDiscretePath(shapePath, path2, size2 * 0.05f, size2 * 0.05f);
        //末尾処理
        shapePath.quadTo(size2, -0.05f * size2, 0.95f * size2, -0.05f * size2);
        shapePath.lineTo(0.75f * size2, -0.015f * size2);
        shapePath.quadTo(0.735f * size2, -0.015f * size2, 0.735f * size2, 0);
        shapePath.quadTo(0.735f * size2, 0.015f * size2, 0.75f * size2, 0.015f * size2);
        shapePath.lineTo(0.95f * size2, 0.05f * size2);
        shapePath.quadTo(size2, 0.05f * size2, size2, 0.1f * size2);
        //反対側
        path2.reset();
        path2.moveTo(size2, 0.1f * size2);
        path2.quadTo(size2, 0.4f * size2, 0.6f * size2, 0.5f * size2);
        getDiscretePath(shapePath, path2, size2 * 0.05f, size2 * 0.05f);
        shapePath.quadTo(0.5f * size2, 0.5f * size2, 0.5f * size2, 0.4f * size2);
        shapePath.quadTo(0.4f * size2, 1.5f, 0.2f * size2, 1.5f);
        //柄
        shapePath.quadTo(-15.000001f, -1.5f, -30.000002f, 1.5f);
        shapePath.lineTo(-30.000002f, -1.5f);
        shapePath.quadTo(-15.000001f, -4.5f, 0.2f * size2, -1.5f);

        shapePath.close();

        calcShapeSizeAndTranslate();
    }
}
