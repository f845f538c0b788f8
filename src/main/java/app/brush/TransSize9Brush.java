/*
 * Replaces the solid per-stamp color of TransSize7Brush with a vertical LinearGradient across the
 * stamp's height. It uses the first strokeWidthCurrent colors, or colorsSaved when sampling, and
 * ignores x.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class TransSize9Brush extends TransSize7Brush {

    public TransSize9Brush(Context context) {
        super(context);

        brushName = "TransSize9Brush";

    }

    @Override
    public final void drawStamp(float x, Canvas c, Path path, float size, Paint paint, DrawMode drawMode) {

        int colorCount = (int)(drawMode == DrawMode.SAMPLE ? strokeWidthSample : this.strokeWidthCurrent);

        int[] colors = new int[colorCount];
        for(int i = 0; i < colors.length; i++) {
            colors[i] = drawMode == DrawMode.SAMPLE ? colorsSaved[i] : this.colors[i];
        }

        // Null positions space the colors evenly from -size/2 to size/2, and the shader stays set
        // on the caller's paint after the draw.
        paint.setShader(new LinearGradient(0, -size * 0.5f, 0, size * 0.5f, colors,null, Shader.TileMode.MIRROR));
        c.drawPath(path, paint);
    }
}
