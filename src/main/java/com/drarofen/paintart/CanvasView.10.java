package com.drarofen.paintart;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.erase.BaseErase;
import com.drarofen.paintart.shape.BaseShape;
import java.util.ArrayList;
import java.util.HashMap;

//-----------------------------------------------------------------------
// Drawing Data
//-----------------------------------------------------------------------
public class CanvasView extends View {


    //===================================================================
    // Type
    //===================================================================
    enum RangeStatus { NONE, PATH_DRAW, EDIT }
    enum RangeAction { NONE, MOVE, TRANS, ROTATE, SIZE, MOVE2, DELETE }


    //===================================================================
    // Initial Values
    //===================================================================
    private final int mViewWidth;
    private final int mViewHeight;
    private final float mDensity;
    private int mCanvasWidth;
    private int mCanvasHeight;
    private int mGridWidth;
    private int mGridHeight;

    // Fix param
    private final float mRangeBtnSize;

    private final float mIconSize;
    private final float mCursorSize;
    private final float mCursorBtnSize;


    //===================================================================
    // List
    //===================================================================
    private ArrayList<HashMap<String, Object>> mLayerList;
    private int mActiveLayerId; //適応されたactiveレイヤーのID


    //===================================================================
    // Bitmap
    //===================================================================
    private Bitmap mDrawBitmap;  //描画ベースのビットマップ（最終表示）
    private Bitmap mTempBitmap;  //描画ベースのビットマップ（テンポラリ・作業用）
    private Bitmap mFillBitmap;  //FillTool用
    private Bitmap mImageBitmap; //Image, Selectなどのエディット、テキスト用
    private Bitmap mPathBitmap;  //ブラシ用
    private Bitmap mPaintBitmap; //ブラシ用
    private Bitmap mSummaryBackBitmap;  //レイヤーが重なったときの軽量化用
    private Bitmap mSummaryFrontBitmap;


    //===================================================================
    // Param
    //===================================================================
    private int mBackgroundColorIdx;
    private Defines.PaintTool mPaintTool;  //現在、どのToolを使っているか
    private boolean mIsBackgroundDisplay;  //背景表示のon/off

    private boolean mIsDrawing;    //ペイントツール使用時のUP/DOWNフラグ
    private BaseBrush mBrush;
    private final Path mPath; //LINE-DOWNからLINE-UP
    private BaseErase mErase;
    private float mActiveX;
    private float mActiveY;

    /**
     * Zoom is applied after mMatrix in onDraw, and overlay positions are multiplied by it
     * directly.
     */
    private float mScaleFactor;

    private int mRangeTransparency;  //range用
    private int mRangeSaturation;

    private boolean mIsCursorOn;
    private boolean mIsColorizeMode;


    //===================================================================
    // Paint
    //===================================================================
    private final Paint mBitmapPaint;
    private final Paint mClearPaint;
    private final Paint mProtectPaint;

    private Paint[] mRangeLinePaints;
    private Paint[] mPaints;

    private final Paint mWkFillPaint;  //Work用
    private final Paint mWkStrokePaint;
    private final Paint mTouchPaint;
    private final Paint mTransparencyBkPaint;
    private final Paint mRulerPaint;


    //===================================================================
    // Matrix
    //===================================================================
    private Matrix mMatrix;
    private Matrix mInvertMatrix;

    //グリッドライン
    private boolean mIsGridDisplay;
    private int mGridColorIdx;

    //カーソルライン
    private boolean mIsCursorMode;
    private int mCursorColorIdx;
    private Defines.CursorType mCursorType;
    private final Bitmap mCursorIcon;
    private float[][] mCursorPos; //0:クロスカーソル, １：デバイスボタン
    private int mColorAccept;

    //計測ツール
    private boolean mIsRulerMode;
    private int mRulerColorIdx;
    private Defines.RulerType mRulerType;
    private Path[] mRulerPaths;
    private float[] mRulerPos;
    private Bitmap[] mRulerButtonIcon;
    private float[][] mRulerButtonPos;
    private float mRulerCenterRadius;
    private RulerAction mRulerAction;
    private RulerAction[] mRulerButtonAction;
    private int mRulerRotate;


