package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import app.brush.BrushBase;
import eraser.EraserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import pattern.PatternBase;
import app.shape.Shape;
import app.text.effect.TextStyle;

/**
 * キャンバス描画ビュー。
 */
public final class PaintCanvasView extends View {

    // =========================================
    // Enum
    // =========================================

    /** 編集アクションの種類（アンドゥ/リドゥ用） */
    public enum ItemAction { EDIT, DELETE }

    /** アイテムリストのキー定義 */
    public enum ItemKey {
        ID, SORT_KEY, ACTION, SHAPE, TEXT, CATALOG_IDX,
        RANGE_POINTS, RANGE_SCALE, RANGE_MATRIX, RANGE_ROTATE,
        POLY_POINTS, POLY_MATRIX, SHAPE_PATH, TRANS_VALUES, IMAGE, TEXT_VALUE
    }

    // =========================================
    // インスタンスフィールド
    // =========================================

    /** TEXT ツールのオブジェクト状態 */
    public HashMap<ElementKind, Object> historyState;
    /** SHAPE ツールのオブジェクト状態 */
    public HashMap<ElementKind, Object> restoreState;
    /** SELECT ツールのオブジェクト状態 */
    public HashMap<ElementKind, Object> brushObjects;
    /** アンドゥ/リドゥ用の履歴 */
    public final ArrayList<HashMap<ItemKey, Object>> itemList;
    /** 変形行列の値の記録 */
    public ArrayList<float[]> strokePoints;

    public boolean hasMoved = false;
    public boolean colorizing = false;
    public boolean fastMode = false;
    public boolean optionFlag;
    public int drawMode = 1;
    public int gridSize;
    public int editState = 1;
    public int selectionMode = 1;

    /** 現在のツール */
    public PaintTools.ToolType mode = PaintTools.ToolType.BRUSH;

    public Bitmap cachedBitmap;
    /** アルファ用マスクBitmap */
    public Bitmap alphaMask;
    public final PaintListener listener;
    /** 範囲の回転角 */
    public float rotateAngle2;
    /** 新規オブジェクトとして採番されたか */
    public boolean hasEditChange;
    public boolean isDragging;

    public final Path outlinePath;

    public final Matrix inverseMatrix;
    public final Matrix viewMatrix;
    /** 選択範囲の8点（[0]左上,[1]上,[2]右上,[3]右,[4]右下,[5]下,[6]左下,[7]左） */
    public float[][] boundsPoints;
    public float[][] anchorPoints;
    public final Matrix rotateMatrix;
    public float rotation;
    public float scaleFactor;
    /** レイヤー一覧 */
    public ArrayList<HashMap<String, Object>> layers;
    public int currentLayer;
    public boolean atTop, atBottom;
    public final Matrix drawMatrix;
    public final Matrix tempMatrix;
    public final Matrix workMatrix;

    public final float density0;
    public final float extendedSlop;

    public float[] polyPoints;
    public Matrix canvasMatrix;
    /** 範囲の変形行列 */
    public Matrix rangeMatrix;
    public Matrix polyMatrix;

    public int shapeCatalogIndex;
    public int textCatalogIndex;
    /** 履歴の位置番号 */
    public int currentIndex;
    /** 選択範囲 [left, top, right, bottom] */
    public int[] bounds2;
    /** オブジェクトIDの採番用カウンタ */
    public int opacityLevel = 0;
    /** 現在のオブジェクトID */
    public int columnCount;
    /** 現在のオブジェクトのsortKey */
    public int dotCount;
    public float[] dragVector;
    public int rotationDegrees;

    // ===== 色調整 =====
    public int adjustHue;
    public int adjustSaturation;
    public int adjustBrightness;
    public int adjustContrast;
    public int adjustWarp;
    public int adjustBlur;
    public boolean invertColors;
    public int blurRadius;

