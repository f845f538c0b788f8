/*
 * Configures a variant of RandomCircleFill that turns on filling and random colors, turns off
 * multi-color and clipping to the shape, and loads a nine-color palette. Its two overrides give
 * each item a stroke whose width and blur grow with the scale arguments, and a paint copied from
 * strokePaint in the requested color.
 */
package pattern;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

/**
 * Blurred Stroke Pattern
 */
public final class BlurredFoamFill extends RandomCircleFill {

    public BlurredFoamFill(Context context) {
        super(context);
        patternName = "RandomFoam1Fill";
        alternatingEnabled = true;
        fillEnabled = true;
        multiColor = false;
        clipToShape = false;

        randomColorEnabled = true;
        defaultColors = new int[] {0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015, 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C};
        this.colors    = new int[] {0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015, 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C};
    }

    @Override
    public final void applyBlur(Paint paint, float scaleFactor, float consistentScale, int index, float strokeScale) {
        // Example: scaleFactor 10 and strokeScale 2 give a thickness of 2, and the blur radius
        // below is 1.7 times that, 3.4.
        float thickness = scaleFactor * 0.1f * strokeScale;
        paint.setStrokeWidth(thickness);
        paint.setMaskFilter(new BlurMaskFilter(thickness * 1.7f, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public final Paint makeSolidPaint(float consistentScale, float currentSize, int index, int color) {
        Paint qpen = new Paint(strokePaint);
        qpen.setColor(color);
        return qpen;
    }

}
