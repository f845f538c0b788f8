package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;

import shape.ShapeTool;

import com.google.android.renderscript.Toolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class PaintCanvasView extends View {

    public ArrayList<float[]> strokePoints;
    public float touchX;
    public float handleSize;
    public float pressY;
    public float crosshairSize;
    public int rotationDegrees;
    public float arcRadius2;
    public int rotateAngle3;
    public float rotation;
    public float rotateAngle2;
    public float matrixAngle;
    public ShapeTool shape;
    public int opacity;
    public Path shapePath;
    public int adjustHue;
    public int adjustSaturation;
    public int adjustBrightness;
    public int adjustContrast;
    public int adjustWarp;
    public Matrix rangeMatrix;
    public int adjustBlur;
    public Matrix polyMatrix;
    public int blurRadius;
    public Bitmap cachedBitmap;
    public boolean invertColors;
    public Bitmap selectionBitmap;
    public Bitmap baseBitmap;
    public int currentIndex;
    public HashMap<PropertyKey, Object> properties;
    public Bitmap backgroundBitmap;
    public Bitmap brushBitmap;
    public Bitmap eraserBitmap;
    public Bitmap blurBitmap;
    public int selectedItemIndex;
    public Bitmap crosshairBitmap;
    public Bitmap cacheBitmap;
    public boolean hasEditChange;
    public Bitmap backupBitmap2;
    public float[][] anchorPoints;
    public Bitmap collapseIcon;
    public Bitmap dialBitmap;
    public boolean isDragging;
    public Bitmap fillBitmap;
    public float[][] handlePoints;
    public Bitmap[] handleBitmaps;
    public float[] dragVector;
    public int[] bitmapIndices;
    public float[] mappedPoint;
    public Canvas canvas;
    public float[] borderOffset;
    public PaintConstants.ToolMode mode = PaintConstants.ToolMode.BRUSH;
    public float zoom = 1f;
    public boolean antiAlias = true;
    public boolean invertSelection = false;
    public boolean isUndoable = false;
    public boolean fastMode = false;
    public boolean hideBrushPreview = false;
    public boolean isLayerLocked = false;
    public int drawMode = 1;
    public int borderColorIndex = 0;
    public int redoIndex = 0;
    public int editState = 1;
    public int activeHandleType = 1;
    public int borderIndex = 1;
    public int actionCode = 1;
    public PaintConstants.SnapMode rulerStyle = null;
    public int itemState = 0;
    public final PaintListener listener;
    public final int paperWidth;
    public final int paperHeight;
    public int backgroundColor;
    public boolean canvasRotationFlag;
    public boolean mirrored;
    public boolean autoHide;
    public float baseScale;
    public final Path outlinePath;
    public final Paint bitmapPaint;
    public final Paint fillPaint;
    public final Paint handlePaint;
    public final Paint clearPaint2;
    public final Matrix viewMatrix;
    public int canvasWidth;
    public int canvasHeight;
    public Bitmap backupBitmap;
    public Bitmap cachedOverlayBitmap;
    public ArrayList<HashMap<String, Object>> layers;
    public int currentLayer;
    public final PathMeasure pathMeasure;
    public final Matrix scratchMatrix;
    public final float[] centerPoint2;
    public final float[] roundHandles;
    public final float[] originalCenter;
    public int pathIndex;
    public int pointIndex;
    public float arcRadius;
    public float baseRadius;
    public final Path rulerPath;
    public final Path rangePath;
    public final Path clipPath2;
    public final ArrayList<HashMap<ItemKey, Object>> itemList;

    public enum ItemAction {
        EDIT,
        DELETE
    }

    public interface PaintListener {}

    // 按当前标尺样式重建标尺路径与各控制点图标的位置
    public final void buildShapeHandles() {
        // Each branch fills handleBitmaps, bitmapIndices and handlePoints with the same length and
        // order, because entry i of each array describes the same handle. Coordinates are relative
        // to the ruler's own origin.
        if (rulerStyle == PaintConstants.SnapMode.STRAIGHT) {
            // The two guide lines run from -len to len, so they span twice the larger paper side
            // and still cover the paper once the ruler is moved or rotated.
            float len = Math.max(paperWidth, paperHeight) * 1.0f;
            rulerPath.reset();
            rulerPath.moveTo(-len, -handleSize);
            rulerPath.lineTo(len, -handleSize);
            rulerPath.moveTo(-len, handleSize);
            rulerPath.lineTo(len, handleSize);

            handleBitmaps = new Bitmap[]{backupBitmap2, crosshairBitmap, dialBitmap};
            bitmapIndices = new int[]{2, 4, 7};
            handlePoints = new float[3][2];
            float offset = handleSize * 1.5f;
            // Mirroring only negates x, which swaps the first two handles and moves the dial to
            // the other side.
            handlePoints[0][0] = mirrored ? -offset : offset;
            handlePoints[0][1] = 0f;
            handlePoints[1][0] = mirrored ? offset : -offset;
            handlePoints[1][1] = 0f;
            handlePoints[2][0] = mirrored ? -handleSize * 3.5f : handleSize * 3.5f;
            handlePoints[2][1] = 0f;
        } else if (rulerStyle == PaintConstants.SnapMode.ROUND) {
            // An arcRadius of 0 means no separate vertical radius has been set, so the ellipse
            // falls back to a circle of baseRadius.
            float radius = arcRadius == 0 ? baseRadius : arcRadius;
            float baseRad = baseRadius;
            RectF ovalRect = new RectF(-baseRad, -radius, baseRad, radius);
            rulerPath.reset();
            // The arc starts at 0°, the rightmost point, and runs clockwise on screen. So
            // fractions 0.125, 0.375, 0.625 and 0.875 of the length are the lower-right,
            // lower-left, upper-left and upper-right diagonals.
            rulerPath.addArc(ovalRect, 0f, 360f);
            pathMeasure.setPath(rulerPath, false);
            float[] pos = new float[]{0f, 0f};
            float[] tan = new float[]{0f, 0f};
            float total = pathMeasure.getLength();

            handleBitmaps = new Bitmap[]{backupBitmap2, crosshairBitmap, cacheBitmap, collapseIcon, dialBitmap};
            bitmapIndices = new int[]{2, 4, 5, 6, 7};
            handlePoints = new float[5][2];

            // 镜像时控制点沿椭圆取的位置左右对调
            if (mirrored) {
                pathMeasure.getPosTan(total * 0.375f, pos, tan);
                // Each offset of 0.75 handleSize points away from the centre on both axes, so the
                // icon sits just outside the outline. For example, the lower-left point is pushed
                // by (-x, +y).
                handlePoints[0][0] = pos[0] - handleSize * 0.75f;
                handlePoints[0][1] = pos[1] + handleSize * 0.75f;

                pathMeasure.getPosTan(total * 0.875f, pos, tan);
                handlePoints[1][0] = pos[0] + handleSize * 0.75f;
                handlePoints[1][1] = pos[1] - handleSize * 0.75f;

                pathMeasure.getPosTan(total * 0.125f, pos, tan);
                handlePoints[2][0] = pos[0] + handleSize * 0.75f;
                handlePoints[2][1] = pos[1] + handleSize * 0.75f;

                pathMeasure.getPosTan(total * 0.625f, pos, tan);
                handlePoints[4][0] = pos[0] - handleSize * 0.75f;
                handlePoints[4][1] = pos[1] - handleSize * 0.75f;
            } else {
                pathMeasure.getPosTan(total * 0.125f, pos, tan);

                handlePoints[0][0] = pos[0] + handleSize * 0.75f;
                handlePoints[0][1] = pos[1] + handleSize * 0.75f;

                pathMeasure.getPosTan(total * 0.625f, pos, tan);
                handlePoints[1][0] = pos[0] - handleSize * 0.75f;
                handlePoints[1][1] = pos[1] - handleSize * 0.75f;

                pathMeasure.getPosTan(total * 0.375f, pos, tan);
                handlePoints[2][0] = pos[0] - handleSize * 0.75f;
                handlePoints[2][1] = pos[1] + handleSize * 0.75f;

                pathMeasure.getPosTan(total * 0.875f, pos, tan);
                handlePoints[4][0] = pos[0] + handleSize * 0.75f;
                handlePoints[4][1] = pos[1] - handleSize * 0.75f;
            }

            // 该控制点置于椭圆正下方
            handlePoints[3][0] = 0f;
            // Handle 3 does not depend on pathMeasure. It always sits handleSize below the
            // ellipse's bottom edge, whether mirrored or not.
            handlePoints[3][1] = radius + handleSize;

        } else if (rulerStyle == PaintConstants.SnapMode.RADIATION) {
            float arrowOffset = handleSize;
            rulerPath.reset();
            scratchMatrix.setRotate(45f);
            for (int i = 0; i < 8; i++) {
                // The path built so far is rotated before each new tick is added, so the first
                // transform acts on an empty path. Tick i ends up turned by (7 - i) × 45°, and
                // eight steps cover the full 360°.
                rulerPath.transform(scratchMatrix);
                rulerPath.moveTo(0f, -arrowOffset);
                float multi = (i % 2 == 0) ? 0.5f : 1.0f;
                // Odd ticks are long, except i == 3. That tick finishes at 180°, straight down, so
                // only the ticks at 0°, 90° and 270° end up long.
                if (i == 3) multi = 0.5f;
                rulerPath.lineTo(0f, -arrowOffset - handleSize * multi);
            }

            handleBitmaps = new Bitmap[]{backupBitmap2, dialBitmap};
            bitmapIndices = new int[]{2, 7};
            handlePoints = new float[2][2];
            handlePoints[0][0] = 0f;
            handlePoints[0][1] = handleSize * 2.5f;
            handlePoints[1][0] = mirrored ? -handleSize * 1.5f : handleSize * 1.5f;
            handlePoints[1][1] = handleSize * 2.0f;
        }
    }

    public final boolean commitSelection2() {
        // This is the only path that commits and clears the edit state. When it returns false,
        // selectionBitmap, rangePath and editState are left untouched.
        if (drawMode != 3 && activeHandleType == 1 && ((mode == PaintConstants.ToolMode.SELECT && selectionBitmap == null) || isLayerEditable(currentLayer, false))) {
            HashMap<String, Object> activeLayer = layers.get(findLayerIndex(currentLayer));
            Object o = activeLayer.get("KEY_LAYER_PROTECT_TRANSPARENCY");
            // Every layer map must hold this flag. A missing entry throws instead of being read as
            // false.
            Objects.requireNonNull(o);
            boolean protect = (boolean) o;

            if (mode == PaintConstants.ToolMode.SHAPE || mode == PaintConstants.ToolMode.TEXT) {
                if (hasEditChange || isDragging) {
                    applyItemAction(ItemAction.EDIT);
                    ((PaintArt) listener).onItemEdited();
                }
            } else {
                // 按选区矩阵把选区位图绘制到当前图层。
                if ((mode == PaintConstants.ToolMode.SELECT || mode == PaintConstants.ToolMode.IMAGE) && selectionBitmap != null) {
                    if (actionCode == 3 && anchorPoints != null) {
                        cropToSelection();
                    }

                    computeRotationMatrix(scratchMatrix);
                    if (polyMatrix != null) {
                        // preConcat applies polyMatrix to the selection bitmap first and the
                        // rotation matrix after it. getRangeEditBitmap builds the same matrix, so
                        // both produce the same placement.
                        scratchMatrix.preConcat(polyMatrix);
                    }

                    Paint p = AppUtils.createColorPaint(opacity, adjustHue, adjustSaturation, adjustBrightness, adjustContrast, adjustWarp, adjustBlur, invertColors);
                    if (protect) {
                        // The transparency-protect flag draws with the copy in clearPaint2, so the
                        // shared Paint p is never changed.
                        clearPaint2.set(p);
                        AppUtils.applySrcAtopMode(clearPaint2);
                    }
                    canvas.save();
                    // setMatrix replaces the layer canvas's matrix. The save/restore pair puts
                    // back the previous matrix and clip for later strokes.
                    canvas.setMatrix(scratchMatrix);
                    if (!clipPath2.isEmpty()) {
                        canvas.clipPath(clipPath2);
                    }
                    // The Toolkit blur is only called for a positive radius. It returns a new
                    // bitmap on every commit, and selectionBitmap itself is left unblurred.
                    if (blurRadius > 0) {
                        canvas.drawBitmap(Toolkit.INSTANCE.blur(selectionBitmap, blurRadius), 0f, 0f, protect ? clearPaint2 : p);
                    } else {
                        canvas.drawBitmap(selectionBitmap, 0f, 0f, protect ? clearPaint2 : p);
                    }
                    canvas.restore();

                    ((PaintArt) listener).onLayerContentChanged(currentLayer);
                }
            }

            editState = 1;
            rangePath.reset();
            selectionBitmap = null;
            invalidate();
            return true;
        }
        return false;
    }

    public final void checkLayerTouch(float[] touchPos) {
        mappedPoint = mapTouchPoint(touchPos[0], touchPos[1], true);

        if (!isUndoable) {
            Matrix inverse = new Matrix();
            viewMatrix.invert(inverse);

            mappedPoint = new float[]{0f, 0f};
            // This maps the stored touch position through the inverse view matrix into layer pixel
            // coordinates.
            inverse.mapPoints(mappedPoint, new float[]{touchX, pressY});

            // The lower bounds are inclusive and the upper bounds exclusive, which keeps getPixel
            // inside the bitmap.
            if (mappedPoint[0] >= 0 && mappedPoint[0] < canvasWidth && mappedPoint[1] >= 0 && mappedPoint[1] < canvasHeight) {
                Object o = layers.get(findLayerIndex(currentLayer)).get("KEY_LAYER_PROTECT_TRANSPARENCY");
                Objects.requireNonNull(o);
                if ((boolean) o) {
                    Bitmap layerBmp = getActiveLayerBitmap();
                    // On a transparency-protected layer, a touch on a fully transparent pixel does
                    // not enable undo, because drawing there would leave no mark.
                    if (layerBmp.getPixel((int) mappedPoint[0], (int) mappedPoint[1]) == 0) {
                        return;
                    }
                }

                // After it is set once, later touches skip this whole check.
                isUndoable = true;
                ((PaintArt) listener).updateMenuState(2, true);
            }
        }
    }

    public final void selectLayer(int layerId) {
        setActiveLayer(layerId);
        cacheLayers(true);
        invalidate();
    }

    // 切换当前图层；图层不存在时退回到最上层的图层
    public final void setActiveLayer(int layerId) {
        currentLayer = layerId;
        int layerIdx = findLayerIndex(currentLayer);
        HashMap<String, Object> activeLayer;
        if (layerIdx == -1) {
            // The fallback takes the last entry of layers, which throws if the list is empty. The
            // listener is updated so its activeLayerId matches currentLayer.
            activeLayer = layers.get(layers.size() - 1);
            Object o = activeLayer.get("KEY_LAYER_ID");
            Objects.requireNonNull(o);
            currentLayer = (int) o;
            PaintArt mainAct = (PaintArt) listener;
            mainAct.activeLayerId = currentLayer;
            mainAct.refreshLayers(false);
        } else {
            activeLayer = layers.get(layerIdx);
        }

        Object bo = activeLayer.get("KEY_LAYER_BITMAP");
        Objects.requireNonNull(bo);
        cachedBitmap = (Bitmap) bo;
        // The drawing canvas is recreated so that later strokes land on the new layer's bitmap.
        canvas = new Canvas(cachedBitmap);
        invalidate();
    }

    public final void loadDocument(ShapeTool shapeObj, boolean isLoadingParams) {
        shape = shapeObj;
        isDragging = true;
        if (isLoadingParams && editState == 3 && shapeObj.getCornerRange() != null) {
            shape.buildPath();
            shapePath = shape.path;
            Matrix m = new Matrix();
            for (float[] v : strokePoints) {
                // Each entry is a 9-value matrix applied in list order. Reordering strokePoints
                // changes the resulting shape.
                m.setValues(v);
                shapePath.transform(m);
            }
        }
        invalidate();
    }

    public Bitmap getPreviewBitmap() {
        float size = Math.min(paperWidth * 0.5f, paperHeight * 0.5f);
        float scaleX = size / canvasWidth;
        float scaleY = size / canvasHeight;
        // Scale is capped at 1, so small canvases are never enlarged. For example, paper 1080×1920
        // gives size 540. A 2000×1000 canvas then gives scale min(0.27, 0.54) = 0.27, for a
        // 540×270 preview.
        float scale = Math.min(scaleX > 1f ? 1f : scaleX, scaleY > 1f ? 1f : scaleY);
        Bitmap bitmap = renderLayers(scale, false, false);
        // When antiAlias is set, the result is flattened onto backgroundColor. Otherwise the
        // transparent layer render is returned as is.
        if (antiAlias) {
            Bitmap result = Bitmap.createBitmap((int) (canvasWidth * scale), (int) (canvasHeight * scale), Bitmap.Config.ARGB_8888);
            Canvas previewCanvas = new Canvas(result);
            fillPaint.setColor(backgroundColor);
            previewCanvas.drawPaint(fillPaint);
            previewCanvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint);
            return result;
        }
        return bitmap;
    }

    public Bitmap getRangeEditBitmap() {
        // 选区位图为临时加载时，用完后清除
        boolean loadedHere;
        if (selectionBitmap == null) {
            if (!loadSelection(1)) {
                return null;
            }
            loadedHere = true;
        } else {
            loadedHere = false;
        }
        Matrix matrix = new Matrix();
        computeRotationMatrix(matrix);
        if (polyMatrix != null) {
            matrix.preConcat(polyMatrix);
        }
        float[][] corners = new float[4][2];
        matrix.mapPoints(corners[0], new float[]{0f, 0f});
        matrix.mapPoints(corners[1], new float[]{selectionBitmap.getWidth(), 0f});
        matrix.mapPoints(corners[2], new float[]{0f, selectionBitmap.getHeight()});
        matrix.mapPoints(corners[3], new float[]{selectionBitmap.getWidth(), selectionBitmap.getHeight()});
        // This is the axis-aligned bounding box of the four transformed corners. For example, a
        // 100×50 selection turned 90° gives a 50×100 box.
        float[] bounds = {Math.min(corners[0][0], Math.min(corners[1][0], Math.min(corners[2][0], corners[3][0]))),
                Math.min(corners[0][1], Math.min(corners[1][1], Math.min(corners[2][1], corners[3][1]))),
                Math.max(corners[0][0], Math.max(corners[1][0], Math.max(corners[2][0], corners[3][0]))),
                Math.max(corners[0][1], Math.max(corners[1][1], Math.max(corners[2][1], corners[3][1])))};
        // Shifting by the box's top-left puts the transformed selection at (0, 0), so it fits
        // exactly in the new bitmap.
        matrix.postTranslate(-bounds[0], -bounds[1]);
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(bounds[2] - bounds[0]), (int) Math.ceil(bounds[3] - bounds[1]),
                Bitmap.Config.ARGB_8888);
        Canvas rangeCanvas = new Canvas(bitmap);
        Paint paint = AppUtils.createColorPaint(opacity, adjustHue, adjustSaturation, adjustBrightness, adjustContrast, adjustWarp, adjustBlur, invertColors);
        rangeCanvas.setMatrix(matrix);
        if (!clipPath2.isEmpty()) {
            rangeCanvas.clipPath(clipPath2);
        }
        if (blurRadius > 0) {
            rangeCanvas.drawBitmap(Toolkit.INSTANCE.blur(selectionBitmap, blurRadius), 0f, 0f, paint);
        } else {
            rangeCanvas.drawBitmap(selectionBitmap, 0f, 0f, paint);
        }
        if (loadedHere) {
            selectionBitmap = null;
        }
        return bitmap;
    }

    public Bitmap getSaveBitmap() {
        Bitmap bitmap = renderLayers(1f, false, false);
        if (antiAlias) {
            Bitmap result = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas saveCanvas = new Canvas(result);
            fillPaint.setColor(backgroundColor);
            saveCanvas.drawPaint(fillPaint);
            saveCanvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint);
            return result;
        }
        return bitmap;
    }

    public final void selectBackgroundColor(int index) {
        // index must be within PaintConstants.BACKGROUND_COLORS, or the array access throws.
        backgroundColor = PaintConstants.BACKGROUND_COLORS[index];
        invalidate();
    }

    public final void onShapeChanged() {
        isDragging = true;
        if (editState == 3) {
            updateShapePath();
        }
        invalidate();
    }

    public final void setToolMode(PaintConstants.ToolMode newMode) {
        // Returning early here keeps the item list when the same mode is picked again.
        if (mode == newMode) {
            return;
        }
        // Entering SHAPE or TEXT clears the items and leaves nothing selected (index -1).
        if (newMode == PaintConstants.ToolMode.SHAPE || newMode == PaintConstants.ToolMode.TEXT) {
            itemList.clear();
            selectedItemIndex = -1;
            itemState = 0;
        }
        mode = newMode;
        invalidate();
    }

    // 撤销纸张旋转，只保留平移
    public final void resetPaperRotation() {
        // The rotation is undone around the paper centre in unzoomed units before the values are
        // read.
        viewMatrix.postRotate(-getPaperRotate(), paperWidth * 0.5f / zoom, paperHeight * 0.5f / zoom);
        float[] values = new float[9];
        viewMatrix.getValues(values);
        viewMatrix.reset();
        // Only the translation (values[2], values[5]) is kept. Scale and any leftover skew are
        // discarded with the rotation.
        viewMatrix.postTranslate(values[2], values[5]);
        onViewMatrixChanged();
        invalidate();
    }

    public final void updateScaleMatrix(float sx, float sy, Matrix base, float[] startPt) {
        float[] start = new float[]{0f, 0f};
        float[] end = new float[]{0f, 0f};
        // startPt is mapped before and after the new scale. The difference is added as a
        // translation, so that point stays fixed on screen while the rest scales around it.
        base.mapPoints(start, startPt);

        if (mode == PaintConstants.ToolMode.SELECT && canvasRotationFlag) {
            rangeMatrix.postRotate(rotationDegrees);
        }
        rangeMatrix.setScale(sx, sy);
        if (mode == PaintConstants.ToolMode.SELECT && canvasRotationFlag) {
            rangeMatrix.postRotate(-rotationDegrees);
        }

        // This overwrites the caller's base matrix.
        computeRotationMatrix(base);
        base.mapPoints(end, startPt);
        rangeMatrix.postTranslate(start[0] - end[0], start[1] - end[1]);

        dragVector[0] = sx;
        dragVector[1] = sy;
    }

    public final void applyRotation() {
        rotateAngle2 = matrixAngle;
        setRotateInfo(rotateAngle2);
        invalidate();
    }

     public final void setShapeStyle(boolean isFast, PaintConstants.SnapMode style, int outlineEnabled, boolean advancedFilters, boolean layerLocked, int defaultIndex) {
         borderColorIndex = outlineEnabled;
         borderIndex = 1;
         hideBrushPreview = advancedFilters;
         isLayerLocked = layerLocked;
         redoIndex = defaultIndex;

         // Each ruler style keeps its own angle: pathIndex for STRAIGHT and pointIndex for ROUND.
         // The outgoing angle is saved only while fastMode was on. RADIATION always restarts at 0.
         if (fastMode != isFast || rulerStyle != style) {
             // 保存旧样式的旋转角度，再取出新样式的
             if (fastMode) {
                 if (rulerStyle == PaintConstants.SnapMode.ROUND) pointIndex = rotateAngle3;
                 else if (rulerStyle == PaintConstants.SnapMode.STRAIGHT) pathIndex = rotateAngle3;
             }

             if (style == PaintConstants.SnapMode.STRAIGHT) {
                 // borderOffset points at the shared array rather than a copy, so writes through
                 // it change centerPoint2, roundHandles or originalCenter directly.
                 borderOffset = centerPoint2;
                 rotateAngle3 = pathIndex;
             } else if (style == PaintConstants.SnapMode.ROUND) {
                 borderOffset = roundHandles;
                 rotateAngle3 = pointIndex;
             } else {
                 borderOffset = originalCenter;
                 rotateAngle3 = 0;
             }

             fastMode = isFast;
             rulerStyle = style;
             // Handles are rebuilt only when the style or the fast flag changes. The other
             // settings above take effect without a rebuild.
             buildShapeHandles();
         }
         invalidate();
     }

    public final void resetRotateInfo() {
        rotateAngle3 = 0;
        setRotateInfo(rotateAngle3);
        invalidate();
    }

}