    public BrushBase brushTool;
    public EraserSettings eraserTool;
    public Path selectionPath, shapePath;
    public PatternBase fillTool;
    public Shape shape;
    public TextStyle textStyle;
    public String textValue;

    public int canvasWidth, canvasHeight, imageWidth, imageHeight;
    public int opacity, brushIndex, brushSize, blurMode;
    public float brushAlpha;
    public Bitmap selectionBitmap;
    public Bitmap baseBitmap, backupBitmap, brushMaskBitmap;
    public Canvas bitmapCanvas;

    /**
     * クリック位置の色に近い連続領域を求め、maskGridに書き込む。
     * @param refBitmap 色を比較するBitmap
     * @param copyBitmap strokeOnlyでない場合に色をコピーする元のBitmap
     * @param startX 開始x座標
     * @param startY 開始y座標
     * @param maskGrid 結果を書き込む色配列
     * @param boundsParam 対象範囲 [left, top, right, bottom] の出力先
     * @param strokeOnly 許容値の切替。trueなら白で塗り、falseならcopyBitmapの色を写す
     * @return 書き込んだ位置のフラグ配列
     */
    public final boolean[] floodFill(Bitmap refBitmap, Bitmap copyBitmap, int startX, int startY,
                        int[] maskGrid, int[] boundsParam, boolean strokeOnly) {
        //座標が入る配列用キュー
        ArrayList<Integer[]> queue = new ArrayList<Integer[]>();
        ArrayList<Integer[]> queue2 = new ArrayList<Integer[]>();
        boundsParam[0] = startX;
        boundsParam[1] = startY;
        boundsParam[2] = startX;
        boundsParam[3] = startY;

        //モード別値
        int limitPixel = Math.round((strokeOnly ? this.rotation : this.brushAlpha) * density0);
        // Turns the percent setting into a 0-255 per-channel tolerance. For example, 20 gives
        // (100-20)*255/100 = 204, and 100 gives 0, which needs an exact match.
        int colorValue = (int) ((100 - (strokeOnly ? imageWidth : brushIndex)) * 255.0f / 100.0f);
        int alphaValue = (int) ((100 - (strokeOnly ? imageHeight : brushSize)) * 255.0f / 100.0f);
        //クリック位置の色
        int newColor = refBitmap.getPixel(startX, startY);
        int maxwidth = refBitmap.getWidth();
        int maxheight = refBitmap.getHeight();
        int[] colorRefs = new int[maxwidth * maxheight];
        //判定済み座標記録
        boolean[] checked = new boolean[maskGrid.length];
        refBitmap.getPixels(colorRefs, 0, maxwidth, 0, 0, maxwidth, maxheight);
        //開始行：左右に広げる
        //left
        int left = startX;
        while (left >= 0) {
            int idx = startY * maxwidth + left;
            if (!colorsMatch(colorRefs[idx], newColor, colorValue, alphaValue)) {
                break;
            }
            checked[idx] = true;
            left--;
        }
        // The loop stops one past the last match, so step back onto it.
        left++;
        //right
        int right = startX + 1;
        // Rows are limited by canvasWidth and canvasHeight but indexed with the bitmap width, so
        // refBitmap is expected to be canvas-sized.
        while (right < canvasWidth) {
            int idx = startY * maxwidth + right;
            if (!colorsMatch(colorRefs[idx], newColor, colorValue, alphaValue)) {
                break;
            }
            checked[idx] = true;
            right++;
        }
        right--;
        //Boundsに記録・キューに1列目追加
        expandBounds(left, right, startY, boundsParam);
        queue.add(new Integer[] { left, right, startY });
        // The start row is seeded into both queues so the fill spreads both upward and downward.
        queue2.add(new Integer[] { left, right, startY });
        //queueは上方向、queue2は下方向へ進む。両方空になるまで実行
        int reff = 1;//0:queue2, 1:queue
        // queue holds spans whose row above is scanned, queue2 spans whose row below is scanned.
        // Work stays on one queue until it empties, then switches. The checked array keeps a pixel
        // from being taken twice.
        while ((queue.size() != 0) || (queue2.size() != 0)) {
            if (reff != 0)
            { if (queue.size() == 0) { reff = 0; } }
            if (reff == 0)
            { if (queue2.size() == 0) { reff = 1; } }
            Integer[] px;
            if (reff != 0) {
                px = queue.get(0);
                queue.remove(0);
            } else {
                px = queue2.get(0);
                queue2.remove(0);
            }//px[0]:left, px[1]:right, px[2]:y
            int y;
            if (reff != 0) { y = px[2] - 1; } else { y = px[2] + 1; }
            //端処理
            if (y < 0) continue;
            if (y >= canvasHeight) continue;
            int rowOffset = y * maxwidth;
            for (int x = px[0]; x <= px[1]; ) {
                int idx = x + rowOffset;
                if (checked[idx] || !colorsMatch(colorRefs[idx], newColor, colorValue, alphaValue)) {
                    x++;
                    continue;
                }
                checked[idx] = true;
                int wayLeft = x;
                //区間の左端から始まる場合は左方向にも広げる
                if (x == px[0]) {
                    wayLeft = x - 1;
                    while (wayLeft >= 0) {
                        int ii = wayLeft + rowOffset;
                        if (checked[ii] || !colorsMatch(colorRefs[ii], newColor, colorValue, alphaValue)) {
                            break;
                        }
                        checked[ii] = true;
                        wayLeft--;
                    }
                    wayLeft++;
                    //元の区間より左にはみ出した部分は逆方向にも調べる
                    if (wayLeft < px[0] - 1) {
                        Integer[] record = { wayLeft, px[0] - 1, y };
                        if (reff != 0) { queue2.add(record); } else { queue.add(record); }
                    }
                }
                //右方向に広げる
                int wayRight = x + 1;
                while (wayRight < canvasWidth) {
                    int ii = wayRight + rowOffset;
                    if (checked[ii] || !colorsMatch(colorRefs[ii], newColor, colorValue, alphaValue)) {
                        break;
                    }
                    checked[ii] = true;
                    wayRight++;
                }
                wayRight--;
                //元の区間より右にはみ出した部分は逆方向にも調べる
                if (wayRight > px[1] + 1) {
                    Integer[] record2 = { px[1] + 1, wayRight, y };
                    if (reff != 0) { queue2.add(record2); } else { queue.add(record2); }
                }
                expandBounds(wayLeft, wayRight, y, boundsParam);
                //新ラインレコード
                Integer[] record3 = { wayLeft, wayRight, y };
                if (reff != 0) {
                    queue.add(record3);
                } else {
                    queue2.add(record3);
                }
                x = wayRight + 1;
            }
        }
        //結果の書き込み
        boolean strokeMap[] = new boolean[maskGrid.length];
        // colorRefs is reused for copyBitmap, which is read with refBitmap's width and height, so
        // it must be at least that size.
        copyBitmap.getPixels(colorRefs, 0, maxwidth, 0, 0, maxwidth, maxheight);
        for (int l = 0; l < checked.length; l++) {
            int currentX = l % maxwidth;
            int currentY = l / maxwidth;
            if (checked[l]) {
                //領域の縁の点は limitPixel の半径で広げる
                if (limitPixel > 0
                        && (!(currentX == 0 || checked[l - 1])
                        || !(currentX == maxwidth - 1 || checked[l + 1])
                        || !(currentY == 0 || checked[l - maxwidth])
                        || !(currentY == maxheight - 1 || checked[l + maxwidth]))) {
                    for (int y = -limitPixel; y <= limitPixel; y++) {
                        int x = 0;
                        // Half-width of the disc on row y. For example, with limitPixel 2, rows 0
                        // and ±1 reach 2 pixels each side and rows ±2 reach 1.
                        while (Math.round(Math.sqrt((x + 1) * (x + 1) + y * y)) <= limitPixel) {
                            x++;
                        }
                        for (int x2 = -x; x2 <= x; x2++) {
                            int xy = y * maxwidth + l + x2;
                            if (xy < 0) continue;
                            if (xy >= maskGrid.length) continue;
                            // -1 is opaque white.
                            if (strokeOnly) maskGrid[xy] = -1;
                            else maskGrid[xy] = colorRefs[xy];
                            strokeMap[xy] = true;
                        }
                    }
                    continue;
                }
                if (strokeOnly) maskGrid[l] = -1; else maskGrid[l] = colorRefs[l];
                strokeMap[l] = true;
            }
        }
        //広げた分だけ範囲を広げる
        boundsParam[0] -= limitPixel; boundsParam[1] -= limitPixel;
        boundsParam[2] += limitPixel; boundsParam[3] += limitPixel;
        //境界飛び出し修正
        if (boundsParam[0] < 0) { boundsParam[0] = 0; }
        if (boundsParam[1] < 0) { boundsParam[1] = 0; }
        if (boundsParam[2] > maxwidth) { boundsParam[2] = maxwidth; }
        if (boundsParam[3] > maxheight) { boundsParam[3] = maxheight; }
        // The returned map marks every written pixel, halo included.
        return strokeMap;
    }

