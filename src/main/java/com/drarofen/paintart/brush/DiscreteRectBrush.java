/*
 * Reuses DiscreteCircleBrush and changes only the name and the stamp shape. getShapePath returns
 * an axis-aligned square centred on the origin whose side equals the given width.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class DiscreteRectBrush extends DiscreteCircleBrush {
    //============================================================
    // セットアップ
    //============================================================
    public DiscreteRectBrush(Context context) {
        super(context);

        this.brushName = "DiscreteRectBrush";
    }

    //============================================================
    // 継承処理
    //============================================================
    /**
     * 散らしの形のパスの取得
     */
    @Override
    protected Path getShapePath(final float strokeWidth) {
        Path path = new Path();
        // Half the width goes to each side, e.g. 10 gives a square from (-5,-5) to (5,5).
        float hsw = strokeWidth * 0.5f;
        path.addRect(-hsw, -hsw, hsw, hsw, Path.Direction.CW);
        path.close();
        return path;
    }
}
