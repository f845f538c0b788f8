package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;
import com.drarofen.paintart.shape.BaseShape;

import java.util.ArrayList;
import java.util.HashMap;

public class CanvasView extends View {

    // Ruler action.
    enum RulerAction { NONE, MOVE, MOVE2, ROTATE, SIZE, LESS, PAINT }

    // Range action.
    enum RangeAction { NONE, MOVE, TRANS, ROTATE, SIZE, MOVE2, DELETE }

    private final int mViewWidth;
    private final int mViewHeight;
    private final float mCursorBtnSize;
    private final EventListener mEventListener;
    private boolean mIsCursorOn;
    private final Bitmap mMoveIcon;
    private final Bitmap mRotateIcon;
    private final Bitmap mSizeIcon;
    private int mCanvasWidth;
    private int mCanvasHeight;
    private final PathMeasure mWkPathMeasure;//for calculating ruler round
    private Defines.RulerType mRulerType;
    private Defines.PaintTool mPaintTool;
    private BaseShape mShape;

    /**
     * Ruler vars
     */
    // The ruler draw data
    private Path[] mRulerPaths;
    // The ruler button data
    private Bitmap[] mRulerButtonIcon;
    private RulerAction[] mRulerButtonAction;
    private float[][] mRulerButtonPos;
    // Ruler radius.
    private float mRulerRoundRadius;
    private float mRulerRoundHeight;

    private final float mRangeBtnSize;

    /**
     * Range vars
     */
    private float[] mPolyPoints;
    private RangeAction[] mRangeButtonAction;
    private Bitmap[] mRangeButtonIcon;
    private float[][] mRangeButtonPos;
    private float[] mRangeCenterPos;
    private float[][] mRangeControlPoints;
    private int mRangeCreatedCanvasRotate;
    private Matrix mRangeMatrix;
    private float[][] mRangePoints;
    private int mRangeRotate;
    private float[] mRangeScale;
    private int mSizeButtonPoint;

    /**
     * Check whether the cursor is touched.
     */
    private void checkCursorTouch(float[] pos){
        float realX = pos[0];
        float realY = pos[1];
        mIsCursorOn = false;
        float warp2 = mCursorBtnSize * 0.5f;
        // The hit area is a square of side mCursorBtnSize centered on mCursorPos[1].
        if(realX >= mCursorPos[1][0] - warp2 && realX <= mCursorPos[1][0] + warp2){
            if(realY >= mCursorPos[1][1] - warp2 && realY <= mCursorPos[1][1] + warp2){
                mIsCursorOn = true;
            }
        }
        // This redraws even on a miss, so a cleared highlight goes away.
        invalidate();
        // The touch is kept as the previous position for the next move step.
        mRealPreX = realX;
        mRealPreY = realY;
    }

    /**
     * Cursor and Preview vars
     */
    private boolean mIsRightHanded;
    // Cursor data
    // The center position of the cursor.
    private float[][] mCursorPos;
    // The previous real touched position.
    private float mRealPreX;
    private float mRealPreY;

    private boolean mCanCanvasRotation;

    /**
     * Here is the perspective process area.
     */
    private Matrix mMatrix;
    private float mScaleFactor;


    private final Bitmap mDeleteIcon;
    private final Bitmap mLessIcon;

    /**
     * Here is the paint over area.
     */
    private boolean mIsPaintOverRunning;
    private float[] mTargetPos;
    private int mActiveLayerId;
    private ArrayList<HashMap<String, Object>> mLayerList;



