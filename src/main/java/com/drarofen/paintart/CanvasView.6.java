package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;
import com.drarofen.paintart.shape.BaseShape;

public class CanvasView extends View {

    // 画像
    private Bitmap mImageBitmap;

    private BaseShape mShape;
    // 図形のパス
    private Path mShapePath;
    private Matrix mInvertMatrix;

    private Defines.PaintTool mPaintTool;
    /**
     * This value is in screen pixels and is always divided by mScaleFactor before it is compared.
     */
    private final float mTouchTolerance;
    private float mScaleFactor;


    ////////////////////////////////////////////////////
    // 範囲選択と形状編集
    ////////////////////////////////////////////////////

    // 範囲選択・形状編集ステータス
    enum RangeStatus {NONE, PATH_DRAW, EDIT}
    private RangeStatus mRangeStatus;

    // 範囲選択・形状編集のアクション
    enum RangeAction {NONE, MOVE, TRANS, ROTATE, SIZE, MOVE2, DELETE}
    private RangeAction mRangeAction;

    // 範囲選択・変形アクション
    private Defines.TransRangeType mTransRangeType;

    // 範囲選択タイプ（四角形、円、楕円、自由曲線）
    private Defines.SelectRangeType mSelectRangeType;

    // アクションのポイント e.g. 変形のclickPoint
    private int mRangeActionPoint;
    // 形状の頂点情報
    private float[][] mRangePoints;

    // 四角形の変形を管理
    private Matrix mRangeMatrix;
    // 四角形・polyの頂点を管理
    private float[] mPolyPoints;
    private Matrix mPolyMatrix;

    // 変形時の位置補正用
    private int mXYInterval;
    /**
     * When true, the next runRangeAction call only records the touch position.
     */
    private boolean mIsPreReset;

    // 変形時の拡大・縮小率
    private float[] mRangeScale;

    // 変形時の回転度数
    private int mRangeRotate;

    // 形状編集ボタン調整ポイント
    private int mSizeButtonPoint;
    // 回転の中心点
    private float[] mRangeCenterPos;

    // タッチ位置管理
    private float mStartX;
    private float mStartY;
    private float mPreX;
    private float mPreY;

    // 範囲ライン
    private Path mSelectRangePath;
    // 範囲エリア
    private float[] mSelectRangeArea;

    // 回転度数表示
    private final TextView mTxtRotateInfo;

