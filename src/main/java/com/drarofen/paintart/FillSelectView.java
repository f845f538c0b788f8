/*
 * Shows a grid of fill samples, five per row, and lets the user pick one by tapping. setFills
 * renders every sample into a catalog bitmap at half size. onDraw draws that bitmap at double size
 * over a shader background, then adds the pressed cell and an outline on the selected cell.
 * onTouchEvent turns a down and up on one cell into an index and reports a changed selection to
 * the hosting Context through EventListener.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.drarofen.paintart.fill.BaseFill;

public class FillSelectView extends View {
    private Paint mBitmapPaint;

    private float mDensity;

    private float mViewWidth;
    private float mViewHeight;

    private float mMarginSize;

    private float mCellSize;

    private final int CELL_COLUMN = 5;

    private float mX, mY;
    /**
     * Cell under the current press, or -1 when no press is armed; set on ACTION_DOWN, cleared by a
     * drift past 20 dp, a cancel or the release.
     */
    private int mPendingFillIdx = -1;

    private int mMaxFillIdx;

    private Paint mFocusPaint;

    private Shader mBkShader;
    private Paint mBkPaint;

    private int mFillIdx;

    private Bitmap mCatalogBitmap;

    private Paint mPendingPaint;

    public interface EventListener{
        public void onSelectFill(int idx);
    }

    EventListener mEventListener;

    public FillSelectView(Context context, float width){
        super(context);

        // The Context has to implement EventListener, or this cast throws ClassCastException while
        // the view is built.
        mEventListener = (EventListener)context;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mDensity = metrics.density;

        mViewWidth = width;

        mMarginSize = context.getResources().getDimension(R.dimen.must_icon_margin);
        // Splits the width inside both margins into five cells and truncates to one decimal: width
        // 420.375 and margin 8 give 404.375 / 5 = 80.875, then 808 / 10 = 80.8.
        mCellSize = (int)(((mViewWidth - mMarginSize * 2) / (float)CELL_COLUMN) * 10) / 10.0f;

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFocusPaint.setStyle(Paint.Style.STROKE);
        mFocusPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.focus_stroke_size));
        mFocusPaint.setColor(getResources().getColor(R.color.focusColor));

        mBkShader = Utils.getTransparencyShader(context);
        mBkPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPendingPaint.setStyle(Paint.Style.FILL);
        mPendingPaint.setColor(getResources().getColor(R.color.iconPressedColor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Covers the whole view with the shader from Utils.getTransparencyShader; the catalog is
        // drawn over it.
        mBkPaint.setShader(mBkShader);
        canvas.drawPaint(mBkPaint);

        if(mCatalogBitmap != null){
            canvas.save();
            // setFills rendered the catalog at half size, so doubling here returns each sample to
            // mCellSize on screen.
            canvas.scale(2.0f, 2.0f);
            canvas.drawBitmap(mCatalogBitmap, 0.0f, 0.0f, mBitmapPaint);
            canvas.restore();

            canvas.save();
            canvas.translate(mMarginSize, mMarginSize);

            // The pressed cell is filled before the outline, so the selection outline stays on
            // top; an index maps to column idx % 5 and row idx / 5, inside the margin offset.
            if(mPendingFillIdx >= 0){
                //グリッドをタッチ中
                canvas.drawRect(
                        (float)(mPendingFillIdx % CELL_COLUMN) * mCellSize,
                        (float)(mPendingFillIdx / CELL_COLUMN) * mCellSize,
                        (float)(mPendingFillIdx % CELL_COLUMN + 1) * mCellSize,
                        (float)(mPendingFillIdx / CELL_COLUMN + 1) * mCellSize,
                        mPendingPaint);
            }

            //選択中のグリッドをフォーカス
            canvas.drawRect(
                    (float)(mFillIdx % CELL_COLUMN) * mCellSize,
                    (float)(mFillIdx / CELL_COLUMN) * mCellSize,
                    (float)(mFillIdx % CELL_COLUMN + 1) * mCellSize,
                    (float)(mFillIdx / CELL_COLUMN + 1) * mCellSize,
                    mFocusPaint);

            canvas.restore();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = x;
                mY = y;
                mPendingFillIdx = -1;

                // Integer casts truncate, so with margin 10 and cell 96 a touch at (210, 120)
                // gives column 200 / 96 = 2, row 110 / 96 = 1 and index 1 * 5 + 2 = 7.
                int col = (int)((x - mMarginSize) / mCellSize);
                int idx = (int)((y - mMarginSize) / mCellSize) * CELL_COLUMN + col;

                // Touches right of the fifth column or past the last fill leave no press armed.
                if(col < CELL_COLUMN && mMaxFillIdx >= idx){
                    mPendingFillIdx = idx;
                }

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = Math.abs(x - mX);
                final float dy = Math.abs(y - mY);

                if(mPendingFillIdx >= 0){
                    // Moving more than 20 dp from the down point on either axis cancels the press,
                    // so a drag selects nothing.
                    if (dx > 20 * mDensity || dy > 20 * mDensity) {
                        mPendingFillIdx = -1;
                    }
                }

                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mPendingFillIdx = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if(mPendingFillIdx >= 0){
                    // Only a release on an armed cell that differs from the selection updates
                    // mFillIdx and notifies the listener.
                    if(mPendingFillIdx != mFillIdx){
                        mFillIdx = mPendingFillIdx;
                        mEventListener.onSelectFill(mPendingFillIdx);
                    }
                }
                mPendingFillIdx = -1;
                invalidate();
                break;
        }

        return true;
    }

    public float getViewWidth(){
        return mViewWidth;
    }

    public float getViewHeight(){
        return mViewHeight;
    }

    public void setFills(BaseFill[] arrFills, int idx){
        int width_size = (int)(mCellSize * (float)CELL_COLUMN + mMarginSize * 2);
        // Rows are the fill count over five, rounded up: 12 fills give 2 + 1 = 3 rows, plus both
        // margins.
        int height_size = (int)(mCellSize * (float)(arrFills.length / CELL_COLUMN + (arrFills.length % CELL_COLUMN > 0 ? 1 : 0)) + mMarginSize * 2);

        // The catalog is half the full-scale width and height; onDraw scales it back by 2.
        mCatalogBitmap = Bitmap.createBitmap((int)((float)width_size * 0.5f), (int)((float)height_size * 0.5f), Bitmap.Config.ARGB_8888);
        mFillIdx = idx;

        Canvas canvas = new Canvas(mCatalogBitmap);

        canvas.translate(mMarginSize * 0.5f, mMarginSize * 0.5f);

        int i_h = 0, i_v = 0;
        Matrix mtx = new Matrix();
        for(BaseFill fill : arrFills){
            // 変形行列を設定
            mtx.setScale(0.5f, 0.5f);
            // Each sample, rendered at full cell size by getSampleBitmap, is shrunk to half and
            // placed at its column and row in half-cell units, matching the half-margin
            // translation above.
            mtx.postTranslate((float)i_h * mCellSize * 0.5f, (float)i_v * mCellSize * 0.5f);

            canvas.drawBitmap(fill.getSampleBitmap((int)mCellSize, (int)mCellSize), mtx, mBitmapPaint);

            if(i_h < (CELL_COLUMN - 1)){
                i_h++;
            }else{
                i_h = 0;
                i_v ++;
            }
        }

        mViewHeight = height_size;
        mMaxFillIdx = arrFills.length-1;

        invalidate();
    }
    /**
     * Moves the outline only; the listener is not called.
     */
    public void setFillIdx(int idx){
        mFillIdx = idx;

        invalidate();
    }
}
