/*
 * Replaces the parent's slanted dash with an axis-aligned bar and leaves the paint and blur setup
 * to BorderShape1Brush.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * 細い長方形のダッシュ図形を使う
 * Uses a thin rectangle as the dash shape
 */
@SuppressWarnings("unused")
public final class BorderShape3Brush extends BorderShape1Brush {

    @SuppressWarnings("WeakerAccess")
    public BorderShape3Brush(@NonNull Context context) {
        super(context);
        brushName = "BorderShape3Brush";
    }

    @NonNull
    @Override
    public final Path createDash(float sizeTemp) {
        final Path path = new Path();
        final float padL = BrushBase.density;

        sizeTemp *= padL;
        // Width follows the brush size while height is fixed at 2 × density. For example, size 10
        // at density 2 gives a 20 × 4 px bar.
        path.addRect(-0.5f * sizeTemp, -padL, 0.5f * sizeTemp, padL, Path.Direction.CW);
        return path;
    }

}
