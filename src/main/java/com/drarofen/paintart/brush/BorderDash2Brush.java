/*
 * Configures a two-colour dashed brush in which the second colour fills the gaps of the first, so
 * colour blocks alternate along the stroke. createPaints builds two stroke paints from a shared
 * template with the same width and blur but complementary dash patterns. getPaints returns both
 * paints from the current settings. getSampleBitmap draws both over the same preview path, the
 * first paint and then the second.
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
 * 破線 2
 */
public class BorderDash2Brush extends BaseBrush {
    private Paint basePaint;

    public BorderDash2Brush(Context context) {
        super(context);

        brushName = "BorderDash2Brush";

        // Two colours are kept in colors; createPaints reads indices 0 and 1, so both arrays must
        // hold at least two entries.
        isMultiColor = true;
        strokeWidth = 10f;
        defaultStrokeWidth = 10f;
        strokeWidthMin = 1f;
        strokeWidthMax = 50f;
        strokeWidthUnit = 1f;

        canInterval = true;
        interval = 20f;
        defaultInterval = 20;
        intervalUnit = 1f;
        intervalMin = 1f;
        intervalMax = 100f;
        lblInterval = context.getString(R.string.label_dash_length) + "1";

        canShapeRate = true;
        shapeRate = 20f;
        defaultShapeRate = 20f;
        shapeRateUnit = 1f;
        shapeRateMin = 0f;
        shapeRateMax = 100f;
        // shapeRate, labelled as the second dash length, reaches createPaints as dashDistance.
        lblShapeRate = context.getString(R.string.label_dash_length) + "2";
        lblUnitShapeRate = "";

        canBlurRadius = true;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = 0;

        canCommonTransparency = true;

        defaultColors = new int[]{0xFFFFF200, 0xFF000000};
        colors = new int[]{0xFFFFF200, 0xFF000000};

        // 描画処理用基本Paint
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);  // or MITER or BEVEL
        basePaint.setStrokeCap(Paint.Cap.BUTT);  // or SQUARE or ROUND
    }

    private Paint[] createPaints(float strokeWidth, float dashLength1, float dashDistance, float blurRadius, int blurType, int[] colors){
        Paint[] paints = new Paint[2];
        // Both paints share width and blur; only colour and dash pattern differ by index.
        for(int idx = 0; idx < 2; idx++) {
            // 処理用Paint定義
            paints[idx] = new Paint(basePaint);
            paints[idx].setStrokeWidth(density * strokeWidth);
            paints[idx].setColor(colors[idx]);
            if(idx == 0) {
                // 破線の長さと描画との間隔を設定
                float[] intervals = {density * dashLength1, density * dashDistance};
                // Paint 0 draws dashLength1 on, then dashDistance off.
                paints[0].setPathEffect(new DashPathEffect(intervals, 0));
            } else {
                // 破線の長さと描画との間隔を設定
                float[] intervals = {density * dashDistance, density * dashLength1};
                // Paint 1 swaps the intervals to dashDistance on and dashLength1 off, and the
                // negative phase of one scaled first length shifts its pattern so its dashes fall
                // into paint 0's gaps: with lengths 20 and 10 at density 1, paint 0 covers 0–20
                // and 30–50 while paint 1 covers 20–30 and 50–60.
                paints[1].setPathEffect(new DashPathEffect(intervals, -dashLength1 * density));
            }
            // The blur is the same percentage of the scaled width for both paints; zero or less
            // clears the filter.
            if(blurRadius > 0) {
                paints[idx].setMaskFilter(new BlurMaskFilter(density * strokeWidth * blurRadius / 100f, getPaintBlurType(blurType)));
            } else {
                paints[idx].setMaskFilter(null);
            }
        }
        return paints;
    }

    @Override
    public Paint[] getPaints(){
        return createPaints(strokeWidth, interval, shapeRate, blurRadius, blurType, colors);
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height){
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bitmap);

        // The preview uses fixed width 8, equal lengths of 9, no blur and its own fixed colour
        // pair instead of the user colours.
        Paint[] sampleP = createPaints(8f, 9f, 9f, 0f, defaultBlurType, new int[]{0xFFA0A0A0, 0xFF000000});
        // A zero margin is passed here, unlike the single-colour dash preview.
        Utils.getLineSamplePath(samplePath, width, height, 0);
        // The second paint is drawn on top wherever dash ends meet.
        for(Paint p : sampleP){
            sampleCanvas.drawPath(samplePath, p);
        }

        return bitmap;
    }
}
