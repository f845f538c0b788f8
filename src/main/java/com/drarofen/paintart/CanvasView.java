/*
 * Implements a layered painting surface as an Android View. Each layer is a map holding a bitmap
 * and settings: id, visibility, transparency, saturation, blend mode, lock and
 * protect-transparency. onDraw blends all layers into an off-screen bitmap. The active layer first
 * passes through a temp bitmap, where the stroke, fill, shape, text or selection being edited is
 * previewed. onTouchEvent sends gestures by TouchMode to start, move and end helpers for each tool
 * and for the rulers; these commit to the active layer's Canvas and report through EventListener.
 * Call initialize or loadInstanceObjects first; set fill, shape and text through their setters
 * before using those tools.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import app.dialog.RangePathView;

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.erase.BaseErase;
import com.drarofen.paintart.fill.BaseFill;
import com.drarofen.paintart.shape.BaseShape;
import com.drarofen.paintart.text.BaseText;
import java.util.ArrayList;
import java.util.HashMap;
import android.graphics.RectF;
import android.view.MotionEvent;
import com.drarofen.paintart.brush.BaseCustomBrush;
import android.graphics.Bitmap.Config;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import com.drarofen.paintart.Defines.SelectRangeType;
import android.os.Message;

/**
 * Three coordinate spaces are used throughout: view pixels from MotionEvent, scaled units obtained
 * by dividing view pixels by mScaleFactor, and canvas (layer) pixels reached by mapping scaled
 * units through mInvertMatrix; range handles live in scaled units and are multiplied by
 * mScaleFactor when drawn.
 */
public class CanvasView extends View {

    //イベントリスナー
    public interface EventListener {
        /**
         * Receives the id of the layer whose pixels just changed, after a stroke, fill, range
         * commit, range erase or layer clear.
         */
        void onCanvasPainted(int value);

        /**
         * Raised on every ACTION_UP and ACTION_CANCEL before the current tool finishes its work.
         */
        void onCanvasTouchEnd();

        /**
         * In DRAW mode the array holds a single value, the y of the point used by the tool (cursor
         * or ruler adjusted); in PAPER and RANGE modes it holds one y per pointer in view pixels.
         */
        void onCanvasTouchMove(float[] position);

        /**
         * Raised on every ACTION_DOWN, before paper-move mode or any tool handling.
         */
        void onCanvasTouchStart();

        /**
         * Gets the active layer's pixel under the eyedropper, with a fully transparent pixel
         * replaced by the current background color.
         */
        void onGetCanvasColor(int color);

        /**
         * Raised when a tool tries to change a locked layer; during a drag it is raised at most
         * once per stroke.
         */
        void onLockLayerEditAlertRequest();

        /**
         * Raised once per fill tap; further taps are ignored until paintOverDraw clears
         * mIsPaperOverRunning's counterpart flag mIsPaintOverRunning.
         */
        void onPaintFillRequest();

        /**
         * Raised when the second finger of a paper pan or pinch lifts.
         */
        void onPaperMoveEnd();

        /**
         * Raised when a second finger starts a paper move; paper-move mode started by
         * startPaperMoveMode does not raise it.
         */
        void onPaperMoveStart();

        /**
         * Raised after a tap on the delete button has erased or dropped the edited range.
         */
        void onRangeDeleted();

        /**
         * Raised whenever a selection, shape, text, pasted item or image enters the EDIT state.
         */
        void onRangeEditStart();

        /**
         * Raised when a drag started on the range rotate button ends.
         */
        void onRangeRotateEnd();

        /**
         * Raised when the rotate button is pressed and also when a two-finger range move starts.
         */
        void onRangeRotateStart();

        /**
         * Raised when a ruler rotate drag ends and also when a two-finger range move ends.
         */
        void onRulerRotateEnd();

        /**
         * Raised when a drag starts on the ruler rotate button, after the angle label is updated.
         */
        void onRulerRotateStart();
    }

    //最大倍率
    private final float MAX_CANVAS_SCALE = 100f;

    //描画ツール
    private Defines.PaintTool mPaintTool = Defines.PaintTool.BRUSH;
    /**
     * Current brush; onTouchEvent and onDraw call it without null checks, so it must stay
     * non-null.
     */
    private BaseBrush mBrush;
    private BaseErase mErase;
    private BaseFill mFill;
    /**
     * Shape template; its path size (getPathWidth/getPathHeight) is the unit that mRangeScale
     * multiplies.
     */
    private BaseShape mShape;
    /**
     * Shape outline being edited; straight lines hold canvas coordinates built from inverse-mapped
     * touches, other shapes hold the template's own coordinates and are placed by
     * getRangeRotateMatrix at draw time.
     */
    private Path mShapePath;
    /**
     * Per-tool clipboards keyed by RangeInfoKey; a null map means empty, which is what isClipboard
     * tests.
     */
    private HashMap<RangeInfoKey, Object> mShapeClipboard;
    private BaseText mText;
    private HashMap<RangeInfoKey, Object> mTextClipboard;
    /**
     * Text rendered by mText; setTextValue stores a single space for null or empty input so a
     * bitmap can always be produced.
     */
    private String mTextValue;

    /**
     * Active layer id seen by the last summary rebuild in checkDrawBitmap; -1 means no rebuild has
     * completed yet.
     */
    private int mPreActiveLayerId = -1;
    //レイヤーリスト
    private ArrayList<HashMap<String, Object>> mLayerList;
    /**
     * Per-layer snapshot of id and visibility values from the last summary rebuild;
     * checkDrawBitmap compares them with != , that is by object identity, against the live list.
     */
    private ArrayList<HashMap<String, Object>> mPreLayerState;
    private int mActiveLayerId;
    /**
     * Zoom applied after mMatrix; touch positions are divided by it before mapping through
     * mInvertMatrix, and ScaleListener keeps it between 0.5 and 100.
     */
    private float mScaleFactor = 1.0f;

    private final EventListener mEventListener;
    private final TextView mTxtScaleInfo;
    private final TextView mTxtRotateInfo;
    /**
     * Overlay whose Path object is shared as mRangePath and written by setRangePathView.
     */
    private final RangePathView mRangePathView;


    //描画情報
    private final int mViewWidth;
    private final int mViewHeight;
    private int mCanvasWidth;
    private int mCanvasHeight;
    /**
     * Number of grid columns; onDraw draws interior lines at canvasWidth / gridWidth * i for i
     * from 1 to gridWidth - 1, so 1 or less draws none.
     */
    private int mGridWidth;
    private int mGridHeight;
    /**
     * Index into Defines.CANVAS_BACKGROUND_COLOR, used for the background, for eyedropper hits on
     * transparent pixels and for ruler button contrast.
     */
    private int mBackgroundColorIdx;
    /**
     * When false, paper moves only translate and setCanCanvasRotation strips rotation from
     * mMatrix.
     */
    private boolean mCanCanvasRotation;
    /**
     * Mirrors the placement of cursor, range and ruler buttons and turns the size icon.
     */
    private boolean mIsRightHanded;
    /**
     * Becomes true only after movePathPaint accepts a move beyond the tolerance; endPathPaint
     * commits nothing while it is false, so a plain tap does not paint.
     */
    private boolean mIsDrawing = false;
    /**
     * Chooses between the solid background color and the checkerboard shader in onDraw, preview
     * and save bitmaps.
     */
    private boolean mIsBackgroundDisplay = true;
    private boolean mIsCursorMode = false;
    /**
     * Eyedropper mode; getColorFromCanvas clears it after a pick inside the canvas.
     */
    private boolean mIsColorizeMode = false;

    //タッチ状態
    enum TouchMode {
        /**
         * DRAW routes single-finger input to tools; PAPER pans, zooms and rotates; RANGE moves the
         * edited range with two fingers; NONE is held after one finger of a paper gesture lifts,
         * until ACTION_UP restores DRAW.
         */
        DRAW, PAPER, RANGE, NONE
    }

    /**
     * While set, every ACTION_DOWN starts a paper move instead of using a tool.
     */
    private boolean mIsPaperMoveMode = false;

    /**
     * True while the finger pressed down on the cursor button; only then do cursor-mode touches
     * drive the tool at the cursor point.
     */
    private boolean mIsCursorOn = false;
    /**
     * Set by callPaintOver and cleared only by paintOverDraw, so one flood fill runs at a time.
     */
    private boolean mIsPaintOverRunning = false;
    private boolean mIsGridDisplay = false;
    /**
     * Set by endRangeMove so the next runRangeAction only records the remaining finger's position
     * instead of applying a jump.
     */
    private boolean mIsPreReset = false;
    private boolean mIsRulerMode = false;
    /**
     * Reset at each locked-layer touch down; keeps the lock alert to one per stroke.
     */
    private boolean mIsRequestedLockLayerEditAlert = false;
    /**
     * True when mSummaryBackBitmap holds the visible layers below the active one and may replace
     * them in onDraw.
     */
    private boolean mIsSummaryBackBitmap = false;
    /**
     * True when mSummaryFrontBitmap holds the visible layers above the active one.
     */
    private boolean mIsSummaryFrontBitmap = false;
    /**
     * After a summary allocation fails, checkDrawBitmap drops both summaries on every call and
     * onDraw composes layers one by one.
     */
    private boolean mIsOutOfMemory = false;

    //タッチモード
    private TouchMode mTouchMode = TouchMode.DRAW;

    //カーソル
    private Defines.CursorType mCursorType = Defines.CursorType.NORMAL;

    private int mCursorColorIdx = 0;
    private int mGridColorIdx = 0;
    private int mRulerColorIdx = 0;

    //選択範囲
    enum RangeInfoKey {IMAGE, SHAPE, TEXT, RANGE_POINTS, RANGE_SCALE, RANGE_MATRIX, RANGE_ROTATE, POLY_POINTS, POLY_MATRIX, CANVAS_ROTATE, RANGE_SATURATION, RANGE_TRANSPARENCY, RANGE_PATH, SHAPE_PATH, VALUE}
    /**
     * NONE has no range; PATH_DRAW is set once a selection or shape drag passes the tolerance;
     * EDIT shows handles and buttons.
     */
    enum RangeStatus {
        NONE, PATH_DRAW, EDIT
    }

    ;
    /**
     * MOVE drags inside the range, MOVE2 drags the move button, TRANS drags one of the control
     * points, ROTATE and SIZE use their buttons and DELETE waits for a tap on its button.
     */
    enum RangeAction {
        NONE, MOVE, TRANS, ROTATE, SIZE, MOVE2, DELETE
    }

    /**
     * Overlay outline in view pixels, owned by mRangePathView; reset whenever a range is committed
     * or dropped.
     */
    private Path mRangePath;
    private RangeStatus mRangeStatus = RangeStatus.NONE;
    private RangeAction mRangeAction = RangeAction.NONE;
    /**
     * Index 0 to 7 of the control point under the finger for TRANS (0 or 1 for straight lines).
     */
    private int mRangeActionPoint;
    /**
     * Index of the corner under the SIZE button, used to choose the sign of size deltas; set in
     * calcRangeControlPosition.
     */
    private int mSizeButtonPoint;
    /**
     * Selection shape used by the next drag or tap; ALL is applied at once by
     * changeSelectRangeType.
     */
    private Defines.SelectRangeType mSelectRangeType = Defines.SelectRangeType.RECT;
    /**
     * SIZE makes control points scale the range; POLY moves corners for a perspective warp.
     */
    private Defines.TransRangeType mTransRangeType = Defines.TransRangeType.SIZE;
    /**
     * Horizontal and vertical scale of the range content; flips negate one entry.
     */
    private float[] mRangeScale;
    /**
     * Eight handle points LT, CT, RT, RC, RB, CB, LB, LC in the range's own unrotated coordinates,
     * or the two line endpoints in canvas coordinates for a straight shape.
     */
    private float[][] mRangePoints;
    /**
     * Pixels being edited; for SELECT it stays null until the first move, resize, flip or tune
     * cuts the selection out of the layer.
     */
    private Bitmap mImageBitmap;
    /**
     * Rotation pivot in scaled units, refreshed by calcRangeControlPosition during onDraw.
     */
    private float[] mRangeCenterPos;
    /**
     * Handle positions in scaled units, recomputed every frame; onDraw multiplies them by
     * mScaleFactor to get view pixels.
     */
    private float[][] mRangeControlPoints;
    /**
     * Button centers in scaled units, index-aligned with mRangeButtonAction and mRangeButtonIcon.
     */
    private float[][] mRangeButtonPos;
    private RangeAction[] mRangeButtonAction;
    private Bitmap[] mRangeButtonIcon;
    /**
     * Whole-degree rotation of the range about its center, kept in 0 to 359 by every writer.
     */
    private int mRangeRotate;
    /**
     * Angle of the two-finger line at the last event; moves add the difference, giving incremental
     * rotation.
     */
    private float mTempActionRotate = 0;
    /**
     * Clipboard for SELECT: image, points, scale, matrices, rotation, tune values and outline.
     */
    private HashMap<RangeInfoKey, Object> mRangeClipboard;
    /**
     * Selection outline as drawn: scaled units for RECT, CIRCLE, OVAL and FREE, canvas coordinates
     * for AUTO and ALL.
     */
    private Path mSelectRangePath;
    /**
     * Selection outline shifted so the selection area's top-left is the origin, matching
     * mImageBitmap's pixels.
     */
    private Path mEditRangePath;
    /**
     * Maps range-local coordinates to canvas coordinates before rotation; getRangeRotateMatrix
     * adds mRangeRotate about the content center.
     */
    private Matrix mRangeMatrix;
    /**
     * Saturation applied when the range image is drawn; 100 is the reset value.
     */
    private int mRangeSaturation;
    /**
     * Transparency applied when the range image is drawn; 0 is the reset value.
     */
    private int mRangeTransparency;
    /**
     * Selection bounds as {left, top, right, bottom}; null until a drag gives a non-FREE selection
     * its size.
     */
    private float[] mSelectRangeArea;
    /**
     * Paper rotation at the moment a drawn selection was finalized; 0 for AUTO and ALL.
     */
    private int mRangeCreatedCanvasRotate;
    /**
     * Four warped corners as x,y pairs in the order LT, RT, RB, LB; null means no perspective
     * warp.
     */
    private float[] mPolyPoints;
    /**
     * setPolyToPoly from the unwarped corners to mPolyPoints; concatenated before
     * getRangeRotateMatrix, so it acts in range-local space.
     */
    private Matrix mPolyMatrix;
    /**
     * Inverse of mMatrix, refreshed on each ACTION_DOWN in DRAW mode; maps scaled units to canvas
     * pixels for the rest of the gesture.
     */
    private Matrix mInvertMatrix;
    /**
     * Refers to either mStraightRulerPos or mRoundRulerPos, so moving the ruler also updates the
     * stored position of that ruler type.
     */
    private float[] mRulerPos;
    /**
     * Ruler rotation in whole degrees, kept in 0 to 359 by runRulerAction.
     */
    private int mRulerRotate;
    /**
     * Ruler-local to view-pixel transform; checkRulerAction rebuilds it and its inverse on each
     * touch down.
     */
    private Matrix mRulerMatrix;
    private Matrix mRulerInvertMatrix;
    /**
     * Null until changeRulerMode picks a type.
     */
    private Defines.RulerType mRulerType = null;

    private float[] mStraightRulerPos;
    private float[] mRoundRulerPos;
    /**
     * Rotation of the straight ruler while the round one is shown; changeRulerMode swaps these
     * with mRulerRotate.
     */
    private int mBkStraightRulerRotate;
    private int mBkRoundRulerRotate;
    /**
     * Vertical radius of the round ruler; 0 means a circle whose vertical radius equals
     * mRulerRoundRadius.
     */
    private float mRulerRoundHeight;
    private float mRulerRoundRadius;
    /**
     * Half the rotate icon height, used as the arm length of the round ruler's center crosshair.
     */
    private float mRulerCenterRadius;

    /**
     * MOVE uses the move button, MOVE2 the ruler center, ROTATE, SIZE and LESS their buttons, and
     * PAINT snaps a brush or eraser stroke onto the ruler.
     */
    enum RulerAction {
        NONE, MOVE, MOVE2, ROTATE, SIZE, LESS, PAINT
    }

    ;
    private RulerAction mRulerAction = RulerAction.NONE;
    /**
     * Straight ruler path chosen for a PAINT stroke: 0 is the local vertical line, 1 the
     * horizontal one.
     */
    private int mRulerDrawPathIdx;
    /**
     * Ruler outlines in ruler-local coordinates centered on the origin; onDraw translates and
     * rotates the canvas to draw them.
     */
    private Path[] mRulerPaths;

    /**
     * Row 0 is the cursor point and row 1 the cursor button center, both in view pixels.
     */
    private float[][] mCursorPos;
    /**
     * Corner of the cursor where its button sits: 0 lower-right, 1 lower-left, 2 upper-right, 3
     * upper-left.
     */
    private int mCursorBtnPlace;
    private Bitmap[] mRulerButtonIcon;
    private float[][] mRulerButtonPos;
    private RulerAction[] mRulerButtonAction;


    //ボタン位置
    private float[] mTargetPos;

    //Bitmap
    private Bitmap mDrawBitmap;
    /**
     * ALPHA_8 canvas-size target for custom brushes that do not use custom paint.
     */
    private Bitmap mPathBitmap;
    /**
     * ARGB canvas-size scratch for custom-paint and indirect brushes; also passed to the fill
     * tool.
     */
    private Bitmap mPaintBitmap;
    /**
     * Layer-size bitmap holding only the auto-selected pixels, at their layer positions.
     */
    private Bitmap mAutoSelectBitmap;
    /**
     * ALPHA_8 mask of the auto-selection, drawn with a CLEAR paint to cut it out.
     */
    private Bitmap mAutoEraseBitmap;
    /**
     * Preview of a rectangle, circle or oval fill, rebuilt on each move and drawn onto the layer
     * on ACTION_UP.
     */
    private Bitmap mFillBitmap;
    /**
     * White flood-fill mask built by createPaintOverFill and dropped by paintOverDraw.
     */
    private Bitmap mFillAreaBitmap;
    /**
     * Bounding box {left, top, right, bottom} of the flood-fill mask.
     */
    private int[] mFillArea;
    /**
     * Cached blend of the visible layers below the active layer.
     */
    private Bitmap mSummaryBackBitmap;
    /**
     * Cached blend of the visible layers above the active layer.
     */
    private Bitmap mSummaryFrontBitmap;
    /**
     * Active layer bitmap; mCanvas draws into it.
     */
    private Bitmap mActiveBitmap;
    /**
     * Per-frame copy of the active layer with the live previews on top.
     */
    private Bitmap mTempBitmap;

    //Canvas
    private Canvas mCanvas;
    /**
     * Draws into mFillBitmap during a shaped fill drag.
     */
    private Canvas mFillCanvas;

    //Paint
    private Paint[] mPaints;

    //タッチ座標
    private float mStartX;
    private float mStartY;
    private float mPreX;
    private float mPreY;
    private float mPreX2;
    private float mPreY2;
    private float mRealPreX;
    private float mRealPreY;
    private float mActiveX;
    private float mActiveY;
    /**
     * Time of the stroke's ACTION_DOWN; a second finger within one second cancels the stroke.
     */
    private long mDrawingStartTime;

    //Path
    private final Path mPath = new Path();
    /**
     * Scratch path reused for selection outlines, clipping and the eraser shape cursor.
     */
    private final Path mWkPath;

    //Matrix
    private Matrix mMatrix;
    /**
     * Copy of mMatrix taken when a selection is finalized; maps layer pixels into the selection's
     * scaled units and back.
     */
    private Matrix mSelectedCanvasMatrix;

    //PathMeasure
    private final PathMeasure mWkPathMeasure;

    //Paint
    private final Paint mBitmapPaint;
    /**
     * Fed every touch event; only pinches in PAPER or RANGE mode have an effect.
     */
    private final ScaleGestureDetector mScaleDetector;
    private final float mDensity;
    /**
     * One density-independent pixel in view pixels; moves smaller than this divided by
     * mScaleFactor are ignored.
     */
    private final float mTouchTolerance;
    /**
     * Twenty density-independent pixels; a delete-button press counts as a tap only when the
     * finger moved less than this in scaled units.
     */
    private final float mTouchMoveInvalid;
    /**
     * Snap step in scaled units for touch positions; 0 disables snapping, while a positive value
     * also disables rotation and hides the size button.
     */
    private int mXYInterval = 0;
    /**
     * Paint with PorterDuff CLEAR; drawing with it sets pixels to fully transparent.
     */
    private final Paint mClearPaint;
    /**
     * Index 0 dashed accent, 1 dashed white shifted by one dash, 2 solid accent and 3 solid white,
     * both 1dp wide.
     */
    private Paint[] mRangeLinePaints;
    /**
     * Accent color used for range lines and the range button outlines.
     */
    private int mColorAccept;
    private final Paint mWkFillPaint;
    private final Paint mWkStrokePaint;
    private final Paint mRulerPaint;
    /**
     * Paints with the checkerboard shader when the background is hidden.
     */
    private final Paint mTransparencyBkPaint;
    /**
     * Translucent fill drawn over a button or handle while it is pressed.
     */
    private final Paint mTouchPaint;
    /**
     * Reused copy of the current paint with protect-transparency applied, for layers with
     * KEY_LAYER_PROTECT_TRANSPARENCY set.
     */
    private final Paint mProtectPaint;

    //Bitmap
    private final float mCursorSize;
    /**
     * Diameter of the cursor button, 1.2 times the medium button size.
     */
    private final float mCursorBtnSize;
    /**
     * ALPHA_8 icon, tinted by the paint color when drawn.
     */
    private final Bitmap mCursorIcon;

    //Canvas
    private final Canvas mDrawCanvas;
    /**
     * Reused Canvas retargeted to mTempBitmap on each frame.
     */
    private final Canvas mTempCanvas;

    /**
     * Diameter of range and ruler buttons; half of it is the hit radius and the handle spacing.
     */
    private final float mRangeBtnSize;
    private final float mIconSize;
    private final Bitmap mMoveIcon;
    private final Bitmap mRotateIcon;
    private final Bitmap mSizeIcon;
    private final Bitmap mDeleteIcon;
    private final Bitmap mLessIcon;


    /**
     * コンストラクタ
     *
     * @param context
     */
    public CanvasView(Context context, EventListener eventListener, int viewWidth, int viewHeight, ArrayList<HashMap<String, Object>> layerList, int activeLayerId,
                      int backgroundColorIdx, boolean canCanvasRotation, boolean isRightHand, BaseBrush brush, BaseErase erase,
                      TextView txtScaleInfo, TextView txtRotateInfo, RangePathView rangePathView, Object[] instanceObjects) {
        super(context);
        mEventListener = eventListener;
        mTxtScaleInfo = txtScaleInfo;
        mTxtRotateInfo = txtRotateInfo;
        mRangePathView = rangePathView;
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        mBackgroundColorIdx = backgroundColorIdx;
        mCanCanvasRotation = canCanvasRotation;
        mIsRightHanded = isRightHand;
        mBrush = brush;
        mErase = erase;
        mSelectRangePath = new Path();
        mEditRangePath = new Path();
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Quick scale (double tap then drag) exists from API 19; turning it off leaves only
        // two-finger pinches for ScaleListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mScaleDetector.setQuickScaleEnabled(false);
        }
        mDensity = getResources().getDisplayMetrics().density;
        // Thresholds are given in dp and converted to pixels with the display density, e.g.
        // density 3 gives 3 px and 60 px.
        mTouchTolerance = 1f * mDensity;
        mTouchMoveInvalid = 20f * mDensity;
        mXYInterval = 0;
        mClearPaint = new Paint();
        mClearPaint.setAntiAlias(false);
        mClearPaint.setDither(false);
        mClearPaint.setStyle(Paint.Style.FILL);
        // CLEAR with FILL style lets drawPaint wipe a whole bitmap, which every scratch bitmap
        // needs before reuse.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mRangeLinePaints = new Paint[4];
        mRangeLinePaints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRangeLinePaints[0].setAntiAlias(true);
        mRangeLinePaints[0].setDither(true);
        mRangeLinePaints[0].setStyle(Paint.Style.STROKE);
        float range_path_stroke_width = getResources().getDimension(R.dimen.range_path_stroke_width);
        mRangeLinePaints[0].setStrokeWidth(range_path_stroke_width);
        float dash_interval = getResources().getDimension(R.dimen.range_path_dash_interval);
        float[] intervals = {dash_interval, dash_interval};
        mColorAccept = context.getResources().getColor(R.color.colorAccent);
        mRangeLinePaints[0].setColor(mColorAccept);
        mRangeLinePaints[0].setPathEffect(new DashPathEffect(intervals, 0f));
        // The white copy uses the same dash lengths with a phase of one dash, so its dashes fill
        // the accent dashes' gaps and the outline shows on any background.
        mRangeLinePaints[1] = new Paint(mRangeLinePaints[0]);
        mRangeLinePaints[1].setColor(Color.WHITE);
        mRangeLinePaints[1].setPathEffect(new DashPathEffect(intervals, dash_interval));
        // Solid 1dp variants outline handles and the eraser cursor; drawing white just inside
        // accent gives a two-tone ring.
        mRangeLinePaints[2] = new Paint(mRangeLinePaints[0]);
        mRangeLinePaints[2].setStrokeWidth(mDensity);
        mRangeLinePaints[2].setPathEffect(null);
        mRangeLinePaints[3] = new Paint(mRangeLinePaints[1]);
        mRangeLinePaints[3].setStrokeWidth(mDensity);
        mRangeLinePaints[3].setPathEffect(null);
        mWkFillPaint = new Paint();
        mWkFillPaint.setAntiAlias(true);
        mWkFillPaint.setDither(true);
        mWkFillPaint.setStyle(Paint.Style.FILL);
        mWkStrokePaint = new Paint();
        mWkStrokePaint.setAntiAlias(true);
        mWkStrokePaint.setDither(true);
        mWkStrokePaint.setStyle(Paint.Style.STROKE);
        mWkStrokePaint.setStrokeWidth(mDensity);
        mRulerPaint = new Paint();
        mRulerPaint.setAntiAlias(true);
        mRulerPaint.setDither(true);
        mRulerPaint.setStyle(Paint.Style.STROKE);
        mRulerPaint.setStrokeWidth(1.0f);
        // The stroke width set just above is replaced by one density-independent pixel.
        mRulerPaint.setStrokeWidth(mDensity);
        mRulerPaint.setPathEffect(new DashPathEffect(intervals, 0f));
        mTransparencyBkPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Checkerboard shader painted under the layers when the background display is off.
        Shader shader = Utils.getTransparencyShader(context);
        mTransparencyBkPaint.setShader(shader);
        mTouchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTouchPaint.setStyle(Paint.Style.FILL);
        mTouchPaint.setColor(getResources().getColor(R.color.iconPressedColor));
        mProtectPaint = new Paint();