    /**
     * Bitmapの中心を軸に回転させた行列を返す
     * @param target 中心を求めるBitmap
     * @param matrix 元の変形行列
     * @param angle 回転角
     * @return 回転後の行列
     */
    public final Matrix rotateAroundCenter(Bitmap target, Matrix matrix, float angle) {
        float[] pts0 = new float[2];
        matrix.mapPoints(pts0, new float[] {target.getWidth() * 0.5f, target.getHeight() * 0.5f});
        Matrix matrix2 = new Matrix(matrix);//コピー
        // The pivot is the bitmap center after mapping through matrix. The angle is cut to whole
        // degrees, so 45.7 rotates by 45. Working on the copy leaves the caller's matrix
        // unchanged.
        matrix2.postRotate((int) angle, pts0[0], pts0[1]);
        return matrix2;
    }

    /** 2本指の間の角度（度）。1本指なら0 */
    public final float computeTwoFingerAngle(MotionEvent event) {
        float angle = 0f;
        if (event.getPointerCount() >= 2) {
            // atan2 gives -180 to 180 degrees for the direction from pointer 1 to pointer 0.
            angle = (float) Math.toDegrees(Math.atan2((double) (event.getY(0) - event.getY(1)),
                    (double) (event.getX(0) - event.getX(1))));
        }
        return angle;
    }

