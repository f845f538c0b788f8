/*
 * Builds a fill paint that tiles a polka-dot pattern in horizontal rows. designWidth is the dot
 * diameter, and no height setting is used. createPaint draws a tile two rows tall with the
 * background in colors[1] and dots in colors[0]. The second row is shifted right by shiftRate
 * percent of the horizontal pitch, and a wrapped copy keeps the seam closed. The vertical dot
 * subclass reuses this class's setup and replaces only createPaint.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.drarofen.paintart.R;

//--------------------------
// 水平水玉
//--------------------------
public class DotHorizontalFill extends BaseFill {
    //------------------------------------------------------------------------
    //  protected
    //------------------------------------------------------------------------
    // 基準のPaint
    protected Paint basePaint;

    //------------------------------------------------------------------------
    //  public
    //------------------------------------------------------------------------
    public DotHorizontalFill(Context context) {
        super(context);
        fillName = "DotHorizontalFill";

        // Shared template for the dot-drawing paint and the returned shader paint, including in
        // the vertical subclass.
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        // デザインの幅の変更を可能にする
        canDesignWidth = true;
        // デザインの幅
        designWidth = 20;
        // デザインの幅の初期値
        defaultDesignWidth = designWidth;
        // デザインの幅の下限値
        designWidthMin = 5;
        // デザインの幅の上限値
        designWidthMax = 100;
        // デザインの幅の1flickの変化の大きさ
        designWidthUnit = 1;
        // デザインの幅のラベルの変更
        lblDesignWidth = context.getString(R.string.label_design_size);

        // デザインの横の間隔の変更を可能にする
        canHorizontalInterval = true;
        // デザインの横の間隔
        horizontalInterval = 10;
        // デザインの横の間隔の初期値
        defaultHorizontalInterval = horizontalInterval;
        // デザインの横の間隔の下限値
        horizontalIntervalMin = 0;
        // デザインの横の間隔の上限値
        horizontalIntervalMax = 50;
        // デザインの横の間隔の1flickの変化の大きさ
        horizontalIntervalUnit = 1;

        // デザインの縦の間隔の変更を可能にする
        canVerticalInterval = true;
        // デザインの縦の間隔
        verticalInterval = 10;
        // デザインの縦の間隔の初期値
        defaultVerticalInterval = verticalInterval;
        // デザインの縦の間隔の下限値
        verticalIntervalMin = 0;
        // デザインの縦の間隔の上限値
        verticalIntervalMax = 50;
        // デザインの縦の間隔の1flickの変化の大きさ
        verticalIntervalUnit = 1;

        // デザインのずれ率の変更を可能にする
        canShiftRate = true;
        // デザインのずれ率(%)
        shiftRate = 50;
        // デザインのずれ率(%)の初期値
        defaultShiftRate = shiftRate;
        // デザインのずれ率(%)の下限値
        shiftRateMin = 0;
        // デザインのずれ率(%)の上限値
        shiftRateMax = 100;
        // デザインのずれ率(%)の1flickの変化の大きさ
        shiftRateUnit = 1;

        // 共通の透明度の変更を可能にする
        canCommonTransparency = true;

        // 初期の部分の色
        defaultColors = new int[] {0xFF3F48CC, 0xFF99D9EA };
        // 部分の色
        colors = new int[] {0xFF3F48CC, 0xFF99D9EA };
    }

    //------------------------------------------------------------------------
    //  public override
    //------------------------------------------------------------------------
    // 描画用のペイントを取得
    @Override
    public Paint getPaint() {
        // Every call redraws the tile from the current fields. The dot diameter is passed once
        // because dots are round.
        return createPaint(designWidth,  horizontalInterval, verticalInterval, shiftRate, colors);
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 描画用のペイントを生成
    protected Paint createPaint(float designWidth, float horizontalInterval, float verticalInterval, float shiftRate, int[] colors) {
        Paint paint = new Paint(basePaint);
        // The tile is one horizontal pitch wide and two vertical pitches tall. With the defaults
        // 20, 10 and 10 at density 1, it is 30 × 60.
        Bitmap bitmap = Bitmap.createBitmap((int)((designWidth + horizontalInterval) * density), (int)(2 * (designWidth + verticalInterval) * density), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        // wd is the horizontal spacing from one dot to the next, the basis for the shift
        // percentage.
        float wd = designWidth + horizontalInterval;
        // 背景
        c.drawColor(colors[1]);
        // 水玉の色
        paint.setColor(colors[0]);

        // d is the dot radius in unscaled units. Each circle is scaled by density only when drawn.
        float d = designWidth * 0.5f;
        // 基準の水玉を描く
        c.drawCircle((horizontalInterval + d) * density, (verticalInterval + d) * density, d * density, paint);

        // ずらしの水玉を描く
        c.drawCircle((horizontalInterval + d + wd * shiftRate / 100) * density, (verticalInterval * 2 + designWidth * 1.5f) * density, d * density, paint);
        // The shifted dot can cross the right edge, so this copy one pitch to the left draws the
        // part that wraps around. With the defaults the shift is 15: the first dot is centred at x
        // 35 in a 30-wide tile, and this copy at x 5. Both sit at y 50, the centre of the second
        // row.
        c.drawCircle((horizontalInterval + d + wd * shiftRate / 100 - wd) * density, (verticalInterval * 2 + designWidth * 1.5f) * density, d * density, paint);

        // Repeating in both directions tiles the dots over the whole fill area.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The returned paint is a fresh copy with just the shader. The dot colour stays on the
        // drawing paint.
        paint = new Paint(basePaint);
        paint.setShader(shader);
        return paint;
    }

    //------------------------------------------------------------------------
    //  public override
    //------------------------------------------------------------------------
    // サンプルのペイントを取得
    @Override
    public Bitmap getPaintSample(int width, int height) {
        // The sample uses a 12 diameter with gaps of 6, times sampleSizeRatio, a half shift and
        // two greys.
        return Utils.getSampleBitmap(width, height, createPaint(sampleSizeRatio * 12, sampleSizeRatio * 6, sampleSizeRatio * 6, 50,  new int[] {0xFF505050, 0xFFC0C0C0 }));
    }
}
