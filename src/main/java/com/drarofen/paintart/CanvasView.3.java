package com.drarofen.paintart;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.widget.TextView;

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.shape.BaseShape;
import java.util.ArrayList;
import java.util.HashMap;

public class CanvasView extends View {

  private float mScaleFactor;
  private float mPreX, mPreY;
  private float mRealPreX, mRealPreY;
  private float mPolyPoints[];
  private int mCanvasWidth, mCanvasHeight;
  private final Paint mClearPaint;
  private final Paint mProtectPaint;
  private final Paint mBitmapPaint;
  private Canvas mCanvas;
  private BaseShape mShape;
  private final Path mPath;
  private Path mShapePath;
  private Bitmap mImageBitmap;
  private Bitmap mPathBitmap;
  private Bitmap mPaintBitmap;
  private Bitmap mSummaryBackBitmap;
  private Bitmap mSummaryFrontBitmap;
  private boolean mIsOutOfMemory;
  private boolean mIsSummaryBackBitmap;
  private boolean mIsSummaryFrontBitmap;
  private ArrayList<HashMap<String, Object>> mLayerList;
  private int mActiveLayerId;
  private ArrayList<HashMap<String, Object>> mPreLayerState;
  private int mPreActiveLayerId;
  private int mRangeTransparency;
  private int mRangeSaturation;
  private int mXYInterval;
  private Defines.PaintTool mPaintTool;
  private final EventListener mEventListener;
  private final float mRangeBtnSize;
  private RangeStatus mRangeStatus;
  private float mRangePoints[][];
  private Path mRangePath;
  private float mRangeControlPoints[][];
  private float mRangeButtonPos[][];
  private Matrix mMatrix;
  private Matrix mPolyMatrix;
  private RulerAction mRulerAction;
  private RangeAction mRangeAction;
  private int mRangeActionPoint;
  private int mRulerRotate;
  private float mRulerPos[];
  private RangeAction[] mRangeButtonAction;
  private RulerAction[] mRulerButtonAction;
  private float mRulerButtonPos[][];
  private Matrix mRulerMatrix;
  private Matrix mRulerInvertMatrix;
  private int mRulerDrawPathIdx;
  private Path mRulerPaths[];
  private final TextView mTxtRotateInfo;
  private final PathMeasure mWkPathMeasure;
  private BaseBrush mBrush;

  enum RangeStatus {
    NONE,
    PATH_DRAW,
    EDIT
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

  enum RulerAction {
    NONE,
    MOVE,
    MOVE2,
    ROTATE,
    SIZE,
    LESS,
    PAINT
  }

  public enum SelectRangeAction {
    COPY, CUT, ERASE
  }

