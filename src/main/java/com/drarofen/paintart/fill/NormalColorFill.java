/*
 * Supplies a plain solid-color fill: getPaint copies basePaint and sets the first color, with no
 * shader or size settings. getPaintSample draws with a fixed color constant rather than the
 * current or default color.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

public class NormalColorFill extends BaseFill {

    private Paint basePaint;

    public NormalColorFill(Context context) {
        super(context);
        fillName = "NormalColorFill";

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        defaultColors = new int[1];
        defaultColors[0] = 0xFFED1C24;
        colors = new int[1];
        colors[0] = 0xFFED1C24;
    }

    @Override
    public Paint getPaint() {
        return createPaint(colors[0]);
    }

    /**
     * Each call returns a new copy, so callers may change it without affecting basePaint.
     */
    private Paint createPaint(int color) {
        Paint paint = new Paint(basePaint);
        paint.setColor(color);
        return paint;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        return Utils.getSampleBitmap(width, height, createPaint(0xFF505050));
    }
}
