package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Message;
import android.view.View;

import app.shape.Shape;
import app.text.effect.TextStyle;
import util.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * キャンバス表示とキャンバスの操作
 */
public final class PaintCanvasView extends View {
    public ArrayList<float[]> strokePoints;
    public float touchX;
    public float handleSize; //ボタンのサイズ
    public float pressY;
    public float currentX; //アイコンのサイズ
    public float lastX;
    public int angleOffset;
    public float baseScale;
    public float lastY;
    public int rotateAngle;
    public float baseRadius;
    public float lastTouchX;
    public float lastTouchY;
    public float rotateAngle2; //選択範囲の変換の回転角度
    public float matrixAngle; //ビューマトリクス変形の角度
    public Shape shape;
    public int strokeOpacity;
    public Path shapePath;
    public TextStyle textItem;
    public int textCatalogIndex;
    public int shapeCatalogIndex;
    public Matrix rangeMatrix; //選択範囲の変換マトリックス
    public Matrix polyMatrix;
    public boolean busy;
    public int[] bounds;
    public String textValue;
    public Bitmap selectionBitmap;
    public Bitmap workBitmap;
    public int editCount;
    public HashMap<StateKey, Object> savedState;
    public int selectedObjectId;
    public int sortKey;
    public Bitmap eraserBitmap;
    public Bitmap crosshairBitmap;
    public float[][] boundsPoints;
    public Bitmap cacheBitmap;
    public boolean hasEditChange;
    public Bitmap backupBitmap2;
    public float[][] anchorPoints;
    public boolean atBottom;
    public Bitmap collapseIcon;
    public boolean atTop;
    public Bitmap dialBitmap;
    public boolean isDragging;
    public Bitmap backgroundBitmap;
    public float[][] handlePoints;
    public Bitmap[] handleBitmaps;
    public float[] dragVector;
    public int[] iconIndices;
    public float[] polyPoints;
    public int[] bitmapIndices;
    public float[] mappedPoint;
    public Canvas bitmapCanvas;
    public float[] borderOffset;
    public Canvas workCanvas;
    public float[] dragDelta;
    public PaintConstants.ToolType mode = PaintConstants.ToolType.BRUSH;
    public int activePointer = -1; // タッチポインタ
    public float zoom = 1.0F;
    public boolean reDrawFlg = false;
    public boolean completedRotate = false;
    public boolean showBackdrop = true; //背景の表示フラグ
    public boolean handlesEnabled = false;
    public boolean hideHandles = false;
    public boolean fastMode = false;
    public boolean isLayerLocked = false;
    public int redoIndex = 1;
    public int snapAngleStep = 0;
    public int editState = 1;
    public int activeHandleType = 1;
    public int handlePosition = 1; //ハンドルアイコンの位置
    public int actionCode = 1;
    public PaintConstants.LineShape rulerStyle = null;
    public int hitIndex = -1;
    public final Listener listener;
    public boolean canvasRotationFlg;
    public boolean swapped;
    public String buttonSizeCode;
    public int pointerCount;
    public int pointerIndex;
    public float touchBaseZoom;
    public int fillSampleMode;
    public final Path outlinePath;
    public final Paint bitmapPaint;
    public final float touchSlop;
    public final float density;
    public final float crosshairSize;
    public float wheelRotation;
    public int historyIndex;
    public final Paint handlePaint;
    public final Matrix viewMatrix;
    public final Matrix inverseMatrix;
    public int canvasWidth;
    public int canvasHeight;
    public Bitmap brushMaskBitmap;
    public Bitmap alphaMask;
    public int currentLayerIndex;
    public final Matrix objectMatrix;
    public final Matrix fitMatrix;
    public final PathMeasure pathMeasure;
    public final Matrix rotationMatrix;
    public float arcRadius; //ルーラーの半径
    public float arcRadiusX;
    public final Path arcPath2;
    public final Path rangePath;
    public final Path polyPath;
    public final ArrayList<HashMap<ItemKey, Object>> itemList;

    public enum ItemAction {EDIT, DELETE}

