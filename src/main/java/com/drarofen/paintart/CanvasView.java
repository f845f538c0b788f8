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

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.erase.BaseErase;
import com.drarofen.paintart.fill.BaseFill;
import com.drarofen.paintart.shape.BaseShape;
import com.drarofen.paintart.text.BaseText;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callbacks go to one listener, which is fixed at construction and can't be replaced.
 */
public class CanvasView extends View {

    //イベントリスナー
    public interface EventListener {
        void onCanvasPainted(int value);

        void onCanvasTouchEnd();

        void onCanvasTouchMove(float[] position);

        void onCanvasTouchStart();

        void onGetCanvasColor(int color);

        void onLockLayerEditAlertRequest();

        void onPaintFillRequest();

        void onPaperMoveEnd();

        void onPaperMoveStart();

        void onRangeDeleted();

        void onRangeEditStart();

        void onRangeRotateEnd();

        void onRangeRotateStart();

        void onRulerRotateEnd();

        void onRulerRotateStart();
    }

    //最大倍率
    private final float MAX_CANVAS_SCALE = 100f;

    //描画ツール
    private Defines.PaintTool mPaintTool = Defines.PaintTool.BRUSH;
    private BaseBrush mBrush;
    private BaseErase mErase;
    private BaseFill mFill;
    private BaseShape mShape;
    private Path mShapePath;
    private HashMap<RangeInfoKey, Object> mShapeClipboard;
    private BaseText mText;
    private HashMap<RangeInfoKey, Object> mTextClipboard;
    private String mTextValue;

    private int mPreActiveLayerId = -1;
    //レイヤーリスト
    private ArrayList<HashMap<String, Object>> mLayerList;
    private ArrayList<HashMap<String, Object>> mPreLayerState;
    private int mActiveLayerId;
    private float mScaleFactor = 1.0f;

    private final EventListener mEventListener;
    private final TextView mTxtScaleInfo;
    private final TextView mTxtRotateInfo;
    private final RangePathView mRangePathView;


    //描画情報
    private final int mViewWidth;
    private final int mViewHeight;
    private int mCanvasWidth;
    private int mCanvasHeight;
    private int mGridWidth;
    private int mGridHeight;
    private int mBackgroundColorIdx;
    private boolean mCanCanvasRotation;
    private boolean mIsRightHanded;
    private boolean mIsDrawing = false;
    private boolean mIsBackgroundDisplay = true;
    private boolean mIsCursorMode = false;
    private boolean mIsColorizeMode = false;

    //タッチ状態
    enum TouchMode {
        DRAW, PAPER, RANGE, NONE
    }

    private boolean mIsPaperMoveMode = false;

    private boolean mIsCursorOn = false;
    private boolean mIsPaintOverRunning = false;
    private boolean mIsGridDisplay = false;
    private boolean mIsPreReset = false;
    private boolean mIsRulerMode = false;
    private boolean mIsRequestedLockLayerEditAlert = false;
    private boolean mIsSummaryBackBitmap = false;
    private boolean mIsSummaryFrontBitmap = false;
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
    enum RangeStatus {
        NONE, PATH_DRAW, EDIT
    }

    ;
    enum RangeAction {
        NONE, MOVE, TRANS, ROTATE, SIZE, MOVE2, DELETE
    }

