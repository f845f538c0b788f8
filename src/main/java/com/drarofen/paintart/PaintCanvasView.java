package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;
import brush.Brush;
import catalog.CatalogObject;
import eraser.Eraser;
import image.ImageObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import shape.ShapeObject;
import text.TextObject;
import app.dialog.RangePathView;

/**
 * PaintArt の描画キャンバスを担うビュー。
 */
public final class PaintCanvasView extends View {

    // タッチ情報のキー
    public enum TouchInfo {
        POS,
        EVENT,
        IS_DRAW
    }

    // 編集状態のキー
    public enum EditStateKey {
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

    // アイテム履歴の操作種別
    public enum ItemAction {
        EDIT,
        DELETE
    }

    // アイテム履歴のキー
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

    /**
     * Activity側から渡すリスナー。
     */
    public interface PaintListener {
    }

    public long lastEventTime;
    public float lastX;
    public ArrayList<float[]> tempPoints;
    public float lastY;
    public float prevX;
    public float pinchStartX;
    public float prevY;
    public float pinchStartY;
    public float currentX;
    public int canvasOffsetX;
    public float pinchX;
    public float lastY2;
    public int canvasOffsetY;
    public float pinchY;
    public float centerX;
    public float centerY;
    public Paint[] shapePaints;
    public float moveDeltaX;
    // 曲線基準
    public RectF arcBounds;
    public float moveDeltaY;
    // 一時回転値
    public float rotation;
    public float matrixAngle;
    // クランクバーの始点角度
    public float arcStartAngle;
    public ImageObject imageObject;
    public float matrixScale;
    // クランクバーの終了角度
    public float arcEndAngle;
    public ShapeObject shapeObject;
    public int textWidth;
    public Path outlinePath;
    public int textHeight;
    public TextObject textObject;
    public int targetX;
    public CatalogObject catalogObject;
    public int rotationDegrees;
    public int targetY;
    public int imageWidth;
    public int rotateStep;
    public int dragStartIndex2;
    public Matrix rangeMatrix;
    public int imageHeight;
    public int borderColorIndex;
    public Matrix polyMatrix;
    public int quadrant;
    public Matrix rangeInverse;
    public int dotCount;
    // 背景
    public Bitmap backgroundBitmap;
    public boolean invertEnabled;
    public boolean justificationEnabled;
    public int colorScopeColor;
    public int[] displayBounds;
    public String textValue;
    public Bitmap previewBitmap;
    public Bitmap selectionBitmap;
    public Bitmap alphaMask2;
    public Bitmap fillBitmap;
    public int shapeCatalogIndex;
    public int textCatalogIndex;
    public HashMap<TouchInfo, Object> touchInfo;
    // 選択範囲クリップ
    public Bitmap clipBitmap;
    public int gridSize;
    // ユーザーが描いたキャンバス
    public Bitmap cachedBitmap;
    public int gridRows;
    public Bitmap blurBitmap;
    public int columnCount;
    public Bitmap cacheBitmap;
    public int currentIndex;
    public Bitmap cachedOverlayBitmap;
    public float[][] controlPoints;
    public Bitmap backupBitmap;
    public float[][] handlePoints;
    public boolean hasBackgroundCache;
    public Bitmap backupBitmap2;
    public float[][] anchorPoints;
    public boolean hasAboveCache;
    public ArrayList<HashMap<String, Object>> savedLayers;
    public Bitmap backgroundCache;
    public float[][] anchorPoints2;
    public boolean isFlipped;
    public Bitmap aboveCache;
    public float[][] arrowPoints;
    public boolean hideBrushPreview;
    // クロスヘアカーソル画像
    public Bitmap crosshairBitmap;
    public float[][] boundsPoints;
    public Bitmap[] bitmapStack;
    public float[] centerPoint;
    public Bitmap[] handleBitmaps;
    public float[] centerPoint2;
    public int[] bitmapIndices;
    public float[] focusPoint;
    public int[] layerOrder;
    public float[] rotationResult;
    public Canvas compositeCanvas;
    public float[] dragDelta;
    public Canvas overlayCanvas;
    public float[] dragX;
    public int[] bounds2;
    // コントロールパネル設定
    public PaintSettings.ToolMode mode = PaintSettings.ToolMode.BRUSH;
    /**
     * -1 means no pointer is being tracked.
     */
    public int activePointer = -1;
    public float zoom = 1.0F;
    public boolean hasMoved = false;
    public boolean dragging = false;
    public boolean dragging2 = false;
    public boolean isSelecting = false;
    public boolean isDrawing = false;
    public boolean antiAlias = true;
    public boolean handlesEnabled = false;
    public boolean colorizing = false;
    public boolean hideHandles = false;
    public boolean isLocked = false;
    public boolean isUndoable = false;
    public boolean hasSelection = false;
    public boolean isCropping = false;
    public boolean fastMode = false;
    public boolean isGridVisible = false;
    public boolean isMirrored = false;
    public boolean busy = false;
    public boolean isLayerLocked = false;
    public boolean isHistoryVisible = false;
    public boolean autoHide = false;
    public int drawMode = 1;
    public PaintSettings.CursorSize blendMode = PaintSettings.CursorSize.NORMAL;
    public int guideType = 1;
    public int dragStartIndex = 0;
    public int dragEndIndex = 0;
    public int redoIndex = 0;
    public int opacityLevel = 0;
    public int 編集状態 = 1;
    public int activeHandleType = 1;
    public int activeHandle = 1;
    public int selectionMode = 1;
    public int actionCode = 1;
    public float lastAngle = 0.0F;
    public PaintSettings.RulerType rulerType = null;
    public int undoCount = 0;
    /**
     * -1 means no item is selected.
     */
    public int selectedItemIndex = -1;
    // リスナー
    public final PaintListener listener;
    // 倍率表示テキスト
    public final TextView zoomLabel;
    // 回転角度表示テキスト
    public final TextView rotateLabel;
    // 規定のサイズ
    public final int paperWidth;
    public final int paperHeight;
    public int backgroundColor;
    public boolean canvasRotationFlag;
    public boolean disableDrawing;
    public boolean autoScroll;
    public String fontPath;
    public int brushIndex;
    public int brushSize;
    public float brushAlpha;
    public int eraserIndex;
    public int eraserSize;
    public int blurMode;
    public float eraserAlpha;
    public int brushColor;
    public int fillTolerance;
    public Brush brush;
    public Eraser eraser;
    public final Path brushPath;
    public Path selectionPath;
    public final Path pathMaskPath;
    public final Paint dummyPaint;
    // ジェスチャ
    public final ScaleGestureDetector scaleDetector;
    public final float density;
    public final float touchSlop;
    public final float handleRadius;
    public final float brushTolerance;
    public float lineWidth;
    public int pointIndex;
    // 選択範囲の境界線の描画に使う設定
    public final Paint[] dashPaints;
    public final Paint fillPaint;
    public final Paint handlePaint;
    public final Paint backgroundPaint;
    public final Paint highlightPaint;
    public final Paint maskPaint;
    public final Paint borderPaint;
    // 表示行列
    public final Matrix viewMatrix;
    public final Matrix tempMatrix;
    // Canvasの描画範囲
    public int canvasWidth;
    public int canvasHeight;
    // 塗り合成用Bitmap
    public Bitmap fillCompositeBitmap;
    public Bitmap itemCanvasBitmap;
    public Bitmap itemBackupBitmap;
    public Bitmap imageItemBitmap;
    public HashMap<EditStateKey, Object> editState;
    public HashMap<EditStateKey, Object> editStateBackup;
    public HashMap<EditStateKey, Object> editStateOriginal;
    // レイヤー
    public ArrayList<HashMap<String, Object>> layerList;
    public int activeLayerIndex;
    public final Matrix textMatrix;
    // 扇形パス
    public final Path arcPathX;
    public final Matrix rulerMatrix;
    public final Matrix paper2cv;
    public final PathMeasure pathMeasure;
    public final Canvas canvasX;
    public final Canvas overlayX;
    public final Canvas maskX;
    public final Matrix rotateMatrix;
    public final Paint bitmapPaint;
    public final float[] originalCenter;
    public final float[] mappedPoint;
    public final float[] dragVector;
    public int rulerStep;
    public int rulerCount;
    public float arcRadius;
    public float baseRadius;
    // 線分パス
    public final Path rulerPath;
    // 定規で描いた後の変換済みパス
    public final Path arcPath2;
    public final Path guidePath;
    public final Path rangePath;
    public final Path clipPath;
    public final ArrayList<HashMap<ItemKey, Object>> itemList;

