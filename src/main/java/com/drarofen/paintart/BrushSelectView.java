/*
 * Shows brushes as a grid of sample tiles, five per row, and reports which one the user taps.
 * setBrushes must run before anything appears: it renders every sample at 0.8 scale into one
 * catalog bitmap, records which brushes use touch pressure, and fixes the height and highest valid
 * index. onDraw scales that bitmap back up and overlays pressure marks, the pending cell and the
 * focus frame using the same cell size and margin. onTouchEvent maps a touch to a cell, holds it
 * as pending, and on release commits it and calls the listener taken from the Context.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.drarofen.paintart.brush.BaseBrush;

public class BrushSelectView extends View {
    private final int CELL_COLUMN = 5; // セルのカラム数
    private float mDensity; // 端末の密度
    private Bitmap mCatalogBitmap; // カタログ
    private Paint mBitmapPaint; // カタログ描画のためのPaint
    private Paint mPendingPaint; // 選択候補描画のためのPaint
    private Paint mFocusPaint; // 選択中フォーカスを描画するためのPaint
    private Paint mBorderPaint; // 境界線を描画するためのPaint
    private Paint mPressureMarkPaint; // 筆圧有りマークの描画のためのPaint
    private float mX, mY; // 接触ポイントのＸＹ座標
    private int mBrushIdx; // 選択中ブラシのインデックス
    private int mMaxBrushIdx; // ブラシのインデックスの最大値
    private float mMarginSize; // 辺のマージンサイズ
    private float mViewWidth; // ビューの幅、カタログの幅
    private float mViewHeight; // ビューの高さ、カタログの高さ
    private float mCellSize; // カタログを構成するセルのセルサイズ
    private int mPendingBrushIdx = -1;
    private boolean[] mIsPressureBrushes; // 筆圧を使うブラシかどうかを示す

    EventListener mEventListener;

    private SharedPreferences mPrefs; // 設定値

    public BrushSelectView(Context context, float viewWidth, SharedPreferences prefs) {
        super(context);
        // The Context passed in must implement EventListener, or this cast throws
        // ClassCastException.
        mEventListener = (EventListener) context;

        mPrefs = prefs;

        float density = getResources().getDisplayMetrics().density;
        mDensity = density;
        mViewWidth = viewWidth;

        mMarginSize = context.getResources().getDimension(R.dimen.must_icon_margin);
        // セルサイズを小技でroundDownし、ViewWidthに合わせる
        mCellSize = ((int)((mViewWidth - mMarginSize * 2) / CELL_COLUMN * 10)) / 10.0f;

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFocusPaint.setStyle(Paint.Style.STROKE);
        mFocusPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.focus_stroke_size));
        mFocusPaint.setColor(getResources().getColor(R.color.focusColor));

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(getResources().getColor(R.color.normalBorderColor));
        mBorderPaint.setStrokeWidth(mDensity * 1.0f);

        mPendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPendingPaint.setStyle(Paint.Style.FILL);
        mPendingPaint.setColor(getResources().getColor(R.color.iconPressedColor));

        // Text size and alignment for the "P" mark are set in onDraw just before drawing.
        mPressureMarkPaint = new Paint();
        mPressureMarkPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPressureMarkPaint.setStrokeWidth(mDensity * 1.0f); // strokeBorder
        mPressureMarkPaint.setColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.windowBackground));
        if (mCatalogBitmap != null) {
            canvas.save();
            // The catalog was rendered at 0.8 scale in setBrushes, and 1.25 is its inverse, so the
            // bitmap comes back to full cell size and lines up with the overlays drawn unscaled
            // below.
            canvas.scale(1.25f, 1.25f);
            canvas.drawBitmap(mCatalogBitmap, 0, 0, mBitmapPaint);
            canvas.restore();
            canvas.save();
            // Overlays are offset by the margin so cell (0,0) starts where the grid starts,
            // matching the margin subtracted in onTouchEvent.
            canvas.translate(mMarginSize, mMarginSize);

            // mIsPressureBrushes is non-null here because mCatalogBitmap is only set by
            // setBrushes, which also fills the array.
            if (Utils.isPressureJudgment(mPrefs)) {
                int cx = 0;
                int cy = 0;
                for (boolean is : mIsPressureBrushes) {
                    if (is) {
                        mPressureMarkPaint.setTextSize(mDensity * 12.0f);
                        mPressureMarkPaint.setTextAlign(Paint.Align.CENTER);
                        // The mark's x is 10dp left of the cell's right edge, and its baseline is
                        // 10 pixels above the cell's bottom edge.
                        canvas.drawText("P", cx * mCellSize + mCellSize - mDensity * 10.0f, cy * mCellSize + mCellSize - 10.0f, mPressureMarkPaint);
                    }
                    // This is the same column-wrapping walk as setBrushes, so flag i lands in
                    // column i % 5 and row i / 5.
                    if (cx < CELL_COLUMN-1) {
                        cx++;
                    } else {
                        cy++;
                        cx = 0;
                    }
                }
            }

            if (mPendingBrushIdx >= 0) {
                // Index 7, for example, fills from (2, 1) to (3, 2) in cell units, and this fill
                // is drawn before the focus frame so the frame stays on top.
                canvas.drawRect(mPendingBrushIdx % CELL_COLUMN * mCellSize, mPendingBrushIdx / CELL_COLUMN * mCellSize,
                        (mPendingBrushIdx % CELL_COLUMN + 1) * mCellSize, (mPendingBrushIdx / CELL_COLUMN + 1) * mCellSize,
                        mPendingPaint);
            }
            canvas.drawRect(mBrushIdx % CELL_COLUMN * mCellSize , mBrushIdx / CELL_COLUMN * mCellSize,
                    (mBrushIdx % CELL_COLUMN + 1) * mCellSize, (mBrushIdx / CELL_COLUMN + 1) * mCellSize,
                    mFocusPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mX = x;
            mY = y;
            mPendingBrushIdx = -1;
            // E.g. margin 8, cell 68.8 and x = 150 give 142 / 68.8 = 2.06, truncated to column 2;
            // a touch less than one cell into the left or top margin also truncates to 0.
            int posX = (int)((x - mMarginSize) / mCellSize);
            int posY = (int)((y - mMarginSize) / mCellSize);
            int idx = posY * CELL_COLUMN + posX;
            // A tap right of the grid is rejected by posX, and a tap on an empty cell after the
            // last brush is rejected by the index check, e.g. with 12 brushes, row 2 column 3
            // gives 13 > 11.
            if (posX < CELL_COLUMN && mMaxBrushIdx >= idx) {
                mPendingBrushIdx = idx;
            }
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            // The threshold is 20dp on either axis, e.g. 40 pixels at density 2; once cleared, the
            // pending cell stays cleared for this gesture because only ACTION_DOWN sets it.
            if (mPendingBrushIdx >= 0 && (dx > 20 * mDensity || dy > 20 * mDensity)) {
                // 移動が開始されたら選択候補をキャンセル
                mPendingBrushIdx = -1;
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            // Tapping the brush that is already selected changes nothing and does not call the
            // listener.
            if (mPendingBrushIdx >= 0 && mPendingBrushIdx != mBrushIdx) {
                mBrushIdx = mPendingBrushIdx;
                mEventListener.onSelectBrush(mPendingBrushIdx);
            }
            mPendingBrushIdx = -1;
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            // 上を押したまま下にスクロールされた時によばれる
            mPendingBrushIdx = -1;
            invalidate();
        }
        // Returning true for every action keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    public void setBrushes(BaseBrush[] brushes, int brushIdx) {
        // カタログ作成
        int w = (int)(mCellSize * CELL_COLUMN + mMarginSize * 2);
        // Rows are the ceiling of brushes / 5, e.g. 12 brushes give 2 + 1 = 3 rows plus two
        // margins.
        int h = (int)(mCellSize * ((brushes.length / CELL_COLUMN + (brushes.length % CELL_COLUMN > 0 ? 1 : 0))) + mMarginSize * 2);
        float catalogScale = 0.8f;

        mCatalogBitmap = Bitmap.createBitmap((int)(w * catalogScale), (int)(h * catalogScale), Bitmap.Config.ARGB_8888);
        // 選択中のブラシに枠を出すために必要
        mBrushIdx = brushIdx;
        Canvas catalogCanvas = new Canvas(mCatalogBitmap);
        catalogCanvas.translate(mMarginSize * catalogScale, mMarginSize * catalogScale);
        int cx = 0;
        int cy = 0;

        mIsPressureBrushes = new boolean[brushes.length];
        int i = 0;
        // ブラシごとのサンプルを描画する
        Matrix sampleMatrix = new Matrix();
        Paint sampleBorderPaint = new Paint(mBorderPaint);
        // The border stroke is scaled down too, so after onDraw's 1.25 scale it comes out 1dp wide
        // again.
        sampleBorderPaint.setStrokeWidth(sampleBorderPaint.getStrokeWidth() * catalogScale);
        for (BaseBrush brush : brushes) {
            // サンプルを8割の大きさで表示する
            sampleMatrix.setScale(catalogScale, catalogScale);
            sampleMatrix.postTranslate(cx * mCellSize * catalogScale, cy * mCellSize * catalogScale);
            // Each sample is requested at full cell size in whole pixels and then shrunk by the
            // matrix.
            catalogCanvas.drawBitmap(brush.getSampleBitmap((int) mCellSize, (int) mCellSize), sampleMatrix, mBitmapPaint);
            catalogCanvas.drawRect(cx * mCellSize * catalogScale, cy * mCellSize * catalogScale, (cx * mCellSize + mCellSize) * catalogScale, (cy * mCellSize + mCellSize) * catalogScale, sampleBorderPaint);
            mIsPressureBrushes[i++] = brush.isTouchPressureBrush();
            if (cx < CELL_COLUMN-1) {
                cx++;
            } else {
                cy++;
                cx = 0;
            }
        }
        // The stored height is the unscaled h, which matches what onDraw shows after its 1.25
        // scale.
        mViewHeight = h;
        mMaxBrushIdx = brushes.length - 1; // インデックスの最大値を設定
        invalidate();
    }

    // 幅サイズ
    public float getViewWidth() {
        return mViewWidth;
    }

    // 高さサイズ
    public float getViewHeight() {
        return mViewHeight;
    }

    /**
     * This moves the focus frame without calling the listener and without a range check on the
     * index.
     */
    public void setBrushIdx(int brushIdx) {
        mBrushIdx = brushIdx;
        invalidate();
    }

    public interface EventListener {
        void onSelectBrush(int brushIdx); // ブラシ選択時に呼ばれる
    }
}
