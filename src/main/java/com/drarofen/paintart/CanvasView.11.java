package com.drarofen.paintart;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import com.drarofen.paintart.fill.BaseFill;
import com.drarofen.paintart.shape.BaseShape;
import com.drarofen.paintart.text.BaseText;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * キャンバスビュークラス
 */
public class CanvasView extends View {

    /**
     * ペイントツール
     */
    private Defines.PaintTool mPaintTool;

    /**
     * タッチモード
     */
    enum TouchMode {
        /**
         * 描画モード
         */
        DRAW,
        /**
         * 用紙移動モード
         */
        PAPER,
        /**
         * 範囲移動モード
         */
        RANGE,
        /**
         * なし
         */
        NONE
    };
    /**
     * タッチモードフラグ
     */
    private TouchMode mTouchMode;

    /**
     * マトリックス
     */
    private Matrix mMatrix;
    /**
     * ズーム倍率
     */
    private float mScaleFactor;
    /**
     * スケールディテクター
     */
    private final ScaleGestureDetector mScaleDetector;

    /**
     * インバースマトリックス
     */
    private Matrix mInvertMatrix;
    /**
     * キャンバスクリップビットマップ
     */
    private Bitmap mImageBitmap;
    /**
     * 範囲選択ポイント
     */
    private float[][] mRangePoints;
    /**
     * 範囲選択マトリックス
     */
    private Matrix mRangeMatrix;
    /**
     * 範囲選択スケール値
     */
    private float[] mRangeScale;
    /**
     * 範囲選択回転角度
     */
    private int mRangeRotate;

    /**
     * タッチイベントX座標
     */
    private float mPreX;
    /**
     * タッチイベントY座標
     */
    private float mPreY;
    /**
     * タッチの受け付け許容範囲
     */
    private final float mTouchTolerance;

    /**
     * ビットマップ描画用Paintオブジェクト
     */
    private final Paint mBitmapPaint;

    /**
     * アクティブレイヤーID
     */
    private int mActiveLayerId;
    /**
     * 描画先ビットマップ
     */
    private Bitmap mPaintBitmap;
    /**
     * キャンバス
     */
    private Canvas mCanvas;
    /**
     * 描画中フラグ
     */
    private boolean mIsDrawing;
    /**
     * 描画開始時間
     */
    private long mDrawingStartTime;

    /**
     * 範囲選択実行状況フラグ
     */
    enum RangeStatus {
        /**
         * なし
         */
        NONE,
        /**
         * パス描画中
         */
        PATH_DRAW,
        /**
         * 編集中
         */
        EDIT;
    }
    /**
     * 範囲選択状況フラグ
     */
    private RangeStatus mRangeStatus;
    /**
     * 範囲選択の選択枠（任意形状）
     */
    private Path mEditRangePath;

    /**
     * 定規実行状況フラグ
     */
    enum RulerAction {
        /**
         * なし
         */
        NONE,
        /**
         * 移動
         */
        MOVE,
        /**
         * 移動2
         */
        MOVE2,
        /**
         * 回転
         */
        ROTATE,
        /**
         * サイズ（スケール変更）
         */
        SIZE,
        LESS,
        /**
         * 描画
         */
        PAINT;
    }
    /**
     * 定規実行状況フラグ
     */
    private RulerAction mRulerAction;

    /**
     * ジェスチャー状況フラグ
     */
    enum RangeAction {
        /**
         * なし
         */
        NONE,
        /**
         * 移動
         */
        MOVE,
        /**
         * 変形
         */
        TRANS,
        /**
         * 回転
         */
        ROTATE,
        /**
         * サイズ変更
         */
        SIZE,
        /**
         * 移動2
         */
        MOVE2,
        /**
         * 削除
         */
        DELETE;
    }
    /**
     * ジェスチャー状況フラグ
     */
    private RangeAction mRangeAction;

