/*
 * Shows a row of icon bitmaps side by side as a selector and reports which one the user taps. The
 * constructor fixes the layout once: icons sit left to right, offset by the margin, and onDraw and
 * checkTouchItemIdx walk the array with the same running x, so drawing and hit testing agree.
 * onTouchEvent holds a pressed index between the down and up events. Only an up on a still-pressed
 * icon changes the selected index and calls the listener. The context passed in must implement
 * EventListener, because it is cast to that type.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * アイテム選択ビュー, 画像アイテム・色アイテムのセレクトボタンに使用
 */
public class ItemSelectView extends View {
    /** コンストラクタで渡されたコンテキスト(イベント通知用) */
    EventListener mEventListener;
    /** ビューID */
    private int mViewId;
    /** アイテム画像群 */
    private Bitmap[] mItemBitmaps;
    /** 選択中アイテムインデックス */
    private int mSelectItemIdx = 0;
    /** 押下中アイテムインデックス(-1の場合は無し) */
    private int mPendingItemIdx = -1;

    /** 画面密度 */
    private float mDensity;
    /** ビュー幅 */
    private float mViewWidth;
    /** ビューの高さ */
    private float mViewHeight;

    /** アイコンマージンサイズ */
    private float mMarginSize;

    /** ビットマップ用Paint */
    private Paint mBitmapPaint;
    /** 枠線表示用ペイント */
    private Paint mBorderPaint;
    /** 押下中アイコン表示用ペイント */
    private Paint mPendingPaint;

