/*
 * Draws a glowing line as two strokes stacked on the same path: a wide, heavily blurred outer
 * stroke in the first color and a narrower, lightly blurred core in the second. createPaints
 * builds both strokes from a shared base Paint. getPaints supplies the current settings to it,
 * while getSampleBitmap supplies fixed preview values and strokes a curve with each paint, outer
 * one first. The constructor sets the brush flags and presets and relabels the blur setting as a
 * shine percentage.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.drarofen.paintart.R;

/**
 ********************************************************************************************************
 * 光ブラシ1
 ********************************************************************************************************
 */
public class LightBorder1Brush extends BaseBrush {
    //--- Paint
    private Paint basePaint;

    public LightBorder1Brush(Context context) {
        super(context);
        //--- ブラシ名
        brushName = "LightBorder1Brush";
        //--- Paint使用
        isIndirectPaint = true;
        //--- 多色変更
        isMultiColor = true;
        //--- 設定値
        //   線幅
        strokeWidth = 20f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 1f;
        //   ぼかしType
        canBlurType = false;
        //   ぼかし
        canBlurRadius = true;
        blurRadius = 70f;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 1f;
        blurRadiusMax = 300f;
        lblBlurRadius = context.getString(R.string.label_shine);
        lblUnitBlurRadius = "%";
        //   線先端
        canCapType = true;
        capType = 1; // BUTT:0 ROUND:1 SQUARE:2
        defaultCapType = capType;
        //   default color
        defaultColors = new int[]{0xff00a2e8, 0xffffffff};
        colors = new int[]{0xff00a2e8, 0xffffffff};
        //--- base Paint作成(開始時に１度のみ)
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Paint作成
     *
     * @param width     線幅
     * @param blur      ぼかし
     * @param cap       線先端
     * @param drawColor 線カラー
     * @return Paint
     */
    private Paint[] createPaints(float width, float blur, int cap, int[] drawColor) {
        // drawColor needs at least two entries: index 0 colors the outer glow and index 1 the
        // core.
        Paint[] paint = new Paint[2];
        //---
        float paintRateWidth = 1f;
        //---
        float sW0 = width * density * 1f;
        float sW1 = width * density * 0.5f;
        paint[0] = new Paint(basePaint);
        // The blur setting widens only the outer stroke, with r = (blur + 50) / 100. For example,
        // blur 70 with width 20 and density 2 gives sW0 = 40 × 1.2 = 48 and a blur radius of 19.2,
        // while the core stays 20 wide with a radius of 4.
        float r = (blur + 50f) / 100f;
        sW0 *= r;
        paint[0].setStrokeWidth(sW0 * paintRateWidth);
        paint[0].setStrokeCap(getPaintCapType(cap));
        paint[0].setColor(drawColor[0]);
        //--- マスクフィルター
        paint[0].setMaskFilter(new BlurMaskFilter(sW0 * 0.4f, BlurMaskFilter.Blur.NORMAL));
        paint[1] = new Paint(basePaint);
        paint[1].setStrokeWidth(sW1 * paintRateWidth);
        paint[1].setStrokeCap(getPaintCapType(cap));
        paint[1].setColor(drawColor[1]);
        //--- マスクフィルター
        paint[1].setMaskFilter(new BlurMaskFilter(sW1 * 0.2f, BlurMaskFilter.Blur.NORMAL));
        // SRC makes the core replace the glow pixels beneath it instead of blending over them.
        paint[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        return paint;
    }

    /**
     * ブラシPaint取得
     *
     * @return Paint
     */
    @Override
    public Paint[] getPaints() {
        return createPaints(strokeWidth, blurRadius, capType, colors);
    }

    /**
     * 表示を疑似描画
     * サンプルBitmap取得(サンプル画像に適したパス設定)
     *
     * @param w width
     * @param h height
     * @return SampleBitmap
     */
    @Override
    public Bitmap getSampleBitmap(int w, int h) {
        //--- サンプルBitmap
        Bitmap sampleBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        //---
        sampleCanvas.setBitmap(sampleBmp);
        // The preview uses width 8, the default shine and cap, and fixed grey and white instead of
        // the user's colors.
        Paint[] paints = createPaints(8f, defaultBlurRadius, defaultCapType, new int[]{0xff505050, 0xffffffff});
        //--- Path
        Utils.getCurveSamplePath(samplePath, w, h);
        for (Paint paint : paints) {
            sampleCanvas.drawPath(samplePath, paint);
        }
        return sampleBmp;
    }
}