    /**
     * 範囲選択情報クリップボード用キー
     */
    enum RangeInfoKey {
        /**
         * キャンバスクリップ画像
         */
        IMAGE,
        /**
         * シェイプ
         */
        SHAPE,
        /**
         * テキスト
         */
        TEXT,
        /**
         * 範囲選択ポイント
         */
        RANGE_POINTS,
        /**
         * 範囲選択スケール値
         */
        RANGE_SCALE,
        /**
         * 範囲選択マトリックス
         */
        RANGE_MATRIX,
        /**
         * 範囲選択回転情報
         */
        RANGE_ROTATE,
        /**
         * 範囲選択綾取りポイント
         */
        POLY_POINTS,
        /**
         * 範囲選択綾取りマトリックス
         */
        POLY_MATRIX,
        /**
         * コピー作成時のキャンバス回転
         */
        CANVAS_ROTATE,
        /**
         * 彩度
         */
        RANGE_SATURATION,
        /**
         * 透明度
         */
        RANGE_TRANSPARENCY,
        /**
         * 範囲選択の選択枠
         */
        RANGE_PATH,
        /**
         * シェイプのパス
         */
        SHAPE_PATH,
        /**
         * その他データ
         */
        VALUE;
    }
    /**
     * 範囲選択のクリップボード
     */
    private HashMap<RangeInfoKey, Object> mRangeClipboard;
    /**
     * シェイプのクリップボード
     */
    private HashMap<RangeInfoKey, Object> mShapeClipboard;
    /**
     * テキストのクリップボード
     */
    private HashMap<RangeInfoKey, Object> mTextClipboard;

    /**
     * レイヤーリスト
     */
    private ArrayList<HashMap<String, Object>> mLayerList;
    /**
     * 塗りつぶし範囲（左・上・右・下）
     */
    private int[] mFillArea;
    /**
     * 塗りつぶし範囲ビットマップ
     */
    private Bitmap mFillAreaBitmap;
    /**
     * 塗りつぶしデータ
     */
    private BaseFill mFill;
    /**
     * シェイプデータ
     */
    private BaseShape mShape;
    /**
     * シェイプパス
     */
    private Path mShapePath;
    /**
     * テキストデータ
     */
    private BaseText mText;
    /**
     * カーソル座標
     */
    private float[][] mCursorPos;
    /**
     * 綾取り用ポイント
     */
    private float[] mPolyPoints;
    /**
     * 綾取り用マトリックス
     */
    private Matrix mPolyMatrix;
    /**
     * 範囲選択のコピー作成時のキャンバス回転角度
     */
    private int mRangeCreatedCanvasRotate;
    /**
     * 範囲選択の彩度値
     */
    private int mRangeSaturation;
    /**
     * 範囲選択の透明度値
     */
    private int mRangeTransparency;
    /**
     * カーソルモードフラグ
     */
    private boolean mIsCursorMode;
    /**
     * カーソル表示中フラグ
     */
    private boolean mIsCursorOn;
    /**
     * カラーリズモードフラグ
     */
    private boolean mIsColorizeMode;
    /**
     * 定規モードフラグ
     */
    private boolean mIsRulerMode;
    /**
     * 用紙移動モードフラグ
     */
    private boolean mIsPaperMoveMode;
    /**
     * 塗りつぶし実行中フラグ
     */
    private boolean mIsPaintOverRunning;

    /**
     * レイヤーロック使用時の編集アラートダイアログ表示済みフラグ
     */
    private boolean mIsRequestedLockLayerEditAlert;
    /**
     * イベントリスナー
     */
    private final EventListener mEventListener;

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
        // Every event goes to the scale detector before mode handling, so pinch tracking sees all
        // pointers in any mode.
        mScaleDetector.onTouchEvent(event);
        float[] points = {event.getX(), event.getY()};
        int layer_index = getLayerIndex(mActiveLayerId);
        // Reads the lock flag of the active layer. The layer map must contain KEY_LAYER_LOCK,
        // since the cast value is unboxed.
        boolean lock_layer_active = (Boolean)mLayerList.get(layer_index).get("KEY_LAYER_LOCK");

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mEventListener.onCanvasTouchStart();

                // 用紙移動モード
                if(mIsPaperMoveMode) {
                    mTouchMode = TouchMode.PAPER;
                    startPaperMove(event, false);
                    break;
                }

