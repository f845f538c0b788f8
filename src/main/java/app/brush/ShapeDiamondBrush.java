/*
 * Heart-shape brush variant whose stamp outline comes from PatternUtils.drawDiamond at the
 * requested size, built in a new path on each call.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import pattern.PatternUtils;

/**
 * ダイヤ形のブラシのクラス。
 */
public final class ShapeDiamondBrush extends HeartShapeBrush {

    public ShapeDiamondBrush(final Context context) {
        super(context);

        brushName = "ShapeDiamondBrush";
    }

    @Override
    public final Path makeCirclePath(float size) {
        Path path = new Path();
        PatternUtils.drawDiamond(path, size);
        return path;
    }
}
