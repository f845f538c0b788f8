/*
 * Fainter smoke brush (base alpha 50) that replaces the inherited stamp with a bitmap of three
 * overlapping blurred circles, drawn fresh at the current or sample width.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;

public class AlphaSmoke2Brush extends AlphaSmoke1Brush {
    public AlphaSmoke2Brush(Context context) {
        super(context);
        brushName = "AlphaSmoke2Brush";
        isRandomRotate = true;
        baseAlpha = 50;
    }

    @Override
    protected Bitmap getShapeBitmap(DrawMode mode) {
        float strokeWidth = (mode == DrawMode.SAMPLE ? sampleStrokeWidth : this.strokeWidth);
        float pathWidth;
        pathWidth = (strokeWidth * density);
        // The side is the scaled width truncated to an int, so width 50 at density 2 gives a 100 x
        // 100 alpha-only bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int)pathWidth, (int)pathWidth, Bitmap.Config.ALPHA_8);
        // The static canvas is shared by every custom brush, so after this call it points at the
        // new stamp bitmap until something else resets it.
        canvas.setBitmap(bitmap);

        // 描画
        Paint ph = new Paint(basePaint);
        ph.setColor(Color.BLACK);
        // Blur radius is 10% of the side, 10 px for a 100 px stamp.
        ph.setMaskFilter(new BlurMaskFilter(pathWidth * 0.1f, BlurMaskFilter.Blur.NORMAL));
        // For a 100 px side the circles sit at (40,40) r30, (50,50) r30 and (60,70) r20; the last
        // reaches y = 90, so all stay inside the bitmap.
        canvas.drawCircle(pathWidth * 0.4f, pathWidth * 0.4f, pathWidth * 0.3f, ph);
        canvas.drawCircle(pathWidth * 0.5f, pathWidth * 0.5f, pathWidth * 0.3f, ph);
        canvas.drawCircle(pathWidth * 0.6f, pathWidth * 0.7f, pathWidth * 0.2f, ph);
        return bitmap;
    }

    @Override
    protected float getStepInterval(float strokeWidth) {
        return strokeWidth * density * 0.3f;
    }
}
