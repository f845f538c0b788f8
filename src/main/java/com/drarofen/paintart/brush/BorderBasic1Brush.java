/*
 * Plain stroked-line brush that returns a single stroke paint built from the width, cap, blur and
 * first color. Widths run from 0.1 to 20 in steps of 0.1, default 1. Its sample is a fixed black
 * line path from Utils drawn without blur at the default cap.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;

public class BorderBasic1Brush extends BaseBrush {
    private Paint basePaint;
    protected float sampleStrokeWidth;

    public BorderBasic1Brush(Context context) {
        super(context);
        brushName = "BorderBasic1Brush";
        strokeWidth = defaultStrokeWidth = 1;
        strokeWidthMin = 0.1f;
        strokeWidthMax = 20f;
        strokeWidthUnit = 0.1f;
        // Copies the constructor's width, so the sample uses the default 1 unless a subclass
        // overrides it.
        sampleStrokeWidth = strokeWidth;
        canBlurRadius = true;
        canBlurType = true;
        blurType = defaultBlurType = 0;
        canCapType = true;
        capType = defaultCapType = 1;
        defaultColors = new int[]{Color.BLACK};
        colors = new int[]{Color.BLACK};
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Width is scaled by density; blur, when positive, is a percentage of that scaled width, e.g.
     * width 4, density 2, radius 25 gives 2 px.
     */
    private Paint createPaint(float strokeWidth, float blurRadius, int capTypeInt, int blurType, int color) {
        Paint paint = new Paint(basePaint);
        paint.setStrokeCap(getPaintCapType(capTypeInt));
        paint.setStrokeWidth(strokeWidth * density);
        if (blurRadius > 0) {
            BlurMaskFilter blurFilter = new BlurMaskFilter(
                    strokeWidth * density * blurRadius / 100,
                    getPaintBlurType(blurType));
            paint.setMaskFilter(blurFilter);
        }
        paint.setColor(color);
        return paint;
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[]{createPaint(strokeWidth, blurRadius, capType, blurType, colors[0])};
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bitmap);
        // The sample ignores the user's cap, blur and color so every sample looks alike.
        Paint paint = createPaint(sampleStrokeWidth, 0, defaultCapType, defaultBlurType, Color.BLACK);
        // Passes half the scaled width as an int: width 1 at density 2 gives 1, while density 1.5
        // truncates 0.75 to 0.
        Utils.getLineSamplePath(samplePath, width, height, (int)(sampleStrokeWidth * density * 0.5f));
        sampleCanvas.drawPath(samplePath, paint);
        return bitmap;
    }
}
