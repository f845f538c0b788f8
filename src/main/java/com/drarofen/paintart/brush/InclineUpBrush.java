/*
 * Defines a slanted-nib brush that mirrors the downward one. createPaint replaces the stroke with
 * a thin parallelogram from getShapePath, slanting from top-right to bottom-left, which a
 * PathDashPathEffect stamps at every pixel along the path, with optional blur. getPaints applies
 * the current width, blur and color, and getPaintSample strokes a sample curve at a fixed preview
 * width with no blur. The stamp is never rotated, so the line gets thinner or thicker with the
 * direction of travel.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

public class InclineUpBrush extends BaseBrush {
    //============================================================
    // 定数・変数
    //============================================================
    /*** 基本パラメータ ***/
    private Paint basePaint; // ペイントオブジェクト

    //============================================================
    // セットアップ
    //============================================================
    public InclineUpBrush(Context context) {
        super(context);

        this.brushName = "InclineUpBrush";

        /*** 線の太さ ***/
        this.strokeWidth = 7;
        this.defaultStrokeWidth = 7;
        // Width ranges from 3 to 30 logical units; blur below ranges from 0 to 30.
        this.strokeWidthMin = 3;
        this.strokeWidthMax = 30;
        this.strokeWidthUnit = 1; // 線の太さの単位

        /*** ぼやけ ***/
        this.canBlurRadius = true;
        this.blurRadius = 0;
        this.defaultBlurRadius = 0;
        this.blurRadiusMin = 0;
        this.blurRadiusMax = 30;
        this.blurRadiusUnit = 1;

        /*** ぼやけ方 ***/
        this.canBlurType = true;
        this.blurType = 0;
        this.defaultBlurType = 0;

        /*** 基本ペイントパラメータ ***/
        this.basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.basePaint.setAntiAlias(true); // アンチエイリアス
        this.basePaint.setDither(true); // ディザ処理
        this.basePaint.setStyle(Paint.Style.STROKE); // 線のみ
        this.basePaint.setStrokeJoin(Paint.Join.ROUND); // 線の交わりは丸
        this.basePaint.setStrokeCap(Paint.Cap.BUTT); // 平ら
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
        // colors is not assigned in this class, so colors[0] comes from the inherited array.
        paints[0] = this.createPaint(this.strokeWidth,
                                     this.blurRadius,
                                     this.blurType,
                                     this.colors[0]);
        return paints;
    }

    /**
     * ペイントの生成
     */
    private Paint createPaint(float strokeWidth,
                              float blurRadius,
                              int blurType,
                              int color) {
        // ベースのペイントオブジェクト
        Paint paint = new Paint(this.basePaint);

        // ストローク設定
        paint.setStrokeWidth(strokeWidth * this.density); // 論理サイズが線の太さ

        // 線を置き換える
        Path path = this.getShapePath(strokeWidth * this.density);
        // An advance of 1 px stamps the shape at every pixel, so the stamps overlap into a solid
        // band; TRANSLATE keeps the slant fixed.
        paint.setPathEffect(new PathDashPathEffect(path, 1, 0, PathDashPathEffect.Style.TRANSLATE));

        // ぼやけの設定
        if (blurRadius > 0) {
            // The radius is half the logical blur times density, e.g. 10 at density 2 gives 10 px;
            // at 0 no mask filter is attached.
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
        float strokeWidth = this.sampleSizeRatio * 7;
        // The preview uses width sampleSizeRatio*7, no blur, the default blur type and opaque
        // black.
        Paint paint = this.createPaint(strokeWidth, 0, this.defaultBlurType, 0xFF000000);

        // パスの取得
        int dashSpace = (int) ((this.defaultStrokeWidth * this.density * 0.5f) * this.sampleSizeRatio);
        Path path = Utils.getCurveSamplePath(width, height, dashSpace);
        canvas.drawPath(path, paint);

        return bitmap;
    }

    //============================================================
    // プライベート処理
    //============================================================
    /**
     * 散らしの形のパスの取得
     */
    private Path getShapePath(final float strokeWidth) {
        Path path = new Path();
        float hsw = strokeWidth * 0.5f;
        // The four corners form a strip 2 px wide that runs from top-right to bottom-left; for a
        // width of 14 px (hsw 7) they are (7,-7), (-5,7), (-7,7) and (5,-7).
        path.moveTo(hsw, -hsw); // 右上
        path.lineTo(-hsw + 2, hsw); // 左下の右
        path.lineTo(-hsw, hsw); // 左下
        path.lineTo(hsw - 2, -hsw); // 右上の左

        path.lineTo(hsw, -hsw); // 右上
        path.close();
        return path;
    }
}
