package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.MotionEvent;
import android.view.View;

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.brush.BaseCustomBrush;
import com.drarofen.paintart.erase.BaseErase;
import com.drarofen.paintart.fill.BaseFill;
import com.drarofen.paintart.text.BaseText;

import java.util.ArrayList;
import java.util.HashMap;

public class CanvasView extends View {
    // イベント
    private final EventListener mEventListener;

    private final Paint mClearPaint;
    private final Paint mProtectPaint;

    // マトリックス
    private Matrix mMatrix;
    private Matrix mInvertMatrix;
    private float mScaleFactor;

    private int mActiveLayerId;
    private ArrayList<HashMap<String, Object>> mLayerList;

    private int mCanvasWidth;
    private int mCanvasHeight;

    private final Path mPath;
    private Canvas mCanvas;

    private Bitmap mPaintBitmap;
    private Bitmap mPathBitmap;
    private Bitmap mFillBitmap;

    private Paint[] mPaints;
    private final Paint mBitmapPaint;

    private final float mTouchTolerance;
    private final float mTouchMoveInvalid;

    private Defines.PaintTool mPaintTool;

    private int mBackgroundColorIdx;

    private boolean mIsDrawing;
    private boolean mIsColorizeMode;

    // ペイントアクション
    private BaseBrush mBrush;
    private BaseErase mErase;
    private BaseFill mFill;
    private BaseText mText;

    private RulerAction mRulerAction;
    private Defines.RulerType mRulerType;
    private int mRulerDrawPathIdx;
    private Path[] mRulerPaths;
    private Matrix mRulerMatrix;
    private Matrix mRulerInvertMatrix;
    private final PathMeasure mWkPathMeasure;

    // キャンバス選択範囲
    private RangeStatus mRangeStatus;
    private float mStartX;
    private float mStartY;
    private float mPreX;
    private float mPreY;
    private Defines.SelectRangeType mSelectRangeType;
    private float[] mSelectRangeArea;
    private Path mSelectRangePath;
    private Path mRangePath;
    private RangeAction mRangeAction;

