/*
 * Overrides only drawStamp, fading each stamp by its position along the stroke. The path, paint
 * and stamp placement come from TransSize3Brush.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * 位置に応じて透明度を線形に下げる
 * Alpha decreases linearly with the stamp position
 */
public final class TransSize5Brush extends TransSize3Brush {

    @SuppressWarnings("WeakerAccess")
    public TransSize5Brush(@NonNull Context context) {
        super(context);
        brushName = "TransSize5Brush";
    }

    @Override
    public final void drawStamp(float position, @NonNull Canvas canvas,
                             @NonNull Path path, float x, @NonNull Paint paint, @NonNull DrawMode drawMode) {
        // For positions 0 to 1, alpha falls linearly: 0 gives 255, 0.5 gives 127 and 1 gives 0.
        // setAlpha overwrites the paint's alpha on each stamp, so the base color's alpha is not
        // kept.
        final float alpha = (1.0f - position) * 255.0f;
        paint.setAlpha((int) alpha);
        canvas.drawPath(path, paint);
    }

}