  /**
   * Caches the visible layers below the active layer into one back bitmap and those above it into
   * one front bitmap, so drawing can blit one image instead of each layer. A cache is built only
   * when its side has at least three visible layers.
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
    for (int i = 0; !isUpdate && i < mPreLayerState.size(); i++) {
      // Compares by reference, not equals(), so a map entry replaced by a new object with the same
      // value still counts as a change and forces a rebuild.
      isUpdate = mPreLayerState.get(i).get("KEY_LAYER_ID") != mLayerList.get(i).get("KEY_LAYER_ID")
              || mPreLayerState.get(i).get("KEY_LAYER_VISIBILITY") != mLayerList.get(i).get("KEY_LAYER_VISIBILITY");
    }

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
      for (int i = 0; i < activeIdx; i++) {
        if ((boolean) mLayerList.get(i).get("KEY_LAYER_VISIBILITY")) {
          cnt++;
        }
      }
      if (cnt >= 3) {
        // The cached bitmap's size is rechecked only when forced or when mPreActiveLayerId is -1.
        // Otherwise an existing bitmap is reused as it is.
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
            // ARGB_8888 uses 4 bytes per pixel, so a 2000x1500 canvas needs 12,000,000 bytes for
            // each cache. On an exception the flag is set and mPreActiveLayerId is left unchanged.
            mSummaryBackBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.ARGB_8888);
          } catch (Exception e) {
            mIsOutOfMemory = true;
            return;
          }
        }
        Canvas summaryBackCanvas = new Canvas(mSummaryBackBitmap);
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
          Paint paint = Utils.getBitmapPaint(transparency, saturation);
          Utils.setPaintBlendMode(paint, blendMode);
          if (visibility) {
            // アクティブレイヤー以降は描画不要
            if (mActiveLayerId == layerId) {
              // Stops at the active layer, so only layers below it end up in the back cache.
              break;
            }
            summaryBackCanvas.drawBitmap(wkBitmap, 0, 0, paint);
          }
        }
        mIsSummaryBackBitmap = true;
      }

      // 前景用作成
      // 上のレイヤーに3つ以上の表示中レイヤーがあれば有効
      // かつ、上のレイヤーに通常以外のブレンドモードが設定されていてはいけない
      cnt = 0;
      for (int i = activeIdx + 1; i < mLayerList.size(); i++) {
        HashMap<String, Object> map = mLayerList.get(i);
        String blendMode = (String) map.get("KEY_LAYER_BLEND_MODE");
        // Any layer above the active one with a blend mode other than empty or "null" disables the
        // front cache, because the front composite below draws without blend modes.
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
          } catch (Exception e) {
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

  /**
   * Decides what a touch at newPos grabs, in priority order: buttons, then control points, then
   * the range body. Coordinates are divided by mScaleFactor to get canvas units.
   */
  private void checkRangeAction(float[] newPos) {
    // If the button positions aren't laid out yet, only a redraw is requested and mRangeAction
    // keeps its previous value.
    if (mRangeButtonPos == null || mRangeButtonPos.length < mRangeButtonAction.length) {
      invalidate();
      return;
    }

    float x = newPos[0] / mScaleFactor;
    float y = newPos[1] / mScaleFactor;

    // ボタンチェック
    mRangeAction = RangeAction.NONE;
    Matrix invertMatrix = new Matrix();
    mMatrix.invert(invertMatrix);
    for (int i = 0; i < mRangeButtonAction.length; i++) {
      // The hit box is a square of half-width mRangeBtnSize / 2 in canvas units, e.g. a button
      // size of 60 at scale 2 gives 15.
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
      // With a fixed-aspect shape only every second control point is tested, so odd-indexed points
      // can't be dragged. The loop is bounded by mRangePoints.length, so mRangeControlPoints must
      // be at least that long.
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
      float drawpoint[] = {x, y};
      float clickPoint[] = {0, 0};
      invertMatrix.mapPoints(clickPoint, drawpoint);
      if (mPaintTool == Defines.PaintTool.SHAPE && mShape.isStraight()) {
        float spaceY = (mRangeBtnSize * 0.5f / mScaleFactor);
        mWkPathMeasure.setPath(mShapePath, false);
        float pos[] = {0, 0};
        float tan[] = {0, 0};
        // For straight shapes the path is sampled every spaceY units and the touch must fall in a
        // square around a sample. A plain bounding box would catch touches far from a thin line.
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
        Matrix rangeMatrix = getRangeRotateMatrix();
        Matrix invertMatrix2 = new Matrix();
        rangeMatrix.invert(invertMatrix2);
        // Undoes the range rotation so the box test below can use unrotated corners.
        // mRangePoints[0] and [4] act as the min and max corners.
        invertMatrix2.mapPoints(clickPoint, clickPoint.clone());
        if (mPolyPoints == null) {
          if (clickPoint[0] > mRangePoints[0][0] && clickPoint[0] < mRangePoints[4][0]
                  && clickPoint[1] > mRangePoints[0][1] && clickPoint[1] < mRangePoints[4][1]) {
            mRangeAction = RangeAction.MOVE;
          }
        } else {
          float minX = mPolyPoints[0];
          float minY = mPolyPoints[1];
          float maxX = mPolyPoints[4];
          float maxY = mPolyPoints[5];
          // Bounding box of the four polygon corners (eight floats).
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
          // A selection with no image yet is first cut into mImageBitmap. If that fails, nothing
          // is grabbed.
          if (!runSelectRangeAction(SelectRangeAction.CUT)) {
            mRangeAction = RangeAction.NONE;
          }
        }
        invalidate();
      }
    }
    // Stored in canvas units, unlike mRealPreX/Y, which keep raw coordinates.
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
    mRulerInvertMatrix.mapPoints(drawpoint, new float[]{newPos[0], newPos[1]});
    mRulerInvertMatrix.mapPoints(clickPoint, new float[]{prePos[0], prePos[1]});

    for (int i = 0; i < mRulerButtonAction.length; i++) {
      if (Math.sqrt((drawpoint[0] - mRulerButtonPos[i][0]) * (drawpoint[0] - mRulerButtonPos[i][0]) +
              (drawpoint[1] - mRulerButtonPos[i][1]) * (drawpoint[1] - mRulerButtonPos[i][1])) < mRangeBtnSize * 0.5f) {
        mRulerAction = mRulerButtonAction[i];
        break;
      }
    }
    // The later checks run only if mRulerAction is still NONE, so the caller must reset it first.
    // A touch on the ruler centre means MOVE2.
    if (mRulerAction == RulerAction.NONE) {
      if (Math.sqrt(drawpoint[0] * drawpoint[0] + drawpoint[1] * drawpoint[1]) < mRangeBtnSize * 0.5f) {
        mRulerAction = RulerAction.MOVE2;
      }
    }
    // 定規線書き
    if (mRulerAction == RulerAction.NONE && (mPaintTool == Defines.PaintTool.BRUSH || mPaintTool == Defines.PaintTool.ERASE)) {
      // Painting along the ruler tests the previous touch point (prePos) against each path,
      // sampled every unit, and keeps the index of the first path hit.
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
      mTxtRotateInfo.setText(Defines.dfAngle.format(mRulerRotate));
      mEventListener.onRulerRotateStart();
    }
    invalidate();
    mRealPreX = newPos[0];
    mRealPreY = newPos[1];
  }

