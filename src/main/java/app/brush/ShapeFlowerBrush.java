/*
 * Heart-shape brush variant whose stamp outline comes from PatternUtils.drawGear at the requested
 * size, built in a new path on each call.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import pattern.PatternUtils;

/**
 * 花形のブラシのクラス。
 */
public final class ShapeFlowerBrush extends HeartShapeBrush {

    public ShapeFlowerBrush(final Context context) {
        super(context);

        brushName = "ShapeFlowerBrush";
    }

    @Override
    public final Path makeCirclePath(float size) {
        Path path = new Path();
        PatternUtils.drawGear(path, size);
        return path;
    }
}