    public PaintCanvasView(Context context, PaintListener listener, int paperWidth, int paperHeight,
            ArrayList<HashMap<String, Object>> layerList, int activeLayerIndex, int backgroundColorIndex,
            boolean canvasRotationFlag, boolean disableDrawing, boolean autoScroll, String fontPath, int brushIndex,
            int brushSize, float brushAlpha, int eraserIndex, int eraserSize, int blurMode, float eraserAlpha,
            int brushColor, int fillTolerance, Brush brush, Eraser eraser, TextView zoomLabel,
            TextView rotateLabel, RangePathView rangePathView, Object[] savedState) {
        super(context);
        this.listener = listener;
        this.zoomLabel = zoomLabel;
        this.rotateLabel = rotateLabel;
        this.paperWidth = paperWidth;
        this.paperHeight = paperHeight;
        // backgroundColorIndex must be a valid index into PaintSettings.backgroundColors.
        backgroundColor = PaintSettings.backgroundColors[backgroundColorIndex];
        this.canvasRotationFlag = canvasRotationFlag;
        this.disableDrawing = disableDrawing;
        this.autoScroll = autoScroll;
        this.fontPath = fontPath;
        this.brushIndex = brushIndex;
        this.brushSize = brushSize;
        this.brushAlpha = brushAlpha;
        this.eraserIndex = eraserIndex;
        this.eraserSize = eraserSize;
        this.blurMode = blurMode;
        this.eraserAlpha = eraserAlpha;
        this.brushColor = brushColor;
        this.fillTolerance = fillTolerance;
        this.brush = brush;
        this.eraser = eraser;
        brushPath = new Path();
        selectionPath = new Path();
        pathMaskPath = new Path();
        // Flag 2 is Paint.FILTER_BITMAP_FLAG; the flag 1 used below is Paint.ANTI_ALIAS_FLAG.
        dummyPaint = new Paint(2);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // With quick scale off, a double-tap drag does not zoom; only a two-finger pinch reaches
        // ScaleListener.
        scaleDetector.setQuickScaleEnabled(false);
        density = getResources().getDisplayMetrics().density;
        // These sizes are in dp: a 1 dp touch slop, a 20 dp handle radius and a 15 dp brush
        // tolerance. At density 3 they are 3, 60 and 45 px.
        touchSlop = 1.0F * density;
        handleRadius = 20.0F * density;
        brushTolerance = 15.0F * density;
        lineWidth = density;
        pointIndex = 0;
        dashPaints = new Paint[4];
        dashPaints[0] = new Paint(1);
        dashPaints[0].setAntiAlias(true);
        dashPaints[0].setDither(true);
        dashPaints[0].setStyle(Paint.Style.STROKE);
        float strokeWidth = getResources().getDimension(com.drarofen.paintart.R.dimen.range_path_stroke_width);
        dashPaints[0].setStrokeWidth(strokeWidth);
        float dashInterval = getResources().getDimension(com.drarofen.paintart.R.dimen.range_path_dash_interval);
        float[] intervals = {dashInterval, dashInterval};
        dashPaints[0].setColor(getResources().getColor(com.drarofen.paintart.R.color.colorAccent));
        dashPaints[0].setPathEffect(new DashPathEffect(intervals, 0.0F));
        // 白の破線は半周期ずらして交互に見せる
        dashPaints[1] = new Paint(dashPaints[0]);
        dashPaints[1].setColor(getResources().getColor(com.drarofen.paintart.R.color.white));
        dashPaints[1].setPathEffect(new DashPathEffect(intervals, dashInterval));
        // Entries 2 and 3 are solid 1 dp copies of entries 0 and 1, keeping the accent and white
        // colors.
        dashPaints[2] = new Paint(dashPaints[0]);
        dashPaints[2].setStrokeWidth(density);
        dashPaints[2].setPathEffect(null);
        dashPaints[3] = new Paint(dashPaints[1]);
        dashPaints[3].setStrokeWidth(density);
        dashPaints[3].setPathEffect(null);
        fillPaint = new Paint(1);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        handlePaint = new Paint(1);
        handlePaint.setDither(true);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(density);
        backgroundPaint = new Paint(2);
        backgroundPaint.setShader(ShaderUtils.createCheckerShader(context));
        highlightPaint = new Paint(1);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(getResources().getColor(com.drarofen.paintart.R.color.iconPressedColor));
        maskPaint = new Paint();
        borderPaint = new Paint(1);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.MITER);
        borderPaint.setStrokeCap(Paint.Cap.SQUARE);
        viewMatrix = new Matrix();
        tempMatrix = new Matrix();
        // This branch runs before textMatrix, arcPathX, paper2cv, pathMeasure, the scratch
        // canvases, rulerPath, rangePath and itemList are assigned. Everything it calls therefore
        // sees those final fields as null.
        if (savedState != null) {
            // 保存済みの状態から復元する
            canvasWidth = (Integer) savedState[0];
            canvasHeight = (Integer) savedState[1];
            resizeCanvas(0.0F, 0.0F, false);
            fillCompositeBitmap = (Bitmap) savedState[2];
            itemCanvasBitmap = (Bitmap) savedState[3];
            itemBackupBitmap = (Bitmap) savedState[4];
            imageItemBitmap = (Bitmap) savedState[5];
            editState = (HashMap<EditStateKey, Object>) savedState[6];
            editStateBackup = (HashMap<EditStateKey, Object>) savedState[7];
            editStateOriginal = (HashMap<EditStateKey, Object>) savedState[8];
            // layerList must be assigned before refreshLayers and selectLayer run.
            this.layerList = layerList;
            this.activeLayerIndex = activeLayerIndex;
            refreshLayers(true);
            selectLayer(this.activeLayerIndex);
        } else {
            initLayers(paperWidth, paperHeight, layerList, activeLayerIndex);
        }
        textMatrix = new Matrix();
        arcPathX = new Path();
        rulerMatrix = new Matrix();
        paper2cv = new Matrix();
        pathMeasure = new PathMeasure();
        canvasX = new Canvas();
        overlayX = new Canvas();
        maskX = new Canvas();
        rotateMatrix = new Matrix();
        bitmapPaint = new Paint();
        initDrawingTools();
        float[] center = new float[2];
        float width = paperWidth;
        float halfWidth = width * 0.5F;
        center[0] = halfWidth;
        float height = paperHeight;
        float halfHeight = 0.5F * height;
        center[1] = halfHeight;
        originalCenter = center;
        mappedPoint = new float[]{halfWidth, halfHeight};
        dragVector = new float[]{halfWidth, halfHeight};
        rulerStep = 0;
        rulerCount = 0;
        arcRadius = 0.0F;
        // A quarter of the shorter paper side is the default ruler radius: 1000 by 800 paper gives
        // 200.
        baseRadius = Math.min(width * 0.25F, height * 0.25F);
        rulerPath = new Path();
        arcPath2 = new Path();
        guidePath = new Path();
        rangePath = rangePathView.getRangePath();
        clipPath = new Path();
        // resetRange and resetPolygon run after rangePath and clipPath exist but before itemList
        // is created.
        resetRange();
        resetPolygon();
        itemList = new ArrayList<>();
    }

