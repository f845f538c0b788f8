/*
 * Defines a scattered-line brush. The constructor fixes the ranges and defaults for width, blur,
 * blur type, scatter width, scatter density, cap and color. getPaints turns the current values
 * into one stroke Paint through createPaint. getPaintSample draws a preview by building a sample
 * line path, passing it through the inherited getSamplePath and stroking it with a Paint built
 * from default settings. Widths and blur radii stay in logical units and are multiplied by density
 * only inside createPaint.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class DiscreteLine1Brush extends BaseDiscreteBrush {
    //============================================================
    // セットアップ
    //============================================================
    public DiscreteLine1Brush(Context context) {
        super(context);

        this.brushName = "DiscreteLine1Brush";

        /*** 線の太さ ***/
        this.strokeWidth = 5;
        // Width is kept in logical units, 1 to 50 in steps of 1, and becomes pixels only in
        // createPaint.
        this.defaultStrokeWidth = 5;
        this.strokeWidthMin = 1;
        this.strokeWidthMax = 50;
        this.strokeWidthUnit = 1;

        /*** ぼやけ ***/
        this.canBlurRadius = true;
        this.blurRadius = 0;
        this.defaultBlurRadius = 0;
        this.blurRadiusMin = 0;
        this.blurRadiusMax = 50;
        this.blurRadiusUnit = 1;

        /*** ぼやけ方 ***/
        this.canBlurType = true;
        this.blurType = 0;
        this.defaultBlurType = 0;

        /*** 散らし幅 ***/
        this.canDiscDeviation = true;
        // Scatter width starts at 10 within 0 to 100; scatter density below starts at 10 within 0
        // to 50.
        this.discDeviation = 10;
        this.defaultDiscDeviation = 10;
        this.discDeviationMin = 0;
        this.discDeviationMax = 100;

        /*** 散らし密度 ***/
        this.canDiscLength = true;
        this.discLength = 10;
        this.defaultDiscLength = 10;
        this.discLengthMin = 0;
        this.discLengthMax = 50;

        /*** 先端の形 ***/
        this.canCapType = true;
        this.capType = 1;
        this.defaultCapType = 1;

        /*** 色 ***/
        this.defaultColors = new int[] { 0xFF000000 };
        // getPaints reads colors[0], so this array must keep at least one entry.
        this.colors = new int[] { 0xFF000000 };
    }

    //============================================================
    // 継承処理
    //============================================================
    /**
     * ペイントの取得
     */
    @Override
    public Paint[] getPaints() {
        // A new Paint is built from the current field values on each call, so changed settings
        // show up in the next returned array.
        Paint[] paints = new Paint[1];
        paints[0] = this.createPaint(this.strokeWidth,
                                     this.blurRadius,
                                     this.capType,
                                     this.blurType,
                                     this.colors[0]);
        return paints;
    }

    /**
     * ペイントの生成
     */
    private Paint createPaint(float strokeWidth,
                              float blurRadius,
                              int capType,
                              int blurType,
                              int color) {
        // ベースのペイントオブジェクト
        Paint paint = new Paint(this.basePaint);

        // ストローク設定
        paint.setStrokeCap(this.getPaintCapType(capType));
        paint.setStrokeWidth(strokeWidth * this.density);

        // ぼやけの設定
        if (blurRadius > 0) {
            // The radius is halved before scaling, so blur 10 at density 2 gives a 10 px mask; at
            // 0 no mask filter is attached.
            paint.setMaskFilter(new BlurMaskFilter(blurRadius * 0.5f * this.density,
                                                   this.getPaintBlurType(blurType)));
        }

        // 色
        paint.setColor(color);

        // ペイントを返す
        return paint;
    }

    /**
     * サンプル用のペイントの描画
     */
    @Override
    public Bitmap getPaintSample(final int width,
                                 final int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // ペイントの生成
        float strokeWidth = this.sampleSizeRatio * 3;
        // The preview uses width sampleSizeRatio*3, no blur, the default cap and blur type and
        // opaque black, whatever the user has chosen.
        Paint paint = this.createPaint(strokeWidth,
                                       0,
                                       this.defaultCapType,
                                       this.defaultBlurType,
                                       0xFF000000);

        // パスの取得
        int space = (int) ((this.density * 5 * 0.5f) * this.sampleSizeRatio);
        // Spacing is density*2.5*sampleSizeRatio truncated to int, e.g. density 2 and ratio 1.5
        // give 7.
        Path path = Utils.getLineSamplePath(width, height, space);

        // ランダム散らし
        path = this.getSamplePath(path,
                                  this.sampleSizeRatio * 8,
                                  this.sampleSizeRatio * 5);

        // パスの描画
        canvas.drawPath(path, paint);

        return bitmap;
    }

}
