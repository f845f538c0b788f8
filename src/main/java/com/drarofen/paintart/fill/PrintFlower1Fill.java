/*
 * Supplies a six-petal flower with a round centre as the shape that the PrintCircle1Fill base
 * draws, with a pink default colour.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Path;

/**
 * 小円ベース－花のフィル
 */

public class PrintFlower1Fill extends PrintCircle1Fill {
    public PrintFlower1Fill(Context context) {
        super(context);

        fillName = "PrintFlower1Fill";

        defaultColors = new int[]{0xFFFF7FBF};
        colors = new int[]{0xFFFF7FBF};
    }

    @Override
    protected void setShapePath(float size) {
        path.reset();

        //花の形成
        matrix.setRotate(-60, 0, 0);
        float px = (float)(Math.cos(Math.toRadians(60)) * size * 0.4f);
        float py = (float)(-Math.sin(Math.toRadians(60)) * size * 0.4f);
        float px2 = (float) (Math.cos(Math.toRadians(60)) * size * 0.7f);
        float py2 = (float) (-Math.sin(Math.toRadians(60)) * size * 0.7f);
        path.moveTo(-px, py);
        // Each pass adds one petal from (-px, py) over a tip at (0, -size) to (px, py), then turns
        // the whole path by -60°, so six passes go all the way round. For size 10: px=2, py≈-3.46,
        // px2=3.5, py2≈-6.06.
        for(int i=0;i<6;i++) {
            path.quadTo(-px2, py, -px2, py2);
            path.quadTo(-px2, -size, 0, -size);
            path.quadTo(px2, -size, px2, py2);
            path.quadTo(px2, py, px, py);
            path.transform(matrix);
        }
        path.addCircle(0, 0, size * 0.3f, Path.Direction.CCW);
    }
}