  private void clearPaintPathBitmap() {
    // Custom-paint brushes draw into mPaintBitmap, the others into mPathBitmap. Only the one in
    // use is cleared.
    Canvas wkCanvas = new Canvas(mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap);
    wkCanvas.drawPaint(mClearPaint);
  }

  /**
   * Draws the pending shape, text or image onto the active layer. Returns false only when the
   * layer is locked; then nothing is drawn and the range is kept even if reset is true.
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
      // Straight shapes are committed without the rotate/poly transform.
      if (!mShape.isStraight()) {
        Matrix m = new Matrix();
        if (mPolyMatrix != null) {
          // setConcat(A, B) applies B first, so the polygon warp happens before the range
          // rotation.
          m.setConcat(getRangeRotateMatrix(), mPolyMatrix);
        } else {
          m = getRangeRotateMatrix();
        }
        mPath.transform(m);
      }

      Paint p = new Paint(mShape.getPaint());
      if (!protect) {
        mCanvas.drawPath(mPath, p);
      } else {
        // The protected-transparency change is made on mProtectPaint, a copy, so the shape's own
        // paint stays untouched.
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

        // setMatrix replaces the canvas matrix, so save/restore is needed to keep later drawing on
        // mCanvas untransformed.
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
    if (reset) {
      if (mImageBitmap != null) {
        mImageBitmap = null;
      }
      mRangeStatus = RangeStatus.NONE;
      mRangePath.reset();
    }
    // The listener is notified only when something was drawn, after the range has already been
    // reset.
    if (isPaint) {
      // 編集完了
      mEventListener.onCanvasPainted(mActiveLayerId);
    }
    if (reset) {
      invalidate();
    }

    return true;
  }

}
