/*
 * Keeps every HeartShapeBrush setting and replaces the stamp outline. makeCirclePath returns a new
 * Path for each call, holding a star of the given radius drawn by PatternUtils.drawStar.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;
import pattern.PatternUtils;

/**
 * 図形・星：星形のパスを描くブラシ。設定は HeartShapeBrush から継承。
 */
public final class ShapeStarBrush extends HeartShapeBrush {

    public ShapeStarBrush(Context context) {
        super(context);
        brushName = "ShapeStarBrush";

    }

    @Override
    public final Path makeCirclePath(float radius) {
        Path path = new Path();
        PatternUtils.drawStar(path, radius);
        return path;
    }
}
