/*
 * Shows a five-column grid of shape samples with a border around each cell and lets the user pick
 * one by tapping. setShapes renders all samples and borders into a catalog bitmap at 0.8 scale.
 * onDraw draws that bitmap at 1.25 over the window background color to restore full size, then
 * adds the pressed-cell fill and the selected-cell outline. onTouchEvent arms a cell on down and
 * drops it after a drift over 20 dp or a cancel. On release it reports a changed selection to the
 * hosting Context through EventListener.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.drarofen.paintart.shape.BaseShape;

public class ShapeSelectView extends View {
    private Paint mBitmapPaint;
    /**
     * Template for the cell borders, 1 dp wide; setShapes draws with a thinned copy of it.
     */
    private Paint mBorderPaint;

    private float mDensity;

    private float mViewWidth;
    private float mViewHeight;

    private float mMarginSize;

    private float mCellSize;

    private final int CELL_COLUMN = 5;

    private float mX, mY;
    private int mPendingShapeIdx = -1;

    private int mMaxShapeIdx;

    private Paint mFocusPaint;

    private int mShapeIdx;

    private Bitmap mCatalogBitmap;
    private Paint mPendingPaint;

    public interface EventListener{
        public void onSelectShape(int idx);
    }

    EventListener mEventListener;

    public ShapeSelectView(Context context, float width){
        super(context);

        // The Context has to implement EventListener, or construction fails with
        // ClassCastException.
        mEventListener = (EventListener)context;

        mDensity = getResources().getDisplayMetrics().density;

        mViewWidth = width;

        mMarginSize = context.getResources().getDimension(R.dimen.must_icon_margin);
        // Inner width over five, truncated to one decimal: width 513.125 and margin 10 give
        // 493.125 / 5 = 98.625, then 986 / 10 = 98.6.
        mCellSize = (int)(((mViewWidth - mMarginSize * 2) / (float)CELL_COLUMN) * 10) / 10.0f;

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
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.windowBackground));

        if(mCatalogBitmap != null){
            canvas.save();
            // 1.25 undoes the 0.8 factor from setShapes, so cells return to mCellSize and line up
            // with the highlight rectangles drawn below.
            canvas.scale(1.25f, 1.25f);
            canvas.drawBitmap(mCatalogBitmap, 0.0f, 0.0f, mBitmapPaint);
            canvas.restore();

            canvas.save();
            canvas.translate(mMarginSize, mMarginSize);

            // Filled before the outline is drawn, so the selection outline stays visible over the
            // pressed cell.
            if(mPendingShapeIdx >= 0){
                //グリッドをタッチ中
                canvas.drawRect(
                        (float)(mPendingShapeIdx % CELL_COLUMN) * mCellSize,
                        (float)(mPendingShapeIdx / CELL_COLUMN) * mCellSize,
                        (float)(mPendingShapeIdx % CELL_COLUMN + 1) * mCellSize,
                        (float)(mPendingShapeIdx / CELL_COLUMN + 1) * mCellSize,
                        mPendingPaint);
            }

            //選択中のグリッドをフォーカス
            canvas.drawRect(
                    (float)(mShapeIdx % CELL_COLUMN) * mCellSize,
                    (float)(mShapeIdx / CELL_COLUMN) * mCellSize,
                    (float)(mShapeIdx % CELL_COLUMN + 1) * mCellSize,
                    (float)(mShapeIdx / CELL_COLUMN + 1) * mCellSize,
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
                mPendingShapeIdx = -1;

                // Row times five plus column, each from a truncated division: margin 10, cell 80
                // and a touch at (250, 100) give row 1, column 3, index 8.
                int cellNum = (int)((y - mMarginSize) / mCellSize) * CELL_COLUMN + (int)((x - mMarginSize) / mCellSize);

                // Only upper bounds are checked. Before setShapes runs, mMaxShapeIdx is 0.
                if(mMaxShapeIdx >= cellNum && (int)((x - mMarginSize) / mCellSize) < CELL_COLUMN){
                    mPendingShapeIdx = cellNum;
                }

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = Math.abs(x - mX);
                final float dy = Math.abs(y - mY);

                if(mPendingShapeIdx >= 0){
                    // A drift of more than 20 dp on either axis from the down point turns the
                    // press into a drag and cancels it.
                    if (dx > 20 * mDensity || dy > 20 * mDensity) {
                        mPendingShapeIdx = -1;
                    }
                }

                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mPendingShapeIdx = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if(mPendingShapeIdx >= 0){
                    // Releasing on the cell that is already selected changes nothing and fires no
                    // callback.
                    if(mPendingShapeIdx != mShapeIdx){
                        mShapeIdx = mPendingShapeIdx;
                        mEventListener.onSelectShape(mPendingShapeIdx);
                    }
                }
                mPendingShapeIdx = -1;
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

    public void setShapes(BaseShape[] arrShapes, int idx){
        int width_size = (int)(mCellSize * (float)CELL_COLUMN + mMarginSize * 2);
        // Rows are the shape count over five, rounded up: 7 shapes give 1 + 1 = 2 rows, plus both
        // margins.
        int height_size = (int)(mCellSize * (float)(arrShapes.length / CELL_COLUMN + (arrShapes.length % CELL_COLUMN > 0 ? 1 : 0)) + mMarginSize * 2);

        // The catalog stores the grid at 0.8 of full size, its width and height truncated to whole
        // pixels.
        mCatalogBitmap = Bitmap.createBitmap((int)((float)width_size * 0.8f), (int)((float)height_size * 0.8f), Bitmap.Config.ARGB_8888);
        mShapeIdx = idx;

        Canvas canvas = new Canvas(mCatalogBitmap);

        canvas.translate(mMarginSize * 0.8f, mMarginSize * 0.8f);

        int i_h = 0, i_v = 0;
        Matrix mtx = new Matrix();
        Paint border = new Paint(mBorderPaint);
        // The copied border is thinned by 0.8, so it is back to 1 dp once onDraw scales the
        // catalog by 1.25.
        border.setStrokeWidth(border.getStrokeWidth() * 0.8f);
        for(BaseShape shape : arrShapes){
            mtx.setScale(0.8f, 0.8f);
            // setScale resets the matrix on each pass, then the sample is moved to its column and
            // row in 0.8-scale cell units.
            mtx.postTranslate((float)i_h * mCellSize * 0.8f, (float)i_v * mCellSize * 0.8f);

            // Samples are requested at full cell size and shrunk by the matrix; the border then
            // outlines the same 0.8-scale cell square.
            canvas.drawBitmap(shape.getSampleBitmap((int)mCellSize, (int)mCellSize), mtx, mBitmapPaint);
            //セルの枠線
            canvas.drawRect(
                    (float)i_h * mCellSize * 0.8f,
                    (float)i_v * mCellSize * 0.8f,
                    (float)i_h * mCellSize * 0.8f + mCellSize * 0.8f,
                    (float)i_v * mCellSize * 0.8f + mCellSize * 0.8f,
                    border);

            // The column runs to 4, then wraps to 0 as the row grows, filling the grid left to
            // right and top to bottom.
            if(i_h < (CELL_COLUMN - 1)){
                i_h++;
            }else{
                i_h = 0;
                i_v ++;
            }
        }

        mViewHeight = height_size;
        mMaxShapeIdx = arrShapes.length-1;

        invalidate();
    }

    /**
     * Moves the outline only; the listener is not notified.
     */
    public void setShapeIdx(int idx){
        mShapeIdx = idx;

        invalidate();
    }
}
