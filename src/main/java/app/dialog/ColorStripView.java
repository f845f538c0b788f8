/*
 * Draws a row of square color cells, one for each entry in the array, placed left to right or
 * right to left. getViewWidth and getViewHeight report the space the cells occupy: one cellSize
 * per color across and one cellSize high.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 色表示
 */
public final class ColorStripView extends View {
    /** 色表示エレメントサイズ */
    public final int cellSize;
    /** 色の配列 */
    public final Integer[] colors;
    /** 右から左に色を並べる */
    public final boolean reversed;

    /**
     * @param context アプリケーションコンテキスト
     * @param colorArray 色の配列
     * @param elementSize 色表示エレメントサイズ
     * @param rightToLeft 右から左に色を並べる場合に `true`
     */
    public ColorStripView(Context context, Integer[] colorArray, int elementSize, boolean rightToLeft) {
        super(context);
        colors = colorArray;
        cellSize = elementSize;
        reversed = rightToLeft;
    }

    @Override
    public void onDraw(Canvas canvas) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // With three colors and reversed set, index 0 goes to slot 2, so x is 2 * cellSize;
            // when not reversed, index i goes to slot i.
            float x = (reversed ? (colors.length - i - 1) : i) * cellSize;
            canvas.drawRect(x, 0f, x + cellSize, cellSize, paint);
        }
    }

    /**
     * ビューの高さ(px)を求める
     * @return ビューの高さ(px)
     */
    public int getViewHeight() {
        return cellSize;
    }

    /**
     * ビューの幅(px)を求める
     * @return ビューの幅(px)
     */
    public int getViewWidth() {
        // For example, 5 colors at 40 px give a width of 200 px.
        return cellSize * colors.length;
    }
}
