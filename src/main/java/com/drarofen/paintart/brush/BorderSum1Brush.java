/*
 * Draws a two-colour bordered line as a pair of stroke paints over the same path. The first paint
 * strokes the full width in the border colour. The second paint strokes a narrower width in the
 * fill colour and uses SRC mode, so it replaces the border colour underneath instead of blending
 * with it. The paints must be drawn in array order, as getSampleBitmap does. The shape rate sets
 * what share of the full width is left as border.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.drarofen.paintart.R;

public class BorderSum1Brush extends BaseBrush {
    protected Paint basePaint;

    public BorderSum1Brush(Context context) {
        super(context);
        brushName = "BorderSum1Brush";

        isIndirectPaint = true;
        isMultiColor = true;

        strokeWidth = 20.0f;
        defaultStrokeWidth = 20.0f;
        strokeWidthMin = 1.0f;
        strokeWidthMax = 100.0f;
        strokeWidthUnit = 1.0f;

        // The shape rate is a percentage of the width given to the border. Capping it at 99 keeps
        // the inner stroke's width positive.
        canShapeRate = true;
        lblShapeRate = context.getString(R.string.label_line_width);
        shapeRate = 20.0f;
        defaultShapeRate = 20.0f;
        shapeRateUnit = 1.0f;
        shapeRateMin = 1.0f;
        shapeRateMax = 99.0f;

        canBlurRadius = true;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = 0;

        canCapType = true;
        capType = 1;
        defaultCapType = 1;

        canCommonTransparency = true;

        defaultColors = new int[]{0xff000000, 0xffffffff};
        colors = new int[]{0xff000000, 0xffffffff};

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Inner width = (100-shapeRate)% of the full width. For width 20, rate 20 and density 1 the
     * inner stroke is 16 px, leaving a 2 px border on each side. Both paints get the same blur
     * radius, scaled from the full width, so their edges soften together.
     */
    private Paint[] createPaints(float fullStrokeWidth, float shapeRate, float blurRadius, int blurType, int capType, int[] col) {
        Paint[] paints = new Paint[2];
        paints[0] = new Paint(basePaint);
        paints[0].setStrokeWidth(fullStrokeWidth*density);
        paints[0].setColor(col[0]);
        paints[0].setStrokeCap(getPaintCapType(capType));
        if (blurRadius > 0.0f) {
            paints[0].setMaskFilter(new BlurMaskFilter(fullStrokeWidth*density*blurRadius/100.0f, getPaintBlurType(blurType)));
        }

        paints[1] = new Paint(basePaint);
        paints[1].setStrokeWidth((100.0f-shapeRate)*fullStrokeWidth/100.0f*density);
        paints[1].setColor(col[1]);
        paints[1].setStrokeCap(getPaintCapType(capType));
        // SRC overwrites both colour and alpha inside the inner stroke, so a translucent fill
        // colour shows through to whatever lies beneath rather than over the border colour.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        if (blurRadius > 0.0f) {
            paints[1].setMaskFilter(new BlurMaskFilter(fullStrokeWidth*density*blurRadius/100.0f, getPaintBlurType(blurType)));
        }

        return paints;
    }

    @Override
    public Paint[] getPaints() {
        return createPaints(strokeWidth, shapeRate, blurRadius, blurType, capType, colors);
    }

    @Override
    public Bitmap getSampleBitmap(int w, int h) {
        Bitmap buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(buffer);
        // The preview uses a fixed width of 15 with the default rate, no blur and black over
        // white. Half of that width in pixels is passed to the sample path builder.
        Paint[] paints = createPaints(15.0f, defaultShapeRate, 0.0f, defaultBlurType, defaultCapType, new int[]{0xff000000, 0xffffffff});
        Utils.getLineSamplePath(samplePath, w, h, (int)(15.0f*density*0.5f));
        for (Paint paint: paints) sampleCanvas.drawPath(samplePath, paint);

        return buffer;
    }
}
