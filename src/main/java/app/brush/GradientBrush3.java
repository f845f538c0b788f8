/*
 * Linear gradient brush whose number of colors is the stroke-width value. strokeWidthCurrent (at
 * least 2, default 3) picks how many of the nine colors are used. setColors and getColors copy
 * only that many entries, and createShader spreads them across the stamp as a mirrored
 * LinearGradient. Sample previews use the three fixed sampleColors instead.
 */
package app.brush;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;

/** グラデーション3ブラシ */
public class GradientBrush3 extends GradientLinearBrush {

    public GradientBrush3(Context context) {
        super(context);
        brushName = "GradientLinear3Brush";
        flagR = true;
        strokeWidthEnabled = true;
        // Keeps at least two colors, which the color-array form of LinearGradient requires.
        strokeWidthMin = 2;
        strokeWidthCurrent = strokeWidthBase = 3;
        flagO = true;
        colorsDefault = new int[]{ 0xffed1c24,0xffff7f27,0xfffff200,0xff22b14c,0xff00a2e8,0xff3f48cc,0xffa349a4,
            0xffff7fbf,0xff880015};
        colors = new int[]{ 0xffed1c24,0xffff7f27,0xfffff200,0xff22b14c,0xff00a2e8,0xff3f48cc,0xffa349a4,
            0xffff7fbf,0xff880015};
        strokeWidthSample = 3;
        sampleColors = new int[]{ 0xff707070,0xfff0f0f0,0xffa0a0a0 };
    }

    @Override
    public final void setColors(int[] newColors) {
        // newColors must hold at least (int)strokeWidthCurrent entries, and that count must not
        // exceed the nine slots of colors.
        for (int i = 0; i < (int)strokeWidthCurrent; i++) {
            colors[i] = newColors[i];
        }
    }

    @Override
    public Shader createShader(DrawMode mode) {
        final int size;
        if (mode == DrawMode.SAMPLE) {
            size = (int)(sampleSize * BrushBase.density);
        } else {
            size = (int)(sizeCurrent * BrushBase.density);
        }
        final int colorCount;
        if (mode == DrawMode.SAMPLE) {
            colorCount = (int)strokeWidthSample;
        } else {
            colorCount = (int)this.strokeWidthCurrent;
        }
        // This local array shadows the field, hence this.colors in the loop.
        final int[] colors = new int[colorCount];
        for (int i = 0; i < colorCount; i++) {
            colors[i] = (mode == DrawMode.SAMPLE) ? sampleColors[i] : this.colors[i];
        }
        // With null positions the colors spread evenly over the span; e.g. size 60 puts three
        // colors at y = -30, 0 and 30, and MIRROR reflects them beyond that.
        if (shapeIndex <= 1 || mode == DrawMode.SAMPLE) {
            return new LinearGradient(0, -size * 0.5f, 0, size * 0.5f, colors, null, Shader.TileMode.MIRROR);
        } else {
            return new LinearGradient(-size * 0.5f, 0, size * 0.5f, 0, colors, null, Shader.TileMode.MIRROR);
        }
    }

    @Override
    public final int[] getColors() {
        // Returns a copy, so callers cannot change colors through it.
        final int[] newColors = new int[(int)strokeWidthCurrent];
        for (int i = 0; i < (int)strokeWidthCurrent; i++) {
            newColors[i] = colors[i];
        }
        return newColors;
    }
}
