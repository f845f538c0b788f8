/*
 * Calibrates pen pressure by having the user draw strokes while the view records the lowest and
 * highest touch pressure. startMeasurement picks STRONG or WEAK, clears the off-screen bitmap and
 * sets the brush width and color. Touch down, move and up then build the current path through the
 * brush, sample pressure, and commit each finished stroke to the bitmap. When the summed stroke
 * length reaches the dp threshold, the mode returns to NONE, the bitmap is cleared and the
 * listener gets the maximum pressure for STRONG or the minimum for WEAK.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.brush.BorderBasic1Brush;

public class PressureMeasurementCanvas extends View {
    // 感圧測定用
    private final int PRESSURE_STRONG_STROKE_WIDTH = 50;
    private final int PRESSURE_WEAK_STROKE_WIDTH = 25;
    /**
     * Threshold in dp that is scaled by density before comparing with mPathLength; at density 2.0
     * the strokes must total 3000 px.
     */
    private final int MEASUREMENT_PATH_LENGTH_DP = 1500;
    // イベントリスナ
    public interface EventListener{
        /**
         * Called once, from endPathPaint, when the threshold is reached: strong mode reports
         * mMaxPressure and weak mode reports mMinPressure.
         */
        void onResultTouchPressureStrong(float pressure);
        void onResultTouchPressureWeak(float pressure);
    }
    // 測定中
    public enum MeasurementMode{ STRONG,WEAK,NONE,}
    ;
    /**
     * While NONE, onTouchEvent ignores input; stopMeasurement sets it, and endPathPaint sets it
     * when measurement completes.
     */
    private MeasurementMode mMeasurementMode = MeasurementMode.NONE;

    // 履歴用キャンバス
    private Bitmap mBitmap;
    /**
     * Draws into mBitmap, which holds the finished strokes of the current measurement.
     */
    private Canvas mCanvas;
    private Path mPath;
    private Paint mBitmapPaint;
    private Paint mClearPaint;
    // タッチ座標
    private float mPreX;
    private float mPreY;
    // デンシティ
    private float mDensity;
    /**
     * Minimum move in px, one dp, before a move extends the path; at density 3.0 it is 3 px.
     */
    private float mTouchTolerance;
    // 親
    private Context mContext;
    private EventListener mEventListener;

    // キャンバスのサイズ
    private int mViewWidth;
    private int mViewHeight;
    // ブラシ
    private BaseBrush mBrush;

    // 感圧測定用
    private float mPathLength;
    private float mMaxPressure;
    /**
     * Zero means no sample yet, so savePressure takes the first sample as the minimum.
     */
    private float mMinPressure;

    public PressureMeasurementCanvas(Context context, EventListener listener, int width, int height){
        super(context);
        mContext = context;
        mEventListener = listener;
        mViewWidth = width;
        mViewHeight = height;
        // デンシティ保存
        mDensity = getResources().getDisplayMetrics().density;
        mTouchTolerance = 1* mDensity;

        mClearPaint = new Paint();
        mClearPaint.setAntiAlias(false);
        mClearPaint.setDither(false);
        mClearPaint.setStyle(Paint.Style.FILL);
        // CLEAR erases the bitmap to transparent, and onDraw paints the white background under it.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mBrush = new BorderBasic1Brush(context);
        mPath = new Path();

        // ビットマップ用意
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Sized from the constructor arguments; onSizeChanged does not resize it.
        mBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 背景
        canvas.drawColor(getResources().getColor(R.color.white));
        // 履歴の描画
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        // カレントパスの描画
        if(mPath != null && !mPath.isEmpty()) {
            // The unfinished stroke is drawn with every paint of the brush, on top of the
            // committed history.
            for (Paint drawPaint : mBrush.getPaints()) {
                canvas.drawPath(mPath, drawPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent( MotionEvent event) {
        // 測定中でなければ何もしない
        if(mMeasurementMode == MeasurementMode.NONE){
            return true;
        }

        switch (event.getActionMasked()) {
            // 最初のタッチ
            case MotionEvent.ACTION_DOWN:{
                startPathPaint(event);
                break;
            }
            // タッチ中
            case MotionEvent.ACTION_MOVE:{
                movePathPaint(event);
                break;
            }
            // タッチ終了
            case MotionEvent.ACTION_UP:{
                endPathPaint(event);
                break;
            }
        }
        return true;
    }

    // 測定開始
    public void startMeasurement(MeasurementMode mode) {
        mMeasurementMode = mode;
        // Reset so that each measurement starts with no length and no pressure samples.
        mPathLength = 0;
        mMaxPressure = 0;
        mMinPressure = 0;

        mCanvas.drawPaint(mClearPaint);

        if(mMeasurementMode == MeasurementMode.STRONG ) {
            mBrush.setStrokeWidth(PRESSURE_STRONG_STROKE_WIDTH);
            mBrush.setColor(0,mContext.getResources().getColor(R.color.measurementStrong));
        }
        else {
            mBrush.setStrokeWidth(PRESSURE_WEAK_STROKE_WIDTH);
            mBrush.setColor(0,mContext.getResources().getColor(R.color.measurementWeak));
        }
    }

    // 測定終了
    public void stopMeasurement() {
        mMeasurementMode = MeasurementMode.NONE;
    }

    private void savePressure(float pressure){
        // Samples 0.4, 0.2, 0.6 give a min of 0.2 and a max of 0.6; a sample of exactly 0 is
        // stored but replaced by the next one.
        if(mMinPressure > pressure || mMinPressure == 0 ){
            mMinPressure = pressure;
        }
        if(mMaxPressure < pressure){
            mMaxPressure = pressure;
        }
    }

    private void startPathPaint(MotionEvent event){
        float x = event.getX();
        float y = event.getY();
        // パス作成
        mBrush.getPath(mPath, event, event.getX(), event.getY(), BaseBrush.DrawMode.CANVAS);

        savePressure(event.getPressure());
        mPreX = x;
        mPreY = y;
    }

    private void movePathPaint(MotionEvent event){
        float x = event.getX();
        float y = event.getY();
        float dx = Math.abs(x - mPreX);
        float dy = Math.abs(y - mPreY);
        // Only a move at least the tolerance on either axis extends the path and samples pressure,
        // but the view is redrawn either way.
        if (dx >= mTouchTolerance || dy >= mTouchTolerance) {
            // パス作成
            mBrush.getPath(mPath, event, x, y, BaseBrush.DrawMode.CANVAS);
            savePressure(event.getPressure());
            mPreX = x;
            mPreY = y;
        }
        invalidate();
    }

    private void endPathPaint(MotionEvent event){
        // パス作成
        mBrush.getPath(mPath, event, 0, 0, BaseBrush.DrawMode.CANVAS);
        // キャンバスに描画
        if(mPath == null  ||  mPath.isEmpty()){ return; }
        for (Paint drawPaint : mBrush.getPaints())
        {
            mCanvas.drawPath(mPath, drawPaint);
        }

        // 描いたパスの長さを加算
        PathMeasure pathMeasure = new PathMeasure(mPath,false);
        // The length accumulates across strokes, so several short strokes can reach the threshold
        // together.
        mPathLength += pathMeasure.getLength();


        // Cleared so onDraw does not draw the committed stroke a second time as the current path.
        mPath.reset();

        if(mPathLength >= MEASUREMENT_PATH_LENGTH_DP * mDensity){
            // The mode is copied before resetting to NONE, so later touches are ignored while the
            // copy still selects which result to send.
            MeasurementMode mode = mMeasurementMode;
            mMeasurementMode = MeasurementMode.NONE;
            // キャンバスクリア
            mCanvas.drawPaint(mClearPaint);
            // 結果を返す
            if(mode == MeasurementMode.STRONG) {
                mEventListener.onResultTouchPressureStrong(mMaxPressure);
            }
            else if(mode == MeasurementMode.WEAK) {
                mEventListener.onResultTouchPressureWeak(mMinPressure);
            }
        }
        // 描画
        invalidate();
    }
}