    public enum ItemKey {
        ID,
        SORT_KEY,
        ACTION,
        SHAPE,
        TEXT,
        CATALOG_IDX,
        RANGE_POINTS,
        RANGE_SCALE,
        RANGE_MATRIX,
        RANGE_ROTATE,
        POLY_POINTS,
        POLY_MATRIX,
        SHAPE_PATH,
        TRANS_VALUES,
        IMAGE,
        TEXT_VALUE
    }

    public interface Listener {}

    public final void prepareSelection() {
        // Skipped while busy or outside SELECT. The selection is captured only once.
        if (busy || mode != PaintConstants.ToolType.SELECT) {
            return;
        }
        if (selectionBitmap == null) {
            captureSelection(2);
        }
    }

    public final void restoreSelectedObject() {

        // An object already under edit is committed before the next one is loaded.
        if (editState == 3) {
            commitSelection2();
        }
        // hitIndex must be a valid index into itemList.
        HashMap<ItemKey, Object> currentItem = itemList.get(hitIndex);
        selectedObjectId = (int) Objects.requireNonNull(currentItem.get(ItemKey.ID));
        sortKey = (int) Objects.requireNonNull(currentItem.get(ItemKey.SORT_KEY));
        int[] minMax = getMinMaxObjectSortKey();
        atBottom = sortKey == minMax[0];
        atTop = sortKey == minMax[1];
        hasEditChange = false;
        isDragging = false;

        if (this.mode == PaintConstants.ToolType.SHAPE) {
            shape = (Shape) ((Shape) Objects.requireNonNull(currentItem.get(ItemKey.SHAPE))).clone();
            shapeCatalogIndex = (int) Objects.requireNonNull(currentItem.get(ItemKey.CATALOG_IDX));
            Path path = (Path) Objects.requireNonNull(currentItem.get(ItemKey.SHAPE_PATH));
            shapePath = new Path();
            shapePath.addPath(path);
            ArrayList<float[]> floatsList =
                    (ArrayList<float[]>) Objects.requireNonNull(currentItem.get(ItemKey.TRANS_VALUES));
            // The stroke points are copied array by array, so editing them does not change the
            // stored item.
            strokePoints = new ArrayList<>();
            for (float[] sub : floatsList) {
                strokePoints.add(sub.clone());
            }
        } else if (mode == PaintConstants.ToolType.TEXT) {
            TextStyle sourceText = (TextStyle) Objects.requireNonNull(currentItem.get(ItemKey.TEXT));
            textItem = (TextStyle) sourceText.clone();
            // The copy gets its own color array rather than the source's.
            textItem.setColors(sourceText.layerColors().clone());
            textCatalogIndex = (int) Objects.requireNonNull(currentItem.get(ItemKey.CATALOG_IDX));
            textValue = (String) currentItem.get(ItemKey.TEXT_VALUE);
            selectionBitmap = Bitmap.createBitmap(
                    (Bitmap) Objects.requireNonNull(currentItem.get(ItemKey.IMAGE)));
            outlinePath.reset();
            outlinePath.addRect(0, 0, selectionBitmap.getWidth(),
                    selectionBitmap.getHeight(), Path.Direction.CW);
        }

        boundsPoints = copyFloatMatrix(
                (float[][]) currentItem.get(ItemKey.RANGE_POINTS));
        // Range data is restored only for text or filled shapes. In SHAPE mode this needs shape to
        // be non-null.
        if (this.mode == PaintConstants.ToolType.TEXT ||
                !shape.strokeOnly) {
            dragVector = ((float[]) Objects.requireNonNull(currentItem.get(ItemKey.RANGE_SCALE))).clone();
            rangeMatrix = new Matrix
                    ((Matrix) currentItem.get(ItemKey.RANGE_MATRIX));
            rotateAngle2 = (float) Objects.requireNonNull(currentItem.get(ItemKey.RANGE_ROTATE));
            float[] z = (float[]) currentItem.get(ItemKey.POLY_POINTS);
            polyPoints = z != null ? z.clone() : null;
            Matrix z1 = (Matrix) currentItem.get(ItemKey.POLY_MATRIX);
            polyMatrix = z1 != null ? new Matrix(z1) : null;
        }

        // The mode change is reported only on first entry into state 3. actionCode is 2 when
        // polygon points exist, 1 otherwise.
        if (editState != 3) {
            editState = 3;
            actionCode = polyPoints == null ? 1 : 2;
            updateHandles();
            ((PaintArt) listener).onSelectionModeChanged(actionCode);
        }
        invalidate();
    }

