package com.drarofen.paintart;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.erase.BaseErase;
import com.drarofen.paintart.fill.BaseFill;
import com.drarofen.paintart.shape.BaseShape;
import com.drarofen.paintart.text.BaseText;
import java.util.HashMap;

public class CanvasView extends View {

    private final float mIconSize;

    private int mCanvasWidth;
    private int mCanvasHeight;
    private float mScaleFactor;

    private float[] mPolyPoints;

    private final Canvas mDrawCanvas;

    private Matrix mMatrix;

    /**
     * Snapshots the active tool's selection, shape or text into that tool's own clipboard map.
     * Other tools' clipboards are left alone, and any other tool does nothing. Mutable values are
     * copied so later edits to the live state do not reach the clipboard.
     */
    public void saveClipboard() {
        if (mPaintTool == Defines.PaintTool.SELECT) {
            mRangeClipboard = new HashMap<>();

            mRangeClipboard.put(RangeInfoKey.IMAGE, Bitmap.createBitmap(mImageBitmap));
            mRangeClipboard.put(RangeInfoKey.RANGE_POINTS, copyArray(mRangePoints));
            mRangeClipboard.put(RangeInfoKey.RANGE_SCALE, mRangeScale.clone());
            mRangeClipboard.put(RangeInfoKey.RANGE_MATRIX, new Matrix(mRangeMatrix));
            mRangeClipboard.put(RangeInfoKey.RANGE_ROTATE, mRangeRotate);
            // mPolyPoints is null after setDrawImage, and that null is stored as is.
            mRangeClipboard.put(RangeInfoKey.POLY_POINTS, mPolyPoints != null ? mPolyPoints.clone() : null);
            mRangeClipboard.put(
                    RangeInfoKey.POLY_MATRIX, (mPolyMatrix != null) ? new Matrix(mPolyMatrix) : null);
            mRangeClipboard.put(RangeInfoKey.CANVAS_ROTATE, mRangeCreatedCanvasRotate);
            mRangeClipboard.put(RangeInfoKey.RANGE_SATURATION, mRangeSaturation);
            mRangeClipboard.put(RangeInfoKey.RANGE_TRANSPARENCY, mRangeTransparency);

            // The path is copied with addPath because setDrawImage resets mEditRangePath in place,
            // which would otherwise empty the stored path.
            Path edit = new Path();
            edit.addPath(mEditRangePath);
            mRangeClipboard.put(RangeInfoKey.RANGE_PATH, edit);

        } else if (mPaintTool == Defines.PaintTool.SHAPE) {
            mShapeClipboard = new HashMap<>();

            mShapeClipboard.put(RangeInfoKey.SHAPE, mShape.clone());
            mShapeClipboard.put(RangeInfoKey.RANGE_POINTS, copyArray(mRangePoints));
            
            Path path = new Path();
            path.addPath(mShapePath);
            mShapeClipboard.put(RangeInfoKey.SHAPE_PATH, path);

            // Straight shapes store only points and path, so code reading this map must allow the
            // scale, matrix, rotate and poly keys to be absent.
            if (!mShape.isStraight()) {
                mShapeClipboard.put(RangeInfoKey.RANGE_SCALE, mRangeScale.clone());
                mShapeClipboard.put(RangeInfoKey.RANGE_MATRIX, new Matrix(mRangeMatrix));
                mShapeClipboard.put(RangeInfoKey.RANGE_ROTATE, mRangeRotate);
                mShapeClipboard.put(RangeInfoKey.POLY_POINTS, mPolyPoints != null ? mPolyPoints.clone() : null);
                mShapeClipboard.put(
                        RangeInfoKey.POLY_MATRIX, (mPolyMatrix != null) ? new Matrix(mPolyMatrix) : null);
            }

        } else if (mPaintTool == Defines.PaintTool.TEXT) {
            mTextClipboard = new HashMap<>();

            // The colors array is replaced with its own copy so the clipboard text does not share
            // it with mText.
            BaseText textData = (BaseText)mText.clone();
            textData.setColors(mText.getColors().clone());

            mTextClipboard.put(RangeInfoKey.TEXT, textData);
            mTextClipboard.put(RangeInfoKey.VALUE, mTextValue);
            mTextClipboard.put(RangeInfoKey.IMAGE, Bitmap.createBitmap(mImageBitmap));
            mTextClipboard.put(RangeInfoKey.RANGE_POINTS, copyArray(mRangePoints));
            mTextClipboard.put(RangeInfoKey.RANGE_SCALE, mRangeScale.clone());
            mTextClipboard.put(RangeInfoKey.RANGE_MATRIX, new Matrix(mRangeMatrix));
            mTextClipboard.put(RangeInfoKey.RANGE_ROTATE, mRangeRotate);
            mTextClipboard.put(RangeInfoKey.POLY_POINTS, mPolyPoints != null ? mPolyPoints.clone() : null);
            mTextClipboard.put(
                    RangeInfoKey.POLY_MATRIX, (mPolyMatrix != null) ? new Matrix(mPolyMatrix) : null);
            mTextClipboard.put(RangeInfoKey.RANGE_SATURATION, mRangeSaturation);
            mTextClipboard.put(RangeInfoKey.RANGE_TRANSPARENCY, mRangeTransparency);
        }
    }