    /** ペイント調整値をリセットする */
    public final void resetAdjustments() {
        adjustHue = 0;
        adjustSaturation = 100;
        adjustBrightness = 100;
        adjustContrast = 100;
        adjustWarp = 100;
        adjustBlur = 100;
        blurRadius = 0;
        invertColors = false;
    }

    /** sortKeyの採番とフラグ設定（新規オブジェクト用） */
    public final void assignSortKey() {
        // The counter is pre-incremented, so from 0 the first ID is 1.
        columnCount = ++opacityLevel;
        int[] keyArray = getMinMaxObjectSortKey();//最小値、最大値
        // With no existing objects, the new one gets sortKey 1 and is both top and bottom.
        // Otherwise it goes one above the current maximum.
        if (keyArray == null) {
            dotCount = 1; atTop = true; atBottom = true;
        } else {
            dotCount = keyArray[1] + 1; atTop = true; atBottom = false;
        }
        hasEditChange = true; isDragging = true;
    }

    /**
     * 選択範囲に合わせてパス・行列・範囲の座標を初期化する
     */
    public final void setupSelection() {
        //パスを選択範囲の左上基準に移動する行列
        Matrix adjust = new Matrix();
        // Both branches shift the outline so the top-left of bounds2 becomes the origin, matching
        // boundsPoints.
        adjust.postTranslate(-bounds2[0], -bounds2[1]);
        outlinePath.reset(); outlinePath.addPath(selectionPath);
        canvasMatrix = new Matrix(viewMatrix);
        // Modes 5 and 6 place the selection with a plain translation and no rotation.
        if (selectionMode != 6 && selectionMode != 5) {
            float[] values = new float[9];
            inverseMatrix.getValues(values);
            float[] pt = {0f, 0f};
            float[] pt0 = new float[]{bounds2[0], bounds2[1]};
            inverseMatrix.mapPoints(pt, pt0);
            outlinePath.transform(adjust);
            rangeMatrix = new Matrix(inverseMatrix);
            // Keeps the scale, rotation and skew of inverseMatrix and replaces its translation
            // with the mapped top-left corner, since the post-translate adds pt minus the old
            // translation.
            rangeMatrix.postTranslate(pt[0] - values[2], pt[1] - values[5]);
            rotationDegrees = getPaperRotate();
        } else {
            rangeMatrix = new Matrix();
            rangeMatrix.postTranslate(bounds2[0], bounds2[1]);
            outlinePath.transform(adjust);
            rotationDegrees = 0;
        }
        this.dragVector = new float[]{1f, 1f};
        this.rotateAngle2 = 0f;
        opacity = 100;
        resetAdjustments();
        polyPoints = null;
        polyMatrix = null;
        anchorPoints = null;
        //ここで囲い矩形座標配列初期化
        {
            // Handle points are local to the top-left of the bounds. For example, w 200 and h 100
            // put [1] at (100, 0) and [3] at (200, 50).
            int w = bounds2[2] - bounds2[0], h = bounds2[3] - bounds2[1];
            //[0]左上,[1]上,[2]右上,[3]右,[4]右下,[5]下,[6]左下,[7]左
            boundsPoints = new float[8][];
            boundsPoints[0] = new float[]{0, 0};
            boundsPoints[1] = new float[]{(float) w * 0.5f, 0};
            boundsPoints[2] = new float[]{w, 0};
            boundsPoints[3] = new float[]{w, (float) h * 0.5f};
            boundsPoints[4] = new float[]{w, h};
            boundsPoints[5] = new float[]{(float) w * 0.5f, h};
            boundsPoints[6] = new float[]{0, h};
            boundsPoints[7] = new float[]{0, (float) h * 0.5f};
        }
    }