    public final void handleTouchDown(float[] scaledPoint) {
        // Translate first, then rotate about the same point, so the inverse maps a touch into the
        // object's local frame, where handlePoints live.
        objectMatrix.setTranslate(borderOffset[0], borderOffset[1]);
        objectMatrix.postRotate(rotateAngle, borderOffset[0], borderOffset[1]);
        objectMatrix.invert(fitMatrix);
        float[] mappedPoint = {0, 0};
        fitMatrix.mapPoints(mappedPoint, new float[]{scaledPoint[0], scaledPoint[1]});
        for (int i = 0; i < bitmapIndices.length; i++) {
            float dx = mappedPoint[0] - handlePoints[i][0];
            float dy = mappedPoint[1] - handlePoints[i][1];
            if (Math.sqrt(MathUtils.mulAdd(mappedPoint[1], handlePoints[i][1], dy, dx * dx)) < handleSize * 0.5f) {
                handlePosition = bitmapIndices[i];
                break;
            }
        }
        // The origin test runs only when no handle claimed the touch and handlePosition is still
        // 1.
        if (handlePosition == 1
                && Math.sqrt(mappedPoint[1] * mappedPoint[1] + mappedPoint[0] * mappedPoint[0]) < handleSize * 0.5F) {
            handlePosition = 3;
        }
        // Position 4 also pushes the current angle to the listener's rotate info.
        if (handlePosition == 4) {

            setRotateInfo(rotateAngle);
            ((PaintArt) listener).updateRotateInfo(false, true);
            ((PaintArt) listener).rotateInfoMode = 3;
        }

        lastTouchX = scaledPoint[0];
        lastTouchY = scaledPoint[1];
        lastX = scaledPoint[0];
        lastY = scaledPoint[1];
    }

    public final void alignRotationToPaper() {
        int angle = getPaperRotate();
        // Negative angles are moved into [0, 360); for example, -30 becomes 330.
        setRotateInfo(angle < 0 ? angle + 360 : angle);
    }

    public final void clearBuffers() {
        brushMaskBitmap.eraseColor(0x00000000);
        alphaMask.eraseColor(0x00000000);
    }

    /**
     * Null gives null. Every row is assumed to be as long as the first, and an empty outer array
     * throws at src[0].
     */
    public final float[][] copyFloatMatrix(float[][] src) {
        float[][] dest = null;
        if (src != null) {
            dest = new float[src.length][src[0].length];
            for (int i = 0; i < src.length; i++) {
                for (int j = 0; j < src[0].length; j++) {
                    dest[i][j] = src[i][j];
                }
            }
        }
        return dest;
    }

    public final void updateAngleFromMatrix() {
        float[] values = new float[9];
        viewMatrix.getValues(values);
        // The angle comes from MSKEW_X and MSCALE_X, so it is the negated view rotation, rounded
        // to whole degrees and kept in [0, 360). For example, a 30° rotation gives MSKEW_X = -0.5
        // and MSCALE_X ≈ 0.866, so atan2 gives -30, which is stored as 330.
        matrixAngle = (int) Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
        if (matrixAngle >= 360) {
            matrixAngle -= 360;
        } else if (matrixAngle < 0) {
            matrixAngle += 360;
        }
        rotateAngle2 = matrixAngle;
    }

    public void setBackgroundDisplay(boolean id) {
        showBackdrop = id;
        invalidate();
    }