    // Canvasの状態を保持したObject配列を返す.
    public Object[] saveInstanceObjects() {
        // The restoring side reads this array by position: width, height, four bitmaps, then the
        // three clipboards.
        return new Object[]{
                mCanvasWidth, mCanvasHeight, mTempBitmap, mDrawBitmap, mPaintBitmap, mPathBitmap,
                mRangeClipboard, mShapeClipboard, mTextClipboard
        };
    }

    // 背景表示の切り替え.
    public void setBackgroundDisplay(boolean isBackgroundDisplay) {
        mIsBackgroundDisplay = isBackgroundDisplay;
        invalidate();
    }

    public void setBrush(BaseBrush brush) {
        mBrush = brush;
    }

    // 用紙の回転フラグを設定する.
    public void setCanCanvasRotation(boolean canCanvasRotation) {
        mCanCanvasRotation = canCanvasRotation;

        // Only the translation survives, so any rotation or scale held in mMatrix is dropped.
        if (!canCanvasRotation) {
            float[] matrixValues = new float[9];
            mMatrix.getValues(matrixValues);

            mMatrix = new Matrix();
            mMatrix.postTranslate(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y]);
            invalidate();
        }
    }

    public void setDominantHand(boolean isRightHanded) {
        mIsRightHanded = isRightHanded;

        // Cursor and ruler positions depend on handedness, so they are recomputed here.
        if (mIsCursorMode) {
            calcCursorPosition( true);
        }

        if (mIsRulerMode) {
            calcRulerDrawInfo();
        }

        // サイズ変更用ボタン
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_open_in_full_black_24);
        // For example, a 24 px wide icon with mIconSize 48 gives a rate of 2.
        float rate = mIconSize / icon.getWidth();
        Matrix iconMatrix = new Matrix();
        iconMatrix.setScale(rate, rate);

        if (mIsRightHanded) {
            // Rotates about the icon's center so it stays inside the mIconSize square.
            iconMatrix.postRotate(90, mIconSize * .5F, mIconSize * .5F);
        }

        // The shared canvas is pointed at mSizeIcon and cleared first, so the previous orientation
        // does not show through.
        mDrawCanvas.setBitmap(mSizeIcon);
        mDrawCanvas.drawPaint(mClearPaint);
        mDrawCanvas.drawBitmap(icon, iconMatrix, mBitmapPaint);

        invalidate();
    }

    public void setDrawImage(Bitmap bitmap, boolean isModeChanged) {
        mImageBitmap = bitmap;

        float width = mImageBitmap.getWidth();
        float height = mImageBitmap.getHeight();
        // Eight handles run clockwise from top-left through corners and edge midpoints. For a
        // 200x100 image: (0,0), (100,0), (200,0), (200,50), (200,100), (100,100), (0,100), (0,50).
        mRangePoints = new float[][]{
                {0, 0}, {width * .5F, 0}, {width, 0}, {width, height * .5F}, {width, height},
                {width * .5F, height}, {0, height}, {0, height * .5F}
        };

        if (isModeChanged) {
            mEditRangePath.reset();
            mEditRangePath.addRect(0, 0, mImageBitmap.getWidth(), mImageBitmap.getHeight(), Path.Direction.CW);
        }

        mRangeMatrix = new Matrix();
        float maxWidth = getXYIntervalPos(mCanvasWidth * .7F, false);
        float maxHeight = getXYIntervalPos(mCanvasHeight * .7F, false);

        float scale = 1F;
        // A new image is shrunk to fit 70% of the canvas and never enlarged. For example, on a
        // 1000x800 canvas a 1400x400 image gets x=0.5 and y=1, so scale is 0.5 (limits before
        // getXYIntervalPos).
        if (!isModeChanged) {
            float x = (mImageBitmap.getWidth() > maxWidth) ? maxWidth / mImageBitmap.getWidth() : 1F;
            float y = (mImageBitmap.getHeight() > maxHeight) ? maxHeight / mImageBitmap.getHeight() : 1F;
            scale = Math.min(x, y);

            mRangeMatrix.postScale(scale, scale);
        }

        mRangeScale = new float[]{scale, scale};

        // Centers the scaled image. In the example above, (1000 - 1400*0.5)/2 = 150.
        float translateX = mCanvasWidth * .5F - mImageBitmap.getWidth() * scale * .5F;
        translateX = getXYIntervalPos(translateX, false);
        float translateY = mCanvasHeight * .5F - mImageBitmap.getHeight() * scale * .5F;
        translateY = getXYIntervalPos(translateY, false);
        mRangeMatrix.postTranslate(translateX, translateY);

        // Each new image starts with rotation 0, saturation 100, transparency 0 and no polygon.
        mRangeRotate = 0;
        mRangeSaturation = 100;
        mRangeTransparency = 0;
        mPolyPoints = null;
        mPolyMatrix = null;
        mRangeStatus = RangeStatus.EDIT;
        mEventListener.onRangeEditStart();

        invalidate();
    }

    public void setErase(BaseErase erase) {
        mErase = erase;
    }

    public void setFill(BaseFill fill) {
        mFill = fill;
    }

    public boolean setRangeSaturation(int saturation) {
        if (mRangeSaturation != saturation) {
            mRangeSaturation = saturation;

            // With no image yet, the selection is cut into one first so the adjustment has
            // something to apply to. If the cut fails, the new value stays stored but nothing is
            // redrawn.
            if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null) {
                if (!runSelectRangeAction(SelectRangeAction.CUT)) {
                    return false;
                }
            }

            invalidate();
        }

        return true;
    }

    public boolean setRangeTransparency(int transparency) {
        if (mRangeTransparency != transparency) {
            mRangeTransparency = transparency;

            // Same cut-first rule as setRangeSaturation.
            if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null) {
                if (!runSelectRangeAction(SelectRangeAction.CUT)) {
                    return false;
                }
            }

            invalidate();
        }

        return true;
    }

    public void setShape(BaseShape shape) {
        mShape = shape;
    }

    public void setText(BaseText baseText) {
        mText = baseText;
    }

    public void setTextValue(String value) {
        // Null or empty text becomes one space so the text image always has content. It is rebuilt
        // only while editing.
        mTextValue = (value == null || value.equals("")) ? " " : value;

        if (mRangeStatus == RangeStatus.EDIT) {
            updateTextImage();
            invalidate();
        }
    }

    public void setXYInterval(int size) {
        mXYInterval = size;
    }

    public void startColorizeMode() {
        mIsColorizeMode = true;
        invalidate();
    }

    public void startPaperMoveMode() {
        mIsPaperMoveMode = true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (mTouchMode == TouchMode.PAPER) {
                // getScaleFactor is relative to the previous event because onScale returns true,
                // so the factor is multiplied into the running scale.
                mScaleFactor *= scaleGestureDetector.getScaleFactor();

                // Prevent reduce or increase to a scale that is out of limit.
                mScaleFactor = Math.max(0.5F, Math.min(mScaleFactor, 100F));

                setCanvasScaleInfo();

            } else if (mTouchMode == TouchMode.RANGE) {
                // Pinch resizing of a range is used only when no XY interval is set.
                if (mXYInterval == 0) {
                    float scale = scaleGestureDetector.getScaleFactor();
                    Matrix matrix = getRangeRotateMatrix();
                    // This takes the x of the top-middle handle and the y of the right-middle
                    // handle. With the handle layout from setDrawImage, that is the range's
                    // center, so both axes scale evenly about it.
                    float[] start = new float[] {mRangePoints[1][0], mRangePoints[3][1]};
                    changeRangeScale(mRangeScale[0] * scale, mRangeScale[1] * scale, matrix, start);
                }
            }

            invalidate();
            return true;
        }
    }

    private final EventListener mEventListener;
    private boolean mCanCanvasRotation;
    private boolean mIsRightHanded;
    private Defines.PaintTool mPaintTool;
    private TouchMode mTouchMode;
    private boolean mIsCursorMode;
    private boolean mIsColorizeMode;
    private boolean mIsBackgroundDisplay;
    private boolean mIsPaperMoveMode;
    private boolean mIsRulerMode;

    private int mXYInterval;
    private Bitmap mDrawBitmap;
    private Bitmap mPaintBitmap;
    private Bitmap mPathBitmap;
    private Bitmap mTempBitmap;
    private Bitmap mImageBitmap;
    private final Bitmap mSizeIcon;

    private Path mShapePath;
    private Path mEditRangePath;

    // 図形データ保持用.
    private float[][] mRangePoints;
    private Matrix mRangeMatrix;
    private Matrix mPolyMatrix;
    private float[] mRangeScale;
    private int mRangeRotate;
    private String mTextValue;
    private int mRangeSaturation;
    private int mRangeTransparency;

    // 保持用Map.
    private HashMap<RangeInfoKey, Object> mRangeClipboard;
    private HashMap<RangeInfoKey, Object> mShapeClipboard;
    private HashMap<RangeInfoKey, Object> mTextClipboard;

    // データ保持用Object.
    private BaseShape mShape;
    private BaseText mText;
    private BaseBrush mBrush;
    private BaseErase mErase;
    private BaseFill mFill;

    // draw Paint.
    private final Paint mClearPaint;
    private final Paint mBitmapPaint;

    private int mRangeCreatedCanvasRotate;

    private RangeStatus mRangeStatus;

    enum RulerAction {NONE, MOVE, MOVE2, ROTATE, SIZE, LESS, PAINT}

    enum RangeAction {NONE, MOVE, TRANS, ROTATE, SIZE, MOVE2, DELETE}

    enum TouchMode {DRAW, PAPER, RANGE, NONE}

    enum RangeStatus {NONE, PATH_DRAW, EDIT}

    enum RangeInfoKey {
        IMAGE, SHAPE, TEXT, RANGE_POINTS, RANGE_SCALE, RANGE_MATRIX, RANGE_ROTATE,
        POLY_POINTS, POLY_MATRIX, CANVAS_ROTATE, RANGE_SATURATION, RANGE_TRANSPARENCY,
        RANGE_PATH, SHAPE_PATH, VALUE
    }

    public enum SelectRangeAction {COPY, CUT, ERASE}

    public interface EventListener {
        void onCanvasPainted(int drawColor);
        void onCanvasTouchMove(float[] cursor);
        void onCanvasTouchStart();
        void onCanvasTouchEnd();
        void onPaintFillRequest();
        void onRangeEditStart();
        void onRangeRotateStart();
        void onRangeRotateEnd();
        void onRulerRotateStart();
        void onRulerRotateEnd();
        void onRangeDeleted();
        void onPaperMoveStart();
        void onPaperMoveEnd();
        void onGetCanvasColor(int colorValue);
        void onLockLayerEditAlertRequest();
    }
}
