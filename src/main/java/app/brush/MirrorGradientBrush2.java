/*
 * Builds a two-stop gradient from the first color to the same color at a tenth of its alpha,
 * mirrored so the stamp fades out and back again.
 */
package app.brush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

/** グラデーション2ミラーブラシ */
public final class MirrorGradientBrush2 extends GradientLinearBrush {

    public MirrorGradientBrush2(Context context) {
        super(context);
        brushName = "GradientLinear2Brush";
    }

    @Override
    public final Shader createShader(DrawMode mode) {
        final int size;
        if (mode == DrawMode.SAMPLE) {
            size = (int)(sampleSize * BrushBase.density);
        } else {
            size = (int)(sizeCurrent * BrushBase.density);
        }
        final int color = mode == DrawMode.SAMPLE ? sampleColors[0] : colors[0];
        // Only alpha changes; e.g. 255 becomes (int)25.5 = 25, while red, green and blue stay the
        // same.
        final int color2 = Color.argb((int)(Color.alpha(color) * 0.1f), Color.red(color), Color.green(color), Color.blue(color));
        // Sample previews and shapeIndex 0 or 1 run the gradient top to bottom; other shapes run
        // it left to right.
        if (shapeIndex <= 1 || mode == DrawMode.SAMPLE) {
            return new LinearGradient(0, -size * 0.5f, 0, size * 0.5f, new int[] {color, color2}, null, Shader.TileMode.MIRROR);
        } else {
            return new LinearGradient(-size * 0.5f, 0, size * 0.5f, 0, new int[] {color, color2}, null, Shader.TileMode.MIRROR);
        }
    }
}