    private Bitmap getActiveLayerBitmap() {
        // activeLayerIndex goes through toLayerListIndex before it is used as a list index.
        return (Bitmap) layerList.get(toLayerListIndex(activeLayerIndex)).get("KEY_LAYER_BITMAP");
    }

    /**
     * Samples blurBitmap at the paper point under (centerX, centerY). A transparent pixel, or any
     * exception such as a missing bitmap, falls back to backgroundColor. A point off the paper
     * leaves colorScopeColor unchanged.
     */
    private void getColorizeColor() {
        // This local matrix shadows the field paper2cv, which this method leaves untouched.
        final Matrix paper2cv = new Matrix();
        viewMatrix.invert(paper2cv);
        float[] cv = mapTouchPoint(centerX, centerY, true);
        final float[] ip = {0, 0};
        paper2cv.mapPoints(ip, cv);
        if (ip[0] >= 0 && ip[0] < canvasWidth && ip[1] >= 0 && ip[1] < canvasHeight) {
            try {
                colorScopeColor = blurBitmap.getPixel((int) ip[0], (int) ip[1]);
                if (colorScopeColor == Color.TRANSPARENT) {
                    colorScopeColor = backgroundColor;
                }
            } catch (Exception e) {
                colorScopeColor = backgroundColor;
            }
        }
    }

