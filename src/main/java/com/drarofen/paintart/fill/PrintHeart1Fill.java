/*
 * Supplies a heart outline as the shape for the PrintCircle1Fill base. Utils.getHeartPath builds
 * it from twice the given size (size 10 → 20).
 */
package com.drarofen.paintart.fill;

import android.content.Context;

/**
 * 小円ベース－ハートのフィル
 */

public class PrintHeart1Fill extends PrintCircle1Fill {
    public PrintHeart1Fill(Context context) {
        super(context);

        fillName = "PrintHeart1Fill";

        defaultColors = new int[]{0xFFFF7FBF};
        colors = new int[]{0xFFFF7FBF};
    }

    @Override
    protected void setShapePath(float size) {
        path.reset();

        Utils.getHeartPath(path, size * 2);
    }
}