    //===================================================================
    // Range
    //===================================================================
    private float[][] mRangeControlPoints;
    private int mRangeActionPoint;
    private RangeStatus mRangeStatus;
    private RangeAction mRangeAction;
    private RangeAction[] mRangeButtonAction;
    private Bitmap[] mRangeButtonIcon;
    private float[][] mRangeButtonPos;
    private int mRangeRotate;

    private Path mSelectRangePath;
    private Path mShapePath;


    //===================================================================
    // Draw Shape
    //===================================================================
    private int mRangeCreatedCanvasRotate; //選択範囲が作成された角度
    private int mXYInterval;

    private BaseShape mShape;
    private Matrix mPolyMatrix; //Polyline変形用（回転以外）


    //===================================================================
    // Flag
    //===================================================================
    private boolean mIsSummaryBackBitmap;
    /**
     * Each summary bitmap is used only when its flag is set and the bitmap exists.
     */
    private boolean mIsSummaryFrontBitmap;



    //===================================================================
    // Off Screen Buffer
    //===================================================================
    private final Canvas mDrawCanvas;
    private final Canvas mTempCanvas;


    //===================================================================
    // Work
    //===================================================================
    private final Path mWkPath;


    /*==============================================================================
     *  onDraw override
     *============================================================================*/
    @Override
    protected void onDraw(Canvas canvas) {
        // Layers below the active one, the active layer with the current tool preview, and the
        // layers above are composited into mDrawBitmap, which is then drawn under the view matrix.
        // Grid, erase cursor, ruler, range controls and cursor follow in view coordinates.
        super.onDraw(canvas);

        canvas.save();
        //set up view
        Matrix viewMatrix = new Matrix(mMatrix);
        // postScale applies after mMatrix, so mScaleFactor also scales mMatrix's translation.
        // Overlays drawn after the restore apply mScaleFactor by hand to match.
        viewMatrix.postScale(mScaleFactor, mScaleFactor);
        canvas.concat(viewMatrix);
        // Anything outside the image bounds, previews included, is clipped.
        canvas.clipRect(0, 0, mCanvasWidth, mCanvasHeight);

        //draw background
        mWkFillPaint.setColor(Defines.CANVAS_BACKGROUND_COLOR[mBackgroundColorIdx]);
        // With the background hidden, mTransparencyBkPaint fills the image area instead of the
        // chosen background color.
        canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, mIsBackgroundDisplay ? mWkFillPaint : mTransparencyBkPaint);

        int activeLayerPos = getLayerIndex(mActiveLayerId);


        //--------------------------------------------------------------
        // draw Layers 0 to activeLayer-1 to off screen
        //--------------------------------------------------------------

