/*
 * Builds a repeating multi-color stripe fill. The first count colors, with the first one repeated
 * at the end, form a vertical LinearGradient that repeats every spacing pixels and is rotated with
 * the shared matrix. No bitmap is drawn; the shader works directly on the bounds.
 */
package pattern;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import ads.runtime.MatrixHelper;

/**
 * 線形グラデーション
 * 2～9色指定
 */
public final class LinearGradient5Fill extends PatternBase {
    public LinearGradient5Fill(Context context) {
        super(context);
        patternName = "LinearGradient5Fill";

        alternatingEnabled = true;

        // The color count ranges from 2 to 9 in steps of 1, matching the nine default colors.
        colorCountEnabled = true;
        colorCount = 3F;
        defaultColorCount = colorCount;
        colorCountMin = 2F;
        colorCountMax = 9F;
        colorCountStep = 1F;

        // spacing is the length of one gradient cycle in unscaled units, from 5 to 200;
        // createPaint multiplies it by density.
        spacingEnabled = true;
        spacing = 50F;
        defaultSpacing = spacing;
        spacingMin = 5F;
        spacingMax = 200F;
        spacingUnit = "";

        randomColorEnabled = true;
        defaultColors = new int[] {
                0xFFED1C24,
                0xFFFF7F27,
                0xFFFFF200,
                0xFF22B14C,
                0xFF00A2E8,
                0xFF3F48CC,
                0xFFA349A4,
                0xFFFF7FBF,
                0xFF880015
        };
        colors = new int[] {
                0xFFED1C24,
                0xFFFF7F27,
                0xFFFFF200,
                0xFF22B14C,
                0xFF00A2E8,
                0xFF3F48CC,
                0xFFA349A4,
                0xFFFF7FBF,
                0xFF880015
        };

        sampleColorCount = 3F;
        sampleSpacing = 15F;
        // Sample rendering reads the first sampleColorCount entries of these seven, so that count
        // must stay at 7 or below.
        sampleColors = new int[] {
                0xFF707070,
                0xFFB0B0B0,
                0xFF505050,
                0xFFF0F0F0,
                0xFF909090,
                0xFFD0D0D0,
                0xFF303030
        };
    }

    @Override
    public Paint createPaint(float l, float t, float r, float b, @NonNull RenderMode renderMode) {
        // The count is truncated to int and must not exceed the length of the color array it reads
        // from.
        int count = (int)((renderMode == RenderMode.SAMPLE) ? sampleColorCount : colorCount);
        float spacing = ((renderMode == RenderMode.SAMPLE) ? sampleSpacing : this.spacing) * density;
        int rotation = (int)((renderMode == RenderMode.SAMPLE) ? 0 : this.rotation);
        // One extra slot holds the first color again, so each cycle ends where the next begins and
        // the repeat shows no hard seam.
        int[] colors = new int[count + 1];
        for (int i = 0; i < count; i++) {
            colors[i] = (renderMode == RenderMode.SAMPLE) ? sampleColors[i] : this.colors[i];
        }
        // With count 3 the array is {c0, c1, c2, c0}, and null positions spread the colors evenly
        // at 0, 1/3, 2/3 and 1.
        colors[count] = colors[0];

        // The gradient runs along the y axis from 0 to spacing and repeats beyond it, so at
        // density 2 and spacing 50 the colors cycle every 100 pixels.
        Shader shader = new LinearGradient(
                0, 0,
                0, spacing,
                colors,
                null,
                Shader.TileMode.REPEAT);
        float scaleHeight = 0.5F;
        MatrixHelper.setRotate(
                t,
                b,
                scaleHeight,
                matrix,
                adjustRotation(angleUnit, rotation, l, t, r, b),
                (l + r) * 0.5F
        );
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(fillPaint);
        paint.setShader(shader);
        return paint;
    }
}
