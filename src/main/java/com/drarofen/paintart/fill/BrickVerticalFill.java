/*
 * Makes a brick fill with bricks standing upright. The settings, ranges and colours come from the
 * horizontal brick fill, but the default width and height are swapped to 15 and 30. The overridden
 * createPaint builds a tile two columns wide, with the second column shifted down by shiftRate
 * percent of the vertical brick pitch.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

//--------------------------
// 縦レンガ
//--------------------------
public class BrickVerticalFill extends BrickHorizontalFill {

    /**
     * Only the current and default sizes change. Minimums, maximums, steps, intervals and colours
     * stay as the parent set them.
     */
    public BrickVerticalFill(Context context) {
        super(context);
        fillName = "BrickVerticalFill";

        // デザインの幅
        designWidth = 15;
        // デザインの幅の初期値
        defaultDesignWidth = designWidth;

        // デザインの高さ
        designHeight = 30;
        // デザインの高さの初期値
        defaultDesignHeight = designHeight;
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 描画用のペイントを生成
    @Override
    protected Paint createPaint(float designWidth, float designHeight, float horizontalInterval, float verticalInterval, float shiftRate, int[] colors) {
        Paint paint = new Paint(basePaint);
        // The tile is two column pitches wide and one row pitch tall. With 15, 30, 5 and 5 at
        // density 1, it is 40 × 35.
        Bitmap bitmap = Bitmap.createBitmap((int)(2 * (designWidth + horizontalInterval) * density), (int)((designHeight + verticalInterval) * density), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        // hd is the vertical pitch of one brick plus its gap, and the shift is a percentage of it.
        float hd = designHeight + verticalInterval;
        // 背景
        c.drawColor(colors[1]);
        // レンガの色
        paint.setColor(colors[0]);

        // 基準のレンガを描く
        c.drawRect(horizontalInterval * density, verticalInterval * density, (horizontalInterval + designWidth) * density, (verticalInterval + designHeight) * density, paint);

        // ずらしのレンガを描く
        c.drawRect((horizontalInterval * 2 + designWidth) * density, (verticalInterval + hd * shiftRate / 100) * density, (horizontalInterval * 2 + designWidth * 2) * density, (verticalInterval + hd * shiftRate / 100 + designHeight) * density, paint);
        // This copy sits one pitch higher. It fills the top of the second column with whatever
        // part of the shifted brick runs past the bottom edge.
        c.drawRect((horizontalInterval * 2 + designWidth) * density, (verticalInterval + hd * shiftRate / 100 - hd) * density, (horizontalInterval * 2 + designWidth * 2) * density, (verticalInterval + hd * shiftRate / 100 + designHeight - hd) * density, paint);

        // The shader paint is built the same way as in the parent, from a fresh copy of basePaint.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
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
        // The sample swaps the parent's sample sizes to 12 by 24, keeping the same gaps, half
        // shift and greys.
        return Utils.getSampleBitmap(width, height, createPaint(sampleSizeRatio * 12, sampleSizeRatio * 24, sampleSizeRatio * 4, sampleSizeRatio * 4, 50, new int[] {0xFF505050, 0xFFC0C0C0 }));
    }
}
