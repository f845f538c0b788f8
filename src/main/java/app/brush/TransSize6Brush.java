/*
 * Overrides drawStamp of TransSize4Brush so stamp opacity ramps up and then down along the stroke,
 * keeping the BrushFactory shape and rotation setup.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * 線の中央まで不透明度を線形に上げ、その後下げる
 * Alpha rises linearly to the middle of the stroke and falls again
 */
public final class TransSize6Brush extends TransSize4Brush {

    @SuppressWarnings("WeakerAccess")
    public TransSize6Brush(@NonNull Context context) {
        super(context);
        brushName = "TransSize6Brush";
    }

    @Override
    public final void drawStamp(float position, @NonNull Canvas canvas, final @NonNull Path path,
                             float x, @NonNull Paint paint, @NonNull DrawMode drawMode) {
        // A triangle ramp peaking at position 0.5: 0 gives 0, 0.25 gives 0.5 (alpha 127), 0.5
        // gives 255, 0.75 gives 127 again and 1 gives 0.
        final float ratio = (position <= 0.5f) ? (position * 2.0f) : (2.0f - position * 2.0f);
        paint.setAlpha((int) (255.0f * ratio));
        canvas.drawPath(path, paint);
    }
}
