/*
 * Draws a broken glowing line made of two strokes: a wide blurred outer stroke in the first color
 * and a narrow, lightly blurred core in the second, both written with SRC. The brush descends from
 * BaseDiscreteBrush and presets discrete and interval lengths with their defaults, and
 * createPaints accepts those values alongside width, blur, cap and colors. getSampleBitmap builds
 * a straight sample line, passes it through getSamplePath, and strokes the result with both paints
 * in order.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.drarofen.paintart.R;

/**
 ********************************************************************************************************
 * 光ブラシ2
 ********************************************************************************************************
 */
public class LightBorder2Brush extends BaseDiscreteBrush {
    //--- Paint
    private Paint basePaint;

    public LightBorder2Brush(Context context) {
        super(context);
        //---
        brushName = "LightBorder2Brush";
        //--- Paint使用
        isIndirectPaint = true;
        //--- 多色変更
        isMultiColor = true;
        //--- 設定値
        //   線幅
        strokeWidth = 10f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 1f;
        //   破線・点線
        discrete = 10f;
        defaultDiscrete = discrete;
        interval = 10f;
        defaultInterval = interval;
        //   ぼかしType
        canBlurType = false;
        //   ぼかし
        canBlurRadius = true;
        blurRadius = 70;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 1;
        blurRadiusMax = 300;
        lblBlurRadius = context.getString(R.string.label_shine);
        lblUnitBlurRadius = "%";
        //   破線・点線の線先・カドタイプ
        canCapType = true;
        capType = 1; // BUTT:0 ROUND:1 SQUARE:2
        defaultCapType = capType;
        //   透過率
        canCommonTransparency = true;
        //   デフォルトカラー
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
     * @param width       線幅
     * @param blur        ぼかし
     * @param discrete    破線
     * @param interval    間隔
     * @param cap         線先端
     * @param drawColor   線カラー
     * @return Paint
     */
    private Paint[] createPaints(float width, float blur,
                                 float discrete, float interval, int cap,
                                 int[] drawColor) {
        // drawColor must hold at least two colors: index 0 is the glow and index 1 the core.
        Paint[] paint = new Paint[2];
        //---
        float paintRateWidth = 1f;
        //---
        float sW0 = width * density * 1f;
        float sW1 = width * density * 0.5f;
        //--- draw色
        paint[0] = new Paint(basePaint);
        // r = (blur + 50) / 100 scales only the glow. Width 10, density 2 and blur 70 give sW0 =
        // 20 × 1.2 = 24 with a blur radius of 9.6, and a core of 10 with a radius of 2.
        float r = (blur + 50f) / 100f;
        sW0 *= r;
        paint[0].setStrokeWidth(sW0 * paintRateWidth);
        paint[0].setStrokeCap(getPaintCapType(cap));
        paint[0].setColor(drawColor[0]);
        //--- マスクフィルター
        paint[0].setMaskFilter(new BlurMaskFilter(sW0 * 0.4f, BlurMaskFilter.Blur.NORMAL));
        // Unlike the single-line glow brush, this glow stroke also uses SRC, so it replaces
        // whatever is already on the bitmap under it.
        paint[0].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        //--- draw色
        paint[1] = new Paint(basePaint);
        paint[1].setStrokeWidth(sW1 * paintRateWidth);
        paint[1].setStrokeCap(getPaintCapType(cap));
        paint[1].setColor(drawColor[1]);
        //--- マスクフィルター
        paint[1].setMaskFilter(new BlurMaskFilter(sW1 * 0.2f, BlurMaskFilter.Blur.NORMAL));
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
        return createPaints(strokeWidth, blurRadius, discrete, interval, capType, colors);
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
        //--- Path
        Paint[] paints = createPaints(8f, defaultBlurRadius, 10f, 5f, defaultCapType, new int[]{0xff505050, 0xffffffff});
        //---
        int pading = (int) (3 * density);
        // The padding is 3 dp truncated to whole pixels (6 px at density 2) and is handed to
        // Utils.getLineSamplePath along with the bitmap size.
        Utils.getLineSamplePath(samplePath, w, h, pading);
        // getSamplePath receives 10 and 5, the same discrete and interval values given to
        // createPaints for the preview, and the path it returns is the one that gets stroked.
        Path path = getSamplePath(samplePath, 10, 5);
        //---
        for (Paint p : paints) {
            // The glow is drawn before the core, so the core ends up on top.
            sampleCanvas.drawPath(path, p);
        }
        return sampleBmp;
    }
}