    /**
     * rangeMatrixを指定位置に合わせて作り直す
     * @param x 移動先x座標
     * @param y 移動先y座標
     */
    public final void setupPaperTransform(float x, float y) {
        rangeMatrix = new Matrix();
        rangeMatrix.postScale(dragVector[0], dragVector[1]);
        rangeMatrix.postTranslate(x, y);
        // rotateMatrix must be filled before its image of the origin is taken below.
        computeRotationMatrix(rotateMatrix);
        //回転行列による原点のずれを補正
        float[] dist = new float[2];
        rotateMatrix.mapPoints(dist, new float[] {0, 0});
        rangeMatrix.postTranslate(x - dist[0], y - dist[1]);
        polyPoints = null;
        polyMatrix = null;
        opacity = 100;
        resetAdjustments();
    }

    /**
     * Activityからキャンバスサイズとレイヤーリストを受け取り保持する
     * @param width キャンバスの横幅
     * @param height キャンバスの縦幅
     * @param layers レイヤー情報
     * @param layerIdx 初期レイヤー番号
     */
    public final void loadObjects(int width, int height, ArrayList<HashMap<String, Object>> layers, int layerIdx) {
        // Sizes are stored first because the bitmaps below are built from them.
        canvasWidth = width;
        canvasHeight = height;
        fitToView(0f, 0f, false);
        //同じサイズなら消去して再利用、違えば作り直す
        if (baseBitmap != null && baseBitmap.getWidth() == canvasWidth && baseBitmap.getHeight() == canvasHeight) {
            baseBitmap.eraseColor(Color.TRANSPARENT);
        } else {
            if (baseBitmap != null) { baseBitmap = null; }
            baseBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        }
        if (backupBitmap != null && backupBitmap.getWidth() == canvasWidth && backupBitmap.getHeight() == canvasHeight) {
            backupBitmap.eraseColor(Color.TRANSPARENT);
        } else {
            if (backupBitmap != null) { backupBitmap = null; }
            backupBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        }
        if (brushMaskBitmap != null && brushMaskBitmap.getWidth() == canvasWidth && brushMaskBitmap.getHeight() == canvasHeight) {
            brushMaskBitmap.eraseColor(Color.TRANSPARENT);
        } else {
            if (brushMaskBitmap != null) { brushMaskBitmap = null; }
            brushMaskBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        }

        //alphaMask
        alphaMask = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ALPHA_8);

