/*
 * Draws one row of equal-size swatch bitmaps inside a margin and lets a tap choose one.
 * onTouchEvent tracks the slot under the finger in pressedIndex. onDraw paints the bitmaps, a thin
 * border on every slot, a fill over the pressed slot and a focus border on selectedIndex. On
 * release the pressed slot becomes selectedIndex, and the listener taken from the Context receives
 * the palette id and the new index. reversed mirrors the slot order so index 0 sits at the right,
 * and drawing and hit-testing use the same mirrored formula so they agree.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

//パレットビュー
public final class ColorPaletteView extends View {
    /**
     * Passed back unchanged as the first argument of onColorSelected, so one listener can tell
     * several palettes apart.
     */
    public final int paletteId;          //パレットID
    /**
     * Cast from the constructor's Context, so a Context that does not implement
     * ColorSelectListener makes the constructor throw ClassCastException.
     */
    public ColorSelectListener listener;  //イベント通知先

    //ビットマップ配列
    public final Bitmap[] bitmaps;
    //選択位置
    public int selectedIndex = 0;
    /**
     * -1 means no slot is pressed. ACTION_DOWN sets it by hit-testing, and a large move, ACTION_UP
     * or ACTION_CANCEL clears it.
     */
    public int pressedIndex = -1;

    //ペイント(色用)
    public final Paint bitmapPaint;
    //ペイント(枠用)
    public final Paint borderPaint;
    //ペイント(押し判定用)
    public final Paint pressedPaint;

    //画面の密度
    public final float density;
    //余白幅
    public final float margin;
    //描画範囲幅
    public final float viewWidth;
    //描画範囲高さ
    public final float viewHeight;

    //押した時の処理判定用
    public float touchStartX;
    /**
     * Position of the last ACTION_DOWN, which ACTION_MOVE uses to measure how far the finger has
     * drifted.
     */
    public float touchStartY;

    //左右逆の判定値
    public final boolean reversed;

    // Viewの初期設定
    public ColorPaletteView(Context context, int paletteId, Bitmap[] bitmaps, boolean reversed) {
        super(context);

        //イベント通知先
        this.listener = (ColorSelectListener) context;
        this.reversed = reversed;

        //IDとビットマップ保持
        this.paletteId = paletteId;
        // Every size computation reads bitmaps[0], so the array must be non-empty, and all bitmaps
        // are laid out as if they had its width and height.
        this.bitmaps = bitmaps;

        //画面の密度
        density = this.getResources().getDisplayMetrics().density;
        //余白幅
        margin = context.getResources().getDimension(R.dimen.must_icon_margin);
        //自身の描画幅と高さ
        //ビットマップの横幅
        float bitmapWidth = bitmaps[0].getWidth();
        // Example: 7 bitmaps 48 px wide with an 8 px margin give 7 * 48 + 2 * 8 = 352 px.
        viewWidth = (bitmaps.length * bitmapWidth) + (2 * margin);
        //ビットマップの縦幅
        float bitmapHeight = bitmaps[0].getHeight();
        // There is only one row, so the height is one bitmap plus the top and bottom margins.
        viewHeight = bitmapHeight + (2 * margin);

        //色用Paint設定
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        //枠用Paint設定
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE so that drawRect outlines each slot instead of covering its color.
        borderPaint.setStyle(Paint.Style.STROKE);
        pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL because the pressed highlight covers the whole slot area.
        pressedPaint.setStyle(Paint.Style.FILL);
        pressedPaint.setColor(this.getResources().getColor(R.color.iconPressedColor));
    }

    //描画
    @Override
    public final void onDraw(Canvas canvas) {

        //パラメータ
        float bitmapWidth = bitmaps[0].getWidth();
        float bitmapHeight = bitmaps[0].getHeight();
        // All slots share this top edge, one margin below the top of the view.
        float startY = margin;

        //各ビットマップの描画
        for (int index = 0; index < bitmaps.length; index++) {
            float startX = margin + (index * bitmapWidth);
            //左右逆の場合は値を逆にする
            if (reversed) {
                // Mirrored slot: with 7 bitmaps, index 0 goes to slot 6 at margin + 6 * width, and
                // index 6 goes to slot 0.
                startX = margin + ((bitmaps.length - index - 1) * bitmapWidth);
            }
            canvas.drawBitmap(bitmaps[index], startX, startY, bitmapPaint);
        }

        //色選択枠の表示
        //パラメータ設定
        //枠の色
        borderPaint.setColor(this.getResources().getColor(R.color.normalBorderColor));
        //枠のストローク幅
        borderPaint.setStrokeWidth(1.0f * density);
        //枠の描画
        //各ビットマップの描画
        for (int index = 0; index < bitmaps.length; index++) {
            // borderPaint gets the normal color and width again at the start of every draw because
            // the selected-slot loop below leaves it with the focus color and width.
            float left = margin + (index * bitmapWidth);
            //左右逆の場合は値を逆にする
            if (reversed) {
                left = margin + ((bitmaps.length - index - 1) * bitmapWidth);
            }
            canvas.drawRect(left, startY, left + bitmapWidth, startY + bitmapHeight, borderPaint);
        }
        //選択色および押下色の枠
        for (int index = 0; index < bitmaps.length; index++) {
            //押下色と選択色の描画を判定
            float left = margin + (index * bitmapWidth);
            //左右逆の場合は値を逆にする
            if (reversed) {
                left = margin + ((bitmaps.length - index - 1) * bitmapWidth);
            }
            //押下色
            if (pressedIndex == index) {
                // Drawn after all bitmaps and normal borders, so the pressed fill lies over them.
                // When the pressed slot is also the selected one, the focus border is drawn on top
                // of the fill.
                canvas.drawRect(left, startY, left + bitmapWidth, startY + bitmapHeight, pressedPaint);
            }
            //選択色
            if (selectedIndex == index) {
                //ストローク幅
                borderPaint.setStrokeWidth(this.getResources().getDimension(R.dimen.focus_stroke_size));
                //色
                borderPaint.setColor(this.getResources().getColor(R.color.focusColor));
                //枠を表示
                canvas.drawRect(left, startY, left + bitmapWidth, startY + bitmapHeight, borderPaint);
            }
        }
    }

    //タッチ操作
    //色選択のみを行う
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        //タッチ座標
        float touchX = event.getX();
        float touchY = event.getY();

        //タッチコントロール
        switch (event.getAction()) {
            //押下開始
            case MotionEvent.ACTION_DOWN:
                //タッチ開始位置の保持
                touchStartX = touchX;
                // Kept so ACTION_MOVE can cancel the press once the finger has moved far enough.
                touchStartY = touchY;
                //選択色の判定
                int hitIndex = -1;
                // Uses the same slot formula as onDraw, so the hit area matches the drawn slot in
                // both normal and reversed layouts.
                float left = margin;
                //押下位置から推定
                for (int index = 0; index < bitmaps.length; index++) {
                    //描画する色のrect
                    float color_left = left + (index * bitmaps[0].getWidth());
                    //左右逆の場合は値を逆にする
                    if (reversed) {
                        color_left = left + ((bitmaps.length - index - 1) * bitmaps[0].getWidth());
                    }
                    float color_right = color_left + bitmaps[0].getWidth();
                    // Both ends of each bound are inclusive, so a touch exactly on the edge two
                    // slots share hits the lower index, which the loop checks first. A touch in
                    // the margin leaves hitIndex at -1.
                    if (color_left <= touchX && touchX <= color_right
                            && margin <= touchY
                            && touchY <= margin + bitmaps[0].getHeight()) {
                        hitIndex = index;
                        break;
                    }
                }
                //結果を反映
                pressedIndex = hitIndex;
                //再描画
                invalidate();
                break;
            //ドラッグ中
            case MotionEvent.ACTION_MOVE:
                //移動量を取得
                float deltaX = touchX - touchStartX;
                deltaX = Math.abs(deltaX);
                float deltaY = touchY - touchStartY;
                // The threshold scales with density: at density 2.0 the press is dropped after 40
                // px in either axis. Once cleared, it stays -1 for the rest of the gesture,
                // because only ACTION_DOWN sets it again.
                deltaY = Math.abs(deltaY);
                //一定以上動いたら押下を取り消す
                if (pressedIndex >= 0
                        && ((deltaX > 20.0f * density) || (deltaY > 20.0f * density))) {
                    pressedIndex = -1;
                }
                //画面再描画
                invalidate();
                break;
            //押下終了
            case MotionEvent.ACTION_UP:
                //押下色があれば選択色として処理
                if (pressedIndex >= 0 && pressedIndex != selectedIndex) {
                    // Tapping the slot that is already selected neither changes the selection nor
                    // notifies the listener.
                    selectedIndex = pressedIndex;
                    //イベント通知
                    listener.onColorSelected(paletteId, selectedIndex);
                }
                //押下状態を無効化
                pressedIndex = -1;
                //画面更新
                invalidate();
                break;
            //キャンセル
            case MotionEvent.ACTION_CANCEL:
                //押下状態の無効化
                pressedIndex = -1;
                //画面更新
                invalidate();
                // Unlike ACTION_UP, a cancel drops the press without selecting anything.
                break;
            // Other actions are ignored but still reach the return true below. Returning true for
            // ACTION_DOWN keeps the rest of the gesture's events coming to this view.
            default:
                break;
        }
        //処理したイベントを返す
        return true;
    }

    //選択色の設定
    public void setSelection(int atIndex) {
        // There is no range check: an index outside 0 to bitmaps.length - 1 matches no slot in
        // onDraw, so no focus border is drawn. Unlike a tap, this does not call the listener.
        this.selectedIndex = atIndex;
        //画面の更新
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    //管理上のViewサイズ
    public int getViewHeight() {
        // The cast truncates toward zero, e.g. 352.75 becomes 352. The dialogs use these values as
        // LayoutParams sizes in pixels.
        return (int) viewHeight;
    }

    public int getViewWidth() {
        return (int) viewWidth;
    }

    //色選択を通知するインターフェース
    public interface ColorSelectListener {
        /**
         * The second argument receives the selected slot index, not a color value, because
         * onTouchEvent passes selectedIndex.
         */
        void onColorSelected(int idPalette, int color);
    }

}
