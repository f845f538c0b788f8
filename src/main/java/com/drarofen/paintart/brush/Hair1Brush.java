/*
 * Defines a hair-like brush that draws a stroke as a trail of small dot clusters. createPaint
 * builds a dot pattern with getShapePath and attaches it as a PathDashPathEffect, so the pattern
 * is stamped over and over along the path. It also adds an inner blur scaled to the width.
 * getPaints applies the current width and color, and getPaintSample strokes a sample line at a
 * fixed preview width. Blur is switched off as a user setting; its amount comes only from the
 * width.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

public class Hair1Brush extends BaseBrush {
    //============================================================
    // 定数・変数
    //============================================================
    /*** 基本パラメータ ***/
    private Paint basePaint; // ペイントオブジェクト

    //============================================================
    // セットアップ
    //============================================================
    public Hair1Brush(Context context) {
        super(context);

        this.brushName = "Hair1Brush";

        /*** 線の太さ ***/
        this.strokeWidth = 40;
        this.defaultStrokeWidth = 40;
        // Width ranges from 20 to 80 logical units.
        this.strokeWidthMin = 20;
        this.strokeWidthMax = 80;
        this.strokeWidthUnit = 1; // 線の太さの単位

        /*** ぼやけ ***/
        this.canBlurRadius = false;

        /*** 基本ペイントパラメータ ***/
        this.basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.basePaint.setAntiAlias(true); // アンチエイリアス
        this.basePaint.setDither(true); // ディザ処理
        this.basePaint.setStyle(Paint.Style.STROKE); // 線のみ
        this.basePaint.setStrokeJoin(Paint.Join.ROUND); // 線の交わりは丸
        this.basePaint.setStrokeCap(Paint.Cap.BUTT); // 平ら

        /*** 色 ***/
        this.defaultColors = new int[] { 0xFF505050 };
        this.colors = new int[] { 0xFF505050 };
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
        paints[0] = this.createPaint(this.strokeWidth,
                                     this.colors[0]);
        return paints;
    }

    /**
     * ペイントの生成
     */
    protected Paint createPaint(float strokeWidth,
                                int color) {
        // ベースのペイントオブジェクト
        Paint paint = new Paint(this.basePaint);

        // ストローク設定
        paint.setStrokeWidth(strokeWidth * this.density); // 論理サイズが線の太さ

        // 線を置き換える
        Path path = this.getShapePath(strokeWidth * this.density);
        // The cluster is stamped every strokeWidth*0.05*density pixels and is never rotated, e.g.
        // width 40 at density 2 gives a 4 px step.
        paint.setPathEffect(new PathDashPathEffect(path,
                                                   strokeWidth * 0.05f * this.density, 0,
                                                   PathDashPathEffect.Style.TRANSLATE));

        // ぼやけの設定
        float blurRadius = strokeWidth * this.density * 0.05f;
        // The inner blur is width*density*0.05, also 4 px for width 40 at density 2, and softens
        // each dot's edge inward.
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.INNER));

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
        float strokeWidth = this.sampleSizeRatio * 25;
        // The preview width is sampleSizeRatio*25 logical units, drawn in the default color.
        Paint paint = this.createPaint(strokeWidth, this.defaultColors[0]); // 論理サイズ

        // パスの取得
        int space = (int) ((this.density * 10) * this.sampleSizeRatio);
        // Spacing is density*10*sampleSizeRatio, truncated to int.
        Path path = Utils.getLineSamplePath(width, height, space);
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
        // The eleven dots lie within about -4.4 to 4.4 across and -4.7 to 4.8 down, a cluster
        // roughly 10 units wide around the origin.
        path.addCircle(-4.0f, -4.3f, 0.4f, Path.Direction.CW);
        path.addCircle(3.0f, -4.0f, 0.5f, Path.Direction.CW);
        path.addCircle(-3.0f, -3.0f, 0.5f, Path.Direction.CW);
        path.addCircle(1.0f, -2.0f, 0.5f, Path.Direction.CW);
        path.addCircle(4.0f, -1.0f, 0.4f, Path.Direction.CW);
        path.addCircle(0, 0, 0.5f, Path.Direction.CW);
        path.addCircle(-3.5f, 0.3f, 0.9f, Path.Direction.CW);
        path.addCircle(2.0f, 0.7f, 0.6f, Path.Direction.CW);
        path.addCircle(-2.0f, 2.0f, 0.4f, Path.Direction.CW);
        path.addCircle(3.0f, 3.0f, 0.4f, Path.Direction.CW);
        path.addCircle(0, 4.0f, 0.8f, Path.Direction.CW);

        // サイズ調整
        float ratio = strokeWidth / 10.0f;
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        path.transform(matrix);

        return path;
    }
}
