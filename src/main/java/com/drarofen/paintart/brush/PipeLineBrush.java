/*
 * Draws a tube-like stroke by layering two paints made from one basePaint: a full-width outer
 * stroke in colors[0] and a half-width, blurred center stroke in colors[1]. getPaints builds them
 * from the current settings, and getPaintSample builds them from fixed sample values. The array
 * keeps the outer paint first, so drawing the paints in order puts the center on top.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

// パイプラインブラシ
public class PipeLineBrush extends BaseBrush {

    // 元になるペイント
    private Paint basePaint;

    public PipeLineBrush(Context context) {
        super(context);
        brushName = "PipeLineBrush";

        // 線の太さ範囲
        strokeWidth = 20.0f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1.0f;
        strokeWidthMax = 50.0f;
        strokeWidthUnit = 1.0f;

        // ブラーを有効化
        canBlurRadius = true;
        blurRadius = 0.0f;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0.0f;
        blurRadiusMax = 50.0f;
        blurRadiusUnit = 1.0f;

        // ストロークキャップの変更可能にする
        canCapType = true;
        capType = 0;
        defaultCapType = capType;

        // 共通透過率を有効化
        canCommonTransparency = true;

        // 色設定
        defaultColors = new int[]{0xFF707070, 0xFFD0D0D0};
        colors = new int[]{defaultColors[0], defaultColors[1]};

        // Paintの初期化
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public Paint[] getPaints() {
        return createPaints(strokeWidth, blurRadius, capType, colors);
    }

    /**
     * Example: strokeWidth 20 at density 2 gives a 40 px outer stroke and a 20 px center stroke.
     */
    private Paint[] createPaints(float strokeWidth, float blurRadius, int capType, int[] colors) {
        Paint[] paints = new Paint[2];
        // 枠線
        paints[0] = new Paint(basePaint);
        paints[0].setStrokeCap(getPaintCapType(capType));
        paints[0].setStrokeWidth(strokeWidth * density);
        //カラー設定
        paints[0].setColor(colors[0]);
        // ブラー
        if (blurRadius > 0.0f) {
            // The outer stroke gets a SOLID blur only when blurRadius is positive, with a radius
            // of half the scaled value.
            paints[0].setMaskFilter(
                    new BlurMaskFilter(
                            0.5f * blurRadius * density,
                            BlurMaskFilter.Blur.SOLID));
        }
        // 中央
        paints[1] = new Paint(basePaint);
        paints[1].setStrokeCap(getPaintCapType(capType));
        paints[1].setStrokeWidth(strokeWidth * 0.5f * density);
        //カラー設定
        paints[1].setColor(colors[1]);
        // ブラー
        paints[1].setMaskFilter(
                new BlurMaskFilter(
                        0.5f * 0.5f * strokeWidth * density,
                        BlurMaskFilter.Blur.NORMAL));

        return paints;
    }

    // サンプル画像を取得
    @Override
    public Bitmap getPaintSample(int width, int height) {
        // サンプル画像描画用のbitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // サンプル画像描画用のcanvas
        Canvas canvas = new Canvas(bitmap);
        // Paintの設定
        Paint[] paints = createPaints(13.0f * sampleSizeRatio, 0.0f, defaultCapType, new int[]{0xFF707070, 0xFFD0D0D0});
        // サンプルの線形状
        Path sfPsath = Utils.getCurveSamplePath(width, height, (int) (3.0f * density * sampleSizeRatio));
        // 同じ線形状に各Paintで重ねて描画
        for (Paint paint : paints) {
            // The outer paint is drawn first and the center paint over it, both on the same path.
            canvas.drawPath(sfPsath, paint);
        }
        return bitmap;
    }
}