    /**
     * Walks the history from currentIndex down to 0, so the newest entry for each ID decides.
     * Returns the {min, max} sort keys of items whose newest action is EDIT, or null when there
     * are none or currentIndex is below 0. Every visited entry must hold ID, and every EDIT entry
     * must hold SORT_KEY.
     */
    private int[] getMinMaxObjectSortKey() {
        int[] minMax = null;
        final ArrayList<Integer> itemIds = new ArrayList<>();
        for (int i = currentIndex; i >= 0; i--) {
            final HashMap<ItemKey, Object> o = itemList.get(i);
            final Object idValue = o.get(ItemKey.ID);
            Objects.requireNonNull(idValue);
            final int id = (Integer) idValue;
            if (!itemIds.contains(id)) {
                if (o.get(ItemKey.ACTION) == ItemAction.EDIT) {
                    final Object keyValue = o.get(ItemKey.SORT_KEY);
                    Objects.requireNonNull(keyValue);
                    final int key = (Integer) keyValue;
                    if (minMax == null) {
                        minMax = new int[]{key, key};
                    } else {
                        if (minMax[0] > key) {
                            minMax[0] = key;
                        } else if (minMax[1] < key) {
                            minMax[1] = key;
                        }
                    }
                }
                // The ID is recorded for DELETE entries too, which is what makes older EDIT
                // entries of a deleted item be skipped.
                itemIds.add(id);
            }
        }
        return minMax;
    }