                // 描画モード
                if(mTouchMode == TouchMode.DRAW) {
                    // The inverse matrix is rebuilt at each touch start, so it reflects the zoom
                    // and pan left by the previous gesture.
                    mInvertMatrix = new Matrix();
                    mMatrix.invert(mInvertMatrix);

                    // カーソルモード
                    if(mIsCursorMode) {
                        checkCursorTouch(points);
                    }

                    if(!mIsColorizeMode) {
                        if (mRangeStatus == RangeStatus.EDIT) {
                            checkRangeAction(points);
                        }

                        // 定規モード
                        if (mIsRulerMode
                                && (mRangeStatus != RangeStatus.EDIT || mRangeAction == RangeAction.NONE)) {
                            checkRulerAction(points, (mIsCursorMode && mIsCursorOn ? mCursorPos[0] : points));
                        }
                    }

                    // カラーリズ・定規描画以外
                    if(mIsColorizeMode
                            || (mRangeStatus == RangeStatus.NONE
                                    && (mRulerAction == RulerAction.NONE || mRulerAction == RulerAction.PAINT))) {
                        // カーソルモード(非表示中)
                        if(mIsCursorMode && !mIsCursorOn) {
                            // While the cursor is hidden, a touch start begins no drawing.
                            break;
                        }
                        // カーソルモード(表示中)
                        else if(mIsCursorMode) {
                            // With a visible cursor, drawing happens at the cursor position rather
                            // than under the finger.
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
                            // On a locked layer nothing is drawn. Only the start position is kept,
                            // so ACTION_MOVE can measure how far the finger travels before asking
                            // for the alert.
                            mIsRequestedLockLayerEditAlert = false;
                            mPreX = getXYIntervalPos(points[0], true);
                            mPreY = getXYIntervalPos(points[1], true);
                        }
                        // 描画ツール
                        else {
                            // 定規モード
                            if(mRulerAction == RulerAction.PAINT) {
                                points = getRulerDrawPosition(points);
                            }

                            // Non-NORMAL fills are drawn as strokes like the brush. A NORMAL fill
                            // only stores its start point and runs on lift.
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
                        // Dragging a ruler takes priority over cursor, range and drawing handling
                        // for the whole move.
                        runRulerAction(points);
                    }
                    else {
                        // カーソルモード
                        if (mIsCursorMode) {
                            moveCursor(points);
                        }

                        // カラーリズ以外
                        if (!mIsColorizeMode) {
                            if(mRangeStatus == RangeStatus.EDIT) {
                                if(mRangeAction != RangeAction.NONE) {
                                    runRangeAction(points);
                                }
                            }
                            // カーソルモード(非表示中)以外
                            else if (!mIsCursorMode || mIsCursorOn) {
                                // カーソルモード(表示中)
                                if (mIsCursorMode) {
                                    points[0] = mCursorPos[0][0];
                                    points[1] = mCursorPos[0][1];
                                }

                                // 定規モード
                                if(mRulerAction == RulerAction.PAINT) {
                                    points = getRulerDrawPosition(points);
                                }

                                // レイヤーロック
                                if (lock_layer_active
                                        && mPaintTool != Defines.PaintTool.SELECT
                                        && mPaintTool != Defines.PaintTool.SHAPE
                                        && mPaintTool != Defines.PaintTool.TEXT) {
                                    if (!mIsRequestedLockLayerEditAlert) {
                                        float x = getXYIntervalPos(points[0], true);
                                        float y = getXYIntervalPos(points[1], true);
                                        float dx = Math.abs(x - mPreX);
                                        float dy = Math.abs(y - mPreY);
                                        // 一定距離以上移動した場合
                                        if (dx >= mTouchTolerance / mScaleFactor
                                                || dy >= mTouchTolerance / mScaleFactor) {
                                            // イベント通知
                                            mEventListener.onLockLayerEditAlertRequest();
                                            // The lock alert is requested at most once per stroke;
                                            // ACTION_DOWN clears this flag again.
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
                        movePaper(event);
                    }
                    else if (mTouchMode == TouchMode.RANGE ){
                        moveRange(event);
                    }

                    // イベント通知
                    int size = event.getPointerCount();
                    float[] y = new float[size];
                    for(int i = 0; i < size; i++) {
                        y[i] = event.getY(i);
                    }
                    mEventListener.onCanvasTouchMove(y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 範囲編集中の移動は範囲移動モードに遷移する
                if(mRangeStatus == RangeStatus.EDIT
                        && mRangeAction == RangeAction.MOVE
                        && (mPaintTool != Defines.PaintTool.SHAPE || !mShape.isStraight())) {
                    mTouchMode = TouchMode.RANGE;
                    startRangeMove(event);
                    break;
                }
                // 描画開始直後に指が増えた場合は描画を取り消し、用紙移動モードに遷移する
                if(mIsDrawing && (System.currentTimeMillis() - mDrawingStartTime) < 1000) {
                    mIsDrawing = false;
                }
                if(!mIsDrawing) {
                    mTouchMode = TouchMode.PAPER;
                    startPaperMove(event, true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 用紙移動モード
                if(mTouchMode == TouchMode.PAPER) {
                    // 用紙移動終了処理
                    endPaperMove();
                    mTouchMode = TouchMode.NONE;
                    break;
                }
                // 範囲移動モード
                else if(mTouchMode == TouchMode.RANGE) {
                    // 範囲移動終了処理
                    endRangeMove();
                    // After a two-finger range move the single remaining finger returns to draw
                    // mode.
                    mTouchMode = TouchMode.DRAW;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled exactly like a lift, so a cancelled gesture still finishes and
            // commits the current stroke, shape, text, fill or selection.
            case MotionEvent.ACTION_CANCEL:
                mEventListener.onCanvasTouchEnd();

                // 描画モード
                if (mTouchMode == TouchMode.DRAW) {
                    // 定規操作終了
                    if(mRulerAction != RulerAction.NONE && mRulerAction != RulerAction.PAINT) {
                        endRulerAction();
                    }
                    // 範囲選択時
                    else if (!mIsColorizeMode && mRangeStatus == RangeStatus.EDIT) {
                        if (mRangeAction != RangeAction.NONE) {
                            endRangeAction(points);
                        }
                    }
                    // カーソルモード(非表示中)以外
                    else if (!mIsCursorMode || mIsCursorOn) {
                        // カーソルモード時
                        if (mIsCursorMode) {
                            points[0] = mCursorPos[0][0];
                            points[1] = mCursorPos[0][1];
                            // The cursor is hidden after each lift, so the next stroke must show
                            // it again.
                            mIsCursorOn = false;
                        }

                        // カラーリズ
                        if(mIsColorizeMode) {
                            getColorFromCanvas(points);
                        }
                        // 描画ツール
                        else {
                            // 定規モード
                            if(mRulerAction == RulerAction.PAINT) {
                                points = getRulerDrawPosition(points);
                                // Ruler painting lasts for one stroke only.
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
                                    endPathPaint(event);
                                }
                                // 図形描画時
                                else if(mPaintTool == Defines.PaintTool.SHAPE) {
                                    endShapeCreate();
                                }
                                // 文字描画時
                                else if(mPaintTool == Defines.PaintTool.TEXT) {
                                    createTextImage(points);
                                }
                                // 塗りつぶし描画時
                                else if (mPaintTool == Defines.PaintTool.FILL) {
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
                    // Leaving PAPER, RANGE or NONE, the last lift always restores draw mode.
                    mTouchMode = TouchMode.DRAW;
                }
                invalidate();
                break;
        }
        // Every touch event is consumed, whatever the mode.
        return true;
    }

    /**
     * 塗りつぶしを描画する
     */
    public void paintOverDraw() {
        // Any exception is swallowed, so the running flag, the redraw and the listener call below
        // always happen, even when the fill failed.
        try {
            // 塗りつぶし範囲のビットマップ作成
            Bitmap fill_area = Bitmap.createBitmap(mFillArea[2] - mFillArea[0] + 1, mFillArea[3] - mFillArea[1] + 1,
                    (!mFill.isDirectPaint() ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888));
            Canvas canvas = new Canvas(fill_area);
            // The area bitmap is drawn shifted by the area origin, so its pixel at (left, top)
            // lands at (0, 0) of the cropped bitmap.
            canvas.drawBitmap(mFillAreaBitmap, -mFillArea[0], -mFillArea[1], mBitmapPaint);
            mFill.fillBitmap(mCanvas, mPaintBitmap, fill_area, mFillArea[0], mFillArea[1], BaseFill.DrawMode.CANVAS);
        }
        catch (Exception e) {
            // 塗りつぶしに失敗した場合もそのまま終了処理を行う
        }
        finally {
            // The area bitmap is dropped on every path, so each fill needs a freshly prepared area
            // bitmap.
            if(mFillAreaBitmap != null) {
                mFillAreaBitmap = null;
            }
        }

        mIsPaintOverRunning = false;
        invalidate();

        // The listener is notified even when the fill threw.
        mEventListener.onCanvasPainted(mActiveLayerId);
    }

    /**
     * 範囲選択状態時にカットコピーしたものを貼り付ける
     *
     * @return true:処理実行、false:実行なし
     */
    public boolean pasteRangeEdit() {
        boolean run = false;
        // An edit already in progress is committed first. If that commit fails, nothing is pasted.
        if(mRangeStatus == RangeStatus.EDIT
                && !commitRangeEdit(false)) {
            return false;
        }
        // 範囲選択（キャンバス切り抜き画像）
        if(mPaintTool == Defines.PaintTool.SELECT
                && mRangeClipboard != null) {
            mImageBitmap = Bitmap.createBitmap((Bitmap)mRangeClipboard.get(RangeInfoKey.IMAGE));
            mRangePoints = copyArray((float[][]) mRangeClipboard.get(RangeInfoKey.RANGE_POINTS));
            // Arrays are cloned and matrices re-created from the stored ones, so moving or scaling
            // the pasted copy leaves the clipboard entry unchanged and it can be pasted again.
            mRangeScale = ((float[])mRangeClipboard.get(RangeInfoKey.RANGE_SCALE)).clone();
            mRangeMatrix = new Matrix((Matrix)mRangeClipboard.get(RangeInfoKey.RANGE_MATRIX));
            // The stored integer values are unboxed directly, so these keys must be present in the
            // clipboard map.
            mRangeRotate = (Integer)mRangeClipboard.get(RangeInfoKey.RANGE_ROTATE);
            float[] points = (float[])mRangeClipboard.get(RangeInfoKey.POLY_POINTS);
            // POLY_POINTS and POLY_MATRIX may be absent; null then means no poly transform,
            // matching resetPolyMatrix.
            mPolyPoints = (points != null ? points.clone() : null);
            Matrix matrix = (Matrix)mRangeClipboard.get(RangeInfoKey.POLY_MATRIX);
            mPolyMatrix = (matrix != null ? new Matrix(matrix) : null);
            mRangeCreatedCanvasRotate = (Integer)mRangeClipboard.get(RangeInfoKey.CANVAS_ROTATE);
            mRangeSaturation = (Integer)mRangeClipboard.get(RangeInfoKey.RANGE_SATURATION);
            mRangeTransparency = (Integer)mRangeClipboard.get(RangeInfoKey.RANGE_TRANSPARENCY);
            Path path = (Path)mRangeClipboard.get(RangeInfoKey.RANGE_PATH);
            // The path content is copied into the existing edit path instead of sharing the
            // clipboard's Path object.
            mEditRangePath.reset();
            mEditRangePath.addPath(path);
            run = true;
        }
        // シェイプ
        else if(mPaintTool == Defines.PaintTool.SHAPE
                && mShapeClipboard != null) {
            mShape = (BaseShape) ((BaseShape)mShapeClipboard.get(RangeInfoKey.SHAPE)).clone();
            mRangePoints = copyArray((float[][]) mShapeClipboard.get(RangeInfoKey.RANGE_POINTS));
            Path path = (Path)mShapeClipboard.get(RangeInfoKey.SHAPE_PATH);
            mShapePath.reset();
            mShapePath.addPath(path);
            // Scale, matrix, rotation and poly data are restored only for non-straight shapes. For
            // straight shapes the current field values are kept.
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
            mText = (BaseText) text.clone();
            // The colors array is given its own copy, separate from the clipboard text's array.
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
            // The listener hears about the start of an edit only on the transition into EDIT.
            if(mRangeStatus != RangeStatus.EDIT) {
                // 範囲編集状態変更
                mRangeStatus = RangeStatus.EDIT;
                // 貼り付けイベント通知
                mEventListener.onRangeEditStart();
            }
            invalidate();
        }
        // Returns false when the clipboard for the current tool is empty or the tool has no
        // clipboard.
        return run;
    }

    /**
     * キャンバス更新
     */
    public void refresh() {
        if (mRangeStatus == RangeStatus.EDIT) {
            if (mPaintTool == Defines.PaintTool.TEXT) {
                // Text in edit is re-rendered so its image matches the current text settings.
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
        // The active layer is switched before the drawing bitmap is checked, so the check works on
        // the new layer.
        changeActiveLayer(layer_id);
        checkDrawBitmap(true);
        invalidate();
    }

    /**
     * 綾取り変形情報リセット
     */
    public void resetPolyMatrix() {
        // Null fields mean no poly transform is applied; paste uses the same convention.
        mPolyPoints = null;
        mPolyMatrix = null;
    }

    /**
     * 範囲選択チューン情報リセット
     */
    public void resetRangeTune() {
        // Transparency goes back to 0 and saturation to 100.
        mRangeTransparency = 0;
        mRangeSaturation = 100;

        invalidate();
    }
}
