package com.drarofen.paintart;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.brush.BaseCustomBrush;
import com.drarofen.paintart.erase.BaseErase;
import com.drarofen.paintart.shape.BaseShape;
import com.drarofen.paintart.text.BaseText;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the layer bitmaps and handles drawing, selection, shapes, text, rulers and the view
 * matrix. Every state change ends with invalidate() so the view redraws.
 */
public class CanvasView extends View {

    public enum SelectRangeAction { COPY, CUT, ERASE }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // CONST
    //
    //////////////////////////////////////////////////////////////////////////////////////////

    enum RangeAction { NONE, MOVE, TRANS, ROTATE, SIZE, MOVE2, DELETE }

    enum RulerAction { NONE, MOVE, MOVE2, ROTATE, SIZE, LESS, PAINT }

    enum RangeStatus { NONE, PATH_DRAW, EDIT }

    enum TouchMode {DRAW, PAPER, RANGE, NONE }

    /**
     * These are the keys of the clipboard maps that store range, shape and text state.
     */
    enum RangeInfoKey { IMAGE, SHAPE, TEXT, RANGE_POINTS, RANGE_SCALE, RANGE_MATRIX, RANGE_ROTATE,
        POLY_POINTS, POLY_MATRIX, CANVAS_ROTATE, RANGE_SATURATION, RANGE_TRANSPARENCY, RANGE_PATH,
        SHAPE_PATH, VALUE }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // Variables
    //
    //////////////////////////////////////////////////////////////////////////////////////////

    private final EventListener mEventListener;

    private final TextView mTxtRotateInfo;

    private ArrayList<HashMap<String, Object>> mLayerList;
    private Defines.PaintTool mPaintTool;
    private int mBackgroundColorIdx;
    private int mCanvasWidth, mCanvasHeight;
    private Bitmap mActiveBitmap;
    private Canvas mCanvas;
    private Bitmap mImageBitmap;
    private boolean mIsDrawing;
    private final Path mPath;
    private Paint[] mPaints;
    private Bitmap mPathBitmap, mPaintBitmap;
    private final Paint mClearPaint;
    private float mStartX, mStartY;
    private float mPreX, mPreY, mPreX2, mPreY2;
    private long mDrawingStartTime;
    private boolean mCanCanvasRotation;
    private boolean mIsColorizeMode;
    private boolean mIsPaperMoveMode;
    private int mGridWidth, mGridHeight;
    private boolean mIsGridDisplay;
    private int mGridColorIdx;
    private boolean mIsCursorOn;
    private BaseBrush mBrush;
    private boolean mIsCursorMode;
    private Matrix mInvertMatrix;
    private Defines.CursorType mCursorType;
    private int mCursorColorIdx;
    private BaseErase mErase;
    private boolean mIsRulerMode;
    private int mRulerColorIdx;
    private final Paint mRulerPaint;
    private Defines.RulerType mRulerType;
    private RulerAction mRulerAction;
    private Bitmap mFillBitmap, mFillAreaBitmap;
    private float[] mTargetPos;
    private Canvas mFillCanvas;
    private int[] mFillArea;
    private RangeStatus mRangeStatus;
    private TouchMode mTouchMode;
    private Defines.SelectRangeType mSelectRangeType;
    private Defines.TransRangeType mTransRangeType;
    private BaseShape mShape;
    private Path mShapePath;
    private BaseText mText;
    private int mActiveLayerId;
    private RangeAction mRangeAction;
    private Path mSelectRangePath;
    private float[] mSelectRangeArea;
    private float[][] mRangePoints;
    private Matrix mRangeMatrix;
    private float[] mRangeScale;
    private int mRangeRotate;
    private String mTextValue;
    private int mRangeCreatedCanvasRotate;
    private float mTempActionRotate;
    private float[] mPolyPoints;
    private Matrix mPolyMatrix;
    private float[] mStraightRulerPos;
    private float[] mRoundRulerPos;
    private float[] mRulerPos;
    private int mRulerRotate;
    private int mBkStraightRulerRotate, mBkRoundRulerRotate;
    private HashMap<RangeInfoKey, Object> mRangeClipboard;
    private HashMap<RangeInfoKey, Object> mShapeClipboard;
    private HashMap<RangeInfoKey, Object> mTextClipboard;

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // Methods
    //
    //////////////////////////////////////////////////////////////////////////////////////////

