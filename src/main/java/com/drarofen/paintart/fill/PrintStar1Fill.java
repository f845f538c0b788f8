/*
 * Supplies a star as the shape for the PrintCircle1Fill base. Utils.getStarPath builds it from
 * twice the size, with 5 as its last argument.
 */
package com.drarofen.paintart.fill;

import android.content.Context;

/**
 * 小円ベース－スターのフィル
 */

public class PrintStar1Fill extends PrintCircle1Fill {
    public PrintStar1Fill(Context context) {
        super(context);

        fillName = "PrintStar1Fill";
    }

    @Override
    protected void setShapePath(float size) {
        path.reset();

        Utils.getStarPath(path, size * 2, 5);
    }
}