    public void setButtonSizeNo(String no) {
        // buttonSizeCode must be non-null; icons are rebuilt only on a real change.
        if (!buttonSizeCode.equals(no)) {
            buttonSizeCode = no;
            rebuildIcons();
            if (fastMode) {
                buildShapeHandles();
            }
            invalidate();
        }
    }

    public void setCanvasRotationFlg(boolean canvasRotationFlg) {
        this.canvasRotationFlg = canvasRotationFlg;
        if (!canvasRotationFlg) {
            float[] viewMatrixValue = new float[9];
            viewMatrix.getValues(viewMatrixValue);
            // Turning rotation off rebuilds the view matrix from its translation alone, so zoom is
            // dropped as well as rotation.
            viewMatrix.reset();
            viewMatrix.postTranslate(viewMatrixValue[Matrix.MTRANS_X], viewMatrixValue[Matrix.MTRANS_Y]);
            invalidate();
        }
    }

    public void setDominantHand(boolean checked) {
        swapped = checked;
        rebuildIcons();
        if (handlesEnabled) {
            updateControlPoints(true);
        }
        if (fastMode) {
            buildShapeHandles();
        }
        invalidate();
    }

    public void setTextValue(String text) {
        // Nothing happens when the text is unchanged.
        if (!textValue.equals(text)) {
            // textValue must be non-null here. A null or empty text becomes a single space.
            if (text == null || text.equals("")) {
                textValue = " ";
            } else {
                textValue = text;
            }
            loadSourceImage();
            isDragging = true;
            invalidate();
        }
    }

    public final void rebuildIcons() {
        Context context = this.getContext();
        Matrix m = new Matrix();
        Canvas canvas = new Canvas();
        Bitmap srcBitmap;
        // Codes other than "0", "1" and "2" leave handleSize and currentX unchanged. currentX is
        // the button size minus padding on both sides; for example, 48 - 2 * 8 = 32.
        switch (buttonSizeCode) {
            case "0":
                handleSize = context.getResources().getDimension(R.dimen.small_button_size);
                currentX = handleSize - 2 * context.getResources().getDimension(R.dimen.small_button_padding);
                break;
            case "1":
                handleSize = context.getResources().getDimension(R.dimen.medium_button_size);
                currentX = handleSize - 2 * context.getResources().getDimension(R.dimen.medium_button_padding);
                break;
            case "2":
                handleSize = context.getResources().getDimension(R.dimen.large_button_size);
                currentX = handleSize - 2 * context.getResources().getDimension(R.dimen.large_button_padding);
                break;
        }
        // Every icon is redrawn into an ALPHA_8 bitmap, which keeps only its alpha channel.
        Bitmap iconSy = BitmapFactory.decodeResource(getResources(), R.drawable.ic_open_with_black_24);
        float scale = currentX / iconSy.getWidth();
        m.setScale(scale, scale);
        backupBitmap2 = Bitmap.createBitmap((int) currentX, (int) currentX, Bitmap.Config.ALPHA_8);
        canvas.setBitmap(backupBitmap2);
        canvas.drawBitmap(iconSy, m, bitmapPaint);

        srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rotate_black_24);
        crosshairBitmap = Bitmap.createBitmap((int) currentX, (int) currentX, Bitmap.Config.ALPHA_8);
        canvas.setBitmap(crosshairBitmap);
        canvas.drawBitmap(srcBitmap, m, bitmapPaint);

        srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_expand_less_black_24);
        collapseIcon = Bitmap.createBitmap((int) currentX, (int) currentX, Bitmap.Config.ALPHA_8);
        canvas.setBitmap(collapseIcon);
        canvas.drawBitmap(srcBitmap, m, bitmapPaint);

        srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_settings_black_24);
        dialBitmap = Bitmap.createBitmap((int) currentX, (int) currentX, Bitmap.Config.ALPHA_8);
        canvas.setBitmap(dialBitmap);
        canvas.drawBitmap(srcBitmap, m, bitmapPaint);

        srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_open_in_full_black_24);
        // The 90° turn is added to the same matrix after the scale. It only affects this icon
        // because setScale below replaces the whole matrix.
        if (swapped) {
            m.postRotate(90, currentX * 0.5F, currentX * 0.5F);
        }
        cacheBitmap = Bitmap.createBitmap((int) currentX, (int) currentX, Bitmap.Config.ALPHA_8);
        canvas.setBitmap(cacheBitmap);
        canvas.drawBitmap(srcBitmap, m, bitmapPaint);

        baseScale = handleSize * 1.5F;
        baseRadius = handleSize * 1.2F;
        srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_touch_app_black_24);
        scale = (currentX * 1.2F) / srcBitmap.getWidth();
        m.setScale(scale, scale);
        // The touch icon is 1.2 times the size of the other icons.
        backgroundBitmap = Bitmap.createBitmap((int) (currentX * 1.2F),
                (int) (currentX * 1.2F), Bitmap.Config.ALPHA_8);
        canvas.setBitmap(backgroundBitmap);
        canvas.drawBitmap(srcBitmap, m, bitmapPaint);

        if (handlesEnabled) {
            updateControlPoints(true);
        }
    }

    public final boolean loadBitmap(Bitmap image, boolean keepSize) {
        // Returns false and changes nothing when the current layer is not editable.
        if (!isLayerEditable(currentLayerIndex, true)) {
            return false;
        }

        selectionBitmap = image;
        // Eight range points run clockwise from the top-left: each corner followed by the next
        // edge midpoint.
        boundsPoints = new float[][]{
                {0, 0},
                {selectionBitmap.getWidth() * 0.5F, 0},
                {selectionBitmap.getWidth(), 0},
                {selectionBitmap.getWidth(), selectionBitmap.getHeight() * 0.5F},
                {selectionBitmap.getWidth(), selectionBitmap.getHeight()},
                {selectionBitmap.getWidth() * 0.5F, selectionBitmap.getHeight()},
                {0, selectionBitmap.getHeight()},
                {0, selectionBitmap.getHeight() * 0.5F}};
        outlinePath.reset();
        outlinePath.addRect(0, 0, selectionBitmap.getWidth(), selectionBitmap.getHeight(), Path.Direction.CW);

        rangeMatrix = new Matrix();

        // 画面の7割に収まる最大サイズ
        float[] maxSize = mapTouchPoint((canvasWidth * 0.7F),
                (canvasHeight * 0.7F), false);
        float scale = 1;
        if (!keepSize) {
            float scaleX = 1;
            // Scale only shrinks a bitmap larger than 70% of the canvas; it never enlarges. For
            // example, 2000x1000 against a 700x1400 limit gives scaleX 0.35 and scaleY 1, so 0.35.
            if (selectionBitmap.getWidth() > maxSize[0]) {
                scaleX = maxSize[0] / selectionBitmap.getWidth();
            }
            float scaleY = 1;
            if (selectionBitmap.getHeight() > maxSize[1]) {
                scaleY = maxSize[1] / selectionBitmap.getHeight();
            }
            scale = Math.min(scaleX, scaleY);
            // The scale goes in before the translation so the centering offset itself is not
            // scaled.
            rangeMatrix.postScale(scale, scale);
        }
        dragVector = new float[]{scale, scale};
        // The offset centers the scaled bitmap on screen, then maps it into canvas coordinates.
        float[] offset = mapTouchPoint((canvasWidth * 0.5F)
                - (selectionBitmap.getWidth() * scale * 0.5F), (canvasHeight * 0.5F)
                - (selectionBitmap.getHeight() * scale * 0.5F), false);
        rangeMatrix.postTranslate(offset[0], offset[1]);

        rotateAngle2 = 0;
        angleOffset = 0;
        strokeOpacity = 100;
        resetAdjustments();

        polyPoints = null;
        polyMatrix = null;
        anchorPoints = null;

        editState = 3;
        actionCode = 1;
        updateHandles();
        polyPath.reset();

        ((PaintArt) listener).onSelectionModeChanged(actionCode);
        invalidate();

        return true;
    }

    public final Message composeResultMessage() {
        Message message = new Message();
        // Any exception gives what = 1 with its text in obj; success gives what = 0.
        try {
            Bitmap activeLayerBitmap = getActiveLayerBitmap();
            // Mode 0 samples all layers rendered together; any other mode samples only the active
            // layer. The fill is written to the active layer's size.
            Bitmap source = fillSampleMode == 0 ? renderLayersToBitmap(1.0F, true, false) : activeLayerBitmap;
            int[] newPixels = new int[activeLayerBitmap.getWidth() * activeLayerBitmap.getHeight()];
            int[] bounds = new int[4];
            floodFill(source, activeLayerBitmap, (int) mappedPoint[0], (int) mappedPoint[1], newPixels, bounds, true);
            eraserBitmap = Bitmap.createBitmap(newPixels, 0, activeLayerBitmap.getWidth(),
                    activeLayerBitmap.getWidth(), activeLayerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            this.bounds = bounds;
            message.what = 0;
        } catch (Exception e) {
            message.what = 1;
            message.obj = e.toString();
        }
        return message;
    }

    public final void updateTransformedPath() {
        // The path is cleared first, so every early return leaves it empty.
        rangePath.reset();
        if (hideHandles || redoIndex == 2
                || editState != 3
                || activeHandleType != 1) {
            return;
        }
        rangePath.addPath(outlinePath);
        Matrix tempMatrix;
        // Order matters: polygon transform, then rotation, then the view matrix with zoom applied
        // after it.
        if (polyMatrix != null) {
            tempMatrix = polyMatrix;
            rangePath.transform(tempMatrix);
        }

        computeRotationMatrix(rotationMatrix);

        rangePath.transform(rotationMatrix);
        tempMatrix = new Matrix(viewMatrix);
        tempMatrix.postScale(zoom, zoom);
        rangePath.transform(tempMatrix);
    }

    public final void showSampleText() {
        mappedPoint = new float[]{touchX, pressY};
        if (((PaintArt) listener).textDialogEnabled) {
            ((PaintArt) listener).showTextDialog(true);
        } else {
            // The first time, the sample label becomes the remembered text.
            if (((PaintArt) listener).lastText == null) {
                ((PaintArt) listener).lastText = ((PaintArt) listener).getString(R.string.label_sample_text);
            }
            ((PaintArt) listener).canvasView.setTextContent(((PaintArt) listener).lastText);
        }
    }

    public final void applyDragSnap() {
        // fitMatrix is the inverse object transform set in handleTouchDown, so this must run after
        // a touch down. Last positions are scaled by zoom before mapping.
        dragDelta = new float[]{0, 0};
        fitMatrix.mapPoints(dragDelta, new float[]{
                lastX * zoom, lastY * zoom});

        if (rulerStyle == PaintConstants.LineShape.STRAIGHT) {
            // 直線ルーラーへの吸着
            if (isLayerLocked
                    && Math.abs(dragDelta[1]) >= handleSize * 0.2F
                    && Math.abs(dragDelta[1]) <= handleSize * 1.8F) {
                dragDelta[1] = handleSize * (dragDelta[1] > 0 ? 1 : -1);
            }
        } else if (rulerStyle == PaintConstants.LineShape.ROUND) {
            // 円ルーラーへの吸着
            if (isLayerLocked) {
                // A zero arcRadius falls back to arcRadiusX, which makes the vertical factor 1 (a
                // circle). Otherwise the y component is stretched by arcRadiusX / arcRadius, so
                // the angle is measured as if on the ellipse.
                float r = arcRadius == 0 ? arcRadiusX : arcRadius;
                float scaled = arcRadiusX / r;
                float deg = (float) Math.toDegrees(Math.atan2(
                        dragDelta[1] * scaled, dragDelta[0]));
                if (deg < 0) {
                    deg += 360;
                }
                pathMeasure.setPath(arcPath2, false);
                float[] posTan = {0, 0};
                // The angle is turned into a point on the ruler path as a share of its length. For
                // example, 90° on a path 400 long gives the point at distance 100.
                pathMeasure.getPosTan(
                        pathMeasure.getLength() * deg / 360f,
                        posTan, new float[]{0, 0});
                float dx = Math.abs(dragDelta[0] - posTan[0]);
                float dy = Math.abs(dragDelta[1] - posTan[1]);
                // The drag point is replaced by the ruler point only when it lies within 0.8
                // handle sizes of it.
                if (Math.sqrt(dy * dy + dx * dx) <= handleSize * 0.8F) {
                    dragDelta[0] = posTan[0];
                    dragDelta[1] = posTan[1];
                }
            }
        } else if (snapAngleStep > 0) {
            // 角度のスナップ
            float angle = (float) Math.toDegrees(Math.atan2(
                    dragDelta[1], dragDelta[0]));
            Matrix m = new Matrix();
            // Rotates the drag vector by the gap to the nearest multiple of the step. With a step
            // of 15 and an angle of 50°, round(3.33) * 15 = 45, so the vector is turned by -5°.
            m.setRotate(Math.round(angle / snapAngleStep) * snapAngleStep - angle);
            Matrix finalM = m;
            finalM.mapPoints(dragDelta, new float[]{
                    dragDelta[0], dragDelta[1]});
        }
    }

    public final void setTextContent(String text) {
        textValue = text;
        selectionBitmap = textItem.renderText(text);
        boundsPoints = new float[][]{
                {0, 0},
                {selectionBitmap.getWidth() * 0.5F, 0},
                {selectionBitmap.getWidth(), 0},
                {selectionBitmap.getWidth(), selectionBitmap.getHeight() * 0.5F},
                {selectionBitmap.getWidth(), selectionBitmap.getHeight()},
                {selectionBitmap.getWidth() * 0.5F, selectionBitmap.getHeight()},
                {0, selectionBitmap.getHeight()},
                {0, selectionBitmap.getHeight() * 0.5F}};
        outlinePath.reset();
        outlinePath.addRect(0, 0, selectionBitmap.getWidth(), selectionBitmap.getHeight(), Path.Direction.CW);

        float[] destPoint = {0, 0};
        // Centers the rendered text on mappedPoint, then maps that corner through inverseMatrix.
        inverseMatrix.mapPoints(destPoint, new float[]{
                mappedPoint[0] - selectionBitmap.getWidth() * 0.5F,
                mappedPoint[1] - selectionBitmap.getHeight() * 0.5F});

        updateAngleFromMatrix();

        // New text starts unscaled.
        dragVector = new float[]{1, 1};
        setRangePosition(destPoint[0], destPoint[1]);
        editState = 3;
        actionCode = 1;
        updateHandles();
        assignSortKey();
        strokePoints = new ArrayList<>();

        ((PaintArt) listener).onSelectionModeChanged(actionCode);
        invalidate();
    }

    public final void expandBounds(int x, int y, int layerIdx, int[] bounds) {
        if (bounds[0] > x) {
            bounds[0] = x;
        }
        if (bounds[2] < y) {
            bounds[2] = y;
        }
        if (bounds[1] > layerIdx) {
            bounds[1] = layerIdx;
        } else if (bounds[3] < layerIdx) {
            bounds[3] = layerIdx;
        }
    }

    public final boolean finishEditing(boolean commit) {
        if (this.mode == PaintConstants.ToolType.SELECT) {
            // Fails only in SELECT mode, when there is no selection and none can be captured.
            if (selectionBitmap == null && !captureSelection(commit ? 2 : 3)) {
                return false;
            }
            ((PaintArt) listener).refreshLayer(currentLayerIndex);
        }
        if (commit) {
            commitEditing();
        }
        // A shape or text that was never changed is deleted rather than kept.
        if ((mode == PaintConstants.ToolType.SHAPE || mode == PaintConstants.ToolType.TEXT) && !hasEditChange) {
            applyItemAction(ItemAction.DELETE);
        }
        if (selectionBitmap != null) {
            selectionBitmap = null;
        }
        editState = 1;
        rangePath.reset();
        invalidate();
        return true;
    }

}