    private Path mRangePath;
    private RangeStatus mRangeStatus = RangeStatus.NONE;
    private RangeAction mRangeAction = RangeAction.NONE;
    private int mRangeActionPoint;
    private int mSizeButtonPoint;
    private Defines.SelectRangeType mSelectRangeType = Defines.SelectRangeType.RECT;
    private Defines.TransRangeType mTransRangeType = Defines.TransRangeType.SIZE;
    private float[] mRangeScale;
    private float[][] mRangePoints;
    private Bitmap mImageBitmap;
    private float[] mRangeCenterPos;
    private float[][] mRangeControlPoints;
    private float[][] mRangeButtonPos;
    private RangeAction[] mRangeButtonAction;
    private Bitmap[] mRangeButtonIcon;
    private int mRangeRotate;
    private float mTempActionRotate = 0;
    private HashMap<RangeInfoKey, Object> mRangeClipboard;
    private Path mSelectRangePath;
    private Path mEditRangePath;
    private Matrix mRangeMatrix;
    private int mRangeSaturation;
    private int mRangeTransparency;
    private float[] mSelectRangeArea;
    private int mRangeCreatedCanvasRotate;
    private float[] mPolyPoints;
    private Matrix mPolyMatrix;
    private Matrix mInvertMatrix;
    private float[] mRulerPos;
    private int mRulerRotate;
    private Matrix mRulerMatrix;
    private Matrix mRulerInvertMatrix;
    private Defines.RulerType mRulerType = null;

    private float[] mStraightRulerPos;
    private float[] mRoundRulerPos;
    private int mBkStraightRulerRotate;
    private int mBkRoundRulerRotate;
    private float mRulerRoundHeight;
    private float mRulerRoundRadius;
    private float mRulerCenterRadius;

    enum RulerAction {
        NONE, MOVE, MOVE2, ROTATE, SIZE, LESS, PAINT
    }

    ;
    private RulerAction mRulerAction = RulerAction.NONE;
    private int mRulerDrawPathIdx;
    private Path[] mRulerPaths;

    private float[][] mCursorPos;
    private int mCursorBtnPlace;
    private Bitmap[] mRulerButtonIcon;
    private float[][] mRulerButtonPos;
    private RulerAction[] mRulerButtonAction;


    //ボタン位置
    private float[] mTargetPos;

    //Bitmap
    private Bitmap mDrawBitmap;
    private Bitmap mPathBitmap;
    private Bitmap mPaintBitmap;
    private Bitmap mAutoSelectBitmap;
    private Bitmap mAutoEraseBitmap;
    private Bitmap mFillBitmap;
    private Bitmap mFillAreaBitmap;
    private int[] mFillArea;
    private Bitmap mSummaryBackBitmap;
    private Bitmap mSummaryFrontBitmap;
    private Bitmap mActiveBitmap;
    private Bitmap mTempBitmap;

    //Canvas
    private Canvas mCanvas;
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
    private long mDrawingStartTime;

    //Path
    private final Path mPath = new Path();
    private final Path mWkPath;

    //Matrix
    private Matrix mMatrix;
    private Matrix mSelectedCanvasMatrix;

    //PathMeasure
    private final PathMeasure mWkPathMeasure;

    //Paint
    private final Paint mBitmapPaint;
    private final ScaleGestureDetector mScaleDetector;
    private final float mDensity;
    private final float mTouchTolerance;
    private final float mTouchMoveInvalid;
    private int mXYInterval = 0;
    private final Paint mClearPaint;
    private Paint[] mRangeLinePaints;
    private int mColorAccept;
    private final Paint mWkFillPaint;
    private final Paint mWkStrokePaint;
    private final Paint mRulerPaint;
    private final Paint mTransparencyBkPaint;
    private final Paint mTouchPaint;
    private final Paint mProtectPaint;

    //Bitmap
    private final float mCursorSize;
    private final float mCursorBtnSize;
    private final Bitmap mCursorIcon;