    private void startPathPaint(float[] touchPos, MotionEvent event) {
        float drawX = getXYIntervalPos(touchPos[0], true);
        float drawY = getXYIntervalPos(touchPos[1], true);

        if (mPaintTool == Defines.PaintTool.BRUSH) {
            mPaints = mBrush.getPaints();

            if (mBrush.isCustomDrawBrush()) {
                // A custom brush draws into the paint bitmap or the path bitmap. Both are cleared
                // first so no earlier stroke remains.
                clearPaintPathBitmap();
                ((BaseCustomBrush) mBrush).drawPathBitmap((mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap), event, drawX, drawY, mInvertMatrix, BaseBrush.DrawMode.CANVAS);
            } else {
                mBrush.getPath(mPath, event, drawX, drawY, BaseBrush.DrawMode.CANVAS);
            }

        } else if (mPaintTool == Defines.PaintTool.FILL) {
            // Each fill touch allocates a full-canvas ARGB_8888 bitmap.
            mFillBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.ARGB_8888);
            mFillCanvas = new Canvas(mFillBitmap);

        } else if (mPaintTool == Defines.PaintTool.ERASE) {
            mPaints = mErase.getPaints();
            mErase.getPath(mPath, event, drawX, drawY);
        }

        // Each stroke starts as not drawing and records its start time and point.
        mIsDrawing = false;
        mDrawingStartTime = System.currentTimeMillis();
        mStartX = drawX;
        mStartY = drawY;
        mPreX = drawX;
        mPreY = drawY;
    }

    private void startRangeMove(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            mPreX = getXYIntervalPos(event.getX(0), true);
            mPreY = getXYIntervalPos(event.getY(0), true);
            mPreX2 = getXYIntervalPos(event.getX(1), true);
            mPreY2 = getXYIntervalPos(event.getY(1), true);

        } else {
            // With one finger, both stored points are the same, so two-finger deltas start from
            // zero.
            mPreX2 = mPreX = getXYIntervalPos(event.getX(), true);
            mPreY2 = mPreY = getXYIntervalPos(event.getY(), true);
        }

        // Baseline angle; later rotation is measured against this value.
        mTempActionRotate = getTouchActionRotate(event);

        mTxtRotateInfo.setText(Defines.dfAngle.format(mRangeRotate));
        mEventListener.onRangeRotateStart();
    }

    private void startRangeSelect(float[] touchPos) {
        float startX = getXYIntervalPos(touchPos[0], true);
        float startY = getXYIntervalPos(touchPos[1], true);

        mSelectRangePath.reset();
        mSelectRangeArea = null;

        if (mSelectRangeType == Defines.SelectRangeType.FREE) {
            mSelectRangePath.moveTo(startX, startY);
            // Bounding box of a free selection starts as a zero-size box at the touch point. Other
            // types leave it null.
            mSelectRangeArea = new float[] { startX, startY, startX, startY };
        }

        mStartX = startX;
        mStartY = startY;
        mPreX = startX;
        mPreY = startY;
    }

    private void startShapeCreate(float[] touchPos) {
        float startX = getXYIntervalPos(touchPos[0], true);
        float startY = getXYIntervalPos(touchPos[1], true);

        mStartX = startX;
        mStartY = startY;
        mPreX = startX;
        mPreY = startY;

        // A straight shape gets a fresh empty path. Other shapes start from the shape's own path.
        if (mShape.isStraight()) {
            mShapePath = new Path();

        } else {
            mShapePath = mShape.getShapePath();
        }
    }

    private void updateTextImage() {
        mImageBitmap = mText.getTextBitmap(mTextValue, new float[] { 0, 0 });
        // Eight handles run clockwise from the top-left, covering the corners and edge midpoints.
        // For a 200x100 image: (0,0) (100,0) (200,0) (200,50) (200,100) (100,100) (0,100) (0,50).
        mRangePoints = new float[][] {
                { 0, 0 },
                { mImageBitmap.getWidth() * 0.5f, 0 },
                { mImageBitmap.getWidth(), 0 },
                { mImageBitmap.getWidth(), mImageBitmap.getHeight() * 0.5f },
                { mImageBitmap.getWidth(), mImageBitmap.getHeight() },
                { mImageBitmap.getWidth() * 0.5f, mImageBitmap.getHeight() },
                { 0, mImageBitmap.getHeight() },
                { 0, mImageBitmap.getHeight() * 0.5f }
        };
    }

    public void cancelColorizeMode() {
        mIsColorizeMode = false;
        invalidate();
    }

    public void changeActiveLayer(int activeLayerId) {
        // Layers are looked up by id, not by list position. Later drawing goes to the new canvas
        // bound to this bitmap.
        mActiveBitmap = (Bitmap) mLayerList.get(getLayerIndex(activeLayerId)).get("KEY_LAYER_BITMAP");
        mCanvas = new Canvas(mActiveBitmap);
        mActiveLayerId = activeLayerId;

        invalidate();
    }

    public void changeBackgroundColorIdx(int backgroundColorIdx) {
        mBackgroundColorIdx = backgroundColorIdx;
        invalidate();
    }

    public void changeCursorMode(boolean isCursorMode, Defines.CursorType cursorType, int cursorColorIdx, boolean isRightDominantHand) {
        mIsCursorMode = isCursorMode;

        if (isCursorMode) {
            mCursorType = cursorType;
            mCursorColorIdx = cursorColorIdx;
            setDominantHand(isRightDominantHand);

            // 初期値設定
            calcCursorPosition(!mIsCursorOn);
        }

        invalidate();
    }

    public void changeGridMode(boolean isGridDisplay, int gridWidth, int gridHeight, int gridColorIdx) {
        mIsGridDisplay = isGridDisplay;

        // When the grid is hidden, the previous size and color are kept for next time.
        if (isGridDisplay) {
            mGridWidth = gridWidth;
            mGridHeight = gridHeight;
            mGridColorIdx = gridColorIdx;
        }

        invalidate();
    }

    public void changeImageFullSize() {
        mRangeMatrix = new Matrix();

        // The image is scaled uniformly to the largest size that fits. For example, a 1000x800
        // canvas and a 500x200 image give min(2.0, 4.0) = 2.0.
        float transScallH = mCanvasWidth / (float) mImageBitmap.getWidth();
        float transScall = Math.min(transScallH, mCanvasHeight / (float) mImageBitmap.getHeight());
        mRangeMatrix.postScale(transScall, transScall);
        mRangeScale = new float[] { transScall, transScall };

        // Rotation and any polygon distortion are dropped, so the matrix holds only this scale.
        mRangeRotate = 0;
        mPolyMatrix = null;
        mPolyPoints = null;

        invalidate();
    }

    public void changePaintTool(Defines.PaintTool paintTool) {
        mPaintTool = paintTool;
        invalidate();
    }

    public void changeRulerMode(boolean isRulerMode, Defines.RulerType rulerType, int rulerColorIdx) {
        // Color and action are reset on every call, even when mode and type are unchanged.
        mRulerColorIdx = rulerColorIdx;
        mRulerPaint.setColor(Defines.RULER_COLOR[rulerColorIdx]);

        mRulerAction = RulerAction.NONE;

        if (mIsRulerMode != isRulerMode || mRulerType != rulerType) {
            mIsRulerMode = isRulerMode;

            mRulerType = rulerType;

            // When the type changes, the outgoing type's rotation is backed up and the incoming
            // type's saved rotation restored. This block also runs when only the mode toggles.
            if (rulerType == Defines.RulerType.STRAIGHT) {
                mRulerPos = mStraightRulerPos;
                mBkRoundRulerRotate = mRulerRotate;
                mRulerRotate = mBkStraightRulerRotate;

            } else {
                mRulerPos = mRoundRulerPos;
                mBkStraightRulerRotate = mRulerRotate;
                mRulerRotate = mBkRoundRulerRotate;
            }

            calcRulerDrawInfo();
        }

        invalidate();
    }

    public void changeSelectRangeType(Defines.SelectRangeType selectRangeType) {
        // ALL skips path drawing and goes straight to EDIT on a rectangle from (1,1) to the canvas
        // size. The pixels stay unlifted, with mImageBitmap null, until an action needs them.
        if (selectRangeType == Defines.SelectRangeType.ALL) {
            mSelectRangeType = selectRangeType;
            mSelectRangePath.reset();
            mSelectRangePath.addRect(1, 1, mCanvasWidth, mCanvasHeight, Path.Direction.CW);
            mSelectRangeArea = new float[] { 1, 1, mCanvasWidth, mCanvasHeight };
            setEditRangePath();
            mImageBitmap = null;
            mRangeStatus = RangeStatus.EDIT;
            mEventListener.onRangeEditStart();

        } else {
            mSelectRangeType = selectRangeType;
        }

        invalidate();
    }

    public void changeTransRangeType(Defines.TransRangeType transRangeType) {
        mTransRangeType = transRangeType;
        invalidate();
    }

    public void clearClipboard() {
        // Only the clipboard of the current tool is cleared. The others are kept.
        if (mPaintTool == Defines.PaintTool.SELECT && mRangeClipboard != null) {
            mRangeClipboard.clear();
            mRangeClipboard = null;

        } else if (mPaintTool == Defines.PaintTool.SHAPE && mShapeClipboard != null) {
            mShapeClipboard.clear();
            mShapeClipboard = null;

        } else if (mPaintTool == Defines.PaintTool.TEXT && mTextClipboard != null) {
            mTextClipboard.clear();
            mTextClipboard = null;
        }
    }

    public boolean clearLayerBitmap(int layerId) {
        boolean isLock = (Boolean) mLayerList.get(getLayerIndex(mActiveLayerId)).get("KEY_LAYER_LOCK");

        // A locked layer is left untouched and false is returned after asking for the alert.
        if (isLock) {
            mEventListener.onLockLayerEditAlertRequest();
            return false;
        }

        Bitmap layerBitmap = (Bitmap) mLayerList.get(getLayerIndex(layerId)).get("KEY_LAYER_BITMAP");
        Canvas layerCanvas = new Canvas(layerBitmap);

        layerCanvas.drawPaint(mClearPaint);
        // Redraw state is refreshed before the view is invalidated and listeners are told which
        // layer changed.
        checkDrawBitmap(true);

        invalidate();

        mEventListener.onCanvasPainted(layerId);
        return true;
    }

    public boolean commitRangeEdit() {
        // Refused while a range touch or a range action is still in progress.
        if (mTouchMode == TouchMode.RANGE || mRangeAction != RangeAction.NONE) {
            return false;

        } else {
            return commitRangeEdit(true);
        }
    }

    public boolean copyEditRange() {
        // An unlifted selection is copied into mImageBitmap only long enough to save it. It is
        // then reset so the selection stays unlifted.
        if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null) {
            if (!runSelectRangeAction(SelectRangeAction.COPY)) return false;

            saveClipboard();
            mImageBitmap = null;

        } else {
            saveClipboard();
        }

        return true;
    }

    public Message createPaintOverFill() {
        Message message = new Message();

        try {
            Bitmap activeBitmap = getActiveLayerBitmap();

            // One int per pixel of the active layer; fillRange receives four bounds.
            int[] fillArea = new int[activeBitmap.getWidth() * activeBitmap.getHeight()];
            int[] fillRange = new int[4];

            getTargetAreaPixels(activeBitmap, (int) (mTargetPos[0]), (int) (mTargetPos[1]), fillArea, fillRange, true);

            // The pixel array is read with a stride equal to the layer width.
            mFillAreaBitmap = Bitmap.createBitmap(fillArea, 0, activeBitmap.getWidth(), activeBitmap.getWidth(), activeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            mFillArea = fillRange;

            // 0:成功, 1:失敗
            message.what = 0;

        } catch(Exception e) {
            message.what = 1;
            message.obj = e.toString();
        }

        return message;
    }

    public boolean cutEditRange() {
        return deleteRangeEdit(true);
    }

    public void endPaperMoveMode() {
        mIsPaperMoveMode = false;
    }

    public boolean flipHorizontallyImage() {
        // A selection that has not been lifted yet is cut into mImageBitmap first. If that fails,
        // nothing is flipped and false is returned.
        if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null && !runSelectRangeAction(SelectRangeAction.CUT)) return false;

        // A range made on a rotated canvas is turned back by that rotation so the mirror runs
        // along the range's own axes. The opposite rotation is applied after the flip.
        if (mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation) mRangeMatrix.postRotate(mRangeCreatedCanvasRotate);

        if (mPaintTool == Defines.PaintTool.SHAPE && mShape.isStraight()) {
            // 直線は両端のY座標を入れ替える
            float temp = mRangePoints[0][1];
            mRangePoints[0][1] = mRangePoints[1][1];
            mRangePoints[1][1] = temp;

            // The path is rebuilt from the swapped end points, so a straight line keeps only these
            // two points.
            mShapePath.reset();
            mShapePath.moveTo(mRangePoints[0][0], mRangePoints[0][1]);
            mShapePath.lineTo(mRangePoints[1][0], mRangePoints[1][1]);

        } else {
            float[] bkValues = new float[9];
            mRangeMatrix.getValues(bkValues);

            mRangeScale[0] *= -1;
            mRangeMatrix.postScale(-1, 1);

            float[] values = new float[9];
            mRangeMatrix.getValues(values);

            // With scale 1 and no rotation, an image at x 100..300 (width 200) ends up with
            // translate -100 after the mirror, and the shift -(-100) + 100 - 200 * (-1) = 400
            // brings it back to 100..300. The flip keeps its place on the canvas. The shift uses
            // mRangeScale after its sign has been flipped.
            mRangeMatrix.postTranslate(-values[Matrix.MTRANS_X] + bkValues[Matrix.MTRANS_X]
                    - (mPaintTool == Defines.PaintTool.SHAPE ? mShape.getPathWidth() : mImageBitmap.getWidth()) * mRangeScale[0], 0);

            if (mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation) mRangeMatrix.postRotate(-mRangeCreatedCanvasRotate);
        }

        invalidate();

        return true;
    }

    public boolean flipVerticallyImage() {
        if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null && !runSelectRangeAction(SelectRangeAction.CUT)) return false;

        // Same frame handling as the horizontal flip: rotate back, flip, then rotate again.
        if (mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation) mRangeMatrix.postRotate(mRangeCreatedCanvasRotate);

        if (mPaintTool == Defines.PaintTool.SHAPE && mShape.isStraight()) {
            // 直線は両端のX座標を入れ替える
            float temp = mRangePoints[0][0];
            mRangePoints[0][0] = mRangePoints[1][0];
            mRangePoints[1][0] = temp;

            mShapePath.reset();
            mShapePath.moveTo(mRangePoints[0][0], mRangePoints[0][1]);
            mShapePath.lineTo(mRangePoints[1][0], mRangePoints[1][1]);

        } else {
            float[] bkValues = new float[9];
            mRangeMatrix.getValues(bkValues);

            mRangeScale[1] *= -1;
            mRangeMatrix.postScale(1, -1);

            float[] values = new float[9];
            mRangeMatrix.getValues(values);

            // Same place-keeping shift as the horizontal flip, applied to Y with the height and
            // the negated Y scale.
            mRangeMatrix.postTranslate(0, -values[Matrix.MTRANS_Y] + bkValues[Matrix.MTRANS_Y]
                    - (mPaintTool == Defines.PaintTool.SHAPE ? mShape.getPathHeight() : mImageBitmap.getHeight()) * mRangeScale[1]);

            if (mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation) mRangeMatrix.postRotate(-mRangeCreatedCanvasRotate);
        }

        invalidate();

        return true;
    }

    public void fullScreen() {
        initCanvasMatrix();
        invalidate();
    }
}