        //draw Background off screen
        checkDrawBitmap(false);
        mDrawCanvas.setBitmap(mDrawBitmap);
        // mDrawBitmap is reused on every frame, so it must be cleared before compositing or the
        // previous frame would remain underneath.
        mDrawCanvas.drawPaint(mClearPaint);
        // When the summary bitmap is flagged and present, it stands in for all layers below the
        // active one and the per-layer loop is skipped.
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
        Bitmap bitmap = (Bitmap) layer.get("KEY_LAYER_BITMAP");
        Paint bitmapPaint = Utils.getBitmapPaint((int) layer.get("KEY_LAYER_TRANSPARENCY"), (int) layer.get("KEY_LAYER_SATURATION"));
        Utils.setPaintBlendMode(bitmapPaint, (String) layer.get("KEY_LAYER_BLEND_MODE"));
        boolean isProtectTransparency = (boolean) layer.get("KEY_LAYER_PROTECT_TRANSPARENCY");
        if ((boolean) layer.get("KEY_LAYER_VISIBILITY")) {

            //------------------------------------
            // ブラシ・ツール
            //------------------------------------
            mTempCanvas.setBitmap(mTempBitmap);
            mTempCanvas.drawPaint(mClearPaint);
            // The temp bitmap starts as a plain copy of the active layer. Previews are drawn over
            // it with neutral or tool paints, never with the layer's own paint.
            mTempCanvas.drawBitmap(bitmap, 0, 0, mBitmapPaint);
            // Brush previews appear only while a stroke is in progress and paints are set.
            if ((mPaintTool == Defines.PaintTool.BRUSH) && mIsDrawing && mPaints != null) {
                if (mBrush.isCustomDrawBrush()) {
                    if (mPathBitmap != null) {
                        //仮のペイント（レイヤー・ブレンドなし、該当レイヤーに被せる形で表示）
                        for (Paint p : mPaints) {
                            if (!isProtectTransparency) {
                                mTempCanvas.drawBitmap(mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap, 0, 0, p);
                            } else {
                                // Transparency protection is set on a copy, so the tool's own
                                // paint keeps its mode for later strokes.
                                mProtectPaint.set(p);
                                Utils.setPaintProtectTransparency(mProtectPaint);
                                mTempCanvas.drawBitmap(mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap, 0, 0, mProtectPaint);
                            }
                        }
                    }
                } else if (mPath != null && !mPath.isEmpty()) {
                    mTempCanvas.save(); //Tempのmatrixは常にイメージデータと合わせる（サイズ・回転）
                    // Touch paths are in view coordinates, and the inverse matrix maps them onto
                    // image pixels. The save/restore pair keeps later steps on the temp canvas
                    // untransformed.
                    mTempCanvas.setMatrix(mInvertMatrix);
                    if (mBrush.isIndirectPaint()) {
                        // Indirect brushes draw every paint into mPaintBitmap first and composite
                        // that result once. Overlapping paints therefore combine with each other
                        // before they touch the layer. A new Canvas is created on every frame.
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
                        // Clearing after compositing leaves mPaintBitmap empty for the next frame.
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
                if (mRangeStatus == RangeStatus.EDIT) {

                    //Pathを変形、回転させる---------------------------------------
                    mPath.set(mShapePath); //選択範囲内のオリジナルPath作成
                    if (!mShape.isStraight()) {
                        Matrix m = new Matrix();
                        if (mPolyMatrix != null) {
                            // setConcat(rotate, poly) applies mPolyMatrix first and the range
                            // rotation second.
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
                            // While the shape is still being drawn, only the range rotation
                            // applies. mPolyMatrix is used in EDIT only.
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
                Matrix m = new Matrix();
                if (mPolyMatrix != null) {
                    m.setConcat(getRangeRotateMatrix(), mPolyMatrix);
                }
                else {
                    m = getRangeRotateMatrix();
                }
                // TEXT draws mImageBitmap through the matrix with a neutral paint. Range
                // transparency and saturation apply to IMAGE and SELECT only.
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
                // Erase paints are drawn without the protect-transparency variant that the other
                // tools use.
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
                Matrix m = new Matrix();
                if (mPolyMatrix != null) {
                    m.setConcat(getRangeRotateMatrix(), mPolyMatrix);
                }
                else {
                    m = getRangeRotateMatrix();
                }
                mTempCanvas.save(); //Tempのmatrixは常にイメージデータと合わせる（サイズ・回転）
                // setMatrix replaces the current matrix instead of concatenating, so m alone must
                // place the image in layer pixels.
                mTempCanvas.setMatrix(m);
                // Pasted or selected pixels get the range transparency and saturation, which are
                // separate from the layer's own.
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
            // The active layer's transparency, saturation and blend mode are applied only here,
            // once, to the whole temp bitmap. Every tool preview drawn above it is therefore shown
            // with the same layer settings as the committed pixels.
            mDrawCanvas.drawBitmap(mTempBitmap, 0, 0, bitmapPaint);
        }//if visible

        //draw foreground off screen
        if (mIsSummaryFrontBitmap && mSummaryFrontBitmap != null) {
            mDrawCanvas.drawBitmap(mSummaryFrontBitmap, 0, 0, mBitmapPaint);
        } else {
            for (int i = activeLayerPos + 1; i < mLayerList.size(); i++) {
                HashMap<String, Object> layer1 = mLayerList.get(i);
                Bitmap bitmap1 = (Bitmap) layer1.get("KEY_LAYER_BITMAP");
                Paint bitmapPaint1 = Utils.getBitmapPaint((int) layer1.get("KEY_LAYER_TRANSPARENCY"), (int) layer1.get("KEY_LAYER_SATURATION"));
                Utils.setPaintBlendMode(bitmapPaint1, (String) layer1.get("KEY_LAYER_BLEND_MODE"));
                if ((boolean) layer1.get("KEY_LAYER_VISIBILITY")) {
                    mDrawCanvas.drawBitmap(bitmap1, 0, 0, bitmapPaint1);
                }
            }//for
        }

        // ---------------------------------------------
        // mDrawBitmap（Background OffScreen）を、画面表示
        // ---------------------------------------------
        canvas.drawBitmap(mDrawBitmap, 0, 0, mBitmapPaint);
        // From here on the canvas is back in view coordinates, and each overlay maps its own
        // points.
        canvas.restore();


        /*-------------------------------------------
         * グリッド線
         *------------------------------------------*/
        if (mIsGridDisplay) {
            mWkStrokePaint.setColor(Defines.GRID_LINE_COLOR[mGridColorIdx]);
            if (mGridWidth > 1) {
                // Only interior lines are drawn. With mCanvasWidth 1000 and mGridWidth 4, the
                // lines fall at x = 250, 500 and 750. A count of 0 or 1 draws no lines.
                for (int i = 1; i < mGridWidth; i++) {
                    float[] pp1 = {(float) mCanvasWidth / (float) mGridWidth * i, 0};
                    float[] pp2 = {(float) mCanvasWidth / (float) mGridWidth * i, mCanvasHeight};
                    float[] ppOut1 = {0, 0};
                    float[] ppOut2 = {0, 0};
                    // Points are mapped through viewMatrix and drawn on the untransformed canvas,
                    // so grid lines keep the same on-screen stroke width at any zoom.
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
            float[] pp = {mActiveX, mActiveY};
            float[] ppOut1 = {0, 0};
            float[] ppOut2 = {0, 0};
            // mActiveX/mActiveY go through the inverse matrix and then viewMatrix, the same route
            // the erase path takes to the screen.
            mInvertMatrix.mapPoints(ppOut1, pp);
            viewMatrix.mapPoints(ppOut2, ppOut1);
            if (mErase.isShapeErase()) {
                Matrix m = new Matrix();
                m.setScale(mScaleFactor, mScaleFactor);
                // The shape is scaled first and then moved, so the translation itself is not
                // scaled.
                m.postTranslate(ppOut2[0], ppOut2[1]); //Translateを有効にする
                mErase.getShapePath().transform(m, mWkPath);
                canvas.drawPath(mWkPath, mRangeLinePaints[2]);
            }
            else {
                // The stroke width is a diameter, scaled by density and zoom. For example, width
                // 20, density 2 and scale 1.5 give a radius of 30 px. The inner ring sits one
                // density unit inside the outer one.
                float radius = mErase.getStrokeWidth() * mDensity * mScaleFactor / 2.0f;
                canvas.drawCircle(ppOut2[0], ppOut2[1], radius - mDensity, mRangeLinePaints[3]);
                canvas.drawCircle(ppOut2[0], ppOut2[1], radius, mRangeLinePaints[2]);
            }
        }


        /*-----------------------------------
         * ルーラー
         *----------------------------------*/
        if (mIsRulerMode && mRulerPaths != null) {
            canvas.save();
            // After this translate and rotate, the ruler paths, button positions and center cross
            // are all in ruler-local coordinates.
            canvas.translate(mRulerPos[0], mRulerPos[1]);
            canvas.rotate(mRulerRotate, 0, 0);
            for (Path path : mRulerPaths) {
                canvas.drawPath(path, mRulerPaint);
            }

            //ボタン表示
            mWkStrokePaint.setColor((Defines.CANVAS_BACKGROUND_COLOR[mBackgroundColorIdx] != mRulerPaint.getColor()) ?
                    Defines.CANVAS_BACKGROUND_COLOR[mBackgroundColorIdx] : Defines.CANVAS_BACKGROUND_COLOR[1 - mBackgroundColorIdx]);
            mWkFillPaint.setColor(mRulerPaint.getColor());
            for (int i = 0; i < mRulerButtonIcon.length; i++) {
                canvas.drawCircle(mRulerButtonPos[i][0], mRulerButtonPos[i][1], mRangeBtnSize * 0.5f, mWkFillPaint);
                canvas.drawBitmap(mRulerButtonIcon[i],
                        mRulerButtonPos[i][0] - mIconSize * 0.5f, mRulerButtonPos[i][1] - mIconSize * 0.5f, mWkStrokePaint);
                if (mRulerAction == mRulerButtonAction[i]) {
                    canvas.drawCircle(mRulerButtonPos[i][0], mRulerButtonPos[i][1], mRangeBtnSize * 0.5f, mTouchPaint);
                }
            }
            if (mRulerType == Defines.RulerType.ROUND) {
                mWkStrokePaint.setColor(Defines.RULER_COLOR[mRulerColorIdx]);
                // The center cross spans 2 * mRulerCenterRadius along each axis.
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
            if ((mPaintTool == Defines.PaintTool.SELECT) && (mRangeStatus == RangeStatus.PATH_DRAW)) {
                /*-----------------------------------
                 * 選択範囲パス表示
                 * @ 画面に対しての相対変形
                 *----------------------------------*/
                mWkPath.reset();
                mWkPath.addPath(mSelectRangePath);
                Matrix m = new Matrix();
                // setConcat(viewMatrix, mInvertMatrix) applies the inverse first and the view
                // matrix second. Copying into mWkPath leaves mSelectRangePath unchanged.
                m.setConcat(viewMatrix, mInvertMatrix);
                mWkPath.transform(m);
                canvas.drawPath(mWkPath, mRangeLinePaints[0]);
                canvas.drawPath(mWkPath, mRangeLinePaints[1]);

            } else if (mRangeStatus == RangeStatus.EDIT) {
                // Control and button positions are recomputed on every EDIT frame before use. The
                // shape tool skips setRangePathView.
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

                float r = mRangeBtnSize * 0.2f;
                // Fixed-aspect shapes show every other control point; with 8 points, those are
                // indices 0, 2, 4 and 6.
                int step = ((mPaintTool == Defines.PaintTool.SHAPE) && mShape.isFixAspectRatio()) ? 2 : 1;
                for (int i = 0; i < mRangeControlPoints.length; i += step) {
                    // Control and button positions are multiplied by mScaleFactor only; no other
                    // view transform is applied to them here.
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
                        // The SIZE button is hidden whenever mXYInterval is positive.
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
                        if (mRangeButtonAction[i] == RangeAction.SIZE) {
                            canvas.save();
                            // Only the SIZE icon turns, about its own center, by the range and
                            // paper rotation. SELECT also subtracts the canvas rotation at which
                            // the range was created.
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
                        // At most one button is highlighted: the first whose action matches.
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
            // The cursor stays hidden while a range is being edited, unless colorize mode is on.
            final float cp1 = mCursorPos[0][0];
            final float cp2 = mCursorPos[0][1];
            final float cs = mCursorSize * 0.5f;
            mWkStrokePaint.setColor(Defines.CURSOR_LINE_COLOR[mCursorColorIdx]);

            if (mCursorType == Defines.CursorType.NORMAL) {
                canvas.drawLine(cp1 - cs, cp2, cp1 + cs, cp2, mWkStrokePaint);
                canvas.drawLine(cp1, cp2 - cs, cp1, cp2 + cs, mWkStrokePaint);
            }
            else {
                // Cursor types other than NORMAL draw lines across the full view instead of a
                // cross of mCursorSize.
                canvas.drawLine(0, cp2, mViewWidth, cp2, mWkStrokePaint);
                canvas.drawLine(cp1, 0, cp1, mViewHeight, mWkStrokePaint);
            }

            final float cp12 = mCursorPos[1][0];
            final float cp22 = mCursorPos[1][1];
            final float cs2 = mCursorBtnSize * 0.5f;
            mWkFillPaint.setColor(getResources().getColor(R.color.white));
            canvas.drawCircle(cp12, cp22, cs2, mWkFillPaint);
            // A white line color would vanish against the white button fill, so the outline
            // switches to black.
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

}//class