    /** タッチ座標(x) */
    private float mX;
    /** タッチ座標(y) */
    private float mY;


    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     * @param viewId   ビューID
     * @param icons    アイコン画像群
     */
    public ItemSelectView(Context context, int viewId, Bitmap[] icons) {
        super(context);

        // The cast throws ClassCastException when the context does not implement EventListener.
        mEventListener = (EventListener)context;
        mViewId = viewId;
        mItemBitmaps = icons;
        mDensity = getResources().getDisplayMetrics().density;
        // 画像ビュー幅・高さ作成
        mViewWidth = 0.0f;
        mViewHeight = 0.0f;
        // Width is the sum of the icon widths and height is the tallest icon; for example, widths
        // 48, 48 and 64 with heights 48, 48 and 40 give 160 by 48 before margins.
        for (Bitmap icon : mItemBitmaps) {
            mViewWidth += icon.getWidth();
            if (mViewHeight < icon.getHeight())
                mViewHeight = icon.getHeight();
        }

        // アイコンマージンサイズ(px)
        mMarginSize = context.getResources().getDimension(R.dimen.must_icon_margin);
        // 4方向に枠線分のマージンを追加
        mViewWidth += mMarginSize * 2.0f;
        // With a 4px margin the example above becomes 168 by 56; getViewWidth and getViewHeight
        // expose these values so the caller can size the view.
        mViewHeight += mMarginSize * 2.0f;

        // パラメータの作成
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mPendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPendingPaint.setStyle(Paint.Style.FILL);
        mPendingPaint.setColor(getResources().getColor(R.color.iconPressedColor));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = x;
                mY = y;
                // The press point is stored so the move case can measure drift; a press outside
                // every icon stores -1.
                mPendingItemIdx = checkTouchItemIdx(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                // Once drift passes 20dp (40px at density 2), the press is dropped and stays
                // dropped even if the finger returns, so the following up selects nothing.
                if (mPendingItemIdx >= 0 &&
                        (dx > 20 * mDensity || dy > 20 * mDensity)) {   // 移動距離が20dpを超えた
                    mPendingItemIdx = -1;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Tapping the icon that is already selected neither changes the selection nor
                // notifies the listener.
                if (mPendingItemIdx >= 0 && mPendingItemIdx != mSelectItemIdx) {
                    mSelectItemIdx = mPendingItemIdx;
                    mEventListener.onItemSelected(mViewId, mPendingItemIdx);
                }
                mPendingItemIdx = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mPendingItemIdx = -1;
                invalidate();
                break;
        }

        // Returning true for every event keeps the move, up and cancel events of the gesture
        // coming to this view.
        return true;
    }


    /**
     * タッチイベントが発生したアイテムインデックスを特定する
     *
     * @param x    タップ座標 x
     * @param y    タップ座標 y
     * @return タップされた場合はアイテムインデックス, タップされていない場合は -1
     */
    private int checkTouchItemIdx(float x, float y) {
        int checkIdx = -1;
        float aBaseX = mMarginSize;

        for (int idx = 0; idx < mItemBitmaps.length; idx++) {
            Bitmap aItem = mItemBitmaps[idx];
            float aDx = aBaseX;
            float aDy = mMarginSize;
            float aW = aItem.getWidth();
            float aH = aItem.getHeight();

            // Bounds are inclusive, so a point on the edge shared by two icons matches the left
            // one, because the loop breaks on the first hit; with margin 4 and 48px icons, x=52
            // gives 0 and x=60 gives 1. Points in the margin or below a shorter icon give -1.
            if (aDx <= x && x <= aDx + aW &&
                    aDy <= y && y <= aDy + aH) {
                checkIdx = idx;
                break;
            }
            aBaseX += aW;
        }
        return checkIdx;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();
        // Shifting the origin by the margin lets the loops start at 0 while matching the offsets
        // used in checkTouchItemIdx.
        canvas.translate(mMarginSize, mMarginSize);

        // アイコンを表示する
        float aBaseX = 0;
        for (Bitmap aItem : mItemBitmaps) {
            canvas.drawBitmap(aItem, aBaseX, 0, mBitmapPaint);
            aBaseX += aItem.getWidth();
        }

        // アイコン境界線をnormalBorderColorで表示する
        mBorderPaint.setColor(getResources().getColor(R.color.normalBorderColor));
        // Color and stroke width are set on every draw because the focus pass below changes the
        // same paint.
        mBorderPaint.setStrokeWidth(1 * mDensity);
        aBaseX = 0;
        for (Bitmap aItem : mItemBitmaps) {
            canvas.drawRect(aBaseX, 0, aBaseX + aItem.getWidth(), aItem.getHeight(), mBorderPaint);
            aBaseX += aItem.getWidth();
        }

        // 押されたアイコンの背景を表示
        // 選択されたアイコンを表示
        aBaseX = 0;
        for (int idx = 0; idx < mItemBitmaps.length; idx++) {
            Bitmap aItem = mItemBitmaps[idx];

            // The pressed fill is drawn after the icons, so it covers the pressed icon in the
            // pressed color.
            if (mPendingItemIdx == idx) {
                // 押されたアイコンの四角を表示する
                canvas.drawRect(aBaseX, 0, aBaseX + aItem.getWidth(), aItem.getHeight(), mPendingPaint);
            }
            // An index outside the array, such as one passed to setSelection, matches no icon and
            // draws no focus border.
            if (mSelectItemIdx == idx) {
                // 選択されたアイコンの枠線をfocusColorで表示
                mBorderPaint.setStrokeWidth(getResources().getDimension(R.dimen.focus_stroke_size));
                mBorderPaint.setColor(getResources().getColor(R.color.focusColor));
                canvas.drawRect(aBaseX, 0, aBaseX + aItem.getWidth(), aItem.getHeight(), mBorderPaint);
            }
            aBaseX += aItem.getWidth();
        }

        canvas.restore();
    }


    /**
     * ビュー幅の取得
     *
     * @return  ビュー幅（ピクセル）
     */
    public int getViewWidth() {
        // The cast drops any fractional pixel.
        return (int) mViewWidth;
    }

    /**
     * ビューの高さを取得
     *
     * @return ビューの高さ(ピクセル)
     */
    public int getViewHeight() {
        return (int) mViewHeight;
    }

    /**
     * 選択中アイテムインデックスを取得
     * @return 選択中アイテムインデックス
     */
    public int getSelectedPosition() {
        return mSelectItemIdx;
    }

    /**
     * 選択状態を変更
     * @param idx  選択するインデックス
     */
    public void setSelection(int idx) {
        mSelectItemIdx = idx;
        invalidate();
    }

    /**
     * イベントリスナーインターフェース
     */
    public interface EventListener {
        /**
         * アイテム選択イベント
         * @param viewId  ビューID
         * @param idx  選択されたアイテムインデックス
         */
        void onItemSelected(int viewId, int idx);
    }


}