    //Canvas
    private final Canvas mDrawCanvas;
    private final Canvas mTempCanvas;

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
        // setQuickScaleEnabled exists only from API 19. Turning it off keeps a double-tap-and-drag
        // from being read as a zoom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mScaleDetector.setQuickScaleEnabled(false);
        }
        mDensity = getResources().getDisplayMetrics().density;
        // Distances are in dp times density. At density 2.0 the tolerance is 2 px and
        // mTouchMoveInvalid is 40 px.
        mTouchTolerance = 1f * mDensity;
        mTouchMoveInvalid = 20f * mDensity;
        mXYInterval = 0;
        mClearPaint = new Paint();
        mClearPaint.setAntiAlias(false);
        mClearPaint.setDither(false);
        mClearPaint.setStyle(Paint.Style.FILL);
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
        mRangeLinePaints[1] = new Paint(mRangeLinePaints[0]);
        mRangeLinePaints[1].setColor(Color.WHITE);
        // This copies paint 0 but in white, with the dash phase shifted by one interval. Drawn
        // over the accent line, the white dashes fill its gaps, so the outline alternates accent
        // and white and stays visible on any color.
        mRangeLinePaints[1].setPathEffect(new DashPathEffect(intervals, dash_interval));
        // Paints 2 and 3 are solid 1 dp versions of the accent and white lines. The Paint copy
        // constructor carries over color and style, so only the width and path effect are changed.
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
        mRulerPaint.setStrokeWidth(mDensity);
        mRulerPaint.setPathEffect(new DashPathEffect(intervals, 0f));
        mTransparencyBkPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Shader shader = Utils.getTransparencyShader(context);
        mTransparencyBkPaint.setShader(shader);
        mTouchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTouchPaint.setStyle(Paint.Style.FILL);
        mTouchPaint.setColor(getResources().getColor(R.color.iconPressedColor));
        mProtectPaint = new Paint();


        // Fields assigned further down, such as mCursorSize, the icon bitmaps, the ruler positions
        // and mRangePath, still hold 0 or null while this branch runs.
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
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_touch_app_black_24);
        Matrix matrix = new Matrix();
        float actualIconSize = mCursorBtnSize * 0.7f;
        float f1 = actualIconSize / bitmap1.getWidth();
        matrix.postTranslate(0, 0);
        matrix.postScale(f1, f1);
        // ALPHA_8 keeps only coverage, so these icons take the color of whatever Paint draws them.
        // The cursor icon is 70% of the cursor button size, with its height scaled by the same
        // width ratio.
        mCursorIcon = Bitmap.createBitmap((int) (bitmap1.getWidth() * f1), (int) (bitmap1.getHeight() * f1), Bitmap.Config.ALPHA_8);
        Canvas drawCanvas = new Canvas(mCursorIcon);
        drawCanvas.drawBitmap(bitmap1, matrix, mBitmapPaint);
        mWkPath = new Path();
        mRulerMatrix = new Matrix();
        mRulerInvertMatrix = new Matrix();
        mWkPathMeasure = new PathMeasure();
        mDrawCanvas = new Canvas();
        mTempCanvas = new Canvas();

        mRangeBtnSize = context.getResources().getDimension(R.dimen.small_button_size);
        mIconSize = context.getResources().getDimension(R.dimen.small_button_icon_size);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_open_with_black_24);
        float f2 = mIconSize / bitmap2.getWidth();
        matrix.setScale(f2, f2);
        mMoveIcon = Bitmap.createBitmap((int) mIconSize, (int) mIconSize, Bitmap.Config.ALPHA_8);
        mDrawCanvas.setBitmap(mMoveIcon);
        mDrawCanvas.drawBitmap(bitmap2, matrix, mBitmapPaint);
        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_refresh_black_24);
        // The matrix still holds the move icon's scale, so the refresh icon is scaled and then
        // turned 90 degrees about the icon center. Moving this after a setScale would drop the
        // scale.
        matrix.postRotate(90, mIconSize * 0.5f, mIconSize * 0.5f);
        mRotateIcon = Bitmap.createBitmap((int) mIconSize, (int) mIconSize, Bitmap.Config.ALPHA_8);
        mDrawCanvas.setBitmap(mRotateIcon);
        mDrawCanvas.drawBitmap(bitmap3, matrix, mBitmapPaint);
        Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_open_in_full_black_24);
        // setScale resets the rotation left by the previous icon. The resize icon is turned only
        // for right-handed users, so its arrows face the other way for left-handed users.
        matrix.setScale(f2, f2);
        if (mIsRightHanded) {
            matrix.postRotate(90, mIconSize * 0.5f, mIconSize * 0.5f);
        }
        mSizeIcon = Bitmap.createBitmap((int) mIconSize, (int) mIconSize, Bitmap.Config.ALPHA_8);
        mDrawCanvas.setBitmap(mSizeIcon);
        mDrawCanvas.drawBitmap(bitmap4, matrix, mBitmapPaint);
        Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_black_24dp);
        matrix.setScale(f2, f2);
        mDeleteIcon = Bitmap.createBitmap((int) mIconSize, (int) mIconSize, Bitmap.Config.ALPHA_8);
        mDrawCanvas.setBitmap(mDeleteIcon);
        mDrawCanvas.drawBitmap(bitmap5, matrix, mBitmapPaint);
        Bitmap bitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_expand_less_black_24);
        matrix.setScale(f2, f2);
        mLessIcon = Bitmap.createBitmap((int) mIconSize, (int) mIconSize, Bitmap.Config.ALPHA_8);
        mDrawCanvas.setBitmap(mLessIcon);
        mDrawCanvas.drawBitmap(bitmap6, matrix, mBitmapPaint);

        mStraightRulerPos = new float[]{mViewWidth * 0.5f, mViewHeight * 0.5f};
        mRoundRulerPos = new float[]{mViewWidth * 0.5f, mViewHeight * 0.5f};
        mBkStraightRulerRotate = 0;
        mBkRoundRulerRotate = 0;
        mRulerRoundHeight = 0;
        // The round ruler radius is a quarter of the shorter view side, e.g. 270 px on 1080x1920.
        // Both rulers start at the view center with no rotation.
        mRulerRoundRadius = Math.min(mViewWidth * 0.25f, mViewHeight * 0.25f);
        // The round ruler's center area is half the rotate icon's height, so it depends on
        // mRotateIcon being created above.
        mRulerCenterRadius = mRotateIcon.getHeight() * 0.5f;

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
            float x = mViewWidth * 0.5f;
            float y = mViewHeight * 0.25f;
            mCursorPos = new float[][]{{x, y}, {0, 0}};
            mCursorBtnPlace = 0;
        }
        // This clamps the cursor point into the view, 0..mViewWidth and 0..mViewHeight inclusive,
        // before the button offset is derived from it.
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
        // With false, the previous mCursorBtnPlace is kept, so the button stays on its side while
        // the cursor moves and only the offsets are recomputed.
        if (isCalcCursorButtonPos) {
            // ボタン位置
            float spaceW = mViewWidth * 0.25f;
            float spaceH = mViewHeight * 0.25f;
            if (mIsRightHanded) {
                // A right-handed user gets the button on the right unless the cursor is within a
                // quarter of the view width of the right edge. With a 1080 px view, spaceW is 270,
                // so a cursor at x = 900 gives 1170 > 1080 and the button goes left (place 1).
                if (mCursorPos[0][0] + spaceW < mViewWidth) {
                    mCursorBtnPlace = 0;
                } else {
                    mCursorBtnPlace = 1;
                }
            } else {
                // This mirrors the right-handed case: the button stays left unless the cursor is
                // within a quarter width of the left edge, e.g. x < 270 on a 1080 px view.
                if (mCursorPos[0][0] - spaceW > 0) {
                    mCursorBtnPlace = 1;
                } else {
                    mCursorBtnPlace = 0;
                }
            }
            // Within a quarter of the height of the bottom edge, the button moves above the cursor
            // so it stays on screen.
            if (mCursorPos[0][1] + spaceH > mViewHeight) {
                mCursorBtnPlace += 2;
            }
        }
        float btnSize = mCursorBtnSize;
        // mCursorBtnPlace packs two choices: an odd value puts the button left of the cursor and
        // an even one right of it, and 2 or more puts it above instead of below. So 0 is
        // right-below, 1 left-below, 2 right-above and 3 left-above, each offset by mCursorBtnSize
        // on both axes.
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
}