    private void calcRangeControlPosition(){
        float warp1 = mRangeBtnSize;
        float warp2 = (float)Math.sqrt(2.0);
        // The offset is a button's diagonal (size times the square root of 2) divided by the zoom,
        // because these points live in unscaled coordinates; with a size of 40 and mScaleFactor 2
        // the offset is about 28.3.
        float warp3 = warp1 * warp2 * (1.0f / mScaleFactor);
        int paperRotate = getPaperRotate();

        if(mPaintTool == Defines.PaintTool.SHAPE && mShape.isStraight()){
            // Set the button actions.
            mRangeButtonAction = new RangeAction[]{RangeAction.MOVE2, RangeAction.DELETE};

            // Set the button icons.
            mRangeButtonIcon = new Bitmap[]{mMoveIcon, mDeleteIcon};

            mRangeControlPoints = new float[2][2];
            mMatrix.mapPoints(mRangeControlPoints[0], mRangePoints[0]);
            mMatrix.mapPoints(mRangeControlPoints[1], mRangePoints[1]);

            mRangeButtonPos = new float[2][2];
            float lineRad = (float) Math.toDegrees(Math.atan2((mRangePoints[0][1] - mRangePoints[1][1]),
                    (mRangePoints[0][0] - mRangePoints[1][0])));

            Matrix wkMatrix = new Matrix();
            // Button 0 turns an extra 180 degrees, so each button sits past its own end of the
            // line, pointing away from the other end.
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

            Matrix wkMatrix = getRangeRotateMatrix();
            // Without polygon points, mRangePoints must hold 8 points, one for each control point.
            mRangeControlPoints = new float[8][2];
            for (int i = 0; i < mRangeControlPoints.length; i++) {
                // Calculate an x y of 8 control points on a screen.
                float[] controlPos = new float[2];
                float[] wk = new float[2];
                // Calculate the polygon line.
                if (mPolyPoints != null) {
                    if ((i % 2) == 0) {
                        controlPos[0] = mPolyPoints[i];
                        controlPos[1] = mPolyPoints[i + 1];
                    } else {
                        int index = (i / 2) * 2;
                        // The midpoint after the last corner (index 6) wraps to the first corner,
                        // which closes the quadrilateral, so mPolyPoints must hold at least 8
                        // values.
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
            // Mirroring the range swaps which corners sit where on screen, so the corner order is
            // chosen per flip and hand to keep each button in the same screen place.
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
                // Each button sits diagonally out from its corner, turned by the range, paper and
                // creation rotations; a selection takes off the canvas rotation it was made under.
                rotateMatrix.setRotate(rotateIdList[i] + mRangeRotate + paperRotate -
                                (mPaintTool == Defines.PaintTool.SELECT ? mRangeCreatedCanvasRotate : 0),
                        mRangeControlPoints[wkIdList[i]][0],
                        mRangeControlPoints[wkIdList[i]][1]);
                rotateMatrix.mapPoints(mRangeButtonPos[i], new float[]{mRangeControlPoints[wkIdList[i]][0] + warp3,
                        mRangeControlPoints[wkIdList[i]][1]});
            }

            // Calculate the center position of a rectangle rotation.
            float[] originPos = new float[]{0.0f, 0.0f};
            // The center is taken from the x of point 1 and the y of point 3.
            wkMatrix.mapPoints(originPos, new float[]{mRangePoints[1][0], mRangePoints[3][1]});
            mRangeCenterPos = new float[]{0.0f, 0.0f};
            mMatrix.mapPoints(mRangeCenterPos, originPos);
        }
    }

    private void calcRulerDrawInfo() {
        if(mRulerType == Defines.RulerType.STRAIGHT) {
            // Each guide line spans twice the longer view side, e.g. from -1920 to 1920 on a
            // 1080x1920 view.
            float warp1 = Math.max(mViewWidth, mViewHeight) * 1.0f;
            mRulerPaths = new Path[]{new Path(), new Path()};
            mRulerPaths[0].moveTo(0.0f, -warp1);
            mRulerPaths[0].lineTo(0.0f,  warp1);
            mRulerPaths[1].moveTo(-warp1, 0.0f);
            mRulerPaths[1].lineTo( warp1, 0.0f);

            mRulerButtonIcon = new Bitmap[]{mMoveIcon, mRotateIcon};
            mRulerButtonAction = new RulerAction[]{RulerAction.MOVE, RulerAction.ROTATE};

            mRulerButtonPos = new float[2][2];
            // The two buttons trade sides with the hand.
            mRulerButtonPos[0][0] = (mIsRightHanded ? -1 : 1) * mRangeBtnSize * 1.0f;
            mRulerButtonPos[0][1] = mRangeBtnSize * 1.0f;
            mRulerButtonPos[1][0] = (mIsRightHanded ? 1 : -1) * mRangeBtnSize * 1.0f;
            mRulerButtonPos[1][1] = mRangeBtnSize * 1.0f;
        } else if(mRulerType == Defines.RulerType.ROUND){
            // A height of zero draws a circle of the ruler radius.
            float height = mRulerRoundHeight == 0.0f ? mRulerRoundRadius : mRulerRoundHeight;
            // Build the oval path of the ruler.
            RectF oval = new RectF(-mRulerRoundRadius, -height,
                                   mRulerRoundRadius, height);
            mRulerPaths = new Path[]{new Path()};
            mRulerPaths[0].addOval(oval, Path.Direction.CW);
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
                // The positions are fractions of the outline length, and each button is pushed out
                // diagonally by 0.75 of a button size.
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
            // The LESS button sits one button size below the oval in both hands.
            mRulerButtonPos[3][1] = height + mRangeBtnSize;
        }
    }

    /**
     * Call paint over
     * @param point the position of cursor
     */
    private void callPaintOver(float[] point) {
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
                // The layer entry must hold this key as a boolean, or unboxing fails.
                if ((boolean)mLayerList.get(getLayerIndex(mActiveLayerId))
                        .get("KEY_LAYER_PROTECT_TRANSPARENCY")) {
                    if (getActiveLayerBitmap().getPixel((int) mTargetPos[0],
                            (int) mTargetPos[1]) == Color.TRANSPARENT) {
                        // On a layer with protected transparency, a fill aimed at a transparent
                        // pixel is dropped and the running flag stays clear.
                        return;
                    }
                }
                // The flag is set before the request, so later calls do nothing until it is
                // cleared again.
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
        float[] oldPos = new float[]{0.0f, 0.0f};
        float[] newPos = new float[]{0.0f, 0.0f};
        rotateMatrix.mapPoints(oldPos, center);
        if(mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation){
            mRangeMatrix.postRotate(mRangeCreatedCanvasRotate);
        }
        // setScale replaces the whole matrix, so any earlier translation is lost and is rebuilt
        // below.
        mRangeMatrix.setScale(scaleX, scaleY);
        if(mPaintTool == Defines.PaintTool.SELECT && mCanCanvasRotation){
            // Undo the canvas rotation the range was created with.
            mRangeMatrix.postRotate(-mRangeCreatedCanvasRotate);
        }
        getRangeRotateMatrix().mapPoints(newPos, center);
        // This shifts the matrix so the center keeps its old position; an old center of (100,50)
        // and a new one of (120,60) give a shift of (-20,-10).
        mRangeMatrix.postTranslate(oldPos[0] - newPos[0], oldPos[1] - newPos[1]);
        mRangeScale[0] = scaleX;
        mRangeScale[1] = scaleY;
    }
}