    // 選択領域編集
    private float[][] mRangePoints;
    /**
     * Assumes a non-empty rectangular array, because every row is copied with the first row's
     * width. null returns null.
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
    private float[] mRangeScale;

    private boolean mIsPreReset;


    private String mTextValue;
    private Bitmap mImageBitmap;
    private void createTextImage(float[] pos) {
        float startX = getXYIntervalPos(pos[0], true);
        float startY = getXYIntervalPos(pos[1], true);
        float[] textPadding = { 0, 0 };
        mImageBitmap = mText.getTextBitmap(mTextValue, textPadding);
        // Eight edit handles in bitmap pixels, going clockwise from the top-left: the corners and
        // the edge midpoints. For a 200x80 text bitmap, the second handle is (100, 0) and the
        // fourth is (200, 40).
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
        // The snapped touch point is moved back by the text padding and mapped into canvas
        // coordinates to give the placement origin.
        posInv[0] = startX - getXYIntervalPos(textPadding[0], false);
        posInv[1] = startY - getXYIntervalPos(textPadding[1], false);
        mInvertMatrix.mapPoints(pos2, posInv);

        setInitRangeRotate();
        mRangeScale = new float[] {1, 1};
        setInitRangeMatrix(pos2[0], pos2[1]);

        mRangeStatus = RangeStatus.EDIT;
        mEventListener.onRangeEditStart();
    }

    private boolean deleteRangeEdit(boolean isExec) {
        // A layer selection (no mImageBitmap) is cut when isExec is true, otherwise erased. On
        // failure, false is returned and the range state is left as it was.
        if (mPaintTool == Defines.PaintTool.SELECT && mImageBitmap == null) {
            boolean result = runSelectRangeAction(isExec ? CanvasView.SelectRangeAction.CUT : CanvasView.SelectRangeAction.ERASE);
            if (!result) {
                return false;
            }
            mEventListener.onCanvasPainted(mActiveLayerId);
        }
        // The clipboard is saved only after a successful cut.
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
        if (mIsDrawing) {
            boolean isProtectTransparency = (boolean)mLayerList.get(getLayerIndex(mActiveLayerId)).get("KEY_LAYER_PROTECT_TRANSPARENCY");

            if (mPaintTool == Defines.PaintTool.BRUSH) {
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
                            // Paints are copied into mProtectPaint before the protect-transparency
                            // mode is applied, so the shared paints in mPaints and mBitmapPaint
                            // stay unchanged.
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
                    // The custom brush's intermediate bitmap is cleared only after every paint has
                    // composited it.
                    clearPaintPathBitmap();
                } else {
                    mBrush.getPath(mPath, event, 0, 0, BaseBrush.DrawMode.CANVAS);
                    if (mPath != null && !mPath.isEmpty()) {
                        mCanvas.save();
                        // The brush path is in view coordinates. mInvertMatrix maps it onto the
                        // layer bitmap, and save/restore drops the matrix afterwards.
                        mCanvas.setMatrix(mInvertMatrix);
                        if (mBrush.isIndirectPaint()) {
                            // Indirect brushes draw every paint into mPaintBitmap first and
                            // composite the result once. The scratch bitmap is cleared before and
                            // after, so nothing is left over for the next stroke.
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
                // Non-normal fills are prepared in mFillBitmap while the touch is active and only
                // committed here. The bitmap is released once it has been drawn.
                if (mFill.getFillType() != Defines.PaintFillType.NORMAL) {
                    if (!isProtectTransparency) {
                        mCanvas.drawBitmap(mFillBitmap, 0, 0, mBitmapPaint);
                    } else {
                        mProtectPaint.set(mBitmapPaint);
                        Utils.setPaintProtectTransparency(mProtectPaint);
                        mCanvas.drawBitmap(mFillBitmap, 0, 0, mProtectPaint);
                    }
                    mFillBitmap = null;
                }
            }
            mIsDrawing = false;
            // Listeners are only notified when a stroke was actually in progress.
            mEventListener.onCanvasPainted(mActiveLayerId);
        }
    }

    private void endRangeAction(float[] pos) {
        if (mRangeAction == RangeAction.DELETE) {
            float x = pos[0] / mScaleFactor;
            float y = pos[1] / mScaleFactor;
            float dx = Math.abs(x - mPreX);
            float dy = Math.abs(y - mPreY);
            // A delete counts only as a tap: if the finger moved more than mTouchMoveInvalid on
            // either axis from the press point, nothing is deleted.
            if (dx <= mTouchMoveInvalid && dy <= mTouchMoveInvalid) {
                if (deleteRangeEdit(false)) {
                    mEventListener.onRangeDeleted();
                }
            }
        } else if (mRangeAction == RangeAction.ROTATE) {
            mEventListener.onRangeRotateEnd();
        }
        mRangeAction = RangeAction.NONE;
        invalidate();
    }

    private void endRangeMove() {
        mEventListener.onRulerRotateEnd();
        invalidate();
        mRangeAction = RangeAction.MOVE;
        mIsPreReset = true;
    }

    private void endRangeSelect(float[] pos) {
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

            // The auto selection starts only from a tap inside the canvas bitmap, after the tap is
            // mapped to canvas pixels.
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
            if (mSelectRangeType == Defines.SelectRangeType.FREE) {
                // A free-hand selection is closed with the last touch point and then the start
                // point. The last point is also added to the bounding box.
                mSelectRangePath.lineTo(mPreX, mPreY);
                mSelectRangeArea = new float[]{
                        Math.min(mPreX, mSelectRangeArea[0]),
                        Math.min(mPreY, mSelectRangeArea[1]),
                        Math.max(mPreX, mSelectRangeArea[2]),
                        Math.max(mPreY, mSelectRangeArea[3])
                };
                mSelectRangePath.lineTo(mStartX, mStartY);
            }

            // Selections with no area, or narrower or shorter than mTouchTolerance, are treated as
            // a tap and discarded.
            if (mSelectRangeArea == null || Math.abs(mSelectRangeArea[0] - mSelectRangeArea[2]) < mTouchTolerance || Math.abs(mSelectRangeArea[1] - mSelectRangeArea[3]) < mTouchTolerance) {
                mRangeStatus = RangeStatus.NONE;
            } else {
                setEditRangePath();
                // A null image marks the edit as acting on layer pixels rather than a placed
                // image.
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
            mRangeStatus = RangeStatus.EDIT;
            mEventListener.onRangeEditStart();
        }
    }

    private Bitmap getActiveLayerBitmap() {
        return (Bitmap)mLayerList.get(getLayerIndex(mActiveLayerId)).get("KEY_LAYER_BITMAP");
    }

    private void getColorFromCanvas(float[] pos) {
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

        // Transparent layer pixels report the background colour instead. Colorize mode only ends
        // when the tap lands inside the canvas.
        if (posOut[0] >= 0 && posOut[0] < mCanvasWidth && posOut[1] >= 0 && posOut[1] < mCanvasHeight) {
            int color = getActiveLayerBitmap().getPixel((int) posOut[0], (int) posOut[1]);
            if (color == Color.TRANSPARENT) {
                color = Defines.CANVAS_BACKGROUND_COLOR[mBackgroundColorIdx];
            }
            mEventListener.onGetCanvasColor(color);
            mIsColorizeMode = false;
        }
    }

    /**
     * Returns -1 when no layer has the id. Callers that pass the result straight to mLayerList.get
     * rely on the id existing.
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

    private int getPaperRotate() {
        float[] matrix = new float[9];
        mMatrix.getValues(matrix);

        float rotX = matrix[Matrix.MSCALE_X];
        float rotY = matrix[Matrix.MSKEW_X];
        // Uses 180/π to convert radians to degrees. For a rotation of θ scaled by s, MSCALE_X =
        // s·cosθ and MSKEW_X = -s·sinθ, so atan2 gives -θ and the sign is flipped back. For 30°,
        // atan2(-0.5s, 0.866s) = -30°, so the result is 30, rounded to whole degrees.
        double rotDegree = -Math.round(Math.atan2(rotY, rotX) * 57.29577951308232);

        return (int)rotDegree;
    }

    /**
     * Traces the outline of a selection mask. flags is a row-major cx by cy grid where 1 marks a
     * selected pixel, so pixel (x, y) sits at x + y * cx; with cx = 4, pixel (2, 1) is index 6.
     * The result has one open sub-path per traced boundary run, in pixel coordinates.
     */
    private Path getRangeFlagsToPath(byte[] flags, int cx, int cy) {
        byte[] wkFlags = new byte[flags.length];

        for (int y = 0; y < cy; y++) {
            for (int x = 0; x < cx; x++) {
                if (x + (y * cx) < flags.length) {
                    if (flags[x + (y * cx)] == 1) {
                        // A selected pixel is a boundary pixel if it touches the grid edge or an
                        // unselected 4-neighbour. The edge tests come first, so the neighbour
                        // lookups never step outside the row or grid.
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
                        int wkX = x;
                        int wkY = y;
                        loopPath.reset();
                        loopPath.moveTo(wkX, wkY);
                        // Walks from boundary pixel to boundary pixel, trying the eight neighbours
                        // clockwise from straight up. Each visited pixel is cleared, so the walk
                        // always ends and no pixel joins two loops.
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
                                // When no boundary neighbour is left, the run is finished. It is
                                // added without close(), so it is not joined back to its start.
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
     * Snaps a touch to the nearest drawing point on the ruler. The touch is mapped into
     * ruler-local coordinates, a point is found on the ruler path, and that point is mapped back
     * with mRulerMatrix.
     */
    private float[] getRulerDrawPosition(float[] pos) {
        float[] calcPos = new float[] {0, 0};
        float[] tmpPos = new float[] {0, 0};
        float[] pos2 = new float[] {0, 0};
        float[] direction = new float[] {0, 0};
        mRulerInvertMatrix.mapPoints(calcPos, new float[]{pos[0], pos[1]});

        if (mRulerType != Defines.RulerType.STRAIGHT) {
            mWkPathMeasure.setPath(mRulerPaths[0], false);
            // For curved rulers the touch angle around the ruler origin is truncated to whole
            // degrees and wrapped into 0..359.
            float deg = (int)Math.toDegrees(Math.atan2(calcPos[1], calcPos[0]));
            if (deg < 0) deg += 360;
            float length = mWkPathMeasure.getLength();
            // Steps along the path one unit at a time until a sample's angle reaches the touch
            // angle. pos2 keeps the last sample, so if no sample reaches the angle, the path end
            // is used.
            for (float i = 0; i <= length; i++) {
                mWkPathMeasure.getPosTan(i, pos2, direction);
                float wkDeg = (int)Math.toDegrees(Math.atan2(pos2[1], pos2[0]));
                if (wkDeg < 0) wkDeg += 360;
                if (wkDeg >= deg) {
                    break;
                }
            }
        } else {
            mWkPathMeasure.setPath(mRulerPaths[mRulerDrawPathIdx], false);
            // The middle of the straight path lines up with the local origin, and the touch offset
            // moves along it: y for path 0, x otherwise. With a length of 1000 and an offset of
            // -200, the point is taken 300 along the path.
            float length = mWkPathMeasure.getLength() * 0.5f + (mRulerDrawPathIdx == 0 ? calcPos[1] : calcPos[0]);
            mWkPathMeasure.getPosTan(length, pos2, direction);
        }

        mRulerMatrix.mapPoints(tmpPos, pos2);

        return tmpPos;
    }

    enum RulerAction {
        NONE,
        MOVE,
        MOVE2,
        ROTATE,
        SIZE,
        LESS,
        PAINT
    }

    enum RangeAction {
        NONE,
        MOVE,
        TRANS,
        ROTATE,
        SIZE,
        MOVE2,
        DELETE
    }

    /**
     * Selection flow: NONE, then PATH_DRAW while outlining, then EDIT once a range exists.
     * Deleting returns it to NONE.
     */
    enum RangeStatus {
        NONE,
        PATH_DRAW,
        EDIT
    }

    /** SelectRangeAction */
    public enum SelectRangeAction {
        COPY, CUT, ERASE
    }

}