    private void moveRangeSelect(float[] eventPos) {
        // 範囲選択の位置補正
        float curX = this.getXYIntervalPos(eventPos[0], true);
        float curY = this.getXYIntervalPos(eventPos[1], true);
        float dx = Math.abs(curX - mPreX);
        float dy = Math.abs(curY - mPreY);

        // The tolerance is in screen pixels and is converted to canvas units. For example, a
        // tolerance of 4 at scale 2 is 2 units. Smaller moves accumulate because the previous
        // position is left unchanged.
        if (dx >= mTouchTolerance / mScaleFactor || dy >= mTouchTolerance / mScaleFactor) {
            if (mRangeStatus == RangeStatus.NONE) {
                mRangeStatus = RangeStatus.PATH_DRAW;
            }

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
                // The start point is the centre, and the radius is the larger of the two signed
                // drag distances.
                float radius = Math.max(curX - mStartX, curY - mStartY);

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
                float cy = Math.round((mPreY + curY) / 2);
                mSelectRangePath.quadTo(mPreX, mPreY, cx, cy);

                // This grows the existing bounds, so mSelectRangeArea must already hold four
                // values before a FREE drag moves.
                mSelectRangeArea = new float[] {
                        Math.min(cx, mSelectRangeArea[0]),
                        Math.min(cy, mSelectRangeArea[1]),
                        Math.max(cx, mSelectRangeArea[2]),
                        Math.max(cy, mSelectRangeArea[3]),
                };
            }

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

            if (mShape.isStraight()) {
                // 直線の設定
                mShapePath.reset();

                float[] startXY = new float[]{mStartX, mStartY};
                float[] ltXY = new float[]{0, 0};

                float[] endXY = new float[]{curX, curY};
                float[] rbXY = new float[]{0, 0};

                // Both ends are mapped into shape coordinates before the path is rebuilt.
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
                    // The eight handles are listed clockwise from LT on the unscaled path bounds.
                    // The order matters because other code relies on index + 4 being the opposite
                    // handle and on 0, 2, 4 and 6 being the corners.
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

                // The drag is divided by the unscaled path size, so the shape's path width and
                // height must be non-zero.
                float sx = (curX - mStartX) / mShape.getPathWidth();
                float sy = (curY - mStartY) / mShape.getPathHeight();


                if (mShape.isFixAspectRatio()) {
                    // 拡縮率を計算
                    float scaleValue = Math.max(Math.abs(sx), Math.abs(sy));
                    // The larger magnitude is used on both axes while each axis keeps its own
                    // sign, so mirrored drags still flip the shape. For example, width 100, height
                    // 50 and a drag of (+30, -40) give sx 0.3 and sy -0.8, which becomes (0.8,
                    // -0.8).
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


        // The first move after a reset only records a baseline, so a jump from a stale previous
        // position is never applied to the selection.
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

            if (dx < mTouchTolerance / mScaleFactor && dy < mTouchTolerance / mScaleFactor) return;

            // Rotation is skipped here so it is not held back by the snap interval. Other actions
            // wait until the snapped position moves a full interval on either axis.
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
        mInvertMatrix.mapPoints(preXYc, preXY);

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

            if (this.mRangeAction == RangeAction.TRANS) {
                // A line has only two points, so mRangeActionPoint must be 0 or 1 here.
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
            matrix.invert(invertRotationMatrix);

            if (this.mRangeAction == RangeAction.MOVE || this.mRangeAction == RangeAction.MOVE2) {
                // 範囲選択中の移動
                this.mRangeMatrix.postTranslate(curXYc[0] - preXYc[0], curXYc[1] - preXYc[1]);

            } else if (this.mRangeAction == RangeAction.ROTATE) {
                // 回転
                float rotatePreOr = (float) Math.toDegrees(
                        Math.atan2(
                                this.mPreY - this.mRangeCenterPos[1],
                                this.mPreX - this.mRangeCenterPos[0]));
                float rotateOr = (float) Math.toDegrees(
                        Math.atan2(
                                rawY - this.mRangeCenterPos[1],
                                rawX - this.mRangeCenterPos[0]));

                int rotate = Math.round(rotateOr - rotatePreOr);

                // A single wrap is enough: the total stays within [0, 360) because the step lies
                // in (-360, 360). Crossing the atan2 seam, from 179 to -179 degrees, gives -358,
                // and adding 360 turns that into the expected +2.
                this.mRangeRotate += rotate;

                if (this.mRangeRotate >= 360) {
                    this.mRangeRotate -= 360;
                } else if (this.mRangeRotate < 0) {
                    this.mRangeRotate += 360;
                }
                this.mTxtRotateInfo.setText(Defines.dfAngle.format(this.mRangeRotate));

            } else if (this.mRangeAction == RangeAction.SIZE) {
                // サイズ変更
                invertRotationMatrix.mapPoints(curXYc, curXYc.clone());
                invertRotationMatrix.mapPoints(preXYc, preXYc.clone());

                float dx = curXYc[0] - preXYc[0];
                float dy = curXYc[1] - preXYc[1];

                // アンカー点によりdxで加算するか減算するか変更
                switch (this.mSizeButtonPoint) {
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

                // The change in scale is proportional to the current scale and relative to the
                // unscaled width or height. For example, scale 2, width 100 and dx 10 give 2 + 10
                // * 2 / 100 = 2.2. A zero scale is treated as 1 so the size can still move away
                // from zero.
                float newScaleX = this.mRangeScale[0] + dx * (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1) / (mPaintTool == Defines.PaintTool.SHAPE ? mShape.getPathWidth() : mImageBitmap.getWidth());
                float newScaleY = this.mRangeScale[1] + dy * (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1) / (mPaintTool == Defines.PaintTool.SHAPE ? mShape.getPathHeight() : mImageBitmap.getHeight());

                // XY変換時の誤差を平均化
                float averageScaleValue = (newScaleX / (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1) + newScaleY / (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1)) / 2;
                newScaleX = averageScaleValue * (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1);
                newScaleY = averageScaleValue * (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1);

                // 選択範囲を変形
                this.changeRangeScale(newScaleX, newScaleY, matrix, new float[]{mRangePoints[1][0], mRangePoints[3][1]});

            } else if (this.mRangeAction == RangeAction.TRANS) {
                // 変形
                invertRotationMatrix.mapPoints(curXYc, curXYc.clone());
                invertRotationMatrix.mapPoints(preXYc, preXYc.clone());

                float dx = curXYc[0] - preXYc[0];
                float dy = curXYc[1] - preXYc[1];

                if (this.mTransRangeType == Defines.TransRangeType.SIZE) {
                    switch (this.mRangeActionPoint) {
                        case 0:// LT
                            dx *= -1f;
                            dy *= -1f;
                            break;
                        // Edge handles zero the axis they cannot stretch, so CT and CB change only
                        // the height and RC and LC change only the width.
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

                    if (mPaintTool == Defines.PaintTool.SHAPE) {
                        // 図形編集のみ縦横比固定
                        if (mShape.isFixAspectRatio()) {
                            // XY変換時の誤差を平均化
                            float averageScaleValue = (newScaleX / (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1) + newScaleY / (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1)) / 2;
                            newScaleX = averageScaleValue * (this.mRangeScale[0] != 0 ? this.mRangeScale[0] : 1);
                            newScaleY = averageScaleValue * (this.mRangeScale[1] != 0 ? this.mRangeScale[1] : 1);
                        }
                    }

                    // Handles run clockwise from LT (0) to LC (7), so index + 4 modulo 8 is the
                    // opposite handle, which stays fixed as the pivot. For example, CT (1) pivots
                    // on CB (5), and LB (6) pivots on RT (2).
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

                    // The destination corners accumulate across moves. They start from the current
                    // LT, RT, RB and LB points the first time a poly edit is made.
                    if (this.mPolyPoints == null) {
                        this.mPolyPoints = polyPos.clone();
                    }

                    float[] newPolyPoints = this.mPolyPoints.clone();

                    // A corner handle moves its own vertex. An edge handle moves both neighbouring
                    // vertices, so CT (1) shifts the LT and RT entries together.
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
                    // The source is always the current corner positions and the destination is the
                    // accumulated corners, giving a four-point perspective mapping.
                    this.mPolyMatrix.setPolyToPoly(polyPos, 0, this.mPolyPoints, 0, 4);
                }
            }
        }

        if (this.mRangeAction == RangeAction.DELETE) {
            // 削除時は前回座標を更新しない
        } else {
            mPreX = rawX;
            mPreY = rawY;
        }
    }

}
