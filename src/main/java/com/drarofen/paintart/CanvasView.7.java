package com.drarofen.paintart;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarofen.paintart.Defines.SelectRangeType;

/**
 * ペイントアート描画キャンバス
 */
public class CanvasView extends View {
    private int mXYInterval;
    private final float mDensity;

    // ペイントアート本体
    private Bitmap mActiveBitmap;          // 編集アクティブなレイヤー画像
    private Canvas mCanvas;				   // ペイント描画用キャンバス
    private final Paint mBitmapPaint;      // 画像用
    private Defines.PaintTool mPaintTool;  // 選択されたペイントツール
    private Bitmap mFillBitmap;            // 塗り替え処理用画像
    private float mScaleFactor;            // 拡大縮小率
    private Matrix mMatrix;                // キャンバス移動・拡大縮小・回転時の変換マトリックス
    private Matrix mInvertMatrix;
    private boolean mCanCanvasRotation;    // 視野回転可能ならtrue
    private boolean mIsRightHanded;
    private float mTempActionRotate;       // 視野移動開始時のタッチ回転角度
    private final EventListener mEventListener;
    
    // 範囲選択本体・選択範囲パレット用
    private Matrix mSelectedCanvasMatrix;  // 範囲選択時のキャンバス拡大縮小・回転時の変換マトリックス
    private RangeStatus mRangeStatus;
    private final Path mPath;            // ペイント用
    private float mPreX, mPreY;       // 範囲移動用＋直定規移動用
    private float mRealPreX, mRealPreY;
    private boolean mIsDrawing;         // ペイント描画中
    private RangeAction mRangeAction;    // 範囲選択のみ
    private RulerAction mRulerAction;
    
    // 直定規ツール用
    private Matrix mRulerInvertMatrix;
    private float[] mRulerPos;
    private int mRulerRotate;
    private float mRulerRoundHeight;
    private float mRulerRoundRadius;
    
    // 範囲選択
    private Matrix mRangeMatrix;          // 選択中の画像（範囲選択＋直定規補助用）の変換マトリックス
    private float[] mRangeScale;          // 選択された画像（範囲選択＋直定規補助用）の拡大・縮小率
    private int mRangeRotate;
    private float[][] mRangePoints;
    private float[][] mRangeControlPoints; // 選択範囲のコントロールポイント（キャンバス拡大・縮小・回転用にも使用）
    private int mRangeCreatedCanvasRotate; // コントロールポイント作成時のキャンバス回転角度
    private Bitmap mImageBitmap;
    private int mRangeSaturation;
    private int mRangeTransparency;
    private Defines.SelectRangeType mSelectRangeType;
    private Path mRangePath;              // 選択されたエリアのPath情報
    private final Path mWkPath;
    private Path mEditRangePath;
    private Path mSelectRangePath;
    private float[] mSelectRangeArea;    // 選択されたエリアの左・上・右・下の配列情報
    private Bitmap mAutoSelectBitmap;
    private Bitmap mAutoEraseBitmap;
    private float[] mPolyPoints;
    private Matrix mPolyMatrix;
    private final TextView mTxtScaleInfo;
    private final TextView mTxtRotateInfo;

    enum RulerAction { NONE, MOVE, MOVE2, ROTATE, SIZE, LESS, PAINT }
    
