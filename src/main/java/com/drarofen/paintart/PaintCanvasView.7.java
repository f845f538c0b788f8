package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import app.shape.Shape;
import app.text.effect.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class PaintCanvasView extends View {

    /*1.変数 */
    /*==============================
        Enum型宣言
     =============================*/
    /**オブジェクトのアクション**/

    public enum ItemAction {
        EDIT, DELETE
    }

    /**オブジェクトのキー**/

    public enum ItemKey {
        ID, SORT_KEY, ACTION,
        SHAPE, TEXT, CATALOG_IDX,
        RANGE_POINTS,
        RANGE_SCALE, RANGE_MATRIX, RANGE_ROTATE,
        POLY_POINTS, POLY_MATRIX,
        SHAPE_PATH, TRANS_VALUES,
        IMAGE, TEXT_VALUE
    }

    /**アイテム編集のキー**/

    public enum ElementKind {
        IMAGE,
        SHAPE,
        TEXT,
        CATALOG_IDX,
        RANGE_POINTS,
        RANGE_SCALE,
        RANGE_MATRIX,
        RANGE_ROTATE,
        POLY_POINTS,
        POLY_MATRIX,
        TRIMMING_POINTS,
        CANVAS_ROTATE,
        RANGE_HUE,
        RANGE_SATURATION,
        RANGE_LIGHTNESS,
        RANGE_RED_SCALE,
        RANGE_GREEN_SCALE,
        RANGE_BLUE_SCALE,
        RANGE_BLUR,
        RANGE_INVERT_COLORS,
        RANGE_OPACITY,
        RANGE_PATH,
        RANGE_CLIP_PATH,
        SHAPE_PATH,
        TRANS_VALUES,
        TEXT_VALUE
    }

    public final ArrayList<HashMap<ItemKey, Object>> itemList;

    public HashMap<CursorSettingDialog, Object> settings;

    public final Matrix viewMatrix, rotationMatrix;
    public Matrix canvasMatrix;

    public final Path outlinePath, clipPath2;
    public Path shapePath, selectionPath;

    public ArrayList<float[]> strokePoints;

    public Canvas canvas;

    public Bitmap cachedBitmap, selectionBitmap;
    public Bitmap clipBitmap, alphaMask2, canvasSurface, backupBitmap, previewBitmap;
    public TextStyle textItem;
    public String textValue;
    public Shape shape;

    public ArrayList<HashMap<String, Object>> layers;

    public boolean showGridEnabled = false, autoHide, invertColors, beyondBounds;
    public boolean antiAlias = true, isLocked = false;
    public int actionCode = 1, hitIndex = -1;
    public Matrix polyMatrix, rangeMatrix;
    public HashMap<ElementKind, Object> brushObjects, restoreState, historyState;

    public int selectionMode = 1, shapeCatalogIndex, textCatalogIndex, editState = 1;
    public float handleSize, rotateAngle2;
    public int activeHandleType = 1, rotationDegrees, viewState;
    public float[] dragVector, polyPoints;
    public float[][] boundsPoints, arrowPoints;
    public float zoom = 1.0F;
    public int[] handleIndices, bounds2;
    public float lastX;
    public float lastY;
    public float startX, startY;
    public float[][] anchorPoints2;
    public int columnCount;
    public float[][] anchorPoints;
    public int activeHandleIndex;

    public PaintConstants.ToolType mode = PaintConstants.ToolType.BRUSH;
    public int adjustHue, adjustSaturation, adjustBrightness;
    public int adjustRedScale, adjustGreenScale, adjustBlueScale, blurRadius, opacity;

    public final PathMeasure pathMeasure;
    public final Paint bitmapPaint;
    public final float touchSlop;
    public final PaintListener listener;
    public final Path arcPath;

    public int currentIndex;
    public int currentLayer;

    /**選択範囲を画像に切り出し、コードに応じて元の範囲を消去する**/
    public final boolean captureSelection(int code) {
        // Code 1 only copies the selection, code 2 copies and then erases it, and code 3 only
        // erases. The editable-layer check is needed only when pixels will be erased.
        if (code == 2 || code == 3) {
            //編集できないレイヤーであれば処理しない
            if (!isLayerEditable(currentLayer, false))
                return false;
        }

        try {
            // bounds2 is left, top, right, bottom. A zero or negative width or height makes
            // createBitmap throw, which the catch turns into false.
            if (code == 1 || code == 2) {
                //選択範囲をビットマップに切り出す
                selectionBitmap = Bitmap.createBitmap(
                        bounds2[2] - bounds2[0], bounds2[3] - bounds2[1],
                        Bitmap.Config.ARGB_8888);

                Canvas c2 = new Canvas(selectionBitmap);
                Matrix matrix1 = new Matrix();
                matrix1.postTranslate(-bounds2[0], -bounds2[1]);

                // Reset so a path from an earlier capture never survives. It is filled only for
                // modes 2, 3 and 4, in selection-bitmap coordinates, which are shifted by
                // -left,-top.
                clipPath2.reset();
                if (selectionMode == 6) {
                    c2.drawBitmap(clipBitmap, -bounds2[0], -bounds2[1], bitmapPaint);
                } else if (selectionMode == 5) {
                    c2.drawBitmap(cachedBitmap, -bounds2[0], -bounds2[1], bitmapPaint);
                } else {
                    if (selectionMode == 3
                        || selectionMode == 4
                        || selectionMode == 2) {
                        clipPath2.addPath(selectionPath);
                        clipPath2.transform(matrix1);
                    }
                    // The view-to-canvas transform is applied first and the crop offset after it,
                    // so the selection's top-left lands at 0,0 of the new bitmap.
                    Matrix m2 = new Matrix(canvasMatrix);
                    m2.postTranslate(-bounds2[0], -bounds2[1]);
                    c2.drawBitmap(cachedBitmap, m2, bitmapPaint);
                }
                float w = selectionBitmap.getWidth(), h = selectionBitmap.getHeight();

                // Eight bounds points run clockwise from top-left: index 0 is the top-left and
                // index 4 the bottom-right, which hit tests rely on. For example, w=100 and h=60
                // give {50,0}, {100,0}, {100,30}, {100,60} and so on.
                boundsPoints = new float[][]{
                        {0, 0}, {w * .5f, 0}, {w, 0}, {w, h * .5f}, {w, h},
                        {w * .5f, h}, {0, h}, {0, h * .5f}};
            }

            if (code == 2 || code == 3) {
                Paint p = new Paint();
                // CLEAR with anti-aliasing off makes covered pixels fully transparent instead of
                // leaving partly faded edges.
                p.setAntiAlias(false);
                p.setDither(false);
                p.setStyle(Paint.Style.FILL);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                if (selectionMode == 6) {
                    canvas.drawBitmap(alphaMask2, 0, 0, p);
                } else if (selectionMode == 5) {
                    canvas.drawPath(selectionPath, p);
                } else {
                    // selectionPath is in view coordinates, so a copy is taken into canvas-bitmap
                    // space through the inverse canvasMatrix. Using arcPath as scratch leaves
                    // selectionPath unchanged.
                    arcPath.reset();
                    arcPath.addPath(selectionPath);
                    Matrix matrix = new Matrix();
                    canvasMatrix.invert(matrix);
                    arcPath.transform(matrix);

                    canvas.drawPath(arcPath, p);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /*
     *============================
     * アイテム選択方式
     *============================
     */
    /**
     * タッチ位置にあるアイテムを検索し、その番号を hitIndex にセットする。
     **/
    public final void pickItem(float[] coordinate) {
        hitIndex = -1;
        if (currentIndex < 0) return;

        // Screen coordinates are divided by zoom and then taken through the inverse viewMatrix to
        // reach canvas coordinates.
        float x = coordinate[0] / zoom;
        float y = coordinate[1] / zoom;
        final Matrix inverse = new Matrix();

        viewMatrix.invert(inverse);
        float[] inv = new float[]{0, 0};
        float[] point = new float[]{0, 0};
        inverse.mapPoints(inv, new float[]{x, y});

        ArrayList<Integer> keys = new ArrayList<>();

        Matrix m = new Matrix();
        Matrix inv2 = new Matrix();
        float maxKey = 0;

        // Walks the history newest to oldest. Only the most recent record per ID counts: once an
        // ID is in keys, older records for it are ignored. An ID whose latest record is not EDIT
        // (for example DELETE) can never be hit.
        for (int i = currentIndex; i >= 0; i--) {
            //リストから降順にタッチ座標が含まれる変形データを抽出
            HashMap<ItemKey, Object> items = itemList.get(i);
            int key = (Integer) Objects.requireNonNull(items.get(ItemKey.ID));
            // While editState is 3, the item whose ID equals columnCount is excluded from picking.
            if (editState == 3 && columnCount == key) continue;

            if (keys.contains(key)) continue;
            if (items.get(ItemKey.ACTION) != ItemAction.EDIT) { //編集した変形データから検索
                keys.add(key);
                continue;
            }
            boolean hit;
            Bitmap bitmap = null;
            Shape shape1 = null;
            Path shapePath = null;
            if (mode == PaintConstants.ToolType.SHAPE) {
                //図形がある場合
                shape1 = (Shape) items.get(ItemKey.SHAPE);
                shapePath = (Path) Objects.requireNonNull(items.get(ItemKey.SHAPE_PATH));
            } else {
                //図形以外はビットマップの判断をする
                bitmap = (Bitmap) items.get(ItemKey.IMAGE);
                // Outside shape mode, records without an image cannot be picked.
                if (bitmap == null) continue;
            }

            if (mode == PaintConstants.ToolType.SHAPE && shape1.strokeOnly) {
                //パス上の点との距離で判定する
                //キャンバス座標の選択点位置から計測
                pathMeasure.setPath(shapePath, false);
                float[] pos = new float[]{0, 0};
                float[] tan = new float[]{0, 0};
                float offset = 0.5f * handleSize / zoom;
                hit = false;
                // Samples the path every offset (half a handle in canvas units) and hits when the
                // touch lies within that square of a sample. A zero-length path is never sampled
                // and cannot be hit.
                for (float j = 0; j < pathMeasure.getLength(); j += offset) {
                    if (pathMeasure.getPosTan(j, pos, tan)) {
                        if (inv[0] > pos[0] - offset && inv[0] < pos[0] + offset &&
                                inv[1] > pos[1] - offset && inv[1] < pos[1] + offset) {

                            hit = true;
                            break;
                        }
                    }
                }
            } else {
                float[][] outline = (float[][]) Objects.requireNonNull(items.get(ItemKey.RANGE_POINTS));
                float[] poly = (float[]) items.get(ItemKey.POLY_POINTS);
                Matrix scale = (Matrix) Objects.requireNonNull(items.get(ItemKey.RANGE_MATRIX));
                float rotate = (float) Objects.requireNonNull(items.get(ItemKey.RANGE_ROTATE));
                Matrix matrixData = (Matrix) items.get(ItemKey.POLY_MATRIX);

                m.reset();

                if (mode == PaintConstants.ToolType.SHAPE && shapePath != null) {
                    if (matrixData != null) {
                        m.setConcat(getRotatedMatrix(shapePath, scale, rotate), matrixData);
                    } else {
                        m = getRotatedMatrix(shapePath, scale, rotate);
                    }
                } else if (bitmap != null) {
                    if (matrixData != null) {
                        m.setConcat(rotateAroundCenter(bitmap, scale, rotate), matrixData);
                    } else {
                        m = rotateAroundCenter(bitmap, scale, rotate);
                    }
                }
                // Maps the canvas point back into the item's own untransformed space, so the
                // rotated or skewed item can be tested against a plain axis-aligned box.
                m.invert(inv2);
                inv2.mapPoints(point, inv);
                if (poly == null) {
                    hit = point[0] > outline[0][0] && point[0] < outline[4][0] &&
                            point[1] > outline[0][1] && point[1] < outline[4][1];

                } else {
                    // poly holds four corners as x,y pairs. The box is their bounding rectangle,
                    // so touches just outside a skewed quad but inside its box still count.
                    float min_x = poly[0], min_y = poly[1], max_x = poly[4], max_y = poly[5];
                    for (int j = 0; j < 4; j++) {
                        min_x = Math.min(poly[j * 2], min_x);
                        min_y = Math.min(poly[j * 2 + 1], min_y);

                        max_x = Math.max(poly[j * 2], max_x);
                        max_y = Math.max(poly[j * 2 + 1], max_y);
                    }

                    hit = point[0] > min_x && point[0] < max_x && point[1] > min_y && point[1] < max_y;
                }
            }
            if (hit) {
                int key3 = (Integer) Objects.requireNonNull(items.get(ItemKey.SORT_KEY));

                // Among all hit items the one with the highest SORT_KEY wins, not the newest
                // record. The hitIndex == -1 test makes the first hit count even when its sort key
                // is zero or negative.
                if (hitIndex == -1 || key3 > maxKey) {
                    hitIndex = i;
                    maxKey = key3;
                }
            }

            keys.add(key);
        }
    }

    /*============================
        カーソル位置処理
    =============================*/
    /**タッチ位置からハンドルの種類を判定する**/
    public final void onTouchDown(float[] coordinate) {
        activeHandleType = 1;

        // The handle loop indexes arrowPoints by handle, so too few arrow points aborts early with
        // no handle. lastX and lastY are then left unchanged.
        if (arrowPoints == null || arrowPoints.length < handleIndices.length) return;
        float x = coordinate[0] / zoom;
        float y = coordinate[1] / zoom;
        final Matrix inverse = new Matrix();

        viewMatrix.invert(inverse);
        float halfHandle = handleSize * 0.5f / zoom;
        float offset = handleSize * .35f / zoom;
        if (mode == PaintConstants.ToolType.SHAPE && shape.strokeOnly) offset = halfHandle;

        // The order sets priority: the move, rotate and scale handles (only when actionCode is 1),
        // then editable vertices, then the selection body.
        if (actionCode == 1) {
            //移動・回転・拡大縮小のハンドルに接触
            for (int i = 0; i < handleIndices.length; i++) {
                if (x >= arrowPoints[i][0] - halfHandle && x <= arrowPoints[i][0] + halfHandle &&
                        y >= arrowPoints[i][1] - halfHandle && y <= arrowPoints[i][1] + halfHandle) {
                    activeHandleType = handleIndices[i];
                    break;
                }
            }
        }

        if (activeHandleType == 1) {
            float minVertex = 0;
            for (int i = 0; i < anchorPoints2.length;
                 i += (mode == PaintConstants.ToolType.SHAPE && shape.isFillMode()) ? 2 : 1) {

                float[] vertex = anchorPoints2[i];
                if (x >= vertex[0] - offset && x <= vertex[0] + offset &&
                    y >= vertex[1] - offset && y <= vertex[1] + offset) {
                    //編集節点に接触、最も近い節点を選ぶ
                    if (activeHandleType == 1) {
                        activeHandleType = 3;
                        activeHandleIndex = i;
                        // Closeness is the smaller of |dx| and |dy|, not the true distance, so a
                        // vertex aligned on one axis counts as nearest.
                        minVertex = Math.min(Math.abs(vertex[0] - x), Math.abs(vertex[1] - y));
                    } else {
                        float ab = Math.min(Math.abs(vertex[0] - x), Math.abs(vertex[1] - y));
                        if (ab < minVertex) {
                            activeHandleIndex = i;
                            minVertex = ab;
                        }
                    }
                }
            }
        }

        if (activeHandleType == 1) {
            float[] point = new float[]{x, y};
            float[] point2 = new float[]{0, 0};
            // Handles and vertices are tested in zoom-scaled view space. The body test needs
            // canvas space, and then, through the inverse rotationMatrix, the unrotated selection
            // space.
            inverse.mapPoints(point2, point);
            if (mode == PaintConstants.ToolType.SHAPE && shape.strokeOnly) {
                //ライン上のタッチを判断する
                pathMeasure.setPath(shapePath, false);
                float[] pos = new float[]{0, 0};
                float[] tan = new float[]{0, 0};
                for (float i = 0; i < pathMeasure.getLength(); i += halfHandle) {
                    if (pathMeasure.getPosTan(i, pos, tan)) {
                        if (point2[0] > pos[0] - halfHandle && point2[0] < pos[0] + halfHandle &&
                            point2[1] > pos[1] - halfHandle && point2[1] < pos[1] + halfHandle) {
                            activeHandleType = 2;
                            break;
                        }
                    }
                }

            } else {
                computeRotationMatrix(rotationMatrix);

                Matrix m = new Matrix();
                rotationMatrix.invert(m);

                float[] point3 = new float[]{0, 0};
                m.mapPoints(point3, point2);

                if (actionCode == 1 || (actionCode == 2 && polyPoints == null)) {

                    if (point3[0] > boundsPoints[0][0] && point3[0] < boundsPoints[4][0] &&
                            point3[1] > boundsPoints[0][1] && point3[1] < boundsPoints[4][1])
                        //選択範囲内をタッチ
                        activeHandleType = 2;
                } else if (actionCode == 2) {
                    float min_x = polyPoints[0], min_y = polyPoints[1], max_x = polyPoints[4], max_y = polyPoints[5];
                    for (int i = 0; i < 4; i++) {
                        min_x = Math.min(polyPoints[i * 2], min_x);
                        min_y = Math.min(polyPoints[i * 2 + 1], min_y);
                        max_x = Math.max(polyPoints[i * 2], max_x);
                        max_y = Math.max(polyPoints[i * 2 + 1], max_y);
                    }
                    if (point3[0] > min_x && point3[0] < max_x &&
                            point3[1] > min_y && point3[1] < max_y) {
                        //選択範囲内をタッチ
                        activeHandleType = 2;
                    }
                } else if (actionCode == 3) {
                    // During trimming (actionCode 3), a touch inside the trim rectangle selects
                    // handle type 7. No hit is possible once anchorPoints is cleared.
                    if (anchorPoints != null && point3[0] > anchorPoints[0][0] && point3[0] < anchorPoints[4][0] &&
                            point3[1] > anchorPoints[0][1] && point3[1] < anchorPoints[4][1])
                        //トリミング範囲内をタッチ
                        activeHandleType = 7;
                }
            }
        }

        if (activeHandleType == 4) {
            setRotateInfo(rotateAngle2);
            PaintArt paintArt = (PaintArt) listener;
            paintArt.setOverlayShown(false, true);
            paintArt.dragState = 1;
        }

        if (activeHandleType != 1) {
            // The first drag of an uncaptured selection lifts its pixels out of the layer. If that
            // fails, the drag is cancelled by falling back to no handle.
            if (mode == PaintConstants.ToolType.SELECT && selectionBitmap == null && !captureSelection(2))
                activeHandleType = 1;

            isLocked = false;
        }

        lastX = x;
        lastY = y;
    }

    /*============================
        状態の保存
    =============================*/
    public final void saveState() {
        // Each branch stores a snapshot for its tool. Arrays, matrices and paths are duplicated so
        // later edits to the live fields do not alter the snapshot. selectionBitmap and dragVector
        // must be non-null in the SELECT, IMAGE and TEXT branches.
        if (mode == PaintConstants.ToolType.SELECT || mode == PaintConstants.ToolType.IMAGE) {
            //選択範囲の変形

            brushObjects = new HashMap<>();
            brushObjects.put(ElementKind.IMAGE, Bitmap.createBitmap(selectionBitmap));
            brushObjects.put(ElementKind.RANGE_POINTS, copyFloatMatrix(boundsPoints));
            brushObjects.put(ElementKind.RANGE_SCALE, dragVector.clone());

            brushObjects.put(ElementKind.RANGE_MATRIX, new Matrix(rangeMatrix));
            brushObjects.put(ElementKind.RANGE_ROTATE, rotateAngle2);
            brushObjects.put(ElementKind.POLY_POINTS, polyPoints != null ? polyPoints.clone() : null);

            brushObjects.put(ElementKind.POLY_MATRIX, polyMatrix != null ? new Matrix(polyMatrix) : null);

            brushObjects.put(ElementKind.TRIMMING_POINTS, anchorPoints != null ? copyFloatMatrix(anchorPoints) : null);
            brushObjects.put(ElementKind.CANVAS_ROTATE, rotationDegrees);
            brushObjects.put(ElementKind.RANGE_OPACITY, opacity);

            brushObjects.put(ElementKind.RANGE_HUE, adjustHue);
            brushObjects.put(ElementKind.RANGE_SATURATION, adjustSaturation);
            brushObjects.put(ElementKind.RANGE_LIGHTNESS, adjustBrightness);

            brushObjects.put(ElementKind.RANGE_RED_SCALE, adjustRedScale);
            brushObjects.put(ElementKind.RANGE_GREEN_SCALE, adjustGreenScale);
            brushObjects.put(ElementKind.RANGE_BLUE_SCALE, adjustBlueScale);
            brushObjects.put(ElementKind.RANGE_BLUR, blurRadius);

            brushObjects.put(ElementKind.RANGE_INVERT_COLORS, invertColors);

            Path newPath = new Path();
            newPath.addPath(outlinePath);
            brushObjects.put(ElementKind.RANGE_PATH, newPath);

            Path newPath2 = new Path();
            newPath2.addPath(clipPath2);
            brushObjects.put(ElementKind.RANGE_CLIP_PATH, newPath2);
        } else if (mode == PaintConstants.ToolType.SHAPE) {
            restoreState = new HashMap<>();
            restoreState.put(ElementKind.SHAPE, shape.clone());
            restoreState.put(ElementKind.CATALOG_IDX, shapeCatalogIndex);
            restoreState.put(ElementKind.RANGE_POINTS, copyFloatMatrix(boundsPoints));

            Path newPath = new Path();
            newPath.addPath(shapePath);
            restoreState.put(ElementKind.SHAPE_PATH, newPath);

            ArrayList<float[]> points = new ArrayList<>();
            for (float[] point : strokePoints) {
                points.add(point.clone());
            }
            restoreState.put(ElementKind.TRANS_VALUES, points);
            // Stroke-only shapes are defined by their path and stroke points, so the box transform
            // fields are not saved for them.
            if (!shape.strokeOnly) {
                restoreState.put(ElementKind.RANGE_SCALE, dragVector.clone());
                restoreState.put(ElementKind.RANGE_MATRIX, new Matrix(rangeMatrix));
                restoreState.put(ElementKind.RANGE_ROTATE, rotateAngle2);
                restoreState.put(ElementKind.POLY_POINTS, polyPoints != null ? polyPoints.clone() : null);
                restoreState.put(ElementKind.POLY_MATRIX, polyMatrix != null ? new Matrix(polyMatrix) : null);
            }
        } else if (mode == PaintConstants.ToolType.TEXT) {
            historyState = new HashMap<>();
            TextStyle text = (TextStyle) textItem.clone();
            // Layer colors are set from a cloned array, so the snapshot does not share textItem's
            // array.
            text.setColors(textItem.layerColors().clone());
            historyState.put(ElementKind.TEXT, text);
            historyState.put(ElementKind.CATALOG_IDX, textCatalogIndex);
            historyState.put(ElementKind.TEXT_VALUE, textValue);
            historyState.put(ElementKind.IMAGE, Bitmap.createBitmap(selectionBitmap));
            historyState.put(ElementKind.RANGE_POINTS, copyFloatMatrix(boundsPoints));
            historyState.put(ElementKind.RANGE_SCALE, dragVector.clone());
            historyState.put(ElementKind.RANGE_MATRIX, new Matrix(rangeMatrix));
            historyState.put(ElementKind.RANGE_ROTATE, rotateAngle2);
            historyState.put(ElementKind.POLY_POINTS, polyPoints != null ? polyPoints.clone() : null);
            historyState.put(ElementKind.POLY_MATRIX, polyMatrix != null ? new Matrix(polyMatrix) : null);
            Path newPath = new Path();
            newPath.addPath(outlinePath);
            historyState.put(ElementKind.RANGE_PATH, newPath);
        }
    }

    /**トリミング範囲で選択画像を切り抜き、変形情報を更新する**/
    public final void cropToSelection() {
        computeRotationMatrix(rotationMatrix);
        // anchorPoints is the trim rectangle in selection-bitmap coordinates: 0 is the top-left
        // and 4 the bottom-right. The size is cut to an int, and a zero size makes createBitmap
        // throw.
        float w = anchorPoints[4][0] - anchorPoints[0][0];
        float h = anchorPoints[4][1] - anchorPoints[0][1];


        Bitmap bitmap2 = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap2);
        // Shifting by the trim's top-left puts the kept region at 0,0 of the new bitmap.
        canvas2.drawBitmap(selectionBitmap, -anchorPoints[0][0], -anchorPoints[0][1], bitmapPaint);
        selectionBitmap = bitmap2;

        float[] point = new float[]{0, 0};
        float[] pintrim = new float[]{0, 0};
        // The trim corner must be mapped with the matrix from before selectionBitmap was replaced.
        // Only then is the matrix recomputed for the new bitmap.
        rotationMatrix.mapPoints(pintrim, new float[]{anchorPoints[0][0], anchorPoints[0][1]});
        computeRotationMatrix(rotationMatrix);
        rotationMatrix.mapPoints(point, new float[]{0, 0});
        // Moves the new origin onto the old trim corner so the cropped image stays in place. For
        // example, pintrim (40,30) and point (10,5) give a translate of (30,25).
        rangeMatrix.postTranslate(pintrim[0] - point[0], pintrim[1] - point[1]);

        //選択境界を生成
        boundsPoints = new float[][]{{0, 0}, {w * .5f, 0}, {w, 0}, {w, h * .5f},
                {w, h}, {w * .5f, h}, {0, h}, {0, h * .5f}};

        outlinePath.reset();
        outlinePath.addRect(0, 0, w, h, Path.Direction.CW);

        // Clearing anchorPoints ends trimming, and the actionCode 3 touch test checks for null.
        anchorPoints = null;
    }
}
