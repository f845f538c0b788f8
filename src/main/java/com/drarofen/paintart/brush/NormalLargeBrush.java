/*
 * Provides a plain single-stroke brush. The constructor sets the size, blur and cap ranges and
 * builds a stroked, round-joined basePaint; createPaint copies that base and applies width, cap,
 * optional blur and color. getPaints uses the live settings, while getPaintSample uses the sample
 * width with defaults and no blur. NormalMediumBrush and NormalSmallBrush reuse all of this and
 * change only the ranges and sampleStrokeWidth in their constructors, which run after this one.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

// 標準の大サイズペイントブラシ
public class NormalLargeBrush extends BaseBrush {

    // サンプル描画用線の太さ
    protected float sampleStrokeWidth;
    // 元になるペイント
    private Paint basePaint;

    public NormalLargeBrush(Context context) {
        super(context);
        brushName = "NormalLargeBrush";

        // 線の太さ範囲
        strokeWidth = 30.0f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 2.0f;
        strokeWidthMax = 200.0f;
        strokeWidthUnit = 2.0f;

        // サンプル用の設定
        // スライダーを変更した場合は、こちらの値も変更
        sampleStrokeWidth = 20.0f;

        // ブラーを有効化
        canBlurRadius = true;
        blurRadius = 0.0f;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0.0f;
        blurRadiusMax = 100.0f;
        blurRadiusUnit = 2.0f;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = blurType;

        // ストロークキャップの変更可能にする
        canCapType = true;
        capType = 1;
        defaultCapType = capType;

        // 色設定
        defaultColors = new int[]{0xFF000000};
        colors = new int[]{defaultColors[0]};

        // Paintの初期化
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public Paint[] getPaints() {
        Paint[] paints = new Paint[1];
        paints[0] = createPaint(strokeWidth, blurRadius, capType, blurType, colors[0]);
        return paints;
    }

    // Paintを生成
    private Paint createPaint(float strokeWidth,
                              float blurRadius,
                              int capType,
                              int blurType,
                              int color) {

        Paint paint = new Paint(basePaint);
        // ストロークキャップ
        paint.setStrokeCap(getPaintCapType(capType));
        // 線の太さ
        paint.setStrokeWidth(strokeWidth * density);
        // ブラー
        if (blurRadius > 0.0f) {
            // Only a positive radius adds a filter. Its radius is half the scaled blur, for
            // example 20 px for blur 20 at density 2, and its type comes from getPaintBlurType.
            paint.setMaskFilter(new BlurMaskFilter(0.5f * blurRadius * density, getPaintBlurType(blurType)));
        }
        // 色設定
        paint.setColor(color);

        return paint;
    }

    // サンプル画像を取得
    @Override
    public Bitmap getPaintSample(int width, int height) {
        // サンプル画像描画用のbitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // サンプル画像描画用のcanvas
        Canvas canvas = new Canvas(bitmap);
        // 色設定
        Paint paint = createPaint(
                (sampleStrokeWidth > 1.0f) ? sampleStrokeWidth * sampleSizeRatio : sampleStrokeWidth,
                // 線のブラー変化なし
                0.0f,
                defaultCapType,
                defaultBlurType,
                0xFF000000);
        // The third argument is half the scaled sample width in pixels, truncated to an int. It
        // always includes sampleSizeRatio, even when the stroke width above was left unscaled.
        canvas.drawPath(Utils.getLineSamplePath(width, height, (int) (sampleStrokeWidth * density * 0.5f * sampleSizeRatio)), paint);
        return bitmap;
    }
}