    private void runRulerAction(float[] point) {
        float x = point[0];
        float y = point[1];
        float[] points = {0f, 0f};
        float[] prePoints = {0f, 0f};
        // Both the previous and current touch are mapped into ruler-local coordinates, so SIZE,
        // LESS and ROTATE act along the ruler's own axes whatever its rotation. MOVE uses the raw
        // screen deltas instead.
        mRulerInvertMatrix.mapPoints(prePoints, new float[]{mRealPreX, mRealPreY});
        mRulerInvertMatrix.mapPoints(points, new float[]{x, y});
        if (mRulerAction == RulerAction.MOVE || mRulerAction == RulerAction.MOVE2) {
            float nowX = x - mRealPreX;
            float nowY = y - mRealPreY;
            mRulerPos[1] += nowY;
            mRulerPos[0] += nowX;
        } else if  (mRulerAction == RulerAction.SIZE) {
            // Deltas are in ruler-local space. When left-handed, x is negated so the same outward
            // drag still grows the ruler. The sum is halved, so dx 10 and dy 4 change the radius
            // by 7.
            float wk = (points[0] - prePoints[0]) * (mIsRightHanded ? 1 : -1) + (points[1] - prePoints[1]);
            wk *= 0.5f;
            if (mRulerRoundHeight != 0) {
                // Height keeps its ratio to the radius: radius 100, height 50 and a change of 7
                // give height 53.5. A height of 0 stays 0.
                mRulerRoundHeight = mRulerRoundHeight * ((mRulerRoundRadius + wk) / mRulerRoundRadius);
            }
            mRulerRoundRadius += wk;
            if (mRulerRoundRadius < mDensity) {
                mRulerRoundRadius = mDensity;
            }
            calcRulerDrawInfo();
        } else if (mRulerAction == RulerAction.LESS) {
            float nowY = points[1] - prePoints[1];
            if (mRulerRoundHeight == 0) {
                // A height of 0 means none is set, so dragging starts from the full radius.
                mRulerRoundHeight = mRulerRoundRadius;
            }
            mRulerRoundHeight = mRulerRoundHeight + nowY;
            // Passing the radius resets the height to 0. Any other nonzero height is held at one
            // density unit or more.
            if (mRulerRoundHeight > mRulerRoundRadius) {
                //上限値を超えた場合は０へ戻す
                mRulerRoundHeight = 0;
            }
            if (mRulerRoundHeight != 0 && mRulerRoundHeight < mDensity) {
                mRulerRoundHeight = mDensity;
            }
            calcRulerDrawInfo();
        } else if (mRulerAction == RulerAction.ROTATE) {
            // Angles about the ruler origin are truncated to whole degrees before the difference
            // is taken.
            float th1 = (int)(Math.toDegrees(Math.atan2(prePoints[1], prePoints[0])));  // atanの戻り値:ラジアン
            float th2 = (int)(Math.toDegrees(Math.atan2(points[1], points[0])));  // atanの戻り値:ラジアン
            mRulerRotate = (int)(mRulerRotate + (th2 - th1));
            // The change lies between -360 and 360. While the stored angle stays within 0 to 359,
            // one wrap is enough.
            if (mRulerRotate >= 360) {
                mRulerRotate = mRulerRotate - 360;
            } else if (mRulerRotate < 0) {
                mRulerRotate = mRulerRotate + 360;
            }
            mTxtRotateInfo.setText(Defines.dfAngle.format(mRulerRotate));
        }
        // Saved for the next move event, which measures its delta from here.
        mRealPreX = x;
        mRealPreY = y;
    }

    private boolean runSelectRangeAction(SelectRangeAction actionType) {
        // A locked layer blocks CUT and ERASE, which change it. COPY only reads the layer and is
        // allowed.
        boolean isNotice = isLockActiveLayer() && (actionType == SelectRangeAction.CUT || actionType == SelectRangeAction.ERASE);
        if (isNotice) {
            mEventListener.onLockLayerEditAlertRequest();
            return false;
        }
        try {
            // コピー＆カットの場合は範囲選択された以外は透明色設定し保持
            if (actionType == SelectRangeAction.COPY || actionType == SelectRangeAction.CUT) {
                // Size in whole pixels: left 10.7 and right 20.2 give (int)(20.2 - 10) + 1 = 11.
                mImageBitmap = Bitmap.createBitmap((int)(mSelectRangeArea[2] - (int)mSelectRangeArea[0]) + 1, (int)(mSelectRangeArea[3] - (int)mSelectRangeArea[1]) + 1, Config.ARGB_8888);
                final Canvas c = new Canvas(mImageBitmap);
                Matrix matrix = new Matrix();
                matrix.postTranslate(-mSelectRangeArea[0], -mSelectRangeArea[1]);
                if (mSelectRangeType == SelectRangeType.AUTO) {
                    // The AUTO cut-out is layer-sized and holds only the selected pixels. It is
                    // shifted so the area's top-left lands at 0,0.
                    c.drawBitmap(mAutoSelectBitmap, -mSelectRangeArea[0], -mSelectRangeArea[1], mBitmapPaint);
                } else if (mSelectRangeType == SelectRangeType.ALL) {
                    c.drawBitmap(mActiveBitmap, 0, 0, mBitmapPaint);
                } else {
                    mWkPath.reset();
                    mWkPath.addPath(mSelectRangePath);
                    mWkPath.transform(matrix);
                    // The selection path is in view coordinates. The layer is drawn through the
                    // canvas matrix captured at selection time and clipped to the shifted path.
                    c.clipPath(mWkPath);
                    Matrix matrix2 = new Matrix(mSelectedCanvasMatrix);
                    matrix2.postTranslate(-mSelectRangeArea[0], -mSelectRangeArea[1]);
                    c.drawBitmap(mActiveBitmap, matrix2, mBitmapPaint);
                }
                // Eight handles run clockwise from the top-left: corners at even indexes, edge
                // midpoints at odd ones.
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
                // Anti-aliasing is off so CLEAR removes edge pixels completely instead of leaving
                // them partly transparent.
                paint.setAntiAlias(false);
                paint.setDither(false);
                paint.setStyle(Style.FILL);
                paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
                if (mSelectRangeType == SelectRangeType.RECT ||
                        mSelectRangeType == SelectRangeType.FREE ||
                        mSelectRangeType == SelectRangeType.CIRCLE ||
                        mSelectRangeType == SelectRangeType.OVAL) {
                    mWkPath.reset();
                    mWkPath.addPath(mSelectRangePath);
                    Matrix invMatrix = new Matrix();
                    // Inverting the captured canvas matrix brings the view-space path into layer
                    // bitmap coordinates before clearing.
                    mSelectedCanvasMatrix.invert(invMatrix);
                    mWkPath.transform(invMatrix);
                    mCanvas.drawPath(mWkPath, paint);
                } else if (mSelectRangeType == SelectRangeType.ALL) {
                    mCanvas.drawPaint(paint);
                } else {
                    // The ALPHA_8 mask clears pixels wherever its alpha is nonzero.
                    mCanvas.drawBitmap(mAutoEraseBitmap, 0, 0, paint);
                }
            }
        } catch (Exception e) {
            // Any exception, for example createBitmap rejecting a non-positive size, reports
            // false.
            return false;
        }
        return true;
    }

