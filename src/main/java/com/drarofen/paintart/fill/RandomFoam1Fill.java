/*
 * Configures RandomCircle2Fill for soft shapes from a nine-color palette: each shape is painted
 * with its own copy of linePaint in the draw color, and its stroke width and blur follow the size
 * and width arguments alone.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

public class RandomFoam1Fill extends RandomCircle2Fill {

    public RandomFoam1Fill(Context context) {
        super(context);

        fillName = "RandomFoam1Fill";

        isMultiColor = true;
        isShapeClip = true;

        canBlurRadius = false;
        canBlurType = false;

        canCommonTransparency = true;

        colors = new int[] {
                0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015, 0xFFED1C24, 0xFFFF7F27,
                0xFFFFF200, 0xFF22B14C,
        };
        defaultColors = colors.clone();
    }

    @Override
    protected Paint getShapePaint(float centerX, float centerY, int cIndex, int drawColor) {

        // A copy keeps the color change off the shared linePaint.
        Paint paint = new Paint(linePaint);
        paint.setColor(drawColor);

        return paint;
    }

    @Override
    protected void setPaintBlur(Paint paint, float size, float blurRate, int cIndex, float width) {

        // Size 30 with width 2 gives a stroke width of 6 and a normal blur radius of 10.2.
        size = size * 0.1f * width;
        paint.setStrokeWidth(size);

        paint.setMaskFilter(new BlurMaskFilter(size * 1.7f, BlurMaskFilter.Blur.NORMAL));
    }

}
