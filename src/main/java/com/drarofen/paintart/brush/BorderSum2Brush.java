package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Draws a line with a soft glowing core as two stroke paints over the same path: a full-width
 * stroke in the first colour, then a half-width stroke in the second colour. The core is always
 * blurred and uses SRC mode, so it replaces the colour beneath it. getPaints and getSampleBitmap
 * both build the pair through createPaints and draw it in array order.
 */
public class BorderSum2Brush extends BaseBrush {
    private Paint basePaint;

    public BorderSum2Brush(Context context) {
        super(context);
        brushName = "BorderSum2Brush";

        isIndirectPaint = true;
        isMultiColor = true;

        strokeWidth = 20.0f;
        defaultStrokeWidth = 20.0f;
        strokeWidthMin = 1.0f;
        strokeWidthMax = 100.0f;
        strokeWidthUnit = 1.0f;

        canBlurRadius = true;

        canCapType = true;
        capType = 1;
        defaultCapType = 1;

        canCommonTransparency = true;

        defaultColors = new int[]{0xff909090, 0xffffffff};
        colors = new int[]{0xff909090, 0xffffffff};

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * The outer blur is always SOLID, whatever blur type is set, because this brush does not offer
     * a blur-type choice. The radius is blurRadius% of the scaled width.
     */
    private Paint[] createPaints(float fullStrokeWidth, float blurRadius, int capType, int[] col) {
        Paint[] paints = new Paint[2];
        paints[0] = new Paint(basePaint);
        paints[0].setStrokeCap(getPaintCapType(capType));
        paints[0].setStrokeWidth(fullStrokeWidth*density);
        paints[0].setColor(col[0]);
        if (blurRadius > 0.0f) {
            paints[0].setMaskFilter(new BlurMaskFilter(fullStrokeWidth*density*blurRadius/100.0f, BlurMaskFilter.Blur.SOLID));
        }

        paints[1] = new Paint(basePaint);
        paints[1].setStrokeCap(getPaintCapType(capType));
        // For width 20 and density 1 the core is 10 px wide with a NORMAL blur of 5 px, applied
        // even when the user's blur radius is zero.
        float inside = fullStrokeWidth*0.5f;
        paints[1].setStrokeWidth(inside*density);
        paints[1].setColor(col[1]);
        paints[1].setMaskFilter(new BlurMaskFilter(inside*0.5f*density, BlurMaskFilter.Blur.NORMAL));
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
    }

    @Override
    public Paint[] getPaints() {
        return createPaints(strokeWidth, blurRadius, capType, colors);
    }

    @Override
    public Bitmap getSampleBitmap(int w, int h) {
        Bitmap buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(buffer);
        // The preview uses a fixed width of 15, no outer blur, and the default colours rather than
        // the current ones.
        Paint[] paints = createPaints(15.0f, 0.0f, defaultCapType, defaultColors);
        Utils.getLineSamplePath(samplePath, w, h, (int)(15.0f*density*0.5f));
        for (Paint paint: paints) sampleCanvas.drawPath(samplePath, paint);

        return buffer;
    }
}
