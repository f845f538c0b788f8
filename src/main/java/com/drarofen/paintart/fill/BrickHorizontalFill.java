/*
 * Builds a fill paint that tiles a horizontal brick pattern. createPaint draws one tile bitmap: a
 * background in colors[1], one brick in colors[0] in the top row, and a second row shifted right
 * by shiftRate percent of the brick pitch. It then wraps the bitmap in a shader that repeats in
 * both directions. getPaint passes the current settings, and getPaintSample passes fixed sizes and
 * greys. The vertical brick subclass reuses basePaint and these settings and replaces only
 * createPaint.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

//--------------------------
// 水平レンガ
//--------------------------
public class BrickHorizontalFill extends BaseFill {
    //------------------------------------------------------------------------
    //  protected
    //------------------------------------------------------------------------
    // 基準のPaint
    protected Paint basePaint;

    //------------------------------------------------------------------------
    //  public
    //------------------------------------------------------------------------
    public BrickHorizontalFill(Context context) {
        super(context);
        fillName = "BrickHorizontalFill";

        // This is the template for both the tile-drawing paint and the returned shader paint.
        // Subclasses read it too.
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        // デザインの幅の変更を可能にする
        canDesignWidth = true;
        // デザインの幅
        designWidth = 30;
        // デザインの幅の初期値
        defaultDesignWidth = designWidth;
        // デザインの幅の下限値
        designWidthMin = 5;
        // デザインの幅の上限値
        designWidthMax = 100;
        // デザインの幅の1flickの変化の大きさ
        designWidthUnit = 1;

        // デザインの高さの変更を可能にする
        canDesignHeight = true;
        // デザインの高さ
        designHeight = 15;
        // デザインの高さの初期値
        defaultDesignHeight = designHeight;
        // デザインの高さの下限値
        designHeightMin = 5;
        // デザインの高さの上限値
        designHeightMax = 100;
        // デザインの高さの1flickの変化の大きさ
        designHeightUnit = 1;

        // デザインの横の間隔の変更を可能にする
        canHorizontalInterval = true;
        // デザインの横の間隔
        horizontalInterval = 5;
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
        verticalInterval = 5;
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
        defaultColors = new int[] {0xFFED1C24, 0xFFD0D0D0 };
        // 部分の色
        colors = new int[] {0xFFED1C24, 0xFFD0D0D0 };
    }

    //------------------------------------------------------------------------
    //  public override
    //------------------------------------------------------------------------
    @Override
    public Paint getPaint() {
        // Every call renders a new bitmap from the current field values, so changed settings take
        // effect on the next call.
        return createPaint(designWidth,  designHeight,  horizontalInterval, verticalInterval, shiftRate, colors);
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 描画用のペイントを生成
    protected Paint createPaint(float designWidth, float designHeight, float horizontalInterval, float verticalInterval, float shiftRate, int[] colors) {
        // This paint is used only to draw the bricks into the tile. A different paint is returned.
        Paint paint = new Paint(basePaint);
        // The tile is one brick pitch wide and two row pitches tall, converted to pixels. With the
        // defaults 30, 15, 5 and 5 at density 2, it is 70 × 80.
        Bitmap bitmap = Bitmap.createBitmap((int)((designWidth + horizontalInterval) * density), (int)(2 * (designHeight + verticalInterval) * density), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        // wd is the horizontal pitch of one brick plus its gap, in unscaled units. The shift is
        // taken as a percentage of it.
        float wd = designWidth + horizontalInterval;
        // 背景
        c.drawColor(colors[1]);
        // レンガの色
        paint.setColor(colors[0]);

        // 基準のレンガを描く
        c.drawRect(horizontalInterval * density, verticalInterval * density, (horizontalInterval + designWidth) * density, (verticalInterval + designHeight) * density, paint);

        // ずらしのレンガを描く
        c.drawRect((horizontalInterval + wd * shiftRate / 100) * density, (verticalInterval * 2 + designHeight) * density, (horizontalInterval + wd * shiftRate / 100 + designWidth) * density, (verticalInterval * 2 + designHeight * 2) * density, paint);
        // The shifted brick can run past the right edge of the tile. This copy, placed one pitch
        // to the left, supplies the cut-off part at the left edge so the repeat has no seam. With
        // the defaults the shift is 17.5: the first copy spans 22.5 to 52.5 in a 35-wide tile, and
        // this one spans -12.5 to 17.5.
        c.drawRect((horizontalInterval + wd * shiftRate / 100 - wd) * density, (verticalInterval * 2 + designHeight) * density, (horizontalInterval + wd * shiftRate / 100 + designWidth - wd) * density, (verticalInterval * 2 + designHeight * 2) * density, paint);

        // REPEAT on both axes tiles the bitmap across whatever area is filled.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // A fresh copy of basePaint carries only the shader. The brick colour set earlier stays on
        // the drawing paint.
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
        // The sample uses bricks of 24 by 12 with gaps of 4, all times sampleSizeRatio, a half
        // shift and two greys, so the preview does not depend on the user's settings.
        return Utils.getSampleBitmap(width, height, createPaint(sampleSizeRatio * 24, sampleSizeRatio * 12, sampleSizeRatio * 4, sampleSizeRatio * 4, 50,  new int[] {0xFF505050, 0xFFC0C0C0 }));
    }
}
