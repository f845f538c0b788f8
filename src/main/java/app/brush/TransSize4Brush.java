/*
 * Switches TransSize2Brush to stamps rotated along the path with spread 1. The stamp outline comes
 * from BrushFactory.buildBrushShape, which receives the caller's path and size unchanged.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * BrushFactory の図形を使う半透明ブラシ
 * Transparency brush whose stamp shape comes from BrushFactory
 */
public class TransSize4Brush extends TransSize2Brush {

    @SuppressWarnings("WeakerAccess")
    public TransSize4Brush(@NonNull Context context) {
        super(context);
        brushName = "TransSize4Brush";
        rotateAlongPath = true;
        float spread = 1.0f;
        spreadCurrent = spread;
        spreadBase = spread;
        spreadSample = spread;
    }

    @Override
    public final void buildCirclePath(@NonNull Path out, float sizeTemp) {
        // Ignores any shape logic of the parent; the outline comes entirely from BrushFactory.
        BrushFactory.buildBrushShape(out, sizeTemp);
    }
}
