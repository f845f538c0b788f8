/*
 * Keeps AlphaHair1Brush's settings and spacing but stamps a prerendered bitmap instead of a path,
 * which gives each dot a blurred edge. Setting isShapeBitmap makes drawPathBitmap call
 * getShapeBitmap on each ACTION_DOWN, and makes draw shift each stamp back by half its size.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;

public class AlphaHair2Brush extends AlphaHair1Brush {
    public AlphaHair2Brush(Context context) {
        super(context);
        brushName = "AlphaHair2Brush";

        isShapeBitmap = true;

        defaultColors = new int[] {Color.BLACK};
        colors = new int[] {Color.BLACK};

        sampleStrokeWidth = 15.0f;
    }

    @Override
    protected Bitmap getShapeBitmap(DrawMode drawMode) {
        float paintStrokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth : this.strokeWidth;
        float strokeWidth = paintStrokeWidth * this.density;

        // The bitmap is square, with the drawn width truncated to whole pixels, e.g. width 15 at
        // density 1.5 gives 22 px. ALPHA_8 keeps only coverage, so the stamp takes the draw
        // paint's colour when drawn.
        Bitmap shapeBitmap = Bitmap.createBitmap((int)strokeWidth, (int)strokeWidth, Bitmap.Config.ALPHA_8);
        // This borrows the shared canvas; draw points it back at the target bitmap before
        // stamping.
        this.canvas.setBitmap(shapeBitmap);
        Paint pathPaint = new Paint(this.basePaint);

        pathPaint.setColor(Color.BLACK);
        // Blur is 10% of the width, e.g. 3 px for a 30 px stamp. The circles match
        // AlphaHair1Brush's path, moved by half a width so they fit inside the bitmap.
        pathPaint.setMaskFilter(new BlurMaskFilter(strokeWidth * 0.1f, BlurMaskFilter.Blur.NORMAL));
        float oneStrokeWidth = strokeWidth;
        canvas.drawCircle(oneStrokeWidth * 0.20f, oneStrokeWidth * 0.15f, oneStrokeWidth * 0.15f, pathPaint);

        canvas.drawCircle(oneStrokeWidth * 0.80f, oneStrokeWidth * 0.10f, oneStrokeWidth * 0.10f, pathPaint);

        canvas.drawCircle(oneStrokeWidth * 0.30f,  oneStrokeWidth * 0.30f, oneStrokeWidth * 0.10f, pathPaint);
        canvas.drawCircle(oneStrokeWidth * 0.60f,  oneStrokeWidth * 0.30f, oneStrokeWidth * 0.10f, pathPaint);
        canvas.drawCircle(oneStrokeWidth * 0.90f,  oneStrokeWidth * 0.30f, oneStrokeWidth * 0.10f, pathPaint);

        canvas.drawCircle(oneStrokeWidth * 0.20f,  oneStrokeWidth * 0.50f, oneStrokeWidth * 0.20f, pathPaint);
        canvas.drawCircle(oneStrokeWidth * 0.50f,  oneStrokeWidth * 0.50f, oneStrokeWidth * 0.10f, pathPaint);
        canvas.drawCircle(oneStrokeWidth * 0.80f,  oneStrokeWidth * 0.50f, oneStrokeWidth * 0.15f, pathPaint);

        canvas.drawCircle(oneStrokeWidth * 0.30f,  oneStrokeWidth * 0.70f, oneStrokeWidth * 0.10f, pathPaint);
        canvas.drawCircle(oneStrokeWidth * 0.70f,  oneStrokeWidth * 0.70f, oneStrokeWidth * 0.10f, pathPaint);

        canvas.drawCircle(oneStrokeWidth * 0.50f,  oneStrokeWidth * 0.85f, oneStrokeWidth * 0.15f, pathPaint);

        return shapeBitmap;
    }

}
