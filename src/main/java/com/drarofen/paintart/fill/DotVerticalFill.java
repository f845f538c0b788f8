/*
 * Makes a polka-dot fill whose second column is shifted down instead of the second row shifted
 * right. The settings, defaults and sample all come from the horizontal dot fill, and only the
 * tile drawing in createPaint is replaced.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

//--------------------------
// 縦水玉
//--------------------------
public class DotVerticalFill extends DotHorizontalFill {
    /**
     * Only the name changes, so the sample preview comes from the parent method, which calls this
     * class's createPaint.
     */
    public DotVerticalFill(Context context) {
        super(context);
        fillName = "DotVerticalFill";
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 描画用のペイントを生成
    @Override
    protected Paint createPaint(float designWidth, float horizontalInterval, float verticalInterval, float shiftRate, int[] colors) {
        Paint paint = new Paint(basePaint);
        // The tile is two horizontal pitches wide and one vertical pitch tall. With 20, 10 and 10
        // at density 1, it is 60 × 30.
        Bitmap bitmap = Bitmap.createBitmap((int)(2 * (designWidth + horizontalInterval) * density), (int)((designWidth + verticalInterval) * density), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        // Despite the shared name, wd here is the vertical pitch, and the column shift is a
        // percentage of it.
        float wd = designWidth + verticalInterval;
        // 背景
        c.drawColor(colors[1]);
        // 水玉の色
        paint.setColor(colors[0]);

        float d = designWidth * 0.5f;
        // 基準の水玉を描く
        c.drawCircle((horizontalInterval + d) * density, (verticalInterval + d) * density, d * density, paint);

        // ずらしの水玉を描く
        c.drawCircle((horizontalInterval * 2 + designWidth * 1.5f) * density, (verticalInterval + d + wd * shiftRate / 100) * density, d * density, paint);
        // This copy one pitch higher draws the part of the shifted dot that runs past the bottom
        // edge of the tile.
        c.drawCircle((horizontalInterval * 2 + designWidth * 1.5f) * density, (verticalInterval + d + wd * shiftRate / 100 - wd) * density, d * density, paint);

        // The tile repeats on both axes like the parent's.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint = new Paint(basePaint);
        paint.setShader(shader);
        return paint;
    }
}
