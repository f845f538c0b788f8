package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import com.drarofen.paintart.shape.BaseShape;
import java.util.ArrayList;
import java.util.HashMap;

public class CanvasView extends View {
    public enum SelectRangeAction {
        COPY,
        CUT,
        ERASE,
    }

    // キャンバスサイズ
    private int mCanvasWidth;
    private int mCanvasHeight;

    // ペイント ツール
    private Defines.PaintTool mPaintTool;

    // レイヤー情報
    private ArrayList<HashMap<String, Object>> mLayerList;

    // アクティブ レイヤーID
    private int mActiveLayerId;

    // コピーデータ格納用
    private HashMap<RangeInfoKey, Object> mRangeClipboard;
    private HashMap<RangeInfoKey, Object> mShapeClipboard;
    private HashMap<RangeInfoKey, Object> mTextClipboard;

    // ペイント ツール ビットマップ フィールド
    private Bitmap mTempBitmap;
    private Bitmap mDrawBitmap;
    private Bitmap mPaintBitmap;
    private Bitmap mPathBitmap;

    // ペイント ツール ペイント フィールド
    private final Paint mBitmapPaint;
    private final Paint mClearPaint;
    private final Paint mWkFillPaint;

    // View UI サイズ
    private final int mViewWidth;
    private final int mViewHeight;

    // 背景色のインデックス
    private int mBackgroundColorIdx;

    // 背景を表示するかどうか
    private boolean mIsBackgroundDisplay;

    // 用紙移動モードか
    private boolean mIsPaperMoveMode;

    // 選択範囲/図形のスケール/回転マトリクス
    private Matrix mRangeMatrix;
    private float[] mSelectRangeArea;
    private int mRangeTransparency;
    private int mRangeSaturation;
    private int mRangeRotate;

    // 選択範囲画像
    private Bitmap mImageBitmap;

    // 図形クラス
    private BaseShape mShape;

    // 色付けモードか
    private boolean mIsColorizeMode;

    /**
     * プレビュー画像取得
     */
    public Bitmap getPreviewBitmap() {
        // ビットマップ取得
        float max = Math.min(mViewWidth * 0.5F, mViewHeight * 0.5F);
        // The preview fits inside half of the smaller view side and is never enlarged; for
        // example, a 1080x1920 view gives 540, and a 2000x1000 canvas gets min(0.27, 0.54) = 0.27,
        // a 540x270 bitmap.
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
        // Layers are drawn in list order, so index 0 ends up at the bottom.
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
        // If no range image is held yet, a COPY is run only to capture it, and the field is
        // cleared again so the held state is left as it was.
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
            float[] before = new float[] { 0, 0 };
            float[] after = new float[] { 0, 0 };

            // This is the shape's centre in its own coordinates, mapped through mRangeMatrix to
            // get the rotation pivot on the canvas.
            after[0] = mShape.getPathWidth() * 0.5F;
            after[1] = mShape.getPathHeight() * 0.5F;
            // mapPoints writes into its first argument, so the mapped pivot lands in before.
            mRangeMatrix.mapPoints(before, after);
            Matrix matrix = new Matrix(mRangeMatrix);
            // The rotation is appended after the existing scale and translation, so it turns about
            // the already placed centre.
            matrix.postRotate(mRangeRotate, before[0], before[1]);
            return matrix;
        }
        float[] before = { 0, 0 };
        float[] after = { 0, 0 };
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
        // This is full canvas resolution with no scaling, unlike the preview.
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
        // The size is stored before the bitmaps below, because their reuse checks compare against
        // it.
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
        // The layer list and active id must be in place before checkDrawBitmap and
        // changeActiveLayer run.
        mLayerList = list;
        mActiveLayerId = activeLayerId;
        checkDrawBitmap(true);
        changeActiveLayer(mActiveLayerId);
        invalidate();
    }

    /**
     * クリップボードの内容有無判定
     */
    public boolean isClipboard() {
        // Each tool has its own clipboard; tools other than SELECT, SHAPE and TEXT always report
        // false.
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
}