        this.layers = layers;
        currentLayer = layerIdx;
        cacheLayers(true);
        setActiveLayer(this.currentLayer);
        invalidate();
    }

    /** アクティブツールのオブジェクト状態を保持しているかどうかを返す */
    public final boolean hasActiveObjects() {
        if (this.mode == PaintTools.ToolType.SELECT) { return brushObjects != null; }
        else if (this.mode == PaintTools.ToolType.SHAPE) { return restoreState != null; }
        else if (this.mode == PaintTools.ToolType.TEXT) { return historyState != null; }
        return false;
    }

    /** SHAPE の編集作業中か */
    public final boolean isShapeEditing() {
        // shape is read only in SHAPE mode and must be set there.
        return editState == 3 && mode == PaintTools.ToolType.SHAPE
                && shape.strokeOnly;
    }

    /** 2色がRGBとアルファの許容値内で一致するか */
    public final boolean colorsMatch(int target, int ref, int colorTh, int alphaTh) {
        if (Math.abs(Color.red(ref)   - Color.red(target))   > colorTh) return false;
        if (Math.abs(Color.green(ref) - Color.green(target)) > colorTh) return false;
        if (Math.abs(Color.blue(ref)  - Color.blue(target))  > colorTh) return false;
        // Two fully transparent pixels match only after their RGB has passed. A transparent pixel
        // never matches a non-transparent one, whatever alphaTh is.
        if (Color.alpha(ref) == 0 && Color.alpha(target) == 0) return true;
        if (Color.alpha(ref) <= 0 || Color.alpha(target) <= 0) return false;
        return Math.abs(Color.alpha(ref) - Color.alpha(target)) <= alphaTh;
    }

    /** 現在のツールと状態で調整操作が可能か */
    public final boolean canAdjust() {
        // Nothing is adjustable without a positive gridSize, or in drawMode 2, colorizing or fast
        // mode. Each tool object is read only when its own mode is active.
        if (gridSize > 0) {
            if (drawMode != 2 && !colorizing && !fastMode) {
                if (mode == PaintTools.ToolType.SHAPE
                        || mode == PaintTools.ToolType.TEXT
                        || mode == PaintTools.ToolType.IMAGE
                        || (mode == PaintTools.ToolType.BRUSH && brushTool.drawModeSample != 1)
                        || (mode == PaintTools.ToolType.ERASE && eraserTool.sampleMode != 1)
                        || mode == PaintTools.ToolType.BLUR) {
                    return true;
                }
                if (mode == PaintTools.ToolType.SELECT && selectionMode != 2 && selectionMode != 6) {
                    return true;
                }
                if (mode == PaintTools.ToolType.FILL && fillTool.extraMode != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /** sortKeyを全オブジェクト最小値-1に設定する */
    public final void sendToBack() {
        // Needs at least one object, because the lookup result is indexed without the null check
        // that assignSortKey makes.
        dotCount = getMinMaxObjectSortKey()[0] - 1;//最小値
        atBottom = true; atTop = false; isDragging = true;
        invalidate();
    }

    /**
     * 履歴にアクションを記録する
     * @param actionType 実行されたアクションのタイプ
     */
    public final void recordAction(ItemAction actionType) {
        //新規オブジェクト以外なら、現在位置より後ろの同じIDの履歴を消す
        if (!hasEditChange) {
            for (int i = itemList.size() - 1; i > currentIndex; i--) {
                Object id = itemList.get(i).get(ItemKey.ID);
                // Every history entry must carry an ID; a missing one throws NullPointerException.
                Objects.requireNonNull(id);
                if (((Integer) id).intValue() == columnCount) { itemList.remove(i); }
            }
        }
        HashMap<ItemKey, Object> item = new HashMap<ItemKey, Object>();
        item.put(ItemKey.ID, columnCount);
        item.put(ItemKey.SORT_KEY, dotCount);
        item.put(ItemKey.ACTION, actionType);
        // Any mode other than SHAPE records text data, so an EDIT expects mode SHAPE, or TEXT with
        // textStyle set.
        if (actionType == ItemAction.EDIT) {
            if (mode == PaintTools.ToolType.SHAPE) {
                item.put(ItemKey.SHAPE, shape.clone());
                item.put(ItemKey.CATALOG_IDX, shapeCatalogIndex);
                Path path = new Path();
                path.addPath(shapePath);
                item.put(ItemKey.SHAPE_PATH, path);
                // The list itself is stored, so later recordTransform calls also show up in this
                // entry.
                item.put(ItemKey.TRANS_VALUES, strokePoints);
            } else {
                TextStyle style = (TextStyle) textStyle.clone();
                style.setColors(textStyle.layerColors().clone());//色配列は別にコピー
                item.put(ItemKey.TEXT, style);
                item.put(ItemKey.CATALOG_IDX, textCatalogIndex);
                item.put(ItemKey.TEXT_VALUE, textValue);
                item.put(ItemKey.IMAGE, selectionBitmap);
            }
            item.put(ItemKey.RANGE_POINTS, copyFloatMatrix(boundsPoints));
            // TEXT is tested first, so shape is not read in text mode.
            if (mode == PaintTools.ToolType.TEXT || !shape.strokeOnly) {
                item.put(ItemKey.RANGE_SCALE, dragVector.clone());
                item.put(ItemKey.RANGE_MATRIX, new Matrix(rangeMatrix));
                item.put(ItemKey.RANGE_ROTATE, rotateAngle2);
                item.put(ItemKey.POLY_POINTS, (polyPoints != null) ? polyPoints.clone() : null);
                item.put(ItemKey.POLY_MATRIX, (polyMatrix != null) ? new Matrix(polyMatrix) : null);
            }
        }
        //currentIndexより後ろは削除、その後新しい item を追加
        for (int i = itemList.size() - 1; i > currentIndex; i--) {
            itemList.remove(i);
        }

        itemList.add(item);
        // After a record, currentIndex points at the newest entry.
        currentIndex = itemList.size() - 1;
    }

    /**
     * sortKeyを全オブジェクト最大値+1に設定する
     */
    public final void bringToFront() {
        // Needs at least one object, because the lookup result is indexed without a null check.
        dotCount = getMinMaxObjectSortKey()[1] + 1;//最大値
        atTop = true; atBottom = false; isDragging = true;
        invalidate();
    }

    /**
     * 行列の値を記録する
     * @param matrix2 記録する行列
     */
    public final void recordTransform(Matrix matrix2) {
        float[] values = new float[9];
        matrix2.getValues(values);
        // Each call appends a new 9-value array in Matrix.getValues order.
        strokePoints.add(values);
    }
}