        // Restoring reuses saved bitmaps and clipboards; both branches set canvas size, matrix,
        // layer list and active layer before the icons below are built.
        if (instanceObjects != null) {
            //復帰時
            loadInstanceObjects(instanceObjects, layerList, activeLayerId);
        } else {
            //新規作成時
            initialize(viewWidth, viewHeight, layerList, activeLayerId);
        }
        //カーソル初期化
        mCursorSize = context.getResources().getDimension(R.dimen.medium_button_size) * 1.5f;
        mCursorBtnSize = context.getResources().getDimension(R.dimen.medium_button_size) * 1.2f;
        Bitmap touchAppBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_touch_app_black_24);
        Matrix matrix = new Matrix();
        // The icon is drawn at 70 percent of the button size, scaled by the ratio of that size to
        // the source width for both axes.
        float actualIconSize = mCursorBtnSize * 0.7f;
        float cursorIconScale = actualIconSize / touchAppBitmap.getWidth();
        matrix.postTranslate(0, 0);
        matrix.postScale(cursorIconScale, cursorIconScale);
        // ALPHA_8 keeps only coverage, so the icon takes whatever color the drawing paint has.
        mCursorIcon = Bitmap.createBitmap((int) (touchAppBitmap.getWidth() * cursorIconScale), (int) (touchAppBitmap.getHeight() * cursorIconScale), Bitmap.Config.ALPHA_8);
        Canvas drawCanvas = new Canvas(mCursorIcon);
        drawCanvas.drawBitmap(touchAppBitmap, matrix, mBitmapPaint);
        mWkPath = new Path();
        mRulerMatrix = new Matrix();
        mRulerInvertMatrix = new Matrix();
        mWkPathMeasure = new PathMeasure();
        // mDrawCanvas renders the icons here and is later retargeted to mDrawBitmap in onDraw.
        mDrawCanvas = new Canvas();
        mTempCanvas = new Canvas();

        mRangeBtnSize = context.getResources().getDimension(R.dimen.small_button_size);
        mIconSize = context.getResources().getDimension(R.dimen.small_button_icon_size);
        Bitmap openWithBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_open_with_black_24);
        // One scale derived from the move icon's width is applied to every button icon.
        float iconScale = mIconSize / openWithBitmap.getWidth();
        matrix.setScale(iconScale, iconScale);
        mMoveIcon = Bitmap.createBitmap((int) mIconSize, (int) mIconSize, Bitmap.Config.ALPHA_8);
        mDrawCanvas.setBitmap(mMoveIcon);
        mDrawCanvas.drawBitmap(openWithBitmap, matrix, mBitmapPaint);
        Bitmap refreshBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_refresh_black_24);
        // The rotate icon is the refresh icon turned 90 degrees about the icon center, on top of
        // the same scale.
        matrix.postRotate(90, mIconSize * 0.5f, mIconSize * 0.5f);
        mRotateIcon = Bitmap.createBitmap((int) mIconSize, (int) mIconSize, Bitmap.Config.ALPHA_8);
        mDrawCanvas.setBitmap(mRotateIcon);
        mDrawCanvas.drawBitmap(refreshBitmap, matrix, mBitmapPaint);
        Bitmap openInFullBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_open_in_full_black_24);
        // setScale clears the earlier rotation before the next icon.
        matrix.setScale(iconScale, iconScale);
        // Right-handed layouts turn the size icon 90 degrees; setDominantHand redraws it the same
        // way.
        if (mIsRightHanded) {
            matrix.postRotate(90, mIconSize * 0.5f, mIconSize * 0.5f);
        }
        mSizeIcon = Bitmap.createBitmap((int) mIconSize, (int) mIconSize, Bitmap.Config.ALPHA_8);
        mDrawCanvas.setBitmap(mSizeIcon);
        mDrawCanvas.drawBitmap(openInFullBitmap, matrix, mBitmapPaint);
        Bitmap deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_black_24dp);
        matrix.setScale(iconScale, iconScale);
        mDeleteIcon = Bitmap.createBitmap((int) mIconSize, (int) mIconSize, Bitmap.Config.ALPHA_8);
        mDrawCanvas.setBitmap(mDeleteIcon);
        mDrawCanvas.drawBitmap(deleteBitmap, matrix, mBitmapPaint);
        Bitmap expandLessBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_expand_less_black_24);
        matrix.setScale(iconScale, iconScale);
        mLessIcon = Bitmap.createBitmap((int) mIconSize, (int) mIconSize, Bitmap.Config.ALPHA_8);
        mDrawCanvas.setBitmap(mLessIcon);
        mDrawCanvas.drawBitmap(expandLessBitmap, matrix, mBitmapPaint);

        // Both rulers start at the view center with no rotation; keeping separate positions lets
        // each type return where it was left.
        mStraightRulerPos = new float[]{mViewWidth * 0.5f, mViewHeight * 0.5f};
        mRoundRulerPos = new float[]{mViewWidth * 0.5f, mViewHeight * 0.5f};
        mBkStraightRulerRotate = 0;
        mBkRoundRulerRotate = 0;
        mRulerRoundHeight = 0;
        // Round ruler radius is a quarter of the smaller view side, e.g. 270 px for a 1080 by 1920
        // view.
        mRulerRoundRadius = Math.min(mViewWidth * 0.25f, mViewHeight * 0.25f);
        mRulerCenterRadius = mRotateIcon.getHeight() * 0.5f;

        // mRangePath is the overlay's own Path, so writing into it changes what the overlay shows.
        mRangePath = mRangePathView.getRangePath();
    }

    /**
     * カーソルの位置情報を算出する
     *
     * @param isCalcCursorButtonPos
     */
    private void calcCursorPosition(boolean isCalcCursorButtonPos) {
        // カーソル
        if (mCursorPos == null) {
            // Default cursor point: horizontal center, a quarter of the height down.
            float x = mViewWidth * 0.5f;
            float y = mViewHeight * 0.25f;
            mCursorPos = new float[][]{{x, y}, {0, 0}};
            mCursorBtnPlace = 0;
        }
        // Clamps the cursor into the view so it cannot be dragged off-screen.
        if (mCursorPos[0][0] < 0) {
            mCursorPos[0][0] = 0;
        } else if (mCursorPos[0][0] > mViewWidth) {
            mCursorPos[0][0] = mViewWidth;
        }
        if (mCursorPos[0][1] < 0) {
            mCursorPos[0][1] = 0;
        } else if (mCursorPos[0][1] > mViewHeight) {
            mCursorPos[0][1] = mViewHeight;
        }
        // Placement is recomputed only on request; moveCursor passes !mIsCursorOn, so the button
        // stays on the same corner while the finger holds it.
        if (isCalcCursorButtonPos) {
            // ボタン位置
            float spaceW = mViewWidth * 0.25f;
            float spaceH = mViewHeight * 0.25f;
            if (mIsRightHanded) {
                if (mCursorPos[0][0] + spaceW < mViewWidth) {
                    mCursorBtnPlace = 0;
                } else {
                    mCursorBtnPlace = 1;
                }
            } else {
                if (mCursorPos[0][0] - spaceW > 0) {
                    mCursorBtnPlace = 1;
                } else {
                    mCursorBtnPlace = 0;
                }
            }
            // Near the bottom edge, adding 2 moves the button above the cursor.
            if (mCursorPos[0][1] + spaceH > mViewHeight) {
                mCursorBtnPlace += 2;
            }
        }
        // The button sits one button size diagonally from the cursor, left or right by bit 0 and
        // up or down by whether the place is 2 or more.
        float btnSize = mCursorBtnSize;
        if (mCursorBtnPlace % 2 == 0) {
            mCursorPos[1][0] = mCursorPos[0][0] + btnSize;
        } else {
            mCursorPos[1][0] = mCursorPos[0][0] - btnSize;
        }
        if (mCursorBtnPlace < 2) {
            mCursorPos[1][1] = mCursorPos[0][1] + btnSize;
        } else {
            mCursorPos[1][1] = mCursorPos[0][1] - btnSize;
        }
    }


    /**
     * Check whether the cursor is touched.
     */
    private void checkCursorTouch(float[] pos){
        // Square hit test of half the button size around the button center; stores the touch as
        // mRealPreX/mRealPreY, which moveCursor uses for relative moves.
        float realX = pos[0];
        float realY = pos[1];
        mIsCursorOn = false;
        float warp2 = mCursorBtnSize * 0.5f;
        if(realX >= mCursorPos[1][0] - warp2 && realX <= mCursorPos[1][0] + warp2){
            if(realY >= mCursorPos[1][1] - warp2 && realY <= mCursorPos[1][1] + warp2){
                mIsCursorOn = true;
            }
        }
        invalidate();
        mRealPreX = realX;
        mRealPreY = realY;
    }



    /**
     * Builds the handle, button and center positions used by onDraw and checkRangeAction, all in
     * scaled units.
     */
    private void calcRangeControlPosition(){
        float warp1 = mRangeBtnSize;
        // Multiplying by sqrt 2 and dividing by the zoom keeps buttons a fixed on-screen distance
        // from their anchor, e.g. button 48 px at zoom 2 gives 33.9 units, drawn 67.9 px away.
        float warp2 = (float)Math.sqrt(2.0);
        float warp3 = warp1 * warp2 * (1.0f / mScaleFactor);
        int paperRotate = getPaperRotate();

        // A straight line has only move and delete buttons, one beyond each endpoint.
        if(mPaintTool == Defines.PaintTool.SHAPE && mShape.isStraight()){
            // Set the button actions.
            mRangeButtonAction = new RangeAction[]{RangeAction.MOVE2, RangeAction.DELETE};

            // Set the button icons.
            mRangeButtonIcon = new Bitmap[]{mMoveIcon, mDeleteIcon};

            mRangeControlPoints = new float[2][2];
            // Line endpoints are in canvas coordinates, so mapping through mMatrix gives scaled
            // units.
            mMatrix.mapPoints(mRangeControlPoints[0], mRangePoints[0]);
            mMatrix.mapPoints(mRangeControlPoints[1], mRangePoints[1]);

            mRangeButtonPos = new float[2][2];
            // Angle of the line pointing from endpoint 1 to endpoint 0.
            float lineRad = (float) Math.toDegrees(Math.atan2((mRangePoints[0][1] - mRangePoints[1][1]),
                    (mRangePoints[0][0] - mRangePoints[1][0])));

            Matrix wkMatrix = new Matrix();
            // Rotating the offset (warp3, 0) by line angle plus paper rotation puts button 0
            // beyond endpoint 0; the 180-degree-turned angle puts button 1 beyond endpoint 1.
            float wkRad = paperRotate + lineRad - 180.0f;
            wkMatrix.setRotate(180.0f + wkRad, mRangeControlPoints[0][0], mRangeControlPoints[0][1]);
            wkMatrix.mapPoints(mRangeButtonPos[0], new float[]{mRangeControlPoints[0][0] + warp3, mRangeControlPoints[0][1]});

            wkMatrix.setRotate(wkRad, mRangeControlPoints[1][0], mRangeControlPoints[1][1]);
            wkMatrix.mapPoints(mRangeButtonPos[1], new float[]{mRangeControlPoints[1][0] + warp3, mRangeControlPoints[1][1]});
        } else {
            // Set the button actions.
            mRangeButtonAction = new RangeAction[]{RangeAction.MOVE2, RangeAction.ROTATE, RangeAction.SIZE, RangeAction.DELETE};

            // Set the button icons.
            mRangeButtonIcon = new Bitmap[]{mMoveIcon, mRotateIcon, mSizeIcon, mDeleteIcon};

            // Each handle goes range-local, then canvas through the rotate matrix, then scaled
            // units through mMatrix.
            Matrix wkMatrix = getRangeRotateMatrix();
            mRangeControlPoints = new float[8][2];
            for (int i = 0; i < mRangeControlPoints.length; i++) {
                // Calculate an x y of 8 control points on a screen.
                float[] controlPos = new float[2];
                float[] wk = new float[2];
                // Calculate the polygon line.
                if (mPolyPoints != null) {
                    // Even handles are the warped corners (handle 2k is corner k at indices 2k,
                    // 2k+1); odd handles are midpoints of neighbouring corners, e.g. handle 3
                    // averages RT and RB, handle 7 averages LB and LT.
                    if ((i % 2) == 0) {
                        controlPos[0] = mPolyPoints[i];
                        controlPos[1] = mPolyPoints[i + 1];
                    } else {
                        int index = (i / 2) * 2;
                        int next = index == 6 ? 0 : index + 2;
                        controlPos[0] = (mPolyPoints[index] + mPolyPoints[next]) / 2.0f;
                        controlPos[1] = (mPolyPoints[index + 1] + mPolyPoints[next + 1]) / 2.0f;
                    }
                    wkMatrix.mapPoints(wk, controlPos);
                } else {
                    // Calculate the rect.
                    controlPos[0] = mRangePoints[i][0];
                    controlPos[1] = mRangePoints[i][1];
                    wkMatrix.mapPoints(wk, controlPos);
                }
                mMatrix.mapPoints(mRangeControlPoints[i], wk);
            }

            // Pick the control points for the buttons from the flip state of the range and the handedness.
            float[] origin = new float[9];
            mRangeMatrix.getValues(origin);
            int[] wkIdList;
            if(origin[Matrix.MSCALE_X] >= 0.0f && origin[Matrix.MSCALE_Y] >= 0.0f){
                wkIdList = mIsRightHanded ? new int[]{0, 2, 4, 6} :
                        new int[]{2, 0, 6, 4};
            } else if(origin[Matrix.MSCALE_X] < 0.0f && origin[Matrix.MSCALE_Y] >= 0.0f){
                wkIdList = mIsRightHanded ? new int[]{2, 0, 6, 4} :
                        new int[]{0, 2, 4, 6};
            } else if(origin[Matrix.MSCALE_X] >= 0.0f && origin[Matrix.MSCALE_Y] < 0.0f){
                wkIdList = mIsRightHanded ? new int[]{6, 4, 2, 0} :
                        new int[]{4, 6, 0, 2};
            } else {
                wkIdList = mIsRightHanded ? new int[]{4, 6, 0, 2} :
                        new int[]{6, 4, 2, 0};
            }
            // Get the sizing button ID for the selection area canceling process.
            mSizeButtonPoint = wkIdList[2];

            mRangeButtonPos = new float[4][2];
            Matrix rotateMatrix = new Matrix();
            // Calculate a rotation angle of 4 buttons.
            int[] rotateIdList = mIsRightHanded ? new int[]{-135,-45,45,135} :
                    new int[]{-45,-135,135,45};
            for(int i = 0; i < wkIdList.length; i++){
                // A selection's matrix starts from the inverse canvas matrix, so its screen angle
                // is paper rotation minus mRangeCreatedCanvasRotate plus mRangeRotate; the other
                // tools just add paper rotation.
                rotateMatrix.setRotate(rotateIdList[i] + mRangeRotate + paperRotate -
                                (mPaintTool == Defines.PaintTool.SELECT ? mRangeCreatedCanvasRotate : 0),
                        mRangeControlPoints[wkIdList[i]][0],
                        mRangeControlPoints[wkIdList[i]][1]);
                rotateMatrix.mapPoints(mRangeButtonPos[i], new float[]{mRangeControlPoints[wkIdList[i]][0] + warp3,
                        mRangeControlPoints[wkIdList[i]][1]});
            }

            // Calculate the center position of a rectangle rotation.
            float[] originPos = new float[]{0.0f, 0.0f};
            wkMatrix.mapPoints(originPos, new float[]{mRangePoints[1][0], mRangePoints[3][1]});
            mRangeCenterPos = new float[]{0.0f, 0.0f};
            mMatrix.mapPoints(mRangeCenterPos, originPos);
        }
    }

    private void calcRulerDrawInfo() {
        if(mRulerType == Defines.RulerType.STRAIGHT) {
            // Two crossing lines through the local origin, each reaching the larger view side in
            // both directions, so they span the screen after rotation.
            float warp1 = Math.max(mViewWidth, mViewHeight) * 1.0f;
            mRulerPaths = new Path[]{new Path(), new Path()};
            mRulerPaths[0].moveTo(0.0f, -warp1);
            mRulerPaths[0].lineTo(0.0f,  warp1);
            mRulerPaths[1].moveTo(-warp1, 0.0f);
            mRulerPaths[1].lineTo( warp1, 0.0f);

            mRulerButtonIcon = new Bitmap[]{mMoveIcon, mRotateIcon};
            mRulerButtonAction = new RulerAction[]{RulerAction.MOVE, RulerAction.ROTATE};

            mRulerButtonPos = new float[2][2];
            // Buttons sit one button size below the center, move on the left and rotate on the
            // right for right-handed users, mirrored otherwise.
            mRulerButtonPos[0][0] = (mIsRightHanded ? -1 : 1) * mRangeBtnSize * 1.0f;
            mRulerButtonPos[0][1] = mRangeBtnSize * 1.0f;
            mRulerButtonPos[1][0] = (mIsRightHanded ? 1 : -1) * mRangeBtnSize * 1.0f;
            mRulerButtonPos[1][1] = mRangeBtnSize * 1.0f;
        } else if(mRulerType == Defines.RulerType.ROUND){
            // A height of 0 means a circle with the horizontal radius.
            float height = mRulerRoundHeight == 0.0f ? mRulerRoundRadius : mRulerRoundHeight;
            // Build the oval path of the ruler.
            RectF oval = new RectF(-mRulerRoundRadius, -height,
                                   mRulerRoundRadius, height);
            mRulerPaths = new Path[]{new Path()};
            mRulerPaths[0].addOval(oval, Path.Direction.CW);
            // Button positions are taken at fixed fractions of the oval's length and pushed 0.75
            // button size diagonally outward; left-handed layouts use mirrored fractions.
            mWkPathMeasure.setPath(mRulerPaths[0], false);

            // Calculate the button positions along the oval.
            float[] pos = new float[]{0.0f, 0.0f};
            float[] tan = new float[]{0.0f, 0.0f};
            float length = mWkPathMeasure.getLength();
            mRulerButtonIcon = new Bitmap[]{mMoveIcon, mRotateIcon, mSizeIcon, mLessIcon};
            mRulerButtonAction = new RulerAction[]{RulerAction.MOVE, RulerAction.ROTATE,
                    RulerAction.SIZE, RulerAction.LESS};
            mRulerButtonPos = new float[4][2];
            if(mIsRightHanded) {
                mWkPathMeasure.getPosTan(length * 0.375f, pos, tan);
                mRulerButtonPos[0][0] = pos[0] - (mRangeBtnSize * 0.75f);
                mRulerButtonPos[0][1] = pos[1] + (mRangeBtnSize * 0.75f);
                mWkPathMeasure.getPosTan(length * 0.875f, pos, tan);
                mRulerButtonPos[1][0] = pos[0] + (mRangeBtnSize * 0.75f);
                mRulerButtonPos[1][1] = pos[1] - (mRangeBtnSize * 0.75f);
                mWkPathMeasure.getPosTan(length * 0.125f, pos, tan);
                mRulerButtonPos[2][0] = pos[0] + (mRangeBtnSize * 0.75f);
                mRulerButtonPos[2][1] = pos[1] + (mRangeBtnSize * 0.75f);
            } else {
                mWkPathMeasure.getPosTan(length * 0.125f, pos, tan);
                mRulerButtonPos[0][0] = pos[0] + (mRangeBtnSize * 0.75f);
                mRulerButtonPos[0][1] = pos[1] + (mRangeBtnSize * 0.75f);
                mWkPathMeasure.getPosTan(length * 0.625f, pos, tan);
                mRulerButtonPos[1][0] = pos[0] - (mRangeBtnSize * 0.75f);
                mRulerButtonPos[1][1] = pos[1] - (mRangeBtnSize * 0.75f);
                mWkPathMeasure.getPosTan(length * 0.375f, pos, tan);
                mRulerButtonPos[2][0] = pos[0] - (mRangeBtnSize * 0.75f);
                mRulerButtonPos[2][1] = pos[1] + (mRangeBtnSize * 0.75f);
            }
            mRulerButtonPos[3][0] = 0.0f;
            // The LESS button sits one button size outside the oval along local +y.
            mRulerButtonPos[3][1] = height + mRangeBtnSize;
        }
    }

    /**
     * Call paint over
     * @param point the position of cursor
     */
    private void callPaintOver(float[] point) {
        // Ignored while a previous fill is still pending.
        if(!mIsPaintOverRunning) {
            // Calculate the position on the canvas from the cursor position.
            float adjustX = point[0] / mScaleFactor;
            float adjustY = point[1] / mScaleFactor;
            Matrix perspectiveRemoveMatrix = new Matrix();
            mMatrix.invert(perspectiveRemoveMatrix);
            float[] targetCursor = new float[]{adjustX, adjustY};
            mTargetPos = new float[]{0.0f, 0.0f};
            perspectiveRemoveMatrix.mapPoints(mTargetPos, targetCursor);

            // Only request a fill when the target is inside the canvas.
            if (mTargetPos[0] >= 0.0f && mTargetPos[0] < mCanvasWidth &&
                    mTargetPos[1] >= 0.0f && mTargetPos[1] < mCanvasHeight) {
                // On a protect-transparency layer a tap on a pixel equal to Color.TRANSPARENT (all
                // channels 0) is ignored.
                if ((boolean)mLayerList.get(getLayerIndex(mActiveLayerId))
                        .get("KEY_LAYER_PROTECT_TRANSPARENCY")) {
                    if (getActiveLayerBitmap().getPixel((int) mTargetPos[0],
                            (int) mTargetPos[1]) == Color.TRANSPARENT) {
                        return;
                    }
                }
                // Set before the request so a second tap cannot start another fill.
                mIsPaintOverRunning = true;
                mEventListener.onPaintFillRequest();
            }
        }
    }



    /**
     * For the zoom changing, calculate the existing matrix value and rebuild the matrix.
     */
    private void changeRangeScale(float scaleX, float scaleY,
                                  Matrix rotateMatrix, float[] center) {
        // Keeps the given range-local point at the same canvas position while replacing the scale:
        // map it before, rebuild, map again and translate by the difference.
        float[] oldPos = new float[]{0.0f, 0.0f};
        float[] newPos = new float[]{0.0f, 0.0f};
        rotateMatrix.mapPoints(oldPos, center);
        if(mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation){
            mRangeMatrix.postRotate(mRangeCreatedCanvasRotate);
        }
        // setScale replaces the whole matrix, dropping translation, which the translation below
        // puts back.
        mRangeMatrix.setScale(scaleX, scaleY);
        // Re-adds the -mRangeCreatedCanvasRotate rotation that a selection's matrix carries from
        // its creation.
        if(mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation){
            // Undo the canvas rotation the range was created with.
            mRangeMatrix.postRotate(-mRangeCreatedCanvasRotate);
        }
        getRangeRotateMatrix().mapPoints(newPos, center);
        // Translation that returns the point, e.g. old (100, 100) and new (130, 120) give a shift
        // of (-30, -20).
        mRangeMatrix.postTranslate(oldPos[0] - newPos[0], oldPos[1] - newPos[1]);
        mRangeScale[0] = scaleX;
        // Scale entries are kept in step with the matrix because later size steps grow from them.
        mRangeScale[1] = scaleY;
    }

  public enum SelectRangeAction {
    /**
     * COPY extracts into mImageBitmap, CUT extracts and clears the layer, ERASE only clears.
     */
    COPY, CUT, ERASE
  }

  /**
   * Keeps the below and above summaries in step with layer order, visibility and the active layer,
   * rebuilding them only when something changed or force is set.
   */
  private void checkDrawBitmap(boolean force) {
    // reset
    if (mIsOutOfMemory) {
      mIsSummaryBackBitmap = false;
      if (mSummaryBackBitmap != null) {
        mSummaryBackBitmap = null;
      }
      mIsSummaryFrontBitmap = false;
      if (mSummaryFrontBitmap != null) {
        mSummaryFrontBitmap = null;
      }
      return;
    }

    // レイヤー構成が前回と同じ値オブジェクトを保持しているかを確認
    boolean isUpdate = force || mPreActiveLayerId != mActiveLayerId
            || mPreLayerState == null
            || mPreLayerState.size() != mLayerList.size();
    // Any layer whose id or visibility value object differs from the snapshot triggers a rebuild.
    for (int i = 0; !isUpdate && i < mPreLayerState.size(); i++) {
      isUpdate = mPreLayerState.get(i).get("KEY_LAYER_ID") != mLayerList.get(i).get("KEY_LAYER_ID")
              || mPreLayerState.get(i).get("KEY_LAYER_VISIBILITY") != mLayerList.get(i).get("KEY_LAYER_VISIBILITY");
    }

    // Flags are cleared first so a rebuild that fails midway leaves onDraw on the per-layer path.
    if (isUpdate) {
      mIsSummaryBackBitmap = false;
      mIsSummaryFrontBitmap = false;
      // レイヤー構成情報保存
      mPreLayerState = new ArrayList<>();
      for (int i = 0; i < mLayerList.size(); i++) {
        HashMap<String, Object> mapLayer = mLayerList.get(i);
        HashMap<String, Object> mapPreLayer = new HashMap<>();
        mapPreLayer.put("KEY_LAYER_ID", mapLayer.get("KEY_LAYER_ID"));
        mapPreLayer.put("KEY_LAYER_VISIBILITY", mapLayer.get("KEY_LAYER_VISIBILITY"));
        mPreLayerState.add(mapPreLayer);
      }

      int activeIdx = getLayerIndex(mActiveLayerId);

      // 背景用作成
      // 下のレイヤーに3つ以上の表示中レイヤーがあれば有効
      int cnt = 0;
      // Counts visible layers below the active one; a summary pays off only when it replaces
      // several draws.
      for (int i = 0; i < activeIdx; i++) {
        if ((boolean) mLayerList.get(i).get("KEY_LAYER_VISIBILITY")) {
          cnt++;
        }
      }
      // With three or more visible layers below, e.g. A, B, C below active D, they are flattened
      // into one bitmap; with fewer, onDraw draws them one by one.
      if (cnt >= 3) {
        // On a forced or first build a bitmap whose size no longer matches the canvas is dropped
        // so a new one is allocated.
        if (force || mPreActiveLayerId == -1) {
          // 背景更新フラグが立っていたらサマリーをクリア
          if (!(mSummaryBackBitmap != null
                  && mSummaryBackBitmap.getWidth() == mCanvasWidth
                  && mSummaryBackBitmap.getHeight() == mCanvasHeight)) {
            if (mSummaryBackBitmap != null) {
              mSummaryBackBitmap = null;
            }
          }
        }
        if (mSummaryBackBitmap == null) {
          try {
            // Allocation failure sets mIsOutOfMemory and returns without updating
            // mPreActiveLayerId.
            mSummaryBackBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.ARGB_8888);
          } catch (Exception | OutOfMemoryError e) {
            mIsOutOfMemory = true;
            return;
          }
        }
        Canvas summaryBackCanvas = new Canvas(mSummaryBackBitmap);
        // The bitmap may be reused, so it is cleared before blending.
        summaryBackCanvas.drawPaint(mClearPaint);
        // 対象レイヤーのチェック
        for (int i = 0; i < mLayerList.size(); i++) {
          HashMap<String, Object> map = mLayerList.get(i);
          Bitmap wkBitmap = (Bitmap) map.get("KEY_LAYER_BITMAP");
          int layerId = (int) map.get("KEY_LAYER_ID");
          boolean visibility = (boolean) map.get("KEY_LAYER_VISIBILITY");
          int transparency = (int) map.get("KEY_LAYER_TRANSPARENCY");
          int saturation = (int) map.get("KEY_LAYER_SATURATION");
          String blendMode = (String) map.get("KEY_LAYER_BLEND_MODE");
          // Each layer is flattened with its own transparency, saturation and blend mode, as
          // onDraw would draw it.
          Paint paint = Utils.getBitmapPaint(transparency, saturation);
          Utils.setPaintBlendMode(paint, blendMode);
          // アクティブレイヤー以降は描画不要
          if (mActiveLayerId == layerId) {
            break;
          }
          if (visibility) {
            summaryBackCanvas.drawBitmap(wkBitmap, 0, 0, paint);
          }
        }
        mIsSummaryBackBitmap = true;
      }

      // 前景用作成
      // 上のレイヤーに3つ以上の表示中レイヤーがあれば有効
      // かつ、上のレイヤーに通常以外のブレンドモードが設定されていてはいけない
      cnt = 0;
      // Upper layers with a blend mode blend with whatever is below them, including the live
      // active layer, so pre-blending them into a transparent bitmap would change the result; any
      // such layer disables the front summary.
      for (int i = activeIdx + 1; i < mLayerList.size(); i++) {
        HashMap<String, Object> map = mLayerList.get(i);
        String blendMode = (String) map.get("KEY_LAYER_BLEND_MODE");
        if (blendMode != null && !blendMode.equals("") && !blendMode.equals("null")) {
          cnt = 0;
          break;
        }
        if ((boolean) map.get("KEY_LAYER_VISIBILITY")) {
          cnt++;
        }
      }
      if (cnt >= 3) {
        if (force || mPreActiveLayerId == -1) {
          // 背景更新フラグが立っていたらサマリーをクリア
          if (!(mSummaryFrontBitmap != null
                  && mSummaryFrontBitmap.getWidth() == mCanvasWidth
                  && mSummaryFrontBitmap.getHeight() == mCanvasHeight)) {
            if (mSummaryFrontBitmap != null) {
              mSummaryFrontBitmap = null;
            }
          }
        }
        if (mSummaryFrontBitmap == null) {
          try {
            mSummaryFrontBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.ARGB_8888);
          } catch (Exception | OutOfMemoryError e) {
            mIsOutOfMemory = true;
            return;
          }
        }
        Canvas summaryBackCanvas = new Canvas(mSummaryFrontBitmap);
        summaryBackCanvas.drawPaint(mClearPaint);
        // 対象レイヤーのチェック
        for (int i = activeIdx + 1; i < mLayerList.size(); i++) {
          HashMap<String, Object> map = mLayerList.get(i);
          Bitmap wkBitmap = (Bitmap) map.get("KEY_LAYER_BITMAP");
          boolean visibility = (boolean) map.get("KEY_LAYER_VISIBILITY");
          int transparency = (int) map.get("KEY_LAYER_TRANSPARENCY");
          int saturation = (int) map.get("KEY_LAYER_SATURATION");
          // No blend mode is set here because the loop above allows only layers without one.
          Paint paint = Utils.getBitmapPaint(transparency, saturation);
          if (visibility) {
            summaryBackCanvas.drawBitmap(wkBitmap, 0, 0, paint);
          }
        }
        mIsSummaryFrontBitmap = true;
      }

      // アクティブレイヤー設定
      mPreActiveLayerId = mActiveLayerId;
    }
  }

  private void checkRangeAction(float[] newPos) {
    // Buttons are computed in onDraw, so a touch before the first EDIT frame only triggers a
    // redraw.
    if (mRangeButtonPos == null || mRangeButtonPos.length < mRangeButtonAction.length) {
      invalidate();
      return;
    }

    // Button positions are in scaled units, so the touch is divided by the zoom before comparing.
    float x = newPos[0] / mScaleFactor;
    float y = newPos[1] / mScaleFactor;

    // ボタンチェック
    mRangeAction = RangeAction.NONE;
    Matrix invertMatrix = new Matrix();
    mMatrix.invert(invertMatrix);
    // Square hit test of half the button size in scaled units around each button.
    for (int i = 0; i < mRangeButtonAction.length; i++) {
      float spaceY = (mRangeBtnSize * 0.5f / mScaleFactor);
      float spaceX = (mRangeBtnSize * 0.5f / mScaleFactor);
      float minX, maxX, minY, maxY;
      minX = mRangeButtonPos[i][0] - spaceX;
      maxX = mRangeButtonPos[i][0] + spaceX;
      minY = mRangeButtonPos[i][1] - spaceY;
      maxY = mRangeButtonPos[i][1] + spaceY;
      if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
        mRangeAction = mRangeButtonAction[i];

        // XY間隔指定時はサイズ変更不可
        if (mRangeAction == RangeAction.SIZE && mXYInterval > 0) {
          mRangeAction = RangeAction.NONE;
        }

        break;
      }
    }

    // コントロールポイントチェック
    if (mRangeAction == RangeAction.NONE) {
      float spaceY = (mRangeBtnSize * 0.5f / mScaleFactor);
      float spaceX = (mRangeBtnSize * 0.5f / mScaleFactor);
      float minX, maxX, minY, maxY;
      // Control-point hit test; fixed-aspect shapes step by 2 so only corners respond.
      for (int i = 0; i < mRangePoints.length; i += mPaintTool == Defines.PaintTool.SHAPE && mShape.isFixAspectRatio() ? 2 : 1) {
        float[] conpos = mRangeControlPoints[i];
        minX = conpos[0] - spaceX;
        maxX = conpos[0] + spaceX;
        minY = conpos[1] - spaceY;
        maxY = conpos[1] + spaceY;
        if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
          mRangeAction = RangeAction.TRANS;
          mRangeActionPoint = i;
          break;
        }
      }
    }

    // 矩形範囲チェック
    if (mRangeAction == RangeAction.NONE) {
      // Maps the touch to canvas pixels for the inside-body test.
      float drawpoint[] = {x, y};
      float clickPoint[] = {0, 0};
      invertMatrix.mapPoints(clickPoint, drawpoint);
      if (mPaintTool == Defines.PaintTool.SHAPE && mShape.isStraight()) {
        float spaceY = (mRangeBtnSize * 0.5f / mScaleFactor);
        // Straight line: samples the path every half button size and accepts a touch within that
        // distance of a sample.
        mWkPathMeasure.setPath(mShapePath, false);
        float pos[] = {0, 0};
        float tan[] = {0, 0};
        for (float i = 0; i < mWkPathMeasure.getLength(); i += spaceY) {
          if (mWkPathMeasure.getPosTan(i, pos, tan)) {
            if (clickPoint[0] > pos[0] - spaceY && clickPoint[0] < pos[0] + spaceY
                    && clickPoint[1] > pos[1] - spaceY && clickPoint[1] < pos[1] + spaceY) {
              mRangeAction = RangeAction.MOVE;
              break;
            }
          }
        }
      } else {
        // Undoing the rotate matrix gives range-local coordinates, where the body is the box from
        // LT (point 0) to RB (point 4).
        Matrix rangeMatrix = getRangeRotateMatrix();
        Matrix invertMatrix2 = new Matrix();
        rangeMatrix.invert(invertMatrix2);
        invertMatrix2.mapPoints(clickPoint, clickPoint.clone());
        if (mPolyPoints == null) {
          if (clickPoint[0] > mRangePoints[0][0] && clickPoint[0] < mRangePoints[4][0]
                  && clickPoint[1] > mRangePoints[0][1] && clickPoint[1] < mRangePoints[4][1]) {
            mRangeAction = RangeAction.MOVE;
          }
        } else {
          // Warped range: uses the bounding box of the four warped corners.
          float minX = mPolyPoints[0];
          float minY = mPolyPoints[1];
          float maxX = mPolyPoints[4];
          float maxY = mPolyPoints[5];
          for (int i = 0; i < 4; i++) {
            minX = Math.min(mPolyPoints[i * 2], minX);
            minY = Math.min(mPolyPoints[(i * 2) + 1], minY);
            maxX = Math.max(mPolyPoints[i * 2], maxX);
            maxY = Math.max(mPolyPoints[(i * 2) + 1], maxY);
          }
          if (clickPoint[0] > minX && clickPoint[0] < maxX
                  && clickPoint[1] > minY && clickPoint[1] < maxY) {
            mRangeAction = RangeAction.MOVE;
          }
        }
      }
    }

    // モード切替
    if (mRangeAction == RangeAction.ROTATE) {
      mEventListener.onRangeRotateStart();
    }
    if (mRangeAction != RangeAction.NONE) {
      if (mRangeAction != RangeAction.DELETE) {
        // 選択ツールでイメージデータが未設定の場合は選択領域の内容を対象に設定
        if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null) {
          if (!runSelectRangeAction(SelectRangeAction.CUT)) {
            mRangeAction = RangeAction.NONE;
          }
        }
        invalidate();
      }
    }
    // Stored in scaled units; runRangeAction takes deltas from it and endRangeAction measures the
    // delete tap against it.
    mPreX = x;
    mPreY = y;
  }

  private void checkRulerAction(float[] newPos, float[] prePos) {
    // 各移動ボタン
    mRulerMatrix.setTranslate(mRulerPos[0], mRulerPos[1]);
    mRulerMatrix.postRotate(mRulerRotate, mRulerPos[0], mRulerPos[1]);
    mRulerMatrix.invert(mRulerInvertMatrix);

    float[] drawpoint = {0, 0};
    float[] clickPoint = {0, 0};
    // newPos is the finger, used for buttons; prePos is the finger or, with the cursor pressed,
    // the cursor point, used for snapping to a ruler line.
    mRulerInvertMatrix.mapPoints(drawpoint, new float[]{newPos[0], newPos[1]});
    mRulerInvertMatrix.mapPoints(clickPoint, new float[]{prePos[0], prePos[1]});

    // Circular hit test with half the button size as radius.
    for (int i = 0; i < mRulerButtonAction.length; i++) {
      if (Math.sqrt((drawpoint[0] - mRulerButtonPos[i][0]) * (drawpoint[0] - mRulerButtonPos[i][0]) +
              (drawpoint[1] - mRulerButtonPos[i][1]) * (drawpoint[1] - mRulerButtonPos[i][1])) < mRangeBtnSize * 0.5f) {
        mRulerAction = mRulerButtonAction[i];
        break;
      }
    }
    // The ruler center acts as a second move handle.
    if (mRulerAction == RulerAction.NONE) {
      if (Math.sqrt(drawpoint[0] * drawpoint[0] + drawpoint[1] * drawpoint[1]) < mRangeBtnSize * 0.5f) {
        mRulerAction = RulerAction.MOVE2;
      }
    }
    // 定規線書き
    if (mRulerAction == RulerAction.NONE && (mPaintTool == Defines.PaintTool.BRUSH || mPaintTool == Defines.PaintTool.ERASE)) {
      for (int i = 0; i < mRulerPaths.length; i++) {
        mWkPathMeasure.setPath(mRulerPaths[i], false);
        float pos[] = {0, 0};
        float tan[] = {0, 0};
        for (float j = 0; j < mWkPathMeasure.getLength(); j++) {
          mWkPathMeasure.getPosTan(j, pos, tan);
          if (Math.sqrt((clickPoint[0] - pos[0]) * (clickPoint[0] - pos[0]) +
                  (clickPoint[1] - pos[1]) * (clickPoint[1] - pos[1])) < mRangeBtnSize * 0.5f) {
            mRulerAction = RulerAction.PAINT;
            mRulerDrawPathIdx = i;
            break;
          }
        }
        if (mRulerAction == RulerAction.PAINT) {
          break;
        }
      }
    }

    // モード切替
    if (mRulerAction == RulerAction.ROTATE) {
      // Shows the current angle before rotation starts.
      mTxtRotateInfo.setText(Defines.dfAngle.format(mRulerRotate));
      mEventListener.onRulerRotateStart();
    }
    invalidate();
    // Starting point for the relative moves in runRulerAction.
    mRealPreX = newPos[0];
    mRealPreY = newPos[1];
  }

  private void clearPaintPathBitmap() {
    // Clears whichever scratch bitmap the current brush draws into.
    Canvas wkCanvas = new Canvas(mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap);
    wkCanvas.drawPaint(mClearPaint);
  }

  /**
   * Draws the edited shape, text or image into the active layer; reset also ends editing. Returns
   * false only when the layer is locked.
   */
  private boolean commitRangeEdit(boolean reset) {
    boolean isPaint = false;

    HashMap<String, Object> map = mLayerList.get(getLayerIndex(mActiveLayerId));
    boolean protect = (boolean) map.get("KEY_LAYER_PROTECT_TRANSPARENCY");
    if (mPaintTool == Defines.PaintTool.SHAPE) {
      if (isLockActiveLayer()) {
        mEventListener.onLockLayerEditAlertRequest();
        return false;
      }

      // 図形の回転・変形
      mPath.set(mShapePath);
      // A straight line is already in canvas coordinates; other shapes go through the warp and
      // then the rotate matrix.
      if (!mShape.isStraight()) {
        Matrix m = new Matrix();
        // setConcat(A, B) applies B first, so the perspective warp acts in range-local space
        // before placement.
        if (mPolyMatrix != null) {
          m.setConcat(getRangeRotateMatrix(), mPolyMatrix);
        } else {
          m = getRangeRotateMatrix();
        }
        mPath.transform(m);
      }

      // A copy keeps the shape's own paint untouched.
      Paint p = new Paint(mShape.getPaint());
      if (!protect) {
        mCanvas.drawPath(mPath, p);
      } else {
        // Protect-transparency layers draw through a copy set up by
        // Utils.setPaintProtectTransparency.
        mProtectPaint.set(p);
        Utils.setPaintProtectTransparency(mProtectPaint);
        mCanvas.drawPath(mPath, mProtectPaint);
      }
      isPaint = true;
    } else if (mPaintTool == Defines.PaintTool.TEXT) {
      if (isLockActiveLayer()) {
        mEventListener.onLockLayerEditAlertRequest();
        return false;
      }

      // テキスト拡大縮小
      Matrix m = new Matrix();
      if (mPolyMatrix != null) {
        m.setConcat(getRangeRotateMatrix(), mPolyMatrix);
      } else {
        m = getRangeRotateMatrix();
      }

      // Text is drawn with the plain bitmap paint, without range saturation or transparency.
      Paint p = new Paint(mBitmapPaint);
      if (!protect) {
        mCanvas.drawBitmap(mImageBitmap, m, p);
      } else {
        mProtectPaint.set(p);
        Utils.setPaintProtectTransparency(mProtectPaint);
        mCanvas.drawBitmap(mImageBitmap, m, mProtectPaint);
      }
      isPaint = true;
    } else if (mPaintTool == Defines.PaintTool.SELECT || mPaintTool == Defines.PaintTool.IMAGE) {
      // An unextracted selection has nothing to draw; the layer still holds those pixels.
      if (mImageBitmap != null) {
        if (isLockActiveLayer()) {
          mEventListener.onLockLayerEditAlertRequest();
          return false;
        }

        // 画像の回転、移動
        Matrix m = new Matrix();
        if (mPolyMatrix != null) {
          m.setConcat(getRangeRotateMatrix(), mPolyMatrix);
        } else {
          m = getRangeRotateMatrix();
        }

        // setMatrix replaces the canvas matrix, so save and restore keep it from affecting later
        // draws.
        mCanvas.save();
        mCanvas.setMatrix(m);
        Paint paint = Utils.getBitmapPaint(mRangeTransparency, mRangeSaturation);
        if (!protect) {
          mCanvas.drawBitmap(mImageBitmap, 0, 0, paint);
        } else {
          mProtectPaint.set(paint);
          Utils.setPaintProtectTransparency(mProtectPaint);
          mCanvas.drawBitmap(mImageBitmap, 0, 0, mProtectPaint);
        }
        mCanvas.restore();
        isPaint = true;
      }
    }
    // With reset the image is dropped and the overlay cleared, so the next touch starts a new
    // range.
    if (reset) {
      if (mImageBitmap != null) {
        mImageBitmap = null;
      }
      mRangeStatus = RangeStatus.NONE;
      mRangePath.reset();
    }
    if (isPaint) {
      // 編集完了
      mEventListener.onCanvasPainted(mActiveLayerId);
    }
    if (reset) {
      invalidate();
    }

    // Returns true even when nothing was drawn, e.g. a selection never moved.
    return true;
  }
    /**
     * Deep copy of a rectangular float array, with every row sized like row 0; null stays null.
     * Clipboard entries use it so later edits do not alter them.
     */
    private final float[][] copyArray(final float[][] array) {
        float[][] ret = null;
        if (array != null) {
            ret = new float[array.length][array[0].length];
            for (int i = 0; i < array.length; i++) {
                for (int k = 0; k < array[0].length; k++) {
                    ret[i][k] = array[i][k];
                }
            }
        }
        return ret;
    }
    private void createTextImage(float[] pos) {
        // The lift position, snapped and in scaled units.
        float startX = getXYIntervalPos(pos[0], true);
        float startY = getXYIntervalPos(pos[1], true);
        float[] textPadding = { 0, 0 };
        // textPadding is passed to getTextBitmap and then subtracted from the lift position below.
        mImageBitmap = mText.getTextBitmap(mTextValue, textPadding);
        // Handles for the text bitmap, in its own pixels.
        float[][] rangePoints = {
                {0, 0},
                {mImageBitmap.getWidth() * 0.5f, 0},
                {mImageBitmap.getWidth(), 0},
                {mImageBitmap.getWidth(), mImageBitmap.getHeight() * 0.5f},
                {mImageBitmap.getWidth(), mImageBitmap.getHeight()},
                {mImageBitmap.getWidth() * 0.5f, mImageBitmap.getHeight()},
                {0, mImageBitmap.getHeight()},
                {0, mImageBitmap.getHeight() * 0.5f}
        };
        mRangePoints = rangePoints;

        float[] values = new float[9];
        mInvertMatrix.getValues(values);
        float[] pos2 = { 0, 0 };
        float[] posInv = new float[2];
        posInv[0] = startX - getXYIntervalPos(textPadding[0], false);
        posInv[1] = startY - getXYIntervalPos(textPadding[1], false);
        // Top-left of the text in canvas pixels.
        mInvertMatrix.mapPoints(pos2, posInv);

        // Counter-rotates the text by the paper rotation so it looks upright on screen.
        setInitRangeRotate();
        mRangeScale = new float[] {1, 1};
        setInitRangeMatrix(pos2[0], pos2[1]);

        mRangeStatus = RangeStatus.EDIT;
        // Text goes straight to EDIT; it is baked into the layer only on commit.
        mEventListener.onRangeEditStart();
    }

    /**
     * isExec true cuts (clears pixels and fills the clipboard), false erases; for tools other than
     * an unextracted selection the range is dropped without painting.
     */
    private boolean deleteRangeEdit(boolean isExec) {
        if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null) {
            boolean result = runSelectRangeAction(isExec ? CanvasView.SelectRangeAction.CUT : CanvasView.SelectRangeAction.ERASE);
            if (!result) {
                return false;
            }
            mEventListener.onCanvasPainted(mActiveLayerId);
        }
        // Called after the cut so the clipboard gets the extracted image.
        if (isExec) saveClipboard();

        if (mImageBitmap != null) mImageBitmap = null;
        mRangeStatus = RangeStatus.NONE;
        mRangePath.reset();
        invalidate();
        return true;
    }

    private void endPaperMove() {
        mEventListener.onPaperMoveEnd();
    }

    private void endPathPaint(MotionEvent event) {
        // Only strokes that moved past the tolerance are committed.
        if (mIsDrawing) {
            boolean isProtectTransparency = (boolean)mLayerList.get(getLayerIndex(mActiveLayerId)).get("KEY_LAYER_PROTECT_TRANSPARENCY");

            if (mPaintTool == Defines.PaintTool.BRUSH) {
                // Custom brushes get a final call with the end event, then the scratch bitmap is
                // drawn once per paint.
                if (mBrush.isCustomDrawBrush()) {
                    BaseCustomBrush brush = (BaseCustomBrush)mBrush;
                    brush.drawPathBitmap(
                            mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap,
                            event,
                            0,
                            0,
                            mInvertMatrix,
                            BaseBrush.DrawMode.CANVAS
                    );
                    for (Paint paint : mPaints) {
                        if (!isProtectTransparency) {
                            mCanvas.drawBitmap(
                                    mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap,
                                    0,
                                    0,
                                    paint
                            );
                        } else {
                            mProtectPaint.set(paint);
                            Utils.setPaintProtectTransparency(mProtectPaint);
                            mCanvas.drawBitmap(
                                    mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap,
                                    0,
                                    0,
                                    mProtectPaint
                            );
                        }
                    }
                    // Clears the scratch so the next stroke starts empty.
                    clearPaintPathBitmap();
                } else {
                    // Builds the closing path from the end event; the path is in scaled units.
                    mBrush.getPath(mPath, event, 0, 0, BaseBrush.DrawMode.CANVAS);
                    if (mPath != null && !mPath.isEmpty()) {
                        mCanvas.save();
                        // Scaled-unit paths need mInvertMatrix as the layer canvas matrix to land
                        // on canvas pixels.
                        mCanvas.setMatrix(mInvertMatrix);
                        // Indirect brushes draw all paint passes into mPaintBitmap and then
                        // composite that bitmap once onto the layer.
                        if (mBrush.isIndirectPaint()) {
                            Canvas pathCanvas = new Canvas(mPaintBitmap);
                            pathCanvas.drawPaint(mClearPaint);
                            for (Paint paint : mPaints) {
                                pathCanvas.drawPath(mPath, paint);
                            }
                            if (!isProtectTransparency) {
                                mCanvas.drawBitmap(mPaintBitmap, 0, 0, mBitmapPaint);
                            } else {
                                mProtectPaint.set(mBitmapPaint);
                                Utils.setPaintProtectTransparency(mProtectPaint);
                                mCanvas.drawBitmap(mPaintBitmap, 0, 0, mProtectPaint);
                            }
                            // Clears the scratch so onDraw and the next stroke see it empty.
                            pathCanvas.drawPaint(mClearPaint);
                        } else {
                            for (Paint paint : mPaints) {
                                if (!isProtectTransparency) {
                                    mCanvas.drawPath(mPath, paint);
                                } else {
                                    mProtectPaint.set(paint);
                                    Utils.setPaintProtectTransparency(mProtectPaint);
                                    mCanvas.drawPath(mPath, mProtectPaint);
                                }
                            }
                        }
                        mCanvas.restore();
                    }
                    mPath.reset();
                }
            } else if (mPaintTool == Defines.PaintTool.ERASE) {
                // Eraser paths are drawn without protect handling since they only remove pixels.
                mErase.getPath(mPath, event, 0, 0);
                if (mPath != null && !mPath.isEmpty()) {
                    mCanvas.save();
                    mCanvas.setMatrix(mInvertMatrix);
                    for (Paint paint : mPaints) {
                        mCanvas.drawPath(mPath, paint);
                    }
                    mCanvas.restore();
                }
                mPath.reset();
            } else if (mPaintTool == Defines.PaintTool.FILL) {
                // Shaped fills commit the preview; a NORMAL fill goes through callPaintOver
                // instead.
                if (mFill.getFillType() != Defines.PaintFillType.NORMAL) {
                    if (!isProtectTransparency) {
                        mCanvas.drawBitmap(mFillBitmap, 0, 0, mBitmapPaint);
                    } else {
                        mProtectPaint.set(mBitmapPaint);
                        Utils.setPaintProtectTransparency(mProtectPaint);
                        mCanvas.drawBitmap(mFillBitmap, 0, 0, mProtectPaint);
                    }
                    // Dropped so onDraw stops showing the preview.
                    mFillBitmap = null;
                }
            }
            mIsDrawing = false;
            mEventListener.onCanvasPainted(mActiveLayerId);
        }
    }

    private void endRangeAction(float[] pos) {
        if (mRangeAction == RangeAction.DELETE) {
            float x = pos[0] / mScaleFactor;
            float y = pos[1] / mScaleFactor;
            float dx = Math.abs(x - mPreX);
            float dy = Math.abs(y - mPreY);
            // A delete counts only as a tap: movement up to 20dp in scaled units on both axes from
            // the press.
            if (dx <= mTouchMoveInvalid && dy <= mTouchMoveInvalid) {
                if (deleteRangeEdit(false)) {
                    mEventListener.onRangeDeleted();
                }
            }
        } else if (mRangeAction == RangeAction.ROTATE) {
            mEventListener.onRangeRotateEnd();
        }
        // Any action ends here, so the next press starts a fresh hit test.
        mRangeAction = RangeAction.NONE;
        invalidate();
    }

    private void endRangeMove() {
        mEventListener.onRulerRotateEnd();
        invalidate();
        // The remaining finger continues as a MOVE; mIsPreReset makes its next event only record
        // the position, avoiding a jump from the second finger's location.
        mRangeAction = RangeAction.MOVE;
        mIsPreReset = true;
    }

    private void endRangeSelect(float[] pos) {
        // AUTO select is a tap: the lift point picks a color region.
        if (mSelectRangeType == Defines.SelectRangeType.AUTO) {
            float x = getXYIntervalPos(pos[0], true);
            float y = getXYIntervalPos(pos[1], true);

            Matrix invMatrix = new Matrix();
            mMatrix.invert(invMatrix);
            final float[] posIn = new float[2];
            posIn[0] = x;
            posIn[1] = y;
            final float[] posOut = new float[2];
            posOut[0] = 0;
            posOut[1] = 0;
            invMatrix.mapPoints(posOut, posIn);

            // Taps outside the canvas select nothing.
            if (posOut[0] >= 0 && posOut[0] < mCanvasWidth && posOut[1] >= 0 && posOut[1] < mCanvasHeight) {
                boolean result = setAutoSelectPath(posOut);
                if (result) {
                    setEditRangePath();
                    mImageBitmap = null;
                    mRangeStatus = RangeStatus.EDIT;
                    mEventListener.onRangeEditStart();
                }
            }
        } else if (mRangeStatus == RangeStatus.PATH_DRAW) {
            // Closes the free shape with the last point and a line back to the start, growing the
            // bounds to include that last point.
            if (mSelectRangeType == Defines.SelectRangeType.FREE) {
                mSelectRangePath.lineTo(mPreX, mPreY);
                mSelectRangeArea = new float[]{
                        Math.min(mPreX, mSelectRangeArea[0]),
                        Math.min(mPreY, mSelectRangeArea[1]),
                        Math.max(mPreX, mSelectRangeArea[2]),
                        Math.max(mPreY, mSelectRangeArea[3])
                };
                mSelectRangePath.lineTo(mStartX, mStartY);
            }

            // Selections thinner than the touch tolerance in either direction are dropped; null
            // bounds mean there was no drag.
            if (mSelectRangeArea == null || Math.abs(mSelectRangeArea[0] - mSelectRangeArea[2]) < mTouchTolerance || Math.abs(mSelectRangeArea[1] - mSelectRangeArea[3]) < mTouchTolerance) {
                mRangeStatus = RangeStatus.NONE;
            } else {
                setEditRangePath();
                mImageBitmap = null;
                mRangeStatus = RangeStatus.EDIT;
                mEventListener.onRangeEditStart();
            }
        }
    }

    private void endRulerAction() {
        if (mRulerAction == RulerAction.ROTATE) {
            mEventListener.onRulerRotateEnd();
        }
        mRulerAction = RulerAction.NONE;
    }

    private void endShapeCreate() {
        if (mRangeStatus == RangeStatus.PATH_DRAW) {
            // PATH_DRAW is reached only after a drag past the tolerance, so a tap creates no
            // shape.
            mRangeStatus = RangeStatus.EDIT;
            mEventListener.onRangeEditStart();
        }
    }

    private Bitmap getActiveLayerBitmap() {
        return (Bitmap)mLayerList.get(getLayerIndex(mActiveLayerId)).get("KEY_LAYER_BITMAP");
    }

    private void getColorFromCanvas(float[] pos) {
        // Eyedropper: view pixels to scaled units, then to canvas pixels.
        float x = pos[0] / mScaleFactor;
        float y = pos[1] / mScaleFactor;

        Matrix invMatrix = new Matrix();
        mMatrix.invert(invMatrix);
        final float[] posIn = new float[2];
        posIn[0] = x;
        posIn[1] = y;
        final float[] posOut = new float[2];
        posOut[0] = 0;
        posOut[1] = 0;
        invMatrix.mapPoints(posOut, posIn);

        if (posOut[0] >= 0 && posOut[0] < mCanvasWidth && posOut[1] >= 0 && posOut[1] < mCanvasHeight) {
            int color = getActiveLayerBitmap().getPixel((int) posOut[0], (int) posOut[1]);
            // A transparent pixel shows the background, so the background color is reported; taps
            // outside the canvas keep colorize mode on.
            if (color == Color.TRANSPARENT) {
                color = Defines.CANVAS_BACKGROUND_COLOR[mBackgroundColorIdx];
            }
            mEventListener.onGetCanvasColor(color);
            mIsColorizeMode = false;
        }
    }

    /**
     * Linear search by KEY_LAYER_ID; returns -1 when the id is missing.
     */
    private int getLayerIndex(int layerId) {
        int result = -1;
        for (int i = 0; i < mLayerList.size(); i++) {
            if (layerId == (int)mLayerList.get(i).get("KEY_LAYER_ID")) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * For a rotation of t degrees MSCALE_X is cos t and MSKEW_X is -sin t, so the negated atan2
     * gives t rounded to whole degrees, -180 to 180; zoom cancels out.
     */
    private int getPaperRotate() {
        float[] matrix = new float[9];
        mMatrix.getValues(matrix);

        float rotX = matrix[Matrix.MSCALE_X];
        float rotY = matrix[Matrix.MSKEW_X];
        double rotDegree = -Math.round(Math.atan2(rotY, rotX) * 57.29577951308232);

        return (int)rotDegree;
    }

    /**
     * Turns a per-pixel flag grid (1 = selected) into path outlines in canvas pixels.
     */
    private Path getRangeFlagsToPath(byte[] flags, int cx, int cy) {
        byte[] wkFlags = new byte[flags.length];

        for (int y = 0; y < cy; y++) {
            for (int x = 0; x < cx; x++) {
                if (x + (y * cx) < flags.length) {
                    if (flags[x + (y * cx)] == 1) {
                        // Border pixels are selected ones on the image edge or with an unselected
                        // 4-neighbour; the edge tests come first, so neighbour indexes stay in
                        // bounds.
                        if (x == 0 || y == 0 || x == cx - 1 || y == cy -1
                                || flags[(x - 1) + (y * cx)] == 0
                                || flags[(x + 1) + (y * cx)] == 0
                                || flags[x + ((y - 1) * cx)] == 0
                                || flags[x + ((y + 1) * cx)] == 0) {
                            wkFlags[x + (y * cx)] = 1;
                        }
                    }
                }
            }
        }

        Path resultPath = new Path();
        Path loopPath = new Path();
        for (int y = 0; y < cy; y++) {
            for (int x = 0; x < cx; x++) {
                if (x + (y * cx) < flags.length) {
                    if (wkFlags[x + (y * cx)] == 1) {
                        // Each remaining border pixel starts a chain: step to a border neighbour,
                        // checked in the order N, NE, E, SE, S, SW, W, NW, clearing visited
                        // pixels, and add the chain when no neighbour is left.
                        int wkX = x;
                        int wkY = y;
                        loopPath.reset();
                        loopPath.moveTo(wkX, wkY);
                        do {
                            wkFlags[wkX + (wkY * cx)] = 0;

                            if (wkY > 0 && wkFlags[wkX + ((wkY - 1) * cx)] == 1) {
                                --wkY;
                            } else if (wkY > 0 && wkX < cx - 1 && wkFlags[(wkX + 1) + ((wkY - 1) * cx)] == 1) {
                                ++wkX;
                                --wkY;
                            } else if (wkX < cx - 1 && wkFlags[(wkX + 1) + (wkY * cx)] == 1) {
                                ++wkX;
                            } else if (wkX < cx - 1 && wkY < cy - 1 && wkFlags[(wkX + 1) + ((wkY + 1) * cx)] == 1) {
                                ++wkX;
                                ++wkY;
                            } else if (wkY < cy - 1 && wkFlags[wkX + ((wkY + 1) * cx)] == 1) {
                                ++wkY;
                            } else if (wkY < cy - 1 && wkX > 0 && wkFlags[(wkX - 1) + ((wkY + 1) * cx)] == 1) {
                                ++wkY;
                                --wkX;
                            } else if (wkX > 0 && wkFlags[(wkX - 1) + (wkY * cx)] == 1) {
                                --wkX;
                            } else if (wkX > 0 && wkY > 0 && wkFlags[(wkX - 1) + ((wkY - 1) * cx)] == 1) {
                                --wkX;
                                --wkY;
                            } else {
                                resultPath.addPath(loopPath);
                                break;
                            }

                            loopPath.lineTo(wkX, wkY);
                        } while (true);
                    }
                }
            }
        }

        return resultPath;
    }

    /**
     * Projects a touch onto the active ruler and returns that point in view pixels.
     */
    private float[] getRulerDrawPosition(float[] pos) {
        float[] calcPos = new float[] {0, 0};
        float[] tmpPos = new float[] {0, 0};
        float[] pos2 = new float[] {0, 0};
        float[] direction = new float[] {0, 0};
        // Into ruler-local coordinates, where the ruler is centered on the origin.
        mRulerInvertMatrix.mapPoints(calcPos, new float[]{pos[0], pos[1]});

        // Round ruler: finds the touch angle from the center, 0 to 359, then walks the oval one
        // unit at a time until a point's angle reaches it.
        if (mRulerType != Defines.RulerType.STRAIGHT) {
            mWkPathMeasure.setPath(mRulerPaths[0], false);
            float deg = (int)Math.toDegrees(Math.atan2(calcPos[1], calcPos[0]));
            if (deg < 0) deg += 360;
            float length = mWkPathMeasure.getLength();
            for (float i = 0; i <= length; i++) {
                mWkPathMeasure.getPosTan(i, pos2, direction);
                float wkDeg = (int)Math.toDegrees(Math.atan2(pos2[1], pos2[0]));
                if (wkDeg < 0) wkDeg += 360;
                if (wkDeg >= deg) {
                    break;
                }
            }
        } else {
            // Straight ruler paths run from -warp1 to +warp1, so half the length plus local y
            // (vertical) or x (horizontal) is the projection, e.g. length 3840 and y = 100 give
            // 2020, the point (0, 100).
            mWkPathMeasure.setPath(mRulerPaths[mRulerDrawPathIdx], false);
            float length = mWkPathMeasure.getLength() * 0.5f + (mRulerDrawPathIdx == 0 ? calcPos[1] : calcPos[0]);
            mWkPathMeasure.getPosTan(length, pos2, direction);
        }

        // Back from ruler-local to view pixels.
        mRulerMatrix.mapPoints(tmpPos, pos2);

        return tmpPos;
    }

    /**
     * Scanline flood fill from the tapped pixel: matching pixels are written to targetPixels and
     * flagged in the returned array, while areaPos grows to the region's {left, top, right,
     * bottom}.
     */
    private byte[] getTargetAreaPixels(Bitmap srcBitmap, int tappedX, int tappedY, int[] targetPixels,
                                       int[] areaPos, boolean writeAll) {
        //キューを作成
        ArrayList<Integer[]> arrayUp = new ArrayList<>();
        // Spans waiting to be searched on the row above (arrayUp) or below (arrayDown), each as
        // {left, right, y}.
        ArrayList<Integer[]> arrayDown = new ArrayList<>();

        //既に描画済みの情報を保持しておく座標配列を作成
        byte[] pageArray = new byte[targetPixels.length];

        //範囲のリセット
        areaPos[0] = tappedX;
        areaPos[1] = tappedY;
        areaPos[2] = tappedX;
        areaPos[3] = tappedY;

        //ターゲットカラーを取得
        int tColor = srcBitmap.getPixel(tappedX, tappedY);

        //キャッシュ化
        int[] srcPixels = new int[srcBitmap.getWidth() * srcBitmap.getHeight()];

        //全体の幅を取得
        int cWidth = srcBitmap.getWidth();

        //キャッシュ
        srcBitmap.getPixels(srcPixels, 0, srcBitmap.getWidth(), 0, 0,
                srcBitmap.getWidth(), srcBitmap.getHeight());

        //タップした位置の色と一緒かどうかチェックしながら左へ進む
        int js = 0;
        boolean touchTop = false;

        // Walks left along the tapped row through matching pixels.
        for (int j = tappedX; j >= 0; j--) {
            int pixelPos = j + tappedY * cWidth;
            if (isTargetColor(srcPixels[pixelPos], tColor)) {

                //同じ色、指定箇所を塗り潰す
                setTargetPixels(targetPixels, pixelPos, srcPixels[pixelPos], writeAll, pageArray);
            } else {

                //同色ではないので左端に到達したことにして、ループを抜ける
                j++;
                // Steps back to the last matching column, the left end of the first span.
                touchTop = true;
                js = j;
                break;
            }
            js = j;
        }

        //左端まで到達した場合は0にする
        if (!touchTop) js = 0;

        //タップした位置の色と一緒かどうかチェックしながら横に進む
        //右端まで到着しているかどうかを保持する
        boolean touchRight = false;
        // Then walks right from the pixel after the tap.
        int defRight = tappedX + 1;

        for (int j = defRight; j < mCanvasWidth; j++) {
            int pixelPos = j + tappedY * cWidth;
            if (isTargetColor(srcPixels[pixelPos], tColor)) {

                //同じ色、指定箇所を塗り潰す
                setTargetPixels(targetPixels, pixelPos, srcPixels[pixelPos], writeAll, pageArray);
            } else {
                //同色ではないので判定終了
                defRight = j - 1;
                touchRight = true;
                break;
            }
            defRight = j;
        }

        //右端まで到達した場合
        if (!touchRight) defRight = mCanvasWidth - 1;

        //範囲を設定
        setTargetArea(js, defRight, tappedY, areaPos);

        //基準点と、左右の端を取得
        int curY = tappedY;
        // The first span spreads both up and down.
        int curLeft = js;
        int curRight = defRight;

        //初期配列を作成
        Integer[] arrayData = new Integer[3]; {
            arrayData[0] = js;
            arrayData[1] = curRight;
            arrayData[2] = curY;
        }

        //格納
        arrayUp.add(arrayData);
        arrayDown.add(arrayData);

        //ベースには上を設定
        boolean base_direction = true;

        //キューが一つでも残っていれば処理継続する
        while (arrayUp.size() != 0 || arrayDown.size() != 0) {

            //上の配列が全てなくなっていれば下にして処理継続
            if (base_direction && arrayUp.size() == 0) base_direction = false;
            if (!base_direction && arrayDown.size() == 0) base_direction = true;

            //ベースを取得
            Integer[] base;

            //保持されている配列を取得
            if (base_direction) {
                //上から調べる
                base = arrayUp.get(0);
                arrayUp.remove(0);
            } else {
                //下から調べる
                base = arrayDown.get(0);
                arrayDown.remove(0);
            }

            //ベースを上下に設定
            if (base_direction) {
                //上
                curY = base[2] - 1;
            } else {
                //下
                curY = base[2] + 1;
            }

            //座標が範囲外であればスルー
            if (curY < 0 || curY >= mCanvasHeight) {
                // Rows outside the canvas are skipped.
                continue;
            }

            //初期値
            curLeft = base[0];
            curRight = base[1];

            // Walks the parent span on the new row; each unflagged matching pixel starts a run
            // that is extended both ways.
            for (int x = curLeft; x <= base[1]; x++) {

                int j = x + curY * cWidth;
                //同色かを調べて一致すれば器を作成して次の判定
                if (pageArray[j] == 0 && isTargetColor(srcPixels[j], tColor)) {

                    setTargetPixels(targetPixels, j, srcPixels[j], writeAll, pageArray);

                    // Only a run touching the parent's left end can reach past it, so only then
                    // does the search go further left.
                    curLeft = x;

                    //左への探査
                    if (x == base[0]) {

                        //左の座標群調整
                        for (int k = curLeft - 1; k >= 0; k--) {
                            j = k + curY * cWidth;
                            if (pageArray[j] == 0 && isTargetColor(srcPixels[j], tColor)) {

                                setTargetPixels(targetPixels, j, srcPixels[j], writeAll, pageArray);

                                curLeft = k;
                            } else {
                                break;
                            }
                        }
                        // A run reaching more than one pixel left of the parent queues that
                        // overhang in the opposite direction, so U-shaped regions are also
                        // searched back the way the fill came.
                        if (curLeft < base[0] - 1) {

                            //新規座標配列を作成
                            arrayData = new Integer[3]; {
                                arrayData[0] = curLeft;             //左座標
                                arrayData[1] = base[0] - 1;     //右座標
                                arrayData[2] = curY;                //Y座標
                            }

                            //格納
                            if (base_direction) {
                                //下へ格納
                                arrayDown.add(arrayData);
                            } else {
                                //上へ格納
                                arrayUp.add(arrayData);
                            }
                        }
                    }

                    //右への探査
                    curRight = x;
                    for (int k = x + 1; k < mCanvasWidth; k++) {
                        j = k + curY * cWidth;
                        if (pageArray[j] == 0 && isTargetColor(srcPixels[j], tColor)) {

                            setTargetPixels(targetPixels, j, srcPixels[j], writeAll, pageArray);

                            curRight = k;
                        } else {
                            curRight = k - 1;
                            break;
                        }
                    }

                    // Same for an overhang past the parent's right end.
                    if (curRight > base[1] + 1) {

                        //新規座標配列を作成
                        arrayData = new Integer[3]; {
                            arrayData[0] = base[1] + 1;             //左座標
                            arrayData[1] = curRight;                //右座標
                            arrayData[2] = curY;                    //Y座標
                        }

                        if (base_direction) {
                            //下へ格納
                            arrayDown.add(arrayData);
                        } else {
                            //上へ格納
                            arrayUp.add(arrayData);
                        }
                    }

                    //範囲を設定
                    setTargetArea(curLeft, curRight, curY, areaPos);

                    //新規座標配列を作成
                    arrayData = new Integer[3]; {
                        arrayData[0] = curLeft;                     //左座標
                        arrayData[1] = curRight;                    //右座標
                        arrayData[2] = curY;                        //座標
                    }

                    // The run itself is queued to keep spreading in the current direction; the
                    // loop then resumes after its right end.
                    if (base_direction) {
                        //上へ格納
                        arrayUp.add(arrayData);
                    } else {
                        //下へ格納
                        arrayDown.add(arrayData);
                    }

                    //xの値
                    x = curRight;
                }
            }
        }
        return pageArray;
    }

    //タッチアクションから回転の角度(度に変換)を取得
    private float getTouchActionRotate(MotionEvent event) {

        //角度
        float angle = 0f;

        //2点以上でもう一度設定
        if (event.getPointerCount() >= 2) {

            double x = event.getX(0) - event.getX(1);
            // Vector from pointer 1 to pointer 0; its angle in degrees feeds incremental rotation.
            // A single pointer gives 0.
            double y = event.getY(0) - event.getY(1);

            //角度を計算
            angle = (float) Math.toDegrees(Math.atan2(y, x));
        }

        //実際の角度を返す
        return angle;
    }

    //レイヤー座標の移動間隔を調整したX,Y位置を取得
    private float getXYIntervalPos(float point, boolean inverse) {

        // inverse converts view pixels to scaled units first.
        if (inverse) point /= mScaleFactor;

        float resultPoint;

        // Snapping is skipped during a ruler PAINT stroke so the stroke stays on the ruler; e.g.
        // step 10: 23 gives 20 and 25 gives 30.
        if (mXYInterval > 0 && (!mIsRulerMode || mRulerAction != RulerAction.PAINT)) {
            resultPoint = Math.round(point / mXYInterval) * mXYInterval;
        } else {
            resultPoint = point;
        }
        return resultPoint;
    }

    //キャンバスを初期化する
    private void initCanvasMatrix() {
        //タテヨコの拡大移動座標をお絵描き用キャンバス座標から、実際のViewの座標に変換するのに使用する
        mMatrix = new Matrix();

        //Bitmapのサイズとビューのサイズを比較して、どちらかが小さければ拡大率を設定する
        if (mViewWidth < mCanvasWidth || mViewHeight < mCanvasHeight) {
            //画像サイズとビューのサイズを比較して小さいほうを設定
            mScaleFactor = Math.min(mViewWidth / (float) mCanvasWidth, mViewHeight / (float) mCanvasHeight);
        } else {
            //BitmapがViewの実寸以内に収まっているので拡大行わない
            mScaleFactor = 1.0f;
        }

        //座標の中央位置の設定を行う
        //ビューのサイズから拡大後のキャンバスのサイズを引いて、半分にすることで座標が取得できる
        mMatrix.postTranslate((mViewWidth - mCanvasWidth * mScaleFactor) * 0.5f / mScaleFactor,
                (mViewHeight - mCanvasHeight * mScaleFactor) * 0.5f / mScaleFactor);

        //画面上のキャンバス拡大率を表示する
        setCanvasScaleInfo();

        //画面上のキャンバスの角度を表示する
        setCanvasRotateInfo();
    }


    //アクティブレイヤーがロックされているかどうか
    private boolean isLockActiveLayer() {

        //アクティブレイヤーのロック状態を取得
        return (boolean) mLayerList.get(getLayerIndex(mActiveLayerId)).get("KEY_LAYER_LOCK");
    }

    //ターゲット範囲かどうか
    private boolean isTargetColor(int color1, int color2) {

        //色の許容誤差を設定
        int tolerance = 20;

        //各色味でチェックする
        return (Math.abs(Color.red(color2) - Color.red(color1)) <= tolerance
                && Math.abs(Color.green(color2) - Color.green(color1)) <= tolerance
                && Math.abs(Color.blue(color2) - Color.blue(color1)) <= tolerance)
                && ((Color.alpha(color2) > 0 && Color.alpha(color1) > 0)
                || (Color.alpha(color2) == 0 && Color.alpha(color1) == 0));

    }

    //カーソルを移動する
    private void moveCursor(float[] pos) {

        float x = pos[0], y = pos[1];

        // The cursor moves by the finger's delta, not to the finger, so it works like a trackpad.
        mCursorPos[0][0] += x - mRealPreX;
        mCursorPos[0][1] += y - mRealPreY;

        //カーソル位置を調整
        calcCursorPosition(!mIsCursorOn);

        //実際のX,Yを保持
        mRealPreX = x;
        mRealPreY = y;
    }

    //紙をタッチ移動させる
    private void movePaper(MotionEvent event) {

        //移動量を取得
        float x = getXYIntervalPos(event.getX(), true);
        // Pan deltas are in scaled units because mMatrix is applied before the zoom.
        float y = getXYIntervalPos(event.getY(), true);

        //移動量だけ移動
        mMatrix.postTranslate(x - mPreX, y - mPreY);

        //再度キャンバスの最新座標を保持
        mPreX = x;
        mPreY = y;

        //回転移動が有効、かつインターバルが０(間隔指定なし)の場合
        if (mCanCanvasRotation && mXYInterval == 0) {

            //現在の角度を取得
            float mTempRotate = getTouchActionRotate(event);

            //現在の角度から設定されている角度を減算
            float rotate = mTempRotate - mTempActionRotate;

            //一時角度変数に現在の角度を格納
            mTempActionRotate = mTempRotate;

            //疑似ポイントから回転角度分マトリックスを回転する
            mMatrix.postRotate(rotate, x, y);

            //角度表示
            setCanvasRotateInfo();
        }
    }

    private void movePathPaint(float[] curPos, MotionEvent event) {

        // Current point in scaled units, snapped.
        float x = getXYIntervalPos(curPos[0], true), y = getXYIntervalPos(curPos[1], true);

        float dif_x = Math.abs(x - mPreX);
        float dif_y = Math.abs(y - mPreY);

        // Ignores moves under 1dp on screen, e.g. 3 px at density 3 becomes 1.5 units at zoom 2.
        if (dif_x >= mTouchTolerance / mScaleFactor || dif_y >= mTouchTolerance / mScaleFactor) {

            //移動先を繋げる
            //線を引くパスに現在のタッチしている座標を伝えて線を引く
            if (mPaintTool == Defines.PaintTool.BRUSH) {
                // Custom brushes render straight into their scratch bitmap; other brushes extend
                // mPath.
                if (mBrush.isCustomDrawBrush()) {

                    //ブラシのカスタム描画
                    ((BaseCustomBrush) mBrush).drawPathBitmap(
                            mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap, event, x, y, mInvertMatrix, BaseBrush.DrawMode.CANVAS);
                } else {

                    //ブラシの描画
                    mBrush.getPath(mPath, event, x, y, BaseBrush.DrawMode.CANVAS);
                }
                //消しゴムの描画
            } else if (mPaintTool == Defines.PaintTool.ERASE) {
                mErase.getPath(mPath, event, x, y);
            } else if (mPaintTool == Defines.PaintTool.FILL) {

                //塗りつぶし
                //四角形や円形の場合は移動距離を計算する必要がある
                if (mFill.getFillType() != Defines.PaintFillType.NORMAL) {

                    // Shaped fills rebuild the whole preview from the start point to the current
                    // point on every move.
                    float[] minPos, maxPos;

                    //一時キャンバスをクリアする
                    mFillCanvas.drawPaint(mClearPaint);

                    //座標位置を調整
                    minPos = new float[] {Math.min(mStartX, x), Math.min(mStartY, y)};
                    // Drag corners sorted so the shape size is never negative.
                    maxPos = new float[] {Math.max(mStartX, x), Math.max(mStartY, y)};

                    mPath.reset();

                    //塗りつぶすオブジェクトの形を変化させる
                    switch (mFill.getFillType()) {
                        // Rectangle built at the origin and filled at the drag box's top-left.
                        case RECT:

                            //四角形を作成
                            mPath.addRect(0, 0, maxPos[0] - minPos[0], maxPos[1] - minPos[1], Path.Direction.CW);

                            //一時キャンバス上で塗りつぶす
                            mFill.fillPath(mFillCanvas, mInvertMatrix, mPaintBitmap, mPath, minPos[0], minPos[1],
                                    0, 0, maxPos[0] - minPos[0], maxPos[1] - minPos[1], BaseFill.DrawMode.CANVAS);

                            break;
                        // Circle centered on the start point, with the larger side of the drag box
                        // as radius, e.g. (10, 10) to (40, 20) gives 30.
                        case CIRCLE:

                            //円形を作成
                            float radius = Math.max(maxPos[0] - minPos[0], maxPos[1] - minPos[1]);

                            mPath.addCircle(0, 0, radius, Path.Direction.CW);

                            //一時キャンバス上で塗りつぶす
                            mFill.fillPath(mFillCanvas, mInvertMatrix, mPaintBitmap, mPath, mStartX, mStartY,
                                    -radius, -radius, radius, radius, BaseFill.DrawMode.CANVAS);

                            break;
                        // Oval inscribed in the drag box.
                        case OVAL:

                            RectF rect = new RectF(0, 0, maxPos[0] - minPos[0], maxPos[1] - minPos[1]);

                            //楕円を作成
                            mPath.addOval(rect, Path.Direction.CW);

                            //一時キャンバス上で塗りつぶす
                            mFill.fillPath(mFillCanvas, mInvertMatrix, mPaintBitmap, mPath, minPos[0], minPos[1],
                                    0, 0, maxPos[0] - minPos[0], maxPos[1] - minPos[1], BaseFill.DrawMode.CANVAS);

                            break;
                    }
                }
            }

            //描画中にする
            mIsDrawing = true;

            mPreX = x;
            mPreY = y;

            mActiveX = x;
            // Stored for the eraser cursor drawn in onDraw.
            mActiveY = y;
        }
    }

    //選択範囲の移動・回転
    private void moveRange(MotionEvent event) {

        // pointerSizeでタッチされたポイントの数を取得
        int pointerSize = event.getPointerCount();

        // Pointer 0 and pointer 1; with one pointer both are the same point.
        float doubleTouchPosX, doubleTouchPosY;
        float x, y;

        //ダブルタッチしているかどうかで座標の取得方法を変更する
        if (pointerSize >= 2) {
            doubleTouchPosX = getXYIntervalPos(event.getX(0), true);
            doubleTouchPosY = getXYIntervalPos(event.getY(0), true);

            //２つ目のポイントの位置を取得
            x = getXYIntervalPos(event.getX(1), true);
            y = getXYIntervalPos(event.getY(1), true);
        } else {
            doubleTouchPosX = getXYIntervalPos(event.getX(), true);
            doubleTouchPosY = getXYIntervalPos(event.getY(), true);
            x = doubleTouchPosX;
            y = doubleTouchPosY;
        }

        //最初のポイント位置の移動量をMatrixを用いて生成
        float[] newPoint = new float[] {doubleTouchPosX, doubleTouchPosY}, newMapPoint = new float[] {0, 0};
        // Previous positions stored by startRangeMove or by the last accepted move.
        float[] oldPoint = new float[] {mPreX, mPreY}, oldMapPoint = new float[] {0, 0};

        //マトリックスの逆行列をそれぞれのポイント座標にかけて反映
        mInvertMatrix.mapPoints(newMapPoint, newPoint);
        // Both fingers' old and new positions mapped to canvas pixels.
        mInvertMatrix.mapPoints(oldMapPoint, oldPoint);

        //２つ目に選択したポイント位置を取得
        float[] newPoint2 = new float[] {x, y}, newMapPoint2 = new float[] {0, 0};
        float[] oldPoint2 = new float[] {mPreX2, mPreY2}, oldMapPoint2 = new float[] {0, 0};

        //マトリックスの逆行列をそれぞれのポイント座標にかけて反映
        mInvertMatrix.mapPoints(newMapPoint2, newPoint2);
        mInvertMatrix.mapPoints(oldMapPoint2, oldPoint2);

        // Moves only on axes where both fingers go the same way, by the mean of their canvas
        // deltas, e.g. +10 and +6 give +8; a pinch (+5 and -5) moves nothing.
        float currentFavorPosX = 0, currentFavorPosY = 0;

        //移動分を設定するかどうか
        boolean movementPosXFlag = false, movementPosYFlag = false;

        //移動
        //X座標の移動量を取得
        if ((doubleTouchPosX - mPreX >= 0 && x - mPreX2 >= 0)
                || (doubleTouchPosX - mPreX <= 0 && x - mPreX2 <= 0)) {

            //各タッチ座標のベクトルを調べた結果が一致する時だけ移動量を取得する
            currentFavorPosX = getXYIntervalPos(((newMapPoint[0] - oldMapPoint[0]) + (newMapPoint2[0] - oldMapPoint2[0])) / 2.0f, false);
            movementPosXFlag = currentFavorPosX != 0;
        }

        //Y座標の移動量を取得
        if ((doubleTouchPosY - mPreY >= 0 && y - mPreY2 >= 0)
                || (doubleTouchPosY - mPreY <= 0 && y - mPreY2 <= 0)) {

            //各タッチ座標のベクトルを調べた結果が一致する時だけ移動量を取得する
            currentFavorPosY = getXYIntervalPos(((newMapPoint[1] - oldMapPoint[1]) + (newMapPoint2[1] - oldMapPoint2[1])) / 2.0f, false);
            movementPosYFlag = currentFavorPosY != 0;
        }

        //回転
        float currentRotatePos = 0;
        // Rotation follows the finger angle only when snapping is off.
        boolean rotateFlag = false;

        //インターバルが０(間隔指定なし)の場合
        if (mXYInterval == 0) {

            //現在の角度を取得
            float mTempRotate = getTouchActionRotate(event);

            //現在の角度から設定されている角度を減算
            currentRotatePos = mTempRotate - mTempActionRotate;

            //一時角度変数に現在の角度を格納
            mTempActionRotate = mTempRotate;

            rotateFlag = true;
        }

        //Matirxの更新
        if (movementPosXFlag) mRangeMatrix.postTranslate(currentFavorPosX, 0);
        if (movementPosYFlag) mRangeMatrix.postTranslate(0, currentFavorPosY);

        if (rotateFlag) {
            // Adds the whole-degree part of the angle change and wraps into 0 to 359.
            mRangeRotate += (int) currentRotatePos;
            if (mRangeRotate >= 360) {
                mRangeRotate -= 360;
            } else if (mRangeRotate < 0) {
                mRangeRotate += 360;
            }

            mTxtRotateInfo.setText(Defines.dfAngle.format(mRangeRotate));
        }

        //移動、回転している場合のみ座標を更新
        if (movementPosXFlag || movementPosYFlag || rotateFlag) {

            //2点の座標を保持
            mPreX = doubleTouchPosX;
            // Anchors are updated only after a change, so small moves add up until they count.
            mPreY = doubleTouchPosY;
            mPreX2 = x;
            mPreY2 = y;
        }
    }

    private void moveRangeSelect(float[] eventPos) {
        // 範囲選択の位置補正
        float curX = this.getXYIntervalPos(eventPos[0], true);
        float curY = this.getXYIntervalPos(eventPos[1], true);
        float dx = Math.abs(curX - mPreX);
        float dy = Math.abs(curY - mPreY);

        // Ignores moves under 1dp on screen.
        if (dx >= mTouchTolerance / mScaleFactor || dy >= mTouchTolerance / mScaleFactor) {
            if (mRangeStatus == RangeStatus.NONE) {
                // The first real drag starts drawing the selection.
                mRangeStatus = RangeStatus.PATH_DRAW;
            }

            // Rectangle from the start to the current point, corners truncated to integers.
            if (mSelectRangeType == Defines.SelectRangeType.RECT) {
                // 四角形の範囲選択
                mSelectRangePath.reset();
                mSelectRangePath.addRect(
                        (int) mStartX,
                        (int) mStartY,
                        (int) curX,
                        (int) curY,
                        Path.Direction.CW);

                mSelectRangeArea = new float[] {
                        Math.min(mStartX, curX),
                        Math.min(mStartY, curY),
                        Math.max(mStartX, curX),
                        Math.max(mStartY, curY),
                };

            } else if (mSelectRangeType == Defines.SelectRangeType.CIRCLE) {
                // 円の範囲選択
                mSelectRangePath.reset();
                // The start point is the centre, and the radius is the larger of the two drag
                // distances.
                float radius = Math.max(Math.abs(curX - mStartX), Math.abs(curY - mStartY));

                // The bounds hold the full circle, which may extend past the start point on every
                // side.
                mSelectRangePath.addCircle(mStartX, mStartY, radius, Path.Direction.CW);

                mSelectRangeArea = new float[] {
                        mStartX - radius,
                        mStartY - radius,
                        mStartX + radius,
                        mStartY + radius,
                };

            } else if (mSelectRangeType == Defines.SelectRangeType.OVAL) {
                // 楕円の範囲選択
                mSelectRangePath.reset();
                // Oval inscribed in the drag box.
                RectF oval = new RectF(
                        (int) mStartX,
                        (int) mStartY,
                        (int) curX,
                        (int) curY);

                mSelectRangePath.addOval(
                        oval,
                        Path.Direction.CW);

                mSelectRangeArea = new float[] {
                        Math.min(mStartX, curX),
                        Math.min(mStartY, curY),
                        Math.max(mStartX, curX),
                        Math.max(mStartY, curY),
                };

            } else if (mSelectRangeType == Defines.SelectRangeType.FREE) {
                // 自由曲線の範囲選択
                float cx = Math.round((mPreX + curX) / 2);
                // Free selections use the midpoint as end and the previous point as control,
                // smoothing the outline; the bounds grow with each midpoint.
                float cy = Math.round((mPreY + curY) / 2);
                mSelectRangePath.quadTo(mPreX, mPreY, cx, cy);

                mSelectRangeArea = new float[] {
                        Math.min(cx, mSelectRangeArea[0]),
                        Math.min(cy, mSelectRangeArea[1]),
                        Math.max(cx, mSelectRangeArea[2]),
                        Math.max(cy, mSelectRangeArea[3]),
                };
            }

            // Only accepted moves update the previous point.
            mPreX = curX;
            mPreY = curY;
        }
    }

    private void moveShapeCreate(float[] eventPos) {
        // 作成時の位置補正
        float curX = this.getXYIntervalPos(eventPos[0], true);
        float curY = this.getXYIntervalPos(eventPos[1], true);
        float dx = Math.abs(curX - mPreX);
        float dy = Math.abs(curY - mPreY);

        if (dx >= mTouchTolerance / mScaleFactor || dy >= mTouchTolerance / mScaleFactor) {

            // Straight lines store both endpoints in canvas pixels and redraw the path from them.
            if (mShape.isStraight()) {
                // 直線の設定
                mShapePath.reset();

                float[] startXY = new float[]{mStartX, mStartY};
                float[] ltXY = new float[]{0, 0};

                float[] endXY = new float[]{curX, curY};
                float[] rbXY = new float[]{0, 0};

                mInvertMatrix.mapPoints(ltXY, startXY);
                mInvertMatrix.mapPoints(rbXY, endXY);

                mShapePath.moveTo(ltXY[0], ltXY[1]);
                mShapePath.lineTo(rbXY[0], rbXY[1]);

                mRangePoints = new float[][]{ltXY, rbXY};

                if (mRangeStatus == RangeStatus.NONE) {
                    // 範囲選択開始
                    mRangeStatus = RangeStatus.PATH_DRAW;
                }

            } else {
                // 図形の設定
                if (mRangeStatus == RangeStatus.NONE) {
                    // On the first drag the handles are set in the template's own units and old
                    // scale and matrix are cleared.
                    mRangePoints = new float[][]{
                            {0                         , 0}, // LT
                            {mShape.getPathWidth() * 0.5f , 0}, // CT
                            {mShape.getPathWidth()        , 0}, // RT
                            {mShape.getPathWidth()        , mShape.getPathHeight() * 0.5f}, // RC
                            {mShape.getPathWidth()        , mShape.getPathHeight()}, // RB
                            {mShape.getPathWidth() * 0.5f , mShape.getPathHeight()}, // CB
                            {0                         , mShape.getPathHeight()}, // LB
                            {0                         , mShape.getPathHeight() * 0.5f}, // LC
                    };

                    mRangeScale = null;
                    mRangeMatrix = null;

                    // ローテーション情報を初期化
                    this.setInitRangeRotate();

                    // 範囲選択開始
                    mRangeStatus = RangeStatus.PATH_DRAW;
                }

                float[] startXY = new float[]{mStartX, mStartY};
                float[] startXYc = new float[]{0, 0};
                float[] endXY = new float[]{curX, curY};
                float[] endXYc = new float[]{0, 0};

                // 逆行列で座標を変換
                mInvertMatrix.mapPoints(startXYc, startXY);
                mInvertMatrix.mapPoints(endXYc, endXY);

                // Scale is drag distance over template size and goes negative when dragging up or
                // left, which mirrors the shape; e.g. width 100 and drag 250 give 2.5.
                float sx = (curX - mStartX) / mShape.getPathWidth();
                float sy = (curY - mStartY) / mShape.getPathHeight();


                // Fixed aspect uses the larger magnitude on both axes with each axis's own sign,
                // e.g. 2.5 and -1 give 2.5 and -2.5.
                if (mShape.isFixAspectRatio()) {
                    // 拡縮率を計算
                    float scaleValue = Math.max(Math.abs(sx), Math.abs(sy));
                    mRangeScale = new float[]{scaleValue * (sx >= 0 ? 1 : -1), scaleValue * (sy >= 0 ? 1 : -1),};
                } else {
                    // 拡縮率を計算
                    mRangeScale = new float[]{sx, sy};
                }

                // 形状編集エディタの初期設定
                this.setInitRangeMatrix(startXYc[0], startXYc[1]);
            }

            mPreX = curX;
            mPreY = curY;
        }
    }

    private void runRangeAction(float[] eventPos) {
        // 拡大時に位置補正
        float rawX = eventPos[0] / mScaleFactor;
        float rawY = eventPos[1] / mScaleFactor;

        float curX = this.getXYIntervalPos(rawX, false);
        float curY = this.getXYIntervalPos(rawY, false);
        float preX = this.getXYIntervalPos(mPreX, false);
        float preY = this.getXYIntervalPos(mPreY, false);


        // After a two-finger move the first event only records the position.
        if (this.mIsPreReset) {
            // 変形前にリセット
            mPreX = rawX;
            mPreY = rawY;
            this.mIsPreReset = false;
            return;
        } else {
            // 前回の座標とMOVEの座標を比較
            float dx = Math.abs(rawX - mPreX);
            float dy = Math.abs(rawY - mPreY);

            // Ignores moves under 1dp on screen.
            if (dx < mTouchTolerance / mScaleFactor && dy < mTouchTolerance / mScaleFactor) return;

            // With snapping, moves and resizes wait until the snapped point changes by a full
            // step; rotation does not.
            if (this.mRangeAction != RangeAction.ROTATE && this.mXYInterval > 0) {
                dx = Math.abs(curX - preX);
                dy = Math.abs(curY - preY);

                if (dx < this.mXYInterval && dy < this.mXYInterval) return;
            }
        }

        float[] curXY = new float[]{curX, curY};
        float[] curXYc = new float[]{0, 0};
        float[] preXY = new float[]{preX, preY};
        float[] preXYc = new float[]{0, 0};

        // 現在の座標・移動前の座標を逆行列で変換
        mInvertMatrix.mapPoints(curXYc, curXY);
        // Current and previous snapped points in canvas pixels.
        mInvertMatrix.mapPoints(preXYc, preXY);

        // Straight lines are edited through their endpoints, which are canvas pixels.
        if (mPaintTool == Defines.PaintTool.SHAPE && mShape.isStraight()) {
            // 直線の編集
            float dx = curXYc[0] - preXYc[0];
            float dy = curXYc[1] - preXYc[1];

            if (this.mRangeAction == RangeAction.MOVE || this.mRangeAction == RangeAction.MOVE2) {
                this.mRangePoints[0][0] += dx;
                this.mRangePoints[0][1] += dy;
                this.mRangePoints[1][0] += dx;
                this.mRangePoints[1][1] += dy;
            }

            // TRANS moves only the dragged endpoint.
            if (this.mRangeAction == RangeAction.TRANS) {
                this.mRangePoints[this.mRangeActionPoint][0] += dx;
                this.mRangePoints[this.mRangeActionPoint][1] += dy;
            }

            if (this.mRangeAction == RangeAction.MOVE || this.mRangeAction == RangeAction.MOVE2
                    || this.mRangeAction == RangeAction.TRANS) {
                // 直線をリセットして再作成
                this.mShapePath.reset();
                this.mShapePath.moveTo(this.mRangePoints[0][0], this.mRangePoints[0][1]);
                this.mShapePath.lineTo(this.mRangePoints[1][0], this.mRangePoints[1][1]);
            }

        } else {
            // 回転行列
            Matrix matrix = this.getRangeRotateMatrix();

            // 回転行列の逆行列を取得
            Matrix invertRotationMatrix = new Matrix();
            // The inverse rotate matrix turns canvas deltas into range-local deltas for resizing.
            matrix.invert(invertRotationMatrix);

            // Moving translates the range in canvas pixels.
            if (this.mRangeAction == RangeAction.MOVE || this.mRangeAction == RangeAction.MOVE2) {
                // 範囲選択中の移動
                this.mRangeMatrix.postTranslate(curXYc[0] - preXYc[0], curXYc[1] - preXYc[1]);

            } else if (this.mRangeAction == RangeAction.ROTATE) {
                // 回転
                float rotatePreOr = (float) Math.toDegrees(
                        Math.atan2(
                                this.mPreY - this.mRangeCenterPos[1],
                                this.mPreX - this.mRangeCenterPos[0]));
                // Rotation is the change in the finger's angle around mRangeCenterPos, both in
                // scaled units, e.g. 10 then 25 degrees adds 15.
                float rotateOr = (float) Math.toDegrees(
                        Math.atan2(
                                rawY - this.mRangeCenterPos[1],
                                rawX - this.mRangeCenterPos[0]));

                int rotate = Math.round(rotateOr - rotatePreOr);

                this.mRangeRotate += rotate;

                // Wraps into 0 to 359.
                if (this.mRangeRotate >= 360) {
                    this.mRangeRotate -= 360;
                } else if (this.mRangeRotate < 0) {
                    this.mRangeRotate += 360;
                }
                this.mTxtRotateInfo.setText(Defines.dfAngle.format(this.mRangeRotate));

            } else if (this.mRangeAction == RangeAction.SIZE) {
                // サイズ変更
                invertRotationMatrix.mapPoints(curXYc, curXYc.clone());
                // Deltas along the range's own axes.
                invertRotationMatrix.mapPoints(preXYc, preXYc.clone());

                float dx = curXYc[0] - preXYc[0];
                float dy = curXYc[1] - preXYc[1];

                // アンカー点によりdxで加算するか減算するか変更
                switch (this.mSizeButtonPoint) {
                    // Flips signs so dragging the size button away from the range grows it
                    // whatever corner the button is on; RB (4) needs none.
                    case 0: // LT
                        dx *= -1f;
                        dy *= -1f;
                        break;
                    case 2: // RT
                        dy *= -1f;
                        break;
                    case 6: // LB
                        dx *= -1f;
                        break;
                }

                // Growth is relative to the current scale: scale 2, width 100 and dx 10 give 2 +
                // 10 * 2 / 100 = 2.2; a zero scale counts as 1.
                float newScaleX = this.mRangeScale[0] + dx * (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1) / (mPaintTool == Defines.PaintTool.SHAPE ? mShape.getPathWidth() : mImageBitmap.getWidth());
                float newScaleY = this.mRangeScale[1] + dy * (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1) / (mPaintTool == Defines.PaintTool.SHAPE ? mShape.getPathHeight() : mImageBitmap.getHeight());

                // XY変換時の誤差を平均化
                float averageScaleValue = (newScaleX / (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1) + newScaleY / (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1)) / 2;
                // The size button keeps the aspect ratio: the two growth ratios are averaged, e.g.
                // 1.1 and 1.3 give 1.2 on both axes.
                newScaleX = averageScaleValue * (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1);
                newScaleY = averageScaleValue * (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1);

                // 選択範囲を変形
                this.changeRangeScale(newScaleX, newScaleY, matrix, new float[]{mRangePoints[1][0], mRangePoints[3][1]});

            } else if (this.mRangeAction == RangeAction.TRANS) {
                // 変形
                invertRotationMatrix.mapPoints(curXYc, curXYc.clone());
                invertRotationMatrix.mapPoints(preXYc, preXYc.clone());

                // Deltas along the range's own axes.
                float dx = curXYc[0] - preXYc[0];
                float dy = curXYc[1] - preXYc[1];

                // Per handle, signs make outward drags grow and edge handles zero the other axis,
                // so they stretch one direction; RB (4) needs no change.
                if (this.mTransRangeType == Defines.TransRangeType.SIZE) {
                    switch (this.mRangeActionPoint) {
                        case 0:// LT
                            dx *= -1f;
                            dy *= -1f;
                            break;
                        case 1:// CT
                            dx = 0f;
                            dy *= -1f;
                            break;
                        case 2:// RT
                            dy *= -1f;
                            break;
                        case 3:// RC
                            dy = 0f;
                            break;
                        case 5:// CB
                            dx = 0f;
                            break;
                        case 6:// LB
                            dx *= -1f;
                            break;
                        case 7:// LC
                            dx *= -1f;
                            dy = 0f;
                            break;
                    }

                    float newScaleX = this.mRangeScale[0] + dx * (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1) / (mPaintTool == Defines.PaintTool.SHAPE ? mShape.getPathWidth() : mImageBitmap.getWidth());
                    float newScaleY = this.mRangeScale[1] + dy * (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1) / (mPaintTool == Defines.PaintTool.SHAPE ? mShape.getPathHeight() : mImageBitmap.getHeight());

                    // Only shapes keep aspect ratio on handle drags; images and text stretch
                    // freely.
                    if (mPaintTool == Defines.PaintTool.SHAPE) {
                        // 図形編集のみ縦横比固定
                        if (mShape.isFixAspectRatio()) {
                            // XY変換時の誤差を平均化
                            float averageScaleValue = (newScaleX / (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1) + newScaleY / (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1)) / 2;
                            newScaleX = averageScaleValue * (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1);
                            newScaleY = averageScaleValue * (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1);
                        }
                    }

                    // The opposite handle stays fixed: index plus 4 modulo 8, e.g. RT (2) pins LB
                    // (6) and LC (7) pins RC (3).
                    int pivotPoint = this.mRangeActionPoint + 4 < 8 ? this.mRangeActionPoint + 4 : this.mRangeActionPoint - 4;

                    // 選択範囲を変形
                    this.changeRangeScale(newScaleX, newScaleY, matrix, this.mRangePoints[pivotPoint]);

                } else if (this.mTransRangeType == Defines.TransRangeType.POLY) {
                    // ポリゴン変形
                    float[] polyPos = new float[]{
                            mRangePoints[0][0],
                            mRangePoints[0][1],
                            mRangePoints[2][0],
                            mRangePoints[2][1],
                            mRangePoints[4][0],
                            mRangePoints[4][1],
                            mRangePoints[6][0],
                            mRangePoints[6][1],
                    };

                    // The first warp starts from the unwarped corners.
                    if (this.mPolyPoints == null) {
                        this.mPolyPoints = polyPos.clone();
                    }

                    float[] newPolyPoints = this.mPolyPoints.clone();

                    // Corner handles move one corner; edge handles move both neighbouring corners,
                    // e.g. CT (1) moves corners 0 and 1.
                    if (this.mRangeActionPoint == 0 || this.mRangeActionPoint == 1 || this.mRangeActionPoint == 7) {
                        newPolyPoints[0] += dx;
                        newPolyPoints[1] += dy;
                    }
                    if (this.mRangeActionPoint == 1 || this.mRangeActionPoint == 2 || this.mRangeActionPoint == 3) {
                        newPolyPoints[2] += dx;
                        newPolyPoints[3] += dy;
                    }
                    if (this.mRangeActionPoint == 3 || this.mRangeActionPoint == 4 || this.mRangeActionPoint == 5) {
                        newPolyPoints[4] += dx;
                        newPolyPoints[5] += dy;
                    }
                    if (this.mRangeActionPoint == 5 || this.mRangeActionPoint == 6 || this.mRangeActionPoint == 7) {
                        newPolyPoints[6] += dx;
                        newPolyPoints[7] += dy;
                    }

                    this.mPolyPoints = newPolyPoints;

                    // Matrixを更新
                    this.mPolyMatrix = new Matrix();
                    // Four point pairs give a perspective transform from the unwarped box to the
                    // moved corners.
                    this.mPolyMatrix.setPolyToPoly(polyPos, 0, this.mPolyPoints, 0, 4);
                }
            }
        }

        // Delete keeps the press position so endRangeAction can tell a tap from a drag.
        if (this.mRangeAction == RangeAction.DELETE) {
            // 削除時は前回座標を更新しない
        } else {
            mPreX = rawX;
            mPreY = rawY;
        }
    }
    
    private void runRulerAction(float[] point) {
        float x = point[0];
        float y = point[1];
        float[] points = {0f, 0f};
        float[] prePoints = {0f, 0f};
        // Previous and current finger positions in ruler-local space.
        mRulerInvertMatrix.mapPoints(prePoints, new float[]{mRealPreX, mRealPreY});
        mRulerInvertMatrix.mapPoints(points, new float[]{x, y});
        // Moves use the plain view-pixel delta since the ruler position is in view pixels.
        if (mRulerAction == RulerAction.MOVE || mRulerAction == RulerAction.MOVE2) {
            float nowX = x - mRealPreX;
            float nowY = y - mRealPreY;
            mRulerPos[1] += nowY;
            mRulerPos[0] += nowX;
        } else if  (mRulerAction == RulerAction.SIZE) {
            // Size: local x delta (mirrored for left-handed) plus y delta, halved, is added to the
            // radius, e.g. +10 and +6 add 8; a flattened height scales in proportion and the
            // radius never drops below 1dp.
            float wk = (points[0] - prePoints[0]) * (mIsRightHanded ? 1 : -1) + (points[1] - prePoints[1]);
            wk *= 0.5f;
            if (mRulerRoundHeight != 0) {
                mRulerRoundHeight = mRulerRoundHeight * ((mRulerRoundRadius + wk) / mRulerRoundRadius);
            }
            mRulerRoundRadius += wk;
            if (mRulerRoundRadius < mDensity) {
                mRulerRoundRadius = mDensity;
            }
            calcRulerDrawInfo();
        } else if (mRulerAction == RulerAction.LESS) {
            // LESS: local vertical drag changes the height from the full circle; going past the
            // radius turns it back into a circle (0), and any other height stays at least 1dp.
            float nowY = points[1] - prePoints[1];
            if (mRulerRoundHeight == 0) {
                mRulerRoundHeight = mRulerRoundRadius;
            }
            mRulerRoundHeight = mRulerRoundHeight + nowY;
            if (mRulerRoundHeight > mRulerRoundRadius) {
                //上限値を超えた場合は０へ戻す
                mRulerRoundHeight = 0;
            }
            if (mRulerRoundHeight != 0 && mRulerRoundHeight < mDensity) {
                mRulerRoundHeight = mDensity;
            }
            calcRulerDrawInfo();
        } else if (mRulerAction == RulerAction.ROTATE) {
            // Rotation adds the change in angle around the ruler center, each angle truncated to
            // whole degrees, then wraps into 0 to 359.
            float th1 = (int)(Math.toDegrees(Math.atan2(prePoints[1], prePoints[0])));  // atanの戻り値:ラジアン
            float th2 = (int)(Math.toDegrees(Math.atan2(points[1], points[0])));  // atanの戻り値:ラジアン
            mRulerRotate = (int)(mRulerRotate + (th2 - th1));
            if (mRulerRotate >= 360) {
                mRulerRotate = mRulerRotate - 360;
            } else if (mRulerRotate < 0) {
                mRulerRotate = mRulerRotate + 360;
            }
            mTxtRotateInfo.setText(Defines.dfAngle.format(mRulerRotate));
        }
        mRealPreX = x;
        mRealPreY = y;
    }

    private boolean runSelectRangeAction(SelectRangeAction actionType) {
        // Copying works on locked layers; cutting and erasing raise the lock alert and return
        // false.
        boolean isNotice = isLockActiveLayer() && (actionType == SelectRangeAction.CUT || actionType == SelectRangeAction.ERASE);
        if (isNotice) {
            mEventListener.onLockLayerEditAlertRequest();
            return false;
        }
        try {
            // コピー＆カットの場合は範囲選択された以外は透明色設定し保持
            if (actionType == SelectRangeAction.COPY || actionType == SelectRangeAction.CUT) {
                // Bitmap sized to the selection bounds plus one pixel, e.g. left 10 and right 109
                // give 100 pixels.
                mImageBitmap = Bitmap.createBitmap((int)(mSelectRangeArea[2] - (int)mSelectRangeArea[0]) + 1, (int)(mSelectRangeArea[3] - (int)mSelectRangeArea[1]) + 1, Config.ARGB_8888);
                final Canvas c = new Canvas(mImageBitmap);
                Matrix matrix = new Matrix();
                matrix.postTranslate(-mSelectRangeArea[0], -mSelectRangeArea[1]);
                if (mSelectRangeType == SelectRangeType.AUTO) {
                    // AUTO: the pre-cut bitmap is shifted so the area's top-left lands at the
                    // origin.
                    c.drawBitmap(mAutoSelectBitmap, -mSelectRangeArea[0], -mSelectRangeArea[1], mBitmapPaint);
                } else if (mSelectRangeType == SelectRangeType.ALL) {
                    c.drawBitmap(mActiveBitmap, 0, 0, mBitmapPaint);
                } else {
                    mWkPath.reset();
                    mWkPath.addPath(mSelectRangePath);
                    mWkPath.transform(matrix);
                    // Drawn selections clip to the shifted outline and draw the layer through the
                    // selection-time matrix, so the image has the selection's on-screen
                    // orientation and scale.
                    c.clipPath(mWkPath);
                    Matrix matrix2 = new Matrix(mSelectedCanvasMatrix);
                    matrix2.postTranslate(-mSelectRangeArea[0], -mSelectRangeArea[1]);
                    c.drawBitmap(mActiveBitmap, matrix2, mBitmapPaint);
                }
                // Handles for the extracted image, in its own pixels.
                mRangePoints = new float[][]{
                        new float[]{0, 0},
                        new float[]{mImageBitmap.getWidth() * 0.5f, 0},
                        new float[]{mImageBitmap.getWidth(), 0},
                        new float[]{mImageBitmap.getWidth(), mImageBitmap.getHeight() * 0.5f},
                        new float[]{mImageBitmap.getWidth(), mImageBitmap.getHeight()},
                        new float[]{mImageBitmap.getWidth() * 0.5f, mImageBitmap.getHeight()},
                        new float[]{0, mImageBitmap.getHeight()},
                        new float[]{0, mImageBitmap.getHeight() * 0.5f}
                };
                
            }
            // 切り取り＋選択領域を消去（透明色置き換え）
            if (actionType == SelectRangeAction.CUT ||
                    actionType == SelectRangeAction.ERASE) {
                Paint paint = new Paint();
                paint.setAntiAlias(false);
                paint.setDither(false);
                paint.setStyle(Style.FILL);
                paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
                if (mSelectRangeType == SelectRangeType.RECT ||
                        mSelectRangeType == SelectRangeType.FREE ||
                        mSelectRangeType == SelectRangeType.CIRCLE ||
                        mSelectRangeType == SelectRangeType.OVAL) {
                    // Drawn selections map the outline back to canvas pixels through the inverse
                    // selection-time matrix before clearing.
                    mWkPath.reset();
                    mWkPath.addPath(mSelectRangePath);
                    Matrix invMatrix = new Matrix();
                    mSelectedCanvasMatrix.invert(invMatrix);
                    mWkPath.transform(invMatrix);
                    mCanvas.drawPath(mWkPath, paint);
                } else if (mSelectRangeType == SelectRangeType.ALL) {
                    mCanvas.drawPaint(paint);
                } else {
                    // AUTO: the auto-selection mask is drawn with the CLEAR paint.
                    mCanvas.drawBitmap(mAutoEraseBitmap, 0, 0, paint);
                }
            }
        } catch (Exception e) {
            // Exceptions report failure; callers then cancel their action.
            return false;
        }
        return true;
    }

    private void saveTouchStartPosition(float[] position) {
        // Press position in scaled units, snapped, used by later lifts and moves.
        float x = getXYIntervalPos(position[0], true);
        float y = getXYIntervalPos(position[1], true);
        mPreX = x;
        mPreY = y;
    }

    private void setEditRangePath() {
        Matrix invertMatrixSelectRange = new Matrix();
        // Shifts outlines so the selection's top-left becomes the origin.
        invertMatrixSelectRange.postTranslate(-mSelectRangeArea[0], -mSelectRangeArea[1]);
        mEditRangePath.reset();
        mEditRangePath.addPath(mSelectRangePath);
        // Records the canvas matrix for later extraction and clearing.
        mSelectedCanvasMatrix = new Matrix(mMatrix);
        // AUTO outlines are already in canvas pixels, so the range matrix is a plain translation
        // to the area's top-left and carries no rotation.
        if (mSelectRangeType == SelectRangeType.AUTO) {
            mRangeMatrix = new Matrix();
            mRangeMatrix.postTranslate(mSelectRangeArea[0], mSelectRangeArea[1]);
            mEditRangePath.transform(invertMatrixSelectRange);
            mRangeCreatedCanvasRotate = 0;
        } else if (mSelectRangeType == SelectRangeType.ALL) {
            mRangeMatrix = new Matrix();
            mRangeCreatedCanvasRotate = 0;
        } else {
            // Drawn selections start from the inverse canvas matrix with its translation (entries
            // 2 and 5) removed, then move to the area's top-left in canvas pixels, undoing paper
            // zoom and rotation.
            float[] beforePoint = new float[9];
            mInvertMatrix.getValues(beforePoint);
            float[] touchStart = new float[]{0, 0};
            mInvertMatrix.mapPoints(touchStart, new float[]{mSelectRangeArea[0], mSelectRangeArea[1]});
            mEditRangePath.transform(invertMatrixSelectRange);
            mRangeMatrix = new Matrix(mInvertMatrix);
            mRangeMatrix.postTranslate(-beforePoint[2], -beforePoint[5]);
            mRangeMatrix.postTranslate(touchStart[0], touchStart[1]);
            mRangeCreatedCanvasRotate = getPaperRotate();
        }
        mRangeScale = new float[]{1, 1};
        mRangeRotate = 0;
        mRangeSaturation = 100;
        mRangeTransparency = 0;
        mPolyPoints = null;
        mPolyMatrix = null;
        // Size used for the handles, matching the extraction bitmap.
        int w = (int)(mSelectRangeArea[2] - (int)mSelectRangeArea[0]) + 1;
        int h = (int)(mSelectRangeArea[3] - (int)mSelectRangeArea[1]) + 1;
        mRangePoints = new float[][]{
                new float[]{0, 0},
                new float[]{w * 0.5f, 0},
                new float[]{w, 0},
                new float[]{w, h * 0.5f},
                new float[]{w, h},
                new float[]{w * 0.5f, h},
                new float[]{0, h},
                new float[]{0, h * 0.5f}
        };
    }

    /**
     * Places a new range with its local origin at canvas point (x, y), already scaled and
     * counter-rotated.
     */
    private void setInitRangeMatrix(float x, float y) {
        // 選択タイミングでの画像（範囲選択＋直定規補助用）の拡大・縮小率を変換マトリックスに設定する
        mRangeMatrix = new Matrix();
        mRangeMatrix.postScale(mRangeScale[0], mRangeScale[1]);
        // キャンバス移動後の座標に合わせて画像を表示
        mRangeMatrix.postTranslate(x, y);
        // 回転マトリックスで原点が移る分を補正する
        Matrix m2 = getRangeRotateMatrix();
        // Rotating about the center moves the origin; the shift below brings it back, e.g. origin
        // rotated to (130, 80) with x, y = (100, 100) shifts by (-30, 20).
        float[] point = new float[]{0, 0};
        m2.mapPoints(point, new float[]{0, 0});
        mRangeMatrix.postTranslate(x - point[0], y - point[1]);
        mPolyPoints = null;
        mPolyMatrix = null;
        mRangeSaturation = 100;
        mRangeTransparency = 0;
    }

    private void setCanvasRotateInfo() {
        // Shows the paper rotation as 0 to 359.
        int rotate = getPaperRotate();
        if (rotate < 0) {
            rotate += 360;
        }
        mTxtRotateInfo.setText(Defines.dfAngle.format(rotate));
    }

    private void setCanvasScaleInfo() {
        mTxtScaleInfo.setText(Defines.dfPercent.format(mScaleFactor));
    }

    private void setInitRangeRotate() {
        // 範囲選択時のキャンバスの回転角度を画像（範囲選択＋直定規補助用）の回転角度に引き継がせる
        float[] values = new float[9];
        // values[1] is MSKEW_X and values[0] MSCALE_X, so this is minus the paper rotation, e.g.
        // paper 30 gives -30, stored as 330.
        mMatrix.getValues(values);
        mRangeRotate = (int)Math.round(Math.atan2(values[1], values[0]) * (180 / Math.PI));
        if (mRangeRotate >= 360) {
            mRangeRotate = mRangeRotate - 360;
        } else if (mRangeRotate < 0) {
            mRangeRotate = mRangeRotate + 360;
        }
    }

    private void setRangePathView() {
        // Selections outline the warped, rotated path in view pixels; other tools outline the
        // quadrilateral through corners 0, 2, 4 and 6.
        if (mRangeStatus == RangeStatus.EDIT) {
            mRangePath.reset();
            if (mPaintTool == Defines.PaintTool.SELECT) {
                mRangePath.addPath(mEditRangePath);
                if (mPolyMatrix != null) {
                    mRangePath.transform(mPolyMatrix);
                }
                Matrix intashMatrix = getRangeRotateMatrix();
                mRangePath.transform(intashMatrix);
                Matrix newMatrix = new Matrix(mMatrix);
                newMatrix.postScale(mScaleFactor, mScaleFactor);
                mRangePath.transform(newMatrix);
            } else {
                mRangePath.moveTo(mRangeControlPoints[0][0] * mScaleFactor, mRangeControlPoints[0][1] * mScaleFactor);
                mRangePath.lineTo(mRangeControlPoints[2][0] * mScaleFactor, mRangeControlPoints[2][1] * mScaleFactor);
                mRangePath.lineTo(mRangeControlPoints[4][0] * mScaleFactor, mRangeControlPoints[4][1] * mScaleFactor);
                mRangePath.lineTo(mRangeControlPoints[6][0] * mScaleFactor, mRangeControlPoints[6][1] * mScaleFactor);
                mRangePath.lineTo(mRangeControlPoints[0][0] * mScaleFactor, mRangeControlPoints[0][1] * mScaleFactor);
            }
        }
    }

    /**
     * Grows the {left, top, right, bottom} box to include the span from x to xEnd on row yst.
     */
    private void setTargetArea(int x, int xEnd, int yst, int[] xywh) {
        // エリア開始地点：より小さい値を設定
        if (xywh[0] > x) {
            xywh[0] = x;
        }
        // エリア右端：より大きい値を設定
        if (xywh[2] < xEnd) {
            xywh[2] = xEnd;
        }
        // エリアY:より小さい値を設定
        if (xywh[1] > yst) {
            xywh[1] = yst;
            // エリア下端：それ以外の時のみ最大値更新
        } else if (xywh[3] < yst) {
            xywh[3] = yst;
        }
    }

    /**
     * Writes white for a fill mask or the source color for a selection, then flags the pixel as
     * visited.
     */
    private void setTargetPixels(final int[] pixels, int pxIdx, int beforePixel, boolean isReplaceWhite, byte[] bFlgs) {
        // 保持した色を白に置き換え
        pixels[pxIdx] = isReplaceWhite ? Color.WHITE : beforePixel;
        // 対象画素
        bFlgs[pxIdx] = 1;
    }

    private boolean setAutoSelectPath(float[] point) {
        try {
            final Bitmap active = getActiveLayerBitmap();
            final int[] xywh = new int[4];
            final int totalPx = active.getWidth() * active.getHeight();
            // One int per layer pixel, so a 2000 by 2000 layer needs 16 MB.
            final int[] pixels = new int[totalPx];
            // Flood fills from the tap, copying matched colors into pixels and leaving the rest 0.
            byte[] bFlgs = getTargetAreaPixels(active, (int)point[0], (int)point[1], pixels, xywh, false);
            // 選択エリアよりPath情報生成
            mSelectRangePath = getRangeFlagsToPath(bFlgs, active.getWidth(), active.getHeight());
            // 実画像の選択エリア切り出し画像用にBitmap生成
            if (mAutoSelectBitmap != null) {
                mAutoSelectBitmap = null;
            }
            if (mAutoEraseBitmap != null) {
                mAutoEraseBitmap = null;
            }
            // Full-layer bitmap holding only the matched pixels.
            mAutoSelectBitmap = Bitmap.createBitmap(pixels, 0, active.getWidth(), active.getWidth(), active.getHeight(), Config.ARGB_8888);
            // 選択エリアの左・上・右・下を保持
            mSelectRangeArea = new float[]{xywh[0], xywh[1], xywh[2], xywh[3]};
            // 切り抜きした背景透明色Bitmap画像を置き換えレイヤーに設定
            for (int x = 0; x < totalPx; x++) {
                // Non-zero pixels turn white to form a mask; ALPHA_8 keeps only their coverage.
                if (pixels[x] != 0) {
                    pixels[x] = Color.WHITE;
                }
            }
            Bitmap create = Bitmap.createBitmap(pixels, 0, active.getWidth(), active.getWidth(), active.getHeight(), Config.ARGB_8888);
            mAutoEraseBitmap = Bitmap.createBitmap(active.getWidth(), active.getHeight(), Config.ALPHA_8);
            Canvas canvas = new Canvas(mAutoEraseBitmap);
            canvas.drawBitmap(create, 0, 0, mBitmapPaint);
        } catch (Exception | OutOfMemoryError e) {
            return false;
        }
        return true;
    }

    private void startPaperMove(MotionEvent event, boolean isNotify) {
        // 描画中の内容を破棄して視野移動を開始する
        mPath.reset();
        clearPaintPathBitmap();
        mFillBitmap = null;
        mIsDrawing = false;
        mRangeAction = RangeAction.NONE;
        mRulerAction = RulerAction.NONE;
        if (mRangeStatus == RangeStatus.PATH_DRAW) {
            mRangeStatus = RangeStatus.NONE;
        }
        invalidate();
        // Anchor for pan deltas, in scaled units.
        float x = getXYIntervalPos(event.getX(), true);
        float y = getXYIntervalPos(event.getY(), true);
        mPreX = x;
        mPreY = y;
        // Base angle for incremental rotation when rotation is allowed and snapping is off.
        if (mCanCanvasRotation && mXYInterval == 0) {
            mTempActionRotate = getTouchActionRotate(event);
        }
        if (isNotify) {
            mEventListener.onPaperMoveStart();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // Methods
    //
    //////////////////////////////////////////////////////////////////////////////////////////

    private void startPathPaint(float[] touchPos, MotionEvent event) {
        // Press position in scaled units, snapped.
        float drawX = getXYIntervalPos(touchPos[0], true);
        float drawY = getXYIntervalPos(touchPos[1], true);

        if (mPaintTool == Defines.PaintTool.BRUSH) {
            // Paints are read once per stroke and reused by moves, lift and preview.
            mPaints = mBrush.getPaints();

            if (mBrush.isCustomDrawBrush()) {
                // Clears old content, then lays the first dab.
                clearPaintPathBitmap();
                ((BaseCustomBrush) mBrush).drawPathBitmap((mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap), event, drawX, drawY, mInvertMatrix, BaseBrush.DrawMode.CANVAS);
            } else {
                mBrush.getPath(mPath, event, drawX, drawY, BaseBrush.DrawMode.CANVAS);
            }

        } else if (mPaintTool == Defines.PaintTool.FILL) {
            // A fresh canvas-size preview is allocated for each shaped fill stroke.
            mFillBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.ARGB_8888);
            mFillCanvas = new Canvas(mFillBitmap);

        } else if (mPaintTool == Defines.PaintTool.ERASE) {
            mPaints = mErase.getPaints();
            mErase.getPath(mPath, event, drawX, drawY);
        }

        // Stays false until a move passes the tolerance.
        mIsDrawing = false;
        mDrawingStartTime = System.currentTimeMillis();
        mStartX = drawX;
        mStartY = drawY;
        mPreX = drawX;
        mPreY = drawY;
    }

    private void startRangeMove(MotionEvent event) {
        // Records both fingers as anchors; with one finger both anchors are the same.
        if (event.getPointerCount() >= 2) {
            mPreX = getXYIntervalPos(event.getX(0), true);
            mPreY = getXYIntervalPos(event.getY(0), true);
            mPreX2 = getXYIntervalPos(event.getX(1), true);
            mPreY2 = getXYIntervalPos(event.getY(1), true);

        } else {
            mPreX2 = mPreX = getXYIntervalPos(event.getX(), true);
            mPreY2 = mPreY = getXYIntervalPos(event.getY(), true);
        }

        // Base angle so the range rotates by the change, not the absolute angle.
        mTempActionRotate = getTouchActionRotate(event);

        mTxtRotateInfo.setText(Defines.dfAngle.format(mRangeRotate));
        mEventListener.onRangeRotateStart();
    }

    private void startRangeSelect(float[] touchPos) {
        float startX = getXYIntervalPos(touchPos[0], true);
        float startY = getXYIntervalPos(touchPos[1], true);

        // Clears any earlier outline; null bounds mark a drag that has not started.
        mSelectRangePath.reset();
        mSelectRangeArea = null;

        // Free selections start their path and bounds at the press; the other shapes get them on
        // the first move.
        if (mSelectRangeType == Defines.SelectRangeType.FREE) {
            mSelectRangePath.moveTo(startX, startY);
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

        // Straight lines start empty; other shapes start from the template path.
        if (mShape.isStraight()) {
            mShapePath = new Path();

        } else {
            mShapePath = mShape.getShapePath();
        }
    }

    private void updateTextImage() {
        // Rerenders the text and resets handles to the new size; the range matrix is kept, so
        // position, scale and rotation stay.
        mImageBitmap = mText.getTextBitmap(mTextValue, new float[] { 0, 0 });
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
        // mCanvas now draws into the new active layer; onDraw's checkDrawBitmap sees the new id
        // and rebuilds the summaries.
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
            // Also repositions the cursor and ruler buttons for the handedness.
            setDominantHand(isRightDominantHand);

            // 初期値設定
            calcCursorPosition(!mIsCursorOn);
        }

        invalidate();
    }

    public void changeGridMode(boolean isGridDisplay, int gridWidth, int gridHeight, int gridColorIdx) {
        mIsGridDisplay = isGridDisplay;

        if (isGridDisplay) {
            mGridWidth = gridWidth;
            mGridHeight = gridHeight;
            mGridColorIdx = gridColorIdx;
        }

        invalidate();
    }

    public void changeImageFullSize() {
        // Fits the image inside the canvas at its top-left, e.g. canvas 1000 by 800 and image 2000
        // by 1000 give min(0.5, 0.8) = 0.5.
        mRangeMatrix = new Matrix();

        float transScallH = mCanvasWidth / (float) mImageBitmap.getWidth();
        float transScall = Math.min(transScallH, mCanvasHeight / (float) mImageBitmap.getHeight());
        mRangeMatrix.postScale(transScall, transScall);
        mRangeScale = new float[] { transScall, transScall };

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
        mRulerColorIdx = rulerColorIdx;
        // The ruler color updates even when mode and type stay the same.
        mRulerPaint.setColor(Defines.RULER_COLOR[rulerColorIdx]);

        mRulerAction = RulerAction.NONE;

        // Position and rotation change only when the mode or type changes; the outgoing rotation
        // is saved and the incoming type's saved rotation restored.
        if (mIsRulerMode != isRulerMode || mRulerType != rulerType) {
            mIsRulerMode = isRulerMode;

            mRulerType = rulerType;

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
        // ALL selects the whole canvas at once and goes straight to EDIT.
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
        // Locked layers are not cleared; otherwise the layer is wiped and summaries rebuilt since
        // its pixels changed.
        boolean isLock = (Boolean) mLayerList.get(getLayerIndex(layerId)).get("KEY_LAYER_LOCK");

        if (isLock) {
            mEventListener.onLockLayerEditAlertRequest();
            return false;
        }

        Bitmap layerBitmap = (Bitmap) mLayerList.get(getLayerIndex(layerId)).get("KEY_LAYER_BITMAP");
        Canvas layerCanvas = new Canvas(layerBitmap);

        layerCanvas.drawPaint(mClearPaint);
        checkDrawBitmap(true);

        invalidate();

        mEventListener.onCanvasPainted(layerId);
        return true;
    }

    public boolean commitRangeEdit() {
        // Refuses while a two-finger range move or a range action is in progress.
        if (mTouchMode == TouchMode.RANGE || mRangeAction != RangeAction.NONE) {
            return false;

        } else {
            return commitRangeEdit(true);
        }
    }

    public boolean copyEditRange() {
        // An unextracted selection is copied into mImageBitmap just long enough for saveClipboard,
        // then dropped so the layer is untouched.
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
        // what 0 means the fill mask is ready; what 1 means failure, with the exception text in
        // obj.
        Message message = new Message();

        try {
            Bitmap activeBitmap = getActiveLayerBitmap();

            int[] fillArea = new int[activeBitmap.getWidth() * activeBitmap.getHeight()];
            int[] fillRange = new int[4];

            // Flood fill from the target, writing white for matched pixels and recording the
            // bounds.
            getTargetAreaPixels(activeBitmap, (int) (mTargetPos[0]), (int) (mTargetPos[1]), fillArea, fillRange, true);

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
        // An unextracted selection is cut out first; failure stops the flip.
        if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null && !runSelectRangeAction(SelectRangeAction.CUT)) return false;

        // For selections the creation rotation is added before mirroring and removed after, so the
        // mirror axis follows the selection.
        if (mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation) mRangeMatrix.postRotate(mRangeCreatedCanvasRotate);

        if (mPaintTool == Defines.PaintTool.SHAPE && mShape.isStraight()) {
            // 直線は両端のY座標を入れ替える
            float temp = mRangePoints[0][1];
            mRangePoints[0][1] = mRangePoints[1][1];
            mRangePoints[1][1] = temp;

            mShapePath.reset();
            mShapePath.moveTo(mRangePoints[0][0], mRangePoints[0][1]);
            mShapePath.lineTo(mRangePoints[1][0], mRangePoints[1][1]);

        } else {
            float[] bkValues = new float[9];
            mRangeMatrix.getValues(bkValues);

            // Kept in step with the matrix for later size changes.
            mRangeScale[0] *= -1;
            mRangeMatrix.postScale(-1, 1);

            float[] values = new float[9];
            mRangeMatrix.getValues(values);

            // Mirroring negates the translation; restoring it and shifting by width times the new
            // scale keeps the same span, e.g. width 100, scale -1: local 0 to 100 maps to bk to bk
            // + 100.
            mRangeMatrix.postTranslate(-values[Matrix.MTRANS_X] + bkValues[Matrix.MTRANS_X]
                    - (mPaintTool == Defines.PaintTool.SHAPE ? mShape.getPathWidth() : mImageBitmap.getWidth()) * mRangeScale[0], 0);

            if (mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation) mRangeMatrix.postRotate(-mRangeCreatedCanvasRotate);
        }

        invalidate();

        return true;
    }

    public boolean flipVerticallyImage() {
        if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null && !runSelectRangeAction(SelectRangeAction.CUT)) return false;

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

            // Kept in step with the matrix for later size changes.
            mRangeScale[1] *= -1;
            mRangeMatrix.postScale(1, -1);

            float[] values = new float[9];
            mRangeMatrix.getValues(values);

            // Same span restore as the horizontal flip, on the y axis.
            mRangeMatrix.postTranslate(0, -values[Matrix.MTRANS_Y] + bkValues[Matrix.MTRANS_Y]
                    - (mPaintTool == Defines.PaintTool.SHAPE ? mShape.getPathHeight() : mImageBitmap.getHeight()) * mRangeScale[1]);

            if (mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation) mRangeMatrix.postRotate(-mRangeCreatedCanvasRotate);
        }

        invalidate();

        return true;
    }

    public void fullScreen() {
        // Resets pan, rotation and zoom to fit the canvas in the view.
        initCanvasMatrix();
        invalidate();
    }

    /**
     * プレビュー画像取得
     */
    public Bitmap getPreviewBitmap() {
        // ビットマップ取得
        float max = Math.min(mViewWidth * 0.5F, mViewHeight * 0.5F);
        float adjustScaleX = max / mCanvasWidth;
        float adjustScaleY = max / mCanvasHeight;
        adjustScaleX = adjustScaleX > 1 ? 1 : adjustScaleX;
        adjustScaleY = adjustScaleY > 1 ? 1 : adjustScaleY;
        Matrix matrix = new Matrix();
        float adjustScale = Math.min(adjustScaleX, adjustScaleY);
        matrix.postScale(adjustScale, adjustScale);
        Bitmap bitmap = Bitmap.createBitmap((int) (mCanvasWidth * adjustScale),
                (int) (mCanvasHeight * adjustScale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Visible layers are blended with their own settings, as on screen.
        for (int ii = 0; ii < mLayerList.size(); ii++) {
            final HashMap<String, Object> layer = mLayerList.get(ii);
            boolean isLayerVisible = (boolean) layer.get("KEY_LAYER_VISIBILITY");
            if (isLayerVisible) {
                int layerAlpha = (int) layer.get("KEY_LAYER_TRANSPARENCY");
                int layerSaturation = (int) layer.get("KEY_LAYER_SATURATION");
                String blendMode = (String) layer.get("KEY_LAYER_BLEND_MODE");
                Paint paint = Utils.getBitmapPaint(layerAlpha, layerSaturation);
                Utils.setPaintBlendMode(paint, blendMode);
                canvas.drawBitmap((Bitmap) layer.get("KEY_LAYER_BITMAP"), matrix, paint);
            }
        }
        // 背景表示
        if (mIsBackgroundDisplay) {
            // With the background on, the layers are drawn over a background-filled bitmap of the
            // same size.
            Bitmap backBitmap = Bitmap.createBitmap((int) (mCanvasWidth * adjustScale),
                    (int) (mCanvasHeight * adjustScale), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(backBitmap);
            mWkFillPaint.setColor(Defines.CANVAS_BACKGROUND_COLOR[mBackgroundColorIdx]);
            canvas.drawPaint(mWkFillPaint);
            canvas.drawBitmap(bitmap, 0, 0, mBitmapPaint);
            bitmap = backBitmap;
        }
        return bitmap;
    }

    /**
     * 範囲コピー画像取得
     */
    public Bitmap getRangeBitmap() {
        // Returns the extracted image or, for an unextracted selection, a copy made without
        // touching the layer.
        Bitmap bitmap = mImageBitmap;
        if (bitmap == null) {
            runSelectRangeAction(SelectRangeAction.COPY);
            bitmap = mImageBitmap;
            mImageBitmap = null;
        }
        return bitmap;
    }

    /**
     * 範囲の回転マトリクス取得
     */
    public Matrix getRangeRotateMatrix() {
        // 図形の場合は図形の中心で回転
        if (mPaintTool == Defines.PaintTool.SHAPE) {
            // Shapes rotate about the template's center placed through mRangeMatrix.
            float[] before = new float[] { 0, 0 };
            float[] after = new float[] { 0, 0 };

            after[0] = mShape.getPathWidth() * 0.5F;
            after[1] = mShape.getPathHeight() * 0.5F;
            mRangeMatrix.mapPoints(before, after);
            Matrix matrix = new Matrix(mRangeMatrix);
            matrix.postRotate(mRangeRotate, before[0], before[1]);
            return matrix;
        }
        float[] before = { 0, 0 };
        float[] after = { 0, 0 };
        // An unextracted selection uses the selection size, matching the extraction bitmap, e.g.
        // 100 by 50 gives pivot (50, 25).
        if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null) {
            // 画像未取得時は選択範囲で計算
            after[0] = (int) (mSelectRangeArea[2] - (int) mSelectRangeArea[0]) + 1;
            after[1] = (int) (mSelectRangeArea[3] - (int) mSelectRangeArea[1]) + 1;
            after[0] *= 0.5F;
            after[1] *= 0.5F;
        } else {
            // 画像取得後は画像サイズで計算
            after[0] = mImageBitmap.getWidth() * 0.5F;
            after[1] = mImageBitmap.getHeight() * 0.5F;
        }
        // Pivot in canvas pixels; the rotation is added after the range matrix.
        mRangeMatrix.mapPoints(before, after);
        Matrix matrix = new Matrix(mRangeMatrix);
        matrix.postRotate(mRangeRotate, before[0], before[1]);
        return matrix;
    }

    /**
     * 範囲彩度
     */
    public int getRangeSaturation() {
        return mRangeSaturation;
    }

    /**
     * 範囲透明度
     */
    public int getRangeTransparency() {
        return mRangeTransparency;
    }

    /**
     * 保存用ビットマップ取得
     */
    public Bitmap getSaveBitmap() {
        // Full-size blend of visible layers with their settings, on the background when it is
        // shown.
        Bitmap bitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int ii = 0; ii < mLayerList.size(); ii++) {
            final HashMap<String, Object> layer = mLayerList.get(ii);
            boolean isLayerVisible = (boolean) layer.get("KEY_LAYER_VISIBILITY");
            if (isLayerVisible) {
                Bitmap layerBitmap = (Bitmap) layer.get("KEY_LAYER_BITMAP");
                int layerAlpha = (int) layer.get("KEY_LAYER_TRANSPARENCY");
                int layerSaturation = (int) layer.get("KEY_LAYER_SATURATION");
                String blendMode = (String) layer.get("KEY_LAYER_BLEND_MODE");
                Paint paint = Utils.getBitmapPaint(layerAlpha, layerSaturation);
                Utils.setPaintBlendMode(paint, blendMode);
                canvas.drawBitmap(layerBitmap, 0, 0, paint);
            }
        }
        // 背景表示
        if (mIsBackgroundDisplay) {
            Bitmap backBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(backBitmap);
            mWkFillPaint.setColor(Defines.CANVAS_BACKGROUND_COLOR[mBackgroundColorIdx]);
            canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, mWkFillPaint);
            canvas.drawBitmap(bitmap, 0, 0, mBitmapPaint);
            bitmap = backBitmap;
        }
        return bitmap;
    }

    /**
     * 初期化
     */
    public void initialize(int width, int height, ArrayList<HashMap<String, Object>> list,
            int activeLayerId) {
        // Same-size scratch bitmaps are cleared and reused; others are replaced.
        mCanvasWidth = width;
        mCanvasHeight = height;
        // マトリクス初期化
        initCanvasMatrix();
        // テンポラリ ビットマップ
        if (mTempBitmap != null && mTempBitmap.getWidth() == mCanvasWidth
                && mTempBitmap.getHeight() == mCanvasHeight) {
            new Canvas(mTempBitmap).drawPaint(mClearPaint);
        } else {
            if (mTempBitmap != null) {
                mTempBitmap = null;
            }
            mTempBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight,
                    Bitmap.Config.ARGB_8888);
        }
        // 描画用ビットマップ
        if (mDrawBitmap != null && mDrawBitmap.getWidth() == mCanvasWidth
                && mDrawBitmap.getHeight() == mCanvasHeight) {
            new Canvas(mDrawBitmap).drawPaint(mClearPaint);
        } else {
            if (mDrawBitmap != null) {
                mDrawBitmap = null;
            }
            mDrawBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight,
                    Bitmap.Config.ARGB_8888);
        }
        // ペイント用ビットマップ
        if (mPaintBitmap != null && mPaintBitmap.getWidth() == mCanvasWidth
                && mPaintBitmap.getHeight() == mCanvasHeight) {
            new Canvas(mPaintBitmap).drawPaint(mClearPaint);
        } else {
            if (mPaintBitmap != null) {
                mPaintBitmap = null;
            }
            mPaintBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight,
                    Bitmap.Config.ARGB_8888);
        }
        // パス用ビットマップ (アルファチャンネルのみ)
        mPathBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.ALPHA_8);
        mLayerList = list;
        mActiveLayerId = activeLayerId;
        // Forced rebuild since the layer list is new; changeActiveLayer then points mCanvas at the
        // active layer.
        checkDrawBitmap(true);
        changeActiveLayer(mActiveLayerId);
        invalidate();
    }

    /**
     * クリップボードの内容有無判定
     */
    public boolean isClipboard() {
        // Only the current tool's clipboard counts.
        boolean isClipboard = false;
        if (mPaintTool == Defines.PaintTool.SELECT) {
            isClipboard = (mRangeClipboard != null);
        } else if (mPaintTool == Defines.PaintTool.SHAPE) {
            isClipboard = (mShapeClipboard != null);
        } else if (mPaintTool == Defines.PaintTool.TEXT) {
            isClipboard = (mTextClipboard != null);
        }
        return isClipboard;
    }

    /**
     * 色付けモードか?
     */
    public boolean isColorizeMode() {
        return mIsColorizeMode;
    }

    /**
     * 用紙移動モードか?
     */
    public boolean isPaperMoveMode() {
        return mIsPaperMoveMode;
    }

    /**
     * 状態復元処理
     */
    public void loadInstanceObjects(Object[] objects, ArrayList<HashMap<String, Object>> list,
            int activeLayerId) {
        // キャンバス サイズ復元
        mCanvasWidth = (int) objects[0];
        // Indexes match saveInstanceObjects: size, four bitmaps, then the three clipboards.
        mCanvasHeight = (int) objects[1];
        // マトリクス初期化
        initCanvasMatrix();
        // ビットマップ復元
        mTempBitmap = (Bitmap) objects[2];
        mDrawBitmap = (Bitmap) objects[3];
        mPaintBitmap = (Bitmap) objects[4];
        mPathBitmap = (Bitmap) objects[5];
        // クリップボード復元
        mRangeClipboard = (HashMap<RangeInfoKey, Object>) objects[6];
        mShapeClipboard = (HashMap<RangeInfoKey, Object>) objects[7];
        mTextClipboard = (HashMap<RangeInfoKey, Object>) objects[8];
        mLayerList = list;
        mActiveLayerId = activeLayerId;
        checkDrawBitmap(true);
        changeActiveLayer(mActiveLayerId);
    }


    /*==============================================================================
     *  onDraw override
     *============================================================================*/
    @Override
    protected void onDraw(Canvas canvas) {
        // Each frame: layers below, active layer with previews, layers above, then grid, eraser
        // cursor, ruler, range controls and cursor.
        super.onDraw(canvas);

        canvas.save();
        //set up view
        Matrix viewMatrix = new Matrix(mMatrix);
        viewMatrix.postScale(mScaleFactor, mScaleFactor);
        canvas.concat(viewMatrix);
        // Clipped to the canvas so nothing draws beyond it.
        canvas.clipRect(0, 0, mCanvasWidth, mCanvasHeight);

        //draw background
        mWkFillPaint.setColor(Defines.CANVAS_BACKGROUND_COLOR[mBackgroundColorIdx]);
        // Solid background or checkerboard when the background is hidden.
        canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, mIsBackgroundDisplay ? mWkFillPaint : mTransparencyBkPaint);

        int activeLayerPos = getLayerIndex(mActiveLayerId);


        //--------------------------------------------------------------
        // draw Layers 0 to activeLayer-1 to off screen
        //--------------------------------------------------------------

        //draw Background off screen
        checkDrawBitmap(false);
        // Layers are blended off-screen in canvas pixels and drawn once through viewMatrix.
        mDrawCanvas.setBitmap(mDrawBitmap);
        mDrawCanvas.drawPaint(mClearPaint);
        // Uses the below summary when valid; otherwise each visible lower layer with its settings.
        if (mIsSummaryBackBitmap && mSummaryBackBitmap != null) {
            mDrawCanvas.drawBitmap(mSummaryBackBitmap, 0, 0, mBitmapPaint);
        } else {
            for (int i = 0; i < activeLayerPos; i++) {
                HashMap<String, Object> layer = mLayerList.get(i);
                Bitmap bitmap = (Bitmap) layer.get("KEY_LAYER_BITMAP");
                Paint bitmapPaint = Utils.getBitmapPaint((int) layer.get("KEY_LAYER_TRANSPARENCY"), (int) layer.get("KEY_LAYER_SATURATION"));
                Utils.setPaintBlendMode(bitmapPaint, (String) layer.get("KEY_LAYER_BLEND_MODE"));
                if ((boolean) layer.get("KEY_LAYER_VISIBILITY")) {
                    mDrawCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
                }
            }
        }


        // draw active layer, transparent and saturation set
        HashMap<String, Object> layer = mLayerList.get(activeLayerPos);
        // The active layer gets its own transparency, saturation and blend mode when the temp
        // bitmap is drawn.
        Bitmap bitmap = (Bitmap) layer.get("KEY_LAYER_BITMAP");
        Paint bitmapPaint = Utils.getBitmapPaint((int) layer.get("KEY_LAYER_TRANSPARENCY"), (int) layer.get("KEY_LAYER_SATURATION"));
        Utils.setPaintBlendMode(bitmapPaint, (String) layer.get("KEY_LAYER_BLEND_MODE"));
        boolean isProtectTransparency = (boolean) layer.get("KEY_LAYER_PROTECT_TRANSPARENCY");
        if ((boolean) layer.get("KEY_LAYER_VISIBILITY")) {

            //------------------------------------
            // ブラシ・ツール
            //------------------------------------
            mTempCanvas.setBitmap(mTempBitmap);
            // The temp holds the active layer plus previews, so previews take the layer's settings
            // too.
            mTempCanvas.drawPaint(mClearPaint);
            mTempCanvas.drawBitmap(bitmap, 0, 0, mBitmapPaint);
            // Brush preview only after the stroke has passed the tolerance.
            if ((mPaintTool == Defines.PaintTool.BRUSH) && mIsDrawing && mPaints != null) {
                if (mBrush.isCustomDrawBrush()) {
                    if (mPathBitmap != null) {
                        //仮のペイント（レイヤー・ブレンドなし、該当レイヤーに被せる形で表示）
                        for (Paint p : mPaints) {
                            if (!isProtectTransparency) {
                                mTempCanvas.drawBitmap(mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap, 0, 0, p);
                            } else {
                                mProtectPaint.set(p);
                                Utils.setPaintProtectTransparency(mProtectPaint);
                                mTempCanvas.drawBitmap(mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap, 0, 0, mProtectPaint);
                            }
                        }
                    }
                } else if (mPath != null && !mPath.isEmpty()) {
                    mTempCanvas.save(); //Tempのmatrixは常にイメージデータと合わせる（サイズ・回転）
                    // Preview paths are in scaled units, like the committed ones.
                    mTempCanvas.setMatrix(mInvertMatrix);
                    if (mBrush.isIndirectPaint()) {
                        Canvas c = new Canvas(mPaintBitmap);
                        c.drawPaint(mClearPaint);
                        for (Paint p : mPaints) {
                            c.drawPath(mPath, p); //draw path bitmap
                        }
                        if (!isProtectTransparency) {
                            mTempCanvas.drawBitmap(mPaintBitmap, 0, 0, mBitmapPaint);
                        } else {
                            mProtectPaint.set(mBitmapPaint);
                            Utils.setPaintProtectTransparency(mProtectPaint);
                            mTempCanvas.drawBitmap(mPaintBitmap, 0, 0, mProtectPaint);
                        }
                        c.drawPaint(mClearPaint);
                    }
                    else {
                        for (Paint p : mPaints) {
                            if (!isProtectTransparency) {
                                mTempCanvas.drawPath(mPath, p);
                            } else {
                                mProtectPaint.set(p);
                                Utils.setPaintProtectTransparency(mProtectPaint);
                                mTempCanvas.drawPath(mPath, mProtectPaint);
                            }
                        }
                    }
                    mTempCanvas.restore();
                }
            }


            //------------------------------------
            // フィル・ツール（本番用）
            //------------------------------------
            if (mPaintTool == Defines.PaintTool.FILL && mFillBitmap != null) {
                // Shaped fill preview.
                if (!isProtectTransparency) {
                    mTempCanvas.drawBitmap(mFillBitmap, 0, 0, mBitmapPaint);
                } else {
                    mProtectPaint.set(mBitmapPaint);
                    Utils.setPaintProtectTransparency(mProtectPaint);
                    mTempCanvas.drawBitmap(mFillBitmap, 0, 0, mProtectPaint);
                }
            }


            //------------------------------------
            // 図形ツール（本番用）
            //------------------------------------
            if (mPaintTool == Defines.PaintTool.SHAPE) {
                // Edited shape drawn as commit would draw it.
                if (mRangeStatus == RangeStatus.EDIT) {

                    //Pathを変形、回転させる---------------------------------------
                    mPath.set(mShapePath); //選択範囲内のオリジナルPath作成
                    if (!mShape.isStraight()) {
                        Matrix m = new Matrix();
                        if (mPolyMatrix != null) {
                            m.setConcat(getRangeRotateMatrix(), mPolyMatrix);
                        }
                        else {
                            m = getRangeRotateMatrix();
                        }
                        mPath.transform(m);
                    }

                    Paint p = new Paint(mShape.getPaint());
                    if (!isProtectTransparency) {
                        mTempCanvas.drawPath(mPath, p);
                    } else {
                        mProtectPaint.set(p);
                        Utils.setPaintProtectTransparency(mProtectPaint);
                        mTempCanvas.drawPath(mPath, mProtectPaint);
                    }

                } else if (mRangeStatus == RangeStatus.PATH_DRAW) {
                    /*----------------------------------------------------
                     * 作成中の表示
                     *---------------------------------------------------*/
                    if (!mShapePath.isEmpty()) {

                        mPath.set(mShapePath);
                        if (!mShape.isStraight()) {
                            Matrix m = getRangeRotateMatrix();
                            mPath.transform(m);
                        }
                        Paint p = new Paint(mShape.getPaint());
                        if (!isProtectTransparency) {
                            mTempCanvas.drawPath(mPath, p);
                        } else {
                            mProtectPaint.set(p);
                            Utils.setPaintProtectTransparency(mProtectPaint);
                            mTempCanvas.drawPath(mPath, mProtectPaint);
                        }
                    }
                }
            }

            //------------------------------------
            // テキスト・ツール（本番用）
            //------------------------------------
            if (mPaintTool == Defines.PaintTool.TEXT && mRangeStatus == RangeStatus.EDIT) {
                // Text being edited.
                Matrix m = new Matrix();
                if (mPolyMatrix != null) {
                    m.setConcat(getRangeRotateMatrix(), mPolyMatrix);
                }
                else {
                    m = getRangeRotateMatrix();
                }
                if (mImageBitmap != null) {
                    if (!isProtectTransparency) {
                        mTempCanvas.drawBitmap(mImageBitmap, m, mBitmapPaint);
                    } else {
                        mProtectPaint.set(mBitmapPaint);
                        Utils.setPaintProtectTransparency(mProtectPaint);
                        mTempCanvas.drawBitmap(mImageBitmap, m, mProtectPaint);
                    }
                }
            }

            //------------------------------------
            // 消しゴム・ツール（本番用）
            //------------------------------------
            if (mPaintTool == Defines.PaintTool.ERASE && mIsDrawing && mPaints != null) {
                // Eraser preview removes pixels from the temp copy only.
                if (mPath != null && !mPath.isEmpty()) {
                    mTempCanvas.save(); //Tempのmatrixは常にイメージデータと合わせる（サイズ・回転）
                    mTempCanvas.setMatrix(mInvertMatrix);
                    for (Paint p : mPaints) {
                        mTempCanvas.drawPath(mPath, p);
                    }
                    mTempCanvas.restore();
                }
            }


            //------------------------------------
            // 画像OPEN・範囲選択ツール（本番用）
            //------------------------------------
            if ((mPaintTool == Defines.PaintTool.IMAGE || mPaintTool == Defines.PaintTool.SELECT) &&
                    mRangeStatus == RangeStatus.EDIT && mImageBitmap != null) {
                // Edited image or extracted selection, with range saturation and transparency.
                Matrix m = new Matrix();
                if (mPolyMatrix != null) {
                    m.setConcat(getRangeRotateMatrix(), mPolyMatrix);
                }
                else {
                    m = getRangeRotateMatrix();
                }
                mTempCanvas.save(); //Tempのmatrixは常にイメージデータと合わせる（サイズ・回転）
                mTempCanvas.setMatrix(m);
                Paint bitmapPaintTempPaste = Utils.getBitmapPaint(mRangeTransparency, mRangeSaturation);
                if (!isProtectTransparency) {
                    mTempCanvas.drawBitmap(mImageBitmap, 0, 0, bitmapPaintTempPaste);
                } else {
                    mProtectPaint.set(bitmapPaintTempPaste);
                    Utils.setPaintProtectTransparency(mProtectPaint);
                    mTempCanvas.drawBitmap(mImageBitmap, 0, 0, mProtectPaint);
                }
                mTempCanvas.restore();
            }//if
            // Active layer and previews blended onto the off-screen result.
            mDrawCanvas.drawBitmap(mTempBitmap, 0, 0, bitmapPaint);
        }//if visible

        //draw foreground off screen
        if (mIsSummaryFrontBitmap && mSummaryFrontBitmap != null) {
            // Uses the front summary when valid; otherwise each visible upper layer.
            mDrawCanvas.drawBitmap(mSummaryFrontBitmap, 0, 0, mBitmapPaint);
        } else {
            for (int i = activeLayerPos + 1; i < mLayerList.size(); i++) {
                HashMap<String, Object> upperLayer = mLayerList.get(i);
                Bitmap upperBitmap = (Bitmap) upperLayer.get("KEY_LAYER_BITMAP");
                Paint upperBitmapPaint = Utils.getBitmapPaint((int) upperLayer.get("KEY_LAYER_TRANSPARENCY"), (int) upperLayer.get("KEY_LAYER_SATURATION"));
                Utils.setPaintBlendMode(upperBitmapPaint, (String) upperLayer.get("KEY_LAYER_BLEND_MODE"));
                if ((boolean) upperLayer.get("KEY_LAYER_VISIBILITY")) {
                    mDrawCanvas.drawBitmap(upperBitmap, 0, 0, upperBitmapPaint);
                }
            }//for
        }

        // ---------------------------------------------
        // mDrawBitmap（Background OffScreen）を、画面表示
        // ---------------------------------------------
        canvas.drawBitmap(mDrawBitmap, 0, 0, mBitmapPaint);
        // The rest draws in view pixels.
        canvas.restore();


        /*-------------------------------------------
         * グリッド線
         *------------------------------------------*/
        if (mIsGridDisplay) {
            // Grid endpoints go through viewMatrix so lines follow pan, zoom and rotation; they
            // are not clipped.
            mWkStrokePaint.setColor(Defines.GRID_LINE_COLOR[mGridColorIdx]);
            if (mGridWidth > 1) {
                for (int i = 1; i < mGridWidth; i++) {
                    float[] pp1 = {(float) mCanvasWidth / (float) mGridWidth * i, 0};
                    float[] pp2 = {(float) mCanvasWidth / (float) mGridWidth * i, mCanvasHeight};
                    float[] ppOut1 = {0, 0};
                    float[] ppOut2 = {0, 0};
                    viewMatrix.mapPoints(ppOut1, pp1);
                    viewMatrix.mapPoints(ppOut2, pp2);
                    canvas.drawLine(ppOut1[0], ppOut1[1], ppOut2[0], ppOut2[1], mWkStrokePaint);
                }
            }
            if (mGridHeight > 1) {
                for (int i = 1; i < mGridHeight; i++) {
                    float[] pp1 = {0, (float) mCanvasHeight / (float) mGridHeight * i};
                    float[] pp2 = {mCanvasWidth, (float) mCanvasHeight / (float) mGridHeight * i};
                    float[] ppOut1 = {0, 0};
                    float[] ppOut2 = {0, 0};
                    viewMatrix.mapPoints(ppOut1, pp1);
                    viewMatrix.mapPoints(ppOut2, pp2);
                    canvas.drawLine(ppOut1[0], ppOut1[1], ppOut2[0], ppOut2[1], mWkStrokePaint);
                }
            }
        }

        /*---------------------------------------------------
         * Eraseカーソル
         *--------------------------------------------------*/

        if (mIsDrawing && mPaintTool == Defines.PaintTool.ERASE) {
            // Eraser cursor: scaled units to canvas pixels to view pixels.
            float[] pp = {mActiveX, mActiveY};
            float[] ppOut1 = {0, 0};
            float[] ppOut2 = {0, 0};
            mInvertMatrix.mapPoints(ppOut1, pp);
            viewMatrix.mapPoints(ppOut2, ppOut1);
            if (mErase.isShapeErase()) {
                Matrix m = new Matrix();
                m.setScale(mScaleFactor, mScaleFactor);
                m.postTranslate(ppOut2[0], ppOut2[1]); //Translateを有効にする
                mErase.getShapePath().transform(m, mWkPath);
                canvas.drawPath(mWkPath, mRangeLinePaints[2]);
            }
            else {
                // Radius is half the stroke width in dp times density and zoom; the white ring
                // sits 1dp inside the accent ring.
                float radius = mErase.getStrokeWidth() * mDensity * mScaleFactor / 2.0f;
                canvas.drawCircle(ppOut2[0], ppOut2[1], radius - mDensity, mRangeLinePaints[3]);
                canvas.drawCircle(ppOut2[0], ppOut2[1], radius, mRangeLinePaints[2]);
            }
        }


        /*-----------------------------------
         * ルーラー
         *----------------------------------*/
        if (mIsRulerMode && mRulerPaths != null) {
            // Ruler paths and buttons are in ruler-local space; translate and rotate set it up.
            canvas.save();
            canvas.translate(mRulerPos[0], mRulerPos[1]);
            canvas.rotate(mRulerRotate, 0, 0);
            for (Path path : mRulerPaths) {
                canvas.drawPath(path, mRulerPaint);
            }

            //ボタン表示
            mWkStrokePaint.setColor((Defines.CANVAS_BACKGROUND_COLOR[mBackgroundColorIdx] != mRulerPaint.getColor()) ?
                    Defines.CANVAS_BACKGROUND_COLOR[mBackgroundColorIdx] : Defines.CANVAS_BACKGROUND_COLOR[1 - mBackgroundColorIdx]);
            // Ruler buttons are filled with the ruler color; icons use the background color, or
            // the other background when that matches the ruler color.
            mWkFillPaint.setColor(mRulerPaint.getColor());
            for (int i = 0; i < mRulerButtonIcon.length; i++) {
                canvas.drawCircle(mRulerButtonPos[i][0], mRulerButtonPos[i][1], mRangeBtnSize * 0.5f, mWkFillPaint);
                canvas.drawBitmap(mRulerButtonIcon[i],
                        mRulerButtonPos[i][0] - mIconSize * 0.5f, mRulerButtonPos[i][1] - mIconSize * 0.5f, mWkStrokePaint);
                if (mRulerAction == mRulerButtonAction[i]) {
                    canvas.drawCircle(mRulerButtonPos[i][0], mRulerButtonPos[i][1], mRangeBtnSize * 0.5f, mTouchPaint);
                }
            }
            // Crosshair marking the round ruler's center.
            if (mRulerType == Defines.RulerType.ROUND) {
                mWkStrokePaint.setColor(Defines.RULER_COLOR[mRulerColorIdx]);
                canvas.drawLine(-mRulerCenterRadius, 0, mRulerCenterRadius, 0, mWkStrokePaint);
                canvas.drawLine(0, -mRulerCenterRadius, 0, mRulerCenterRadius, mWkStrokePaint);
            }
            canvas.restore();
        }


        /*-----------------------------------
         * 範囲選択画面　表示
         *----------------------------------*/
        if (mPaintTool == Defines.PaintTool.IMAGE || mPaintTool == Defines.PaintTool.SELECT ||
                mPaintTool == Defines.PaintTool.SHAPE || mPaintTool == Defines.PaintTool.TEXT) {
            // A selection being dragged is drawn in view pixels through viewMatrix and
            // mInvertMatrix.
            if ((mPaintTool == Defines.PaintTool.SELECT) && (mRangeStatus == RangeStatus.PATH_DRAW)) {
                /*-----------------------------------
                 * 選択範囲パス表示
                 * @ 画面に対しての相対変形
                 *----------------------------------*/
                mWkPath.reset();
                mWkPath.addPath(mSelectRangePath);
                Matrix m = new Matrix();
                m.setConcat(viewMatrix, mInvertMatrix);
                mWkPath.transform(m);
                canvas.drawPath(mWkPath, mRangeLinePaints[0]);
                canvas.drawPath(mWkPath, mRangeLinePaints[1]);

            } else if (mRangeStatus == RangeStatus.EDIT) {
                // Recomputed every frame because pan, zoom and range edits move handles; touch hit
                // tests use these values.
                calcRangeControlPosition();
                //範囲選択（Shapeはない） 通常Path・変形Path生成
                if (mPaintTool != Defines.PaintTool.SHAPE) {
                    setRangePathView();
                }
            }


            /*-------------------------------------------
             * Control/Select Range, Image
             *------------------------------------------*/
            if (mRangeStatus == RangeStatus.EDIT) {

                // Handle radius is a fifth of the button size; fixed-aspect shapes show only
                // corners.
                float r = mRangeBtnSize * 0.2f;
                int step = ((mPaintTool == Defines.PaintTool.SHAPE) && mShape.isFixAspectRatio()) ? 2 : 1;
                for (int i = 0; i < mRangeControlPoints.length; i += step) {
                    canvas.drawCircle(mRangeControlPoints[i][0] * mScaleFactor, mRangeControlPoints[i][1] * mScaleFactor,
                            r - mDensity, mRangeLinePaints[3]);
                    canvas.drawCircle(mRangeControlPoints[i][0] * mScaleFactor, mRangeControlPoints[i][1] * mScaleFactor,
                            r, mRangeLinePaints[2]);
                    if ((mRangeAction == RangeAction.TRANS) && (mRangeActionPoint == i)) {
                        canvas.drawCircle(mRangeControlPoints[i][0] * mScaleFactor, mRangeControlPoints[i][1] * mScaleFactor,
                                r, mTouchPaint);
                    }
                }
                if (mRangeButtonPos != null) {
                    mWkStrokePaint.setColor(mColorAccept);
                    mWkFillPaint.setColor(getResources().getColor(R.color.white));
                    for (int i = 0; i < mRangeButtonIcon.length; i++) {
                        // The size button is hidden while snapping is on.
                        if ((mRangeButtonAction[i] == RangeAction.SIZE) && (mXYInterval > 0)) {
                            continue;
                        }
                        canvas.drawCircle(mRangeButtonPos[i][0] * mScaleFactor, mRangeButtonPos[i][1] * mScaleFactor,
                                mRangeBtnSize * 0.5f, mWkFillPaint);
                        canvas.drawCircle(mRangeButtonPos[i][0] * mScaleFactor, mRangeButtonPos[i][1] * mScaleFactor,
                                mRangeBtnSize * 0.5f, mWkStrokePaint);
                        canvas.save();
                        canvas.translate(mRangeButtonPos[i][0] * mScaleFactor - mRangeButtonIcon[i].getWidth() * 0.5f,
                                mRangeButtonPos[i][1] * mScaleFactor - mRangeButtonIcon[i].getHeight() * 0.5f);
                        // The size icon turns with the range so its arrow follows the box.
                        if (mRangeButtonAction[i] == RangeAction.SIZE) {
                            canvas.save();
                            canvas.rotate(mRangeRotate + getPaperRotate() -
                                            ((mPaintTool == Defines.PaintTool.SELECT) ? mRangeCreatedCanvasRotate : 0),
                                    mRangeButtonIcon[i].getWidth() * 0.5f, mRangeButtonIcon[i].getHeight() * 0.5f);  //画像の中心で回転
                            canvas.drawBitmap(mRangeButtonIcon[i], 0, 0, mWkStrokePaint);
                            canvas.restore();
                        } else {
                            canvas.drawBitmap(mRangeButtonIcon[i], 0, 0, mWkStrokePaint);
                        }
                        canvas.restore();
                    }
                    // ボタンタッチ表示
                    for (int i = 0; i < mRangeButtonAction.length; i++) {
                        // Highlights the pressed button.
                        if ((mRangeAction != null) && (mRangeAction == mRangeButtonAction[i])) {
                            canvas.drawCircle(mRangeButtonPos[i][0] * mScaleFactor, mRangeButtonPos[i][1] * mScaleFactor,
                                    mRangeBtnSize * 0.5f, mTouchPaint);
                            break;
                        }
                    }
                }
            }//if (mRangeStatus
        }//if


        /*---------------------------------------------------
         * カーソル
         *--------------------------------------------------*/
        if (mIsCursorMode &&
                (mRangeStatus == RangeStatus.NONE || mRangeStatus == RangeStatus.PATH_DRAW || mIsColorizeMode)) {
            // Cursor shown only when no range is being edited, or during colorize.
            final float cp1 = mCursorPos[0][0];
            final float cp2 = mCursorPos[0][1];
            final float cs = mCursorSize * 0.5f;
            mWkStrokePaint.setColor(Defines.CURSOR_LINE_COLOR[mCursorColorIdx]);

            // NORMAL draws a small cross; other types draw lines across the whole view.
            if (mCursorType == Defines.CursorType.NORMAL) {
                canvas.drawLine(cp1 - cs, cp2, cp1 + cs, cp2, mWkStrokePaint);
                canvas.drawLine(cp1, cp2 - cs, cp1, cp2 + cs, mWkStrokePaint);
            }
            else {
                canvas.drawLine(0, cp2, mViewWidth, cp2, mWkStrokePaint);
                canvas.drawLine(cp1, 0, cp1, mViewHeight, mWkStrokePaint);
            }

            final float cp12 = mCursorPos[1][0];
            final float cp22 = mCursorPos[1][1];
            final float cs2 = mCursorBtnSize * 0.5f;
            mWkFillPaint.setColor(getResources().getColor(R.color.white));
            canvas.drawCircle(cp12, cp22, cs2, mWkFillPaint);
            // White cursor lines would vanish on the white button, so its outline switches to
            // black.
            if (mWkStrokePaint.getColor() == getResources().getColor(R.color.white)) {
                mWkStrokePaint.setColor(getResources().getColor(R.color.black));
            }
            canvas.drawCircle(cp12, cp22, cs2, mWkStrokePaint);
            canvas.save();
            canvas.translate(cp12 - mCursorIcon.getWidth() * 0.5f, cp22 - mCursorIcon.getHeight() * 0.5f);
            canvas.drawBitmap(mCursorIcon, 0, 0, mWkStrokePaint);
            canvas.restore();

            if (mIsCursorOn) {
                canvas.drawCircle(cp12, cp22, cs2, mTouchPaint);
            }
        }
    }//onDraw

    /**
     * サイズ変更
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * タッチイベント
     *
     * @return true:イベント消費
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event; ScaleListener acts only in PAPER and RANGE modes.
        mScaleDetector.onTouchEvent(event);
        float[] points = {event.getX(), event.getY()};
        int layer_index = getLayerIndex(mActiveLayerId);
        // The lock state is read on every event, so it changes take effect mid-gesture.
        boolean lock_layer_active = (Boolean)mLayerList.get(layer_index).get("KEY_LAYER_LOCK");

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mEventListener.onCanvasTouchStart();

                // 用紙移動モード
                if(mIsPaperMoveMode) {
                    // Paper-move mode pans without the start event.
                    mTouchMode = TouchMode.PAPER;
                    startPaperMove(event, false);
                    break;
                }

                // 描画モード
                if(mTouchMode == TouchMode.DRAW) {
                    // Refreshed here; every handler until the next press maps through it.
                    mInvertMatrix = new Matrix();
                    mMatrix.invert(mInvertMatrix);

                    // カーソルモード
                    if(mIsCursorMode) {
                        // Records whether the press landed on the cursor button.
                        checkCursorTouch(points);
                    }

                    if(!mIsColorizeMode) {
                        if (mRangeStatus == RangeStatus.EDIT) {
                            // Range buttons and handles take priority over the ruler.
                            checkRangeAction(points);
                        }

                        // 定規モード
                        if (mIsRulerMode
                                && (mRangeStatus != RangeStatus.EDIT || mRangeAction == RangeAction.NONE)) {
                            // Ruler handling only when no range action was hit.
                            checkRulerAction(points, (mIsCursorMode && mIsCursorOn ? mCursorPos[0] : points));
                        }
                    }

                    // カラーリズ・定規描画以外
                    if(mIsColorizeMode
                            || (mRangeStatus == RangeStatus.NONE
                                    && (mRulerAction == RulerAction.NONE || mRulerAction == RulerAction.PAINT))) {
                        // カーソルモード(非表示中)
                        if(mIsCursorMode && !mIsCursorOn) {
                            // In cursor mode a press off the cursor button does nothing.
                            break;
                        }
                        // カーソルモード(表示中)
                        else if(mIsCursorMode) {
                            // Tools act at the cursor point, not under the finger.
                            points[0] = mCursorPos[0][0];
                            points[1] = mCursorPos[0][1];
                        }

                        // カラーリズ
                        if(mIsColorizeMode) {
                            saveTouchStartPosition(points);
                        }
                        // レイヤーロック
                        else if(lock_layer_active
                                && mPaintTool != Defines.PaintTool.SELECT
                                && mPaintTool != Defines.PaintTool.SHAPE
                                && mPaintTool != Defines.PaintTool.TEXT) {
                            // Locked layers store the press so a later move can raise the alert
                            // once.
                            mIsRequestedLockLayerEditAlert = false;
                            mPreX = getXYIntervalPos(points[0], true);
                            mPreY = getXYIntervalPos(points[1], true);
                        }
                        // 描画ツール
                        else {
                            // 定規モード
                            if(mRulerAction == RulerAction.PAINT) {
                                // Snaps the press onto the ruler line.
                                points = getRulerDrawPosition(points);
                            }

                            if(mPaintTool == Defines.PaintTool.BRUSH
                                    || (mPaintTool == Defines.PaintTool.FILL
                                            && mFill.getFillType() != Defines.PaintFillType.NORMAL)
                                    || mPaintTool == Defines.PaintTool.ERASE) {
                                startPathPaint(points, event);
                            }
                            // 図形描画
                            else if(mPaintTool == Defines.PaintTool.SHAPE) {
                                startShapeCreate(points);
                            }
                            // 文字入力・塗りつぶし
                            else if(mPaintTool == Defines.PaintTool.FILL
                                    || mPaintTool == Defines.PaintTool.TEXT) {
                                // Fill and text wait for the lift; this only records the press.
                                saveTouchStartPosition(points);
                            }
                            // 範囲選択描画時
                            else if(mPaintTool == Defines.PaintTool.SELECT) {
                                startRangeSelect(points);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 描画モード
                if(mTouchMode == TouchMode.DRAW) {
                    // 定規操作
                    if(mRulerAction != RulerAction.NONE && mRulerAction != RulerAction.PAINT) {
                        // Ruler drags take precedence over tools.
                        runRulerAction(points);
                    }
                    else {
                        // カーソルモード
                        if (mIsCursorMode) {
                            // Cursor moves before tools use its position.
                            moveCursor(points);
                        }

                        // カラーリズ以外
                        if (!mIsColorizeMode) {
                            if(mRangeStatus == RangeStatus.EDIT) {
                                if(mRangeAction != RangeAction.NONE) {
                                    // Range edits only when the press hit a button, handle or
                                    // body.
                                    runRangeAction(points);
                                }
                            }
                            // カーソルモード(非表示中)以外
                            else if (!mIsCursorMode || mIsCursorOn) {
                                // カーソルモード(表示中)
                                if (mIsCursorMode) {
                                    // Tools act at the cursor point.
                                    points[0] = mCursorPos[0][0];
                                    points[1] = mCursorPos[0][1];
                                }

                                // 定規モード
                                if(mRulerAction == RulerAction.PAINT) {
                                    // Snaps each move onto the chosen ruler line.
                                    points = getRulerDrawPosition(points);
                                }

                                // レイヤーロック
                                if (lock_layer_active
                                        && mPaintTool != Defines.PaintTool.SELECT
                                        && mPaintTool != Defines.PaintTool.SHAPE
                                        && mPaintTool != Defines.PaintTool.TEXT) {
                                    if (!mIsRequestedLockLayerEditAlert) {
                                        // Alerts once after the finger moves past the tolerance.
                                        float x = getXYIntervalPos(points[0], true);
                                        float y = getXYIntervalPos(points[1], true);
                                        float dx = Math.abs(x - mPreX);
                                        float dy = Math.abs(y - mPreY);
                                        // 一定距離以上移動した場合
                                        if (dx >= mTouchTolerance / mScaleFactor
                                                || dy >= mTouchTolerance / mScaleFactor) {
                                            // イベント通知
                                            mEventListener.onLockLayerEditAlertRequest();
                                            mIsRequestedLockLayerEditAlert = true;
                                        }
                                    }
                                }
                                // 線画モード
                                else {
                                    if (mPaintTool == Defines.PaintTool.BRUSH
                                            || (mPaintTool == Defines.PaintTool.FILL
                                            && mFill.getFillType() != Defines.PaintFillType.NORMAL)
                                            || mPaintTool == Defines.PaintTool.ERASE) {
                                        // Brush, eraser and shaped fill strokes.
                                        movePathPaint(points, event);
                                    }
                                    // 図形描画時
                                    else if (mPaintTool == Defines.PaintTool.SHAPE) {
                                        moveShapeCreate(points);
                                    }
                                    // 範囲選択描画時
                                    else if (mPaintTool == Defines.PaintTool.SELECT) {
                                        moveRangeSelect(points);
                                    }
                                }
                            }
                        }
                    }

                    // イベント通知
                    mEventListener.onCanvasTouchMove(new float[]{points[1]});
                }
                // 用紙・範囲選択移動モード
                else {
                    if (mTouchMode == TouchMode.PAPER) {
                        // Pans and rotates the paper; zoom comes through ScaleListener.
                        movePaper(event);
                    }
                    else if (mTouchMode == TouchMode.RANGE ){
                        moveRange(event);
                    }

                    // イベント通知
                    int size = event.getPointerCount();
                    // Sends every pointer's y in view pixels.
                    float[] y = new float[size];
                    for(int i = 0; i < size; i++) {
                        y[i] = event.getY(i);
                    }
                    mEventListener.onCanvasTouchMove(y);
                }
                // Every move triggers a redraw.
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 範囲編集中の移動は範囲移動モードに遷移する
                if(mRangeStatus == RangeStatus.EDIT
                        && mRangeAction == RangeAction.MOVE
                        && (mPaintTool != Defines.PaintTool.SHAPE || !mShape.isStraight())) {
                    // A second finger while dragging inside a range starts a two-finger move;
                    // straight lines are excluded.
                    mTouchMode = TouchMode.RANGE;
                    startRangeMove(event);
                    break;
                }
                // 描画開始直後に指が増えた場合は描画を取り消し、用紙移動モードに遷移する
                if(mIsDrawing && (System.currentTimeMillis() - mDrawingStartTime) < 1000) {
                    // A stroke under one second old is dropped so a two-finger pan leaves no mark;
                    // older strokes keep drawing and no paper move starts.
                    mIsDrawing = false;
                }
                if(!mIsDrawing) {
                    mTouchMode = TouchMode.PAPER;
                    // Starts a paper move with the start event.
                    startPaperMove(event, true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 用紙移動モード
                if(mTouchMode == TouchMode.PAPER) {
                    // 用紙移動終了処理
                    endPaperMove();
                    // NONE blocks drawing with the remaining finger until ACTION_UP restores DRAW.
                    mTouchMode = TouchMode.NONE;
                    break;
                }
                // 範囲移動モード
                else if(mTouchMode == TouchMode.RANGE) {
                    // 範囲移動終了処理
                    endRangeMove();
                    // Back to DRAW with the remaining finger moving the range.
                    mTouchMode = TouchMode.DRAW;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Sent before the tool handling.
                mEventListener.onCanvasTouchEnd();

                // 描画モード
                if (mTouchMode == TouchMode.DRAW) {
                    // 定規操作終了
                    if(mRulerAction != RulerAction.NONE && mRulerAction != RulerAction.PAINT) {
                        // Ends a ruler drag.
                        endRulerAction();
                    }
                    // 範囲選択時
                    else if (!mIsColorizeMode && mRangeStatus == RangeStatus.EDIT) {
                        if (mRangeAction != RangeAction.NONE) {
                            // Ends a range action; a tap on delete erases the range.
                            endRangeAction(points);
                        }
                    }
                    // カーソルモード(非表示中)以外
                    else if (!mIsCursorMode || mIsCursorOn) {
                        // カーソルモード時
                        if (mIsCursorMode) {
                            points[0] = mCursorPos[0][0];
                            points[1] = mCursorPos[0][1];
                            // The cursor button is released with the finger.
                            mIsCursorOn = false;
                        }

                        // カラーリズ
                        if(mIsColorizeMode) {
                            // Eyedropper pick at the lift point.
                            getColorFromCanvas(points);
                        }
                        // 描画ツール
                        else {
                            // 定規モード
                            if(mRulerAction == RulerAction.PAINT) {
                                points = getRulerDrawPosition(points);
                                // The ruler stroke ends here; the next press tests again.
                                mRulerAction = RulerAction.NONE;
                            }

                            // レイヤーロック時は描画しない
                            if(!lock_layer_active
                                    || mPaintTool == Defines.PaintTool.SELECT
                                    || mPaintTool == Defines.PaintTool.SHAPE
                                    || mPaintTool == Defines.PaintTool.TEXT) {
                                // 線画描画時
                                if(mPaintTool == Defines.PaintTool.BRUSH
                                        || (mPaintTool == Defines.PaintTool.FILL
                                                && mFill.getFillType() != Defines.PaintFillType.NORMAL)
                                        || mPaintTool == Defines.PaintTool.ERASE) {
                                    // Commits the stroke.
                                    endPathPaint(event);
                                }
                                // 図形描画時
                                else if(mPaintTool == Defines.PaintTool.SHAPE) {
                                    endShapeCreate();
                                }
                                // 文字描画時
                                else if(mPaintTool == Defines.PaintTool.TEXT) {
                                    // Text is created where the finger lifts.
                                    createTextImage(points);
                                }
                                // 塗りつぶし描画時
                                else if (mPaintTool == Defines.PaintTool.FILL) {
                                    // Flood fill at the lift point.
                                    callPaintOver(points);
                                }
                                // 範囲選択描画時
                                else if(mPaintTool == Defines.PaintTool.SELECT) {
                                    endRangeSelect(points);
                                }
                            }
                        }
                    }
                }
                // 用紙・範囲移動モード時
                else {
                    // Leaving a paper or range gesture returns to DRAW.
                    mTouchMode = TouchMode.DRAW;
                }
                invalidate();
                break;
        }
        // Consumes all events.
        return true;
    }

    /**
     * 塗りつぶしを描画する
     */
    public void paintOverDraw() {
        try {
            // 塗りつぶし範囲のビットマップ作成
            Bitmap fill_area = Bitmap.createBitmap(mFillArea[2] - mFillArea[0] + 1, mFillArea[3] - mFillArea[1] + 1,
                    (!mFill.isDirectPaint() ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888));
            // Crops the fill mask to its bounds, e.g. left 10 and right 59 give 50 pixels.
            Canvas canvas = new Canvas(fill_area);
            canvas.drawBitmap(mFillAreaBitmap, -mFillArea[0], -mFillArea[1], mBitmapPaint);
            // The fill tool paints the mask onto the active layer at the bounds' top-left.
            mFill.fillBitmap(mCanvas, mPaintBitmap, fill_area, mFillArea[0], mFillArea[1], BaseFill.DrawMode.CANVAS);
        }
        catch (Exception e) {
            // 塗りつぶしに失敗した場合もそのまま終了処理を行う
        }
        finally {
            // The mask is dropped even on failure.
            if(mFillAreaBitmap != null) {
                mFillAreaBitmap = null;
            }
        }

        // Allows the next fill request.
        mIsPaintOverRunning = false;
        invalidate();

        mEventListener.onCanvasPainted(mActiveLayerId);
    }

    /**
     * 範囲選択状態時にカットコピーしたものを貼り付ける
     *
     * @return true:処理実行、false:実行なし
     */
    public boolean pasteRangeEdit() {
        boolean run = false;
        // An existing range is committed first, without reset; a locked layer stops the paste.
        if(mRangeStatus == RangeStatus.EDIT
                && !commitRangeEdit(false)) {
            return false;
        }
        // 範囲選択（キャンバス切り抜き画像）
        if(mPaintTool == Defines.PaintTool.SELECT
                && mRangeClipboard != null) {
            // Copies so the clipboard can be pasted again.
            mImageBitmap = Bitmap.createBitmap((Bitmap)mRangeClipboard.get(RangeInfoKey.IMAGE));
            mRangePoints = copyArray((float[][]) mRangeClipboard.get(RangeInfoKey.RANGE_POINTS));
            mRangeScale = ((float[])mRangeClipboard.get(RangeInfoKey.RANGE_SCALE)).clone();
            mRangeMatrix = new Matrix((Matrix)mRangeClipboard.get(RangeInfoKey.RANGE_MATRIX));
            mRangeRotate = (Integer)mRangeClipboard.get(RangeInfoKey.RANGE_ROTATE);
            float[] points = (float[])mRangeClipboard.get(RangeInfoKey.POLY_POINTS);
            mPolyPoints = (points != null ? points.clone() : null);
            Matrix matrix = (Matrix)mRangeClipboard.get(RangeInfoKey.POLY_MATRIX);
            mPolyMatrix = (matrix != null ? new Matrix(matrix) : null);
            mRangeCreatedCanvasRotate = (Integer)mRangeClipboard.get(RangeInfoKey.CANVAS_ROTATE);
            mRangeSaturation = (Integer)mRangeClipboard.get(RangeInfoKey.RANGE_SATURATION);
            mRangeTransparency = (Integer)mRangeClipboard.get(RangeInfoKey.RANGE_TRANSPARENCY);
            Path path = (Path)mRangeClipboard.get(RangeInfoKey.RANGE_PATH);
            mEditRangePath.reset();
            mEditRangePath.addPath(path);
            run = true;
        }
        // シェイプ
        else if(mPaintTool == Defines.PaintTool.SHAPE
                && mShapeClipboard != null) {
            // Pasting a shape replaces the current template with a clone.
            mShape = (BaseShape) ((BaseShape)mShapeClipboard.get(RangeInfoKey.SHAPE)).clone();
            mRangePoints = copyArray((float[][]) mShapeClipboard.get(RangeInfoKey.RANGE_POINTS));
            Path path = (Path)mShapeClipboard.get(RangeInfoKey.SHAPE_PATH);
            mShapePath.reset();
            mShapePath.addPath(path);
            // Straight lines carry only endpoints and path.
            if(!mShape.isStraight()) {
                mRangeScale = ((float[]) mShapeClipboard.get(RangeInfoKey.RANGE_SCALE)).clone();
                mRangeMatrix = new Matrix((Matrix) mShapeClipboard.get(RangeInfoKey.RANGE_MATRIX));
                mRangeRotate = (Integer) mShapeClipboard.get(RangeInfoKey.RANGE_ROTATE);
                float[] points = (float[]) mShapeClipboard.get(RangeInfoKey.POLY_POINTS);
                mPolyPoints = (points != null ? points.clone() : null);
                Matrix matrix = (Matrix) mShapeClipboard.get(RangeInfoKey.POLY_MATRIX);
                mPolyMatrix = (matrix != null ? new Matrix(matrix) : null);
            }
            run = true;
        }
        // テキスト
        else if(mPaintTool == Defines.PaintTool.TEXT
                && mTextClipboard != null) {
            BaseText text = (BaseText)mTextClipboard.get(RangeInfoKey.TEXT);
            // Text is cloned with its own copy of the colors array.
            mText = (BaseText) text.clone();
            mText.setColors(text.getColors().clone());
            mImageBitmap = Bitmap.createBitmap((Bitmap)mTextClipboard.get(RangeInfoKey.IMAGE));
            mRangePoints = copyArray((float[][]) mTextClipboard.get(RangeInfoKey.RANGE_POINTS));
            mRangeScale = ((float[])mTextClipboard.get(RangeInfoKey.RANGE_SCALE)).clone();
            mRangeMatrix = new Matrix((Matrix)mTextClipboard.get(RangeInfoKey.RANGE_MATRIX));
            mRangeRotate = (Integer)mTextClipboard.get(RangeInfoKey.RANGE_ROTATE);
            float[] points = (float[])mTextClipboard.get(RangeInfoKey.POLY_POINTS);
            mPolyPoints = (points != null ? points.clone() : null);
            Matrix matrix = (Matrix)mTextClipboard.get(RangeInfoKey.POLY_MATRIX);
            mPolyMatrix = (matrix != null ? new Matrix(matrix) : null);
            run = true;
        }

        if(run) {
            // Announces EDIT only when entering it.
            if(mRangeStatus != RangeStatus.EDIT) {
                // 範囲編集状態変更
                mRangeStatus = RangeStatus.EDIT;
                // 貼り付けイベント通知
                mEventListener.onRangeEditStart();
            }
            invalidate();
        }
        return run;
    }

    /**
     * キャンバス更新
     */
    public void refresh() {
        // Rerenders text, or regenerates a shape whose corner rate condition is set, so setting
        // changes show.
        if (mRangeStatus == RangeStatus.EDIT) {
            if (mPaintTool == Defines.PaintTool.TEXT) {
                updateTextImage();
            } else if (mPaintTool == Defines.PaintTool.SHAPE
                    && mShape.getCornerRateCondition() != null) {
                mShapePath = mShape.getShapePath();
            }
        }
        invalidate();
    }

    /**
     * キャンバス完全更新
     */
    public void refreshAll(int layer_id) {
        // Rebinds the active layer and forces a summary rebuild.
        changeActiveLayer(layer_id);
        checkDrawBitmap(true);
        invalidate();
    }

    /**
     * 綾取り変形情報リセット
     */
    public void resetPolyMatrix() {
        // Removes the perspective warp.
        mPolyPoints = null;
        mPolyMatrix = null;
    }

    /**
     * 範囲選択チューン情報リセット
     */
    public void resetRangeTune() {
        // Back to no transparency and full saturation.
        mRangeTransparency = 0;
        mRangeSaturation = 100;

        invalidate();
    }

    public void saveClipboard() {
        // Deep copies so later edits do not change the clipboard; selections need mImageBitmap to
        // be set.
        if (mPaintTool == Defines.PaintTool.SELECT) {
            mRangeClipboard = new HashMap<>();

            mRangeClipboard.put(RangeInfoKey.IMAGE, Bitmap.createBitmap(mImageBitmap));
            mRangeClipboard.put(RangeInfoKey.RANGE_POINTS, copyArray(mRangePoints));
            mRangeClipboard.put(RangeInfoKey.RANGE_SCALE, mRangeScale.clone());
            mRangeClipboard.put(RangeInfoKey.RANGE_MATRIX, new Matrix(mRangeMatrix));
            mRangeClipboard.put(RangeInfoKey.RANGE_ROTATE, mRangeRotate);
            mRangeClipboard.put(RangeInfoKey.POLY_POINTS, mPolyPoints != null ? mPolyPoints.clone() : null);
            mRangeClipboard.put(
                    RangeInfoKey.POLY_MATRIX, (mPolyMatrix != null) ? new Matrix(mPolyMatrix) : null);
            mRangeClipboard.put(RangeInfoKey.CANVAS_ROTATE, mRangeCreatedCanvasRotate);
            mRangeClipboard.put(RangeInfoKey.RANGE_SATURATION, mRangeSaturation);
            mRangeClipboard.put(RangeInfoKey.RANGE_TRANSPARENCY, mRangeTransparency);

            // Outline copied for the pasted selection's overlay.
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

            // Straight lines have no scale or matrices.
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

            // Colors are copied separately from the clone.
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
        // Order is the one loadInstanceObjects reads.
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

        // Disabling rotation keeps only the pan, since mMatrix holds no zoom.
        if (!canCanvasRotation) {
            float[] matrixValues = new float[9];
            mMatrix.getValues(matrixValues);

            mMatrix = new Matrix();
            mMatrix.postTranslate(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y]);
            invalidate();
        }
    }

    public void setDominantHand(boolean isRightHanded) {
        // Recomputes cursor, ruler buttons and the size icon for the new handedness.
        mIsRightHanded = isRightHanded;

        if (mIsCursorMode) {
            calcCursorPosition( true);
        }

        if (mIsRulerMode) {
            calcRulerDrawInfo();
        }

        // サイズ変更用ボタン
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_open_in_full_black_24);
        float rate = mIconSize / icon.getWidth();
        Matrix iconMatrix = new Matrix();
        iconMatrix.setScale(rate, rate);

        if (mIsRightHanded) {
            iconMatrix.postRotate(90, mIconSize * .5F, mIconSize * .5F);
        }

        mDrawCanvas.setBitmap(mSizeIcon);
        mDrawCanvas.drawPaint(mClearPaint);
        mDrawCanvas.drawBitmap(icon, iconMatrix, mBitmapPaint);

        invalidate();
    }

    public void setDrawImage(Bitmap bitmap, boolean isModeChanged) {
        mImageBitmap = bitmap;

        float width = mImageBitmap.getWidth();
        float height = mImageBitmap.getHeight();
        mRangePoints = new float[][]{
                {0, 0}, {width * .5F, 0}, {width, 0}, {width, height * .5F}, {width, height},
                {width * .5F, height}, {0, height}, {0, height * .5F}
        };

        if (isModeChanged) {
            mEditRangePath.reset();
            mEditRangePath.addRect(0, 0, mImageBitmap.getWidth(), mImageBitmap.getHeight(), Path.Direction.CW);
        }

        mRangeMatrix = new Matrix();
        // A new image is shrunk to at most 70 percent of the canvas, snapped.
        float maxWidth = getXYIntervalPos(mCanvasWidth * .7F, false);
        float maxHeight = getXYIntervalPos(mCanvasHeight * .7F, false);

        float scale = 1F;
        // Only new images shrink; when isModeChanged is true the image stays at 1:1 and gets a
        // rectangular outline. E.g. 2000 by 1000 on a 1000 by 1000 canvas gives min(0.35, 0.7) =
        // 0.35.
        if (!isModeChanged) {
            float x = (mImageBitmap.getWidth() > maxWidth) ? maxWidth / mImageBitmap.getWidth() : 1F;
            float y = (mImageBitmap.getHeight() > maxHeight) ? maxHeight / mImageBitmap.getHeight() : 1F;
            scale = Math.min(x, y);

            mRangeMatrix.postScale(scale, scale);
        }

        mRangeScale = new float[]{scale, scale};

        // Centers the image on the canvas, snapped.
        float translateX = mCanvasWidth * .5F - mImageBitmap.getWidth() * scale * .5F;
        translateX = getXYIntervalPos(translateX, false);
        float translateY = mCanvasHeight * .5F - mImageBitmap.getHeight() * scale * .5F;
        translateY = getXYIntervalPos(translateY, false);
        mRangeMatrix.postTranslate(translateX, translateY);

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
        // Stored first; an unextracted selection is then cut out so the adjustment shows on its
        // image, and failure returns false.
        if (mRangeSaturation != saturation) {
            mRangeSaturation = saturation;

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
        // Same as saturation: stored, then a selection is cut out if needed.
        if (mRangeTransparency != transparency) {
            mRangeTransparency = transparency;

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
        // A space is used for empty input so a bitmap can always be made.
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
                // Zoom multiplies mScaleFactor, which is applied after mMatrix, so it scales about
                // the view origin and stays within 0.5 to 100.
                mScaleFactor *= scaleGestureDetector.getScaleFactor();

                // Prevent reduce or increase to a scale that is out of limit.
                mScaleFactor = Math.max(0.5F, Math.min(mScaleFactor, 100F));

                setCanvasScaleInfo();

            } else if (mTouchMode == TouchMode.RANGE) {
                // Range pinch scales both axes about the content center, only when snapping is
                // off.
                if (mXYInterval == 0) {
                    float scale = scaleGestureDetector.getScaleFactor();
                    Matrix matrix = getRangeRotateMatrix();
                    float[] start = new float[] {mRangePoints[1][0], mRangePoints[3][1]};
                    changeRangeScale(mRangeScale[0] * scale, mRangeScale[1] * scale, matrix, start);
                }
            }

            invalidate();
            return true;
        }
    }
}
