/*
 * Configures a single-colour dashed-line brush. The constructor sets the ranges for stroke width,
 * dash length and gap, and builds a template paint. createPaint copies that template and applies
 * width, dash pattern, blur and colour, all scaled by density. getPaints builds the paint from the
 * current settings, and getSampleBitmap draws a preview line with fixed settings into a new bitmap
 * through the inherited sample canvas and path.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.drarofen.paintart.R;

/**
 * ブラシ
 * 破線 1
 */
public class BorderDash1Brush extends BaseBrush {
    /**
     * Template holding the flags shared by every paint; createPaint copies it, so per-call
     * settings never leak back into it.
     */
    private Paint basePaint;

    public BorderDash1Brush(Context context) {
        super(context);

        brushName = "BorderDash1Brush";

        strokeWidth = 2f;
        defaultStrokeWidth = 2f;
        strokeWidthMin = 0.1f;
        strokeWidthMax = 20f;
        strokeWidthUnit = 0.1f;

        canInterval = true;
        interval = 10f;
        defaultInterval = 10;
        intervalUnit = 1f;
        intervalMin = 1f;
        intervalMax = 50f;
        // interval holds the dash length, and shapeRate below holds the gap between dashes.
        lblInterval = context.getString(R.string.label_dash_length);

        canShapeRate = true;
        shapeRate = 5f;
        defaultShapeRate = 5f;
        shapeRateUnit = 1f;
        shapeRateMin = 0f;
        shapeRateMax = 50f;
        lblShapeRate = context.getString(R.string.label_dash_distance);
        lblUnitShapeRate = "";

        canBlurRadius = true;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = 0;

        // 描画処理用基本Paint
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);  // or MITER or BEVEL
        // BUTT caps end each dash exactly at its pattern length, so the gaps keep their set size.
        basePaint.setStrokeCap(Paint.Cap.BUTT);  // or SQUARE or ROUND
    }

    private Paint createPaint(float strokeWidth, float dashLength, float dashDistance, float blurRadius, int blurType, int color){
        // 処理用Paint定義
        Paint paint = new Paint(basePaint);
        paint.setStrokeWidth(density * strokeWidth);

        // 破線の長さと描画との間隔を設定
        float[] intervals = {density * dashLength, density * dashDistance};
        // The intervals use the same density scaling as the width: width 2, dash 10, gap 5 and
        // density 2 give 20 px dashes with 10 px gaps, starting on a dash because the phase is 0.
        paint.setPathEffect(new DashPathEffect(intervals, 0));

        // Blur radius is a percentage of the scaled stroke width: width 2, density 2 and
        // blurRadius 50 give a 2 px blur, and zero or less clears any mask filter.
        if(blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(density * strokeWidth * blurRadius / 100f, getPaintBlurType(blurType)));
        } else {
            paint.setMaskFilter(null);
        }
        paint.setColor(color);
        return paint;
    }

    @Override
    public Paint[] getPaints(){
        // Only the first colour is used.
        return new Paint[]{createPaint(strokeWidth, interval, shapeRate, blurRadius, blurType, colors[0])};
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height){
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bitmap);

        // The preview ignores the user settings and blur, using width 2, dash 6 and gap 3 with the
        // default colour.
        Paint sampleP = createPaint(2f, 6f, 3f, 0f, defaultBlurType, defaultColors[0]);

        // The last argument is half the preview stroke width in pixels, truncated to an int, for
        // example 1 at density 1.
        Utils.getLineSamplePath(samplePath, width, height, (int)(density * 2f * 0.5f));
        sampleCanvas.drawPath(samplePath, sampleP);

        return bitmap;
    }
}
