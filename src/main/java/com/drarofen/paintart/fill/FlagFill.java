/*
 * Builds a fill paint that tiles a two-colour checkerboard. createPaint draws a tile of four
 * cells, each designWidth by designHeight. The top-left and bottom-right cells use colors[0], and
 * the other two use colors[1]. The tile is then wrapped in a shader repeating on both axes.
 * getPaint passes the current size and colours, and getPaintSample passes fixed square cells and
 * greys.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

//--------------------------
// フラッグ
//--------------------------
public class FlagFill extends BaseFill {
    //------------------------------------------------------------------------
    //  protected
    //------------------------------------------------------------------------
    // 基準のPaint
    protected Paint basePaint;

    //------------------------------------------------------------------------
    //  public
    //------------------------------------------------------------------------
    public FlagFill(Context context) {
        super(context);
        fillName = "FlagFill";

        // Template for both the cell-drawing paint and the returned shader paint.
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
        designHeight = 30;
        // デザインの高さの初期値
        defaultDesignHeight = designHeight;
        // デザインの高さの下限値
        designHeightMin = 5;
        // デザインの高さの上限値
        designHeightMax = 100;
        // デザインの高さの1flickの変化の大きさ
        designHeightUnit = 1;

        // 共通の透明度の変更を可能にする
        canCommonTransparency = true;

        // 初期の部分の色
        defaultColors = new int[] {0xFF000000, 0xFFFFFFFF };
        // 部分の色
        colors = new int[] {0xFF000000, 0xFFFFFFFF };
    }

    //------------------------------------------------------------------------
    //  public override
    //------------------------------------------------------------------------
    @Override
    public Paint getPaint() {
        // The tile is rebuilt from the current fields on every call.
        return createPaint(designWidth,  designHeight, colors);
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 描画用のペイントを生成
    protected Paint createPaint(float designWidth, float designHeight, int[] colors) {
        // This paint only draws the cells. Its colour is changed between the two pairs of
        // rectangles.
        Paint paint = new Paint(basePaint);
        // The tile is two cells wide and two cells tall. With the default 30 × 30 cells at density
        // 2, it is 120 × 120.
        Bitmap bitmap = Bitmap.createBitmap((int)(2 * designWidth * density), (int)(2 * designHeight * density), Bitmap.Config.ARGB_8888);
        // No background is drawn, because the four rectangles together cover the whole tile.
        Canvas c = new Canvas(bitmap);

        // 主の色
        paint.setColor(colors[0]);
        // 左上を描く
        c.drawRect(0, 0, designWidth * density, designHeight * density, paint);
        // 右下を描く
        c.drawRect(designWidth * density, designHeight * density, 2 * designWidth * density, 2 * designHeight * density, paint);

        // 補足色
        paint.setColor(colors[1]);
        // 右上を描く
        c.drawRect(designWidth * density, 0, 2 * designWidth * density, designHeight * density, paint);
        // 左下を描く
        c.drawRect(0, designHeight * density, designWidth * density, 2 * designHeight * density, paint);

        // Repeating the four-cell tile continues the alternating pattern seamlessly on both axes.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The returned paint is a fresh copy holding only the shader, not the last cell colour.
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
        // The sample uses square cells of 15 times sampleSizeRatio, in two greys.
        return Utils.getSampleBitmap(width, height, createPaint(sampleSizeRatio * 15, sampleSizeRatio * 15, new int[] {0xFF505050, 0xFFC0C0C0 }));
    }
}
