/*
 * Defines a scattered brush with no width or cap setting of its own. The constructor enables only
 * blur, blur type, scatter width and scatter density, all with zero defaults, plus black.
 * getPaints wraps one Paint from createPaint. getPaintSample fills a fixed two-curve path with an
 * unblurred black Paint. The Paint uses FILL style, so areas enclosed by a drawn path are filled
 * rather than outlined.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class DiscreteLine2Brush extends BaseDiscreteBrush {
    //============================================================
    // セットアップ
    //============================================================
    public DiscreteLine2Brush(Context context) {
        super(context);

        this.brushName = "DiscreteLine2Brush";

        /*** 線の太さ ***/
        this.canStrokeWidth = false;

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
        // Scatter width and scatter density both start at 0, within 0 to 50.
        this.discDeviation = 0;
        this.defaultDiscDeviation = 0;
        this.discDeviationMin = 0;
        this.discDeviationMax = 50;

        /*** 散らし密度 ***/
        this.canDiscLength = true;
        this.discLength = 0;
        this.defaultDiscLength = 0;
        this.discLengthMin = 0;
        this.discLengthMax = 50;

        /*** 先端の形 ***/
        this.canCapType = false;

        /*** 色 ***/
        this.defaultColors = new int[] { 0xFF000000 };
        // getPaints reads colors[0], so at least one color must stay here.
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
        Paint[] paints = new Paint[1];
        paints[0] = this.createPaint(this.blurRadius,
                                     this.blurType,
                                     this.colors[0]);
        return paints;
    }

    /**
     * ペイントの生成
     */
    private Paint createPaint(float blurRadius,
                              int blurType,
                              int color) {
        // ベースのペイントオブジェクト
        Paint paint = new Paint(this.basePaint);

        // ストローク設定
        paint.setStrokeCap(this.getPaintCapType(this.capType));
        // Cap and width come from the inherited capType and strokeWidth fields, because this brush
        // hides both settings.
        paint.setStrokeWidth(this.strokeWidth * this.density);
        // FILL overrides whatever style basePaint carries, so an open path is filled as if it were
        // closed from its end back to its start.
        paint.setStyle(Paint.Style.FILL);

        // ぼやけの設定
        if (blurRadius > 0) {
            // The radius is half the logical blur times density, e.g. 20 at density 1.5 gives 15
            // px; at 0 no filter is attached.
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
        Paint paint = this.createPaint(0,
                                       this.defaultBlurType,
                                       0xFF000000);

        // サンプルパスの生成
        Path path = new Path();
        // Two quadratic curves meet at the centre: on a 100x100 bitmap the path runs from (20,20)
        // through control (10,60) to (50,50), then through control (90,40) to (80,80).
        path.moveTo(width * 0.2f, height * 0.2f);
        path.quadTo(width * 0.1f, height * 0.6f,
                    width * 0.5f, height * 0.5f);
        path.quadTo(width * 0.9f, height * 0.4f,
                    width * 0.8f, height * 0.8f);

        // パスの描画
        canvas.drawPath(path, paint);

        return bitmap;
    }
}
