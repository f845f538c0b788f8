/*
 * Colors a stroke stamp by stamp with a blend across a list of colors: drawStamp maps the position
 * x to two neighboring colors and mixes them channel by channel. strokeWidthCurrent serves as the
 * number of colors in use, so setColors and getColors copy only that many entries, and sample
 * drawing uses strokeWidthSample with colorsSaved instead. createPaints returns the shared
 * StampBrush.clearPaint rather than a new paint.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class TransSize7Brush extends TransSize3Brush {

    public TransSize7Brush(Context context) {
        super(context);

        brushName = "TransSize7Brush";

        smoothEnabled = true;
        flagR = true;
        strokeWidthEnabled = true;
        strokeWidthMin = 2f;
        strokeWidthCurrent = 3f;
        strokeWidthBase = 3f;
        glowEnabled = false;
        flagM = false;
        flagO = true;

        colorsDefault = new int[] {
          0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8,
          0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015
        };
        colors = new int[] {
          0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8,
          0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015
        };

        sizeSample = 15f;
        strokeWidthSample = 3f;
        colorsSaved = new int[] { 0xFF707070, 0xFFF0F0F0, 0xFFA0A0A0 };
    }

    @Override
    public final void setColors(int[] colors_) {
        // colors_ needs at least (int) strokeWidthCurrent entries; any entries of colors beyond
        // that count are left unchanged.
        for(int i = 0; i < (int) strokeWidthCurrent; i++) {
            colors[i] = colors_[i];
        }
    }

    @Override
    public void drawStamp(float x, Canvas c, Path path, float size, Paint paint, DrawMode drawMode) {

        float colorCount = drawMode == DrawMode.SAMPLE? strokeWidthSample : this.strokeWidthCurrent;
        int[] colors = drawMode == DrawMode.SAMPLE? colorsSaved : this.colors;

        float unit = 1.0f / colorCount;
        // x is treated as a fraction from 0 to 1; with 3 colors, x = 0.5 gives index 1 and section
        // 0.5, which is a half blend of colors[1] and colors[2].
        int index = (int)(x * colorCount);

        int max = (int) colorCount - 1;
        // Clamping makes x = 1 land on the last color: index 3 becomes 2, colorIndex1 stays 2 and
        // section is 1.
        if(index >= max) index = max;
        int colorIndex0 = index;
        int colorIndex1 = Math.min(max, colorIndex0 + 1);

        float section = (x - unit * colorIndex0) * colorCount;
        if(section >= 1.0f) section = 1.0f;

        int colordiffa = Color.alpha(colors[colorIndex1]) - Color.alpha(colors[colorIndex0]);
        int colordiffr = Color.red(colors[colorIndex1]) - Color.red(colors[colorIndex0]);
        int colordiffg = Color.green(colors[colorIndex1]) - Color.green(colors[colorIndex0]);
        int colordiffb = Color.blue(colors[colorIndex1]) - Color.blue(colors[colorIndex0]);

        // The (int) casts truncate each channel step, so a blend can fall one unit short of the
        // target color.
        paint.setColor(Color.argb(
          Color.alpha(colors[colorIndex0]) + (int)(colordiffa * section),
          Color.red(colors[colorIndex0]) + (int)(colordiffr * section),
          Color.green(colors[colorIndex0]) + (int)(colordiffg * section),
          Color.blue(colors[colorIndex0]) + (int)(colordiffb * section)
        ));

        c.drawPath(path, paint);
    }

    @Override
    public final int[] getColors() {
        // 現在使われている色を返す

        int[] rc = new int[ (int) strokeWidthCurrent];
        for(int i = 0; i < (int) strokeWidthCurrent; i++) {
            rc[i] = colors[i];
        }
        return rc;
    }
    @Override
    public final Paint[] createPaints() {
        return new Paint[]{StampBrush.clearPaint};
    }
}