    private void saveTouchStartPosition(float[] position) {
        // Start positions are snapped to the grid interval.
        float x = getXYIntervalPos(position[0], true);
        float y = getXYIntervalPos(position[1], true);
        mPreX = x;
        mPreY = y;
    }

    private void setEditRangePath() {
        Matrix invertMatrixSelectRange = new Matrix();
        invertMatrixSelectRange.postTranslate(-mSelectRangeArea[0], -mSelectRangeArea[1]);
        mEditRangePath.reset();
        mEditRangePath.addPath(mSelectRangePath);
        // The canvas matrix is snapshotted here. Later copy and erase use this snapshot, not the
        // current view.
        mSelectedCanvasMatrix = new Matrix(mMatrix);
        if (mSelectRangeType == SelectRangeType.AUTO) {
            mRangeMatrix = new Matrix();
            mRangeMatrix.postTranslate(mSelectRangeArea[0], mSelectRangeArea[1]);
            mEditRangePath.transform(invertMatrixSelectRange);
            mRangeCreatedCanvasRotate = 0;
        } else if (mSelectRangeType == SelectRangeType.ALL) {
            mRangeMatrix = new Matrix();
            mRangeCreatedCanvasRotate = 0;
        } else {
            float[] beforePoint = new float[9];
            mInvertMatrix.getValues(beforePoint);
            float[] touchStart = new float[]{0, 0};
            mInvertMatrix.mapPoints(touchStart, new float[]{mSelectRangeArea[0], mSelectRangeArea[1]});
            mEditRangePath.transform(invertMatrixSelectRange);
            // This is the inverse canvas matrix with its translation removed, then moved to where
            // the area's top-left falls on the layer. It places the view-sized image back onto the
            // layer.
            mRangeMatrix = new Matrix(mInvertMatrix);
            mRangeMatrix.postTranslate(-beforePoint[2], -beforePoint[5]);
            mRangeMatrix.postTranslate(touchStart[0], touchStart[1]);
            mRangeCreatedCanvasRotate = getPaperRotate();
        }
        // A new edit starts unscaled, unrotated, at full saturation and with no transparency.
        mRangeScale = new float[]{1, 1};
        mRangeRotate = 0;
        mRangeSaturation = 100;
        mRangeTransparency = 0;
        mPolyPoints = null;
        mPolyMatrix = null;
        // Same rounding as the copied image, so the handles match its size.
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

    private void setInitRangeMatrix(float x, float y) {
        // 選択タイミングでの画像（範囲選択＋直定規補助用）の拡大・縮小率を変換マトリックスに設定する
        mRangeMatrix = new Matrix();
        mRangeMatrix.postScale(mRangeScale[0], mRangeScale[1]);
        // キャンバス移動後の座標に合わせて画像を表示
        mRangeMatrix.postTranslate(x, y);
        // 回転マトリックスで原点が移る分を補正する
        Matrix m2 = getRangeRotateMatrix();
        float[] point = new float[]{0, 0};
        m2.mapPoints(point, new float[]{0, 0});
        // Corrects by where the range rotation matrix sends the origin, measured from x, y.
        mRangeMatrix.postTranslate(x - point[0], y - point[1]);
        mPolyPoints = null;
        mPolyMatrix = null;
        mRangeSaturation = 100;
        mRangeTransparency = 0;
    }

    private void setCanvasRotateInfo() {
        int rotate = getPaperRotate();
        if (rotate < 0) {
            // One addition maps -90 to 270 for display.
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
        mMatrix.getValues(values);
        // With a uniform scale s, index 0 holds s·cosθ and index 1 holds -s·sinθ, so s cancels.
        // The result is the matrix angle with its sign reversed, rounded and wrapped to 0 through
        // 359.
        mRangeRotate = (int)Math.round(Math.atan2(values[1], values[0]) * (180 / Math.PI));
        if (mRangeRotate >= 360) {
            mRangeRotate = mRangeRotate - 360;
        } else if (mRangeRotate < 0) {
            mRangeRotate = mRangeRotate + 360;
        }
    }

    private void setRangePathView() {
        if (mRangeStatus == RangeStatus.EDIT) {
            mRangePath.reset();
            if (mPaintTool == Defines.PaintTool.SELECT) {
                mRangePath.addPath(mEditRangePath);
                if (mPolyMatrix != null) {
                    // Order matters: polygon warp first, then range rotation, then the canvas
                    // matrix and zoom, so the outline follows the transformed image.
                    mRangePath.transform(mPolyMatrix);
                }
                Matrix intashMatrix = getRangeRotateMatrix();
                mRangePath.transform(intashMatrix);
                Matrix newMatrix = new Matrix(mMatrix);
                newMatrix.postScale(mScaleFactor, mScaleFactor);
                mRangePath.transform(newMatrix);
            } else {
                // The ruler outline joins corner handles 0, 2, 4 and 6 and closes back at 0.
                mRangePath.moveTo(mRangeControlPoints[0][0] * mScaleFactor, mRangeControlPoints[0][1] * mScaleFactor);
                mRangePath.lineTo(mRangeControlPoints[2][0] * mScaleFactor, mRangeControlPoints[2][1] * mScaleFactor);
                mRangePath.lineTo(mRangeControlPoints[4][0] * mScaleFactor, mRangeControlPoints[4][1] * mScaleFactor);
                mRangePath.lineTo(mRangeControlPoints[6][0] * mScaleFactor, mRangeControlPoints[6][1] * mScaleFactor);
                mRangePath.lineTo(mRangeControlPoints[0][0] * mScaleFactor, mRangeControlPoints[0][1] * mScaleFactor);
            }
        }
    }

    /**
     * xywh holds left, top, right, bottom and only grows to take in the given row span.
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
            // One int per layer pixel, so a 2000 by 2000 layer needs 16 MB. OutOfMemoryError is an
            // Error, not an Exception, so the catch below does not handle it.
            final int[] pixels = new int[totalPx];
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
            mAutoSelectBitmap = Bitmap.createBitmap(pixels, 0, active.getWidth(), active.getWidth(), active.getHeight(), Config.ARGB_8888);
            // 選択エリアの左・上・右・下を保持
            mSelectRangeArea = new float[]{xywh[0], xywh[1], xywh[2], xywh[3]};
            // 切り抜きした背景透明色Bitmap画像を置き換えレイヤーに設定
            for (int x = 0; x < totalPx; x++) {
                // Every nonzero pixel becomes opaque white, so the ALPHA_8 mask holds full alpha
                // there and zero elsewhere.
                if (pixels[x] != 0) {
                    pixels[x] = Color.WHITE;
                }
            }
            Bitmap create = Bitmap.createBitmap(pixels, 0, active.getWidth(), active.getWidth(), active.getHeight(), Config.ARGB_8888);
            mAutoEraseBitmap = Bitmap.createBitmap(active.getWidth(), active.getHeight(), Config.ALPHA_8);
            Canvas canvas = new Canvas(mAutoEraseBitmap);
            canvas.drawBitmap(create, 0, 0, mBitmapPaint);
        } catch (Exception e) {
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
        // Only an unfinished selection path is dropped. A selection in EDIT survives the view
        // move.
        if (mRangeStatus == RangeStatus.PATH_DRAW) {
            mRangeStatus = RangeStatus.NONE;
        }
        invalidate();
        float x = getXYIntervalPos(event.getX(), true);
        float y = getXYIntervalPos(event.getY(), true);
        mPreX = x;
        mPreY = y;
        // The start angle for touch rotation is recorded only when rotation is allowed and grid
        // snapping is off.
        if (mCanCanvasRotation && mXYInterval == 0) {
            mTempActionRotate = getTouchActionRotate(event);
        }
        if (isNotify) {
            mEventListener.onPaperMoveStart();
        }
    }
    
    // 選択範囲のステータス
    enum RangeStatus { NONE, PATH_DRAW, EDIT }
    // 範囲選択・選択範囲パレット用
    enum RangeAction { NONE, MOVE, TRANS, ROTATE, SIZE, MOVE2, DELETE }

    public enum SelectRangeAction { COPY, CUT, ERASE }

}