    /**
     * 表示行列の回転角度を度数で返す。
     *
     * @return 回転角度
     */
    private int getPaperRotate() {
        final float[] values = new float[9];
        viewMatrix.getValues(values);
        // For a rotation by θ with uniform scale s, MSCALE_X is s·cos θ and MSKEW_X is -s·sin θ.
        // atan2 therefore gives -θ whatever the zoom, and the sign flip and 180/π turn it into
        // degrees. A 30 degree view gives atan2 of -0.5236, and the result is 30.
        final double radian = Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]);
        return (int) -Math.round(radian * 57.29577951308232);
    }

    /**
     * 回転角度表示テキストを更新する（180度を超えたら反対回りの角度で表示）。
     *
     * @param degree 回転角度
     */
    private void setRotateInfo(float degree) {
        // For degree within ±360 the label stays in 0..180: 270 shows 90 and -200 shows 160.
        // Larger magnitudes would come out negative.
        float number = Math.abs(degree);
        if (number > 180.0f) {
            number = 360.0f - number;
        }
        rotateLabel.setText(PaintSettings.degreeFormat.format(number));
    }

    private void setRulerPaintPath(float[] point) {
        final float[] ip = {0, 0};
        // The point is multiplied by zoom before it is mapped, and the result is scaled by 1 /
        // zoom at the end, so zoom cancels out in arcPath2.
        paper2cv.mapPoints(ip, new float[]{point[0] * zoom, point[1] * zoom});
        if (rulerType == PaintSettings.RulerType.STRAIGHT) {
            if (rulerPath.isEmpty()) {
                applyDragSnap();
                rulerPath.moveTo(dragX[0], dragX[1]);
            }
            // Only x follows the finger. y stays at the snapped start, so a straight stroke is
            // always horizontal in this mapped space.
            rulerPath.lineTo(ip[0], dragX[1]);
        } else if (rulerType == PaintSettings.RulerType.ROUND) {
            float diameter = arcRadius == 0 ? baseRadius : arcRadius;
            final float scale = baseRadius / diameter;
            // Scaling y by baseRadius / diameter measures the angle as if the ellipse were a
            // circle of radius baseRadius. With arcRadius 0 the scale is 1.
            float angle = (float) Math.toDegrees(Math.atan2(ip[1] * scale, ip[0]));
            if (angle < 0) angle += 360;
            if (rulerPath.isEmpty()) {
                applyDragSnap();
                float startAngle = (float) Math.toDegrees(Math.atan2(dragX[1] * scale, dragX[0]));
                if (startAngle < 0) startAngle += 360;
                final double radius
                    = Math.sqrt(dragX[0] * dragX[0] + dragX[1] * dragX[1]);
                arcPathX.reset();
                // The base ellipse is baseRadius wide and diameter tall. Its point at startAngle
                // is measured, and then the bounds are scaled by radius over that point's
                // distance. With baseRadius 100, no arcRadius and a start at (0, 200): startAngle
                // is 90, the end point is (0, 100), the factor is 2 and the bounds become ±200.
                arcBounds = new RectF(-baseRadius, -diameter, baseRadius, diameter);
                arcPathX.addArc(arcBounds, 0, startAngle);
                final float[] endPoint = {0, 0};
                final float[] tanVector = {0, 0};
                pathMeasure.setPath(arcPathX, false);
                pathMeasure.getPosTan(pathMeasure.getLength(), endPoint, tanVector);
                // 始点までの距離に合わせて楕円を拡大する
                final float pathLength = (float) (radius / Math.sqrt(endPoint[0] * endPoint[0]
                        + endPoint[1] * endPoint[1]));
                arcBounds = new RectF(-baseRadius * pathLength, -diameter * pathLength,
                        baseRadius * pathLength, diameter * pathLength);
                arcStartAngle = startAngle;
            }
            final float sweepAngle = angle - arcStartAngle;
            rulerPath.arcTo(arcBounds, arcStartAngle,
                sweepAngle > 180 ? sweepAngle - 360 : sweepAngle < -180 ? sweepAngle + 360 : sweepAngle, false);
            // Each call continues from the angle where the previous call ended, so the arc grows
            // in short segments instead of being redrawn from the start point.
            arcStartAngle = angle;
        } else if (rulerType == PaintSettings.RulerType.RADIATION) {
            if (rulerPath.isEmpty()) {
                applyDragSnap();
                rulerPath.moveTo(dragX[0], dragX[1]);
            }
            float startAngle = (float) Math.toDegrees(Math.atan2(dragX[1], dragX[0]));
            // 放射方向の軸上に射影する
            rotateMatrix.setRotate(-startAngle);
            final float[] rotated = {0, 0};
            final float[] mapped = {0, 0};
            rotateMatrix.mapPoints(rotated, ip);
            rotateMatrix.setRotate(startAngle);
            // Rotating by -startAngle and then zeroing y projects the point onto the ray through
            // the start point. With a 45 degree start, (10, 0) becomes (7.07, 0) and maps back to
            // (5, 5).
            rotated[1] = 0;
            rotateMatrix.mapPoints(mapped, rotated);
            rulerPath.lineTo(mapped[0], mapped[1]);
        }
        // arcPath2 is rebuilt from rulerPath on every call, so its previous contents never matter.
        rulerPath.transform(rulerMatrix, arcPath2);
        rotateMatrix.setScale(1 / zoom, 1 / zoom);
        arcPath2.transform(rotateMatrix);
    }

    /**
     * Confirms the current selection. Mode 6 builds it from a fill-region search at the touch
     * point; other modes accept the drawn path only while the edit state is 2. On success the
     * state becomes 3 and the listener, which must be a PaintArt, is notified.
     */
    public final void 編集の確定() {
        if (selectionMode == 6) {
            // 塗りつぶし範囲で選択する
            final Matrix inverse = new Matrix();
            viewMatrix.invert(inverse);
            final float[] gp = {0, 0};
            inverse.mapPoints(gp, new float[]{currentX, lastY2});
            int error = 0;
            // A touch outside the paper does nothing and leaves the edit state as it was.
            if (gp[0] >= 0 && gp[0] < canvasWidth && gp[1] >= 0 && gp[1] < canvasHeight) {
                try {
                    final Bitmap bmp = getActiveLayerBitmap();
                    final Bitmap source = brushColor == 0
                        ? 渡されていないあいてむビットマップの作成(1.0F, true, false) : bmp;
                    final int[] rect = new int[4];
                    // One int per pixel: a 2000 by 2000 layer needs 4,000,000 ints, about 16 MB,
                    // on top of the bitmaps.
                    final int len = bmp.getWidth() * bmp.getHeight();
                    final int[] bmpColor = new int[len];
                    selectionPath = 線の閉じ(
                        黒の塗りつぶし範囲の探索(source, bmp, (int) gp[0], (int) gp[1], bmpColor, rect, false),
                        bmp.getWidth(), bmp.getHeight());
                    if (selectionBitmap != null) {
                        selectionBitmap = null;
                    }
                    if (alphaMask2 != null) {
                        alphaMask2 = null;
                    }
                    // selectionBitmap is created from bmpColor before the loop below overwrites
                    // the array, so it keeps the colors that were found.
                    selectionBitmap = Bitmap.createBitmap(bmpColor, 0, bmp.getWidth(), bmp.getWidth(),
                        bmp.getHeight(), Bitmap.Config.ARGB_8888);
                    bounds2 = new int[]{rect[0], rect[1], rect[2], rect[3]};
                    // Every non-zero pixel becomes -1 (opaque white), so the ALPHA_8 copy is fully
                    // opaque inside the region and transparent outside it.
                    for (int i = 0; i < len; i++) {
                        if (bmpColor[i] != 0) {
                            bmpColor[i] = -1;
                        }
                    }
                    final Bitmap a8Bitmap = Bitmap.createBitmap(bmpColor, 0, bmp.getWidth(),
                        bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                    alphaMask2 = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ALPHA_8);
                    final Canvas a8Canvas = new Canvas(alphaMask2);
                    a8Canvas.drawBitmap(a8Bitmap, 0, 0, dummyPaint);
                } catch (Exception e) {
                    // Any exception leaves the edit state unchanged. Fields assigned before the
                    // failure keep their new values.
                    error = 1;
                }
                if (error == 0) {
                    矩形の確定();
                    previewBitmap = null;
                    編集状態 = 3;
                    actionCode = 1;
                    updateHandles();
                    ((PaintArt) listener).onExitFilling(actionCode);
                }
            }
        } else {
            if (編集状態 == 2) {
                if (selectionMode == 2) {
                    // Mode 2 adds segments to (lastX, lastY) and then (currentX, lastY2) before
                    // the bounds are measured. The coordinates are truncated to int.
                    selectionPath.lineTo((int) lastX, (int) lastY);
                    selectionPath.lineTo((int) currentX, (int) lastY2);
                }
                final RectF rectF = new RectF();
                selectionPath.computeBounds(rectF, false);
                bounds2 = new int[]{(int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom};
                // Both the width and the height of the bounds must reach touchSlop, or the
                // selection is discarded and the state goes back to 1. At density 3, a stroke
                // narrower than 3 px is dropped.
                if (Math.abs(bounds2[0] - bounds2[2]) >= touchSlop
                        && Math.abs(bounds2[1] - bounds2[3]) >= touchSlop) {
                    矩形の確定();
                    previewBitmap = null;
                    編集状態 = 3;
                    actionCode = 1;
                    updateHandles();
                    ((PaintArt) listener).onExitFilling(actionCode);
                } else {
                    編集状態 = 1;
                }
            }
        }
    }

    /**
     * Resets per-gesture state at touch-down. An unfinished selection (state 2) drops back to 1,
     * while a confirmed one (state 3) survives.
     */
    public final void ジェスチャの開始(MotionEvent event) {
        brushPath.reset();
        clearBuffers();
        fillBitmap = null;
        hasMoved = false;
        activeHandleType = 1;
        if (編集状態 == 2) {
            編集状態 = 1;
        }
        activeHandle = 1;
        guideType = 1;
        final float[] mapped = mapTouchPoint(event.getX(), event.getY(), true);
        lastX = mapped[0];
        lastY = mapped[1];
        if (canvasRotationFlag) {
            // lastAngle is updated only when canvas rotation is enabled; otherwise it keeps the
            // value from an earlier gesture.
            lastAngle = 最初の指の2点からの角度の計算(event);
        }
        dragging = false;
        dragging2 = false;
        isSelecting = false;
    }

    /**
     * Only a selection still in progress (state 2) is confirmed; other states are left alone.
     */
    public final void finishStroke() {
        if (編集状態 == 2) {
            編集状態 = 3;
            actionCode = 1;
            updateHandles();
            confirmPolygonSelection();
            // tempPoints is replaced only after confirmPolygonSelection has run.
            tempPoints = new ArrayList<>();
            ((PaintArt) listener).onExitFilling(actionCode);
        }
    }
}
