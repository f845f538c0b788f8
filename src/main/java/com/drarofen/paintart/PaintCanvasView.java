/*
 * A custom Android View that holds a stack of layer bitmaps and turns touches into brush, eraser,
 * blur and fill strokes, into selections, and into movable shape, text and image items, then
 * composites everything on screen. onTouchEvent routes each event by drawMode and editState to the
 * per-tool down, move and release methods. drawMode is 1 for tool work, 2 for panning, zooming and
 * rotating the view, 3 for a two-finger item transform, and 4 or 5 after a second finger.
 * editState is 1 idle, 2 while a selection or shape is being drawn, and 3 while handles are shown.
 * Touch points are divided by zoom and mapped through inverseMatrix, which is refreshed only at a
 * one-finger down. Edited items keep their placement in rangeMatrix, dragVector, rangeRotate and
 * polyMatrix, and shape and text items are recorded in itemList up to currentIndex.
 */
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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;
import app.brush.BrushBase;
import app.brush.StampBrush;
import app.dialog.RangePathView;
import app.shape.Shape;
import app.text.effect.TextStyle;
import blur.BlurTool;
import com.google.android.renderscript.Toolkit;
import eraser.EraserSettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import pattern.PatternBase;

/**
 * PaintArt の描画キャンバスを担うビュー。
 */
public final class PaintCanvasView extends View {

    // タッチ情報のキー
    public enum TouchInfo {
        /**
         * POS holds the snapped point of one move sample, EVENT a copy of its MotionEvent, and
         * IS_DRAW whether applyTool has already used that sample; onTouchEvent keeps the latest
         * such map in touchInfo.
         */
        POS,
        EVENT,
        IS_DRAW
    }

    // 編集状態のキー
    public enum EditStateKey {
        /**
         * Keys of the snapshot maps that saveState fills: brushObjects for SELECT and IMAGE,
         * restoreState for SHAPE and historyState for TEXT; hasActiveObjects reports whether the
         * map of the current mode exists.
         */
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
        /**
         * Action of a history entry: EDIT carries the item's full state, DELETE hides every older
         * entry with the same ID, because getMinMaxObjectSortKey, pickItem and drawItems read only
         * the newest entry per ID.
         */
        EDIT,
        DELETE
    }

    // アイテム履歴のキー
    public enum ItemKey {
        /**
         * Keys of the itemList entries that recordAction writes; ID groups the entries of one
         * item, SORT_KEY orders drawing and picking, and the remaining keys mirror the edit state
         * so restoreSelectedObject can load it back.
         */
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

    /**
     * Event time of the last brush, fill, eraser or blur down; a second finger less than 500 ms
     * after it drops the stroke and pans instead (ACTION_POINTER_DOWN).
     */
    public long lastEventTime;
    /**
     * Previous touch point in view units with zoom divided out (canvas space only after
     * inverseMatrix); tools, pans and drags measure each step from lastX and lastY and then move
     * them on.
     */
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
    /**
     * Screen position of the colour scope while pickingColor is set; getColorizeColor samples
     * under it and onDraw draws the ring around it.
     */
    public float centerX;
    public float centerY;
    /**
     * Paints from the active brush or eraser for the current stroke, drawn in turn over the same
     * path or mask; handleTouch reuses them to commit the stroke.
     */
    public Paint[] brushPaints;
    public float moveDeltaX;
    // 曲線基準
    public RectF arcBounds;
    public float moveDeltaY;
    /**
     * Fill growth in dp; floodFill multiplies it by density and rounds it to the pixel radius that
     * widens the filled region's edge.
     */
    public float fillExtension;
    /**
     * Paper angle in whole degrees from 0 to 359, written by updateAngleFromMatrix; applyRotation
     * copies it into rangeRotate.
     */
    public float matrixAngle;
    // クランクバーの始点角度
    public float arcStartAngle;
    /**
     * Fill tool; extraMode 1 fills on a tap through checkLayerTouch and floodFill, while any other
     * value draws a rectangle, circle or oval as the finger drags (applyTool).
     */
    public PatternBase fillTool;
    public float matrixScale;
    // クランクバーの終了角度
    public float arcEndAngle;
    /**
     * Shape being drawn or edited; strokeOnly shapes are lines whose two end points live in
     * boundsPoints, others are template paths placed by rangeMatrix.
     */
    public Shape shape;
    public int textWidth;
    public Path outlinePath = new Path();
    public int textHeight;
    /**
     * Style the text tool uses to render textValue into selectionBitmap.
     */
    public TextStyle textStyle;
    public int targetX;
    public BlurTool blurTool;
    /**
     * Paper rotation captured by setupSelection, 0 for selection modes 5 and 6. Code that reads
     * the scale entries of a selection's rangeMatrix rotates by this first and back afterwards.
     */
    public int rotationDegrees;
    public int targetY;
    /**
     * Fill colour tolerance as a percentage; floodFill turns it into a per-channel limit of (100 -
     * value) * 255 / 100, so 80 allows a difference of 51 in each of red, green and blue.
     */
    public int fillColorJudgment;
    public int rotateStep;
    public int dragStartIndex2;
    /**
     * Maps an edited item's local coordinates (top-left at 0,0, size from boundsPoints) onto
     * canvas pixels; buildRotatedTransform adds rangeRotate about the item centre and polyMatrix
     * is pre-concatenated before it.
     */
    public Matrix rangeMatrix;
    /**
     * Fill alpha tolerance, turned into a limit by floodFill the same way as fillColorJudgment.
     */
    public int fillTransmittanceJudgment;
    /**
     * Index into PaintConstants.paletteSevenAlt for the ruler's lines, rings and icons.
     */
    public int rulerColorIndex;
    /**
     * Maps the item's bounds rectangle onto the four polyPoints corners; it is applied before the
     * rotated rangeMatrix, and null means no distortion.
     */
    public Matrix polyMatrix;
    /**
     * Where updateControlPoints puts the two cursor knobs: bit 0 set places them to the left of
     * the cursor, bit 1 set places them above it.
     */
    public int quadrant;
    public Matrix rangeInverse;
    /**
     * Sort key of the item being edited; drawItems draws in ascending key order and pickItem
     * prefers the highest key, so higher keys lie on top.
     */
    public int editedSortKey;
    // 背景
    public Bitmap backgroundBitmap;
    public boolean invertEnabled;
    public boolean justificationEnabled;
    /**
     * Colour shown in the colour scope and handed to the activity when the pick ends.
     */
    public int colorScopeColor;
    public int[] displayBounds;
    /**
     * Text the text tool renders; setTextValue replaces an empty or null value with one space.
     */
    public String textValue;
    public Bitmap previewBitmap;
    /**
     * Pixels of the item being transformed: a cut-out selection, a loaded image or rendered text.
     * For a selection, null means nothing has been taken from the layer yet, so callers run
     * captureSelection before moving it.
     */
    public Bitmap selectionBitmap;
    /**
     * ALPHA_8 mask of a colour selection (selectionMode 6); captureSelection clears the layer
     * wherever this mask has alpha.
     */
    public Bitmap fillRegionMask;
    /**
     * Full-canvas buffer for the fill shape of one drag; applyTool clears and redraws it on every
     * move, onDraw previews it and handleTouch puts it on the layer.
     */
    public Bitmap fillBitmap;
    public int shapeCatalogIndex;
    public int textCatalogIndex;
    /**
     * Previous move sample of a brush-type stroke; if it was skipped for being under the slop and
     * 50 ms have passed by the next move, it is applied first, so slow movement still lands its
     * last point.
     */
    public HashMap<TouchInfo, Object> touchInfo;
    // 選択範囲クリップ
    public Bitmap clipBitmap;
    /**
     * Snap spacing in canvas pixels; 0 or less turns snapping off through canAdjust.
     */
    public int gridSize;
    // ユーザーが描いたキャンバス
    public Bitmap cachedBitmap;
    /**
     * gridRows and gridColumns split the canvas into equal cells for the lines onDraw draws when
     * gridOn is set; a value of 1 or less draws no lines in that direction.
     */
    public int gridRows;
    public int gridColumns;
    /**
     * Pixels the blur tool samples during a stroke, chosen in onPointerDown; getColorizeColor also
     * reads the scope colour from this bitmap.
     */
    public Bitmap blurBitmap;
    /**
     * ID of the item being edited; assignSortKey takes a fresh one from lastItemId,
     * restoreSelectedObject takes the picked entry's.
     */
    public int editedItemId;
    /**
     * Icon built by rebuildIcons for the scale handle (code 5) and the round ruler's radius
     * handle; it is turned 90 degrees when mirrored is set.
     */
    public Bitmap cacheBitmap;
    /**
     * Index of the newest history entry in effect; entries after it form the redo branch that
     * recordAction drops. -1 means no entry is in effect.
     */
    public int currentIndex;
    /**
     * Visible layers above the active one flattened by cacheLayers; onDraw uses it only while
     * hasAboveCache is set.
     */
    public Bitmap cachedOverlayBitmap;
    /**
     * Movable cursor at [0] and its two knobs at [1] and [2], in screen pixels;
     * updateControlPoints keeps [0] on the view and derives the knobs from it.
     */
    public float[][] controlPoints;
    /**
     * Rebuilt in every onDraw as the composite of all layers, then drawn to the screen in a single
     * call.
     */
    public Bitmap backupBitmap;
    /**
     * Centres of the ruler handles in ruler space (origin at borderOffset, turned by rulerAngle),
     * index for index with handleBitmaps and bitmapIndices.
     */
    public float[][] handlePoints;
    /**
     * Set when brushBitmap holds the flattened visible layers below the active one.
     */
    public boolean hasBackgroundCache;
    /**
     * Move icon (handle code 6, ruler handle 2), an ALPHA_8 bitmap tinted by the paint it is drawn
     * with.
     */
    public Bitmap moveIcon;
    /**
     * Trimming rectangle for actionCode 3 as eight points in the item's local space, in
     * boundsPoints order; null until the first trimming drag.
     */
    public float[][] anchorPoints;
    public boolean hasAboveCache;
    /**
     * ID and visibility of each layer when the caches were last built; cacheLayers compares
     * against it to decide whether to rebuild.
     */
    public ArrayList<HashMap<String, Object>> layerList;
    public Bitmap backgroundCache;
    /**
     * Edit handles in view units with zoom divided out (onDraw multiplies by zoom): eight points
     * around the item, or the two end points of a line shape.
     */
    public float[][] anchorPoints2;
    /**
     * When set and the ruler is off, brush-type strokes take a new point only after extendedSlop
     * of travel instead of touchSlop.
     */
    public boolean stabilizationOn;
    public Bitmap aboveCache;
    /**
     * Centres of the action handles (rotate, scale, move) in the same units as anchorPoints2, in
     * handleIndices order.
     */
    public float[][] arrowPoints;
    /**
     * Draws the gridRows by gridColumns lines over the canvas.
     */
    public boolean gridOn;
    // クロスヘアカーソル画像
    public Bitmap crosshairBitmap;
    /**
     * Eight points around the item in its local space (top-left, top, top-right, right,
     * bottom-right, bottom, bottom-left, left), or the two canvas end points of a line shape.
     */
    public float[][] boundsPoints;
    /**
     * Icons drawn at arrowPoints, index for index with handleIndices.
     */
    public Bitmap[] bitmapStack;
    /**
     * Item centre in view units with zoom divided out; onDrag measures the rotate handle's angle
     * around it.
     */
    public float[] centerPoint;
    /**
     * Icons of the ruler handles drawn at handlePoints.
     */
    public Bitmap[] handleBitmaps;
    public float[] centerPoint2;
    /**
     * activeHandle code of each ruler handle: 2 moves the ruler, 4 rotates it, 5 changes
     * baseRadius, 6 changes arcRadius and 7 reports a tap.
     */
    public int[] bitmapIndices;
    public float[] focusPoint;
    public int[] layerOrder;
    public float[] rotationResult;
    /**
     * Start of a ruler stroke in ruler space, set by applyDragSnap from the previous touch point
     * and kept for the whole stroke.
     */
    public float[] dragDelta;
    /**
     * left, top, right, bottom of the selection: view units with zoom divided out for drawn modes,
     * canvas pixels for modes 5 and 6.
     */
    public int[] selectionBounds;
    // コントロールパネル設定
    public PaintConstants.ToolType mode = PaintConstants.ToolType.BRUSH;
    /**
     * currentLayer at the last cache rebuild in cacheLayers; -1 before the first one.
     */
    public int activePointer = -1;
    /**
     * Display scale applied after viewMatrix (onDraw post-scales by it), so viewMatrix holds only
     * rotation and translation in unzoomed units.
     */
    public float zoom = 1.0F;
    /**
     * Set once applyTool has run for the current stroke; onDraw previews brush and eraser strokes
     * only after that, and a second finger within 500 ms clears it to pan.
     */
    public boolean hasMoved = false;
    /**
     * Set once a one-finger pan has moved three touchSlops; smaller movement before that leaves
     * the view still.
     */
    public boolean dragging = false;
    public boolean dragging2 = false;
    /**
     * Set once the view has started rotating during the current pan, so later small twists keep
     * rotating and onCanvasRotateStart is sent once.
     */
    public boolean isSelecting = false;
    /**
     * The same for the item during a two-finger transform: set once it has started rotating, so
     * the info view is shown once.
     */
    public boolean isDrawing = false;
    /**
     * When set, onDraw, getSaveBitmap and getPreviewBitmap lay backgroundColor under the layers.
     */
    public boolean antiAlias = true;
    /**
     * Tools act at the cursor (controlPoints[0]) instead of under the finger: a plain drag moves
     * the cursor, and holding knob 1 moves it and draws.
     */
    public boolean cursorMovable = false;
    /**
     * While set, a touch moves the colour scope and the release hands colorScopeColor to the
     * activity.
     */
    public boolean pickingColor = false;
    /**
     * When set, onDraw hides handles and cursor, and a one-finger down pans the view.
     */
    public boolean hideHandles = false;
    /**
     * Cleared when an edit handle is grabbed; onDraw's drag must first pass brushTolerance before
     * onDrag moves anything, after which touchSlop steps count.
     */
    public boolean isLocked = false;
    /**
     * Set while a tap fill accepted by checkLayerTouch waits for paintOverDraw; further fill taps
     * are ignored until paintOverDraw clears it.
     */
    public boolean isUndoable = false;
    public boolean hasSelection = false;
    /**
     * Set when a two-finger item transform ends; the next onDrag only re-anchors lastX and lastY,
     * so the finger left on screen does not jump the item.
     */
    public boolean isCropping = false;
    public boolean rulerOn = false;
    /**
     * Records that the hidden or locked layer alert was shown for the current touch, so it shows
     * once; the down of the next touch clears it.
     */
    public boolean isGridVisible = false;
    public boolean hideRulerDrawing = false;
    /**
     * When set, onDraw shows the active layer through the colour adjustment and blur values at
     * full opacity, and prepareSelection does nothing.
     */
    public boolean busy = false;
    public boolean drawRulerPosition = false;
    public boolean isHistoryVisible = false;
    /**
     * Shows the cursor and its knobs while nothing is edited; for SHAPE and TEXT it also makes a
     * picked item open only on release.
     */
    public boolean cursorShown = false;
    /**
     * 1 tool work, 2 one- or two-finger pan with zoom and rotation, 3 two-finger move and rotate
     * of the edited item, 4 second finger lifted without panning (undo on release), 5 second
     * finger lifted after a pan.
     */
    public int drawMode = 1;
    public PaintConstants.CursorSize cursorType = PaintConstants.CursorSize.NORMAL;
    /**
     * Which cursor part the current touch holds: 1 the cursor, 2 knob 1 (draws at the cursor), 3
     * knob 2 (a tap calls onGuideHandleTap).
     */
    public int guideType = 1;
    public int cursorColorIndex = 0;
    public int gridColorIndex = 0;
    public int redoIndex = 0;
    /**
     * Last item ID handed out; setToolMode sets it back to 0 when SHAPE or TEXT is entered.
     */
    public int lastItemId = 0;
    /**
     * 1 nothing in progress, 2 a selection or shape past its start threshold, 3 an item or
     * selection with edit handles.
     */
    public int editState = 1;
    /**
     * Edit handle under the finger: 1 none, 2 item body, 3 vertex (activeHandleIndex), 4 rotate, 5
     * scale, 6 move icon, 7 trimming rectangle body.
     */
    public int activeHandleType = 1;
    /**
     * Ruler handle under the finger, one of the bitmapIndices codes, 3 for the ruler origin, or 1
     * for none.
     */
    public int activeHandle = 1;
    /**
     * Selection shape: 1 rectangle, 2 freehand, 3 circle, 4 oval; 5 and 6 use canvas-pixel bounds,
     * 6 being the colour region from floodFill.
     */
    public int selectionMode = 1;
    /**
     * Edit kind while editState is 3: 1 move, rotate and scale, 2 corner distortion (polyPoints),
     * 3 trimming (anchorPoints).
     */
    public int actionCode = 1;
    /**
     * Angle between the first two pointers at the last rotation step, compared with the current
     * one to get the twist.
     */
    public float lastAngle = 0.0F;
    public PaintConstants.LineShape rulerStyle = null;
    public int undoCount = 0;
    public int selectedItemIndex = -1;
    // リスナー
    public final PaintListener listener;
    // 倍率表示テキスト
    public final TextView zoomLabel;
    // 回転角度表示テキスト
    public final TextView rotateLabel;
    // 規定のサイズ: the view's size, known once it is laid out (onSizeChanged)
    public int paperWidth;
    public int paperHeight;
    /**
     * Colour onDraw lays under the layers and the colour scope reports for transparent pixels.
     */
    public int backgroundColor;
    /**
     * Lets a two-finger pan rotate the view; setCanvasRotationFlg strips the rotation when it is
     * cleared.
     */
    public boolean canvasRotationFlag;
    public boolean disableDrawing;
    public boolean autoScroll;
    public String buttonSizeCode;
    /**
     * selectColorJudgment, selectTransmittanceJudgment and selectExtension are the colour
     * selection's counterparts of the fill tolerances and growth, read by floodFill when
     * strokeOnly is false.
     */
    public int selectColorJudgment;
    public int selectTransmittanceJudgment;
    public float selectExtension;
    public int eraserIndex;
    public int eraserSize;
    public int blurMode;
    public float eraserAlpha;
    /**
     * Pixels the colour selection compares: 0 means the visible layers merged with the active
     * layer drawn plain, any other value the active layer alone; fillReferenceLayer works the same
     * way for the tap fill.
     */
    public int selectReferenceLayer;
    public int fillTolerance;
    public BrushBase brushTool;
    public EraserSettings eraserTool;
    /**
     * Stroke path in view units with zoom divided out; onDraw, drawBrushOnMask and handleTouch
     * draw it through inverseMatrix onto canvas pixels.
     */
    public final Path brushPath;
    /**
     * Outline being drawn for a selection in the units of brushPath, or in canvas pixels after a
     * colour selection.
     */
    public Path selectionPath;
    public final Path pathMaskPath;
    public final Paint dummyPaint;
    // ジェスチャ
    public final ScaleGestureDetector scaleDetector;
    /**
     * Display density, scaling every dp threshold and the one-dp line widths.
     */
    public final float density;
    /**
     * One dp: a started drag moves only in steps at least this big on screen (it is divided by
     * zoom when compared with unzoomed points).
     */
    public final float touchSlop;
    /**
     * Twenty dp: a release this close to the down point on both axes counts as a tap on ruler
     * handle 7 or cursor knob 2.
     */
    public final float handleRadius;
    /**
     * Fifteen dp: the first movement a shape, selection or handle drag needs before it starts.
     */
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
    /**
     * Inverse of viewMatrix, recomputed only at a one-finger down, so all mapping during a touch
     * uses the view as it was then.
     */
    public final Matrix inverseMatrix;
    // Canvasの描画範囲
    public int canvasWidth;
    public int canvasHeight;
    // 塗り合成用Bitmap
    public Bitmap baseBitmap;
    /**
     * ARGB stroke buffer: stamp brushes with smoothEnabled, the blur tool and mask-based brushes
     * draw into it before it reaches the layer.
     */
    public Bitmap brushMaskBitmap;
    /**
     * ALPHA_8 stroke buffer used by stamp brushes without smoothEnabled; a new one is made in
     * loadObjects.
     */
    public Bitmap alphaMask;
    /**
     * Snapshot of the SELECT or IMAGE edit made by saveState; restoreState and historyState hold
     * the SHAPE and TEXT snapshots.
     */
    public HashMap<EditStateKey, Object> brushObjects;
    public HashMap<EditStateKey, Object> restoreState;
    public HashMap<EditStateKey, Object> historyState;
    // レイヤー
    public ArrayList<HashMap<String, Object>> layers;
    /**
     * ID (KEY_LAYER_ID) of the active layer, not its list index; findLayerIndex turns it into one.
     */
    public int currentLayer;
    public final Matrix textMatrix;
    // 扇形パス
    public final Path arcPathX;
    /**
     * Ruler space to screen: a translation to borderOffset then a rotation by rulerAngle, set in
     * handleTouchDown; paper2cv holds its inverse.
     */
    public final Matrix rulerMatrix;
    public final Matrix paper2cv;
    public final PathMeasure pathMeasure;
    /**
     * compositeCanvas draws onto backupBitmap, overlayCanvas onto baseBitmap and maskCanvas onto
     * brushMaskBitmap; their bitmaps are attached in onDraw and drawBrushOnMask.
     */
    public final Canvas compositeCanvas;
    public final Canvas overlayCanvas;
    public final Canvas maskCanvas;
    public final Matrix rotateMatrix;
    public final Paint bitmapPaint;
    /**
     * Screen origin of each ruler style; borderOffset refers to the array of the style in use, and
     * onSizeChanged centres all three on first layout.
     */
    public final float[] straightRulerPos;
    public final float[] roundRulerPos;
    public final float[] radiationRulerPos;
    /**
     * Saved angle of the straight ruler while another style is active; rulerCount does the same
     * for the round ruler.
     */
    public int rulerStep;
    public int rulerCount;
    /**
     * Vertical half-axis of the round ruler; 0 means a circle of baseRadius.
     */
    public float arcRadius;
    /**
     * Horizontal half-axis of the round ruler, at least density after a resize drag.
     */
    public float baseRadius;
    // 線分パス
    public final Path rulerPath;
    // 定規で描いた後の変換済みパス
    public final Path transformedRulerPath;
    /**
     * Guide drawn for the current ruler style in ruler space; applyDragSnap snaps round-ruler
     * strokes to it.
     */
    public final Path guidePath;
    public final Path rangePath;
    public final Path clipPath;
    /**
     * History of SHAPE or TEXT items; drawing, picking and sort-key lookups read entries 0 to
     * currentIndex, the newest per ID winning.
     */
    public final ArrayList<HashMap<ItemKey, Object>> itemList;
    private static final String KEY_LAYER_BITMAP = "KEY_LAYER_BITMAP";
    private static final String KEY_LAYER_BLEND_MODE = "KEY_LAYER_BLEND_MODE";
    private static final String KEY_LAYER_LOCK = "KEY_LAYER_LOCK";
    static final String KEY_LAYER_ID = "KEY_LAYER_ID";
    private static final String KEY_LAYER_OPACITY = "KEY_LAYER_OPACITY";
    private static final String KEY_LAYER_SATURATION = "KEY_LAYER_SATURATION";
    static final String KEY_LAYER_VISIBILITY = "KEY_LAYER_VISIBILITY";
    /**
     * Anchor of the gesture in lastX's units: the start of a stroke or selection, a fill shape's
     * fixed corner, or the second finger in a two-finger item transform.
     */
    public float lastX2;
    /**
     * Item rotation in degrees, kept within 0 to 360 by the rotate paths, applied about the item
     * centre after truncation to int.
     */
    public float rangeRotate;
    /**
     * Path of the edited shape: canvas coordinates for a line, local coordinates placed by
     * rangeMatrix for other shapes.
     */
    public Path shapePath;
    public Matrix savedTransformMatrix;
    public boolean transformChanged;
    /**
     * x and y scale of rangeMatrix, tracked separately because rangeMatrix also carries
     * translation and, for selections, rotation.
     */
    public float[] dragVector;
    public float[] dragAnchor;
    /**
     * Canvas on fillBitmap that the fill tool's drawPathLayer draws into.
     */
    public Canvas bitmapCanvas;
    public boolean needsSnapshot = false;
    public int selectionShape = 1;
    public int blurReferenceLayer;
    /**
     * 3x3 matrix values applied to the edited shape's path, in order; updateShapePath and
     * loadDocument replay them over a rebuilt path.
     */
    public ArrayList<float[]> strokePoints;
    /**
     * Set when the edited item is new (assignSortKey) and cleared for an item restored from
     * history; new items skip the DELETE record in finishEditing.
     */
    public boolean hasEditChange;
    /**
     * Set whenever the edited item changes; commitSelection2 records a history entry only when
     * this or hasEditChange is set.
     */
    public boolean isDragging;
    /**
     * atTop and atBottom tell whether the edited item's sort key is the highest or lowest among
     * the live items.
     */
    public boolean atTop;
    public boolean atBottom;
    public Matrix drawMatrix = new Matrix();
    public Matrix tempMatrix = new Matrix();
    /**
     * Wider drag step used by brush-type strokes while stabilizationOn is set and the ruler is
     * off.
     */
    public float extendedSlop;
    /**
     * Four distorted corners as x,y pairs (top-left, top-right, bottom-right, bottom-left) in
     * local space; null until the first distortion drag.
     */
    public float[] polyPoints;
    /**
     * viewMatrix as it was when the selection was set up; captureSelection copies and clears
     * through it, so later panning does not move the cut.
     */
    public Matrix canvasMatrix;
    /**
     * Colour adjustments handed to ProjectUtils.createColorPaint with opacity when the item is
     * previewed or committed; resetAdjustments sets hue 0 and the others 100.
     */
    public int adjustHue;
    public int adjustSaturation;
    public int adjustBrightness;
    public int redScale;
    public int greenScale;
    public int blueScale;
    public boolean invertColors;
    /**
     * When above 0, the item is blurred with the renderscript Toolkit by this radius as it is
     * drawn or committed.
     */
    public int blurRadius;
    /**
     * Item opacity for createColorPaint, set to 100 whenever an item is set up.
     */
    public int opacity;
    /**
     * Scratch matrix that buildRotatedTransform fills for hit tests, handles and the outline.
     */
    public Matrix rotationMatrix = new Matrix();
    /**
     * Flips the sides of the handle, ruler and cursor-knob layouts and turns the scale icon.
     */
    public boolean mirrored;
    /**
     * Index of the boundsPoints corner the scale handle sits beside; onDrag flips the drag
     * direction from it so dragging away from the item enlarges it.
     */
    public int scaleHandleCorner;
    /**
     * activeHandleType code of each action handle, index for index with arrowPoints and
     * bitmapStack: 4 rotate, 5 scale, 6 move.
     */
    public int[] handleIndices;
    /**
     * Spacing of the cursor knobs along their diagonal and the hit size of knob 1, 1.5 handleSize.
     */
    public float baseScale;
    /**
     * Diameter of a handle button in pixels for the button size code; crosshairSize is the icon
     * size inside it.
     */
    public float handleSize;
    /**
     * Last tool point in view units with zoom divided out; the eraser indicator, fill tap and text
     * placement read it.
     */
    public float pressX;
    public float pressY;
    /**
     * itemList index of the item pickItem found under the finger, or -1.
     */
    public int hitIndex = -1;
    /**
     * Side of the square handle icons: the button size less its padding on both sides.
     */
    public float crosshairSize;
    public float arcRadius2;
    /**
     * Current ruler angle in whole degrees, kept within 0 to 359 while dragging.
     */
    public int rulerAngle;
    /**
     * Visible layers below the active one flattened by cacheLayers; onDraw uses it only while
     * hasBackgroundCache is set.
     */
    public Bitmap brushBitmap;
    /**
     * Result of composeResultMessage's flood fill: opaque white on the filled pixels, 0 elsewhere;
     * paintOverDraw consumes and drops it.
     */
    public Bitmap eraserBitmap;
    public Bitmap collapseIcon;
    public Bitmap dialBitmap;
    /**
     * Canvas pixel of the fill tap (checkLayerTouch), or the press point the text tool centres new
     * text on (showSampleText).
     */
    public float[] mappedPoint;
    /**
     * Canvas on the active layer's bitmap, made by setActiveLayer; commits, cuts and fills draw
     * through it.
     */
    public Canvas canvas;
    /**
     * Screen origin of the active ruler, moved by ruler handles 2 and 3.
     */
    public float[] borderOffset;
    public int itemState = 0;
    /**
     * Scratch copy of a paint with SRC_ATOP, so commitSelection2 keeps transparency protection
     * without touching the shared paint.
     */
    public Paint protectPaint = new Paint();
    public Matrix scratchMatrix = new Matrix();
    /**
     * Shape of a freehand, circle or oval selection in the selection bitmap's coordinates; it
     * clips the bitmap whenever it is drawn.
     */
    public Path selectionClipPath = new Path();
    /**
     * Which of the eight anchorPoints2 the vertex handle (activeHandleType 3) is on.
     */
    public int activeHandleIndex;
    /**
     * Scratch path reused by onDraw, captureSelection and the eraser indicator; it holds nothing
     * between calls.
     */
    public Path arcPath = new Path();
    /**
     * Diameter of cursor knob 1, 1.2 handleSize.
     */
    public float cursorButtonSize;
    public int fillReferenceLayer;
    public Paint clearPaint = new Paint();
    /**
     * Scratch paint: onDraw copies a tool paint into it and adds SRC_ATOP for
     * transparency-protected layers.
     */
    public Paint eraserPaint = new Paint();
    public Paint rangePaint = new Paint();
    public Paint shapePaint = new Paint();
    /**
     * Previous raw screen point of a ruler-handle or cursor drag, updated at every step.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Raw screen point where the current touch went down, for the tap tests on release.
     */
    public float downX;
    public float downY;
    public int angleOffset;
    public int strokeOpacity;
    /**
     * left, top, right, bottom of the filled region found by composeResultMessage, inclusive and
     * in canvas pixels.
     */
    public int[] bounds;
    /**
     * Angle step in degrees that applyDragSnap rounds radiation-ruler strokes to; 0 turns that
     * snapping off.
     */
    public int snapAngleStep = 0;
    public Path polyPath = new Path();

    /**
     * Builds the view around the given layers and tool settings. With savedState from
     * saveInstanceObjects the work bitmaps and snapshots are reused; otherwise loadObjects creates
     * them for a paperWidth by paperHeight canvas. Both branches fit the canvas to the
     * constructor's paper size, and onSizeChanged refits it once the view is laid out.
     */
    public PaintCanvasView(Context context, PaintListener listener, int paperWidth, int paperHeight,
            ArrayList<HashMap<String, Object>> layers, int currentLayer, int backgroundColorIndex,
            boolean canvasRotationFlag, boolean disableDrawing, boolean autoScroll, String buttonSizeCode, int selectColorJudgment,
            int selectTransmittanceJudgment, float selectExtension, int fillColorJudgment, int fillTransmittanceJudgment, int blurReferenceLayer, float fillExtension,
            int selectReferenceLayer, int fillReferenceLayer, BrushBase brushTool, EraserSettings eraserTool, TextView zoomLabel,
            TextView rotateLabel, RangePathView rangePathView, Object[] savedState) {
        super(context);
        // The listener must be a PaintArt: every callback casts it.
        this.listener = listener;
        this.zoomLabel = zoomLabel;
        this.rotateLabel = rotateLabel;
        this.paperWidth = paperWidth;
        this.paperHeight = paperHeight;
        // backgroundColorIndex must be a valid index into PaintConstants.monoColors.
        backgroundColor = PaintConstants.monoColors[backgroundColorIndex];
        this.canvasRotationFlag = canvasRotationFlag;
        this.disableDrawing = disableDrawing;
        this.autoScroll = autoScroll;
        this.buttonSizeCode = buttonSizeCode;
        this.selectColorJudgment = selectColorJudgment;
        this.selectTransmittanceJudgment = selectTransmittanceJudgment;
        this.selectExtension = selectExtension;
        this.fillColorJudgment = fillColorJudgment;
        this.fillTransmittanceJudgment = fillTransmittanceJudgment;
        this.blurReferenceLayer = blurReferenceLayer;
        this.fillExtension = fillExtension;
        this.selectReferenceLayer = selectReferenceLayer;
        this.fillReferenceLayer = fillReferenceLayer;
        this.brushTool = brushTool;
        this.eraserTool = eraserTool;
        brushPath = new Path();
        selectionPath = new Path();
        pathMaskPath = new Path();
        dummyPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Quick scale (double tap and drag) is off, so only two-finger pinches reach
        // ScaleListener.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        scaleDetector.setQuickScaleEnabled(false);
        // Thresholds and the default line width are given in dp and turned into pixels with the
        // display density.
        density = getResources().getDisplayMetrics().density;
        touchSlop = 1.0F * density;
        handleRadius = 20.0F * density;
        brushTolerance = 15.0F * density;
        lineWidth = density;
        pointIndex = 0;
        // dashPaints[0] draws accent dashes and [1] white dashes for the selection outline; [2]
        // and [3] are solid one-dp accent and white lines for vertex rings and the eraser
        // indicator.
        dashPaints = new Paint[4];
        dashPaints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        dashPaints[2] = new Paint(dashPaints[0]);
        dashPaints[2].setStrokeWidth(density);
        dashPaints[2].setPathEffect(null);
        dashPaints[3] = new Paint(dashPaints[1]);
        dashPaints[3].setStrokeWidth(density);
        dashPaints[3].setPathEffect(null);
        // fillPaint is shared scratch: onDraw and the export methods set its colour before each
        // use.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setDither(true);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(density);
        backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // backgroundPaint carries the transparency pattern shader from ProjectUtils.
        backgroundPaint.setShader(ProjectUtils.createTransparencyShader(context));
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(getResources().getColor(com.drarofen.paintart.R.color.iconPressedColor));
        maskPaint = new Paint();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.MITER);
        borderPaint.setStrokeCap(Paint.Cap.SQUARE);
        viewMatrix = new Matrix();
        inverseMatrix = new Matrix();
        // savedState must hold the nine values in the order saveInstanceObjects writes them.
        if (savedState != null) {
            // 保存済みの状態から復元する
            canvasWidth = (Integer) savedState[0];
            canvasHeight = (Integer) savedState[1];
            fitToView(0.0F, 0.0F, false);
            baseBitmap = (Bitmap) savedState[2];
            backupBitmap = (Bitmap) savedState[3];
            brushMaskBitmap = (Bitmap) savedState[4];
            alphaMask = (Bitmap) savedState[5];
            brushObjects = (HashMap<EditStateKey, Object>) savedState[6];
            restoreState = (HashMap<EditStateKey, Object>) savedState[7];
            historyState = (HashMap<EditStateKey, Object>) savedState[8];
            // layers must be assigned before refreshLayers and selectLayer run.
            this.layers = layers;
            this.currentLayer = currentLayer;
            // The caches are built with the active layer known, then selectLayer attaches the
            // layer canvas and rebuilds them.
            cacheLayers(true);
            selectLayer(this.currentLayer);
        } else {
            loadObjects(paperWidth, paperHeight, layers, currentLayer);
        }
        textMatrix = new Matrix();
        arcPathX = new Path();
        rulerMatrix = new Matrix();
        paper2cv = new Matrix();
        pathMeasure = new PathMeasure();
        compositeCanvas = new Canvas();
        overlayCanvas = new Canvas();
        maskCanvas = new Canvas();
        rotateMatrix = new Matrix();
        bitmapPaint = new Paint();
        // rebuildIcons sets handleSize and crosshairSize from buttonSizeCode before anything sized
        // by them is built.
        rebuildIcons();
        float[] center = new float[2];
        float width = paperWidth;
        float halfWidth = width * 0.5F;
        center[0] = halfWidth;
        float height = paperHeight;
        float halfHeight = 0.5F * height;
        center[1] = halfHeight;
        straightRulerPos = center;
        roundRulerPos = new float[]{halfWidth, halfHeight};
        radiationRulerPos = new float[]{halfWidth, halfHeight};
        rulerStep = 0;
        rulerCount = 0;
        arcRadius = 0.0F;
        // The round ruler starts with a quarter of the shorter paper side as its radius: 270 for a
        // 1080 by 1920 paper.
        baseRadius = Math.min(width * 0.25F, height * 0.25F);
        rulerPath = new Path();
        transformedRulerPath = new Path();
        guidePath = new Path();
        // rangePath comes from RangePathView; updateTransformedPath fills it with the item outline
        // in screen pixels and the commit paths reset it.
        rangePath = rangePathView.getRangePath();
        clipPath = new Path();
        // resetAdjustments and resetPolygon run after rangePath and clipPath exist but before itemList
        // is created.
        resetAdjustments();
        resetPolygon();
        itemList = new ArrayList<>();
    }

    /**
     * Returns the bitmap of the layer whose ID is currentLayer; there must be such a layer, or
     * findLayerIndex gives -1 and layers.get throws.
     */
    private Bitmap getActiveLayerBitmap() {
        // currentLayer goes through findLayerIndex before it is used as a list index.
        return (Bitmap) layers.get(findLayerIndex(currentLayer)).get("KEY_LAYER_BITMAP");
    }

    /**
     * Samples the colour under the colour scope at centerX, centerY for the picker. The point is
     * divided by zoom, grid-snapped when canAdjust allows, and mapped into canvas pixels; outside
     * the canvas colorScopeColor keeps its previous value. A fully transparent pixel, or any
     * exception while reading, gives backgroundColor.
     */
    private void getColorizeColor() {
        // This local matrix hides the field of the same name, so the ruler's paper2cv is left as
        // it is.
        final Matrix paper2cv = new Matrix();
        viewMatrix.invert(paper2cv);
        float[] cv = toSnappedViewPoint(centerX, centerY, true);
        final float[] ip = {0, 0};
        paper2cv.mapPoints(ip, cv);
        // Only pixels inside the canvas are read; a point on the right or bottom edge (x equal to
        // canvasWidth) counts as outside.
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
     * Returns the lowest and highest sort keys among live items, or null when there are none. It
     * walks the history from currentIndex back to 0 and takes only the newest entry of each ID.
     * With entries ID1 EDIT key 1, ID2 EDIT key 2, ID1 DELETE, the walk sees the DELETE first, so
     * ID1 is skipped and the result is [2, 2].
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
                // Newer entries were seen first, so a DELETE met here hides the item: its ID is
                // noted below without its key being counted.
                if (o.get(ItemKey.ACTION) == ItemAction.EDIT) {
                    final Object keyValue = o.get(ItemKey.SORT_KEY);
                    Objects.requireNonNull(keyValue);
                    final int key = (Integer) keyValue;
                    if (minMax == null) {
                        minMax = new int[]{key, key};
                    } else {
                        // A key below the minimum cannot also be above the maximum, so one of the
                        // two updates is enough.
                        if (minMax[0] > key) {
                            minMax[0] = key;
                        } else if (minMax[1] < key) {
                            minMax[1] = key;
                        }
                    }
                }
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
        // Reads the view's rotation off viewMatrix: for postRotate(a), MSCALE_X is cos a and
        // MSKEW_X is -sin a, so atan2 gives -a and the sign is flipped back. The result is in
        // whole degrees from -180 to 180; after postRotate(30) it returns 30.
        final float[] values = new float[9];
        viewMatrix.getValues(values);
        final double radian = Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]);
        return (int) -Math.round(radian * 57.29577951308232);
    }

    /**
     * 回転角度表示テキストを更新する（180度を超えたら反対回りの角度で表示）。
     *
     * @param degree 回転角度
     */
    private void setRotateInfo(float degree) {
        // Turns any angle into its size up to 180: 270 shows 90, and -200 shows 160.
        float number = Math.abs(degree);
        if (number > 180.0f) {
            number = 360.0f - number;
        }
        rotateLabel.setText(PaintConstants.degreeFormat.format(number));
    }

    /**
     * Constrains the touch point to the active ruler and extends rulerPath with it, then rebuilds
     * transformedRulerPath for the tools. rulerPath is in ruler space (origin at borderOffset,
     * turned by rulerAngle) through paper2cv, which handleTouchDown sets. The first point comes
     * from applyDragSnap on the previous touch point, so a stroke starts on the ruler even when
     * the finger starts beside it.
     */
    private void setRulerPaintPath(float[] point) {
        final float[] ip = {0, 0};
        // The point is multiplied by zoom before it is mapped, and the result is scaled by 1 /
        // zoom at the end, so zoom cancels out in transformedRulerPath.
        paper2cv.mapPoints(ip, new float[]{point[0] * zoom, point[1] * zoom});
        // Straight ruler: y stays at the start point's y in ruler space, so only the x of the
        // finger moves the stroke along the ruler's axis.
        if (rulerStyle == PaintConstants.LineShape.STRAIGHT) {
            if (rulerPath.isEmpty()) {
                applyDragSnap();
                rulerPath.moveTo(dragDelta[0], dragDelta[1]);
            }
            rulerPath.lineTo(ip[0], dragDelta[1]);
        } else if (rulerStyle == PaintConstants.LineShape.ROUND) {
            float diameter = arcRadius == 0 ? baseRadius : arcRadius;
            final float scale = baseRadius / diameter;
            // Multiplying y by baseRadius / diameter measures the angle as if on a circle: with
            // baseRadius 100 and arcRadius 50, a point at (0, 50) gives atan2(100, 0), that is 90
            // degrees.
            float angle = (float) Math.toDegrees(Math.atan2(ip[1] * scale, ip[0]));
            if (angle < 0) angle += 360;
            if (rulerPath.isEmpty()) {
                applyDragSnap();
                float startAngle = (float) Math.toDegrees(Math.atan2(dragDelta[1] * scale, dragDelta[0]));
                if (startAngle < 0) startAngle += 360;
                final double radius
                    = Math.sqrt(dragDelta[0] * dragDelta[0] + dragDelta[1] * dragDelta[1]);
                // The arc from 0 to the start angle on the base ellipse ends on the ellipse at
                // that angle; its end point's distance sets the scale below.
                arcPathX.reset();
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
            // The sweep goes the short way round: from 350 to 10 degrees the raw sweep is -340,
            // which becomes +20. The end angle then starts the next segment.
            final float sweepAngle = angle - arcStartAngle;
            rulerPath.arcTo(arcBounds, arcStartAngle,
                sweepAngle > 180 ? sweepAngle - 360 : sweepAngle < -180 ? sweepAngle + 360 : sweepAngle, false);
            arcStartAngle = angle;
        } else if (rulerStyle == PaintConstants.LineShape.RADIATION) {
            if (rulerPath.isEmpty()) {
                applyDragSnap();
                rulerPath.moveTo(dragDelta[0], dragDelta[1]);
            }
            // The ray's direction comes from dragDelta, which stays fixed for the whole stroke.
            float startAngle = (float) Math.toDegrees(Math.atan2(dragDelta[1], dragDelta[0]));
            // 放射方向の軸上に射影する
            rotateMatrix.setRotate(-startAngle);
            final float[] rotated = {0, 0};
            final float[] mapped = {0, 0};
            rotateMatrix.mapPoints(rotated, ip);
            rotateMatrix.setRotate(startAngle);
            // Zeroing y in the rotated frame drops the part across the ray: with a 45 degree ray,
            // (10, 0) rotates to about (7.07, -7.07), becomes (7.07, 0) and rotates back to (5,
            // 5).
            rotated[1] = 0;
            rotateMatrix.mapPoints(mapped, rotated);
            rulerPath.lineTo(mapped[0], mapped[1]);
        }
        // transformedRulerPath is rebuilt from rulerPath on every call, so its previous contents never matter.
        rulerPath.transform(rulerMatrix, transformedRulerPath);
        // rotateMatrix is shared scratch; after this call it holds the 1 / zoom scale.
        rotateMatrix.setScale(1 / zoom, 1 / zoom);
        transformedRulerPath.transform(rotateMatrix);
    }

    /**
     * Ends a selection gesture on release. Mode 6 selects by colour from the down point with
     * floodFill; other modes take the bounds of the drawn path. On success the selection gets edit
     * handles (editState 3, actionCode 1) and selectionBitmap is cleared so the pixels are cut out
     * only when the selection is first moved.
     */
    public final void commitSelection() {
        if (selectionMode == 6) {
            // 塗りつぶし範囲で選択する
            final Matrix inverse = new Matrix();
            viewMatrix.invert(inverse);
            final float[] gp = {0, 0};
            // lastX2 and lastY2 hold the down point from onSelectionDown; inverting viewMatrix
            // maps it into canvas pixels.
            inverse.mapPoints(gp, new float[]{lastX2, lastY2});
            int error = 0;
            // A tap outside the canvas does nothing in colour mode.
            if (gp[0] >= 0 && gp[0] < canvasWidth && gp[1] >= 0 && gp[1] < canvasHeight) {
                try {
                    final Bitmap bmp = getActiveLayerBitmap();
                    // The region is compared on the merged visible layers when
                    // selectReferenceLayer is 0, but its colours are always taken from the active
                    // layer.
                    final Bitmap source = selectReferenceLayer == 0
                        ? mergeLayers(1.0F, true, false) : bmp;
                    final int[] rect = new int[4];
                    // bmpColor receives the active layer's colours inside the region and 0
                    // elsewhere; rect receives the region's bounds.
                    final int len = bmp.getWidth() * bmp.getHeight();
                    final int[] bmpColor = new int[len];
                    selectionPath = traceOutline(
                        floodFill(source, bmp, (int) gp[0], (int) gp[1], bmpColor, rect, false),
                        bmp.getWidth(), bmp.getHeight());
                    if (clipBitmap != null) {
                        clipBitmap = null;
                    }
                    if (fillRegionMask != null) {
                        fillRegionMask = null;
                    }
                    // clipBitmap (the region's colours, which captureSelection cuts out) is created
                    // from bmpColor before the loop below overwrites the array.
                    clipBitmap = Bitmap.createBitmap(bmpColor, 0, bmp.getWidth(), bmp.getWidth(),
                        bmp.getHeight(), Bitmap.Config.ARGB_8888);
                    selectionBounds = new int[]{rect[0], rect[1], rect[2], rect[3]};
                    // Every non-zero pixel becomes -1, opaque white, so the array turns into a
                    // mask; a region pixel whose colour is 0 stays 0 and is left out of the mask.
                    for (int i = 0; i < len; i++) {
                        if (bmpColor[i] != 0) {
                            bmpColor[i] = -1;
                        }
                    }
                    // Drawing the white ARGB mask onto an ALPHA_8 bitmap keeps only its alpha,
                    // which captureSelection then uses to clear the layer.
                    final Bitmap a8Bitmap = Bitmap.createBitmap(bmpColor, 0, bmp.getWidth(),
                        bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                    fillRegionMask = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ALPHA_8);
                    final Canvas a8Canvas = new Canvas(fillRegionMask);
                    a8Canvas.drawBitmap(a8Bitmap, 0, 0, dummyPaint);
                } catch (Exception e) {
                    error = 1;
                }
                // Any exception above leaves the selection without handles.
                if (error == 0) {
                    setupSelection();
                    selectionBitmap = null;
                    editState = 3;
                    actionCode = 1;
                    updateHandles();
                    ((PaintArt) listener).onExitFilling(actionCode);
                }
            }
        } else {
            // Other modes commit only a selection that got past its start threshold (editState 2).
            if (editState == 2) {
                if (selectionMode == 2) {
                    // Mode 2 adds segments to (lastX, lastY) and then (lastX2, lastY2) before
                    // the bounds are measured. The coordinates are truncated to int.
                    selectionPath.lineTo((int) lastX, (int) lastY);
                    selectionPath.lineTo((int) lastX2, (int) lastY2);
                }
                // The bounds are in the same units as selectionPath: view units with zoom divided
                // out.
                final RectF rectF = new RectF();
                selectionPath.computeBounds(rectF, false);
                selectionBounds = new int[]{(int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom};
                // Both width and height must reach touchSlop: with a density of 2 a 1-pixel-wide
                // rectangle is rejected and editState goes back to 1.
                if (Math.abs(selectionBounds[0] - selectionBounds[2]) >= touchSlop
                        && Math.abs(selectionBounds[1] - selectionBounds[3]) >= touchSlop) {
                    setupSelection();
                    selectionBitmap = null;
                    editState = 3;
                    actionCode = 1;
                    updateHandles();
                    ((PaintArt) listener).onExitFilling(actionCode);
                } else {
                    editState = 1;
                }
            }
        }
    }

    /**
     * Prepares a pan when a second finger lands, or a one-finger pan when handles are hidden. The
     * stroke in progress is dropped (path, buffers, fill bitmap), and a selection or shape still
     * being drawn (editState 2) is abandoned, while an item with handles (editState 3) is kept.
     */
    public final void onTouchDown(MotionEvent event) {
        brushPath.reset();
        clearBuffers();
        fillBitmap = null;
        hasMoved = false;
        activeHandleType = 1;
        if (editState == 2) {
            editState = 1;
        }
        activeHandle = 1;
        guideType = 1;
        // The pan starts from the first pointer, in unzoomed view units.
        final float[] mapped = toSnappedViewPoint(event.getX(), event.getY(), true);
        lastX = mapped[0];
        lastY = mapped[1];
        // The starting twist is recorded only when the view may rotate.
        if (canvasRotationFlag) {
            lastAngle = computeTwoFingerAngle(event);
        }
        dragging = false;
        dragging2 = false;
        isSelecting = false;
    }

    /**
     * Ends a shape drag on release: the new shape gets edit handles, a fresh ID and a sort key
     * above every live item.
     */
    public final void finishStroke() {
        // A shape released before it passed brushTolerance is still in editState 1 and is dropped.
        if (editState == 2) {
            editState = 3;
            actionCode = 1;
            updateHandles();
            assignSortKey();
            // strokePoints (the new shape's recorded transforms) is replaced only after
            // assignSortKey has run.
            strokePoints = new ArrayList<>();
            ((PaintArt) listener).onExitFilling(actionCode);
        }
    }

    /**
     * Starts a brush, fill, eraser or blur stroke at the touch point (view units with zoom divided
     * out). Each tool takes the first point, and lastX, lastY and the anchor lastX2, lastY2 are
     * set for the move steps.
     */
    public final void onPointerDown(float[] touchPoint, MotionEvent event) {
        PaintConstants.ToolType blur = PaintConstants.ToolType.BLUR;
        BrushBase.DrawMode target = BrushBase.DrawMode.CANVAS;
        PaintConstants.ToolType erase = PaintConstants.ToolType.ERASE;
        float[] point = toSnappedViewPoint(touchPoint[0], touchPoint[1], true);
        PaintConstants.ToolType mode = this.mode;
        PaintConstants.ToolType brush = PaintConstants.ToolType.BRUSH;
        // Paints are created once per stroke and reused by onDraw and handleTouch.
        if (mode == brush) {
            brushPaints = brushTool.createPaints();
            BrushBase tool = brushTool;
            if (tool.strokeEnabled) {
                // Bitmap brushes sample either the current layer or the work bitmap, depending on
                // smoothEnabled.
                clearBuffers();
                BrushBase bitmapTool = brushTool;
                ((StampBrush) bitmapTool).handleEvent(
                        bitmapTool.smoothEnabled ? brushMaskBitmap : alphaMask,
                        event, point[0], point[1], inverseMatrix, target, false, null);
            } else {
                tool.handleTouch(brushPath, event, point[0], point[1], target, false, null);
            }
        } else if (mode == PaintConstants.ToolType.FILL) {
            fillBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(fillBitmap);
        } else if (mode == erase) {
            brushPaints = eraserTool.createPaints();
            eraserTool.handleTouch(brushPath, event, point[0], point[1], false, null);
        } else if (mode == blur) {
            if (blurReferenceLayer == 0) {
                blurBitmap = mergeLayers(1.0F, true, true);
            } else {
                blurBitmap = cachedBitmap;
            }
            blurTool.blurStroke(blurBitmap, backgroundColor, brushMaskBitmap, event, point[0], point[1],
                    viewMatrix, inverseMatrix, 1, false, null);
        }
        // lastX2 and lastY2 hold the stroke start, which applyTool uses as the fixed corner or
        // centre of a fill shape.
        hasMoved = false;
        lastEventTime = event.getEventTime();
        lastX = point[0];
        lastY = point[1];
        lastX2 = point[0];
        lastY2 = point[1];
        // An empty rulerPath makes the next ruler point snap again, and a null touchInfo keeps a
        // sample of the previous stroke from being replayed.
        rulerPath.reset();
        touchInfo = null;
        PaintConstants.ToolType current = this.mode;
        needsSnapshot = current == brush && brushTool.drawModeSample == 1
                || current == erase && eraserTool.drawModeSample == 1
                || current == blur;
    }

    // Fits the canvas into the view between the given top and bottom insets; returns whether the view matrix changed.
    public final boolean fitToView(float topInset, float bottomInset, boolean notify) {
        // Fits the whole canvas into the space between the insets and centres it, resetting any
        // rotation. zoom is at most 1: a canvas that fits is shown 1:1. The translation is divided
        // by zoom because onDraw applies zoom after viewMatrix. For a 1000 by 800 view and a 2000
        // by 1000 canvas, zoom is 0.5 and the y translation 300, which puts the canvas between
        // screen rows 150 and 650.
        float[] oldValues = new float[9];
        viewMatrix.getValues(oldValues);
        viewMatrix.reset();
        float availableWidth = paperWidth;
        float availableHeight = paperHeight - topInset - bottomInset;
        float width = canvasWidth;
        if (availableWidth >= width && availableHeight >= canvasHeight) {
            zoom = 1.0F;
        } else {
            zoom = Math.min(availableWidth / width, availableHeight / canvasHeight);
        }
        float scaledWidth = canvasWidth;
        float scale = zoom;
        viewMatrix.postTranslate((availableWidth - scaledWidth * scale) * 0.5F / scale,
                ((availableHeight - canvasHeight * scale) * 0.5F + topInset) / scale);
        float[] newValues = new float[9];
        viewMatrix.getValues(newValues);
        boolean changed = false;
        // Only a change of the matrix values counts; the result decides whether the labels and
        // listener are told.
        for (int i = 0; i < 9; i++) {
            if (oldValues[i] != newValues[i]) {
                changed = true;
                break;
            }
        }
        if (changed && notify) {
            invalidate();
            updateOverlays();
            alignRotationToPaper();
            ((PaintArt) this.listener).onCanvasFitted();
            PaintArt activity = (PaintArt) this.listener;
            if (activity.overlayMode != 0) {
                activity.updateOverlay();
            }
        }
        return changed;
    }

    /**
     * Starts a selection at the touch point in view units with zoom divided out.
     */
    public final void onSelectionDown(float[] touchPoint) {
        float[] point = toSnappedViewPoint(touchPoint[0], touchPoint[1], true);
        selectionPath.reset();
        // Only selectionMode 2 starts its path at the down point. The coordinates are truncated
        // toward zero.
        if (selectionMode == 2) {
            selectionPath.moveTo((int) point[0], (int) point[1]);
        }
        lastX = point[0];
        lastY = point[1];
        // lastX2 and lastY2 keep the down point: the fixed corner of a rectangle or oval, the
        // centre of a circle and the seed of a colour selection.
        lastX2 = point[0];
        lastY2 = point[1];
    }

    // Rotates the current shape or transformed bitmap by 90 degrees; any failure leaves the state as it is.
    public final void rotate90(boolean counterClockwise) {
        // A selection is first cut out of the layer (captureSelection(2)); if that fails, nothing
        // rotates.
        try {
            PaintConstants.ToolType select = PaintConstants.ToolType.SELECT;
            if (this.mode == select && this.selectionBitmap == null && !captureSelection(2)) {
                return;
            }
            Matrix matrix = new Matrix();
            PaintConstants.ToolType shape = PaintConstants.ToolType.SHAPE;
            float degrees = counterClockwise ? -90.0F : 90.0F;
            // Line shapes have only their two canvas end points.
            if (this.mode == shape && this.shape.strokeOnly) {
                // a line is rotated around the midpoint of its two end points
                matrix.setRotate(degrees, (boundsPoints[0][0] + boundsPoints[1][0]) * 0.5F,
                        (boundsPoints[0][1] + boundsPoints[1][1]) * 0.5F);
                float[] point = {0.0F, 0.0F};
                matrix.mapPoints(point, boundsPoints[0]);
                boundsPoints[0] = Arrays.copyOf(point, 2);
                matrix.mapPoints(point, boundsPoints[1]);
                boundsPoints[1] = Arrays.copyOf(point, 2);
                shapePath.reset();
                shapePath.moveTo(boundsPoints[0][0], boundsPoints[0][1]);
                shapePath.lineTo(boundsPoints[1][0], boundsPoints[1][1]);
            } else {
                float right;
                float bottom;
                // Other items turn by 90 degrees about the local origin and are then shifted back
                // so their top-left is at 0,0 again: clockwise maps (x, y) to (-y, x), so the
                // shift along x is the old height.
                matrix.setRotate(degrees);
                if (this.mode == shape) {
                    RectF bounds = new RectF();
                    shapePath.computeBounds(bounds, false);
                    if (counterClockwise) {
                        matrix.postTranslate(0.0F, bounds.right);
                    } else {
                        matrix.postTranslate(bounds.bottom, 0.0F);
                    }
                    // The shape's path turns in place and the matrix is recorded, so
                    // updateShapePath can replay it.
                    shapePath.transform(matrix);
                    recordTransform(matrix);
                    shapePath.computeBounds(bounds, false);
                    right = bounds.right;
                    bottom = bounds.bottom;
                } else {
                    // A bitmap item is replaced by a rotated copy, so its local size swaps, for
                    // example 200 by 100 to 100 by 200.
                    Bitmap source = this.selectionBitmap;
                    Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                            this.selectionBitmap.getHeight(), matrix, true);
                    this.selectionBitmap = rotated;
                    right = rotated.getWidth();
                    bottom = rotated.getHeight();
                    if (counterClockwise) {
                        matrix.postTranslate(0.0F, bottom);
                    } else {
                        matrix.postTranslate(right, 0.0F);
                    }
                    outlinePath.transform(matrix);
                    if (this.mode == select) {
                        int shapeType = this.selectionMode;
                        // Freehand, circle and oval selections also keep their clip outline in
                        // step with the rotated bitmap.
                        if (shapeType == 3 || shapeType == 4 || shapeType == 2) {
                            selectionPath.transform(matrix);
                        }
                    }
                }
                // The scale swap is done between a postRotate by rotationDegrees and one by its
                // negative.
                if (this.mode == select && canvasRotationFlag) {
                    rangeMatrix.postRotate(rotationDegrees);
                }
                // swap the scale factors and keep the center in place
                float[] values = new float[9];
                // Because width and height swapped, the x and y scales swap to keep the item's
                // size on the canvas, and the translation moves by half the difference to keep its
                // centre. With scales 2 and 1 and a new size of 100 by 200, x moves by +150 and y
                // by -150, so the centre stays where it was.
                rangeMatrix.getValues(values);
                float scaleX = values[0];
                float scaleY = values[4];
                values[0] = scaleY;
                values[4] = scaleX;
                float scaledHeight = scaleX * bottom;
                float scaledWidth = scaleY * right;
                values[2] = (scaledHeight - scaledWidth) * 0.5F + values[2];
                values[5] = (scaledWidth - scaledHeight) * 0.5F + values[5];
                rangeMatrix.setValues(values);
                // dragVector follows the swapped scales.
                dragVector = new float[]{scaleY, scaleX};
                if (this.mode == select && canvasRotationFlag) {
                    rangeMatrix.postRotate(-rotationDegrees);
                }
                dragAnchor = null;
                savedTransformMatrix = null;
                float halfWidth = right * 0.5F;
                float halfHeight = 0.5F * bottom;
                // The eight bounds points are rebuilt for the new local size.
                this.boundsPoints = new float[][]{
                        {0.0F, 0.0F}, {halfWidth, 0.0F}, {right, 0.0F}, {right, halfHeight},
                        {right, bottom}, {halfWidth, bottom}, {0.0F, bottom}, {0.0F, halfHeight}};
            }
            // isDragging marks the item changed so the next commit records it.
            isDragging = true;
            invalidate();
        } catch (Exception e) {
            // the rotation is skipped
        }
    }

    /**
     * Starts a shape at the touch point: a line builds its path while dragging, any other shape
     * builds its template path once here.
     */
    public final void onShapeDown(float[] touchPoint) {
        float[] point = toSnappedViewPoint(touchPoint[0], touchPoint[1], true);
        lastX = point[0];
        lastY = point[1];
        lastX2 = point[0];
        lastY2 = point[1];
        Shape tool = shape;
        if (tool.strokeOnly) {
            shapePath = new Path();
        } else {
            tool.buildPath();
            shapePath = tool.path;
        }
    }

    // Maps a view point to canvas coordinates, snapped to the grid when it is enabled.
    public final float[] toCanvasPoint(float x, float y) {
        // The input is expected in view units with zoom already divided out. With gridSize 10, a
        // canvas point (23, -7) snaps to (20, -10).
        float[] point = {x, y};
        float[] mapped = {0.0F, 0.0F};
        float[] source = {point[0], point[1]};
        inverseMatrix.mapPoints(mapped, source);
        if (canAdjust()) {
            int column = Math.round(mapped[0] / this.gridSize);
            int size = this.gridSize;
            point[0] = column * size;
            point[1] = Math.round(mapped[1] / size) * this.gridSize;
        } else {
            point = mapped;
        }
        return point;
    }

    /**
     * Re-renders textValue with textStyle and rebuilds the bounds and outline for the new bitmap
     * size; rangeMatrix and the other placement values are kept, so the text stays where it was.
     */
    public final void loadTransformImage() {
        // The outline and handles are in the bitmap's local space, with its top-left corner at
        // 0,0. rangeMatrix places them on the canvas.
        Bitmap bitmap = selectionBitmap = textStyle.renderText(textValue);
        boundsPoints = new float[][]{{0.0F, 0.0F}, {bitmap.getWidth() * 0.5F, 0.0F}, {selectionBitmap.getWidth(), 0.0F},
                {selectionBitmap.getWidth(), selectionBitmap.getHeight() * 0.5F},
                {selectionBitmap.getWidth(), selectionBitmap.getHeight()},
                {selectionBitmap.getWidth() * 0.5F, selectionBitmap.getHeight()},
                {0.0F, selectionBitmap.getHeight()}, {0.0F, selectionBitmap.getHeight() * 0.5F}};
        outlinePath.reset();
        outlinePath.addRect(0.0F, 0.0F, selectionBitmap.getWidth(), selectionBitmap.getHeight(), Path.Direction.CW);
    }

    // Optionally removes the zoom from a touch point and snaps it to the grid in canvas space.
    public final float[] toSnappedViewPoint(float x, float y, boolean removeZoom) {
        // With gridSize 10, zoom 2 and an identity viewMatrix, screen x 50 becomes 25, snaps to 30
        // in canvas space and maps back to 30.
        float[] point = {x, y};
        if (removeZoom) {
            float scale = zoom;
            point[0] = point[0] / scale;
            point[1] /= scale;
        }
        // Snapping converts to canvas space, rounds to the grid and maps back through viewMatrix,
        // so the result stays in view units.
        if (canAdjust()) {
            float[] canvasPoint = {0.0F, 0.0F};
            float[] snapped = {point[0], point[1]};
            inverseMatrix.mapPoints(canvasPoint, snapped);
            int column = Math.round(canvasPoint[0] / this.gridSize);
            int size = this.gridSize;
            snapped[0] = column * size;
            snapped[1] = Math.round(canvasPoint[1] / size) * this.gridSize;
            viewMatrix.mapPoints(point, snapped);
        }
        return point;
    }

    // Draws the visible layers into one bitmap; can draw the current layer plainly and stop after it.
    public final Bitmap mergeLayers(float scale, boolean plainCurrentLayer, boolean stopAtCurrentLayer) {
        // scale shrinks the whole merge, for a preview; the bitmap size is truncated to whole
        // pixels.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap((int) (canvasWidth * scale), (int) (canvasHeight * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < layers.size(); i++) {
            HashMap<String, Object> layer = layers.get(i);
            if ((Boolean) layer.get("KEY_LAYER_VISIBILITY")) {
                // The active layer can be drawn plain so its raw pixels sit over the layers below
                // it; every other visible layer gets its opacity, saturation and blend mode.
                if (plainCurrentLayer && currentLayer == (Integer) layer.get("KEY_LAYER_ID")) {
                    paint.reset();
                    paint.setFilterBitmap(true);
                } else {
                    int opacity = (Integer) layer.get("KEY_LAYER_OPACITY");
                    ProjectUtils.applyLayerPaint(paint, opacity, (Integer) layer.get("KEY_LAYER_SATURATION"));
                    ProjectUtils.applyBlendMode(paint, (String) layer.get("KEY_LAYER_BLEND_MODE"));
                }
                canvas.drawBitmap((Bitmap) layer.get("KEY_LAYER_BITMAP"), matrix, paint);
            }
            // The loop stops after the current layer even when that layer is hidden. If no layer
            // has currentLayer, every layer is drawn.
            if (stopAtCurrentLayer && currentLayer == (Integer) layer.get("KEY_LAYER_ID")) {
                return bitmap;
            }
        }
        return bitmap;
    }

    /**
     * Returns the list position of the layer with this ID, or -1 if none has it.
     */
    public final int findLayerIndex(int layerId) {
        for (int i = 0; i < layers.size(); i++) {
            if (layerId == (Integer) layers.get(i).get("KEY_LAYER_ID")) {
                return i;
            }
        }
        return -1;
    }

    // Builds a path along the outline of the set cells of a width x height mask.
    public final Path traceOutline(boolean[] mask, int width, int height) {
        byte[] edges = new byte[mask.length];
        // mark the set cells that lie on the border or next to an unset cell
        markEdges:
        for (int y = 0; ; y++) {
            for (int x = 0; x < width; x++) {
                int rowStart = y * width;
                int index = rowStart + x;
                if (index >= mask.length) {
                    break markEdges;
                }
                // The border tests come first, so the neighbour reads never index outside the
                // mask.
                if (mask[index] && (x == 0 || y == 0 || x == width - 1 || y == height - 1 || !mask[x - 1 + rowStart]
                        || !mask[x + 1 + rowStart] || !mask[(y - 1) * width + x] || !mask[(y + 1) * width + x])) {
                    edges[index] = 1;
                }
            }
        }
        Path outline = new Path();
        Path contour = new Path();
        // Each edge cell starts a contour unless an earlier contour already used it.
        for (int y = 0; ; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                if (index >= mask.length) {
                    return outline;
                }
                if (edges[index] == 1) {
                    contour.reset();
                    contour.moveTo(x, y);
                    int cy = y;
                    int cx = x;
                    // follow neighbouring edge cells clockwise, starting upwards
                    while (true) {
                        int rowStart = cy * width;
                        // Cells are cleared as they are visited, so each edge cell belongs to one
                        // contour only.
                        edges[cx + rowStart] = 0;
                        // Neighbours are tried clockwise starting upwards: up, up-right, right,
                        // down-right, down, down-left, left, up-left, and the first edge cell
                        // found is followed.
                        if (cy > 0 && edges[(cy - 1) * width + cx] == 1) {
                            cy--;
                        } else if (cy > 0 && cx < width - 1 && edges[(cy - 1) * width + cx + 1] == 1) {
                            cx++;
                            cy--;
                        } else if (cx < width - 1 && edges[cx + 1 + rowStart] == 1) {
                            cx++;
                        } else if (cx < width - 1 && cy < height - 1 && edges[(cy + 1) * width + cx + 1] == 1) {
                            cx++;
                            cy++;
                        } else if (cy < height - 1 && edges[(cy + 1) * width + cx] == 1) {
                            cy++;
                        } else if (cy < height - 1 && cx > 0 && edges[(cy + 1) * width + cx - 1] == 1) {
                            cx--;
                            cy++;
                        } else if (cx > 0 && edges[rowStart + cx - 1] == 1) {
                            cx--;
                        } else if (cx > 0 && cy > 0 && edges[(cy - 1) * width + cx - 1] == 1) {
                            cx--;
                            cy--;
                        } else {
                            // A contour ends where no unvisited edge cell is next to it, and it is
                            // added to the outline without being closed.
                            outline.addPath(contour);
                            break;
                        }
                        contour.lineTo(cx, cy);
                    }
                }
            }
        }
    }

    // Sets the matrix to the transform matrix rotated around the center of the transformed item.
    public final void buildRotatedTransform(Matrix matrix) {
        // The centre is in local coordinates first and is mapped onto the canvas by rangeMatrix.
        float[] center = {0.0F, 0.0F};
        float[] localCenter = {0.0F, 0.0F};
        matrix.reset();
        PaintConstants.ToolType mode = this.mode;
        // For shapes the centre is half the path bounds' right and bottom, which is the middle
        // when the path starts at 0,0.
        if (mode == PaintConstants.ToolType.SHAPE) {
            RectF bounds = new RectF();
            shapePath.computeBounds(bounds, false);
            localCenter[0] = bounds.right * 0.5F;
            localCenter[1] = bounds.bottom * 0.5F;
        } else if (mode == PaintConstants.ToolType.SELECT && this.selectionBitmap == null) {
            // For a selection without a bitmap, the centre comes from half the width and height of
            // selectionBounds. When there is no bitmap at all, the centre is where rangeMatrix
            // maps 0,0.
            int[] bounds = this.selectionBounds;
            localCenter[0] = (bounds[2] - bounds[0]) * 0.5F;
            localCenter[1] = (bounds[3] - bounds[1]) * 0.5F;
        } else {
            Bitmap bitmap = this.selectionBitmap;
            if (bitmap != null) {
                localCenter[0] = bitmap.getWidth() * 0.5F;
                localCenter[1] = this.selectionBitmap.getHeight() * 0.5F;
            }
        }
        // For a 100 by 50 bitmap under a scale of 2 and a translation of (10, 10), the local
        // centre (50, 25) maps to (110, 60).
        rangeMatrix.mapPoints(center, localCenter);
        matrix.set(rangeMatrix);
        // rangeRotate is truncated to whole degrees here, as in every place that draws or
        // hit-tests the item.
        matrix.postRotate((int) rangeRotate, center[0], center[1]);
    }

    /**
     * Returns a copy of matrix turned by degrees (truncated to int) about the mapped middle of the
     * path's bounds, taken as half the right and bottom edges; the matrix passed in is left as it
     * is.
     */
    public final Matrix rotateAroundPathCenter(Path path, Matrix matrix, float degrees) {
        float[] center = {0.0F, 0.0F};
        RectF bounds = new RectF();
        path.computeBounds(bounds, false);
        matrix.mapPoints(center, new float[]{bounds.right * 0.5F, bounds.bottom * 0.5F});
        Matrix rotated = new Matrix(matrix);
        rotated.postRotate((int) degrees, center[0], center[1]);
        return rotated;
    }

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
        // Both queues hold runs as {left, right, y}: queue carries runs whose row above is still
        // to be scanned, queue2 runs whose row below is still to be scanned.
        ArrayList<Integer[]> queue2 = new ArrayList<Integer[]>();
        boundsParam[0] = startX;
        boundsParam[1] = startY;
        boundsParam[2] = startX;
        boundsParam[3] = startY;

        //モード別値
        int limitPixel = Math.round((strokeOnly ? this.fillExtension : this.selectExtension) * density);
        // The tolerances shrink as the judgment grows: 80 gives a limit of 51 per colour channel.
        int colorValue = (int) ((100 - (strokeOnly ? fillColorJudgment : selectColorJudgment)) * 255.0f / 100.0f);
        int alphaValue = (int) ((100 - (strokeOnly ? fillTransmittanceJudgment : selectTransmittanceJudgment)) * 255.0f / 100.0f);
        //クリック位置の色
        int newColor = refBitmap.getPixel(startX, startY);
        int maxwidth = refBitmap.getWidth();
        int maxheight = refBitmap.getHeight();
        // refBitmap, copyBitmap and maskGrid must all describe the same width by height grid,
        // since one index is used in all three.
        int[] colorRefs = new int[maxwidth * maxheight];
        //判定済み座標記録
        boolean[] checked = new boolean[maskGrid.length];
        // checked marks pixels already taken into the region, so no pixel is scanned twice.
        refBitmap.getPixels(colorRefs, 0, maxwidth, 0, 0, maxwidth, maxheight);
        //開始行：左右に広げる
        //left
        int left = startX;
        // The seed row is first widened left and right as far as the colour matches.
        while (left >= 0) {
            int idx = startY * maxwidth + left;
            if (!colorsMatch(colorRefs[idx], newColor, colorValue, alphaValue)) {
                break;
            }
            checked[idx] = true;
            left--;
        }
        left++;
        //right
        int right = startX + 1;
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
        queue2.add(new Integer[] { left, right, startY });
        //queueは上方向、queue2は下方向へ進む。両方空になるまで実行
        int reff = 1;//0:queue2, 1:queue
        // The upward queue is drained first; whenever the active queue is empty the other one
        // takes over, until both are empty.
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
            // Each run is scanned in the row it points to, above or below; rows outside the canvas
            // are skipped.
            if (reff != 0) { y = px[2] - 1; } else { y = px[2] + 1; }
            //端処理
            if (y < 0) continue;
            if (y >= canvasHeight) continue;
            int rowOffset = y * maxwidth;
            for (int x = px[0]; x <= px[1]; ) {
                int idx = x + rowOffset;
                // Pixels already taken or out of tolerance are skipped one at a time.
                if (checked[idx] || !colorsMatch(colorRefs[idx], newColor, colorValue, alphaValue)) {
                    x++;
                    continue;
                }
                checked[idx] = true;
                int wayLeft = x;
                //区間の左端から始まる場合は左方向にも広げる
                if (x == px[0]) {
                    // Only a run that starts at the parent run's left end can extend past it to
                    // the left, because a later start has a stop pixel before it.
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
                        // Pixels beyond the parent run's left end have not been seen from the
                        // other side yet, so that part is queued in the opposite direction too.
                        Integer[] record = { wayLeft, px[0] - 1, y };
                        if (reff != 0) { queue2.add(record); } else { queue.add(record); }
                    }
                }
                //右方向に広げる
                int wayRight = x + 1;
                // The run is widened to the right up to the canvas width.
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
                    // The same holds for an overshoot past the parent's right end.
                    Integer[] record2 = { px[1] + 1, wayRight, y };
                    if (reff != 0) { queue2.add(record2); } else { queue.add(record2); }
                }
                // The run found is added to the bounds and queued to continue in the same
                // direction.
                expandBounds(wayLeft, wayRight, y, boundsParam);
                //新ラインレコード
                Integer[] record3 = { wayLeft, wayRight, y };
                if (reff != 0) {
                    queue.add(record3);
                } else {
                    queue2.add(record3);
                }
                // The scan resumes after the run, where the next non-matching or checked pixel
                // lies.
                x = wayRight + 1;
            }
        }
        //結果の書き込み
        boolean strokeMap[] = new boolean[maskGrid.length];
        // colorRefs is reused for copyBitmap's colours, which are written into maskGrid when
        // strokeOnly is false.
        copyBitmap.getPixels(colorRefs, 0, maxwidth, 0, 0, maxwidth, maxheight);
        // Each region pixel is written; pixels on its edge are grown by a disc of limitPixel
        // instead.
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
                    // For each row offset y, x ends as the widest half-span still within the
                    // rounded radius: with limitPixel 2, rows -2 and 2 span -1 to 1, and rows -1,
                    // 0 and 1 span -2 to 2.
                    for (int y = -limitPixel; y <= limitPixel; y++) {
                        int x = 0;
                        while (Math.round(Math.sqrt((x + 1) * (x + 1) + y * y)) <= limitPixel) {
                            x++;
                        }
                        for (int x2 = -x; x2 <= x; x2++) {
                            int xy = y * maxwidth + l + x2;
                            // Indices before the array start or past its end are skipped.
                            if (xy < 0) continue;
                            if (xy >= maskGrid.length) continue;
                            if (strokeOnly) maskGrid[xy] = -1;
                            else maskGrid[xy] = colorRefs[xy];
                            strokeMap[xy] = true;
                        }
                    }
                    continue;
                }
                // strokeOnly writes opaque white (-1); otherwise the copy colour is written.
                if (strokeOnly) maskGrid[l] = -1; else maskGrid[l] = colorRefs[l];
                strokeMap[l] = true;
            }
        }
        //広げた分だけ範囲を広げる
        boundsParam[0] -= limitPixel; boundsParam[1] -= limitPixel;
        // The bounds grow by the same radius and are then clamped to the bitmap's size.
        boundsParam[2] += limitPixel; boundsParam[3] += limitPixel;
        //境界飛び出し修正
        if (boundsParam[0] < 0) { boundsParam[0] = 0; }
        if (boundsParam[1] < 0) { boundsParam[1] = 0; }
        if (boundsParam[2] > maxwidth) { boundsParam[2] = maxwidth; }
        if (boundsParam[3] > maxheight) { boundsParam[3] = maxheight; }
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
        // The angle is truncated to int and applied about the bitmap centre as matrix maps it; the
        // matrix passed in is left as it is.
        float[] pts0 = new float[2];
        matrix.mapPoints(pts0, new float[] {target.getWidth() * 0.5f, target.getHeight() * 0.5f});
        Matrix matrix2 = new Matrix(matrix);//コピー
        matrix2.postRotate((int) angle, pts0[0], pts0[1]);
        return matrix2;
    }

    /** 2本指の間の角度（度）。1本指なら0 */
    public final float computeTwoFingerAngle(MotionEvent event) {
        // The angle of the line from pointer 1 to pointer 0 in -180 to 180: pointer 0 at (100, 0)
        // and pointer 1 at (0, 0) give 0, and swapped they give 180.
        float angle = 0f;
        if (event.getPointerCount() >= 2) {
            angle = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1),
                    event.getX(0) - event.getX(1)));
        }
        return angle;
    }

    /** ペイント調整値をリセットする */
    public final void resetAdjustments() {
        // Opacity is not touched; callers that start a new item set it to 100 themselves.
        adjustHue = 0;
        adjustSaturation = 100;
        adjustBrightness = 100;
        redScale = 100;
        greenScale = 100;
        blueScale = 100;
        blurRadius = 0;
        invertColors = false;
    }

    /** sortKeyの採番とフラグ設定（新規オブジェクト用） */
    public final void assignSortKey() {
        // The ID counter only grows, so a new item never reuses an ID still in the history.
        editedItemId = ++lastItemId;
        int[] keyArray = getMinMaxObjectSortKey();//最小値、最大値
        // The first live item gets key 1 and is both top and bottom; otherwise the new key is one
        // above the highest, as in bringToFront.
        if (keyArray == null) {
            editedSortKey = 1; atTop = true; atBottom = true;
        } else {
            editedSortKey = keyArray[1] + 1; atTop = true; atBottom = false;
        }
        // hasEditChange marks the item as new for recordAction and finishEditing; isDragging marks
        // it changed.
        hasEditChange = true; isDragging = true;
    }

    /**
     * 選択範囲に合わせてパス・行列・範囲の座標を初期化する
     */
    public final void setupSelection() {
        //パスを選択範囲の左上基準に移動する行列
        Matrix adjust = new Matrix();
        // Both branches shift the outline so the top-left of selectionBounds becomes the origin, matching
        // boundsPoints.
        adjust.postTranslate(-selectionBounds[0], -selectionBounds[1]);
        // The outline starts as the selection path in selectionBounds' units.
        outlinePath.reset(); outlinePath.addPath(selectionPath);
        // The view at this moment is kept for captureSelection, which may run later after the view
        // has moved.
        canvasMatrix = new Matrix(viewMatrix);
        // For drawn selections the bounds are in view units, so rangeMatrix starts as
        // inverseMatrix (view to canvas, rotation included) shifted so local 0,0 lands on the
        // bounds' top-left. Modes 5 and 6 have canvas-pixel bounds and need only a translation.
        if (selectionMode != 6 && selectionMode != 5) {
            float[] values = new float[9];
            inverseMatrix.getValues(values);
            float[] pt = {0f, 0f};
            float[] pt0 = new float[]{selectionBounds[0], selectionBounds[1]};
            inverseMatrix.mapPoints(pt, pt0);
            outlinePath.transform(adjust);
            rangeMatrix = new Matrix(inverseMatrix);
            rangeMatrix.postTranslate(pt[0] - values[2], pt[1] - values[5]);
            // The paper rotation is kept so scale reads and handle icons can discount the rotation
            // rangeMatrix took from inverseMatrix.
            rotationDegrees = getPaperRotate();
        } else {
            rangeMatrix = new Matrix();
            rangeMatrix.postTranslate(selectionBounds[0], selectionBounds[1]);
            outlinePath.transform(adjust);
            rotationDegrees = 0;
        }
        // Every new selection starts unscaled, unrotated, fully opaque, with no distortion or
        // trimming.
        this.dragVector = new float[]{1f, 1f};
        this.rangeRotate = 0f;
        opacity = 100;
        resetAdjustments();
        polyPoints = null;
        polyMatrix = null;
        anchorPoints = null;
        //ここで囲い矩形座標配列初期化
        {
            // w and h are the bounds' size in whole units; the eight points follow the order of
            // boundsPoints.
            int w = selectionBounds[2] - selectionBounds[0], h = selectionBounds[3] - selectionBounds[1];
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
        // Rebuilds rangeMatrix from dragVector placed at x, y, so dragVector must be set before
        // the call. rangeRotate turns the item about its centre, which moves the origin; the shift
        // below puts the rotated origin back on x, y. With rangeRotate 0 the shift is zero.
        rangeMatrix = new Matrix();
        rangeMatrix.postScale(dragVector[0], dragVector[1]);
        rangeMatrix.postTranslate(x, y);
        // rotateMatrix is shared scratch, filled here with the rotated transform.
        buildRotatedTransform(rotateMatrix);
        //回転行列による原点のずれを補正
        float[] dist = new float[2];
        rotateMatrix.mapPoints(dist, new float[] {0, 0});
        rangeMatrix.postTranslate(x - dist[0], y - dist[1]);
        // A rebuilt placement also drops distortion and colour changes.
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
        // The canvas size must be known before fitToView and the buffers below use it.
        canvasWidth = width;
        canvasHeight = height;
        fitToView(0f, 0f, false);
        //同じサイズなら消去して再利用、違えば作り直す
        if (baseBitmap != null && baseBitmap.getWidth() == canvasWidth && baseBitmap.getHeight() == canvasHeight) {
            // Buffers of the right size are cleared and reused; others are replaced.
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

        // Layers are assigned before the caches are built and the active layer canvas is attached.
        this.layers = layers;
        currentLayer = layerIdx;
        cacheLayers(true);
        setActiveLayer(this.currentLayer);
        invalidate();
    }

    /** アクティブツールのオブジェクト状態を保持しているかどうかを返す */
    public final boolean hasActiveObjects() {
        // Reports whether saveState has left a snapshot for the current mode; other modes have
        // none.
        if (this.mode == PaintConstants.ToolType.SELECT) { return brushObjects != null; }
        else if (this.mode == PaintConstants.ToolType.SHAPE) { return restoreState != null; }
        else if (this.mode == PaintConstants.ToolType.TEXT) { return historyState != null; }
        return false;
    }

    /** SHAPE の編集作業中か */
    public final boolean isShapeEditing() {
        // Only line shapes count here.
        return editState == 3 && mode == PaintConstants.ToolType.SHAPE
                && shape.strokeOnly;
    }

    /** 2色がRGBとアルファの許容値内で一致するか */
    public final boolean colorsMatch(int target, int ref, int colorTh, int alphaTh) {
        // Each of red, green and blue must be within colorTh. For example, reference (255, 0, 0,
        // alpha 255) and target (240, 10, 0, alpha 200) with both limits 51 pass the colour test
        // but fail on alpha, since 55 is over 51.
        if (Math.abs(Color.red(ref)   - Color.red(target))   > colorTh) return false;
        if (Math.abs(Color.green(ref) - Color.green(target)) > colorTh) return false;
        if (Math.abs(Color.blue(ref)  - Color.blue(target))  > colorTh) return false;
        // Two fully transparent pixels match whatever alpha limit is set.
        if (Color.alpha(ref) == 0 && Color.alpha(target) == 0) return true;
        // A transparent pixel never matches a visible one.
        if (Color.alpha(ref) <= 0 || Color.alpha(target) <= 0) return false;
        return Math.abs(Color.alpha(ref) - Color.alpha(target)) <= alphaTh;
    }

    /** 現在のツールと状態で調整操作が可能か */
    public final boolean canAdjust() {
        // Nothing is adjustable without a positive gridSize, or in drawMode 2, while picking a colour
        // or with the ruler on. Each tool object is read only when its own mode is active.
        if (gridSize > 0) {
            if (drawMode != 2 && !pickingColor && !rulerOn) {
                if (mode == PaintConstants.ToolType.SHAPE
                        || mode == PaintConstants.ToolType.TEXT
                        || mode == PaintConstants.ToolType.IMAGE
                        || (mode == PaintConstants.ToolType.BRUSH && brushTool.drawModeSample != 1)
                        || (mode == PaintConstants.ToolType.ERASE && eraserTool.drawModeSample != 1)
                        || mode == PaintConstants.ToolType.BLUR) {
                    return true;
                }
                if (mode == PaintConstants.ToolType.SELECT && selectionMode != 2 && selectionMode != 6) {
                    return true;
                }
                if (mode == PaintConstants.ToolType.FILL && fillTool.extraMode != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /** sortKeyを全オブジェクト最小値-1に設定する */
    public final void sendToBack() {
        // Puts the edited item below every live item: with keys 3 to 7 it gets 2. At least one
        // live item must exist, or the null result of getMinMaxObjectSortKey is indexed.
        editedSortKey = getMinMaxObjectSortKey()[0] - 1;//最小値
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
            // Walks back from the end so removals do not shift the indices still to be visited.
            for (int i = itemList.size() - 1; i > currentIndex; i--) {
                Object id = itemList.get(i).get(ItemKey.ID);
                Objects.requireNonNull(id);
                if (((Integer) id).intValue() == editedItemId) { itemList.remove(i); }
            }
        }
        // Every entry carries the ID, the sort key and the action; a DELETE entry carries nothing
        // more.
        HashMap<ItemKey, Object> item = new HashMap<ItemKey, Object>();
        item.put(ItemKey.ID, editedItemId);
        item.put(ItemKey.SORT_KEY, editedSortKey);
        item.put(ItemKey.ACTION, actionType);
        // An EDIT entry stores copies of the shape, path and style, so later edits do not change
        // the recorded state.
        if (actionType == ItemAction.EDIT) {
            if (mode == PaintConstants.ToolType.SHAPE) {
                item.put(ItemKey.SHAPE, shape.clone());
                item.put(ItemKey.CATALOG_IDX, shapeCatalogIndex);
                Path path = new Path();
                path.addPath(shapePath);
                item.put(ItemKey.SHAPE_PATH, path);
                // The strokePoints list itself goes into the entry; restoreSelectedObject copies
                // its arrays back out.
                item.put(ItemKey.TRANS_VALUES, strokePoints);
            } else {
                TextStyle style = (TextStyle) textStyle.clone();
                // The style's colour array is cloned too, so the entry does not share it with
                // textStyle.
                style.setColors(textStyle.layerColors().clone());//色配列は別にコピー
                item.put(ItemKey.TEXT, style);
                item.put(ItemKey.CATALOG_IDX, textCatalogIndex);
                item.put(ItemKey.TEXT_VALUE, textValue);
                item.put(ItemKey.IMAGE, selectionBitmap);
            }
            item.put(ItemKey.RANGE_POINTS, copyFloatMatrix(boundsPoints));
            // Line shapes are fully described by their end points and path, so only other items
            // store the placement.
            if (mode == PaintConstants.ToolType.TEXT || !shape.strokeOnly) {
                item.put(ItemKey.RANGE_SCALE, dragVector.clone());
                item.put(ItemKey.RANGE_MATRIX, new Matrix(rangeMatrix));
                item.put(ItemKey.RANGE_ROTATE, rangeRotate);
                item.put(ItemKey.POLY_POINTS, (polyPoints != null) ? polyPoints.clone() : null);
                item.put(ItemKey.POLY_MATRIX, (polyMatrix != null) ? new Matrix(polyMatrix) : null);
            }
        }
        //currentIndexより後ろは削除、その後新しい item を追加
        for (int i = itemList.size() - 1; i > currentIndex; i--) {
            // Recording a new entry drops the redo branch past currentIndex.
            itemList.remove(i);
        }

        itemList.add(item);
        // currentIndex now points at the new entry.
        currentIndex = itemList.size() - 1;
    }

    /**
     * sortKeyを全オブジェクト最大値+1に設定する
     */
    public final void bringToFront() {
        // Puts the edited item above every live item: with keys 3 to 7 it gets 8. At least one
        // live item must exist.
        editedSortKey = getMinMaxObjectSortKey()[1] + 1;//最大値
        atTop = true; atBottom = false; isDragging = true;
        invalidate();
    }

    /**
     * 行列の値を記録する
     * @param matrix2 記録する行列
     */
    public final void recordTransform(Matrix matrix2) {
        // Appends the matrix's nine values to strokePoints for updateShapePath and loadDocument to
        // replay.
        float[] values = new float[9];
        matrix2.getValues(values);
        strokePoints.add(values);
    }

    /**
     * Applies one move step of the active tool at point (view units with zoom divided out). Brush,
     * eraser and blur take the point themselves, optionally along the ruler path; the fill tool
     * redraws its shape between the stroke start (lastX2, lastY2) and the point.
     */
    public final void applyTool(float[] point, MotionEvent event) {
        BrushBase.DrawMode drawMode = BrushBase.DrawMode.CANVAS;
        PatternBase.RenderMode renderMode = PatternBase.RenderMode.CANVAS;
        // For brush, eraser and blur the ruler path is rebuilt before the tool reads the point, so
        // the tool gets the constrained path.
        if (this.mode == PaintConstants.ToolType.BRUSH) {
            boolean useRuler = false;
            // Brush and eraser use the ruler path only when their drawModeSample is 1. Blur uses
            // it whenever rulerOn is set. The ruler path is set before the tool reads the point.
            if (this.rulerOn && this.brushTool.drawModeSample == 1) {
                setRulerPaintPath(point);
                useRuler = true;
            }
            BrushBase brush = this.brushTool;
            if (brush.strokeEnabled) {
                ((StampBrush) brush).handleEvent(brush.smoothEnabled ? this.brushMaskBitmap : this.alphaMask, event, point[0], point[1], this.inverseMatrix, drawMode, useRuler, this.transformedRulerPath);
            } else {
                brush.handleTouch(this.brushPath, event, point[0], point[1], drawMode, useRuler, this.transformedRulerPath);
            }
        } else if (this.mode == PaintConstants.ToolType.ERASE) {
            boolean useRuler = false;
            if (this.rulerOn && this.eraserTool.drawModeSample == 1) {
                setRulerPaintPath(point);
                useRuler = true;
            }
            this.eraserTool.handleTouch(this.brushPath, event, point[0], point[1], useRuler, this.transformedRulerPath);
        } else if (this.mode == PaintConstants.ToolType.BLUR) {
            boolean useRuler = false;
            if (this.rulerOn) {
                setRulerPaintPath(point);
                useRuler = true;
            }
            this.blurTool.blurStroke(this.blurBitmap, this.backgroundColor, this.brushMaskBitmap, event, point[0], point[1], this.viewMatrix, this.inverseMatrix, 1, useRuler, this.transformedRulerPath);
        } else if (this.mode == PaintConstants.ToolType.FILL) {
            if (this.fillTool.extraMode != 1) {
                // The fill buffer is cleared each step, so only the current shape stays.
                this.fillBitmap.eraseColor(0);
                // start and end order the two corners, so the shape is the same whichever way the
                // finger drags.
                float[] start = {Math.min(this.lastX2, point[0]), Math.min(this.lastY2, point[1])};
                float[] end = {Math.max(this.lastX2, point[0]), Math.max(this.lastY2, point[1])};
                this.brushPath.reset();
                // extraMode counts Defines.PaintFillType from 1 (NORMAL), so RECT, CIRCLE and OVAL
                // are the categories 1, 2 and 3.
                int category = this.fillTool.extraMode - 1;
                // A rectangle is built at the origin and drawn at start: a drag from (10, 10) to
                // (40, 20) gives a 30 by 10 rectangle at (10, 10).
                if (category == 1) {
                    this.brushPath.addRect(0.0f, 0.0f, end[0] - start[0], end[1] - start[1], Path.Direction.CW);
                    this.fillTool.drawPathLayer(this.bitmapCanvas, this.inverseMatrix, this.brushMaskBitmap, this.brushPath, start[0], start[1], 0.0f, 0.0f, end[0] - start[0], end[1] - start[1], renderMode);
                } else if (category == 2) {
                    // A circle is centred on the stroke start, with a radius of the larger side:
                    // the same drag gives radius 30 around (10, 10).
                    float radius = Math.max(end[0] - start[0], end[1] - start[1]);
                    this.brushPath.addCircle(0.0f, 0.0f, radius, Path.Direction.CW);
                    this.fillTool.drawPathLayer(this.bitmapCanvas, this.inverseMatrix, this.brushMaskBitmap, this.brushPath, this.lastX2, this.lastY2, -radius, -radius, radius, radius, renderMode);
                } else if (category == 3) {
                    // An oval fills the same box as the rectangle.
                    RectF rect = new RectF(0.0f, 0.0f, end[0] - start[0], end[1] - start[1]);
                    this.brushPath.addOval(rect, Path.Direction.CW);
                    this.fillTool.drawPathLayer(this.bitmapCanvas, this.inverseMatrix, this.brushMaskBitmap, this.brushPath, start[0], start[1], 0.0f, 0.0f, end[0] - start[0], end[1] - start[1], renderMode);
                }
            }
        }
        // hasMoved lets onDraw preview the stroke; pressX and pressY feed the eraser indicator.
        this.hasMoved = true;
        this.lastX = point[0];
        this.lastY = point[1];
        this.pressX = point[0];
        this.pressY = point[1];
    }

    public final void updateControlPoints(boolean update) {
        // The first call puts the cursor at the middle of the view, a quarter down from the top,
        // with the knobs to the right and below.
        if (this.controlPoints == null) {
            this.controlPoints = new float[][]{
                {this.paperWidth * 0.5f, this.paperHeight * 0.25f},
                {0.0f, 0.0f},
                {0.0f, 0.0f}
            };
            this.quadrant = 0;
        }

        // 紙の範囲
        if (this.controlPoints[0][0] < 0.0f) {
            // The cursor is clamped to the view, whose size is paperWidth by paperHeight.
            this.controlPoints[0][0] = 0.0f;
        } else if (this.controlPoints[0][0] > this.paperWidth) {
            this.controlPoints[0][0] = this.paperWidth;
        }

        if (this.controlPoints[0][1] < 0.0f) {
            this.controlPoints[0][1] = 0.0f;
        } else if (this.controlPoints[0][1] > this.paperHeight) {
            this.controlPoints[0][1] = this.paperHeight;
        }

        // Picking a quadrant keeps the knobs on screen; while knob 1 is dragged (update false) the
        // quadrant stays, so the knobs do not jump.
        if (update) {
            float qw = this.paperWidth * 0.25f;
            float qh = this.paperHeight * 0.25f;

            // The knobs go to the side with more room: without mirroring they go left once the
            // cursor is more than a quarter width from the left edge, with mirroring they go right
            // until it is within a quarter width of the right edge.
            if (this.mirrored) {
                if (this.controlPoints[0][0] + qw < this.paperWidth) {
                    this.quadrant = 0;
                } else {
                    this.quadrant = 1;
                }
            } else {
                if (this.controlPoints[0][0] - qw > 0.0f) {
                    this.quadrant = 1;
                } else {
                    this.quadrant = 0;
                }
            }
            // Knobs go above the cursor when it is within a quarter height of the bottom. For a
            // 1000 by 2000 view with the cursor at (500, 1800) and no mirroring, the quadrant is
            // 3: both knobs go up and to the left.
            if (this.controlPoints[0][1] + qh > this.paperHeight) {
                this.quadrant += 2;
            }
        }

        // The knobs sit one and two baseScale steps from the cursor along the chosen diagonal.
        float sp = this.baseScale;

        if (this.quadrant % 2 == 0) {
            this.controlPoints[1][0] = this.controlPoints[0][0] + sp;
            this.controlPoints[2][0] = this.controlPoints[1][0] + sp;
        } else {
            this.controlPoints[1][0] = this.controlPoints[0][0] - sp;
            this.controlPoints[2][0] = this.controlPoints[1][0] - sp;
        }

        if (this.quadrant < 2) {
            this.controlPoints[1][1] = this.controlPoints[0][1] + sp;
            this.controlPoints[2][1] = this.controlPoints[1][1] + sp;
        } else {
            this.controlPoints[1][1] = this.controlPoints[0][1] - sp;
            this.controlPoints[2][1] = this.controlPoints[1][1] - sp;
        }
    }

    public final void extendShape(float[] point) {
        // Updates a drawn selection at the touch point. The first movement must reach
        // brushTolerance, later steps touchSlop, both divided by zoom so they stay the same on
        // screen.
        float[] mapped = toSnappedViewPoint(point[0], point[1], true);
        float dx = Math.abs(mapped[0] - this.lastX);
        float dy = Math.abs(mapped[1] - this.lastY);
        int state = this.editState;
        boolean triggered = (state == 1 && (dx >= this.brushTolerance / this.zoom || dy >= this.brushTolerance / this.zoom)) ||
                (state == 2 && (dx >= this.touchSlop / this.zoom || dy >= this.touchSlop / this.zoom));

        if (triggered) {
            // Passing the start threshold turns the gesture into a selection in progress.
            if (state == 1) {
                this.editState = 2;
            }
            int selMode = this.selectionMode;
            // Rectangles, circles and ovals are rebuilt from the anchor (lastX2, lastY2) to the
            // finger on every step; the coordinates are truncated to int.
            if (selMode == 1) {
                this.selectionPath.reset();
                this.selectionPath.addRect((int) this.lastX2, (int) this.lastY2, (int) mapped[0], (int) mapped[1], Path.Direction.CW);
            } else if (selMode == 3) {
                this.selectionPath.reset();
                // The circle is centred on the anchor with the larger of the two offsets as
                // radius: an offset of (30, -40) gives 40.
                int radius = Math.max(Math.abs((int) mapped[0] - (int) this.lastX2), Math.abs((int) mapped[1] - (int) this.lastY2));
                this.selectionPath.addCircle((int) this.lastX2, (int) this.lastY2, radius, Path.Direction.CW);
            } else if (selMode == 4) {
                this.selectionPath.reset();
                RectF rect = new RectF((int) this.lastX2, (int) this.lastY2, (int) mapped[0], (int) mapped[1]);
                this.selectionPath.addOval(rect, Path.Direction.CW);
            } else if (selMode == 2) {
                // Freehand selections curve through the previous point to the midpoint of the
                // step, which smooths the line: from (0, 0) to (10, 0) the curve ends at (5, 0).
                float midX = Math.round((mapped[0] + this.lastX) / 2.0f);
                float midY = Math.round((mapped[1] + this.lastY) / 2.0f);
                this.selectionPath.quadTo((int) this.lastX, (int) this.lastY, (int) midX, (int) midY);
            }
            // lastX and lastY follow the finger; the anchor stays.
            this.lastX = mapped[0];
            this.lastY = mapped[1];
        }
    }

    public final void updateHandles() {
        PaintConstants.ToolType m = PaintConstants.ToolType.SELECT;
        // The action handles sit 1.2 handle sizes from their anchor points, divided by zoom
        // because onDraw multiplies these positions by zoom.
        float hs = this.handleSize * 1.2f;
        float hs_internal = hs * (1.0f / this.zoom);
        int orient = getPaperRotate();

        // A line shape has only its two end points plus one move handle, placed beyond the second
        // end point on the line's direction and turned with the paper.
        if (this.mode == PaintConstants.ToolType.SHAPE && this.shape.strokeOnly) {
            this.handleIndices = new int[]{6};
            this.bitmapStack = new Bitmap[]{this.moveIcon};
            this.anchorPoints2 = new float[2][2];
            this.viewMatrix.mapPoints(this.anchorPoints2[0], this.boundsPoints[0]);
            this.viewMatrix.mapPoints(this.anchorPoints2[1], this.boundsPoints[1]);
            this.arrowPoints = new float[1][2];
            float angle = (float) Math.toDegrees(Math.atan2(this.boundsPoints[0][1] - this.boundsPoints[1][1], this.boundsPoints[0][0] - this.boundsPoints[1][0]));
            Matrix rotMatrix = new Matrix();
            rotMatrix.setRotate(orient + angle - 180.0f, this.anchorPoints2[1][0], this.anchorPoints2[1][1]);
            rotMatrix.mapPoints(this.arrowPoints[0], new float[]{this.anchorPoints2[1][0] + hs_internal, this.anchorPoints2[1][1]});
        } else {
            // Every other item's eight anchors go through the rotated transform and then
            // viewMatrix, so they follow item and view rotation.
            buildRotatedTransform(this.rotationMatrix);
            this.anchorPoints2 = new float[8][2];
            for (int i = 0; i < this.anchorPoints2.length; i++) {
                float[] src = new float[2];
                float[] dst = new float[2];
                // During distortion the anchors come from the four distorted corners.
                if (this.actionCode == 2 && this.polyPoints != null) {
                    if (i % 2 == 0) {
                        src[0] = this.polyPoints[i];
                        src[1] = this.polyPoints[i + 1];
                    } else {
                        // Odd handles sit midway between two neighbouring corners
                        int start = (i / 2) * 2;
                        // The last side wraps from corner 6 back to corner 0.
                        int end = (start == 6) ? 0 : start + 2;
                        src[0] = (this.polyPoints[start] + this.polyPoints[end]) / 2.0f;
                        src[1] = (this.polyPoints[start + 1] + this.polyPoints[end + 1]) / 2.0f;
                    }
                } else if (this.actionCode == 3 && this.anchorPoints != null) {
                    src[0] = this.anchorPoints[i][0];
                    src[1] = this.anchorPoints[i][1];
                } else {
                    src[0] = this.boundsPoints[i][0];
                    src[1] = this.boundsPoints[i][1];
                }
                // Each anchor is mapped from local space to canvas space to view space.
                this.rotationMatrix.mapPoints(dst, src);
                this.viewMatrix.mapPoints(this.anchorPoints2[i], dst);
            }

            if (this.actionCode == 1) {
                // With grid snapping the scale handle is left out, leaving rotate and move.
                if (canAdjust()) {
                    this.handleIndices = new int[]{4, 6};
                    this.bitmapStack = new Bitmap[]{this.crosshairBitmap, this.moveIcon};
                } else {
                    this.handleIndices = new int[]{4, 5, 6};
                    this.bitmapStack = new Bitmap[]{this.crosshairBitmap, this.cacheBitmap, this.moveIcon};
                }

                // The scale signs are read with the paper rotation of a selection taken out, then
                // rangeMatrix is turned back.
                float[] undo = new float[9];
                if (this.mode == m) {
                    this.rangeMatrix.postRotate(this.rotationDegrees);
                }
                this.rangeMatrix.getValues(undo);
                if (this.mode == m) {
                    this.rangeMatrix.postRotate(-this.rotationDegrees);
                }

                // Pick the handle corners by the sign of the x/y scale
                int[] order;
                // The handle positions follow the scale signs, so the handles stay at the same
                // side on screen when the item is flipped. Without flips and without mirroring
                // they use points 1, 6 and 5: rotate above the top middle, scale off the
                // bottom-left corner, move below the bottom middle.
                if (undo[0] >= 0.0f && undo[4] >= 0.0f) {
                    order = this.mirrored ? new int[]{1, 4, 5} : new int[]{1, 6, 5};
                } else if (undo[0] < 0.0f && undo[4] >= 0.0f) {
                    order = this.mirrored ? new int[]{1, 6, 5} : new int[]{1, 4, 5};
                } else if (undo[0] >= 0.0f && undo[4] < 0.0f) {
                    order = this.mirrored ? new int[]{5, 2, 1} : new int[]{5, 0, 1};
                } else {
                    order = this.mirrored ? new int[]{5, 0, 1} : new int[]{5, 2, 1};
                }

                // onDraw's scale drag uses this corner to decide the drag direction.
                this.scaleHandleCorner = order[1];
                this.arrowPoints = new float[this.handleIndices.length][2];
                Matrix rotMatrix = new Matrix();
                // Directions in degrees on screen: -90 is up, 90 down, 135 down-left, 45
                // down-right.
                int[] angles = this.mirrored ? new int[]{-90, 45, 90} : new int[]{-90, 135, 90};
                int index = 0;
                for (int i = 0; i < order.length; i++) {
                    // When the scale handle is left out, its entry in order is skipped so the
                    // other handles stay in step with handleIndices.
                    if (!canAdjust() || i != 1) {
                        // The direction also turns with the item and the paper; a selection
                        // discounts the paper rotation its rangeMatrix already carries.
                        float angle = angles[i] + (int) this.rangeRotate + orient - (this.mode == m ? this.rotationDegrees : 0);
                        rotMatrix.setRotate(angle, this.anchorPoints2[order[i]][0], this.anchorPoints2[order[i]][1]);
                        // A point one offset to the right of the anchor is turned about the anchor
                        // into the handle position.
                        rotMatrix.mapPoints(this.arrowPoints[index], new float[]{this.anchorPoints2[order[i]][0] + hs_internal, this.anchorPoints2[order[i]][1]});
                        index++;
                    }
                }
            }

            // The local centre (w / 2, h / 2) goes through the same transforms to give centerPoint
            // for the rotate drag.
            float[] topLeft = {0.0f, 0.0f};
            float[] bottomLeft = {this.boundsPoints[1][0], this.boundsPoints[3][1]};
            this.rotationMatrix.mapPoints(topLeft, bottomLeft);
            this.centerPoint = new float[]{0.0f, 0.0f};
            this.viewMatrix.mapPoints(this.centerPoint, topLeft);
        }
    }

    public final void updateShape(float[] point) {
        // Updates a shape drag at the touch point with the same start and step thresholds as
        // extendShape.
        float[] mapped = toSnappedViewPoint(point[0], point[1], true);
        float dx = Math.abs(mapped[0] - this.lastX);
        float dy = Math.abs(mapped[1] - this.lastY);
        int state = this.editState;
        boolean triggered = (state == 1 && (dx >= this.brushTolerance / this.zoom || dy >= this.brushTolerance / this.zoom)) ||
                (state == 2 && (dx >= this.touchSlop / this.zoom || dy >= this.touchSlop / this.zoom));

        if (triggered) {
            this.hitIndex = -1;
            // A line is redrawn from the start point to the finger in canvas pixels, and its end
            // points become boundsPoints.
            if (this.shape.strokeOnly) {
                this.shapePath.reset();
                float[] start = {this.lastX2, this.lastY2};
                float[] startPt = {0.0f, 0.0f};
                float[] endPt = {0.0f, 0.0f};
                this.inverseMatrix.mapPoints(startPt, start);
                this.inverseMatrix.mapPoints(endPt, mapped);
                this.shapePath.moveTo(startPt[0], startPt[1]);
                this.shapePath.lineTo(endPt[0], endPt[1]);
                this.boundsPoints = new float[][]{startPt, endPt};
                if (this.editState == 1) {
                    this.editState = 2;
                }
            } else {
                // On the first step the shape's template size gives the bounds, and the paper
                // angle becomes the shape's rotation, so it stands upright on screen.
                if (state == 1) {
                    this.boundsPoints = new float[][]{
                        {0.0f, 0.0f},
                        {this.shape.width * 0.5f, 0.0f},
                        {this.shape.width, 0.0f},
                        {this.shape.width, this.shape.height * 0.5f},
                        {this.shape.width, this.shape.height},
                        {this.shape.width * 0.5f, this.shape.height},
                        {0.0f, this.shape.height},
                        {0.0f, this.shape.height * 0.5f}
                    };
                    this.dragVector = null;
                    this.rangeMatrix = null;
                    updateAngleFromMatrix();
                    this.editState = 2;
                }

                // The start point is mapped into canvas pixels as the shape's origin.
                float[] startPt = {this.lastX2, this.lastY2};
                float[] currentPt = {0.0f, 0.0f};
                this.inverseMatrix.mapPoints(currentPt, startPt);
                this.inverseMatrix.mapPoints(new float[]{0.0f, 0.0f}, mapped);
                // The drag size over the template size sets the scale: for a 100 by 50 shape
                // dragged 200 right and 25 up, the scales are 2 and -0.5.
                float dxCur = mapped[0] - this.lastX2;
                float dyCur = mapped[1] - this.lastY2;
                float xr = dxCur / this.shape.width;
                float yr = dyCur / this.shape.height;
                // Shapes in fill mode keep their proportions: the larger scale is used on both
                // axes with each axis keeping its sign, giving 2 and -2 in that example.
                if (this.shape.isFillMode()) {
                    float maxVal = Math.max(Math.abs(xr), Math.abs(yr));
                    this.dragVector = new float[]{(xr >= 0.0f ? 1 : -1) * maxVal, maxVal * (yr >= 0.0f ? 1 : -1)};
                } else {
                    this.dragVector = new float[]{xr, yr};
                }
                // The shape is placed so its rotated origin sits on the start point.
                setupPaperTransform(currentPt[0], currentPt[1]);
            }
            this.lastX = mapped[0];
            this.lastY = mapped[1];
        }
    }

    // 按当前标尺样式重建标尺路径与各控制点图标的位置
    public final void buildShapeHandles() {
        // Everything here is in ruler space; onDraw moves the origin to borderOffset and turns it
        // by rulerAngle.
        if (rulerStyle == PaintConstants.LineShape.STRAIGHT) {
            // Two guide lines run handleSize either side of the axis, as long as the larger view
            // side in both directions, so they cross the whole view at any angle.
            float len = Math.max(paperWidth, paperHeight) * 1.0f;
            guidePath.reset();
            guidePath.moveTo(-len, -handleSize);
            guidePath.lineTo(len, -handleSize);
            guidePath.moveTo(-len, handleSize);
            guidePath.lineTo(len, handleSize);

            // The move, rotate and settings handles sit on the axis at 1.5 and 3.5 handle sizes
            // from the origin, on the other side when mirrored.
            handleBitmaps = new Bitmap[]{moveIcon, crosshairBitmap, dialBitmap};
            bitmapIndices = new int[]{2, 4, 7};
            handlePoints = new float[3][2];
            float offset = handleSize * 1.5f;
            handlePoints[0][0] = mirrored ? -offset : offset;
            handlePoints[0][1] = 0f;
            handlePoints[1][0] = mirrored ? offset : -offset;
            handlePoints[1][1] = 0f;
            handlePoints[2][0] = mirrored ? -handleSize * 3.5f : handleSize * 3.5f;
            handlePoints[2][1] = 0f;
        } else if (rulerStyle == PaintConstants.LineShape.ROUND) {
            // The guide is the ruler's ellipse, half-width baseRadius and half-height arcRadius,
            // or a circle when arcRadius is 0.
            float radius = arcRadius == 0 ? baseRadius : arcRadius;
            float baseRad = baseRadius;
            RectF ovalRect = new RectF(-baseRad, -radius, baseRad, radius);
            guidePath.reset();
            guidePath.addArc(ovalRect, 0f, 360f);
            pathMeasure.setPath(guidePath, false);
            float[] pos = new float[]{0f, 0f};
            float[] tan = new float[]{0f, 0f};
            // Handles sit at eighths of the way round the guide, each pushed outward diagonally by
            // three quarters of a handle size.
            float total = pathMeasure.getLength();

            // Move, rotate, radius, height and settings handles, in that order.
            handleBitmaps = new Bitmap[]{moveIcon, crosshairBitmap, cacheBitmap, collapseIcon, dialBitmap};
            bitmapIndices = new int[]{2, 4, 5, 6, 7};
            handlePoints = new float[5][2];

            // 镜像时控制点沿椭圆取的位置左右对调
            if (mirrored) {
                // Mirrored, the rotate and settings handles go to the other diagonal, and move and
                // radius change sides.
                pathMeasure.getPosTan(total * 0.375f, pos, tan);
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
                // Without mirroring: move at lower-right, rotate at upper-left, radius at
                // lower-left, settings at upper-right.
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
            // The height handle sits straight below the guide, one handle size outside it.
            handlePoints[3][1] = radius + handleSize;

        } else if (rulerStyle == PaintConstants.LineShape.RADIATION) {
            // Eight short ticks around the origin, one handle size out, mark the radiation ruler.
            float arrowOffset = handleSize;
            guidePath.reset();
            scratchMatrix.setRotate(45f);
            for (int i = 0; i < 8; i++) {
                // The ticks drawn so far are turned by 45 degrees before each new upward tick, so
                // they fan out around the origin.
                guidePath.transform(scratchMatrix);
                guidePath.moveTo(0f, -arrowOffset);
                // Odd ticks are a full handle size long, even ticks half as long, and tick 3 is
                // half as long as well.
                float multi = (i % 2 == 0) ? 0.5f : 1.0f;
                if (i == 3) multi = 0.5f;
                guidePath.lineTo(0f, -arrowOffset - handleSize * multi);
            }

            // The radiation ruler has only a move handle below the origin and a settings handle
            // beside it.
            handleBitmaps = new Bitmap[]{moveIcon, dialBitmap};
            bitmapIndices = new int[]{2, 7};
            handlePoints = new float[2][2];
            handlePoints[0][0] = 0f;
            handlePoints[0][1] = handleSize * 2.5f;
            handlePoints[1][0] = mirrored ? -handleSize * 1.5f : handleSize * 1.5f;
            handlePoints[1][1] = handleSize * 2.0f;
        }
    }

    public final boolean commitSelection2() {
        // Commits the item being edited and ends editing; it returns false and changes nothing
        // during a two-finger transform, while a handle is held, or when the layer cannot be
        // edited. A selection still uncut needs no editable layer, since nothing is drawn.
        if (drawMode != 3 && activeHandleType == 1 && ((mode == PaintConstants.ToolType.SELECT && selectionBitmap == null) || isLayerEditable(currentLayer, false))) {
            // The active layer's transparency-protection flag must be present in its map.
            HashMap<String, Object> activeLayer = layers.get(findLayerIndex(currentLayer));
            Object o = activeLayer.get("KEY_LAYER_PROTECT_TRANSPARENCY");
            Objects.requireNonNull(o);
            boolean protect = (boolean) o;

            // Shape and text items are recorded in the history only if new or changed; their
            // pixels reach the layer when the tool mode changes.
            if (mode == PaintConstants.ToolType.SHAPE || mode == PaintConstants.ToolType.TEXT) {
                if (hasEditChange || isDragging) {
                    recordAction(ItemAction.EDIT);
                    ((PaintArt) listener).onItemEdited();
                }
            } else {
                // 按选区矩阵把选区位图绘制到当前图层。
                if ((mode == PaintConstants.ToolType.SELECT || mode == PaintConstants.ToolType.IMAGE) && selectionBitmap != null) {
                    // A pending trimming rectangle is applied before drawing.
                    if (actionCode == 3 && anchorPoints != null) {
                        cropToSelection();
                    }

                    // The layer gets the item through the same transform as the onDraw preview:
                    // distortion first, then rangeMatrix with rotation about the centre.
                    buildRotatedTransform(scratchMatrix);
                    if (polyMatrix != null) {
                        scratchMatrix.preConcat(polyMatrix);
                    }

                    // Colour, opacity and blur settings are baked into the layer here.
                    Paint p = ProjectUtils.createColorPaint(opacity, adjustHue, adjustSaturation, adjustBrightness, redScale, greenScale, blueScale, invertColors);
                    if (protect) {
                        // The transparency-protect flag draws with the copy in protectPaint, so the
                        // shared Paint p is never changed.
                        protectPaint.set(p);
                        ProjectUtils.applySrcAtopMode(protectPaint);
                    }
                    // The layer canvas is restored afterwards, so the matrix and clip do not stay
                    // on it.
                    canvas.save();
                    canvas.setMatrix(scratchMatrix);
                    if (!selectionClipPath.isEmpty()) {
                        canvas.clipPath(selectionClipPath);
                    }
                    if (blurRadius > 0) {
                        canvas.drawBitmap(Toolkit.INSTANCE.blur(selectionBitmap, blurRadius), 0f, 0f, protect ? protectPaint : p);
                    } else {
                        canvas.drawBitmap(selectionBitmap, 0f, 0f, protect ? protectPaint : p);
                    }
                    canvas.restore();

                    ((PaintArt) listener).onLayerContentChanged(currentLayer);
                }
            }

            // Editing ends whether or not anything was drawn, and a selection bitmap not drawn is
            // dropped.
            editState = 1;
            rangePath.reset();
            selectionBitmap = null;
            invalidate();
            return true;
        }
        return false;
    }

    public final void checkLayerTouch(float[] touchPos) {
        // Handles the fill tool's tap on release: a tap on the canvas starts a fill request unless
        // one is already pending.
        mappedPoint = toSnappedViewPoint(touchPos[0], touchPos[1], true);

        if (!isUndoable) {
            Matrix inverse = new Matrix();
            viewMatrix.invert(inverse);

            mappedPoint = new float[]{0f, 0f};
            // The tap point, kept in pressX and pressY since the down, becomes mappedPoint in
            // canvas pixels for composeResultMessage.
            inverse.mapPoints(mappedPoint, new float[]{pressX, pressY});

            if (mappedPoint[0] >= 0 && mappedPoint[0] < canvasWidth && mappedPoint[1] >= 0 && mappedPoint[1] < canvasHeight) {
                Object o = layers.get(findLayerIndex(currentLayer)).get("KEY_LAYER_PROTECT_TRANSPARENCY");
                Objects.requireNonNull(o);
                // On a transparency-protected layer a tap on a fully transparent pixel does
                // nothing.
                if ((boolean) o) {
                    Bitmap layerBmp = getActiveLayerBitmap();
                    if (layerBmp.getPixel((int) mappedPoint[0], (int) mappedPoint[1]) == 0) {
                        return;
                    }
                }

                // isUndoable now blocks further taps until paintOverDraw finishes the fill.
                isUndoable = true;
                ((PaintArt) listener).updateMenuState(2, true);
            }
        }
    }

    /**
     * Switching layers moves the split between the layers below and above, so the caches are
     * rebuilt.
     */
    public final void selectLayer(int layerId) {
        setActiveLayer(layerId);
        cacheLayers(true);
        invalidate();
    }

    // 切换当前图层；图层不存在时退回到最上层的图层
    public final void setActiveLayer(int layerId) {
        // If no layer has this ID, the top layer in the list becomes active and the activity is
        // told.
        currentLayer = layerId;
        int layerIdx = findLayerIndex(currentLayer);
        HashMap<String, Object> activeLayer;
        if (layerIdx == -1) {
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

        // cachedBitmap and canvas point at the active layer's bitmap from here on.
        Object bo = activeLayer.get("KEY_LAYER_BITMAP");
        Objects.requireNonNull(bo);
        cachedBitmap = (Bitmap) bo;
        canvas = new Canvas(cachedBitmap);
        invalidate();
    }

    /**
     * Sets the shape tool's shape. When settings are loaded while a shape with a corner range is
     * being edited, the path is rebuilt from the new shape and the recorded transforms are
     * replayed over it.
     */
    public final void loadDocument(Shape shapeObj, boolean isLoadingParams) {
        shape = shapeObj;
        isDragging = true;
        if (isLoadingParams && editState == 3 && shapeObj.getCornerRange() != null) {
            shape.buildPath();
            shapePath = shape.path;
            Matrix m = new Matrix();
            for (float[] v : strokePoints) {
                m.setValues(v);
                shapePath.transform(m);
            }
        }
        invalidate();
    }

    public Bitmap getPreviewBitmap() {
        // The preview fits into half of the shorter view side and is never enlarged: a 2000 by
        // 1000 canvas in a 1000 by 800 view gives a scale of 0.2 and a 400 by 200 bitmap.
        float size = Math.min(paperWidth * 0.5f, paperHeight * 0.5f);
        float scaleX = size / canvasWidth;
        float scaleY = size / canvasHeight;
        float scale = Math.min(scaleX > 1f ? 1f : scaleX, scaleY > 1f ? 1f : scaleY);
        Bitmap bitmap = mergeLayers(scale, false, false);
        // With the background shown, the merge is laid over backgroundColor; otherwise its
        // transparent pixels stay transparent.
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

    /**
     * Renders the edited selection as it would be committed into a bitmap that just covers it. A
     * 100 by 50 selection turned 90 degrees gives a 50 by 100 result. Returns null when the
     * selection cannot be captured.
     */
    public Bitmap getRangeEditBitmap() {
        // 选区位图为临时加载时，用完后清除
        boolean loadedHere;
        // Without a bitmap the selection is copied (captureSelection(1)) without clearing the
        // layer, and the copy is dropped at the end.
        if (selectionBitmap == null) {
            if (!captureSelection(1)) {
                return null;
            }
            loadedHere = true;
        } else {
            loadedHere = false;
        }
        Matrix matrix = new Matrix();
        buildRotatedTransform(matrix);
        if (polyMatrix != null) {
            matrix.preConcat(polyMatrix);
        }
        // The four local corners are mapped through the full transform; their bounding box sets
        // the result's size and offset.
        float[][] corners = new float[4][2];
        matrix.mapPoints(corners[0], new float[]{0f, 0f});
        matrix.mapPoints(corners[1], new float[]{selectionBitmap.getWidth(), 0f});
        matrix.mapPoints(corners[2], new float[]{0f, selectionBitmap.getHeight()});
        matrix.mapPoints(corners[3], new float[]{selectionBitmap.getWidth(), selectionBitmap.getHeight()});
        float[] bounds = {Math.min(corners[0][0], Math.min(corners[1][0], Math.min(corners[2][0], corners[3][0]))),
                Math.min(corners[0][1], Math.min(corners[1][1], Math.min(corners[2][1], corners[3][1]))),
                Math.max(corners[0][0], Math.max(corners[1][0], Math.max(corners[2][0], corners[3][0]))),
                Math.max(corners[0][1], Math.max(corners[1][1], Math.max(corners[2][1], corners[3][1])))};
        // Shifting by the box's top-left makes the item start at the result's 0,0.
        matrix.postTranslate(-bounds[0], -bounds[1]);
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(bounds[2] - bounds[0]), (int) Math.ceil(bounds[3] - bounds[1]),
                Bitmap.Config.ARGB_8888);
        Canvas rangeCanvas = new Canvas(bitmap);
        Paint paint = ProjectUtils.createColorPaint(opacity, adjustHue, adjustSaturation, adjustBrightness, redScale, greenScale, blueScale, invertColors);
        rangeCanvas.setMatrix(matrix);
        if (!selectionClipPath.isEmpty()) {
            rangeCanvas.clipPath(selectionClipPath);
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

    /**
     * Merges every visible layer at full size, laid over backgroundColor when the background is
     * shown.
     */
    public Bitmap getSaveBitmap() {
        Bitmap bitmap = mergeLayers(1f, false, false);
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
        // index must be within PaintConstants.monoColors, or the array access throws.
        backgroundColor = PaintConstants.monoColors[index];
        invalidate();
    }

    /**
     * Rebuilds an edited shape from its new settings and replays its transforms; the change is
     * marked for the next commit.
     */
    public final void onShapeChanged() {
        isDragging = true;
        if (editState == 3) {
            updateShapePath();
        }
        invalidate();
    }

    public final void setToolMode(PaintConstants.ToolType newMode) {
        // Choosing the current mode again does nothing, so items are not drawn onto the layer
        // twice.
        if (mode == newMode) {
            return;
        }
        // Leaving SHAPE or TEXT puts their items on the active layer.
        if ((mode == PaintConstants.ToolType.SHAPE || mode == PaintConstants.ToolType.TEXT) && currentIndex >= 0) {
            drawItems(canvas, false);
            ((PaintArt) listener).onLayerContentChanged(currentLayer);
        }
        // Entering SHAPE or TEXT clears the items: the history position goes to -1 and the ID
        // counter to 0.
        if (newMode == PaintConstants.ToolType.SHAPE || newMode == PaintConstants.ToolType.TEXT) {
            itemList.clear();
            currentIndex = -1;
            lastItemId = 0;
        }
        mode = newMode;
        invalidate();
    }

    // 撤销纸张旋转，只保留平移
    public final void resetPaperRotation() {
        // Turns the view back about its centre (in unzoomed units, since zoom is applied after
        // viewMatrix) and keeps only the resulting translation, so the canvas stays centred where
        // it was.
        viewMatrix.postRotate(-getPaperRotate(), paperWidth * 0.5f / zoom, paperHeight * 0.5f / zoom);
        float[] values = new float[9];
        viewMatrix.getValues(values);
        viewMatrix.reset();
        viewMatrix.postTranslate(values[2], values[5]);
        onViewMatrixChanged();
        invalidate();
    }

    /**
     * Sets the item's scale to sx, sy and keeps the point startPt, given in local space, where it
     * was on the canvas. base must hold the rotated transform before the change; it is overwritten
     * with the new one.
     */
    public final void updateScaleMatrix(float sx, float sy, Matrix base, float[] startPt) {
        float[] start = new float[]{0f, 0f};
        float[] end = new float[]{0f, 0f};
        // start is where the pivot is now.
        base.mapPoints(start, startPt);

        if (mode == PaintConstants.ToolType.SELECT && canvasRotationFlag) {
            rangeMatrix.postRotate(rotationDegrees);
        }
        // setScale replaces the whole matrix, translation included; for a selection on a rotatable
        // view the next postRotate puts the opposite paper rotation back.
        rangeMatrix.setScale(sx, sy);
        if (mode == PaintConstants.ToolType.SELECT && canvasRotationFlag) {
            rangeMatrix.postRotate(-rotationDegrees);
        }

        // After the change the pivot lands at end; moving rangeMatrix by start - end puts it back.
        buildRotatedTransform(base);
        base.mapPoints(end, startPt);
        rangeMatrix.postTranslate(start[0] - end[0], start[1] - end[1]);

        // dragVector records the new scales.
        dragVector[0] = sx;
        dragVector[1] = sy;
    }

    /**
     * Turns the item to the paper angle last stored by updateAngleFromMatrix and shows it in the
     * rotate label.
     */
    public final void applyRotation() {
        rangeRotate = matrixAngle;
        setRotateInfo(rangeRotate);
        invalidate();
    }

     /**
      * Applies the ruler settings from the panel; changing the style or turning the ruler on or
      * off also swaps the saved angles and rebuilds the handles.
      */
     public final void setRulerStyle(boolean rulerOn, PaintConstants.LineShape rulerType, int rulerColorIndex, boolean hideRulerDrawing, boolean drawRulerPosition, int radiationAngleUnit) {
         this.rulerColorIndex = rulerColorIndex;
         activeHandle = 1;
         this.hideRulerDrawing = hideRulerDrawing;
         this.drawRulerPosition = drawRulerPosition;
         // snapAngleStep drives the angle snap of the radiation ruler in applyDragSnap.
         snapAngleStep = radiationAngleUnit;

         // Each ruler style keeps its own angle: rulerStep for STRAIGHT and rulerCount for ROUND.
         // The outgoing angle is saved only while the ruler was on. RADIATION always restarts at 0.
         if (this.rulerOn != rulerOn || rulerStyle != rulerType) {
             // 保存旧样式的旋转角度，再取出新样式的
             if (this.rulerOn) {
                 if (rulerStyle == PaintConstants.LineShape.ROUND) rulerCount = rulerAngle;
                 else if (rulerStyle == PaintConstants.LineShape.STRAIGHT) rulerStep = rulerAngle;
             }

             if (rulerType == PaintConstants.LineShape.STRAIGHT) {
                 // borderOffset points at the shared array rather than a copy, so writes through
                 // it change straightRulerPos, roundRulerPos or radiationRulerPos directly.
                 borderOffset = straightRulerPos;
                 rulerAngle = rulerStep;
             } else if (rulerType == PaintConstants.LineShape.ROUND) {
                 borderOffset = roundRulerPos;
                 rulerAngle = rulerCount;
             } else {
                 borderOffset = radiationRulerPos;
                 rulerAngle = 0;
             }

             this.rulerOn = rulerOn;
             rulerStyle = rulerType;
             // Handles are rebuilt only when the style or the ruler flag changes. The other
             // settings above take effect without a rebuild.
             buildShapeHandles();
         }
         invalidate();
     }

    /**
     * Resets the ruler's angle to 0 and shows it.
     */
    public final void resetRotateInfo() {
        rulerAngle = 0;
        setRotateInfo(rulerAngle);
        invalidate();
    }

    /**
     * Flattens the visible layers below and above the active one into brushBitmap and
     * cachedOverlayBitmap, so onDraw draws at most three bitmaps. It rebuilds only when forced,
     * when the active layer changed, or when the order, count or visibility of layers changed;
     * pixel changes in cached layers need forceRefresh.
     */
    public final void cacheLayers(boolean forceRefresh) {
        // A different layer count or no snapshot yet always rebuilds.
        boolean needsUpdate = forceRefresh || activePointer != currentLayer || layerList == null || layerList.size() != layers.size();

        if (!needsUpdate) {
            for (int i = 0; i < layerList.size(); i++) {
                if (layerList.get(i).get(KEY_LAYER_ID) != layers.get(i).get(KEY_LAYER_ID)
                        || layerList.get(i).get(KEY_LAYER_VISIBILITY)
                        != layers.get(i).get(KEY_LAYER_VISIBILITY)) {
                    needsUpdate = true;
                    break;
                }
            }
        }

        if (!needsUpdate) return;

        // Both caches are invalid until rebuilt below.
        hasBackgroundCache = false;
        hasAboveCache = false;
        layerList = new ArrayList<>();
        for (int i = 0; i < layers.size(); i++) {
            HashMap<String, Object> src = layers.get(i);
            HashMap<String, Object> info = new HashMap<>();
            info.put(KEY_LAYER_ID, src.get(KEY_LAYER_ID));
            info.put(KEY_LAYER_VISIBILITY, src.get(KEY_LAYER_VISIBILITY));
            layerList.add(info);
        }

        // The active layer's position splits the stack into the layers below and above it.
        int activeIdx = findLayerIndex(currentLayer);

        // Layers below the current one are flattened once at least three of them are visible
        int visCount = 0;
        // With layers A to E and D active, the three visible layers A, B and C are flattened,
        // while E alone above is drawn directly by onDraw.
        for (int i = 0; i < activeIdx; i++) {
            Object visObj = layers.get(i).get(KEY_LAYER_VISIBILITY);
            Objects.requireNonNull(visObj);
            if ((Boolean) visObj) visCount++;
        }

        // A cache is built only when it replaces at least three draws.
        if (visCount >= 3) {
            // A bitmap of the wrong size is replaced only on forced rebuilds or the first one.
            if (forceRefresh || activePointer == -1) {
                if (brushBitmap != null && (brushBitmap.getWidth() != canvasWidth
                        || brushBitmap.getHeight() != canvasHeight)) {
                    brushBitmap = null;
                }
            }
            if (brushBitmap == null) {
                brushBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                        Bitmap.Config.ARGB_8888);
            }
            // The cache is cleared before redrawing, so hidden or removed layers leave no trace.
            brushBitmap.eraseColor(Color.TRANSPARENT);

            Canvas bc = new Canvas(brushBitmap);
            Paint bp = new Paint();
            for (int i = 0; i < layers.size(); i++) {
                HashMap<String, Object> layer = layers.get(i);
                Bitmap lb = (Bitmap) Objects.requireNonNull(layer.get(KEY_LAYER_BITMAP));
                int id = (Integer) layer.get(KEY_LAYER_ID);
                boolean vis = (Boolean) layer.get(KEY_LAYER_VISIBILITY);
                int op = (Integer) layer.get(KEY_LAYER_OPACITY);
                int sat = (Integer) layer.get(KEY_LAYER_SATURATION);
                String bm = (String) layer.get(KEY_LAYER_BLEND_MODE);
                ProjectUtils.applyLayerPaint(bp, op, sat);
                ProjectUtils.applyBlendMode(bp, bm);
                // The walk stops at the active layer; hidden layers below are skipped.
                if (currentLayer == id) {
                    break;
                }
                if (!vis) continue;
                bc.drawBitmap(lb, 0, 0, bp);
            }
            hasBackgroundCache = true;
        }

        // The first entry of the blend mode list is the default blend mode.
        String defaultBlend = getContext().getResources().getStringArray(R.array.layer_blend_mode_array)[0];

        // Layers above the current one are flattened only if none uses a non-default blend mode
        visCount = 0;
        for (int i = activeIdx + 1; i < layers.size(); i++) {
            HashMap<String, Object> layer = layers.get(i);
            String bm = (String) layer.get(KEY_LAYER_BLEND_MODE);
            // The above cache is drawn without blend modes, so it is built only when every layer
            // above uses the default; an empty, null or "null" value counts as default.
            if (bm != null && !bm.isEmpty() && !bm.equals("null") && !bm.equals(defaultBlend)) {
                visCount = 0;
                break;
            }
            Object visObj = layer.get(KEY_LAYER_VISIBILITY);
            Objects.requireNonNull(visObj);
            if ((Boolean) visObj) visCount++;
        }

        if (visCount >= 3) {
            if (forceRefresh || activePointer == -1) {
                if (cachedOverlayBitmap != null && (cachedOverlayBitmap.getWidth() != canvasWidth
                        || cachedOverlayBitmap.getHeight() != canvasHeight)) {
                    cachedOverlayBitmap = null;
                }
            }
            if (cachedOverlayBitmap == null) {
                cachedOverlayBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                        Bitmap.Config.ARGB_8888);
            }
            cachedOverlayBitmap.eraseColor(Color.TRANSPARENT);

            Canvas bc = new Canvas(cachedOverlayBitmap);
            Paint bp = new Paint();
            // Each visible layer above is drawn with its opacity and saturation.
            for (int i = activeIdx + 1; i < layers.size(); i++) {
                HashMap<String, Object> layer = layers.get(i);
                Bitmap overlayBitmap = (Bitmap) Objects.requireNonNull(layer.get(KEY_LAYER_BITMAP));
                boolean vis = (Boolean) layer.get(KEY_LAYER_VISIBILITY);
                int op = (Integer) layer.get(KEY_LAYER_OPACITY);
                int sat = (Integer) layer.get(KEY_LAYER_SATURATION);
                ProjectUtils.applyLayerPaint(bp, op, sat);
                if (vis)
                    bc.drawBitmap(overlayBitmap, 0, 0, bp);
            }
            hasAboveCache = true;
        }

        // Remembers which layer the caches were built for.
        activePointer = currentLayer;
    }

    /**
     * Moves the edited item for one drag step at coords, in screen pixels. Line shapes move one or
     * both end points; other items move, rotate, scale, distort or trim depending on
     * activeHandleType and actionCode. Deltas are computed in canvas space and, for scaling,
     * distortion and trimming, in the item's local space.
     */
    public final void onDrag(float[] coords) {
        final PaintConstants.ToolType toolShape = PaintConstants.ToolType.SHAPE;

        // Dividing by zoom gives view units, the same as lastX and lastY.
        float projX = coords[0] / zoom;
        float projY = coords[1] / zoom;

        float[] curr = toCanvasPoint(projX, projY);
        float[] last = toCanvasPoint(lastX, lastY);

        // The first step after a two-finger transform only sets the reference point.
        if (isCropping) {
            lastX = projX;
            lastY = projY;
            isCropping = false;
            return;
        }

        float dxAbs = Math.abs(projX - lastX);
        float dyAbs = Math.abs(projY - lastY);

        // Until the first move passes brushTolerance, nothing moves; after that the drag is locked
        // on and smaller steps count.
        if (!isLocked) {
            float threshold = brushTolerance / zoom;
            if (dxAbs < threshold && dyAbs < threshold) {
                return;
            }
        }
        isLocked = true;

        // Steps under touchSlop on screen are ignored.
        float deadZone = touchSlop / zoom;
        if (dxAbs < deadZone && dyAbs < deadZone) {
            return;
        }
        // With grid snapping, a step that stays in the same grid cell is ignored, except for
        // rotation.
        if (activeHandleType != 4 && canAdjust() && curr[0] == last[0] && curr[1] == last[1]) {
            return;
        }

        boolean isRangeTransform = mode == toolShape && shape.strokeOnly;

        if (isRangeTransform) {
            float shiftX = curr[0] - last[0];
            float shiftY = curr[1] - last[1];

            // The line's body or move handle shifts both end points; a vertex handle shifts one.
            if (activeHandleType == 2 || activeHandleType == 6) {
                boundsPoints[0][0] += shiftX;
                boundsPoints[0][1] += shiftY;
                boundsPoints[1][0] += shiftX;
                boundsPoints[1][1] += shiftY;
            }

            if (activeHandleType == 3) {
                boundsPoints[activeHandleIndex][0] += shiftX;
                boundsPoints[activeHandleIndex][1] += shiftY;
            }

            if (activeHandleType == 2 || activeHandleType == 6 || activeHandleType == 3) {
                shapePath.reset();
                shapePath.moveTo(boundsPoints[0][0], boundsPoints[0][1]);
                shapePath.lineTo(boundsPoints[1][0], boundsPoints[1][1]);
            }
            lastX = projX;
            lastY = projY;
            if (mode == toolShape || mode == PaintConstants.ToolType.TEXT) {
                isDragging = true;
            }
            return;
        }

        // Shape bounds give the local size of shapes for the scaling ratios below.
        RectF selRect = new RectF();
        if (mode == toolShape) {
            shapePath.computeBounds(selRect, false);
        }

        // Undoing the rotated transform turns canvas deltas into local deltas.
        buildRotatedTransform(rotationMatrix);
        Matrix unwrapMatrix = new Matrix();
        rotationMatrix.invert(unwrapMatrix);

        boolean isTransformOp = (activeHandleType == 2) || (activeHandleType == 6);

        // Moving the body or move handle shifts rangeMatrix in canvas pixels.
        if (isTransformOp) {
            rangeMatrix.postTranslate(curr[0] - last[0], curr[1] - last[1]);
        } else if (activeHandleType == 7) {
            // Trimming-rectangle moves are done in local space.
            unwrapMatrix.mapPoints(curr, curr.clone());
            unwrapMatrix.mapPoints(last, last.clone());
            float moveX = curr[0] - last[0], moveY = curr[1] - last[1];

            // A step past the item's left or top edge is dropped on that axis, and one past the
            // right or bottom edge is cut to fit, so the rectangle stays inside the item.
            if (moveX < 0 && (anchorPoints[0][0] + moveX) < 0) {
                moveX = 0;
            }
            if (moveY < 0 && (anchorPoints[0][1] + moveY) < 0) {
                moveY = 0;
            }
            if (moveX > 0 && (anchorPoints[4][0] + moveX) > boundsPoints[4][0]) {
                moveX = boundsPoints[4][0] - anchorPoints[4][0];
            }
            if (moveY > 0 && (anchorPoints[4][1] + moveY) > boundsPoints[4][1]) {
                moveY = boundsPoints[4][1] - anchorPoints[4][1];
            }
            for (int i = 0; i < anchorPoints.length; i++) {
                anchorPoints[i][0] += moveX;
                anchorPoints[i][1] += moveY;
            }
        } else if (activeHandleType == 4) {
            // The rotation follows the change of the finger's angle around the item centre, both
            // measured in view units.
            float angle1 = (float) Math.toDegrees(
                    Math.atan2(lastY - centerPoint[1], lastX - centerPoint[0]));
            float angle2 = (float) Math.toDegrees(
                    Math.atan2(projY - centerPoint[1], projX - centerPoint[0]));
            rangeRotate = rangeRotate + (angle2 - angle1);

            // The result is wrapped into 0 to 360: 350 plus 20 becomes 10.
            if (rangeRotate >= 360) {
                rangeRotate = rangeRotate - 360;
            } else if (rangeRotate < 0) {
                rangeRotate = rangeRotate + 360;
            }

            setRotateInfo(rangeRotate);
        } else if (activeHandleType == 5) {
            // The scale handle works in local space.
            unwrapMatrix.mapPoints(curr, curr.clone());
            unwrapMatrix.mapPoints(last, last.clone());
            float csx = curr[0] - last[0], csy = curr[1] - last[1];
            // The drag direction is flipped for the corner the handle sits beside, so dragging
            // away from the item always enlarges it.
            switch (scaleHandleCorner) {
                case 0:
                    csx = -csx;
                    csy = -csy;
                    break;
                case 2:
                    csy = -csy;
                    break;
                case 6:
                    csx = -csx;
                    break;
            }

            // A zero scale is read as 1, so the ratios below never divide by zero.
            float h0 = dragVector[0] != 0 ? dragVector[0] : 1;
            float h1 = dragVector[1] != 0 ? dragVector[1] : 1;

            // Each axis gets its own new scale from the local drag over the local size.
            float totalDx = dragVector[0] + (csx * h0) / ((mode == toolShape) ? selRect.right : selectionBitmap.getWidth());
            float totalDy = dragVector[1] + (csy * h1) / ((mode == toolShape) ? selRect.height() : selectionBitmap.getHeight());

            float ux = totalDx / (dragVector[0] != 0 ? dragVector[0] : 1);
            float uy = totalDy / (dragVector[1] != 0 ? dragVector[1] : 1);
            // The two relative changes are averaged into one factor, so the scale handle keeps the
            // proportions: with scales 1, size 100 by 100 and a drag of (10, 20), the axes give
            // 1.1 and 1.2 and both become 1.15.
            float uniform = (ux + uy) / 2;

            float scaleX = uniform * (dragVector[0] != 0 ? dragVector[0] : 1);
            float scaleY = uniform * (dragVector[1] != 0 ? dragVector[1] : 1);

            // The item is scaled about its centre.
            updateScaleMatrix(scaleX, scaleY, rotationMatrix,
                    new float[]{boundsPoints[1][0], boundsPoints[3][1]});

        } else if (activeHandleType == 3) {
            unwrapMatrix.mapPoints(curr, curr.clone());
            unwrapMatrix.mapPoints(last, last.clone());
            float dx = curr[0] - last[0], dy = curr[1] - last[1];

            if (actionCode == 1) {
                // Flipping the drag for handles on the left or top, and zeroing the unused axis
                // for edge handles, makes every handle enlarge when pulled outward.
                switch (activeHandleIndex) {
                    case 0:
                        dx = -dx;
                        dy = -dy;
                        break;
                    case 1:
                        dy = -dy;
                        dx = 0;
                        break;
                    case 2:
                        dy = -dy;
                        break;
                    case 3:
                        dy = 0;
                        break;
                    case 5:
                        dx = 0;
                        break;
                    case 6:
                        dx = -dx;
                        break;
                    case 7:
                        dx = -dx;
                        dy = 0;
                        break;
                }

                float h0 = dragVector[0] != 0 ? dragVector[0] : 1;
                float h1 = dragVector[1] != 0 ? dragVector[1] : 1;

                float sx = dragVector[0] + (dx * h0) / ((mode == toolShape) ? selRect.right : selectionBitmap.getWidth());
                float sy = dragVector[1] + (dy * h1) / ((mode == toolShape) ? selRect.bottom : selectionBitmap.getHeight());

                // Corner handles, and every handle of a fill-mode shape, keep the proportions
                // unless grid snapping is on.
                if (!canAdjust() && (activeHandleIndex % 2 == 0 || (mode == toolShape && shape.isFillMode()))) {
                    float uniScale = (((sx / (dragVector[0] != 0 ? dragVector[0] : 1)) + (sy / (dragVector[1] != 0 ? dragVector[1] : 1))) / 2);
                    sx = uniScale * (dragVector[0] != 0 ? dragVector[0] : 1);
                    sy = uniScale * (dragVector[1] != 0 ? dragVector[1] : 1);
                }

                // The opposite handle of the eight around the bounds is the scaling pivot
                int targetIdx = activeHandleIndex + 4;
                // Handle 2 (top-right) scales about handle 6 (bottom-left).
                if (targetIdx >= 8) {
                    targetIdx -= 8;
                }
                updateScaleMatrix(sx, sy, rotationMatrix, boundsPoints[targetIdx]);
            } else if (actionCode == 2) {
                // Distortion moves the four corners: a corner handle moves its corner, an edge
                // handle moves the two corners at its ends.
                float[] base = new float[]{
                        boundsPoints[0][0], boundsPoints[0][1], boundsPoints[2][0], boundsPoints[2][1],
                        boundsPoints[4][0], boundsPoints[4][1], boundsPoints[6][0], boundsPoints[6][1]
                };
                // The first distortion starts from the undistorted bounds rectangle.
                if (polyPoints == null) polyPoints = base.clone();
                float[] res = polyPoints.clone();

                if (activeHandleIndex == 0 || activeHandleIndex == 1 || activeHandleIndex == 7) {
                    res[0] += dx;
                    res[1] += dy;
                }
                if (activeHandleIndex == 1 || activeHandleIndex == 2 || activeHandleIndex == 3) {
                    res[2] += dx;
                    res[3] += dy;
                }
                if (activeHandleIndex == 3 || activeHandleIndex == 4 || activeHandleIndex == 5) {
                    res[4] += dx;
                    res[5] += dy;
                }
                if (activeHandleIndex == 5 || activeHandleIndex == 6 || activeHandleIndex == 7) {
                    res[6] += dx;
                    res[7] += dy;
                }

                polyPoints = res;
                polyMatrix = new Matrix();
                // polyMatrix maps the bounds rectangle onto the moved corners.
                polyMatrix.setPolyToPoly(base, 0, polyPoints, 0, 4);
            } else if (actionCode == 3) {
                // Anchor modification logic for bounds rect
                if (anchorPoints == null) {
                    // The first trimming drag starts from the full bounds.
                    anchorPoints = copyFloatMatrix(boundsPoints);
                }

                // Each edge moves with the handles on it, staying inside the item and at least one
                // density away from the opposite edge.
                if (activeHandleIndex == 0 || activeHandleIndex == 1 || activeHandleIndex == 2) {
                    anchorPoints[0][1] += dy;
                    if (anchorPoints[0][1] < boundsPoints[0][1]) {
                        anchorPoints[0][1] = boundsPoints[0][1];
                    } else if (anchorPoints[0][1] > anchorPoints[4][1] - density) {
                        anchorPoints[0][1] = anchorPoints[4][1] - density;
                    }
                }
                if (activeHandleIndex == 0 || activeHandleIndex == 6 || activeHandleIndex == 7) {
                    anchorPoints[0][0] += dx;
                    if (anchorPoints[0][0] < boundsPoints[0][0]) {
                        anchorPoints[0][0] = boundsPoints[0][0];
                    } else if (anchorPoints[0][0] > anchorPoints[4][0] - density) {
                        anchorPoints[0][0] = anchorPoints[4][0] - density;
                    }
                }
                if (activeHandleIndex == 2 || activeHandleIndex == 3 || activeHandleIndex == 4) {
                    anchorPoints[4][0] += dx;
                    if (anchorPoints[4][0] > boundsPoints[4][0]) {
                        anchorPoints[4][0] = boundsPoints[4][0];
                    } else if (anchorPoints[4][0] < anchorPoints[0][0] + density) {
                        anchorPoints[4][0] = anchorPoints[0][0] + density;
                    }
                }
                if (activeHandleIndex == 4 || activeHandleIndex == 5 || activeHandleIndex == 6) {
                    anchorPoints[4][1] += dy;
                    if (anchorPoints[4][1] > boundsPoints[4][1]) {
                        anchorPoints[4][1] = boundsPoints[4][1];
                    } else if (anchorPoints[4][1] < anchorPoints[0][1] + density) {
                        anchorPoints[4][1] = anchorPoints[0][1] + density;
                    }
                }

                // The middle and corner points are rebuilt from the top-left and bottom-right
                // corners.
                anchorPoints[1][0] = (anchorPoints[0][0] + anchorPoints[4][0]) * 0.5f;
                anchorPoints[1][1] = anchorPoints[0][1];
                anchorPoints[2][0] = anchorPoints[4][0];
                anchorPoints[2][1] = anchorPoints[0][1];
                anchorPoints[3][0] = anchorPoints[4][0];
                anchorPoints[3][1] = (anchorPoints[0][1] + anchorPoints[4][1]) * 0.5f;
                anchorPoints[5][0] = (anchorPoints[0][0] + anchorPoints[4][0]) * 0.5f;
                anchorPoints[5][1] = anchorPoints[4][1];
                anchorPoints[6][0] = anchorPoints[0][0];
                anchorPoints[6][1] = anchorPoints[4][1];
                anchorPoints[7][0] = anchorPoints[0][0];
                anchorPoints[7][1] = (anchorPoints[0][1] + anchorPoints[4][1]) * 0.5f;
            }
        }
        // lastX and lastY follow the finger; shape and text items are marked changed.
        lastX = projX;
        lastY = projY;
        if (mode == toolShape || mode == PaintConstants.ToolType.TEXT) {
            isDragging = true;
        }
    }

    /**
     * Reports whether the layer with this ID can be edited and shows the matching alert when it
     * cannot. Visibility is checked only when checkVis is set; a locked layer always fails.
     */
    public final boolean isLayerEditable(int reqId, boolean checkVis) {
        HashMap<String, Object> tgtLayer = layers.get(findLayerIndex(reqId));
        if (checkVis && !(Boolean) Objects.requireNonNull(tgtLayer.get(KEY_LAYER_VISIBILITY))) {
            showHiddenLayerAlert();
            return false;
        }
        if ((Boolean) Objects.requireNonNull(tgtLayer.get(KEY_LAYER_LOCK))) {
            showLockedLayerAlert();
            return false;
        }
        return true;
    }

    /**選択範囲を画像に切り出し、コードに応じて元の範囲を消去する**/
    public final boolean captureSelection(int code) {
        // Cutting or clearing needs an editable layer; copying alone does not.
        if (code == 2 || code == 3) {
            //編集できないレイヤーであれば処理しない
            if (!isLayerEditable(currentLayer, false))
                return false;
        }

        try {
            // selectionBounds is left, top, right, bottom. A zero or negative width or height makes
            // createBitmap throw, which the catch turns into false.
            if (code == 1 || code == 2) {
                //選択範囲をビットマップに切り出す
                selectionBitmap = Bitmap.createBitmap(
                        selectionBounds[2] - selectionBounds[0], selectionBounds[3] - selectionBounds[1],
                        Bitmap.Config.ARGB_8888);

                // The bitmap covers selectionBounds in the units of the mode: canvas pixels for
                // modes 5 and 6, view units otherwise.
                Canvas c2 = new Canvas(selectionBitmap);
                Matrix matrix1 = new Matrix();
                matrix1.postTranslate(-selectionBounds[0], -selectionBounds[1]);

                // The clip outline is rebuilt on every capture.
                selectionClipPath.reset();
                // A colour selection copies the region colours held in clipBitmap; mode 5 copies
                // the layer rectangle directly.
                if (selectionMode == 6) {
                    c2.drawBitmap(clipBitmap, -selectionBounds[0], -selectionBounds[1], bitmapPaint);
                } else if (selectionMode == 5) {
                    c2.drawBitmap(cachedBitmap, -selectionBounds[0], -selectionBounds[1], bitmapPaint);
                } else {
                    // Freehand, circle and oval selections keep their shape as a clip used
                    // whenever the bitmap is drawn, instead of masking the bitmap itself.
                    if (selectionMode == 3
                        || selectionMode == 4
                        || selectionMode == 2) {
                        selectionClipPath.addPath(selectionPath);
                        selectionClipPath.transform(matrix1);
                    }
                    // Drawn selections copy the layer through the view as it was at selection
                    // time, shifted to the bounds' top-left.
                    Matrix m2 = new Matrix(canvasMatrix);
                    m2.postTranslate(-selectionBounds[0], -selectionBounds[1]);
                    c2.drawBitmap(cachedBitmap, m2, bitmapPaint);
                }
                // The bounds points are rebuilt for the captured bitmap's size.
                float w = selectionBitmap.getWidth(), h = selectionBitmap.getHeight();

                boundsPoints = new float[][]{
                        {0, 0}, {w * .5f, 0}, {w, 0}, {w, h * .5f}, {w, h},
                        {w * .5f, h}, {0, h}, {0, h * .5f}};
            }

            if (code == 2 || code == 3) {
                Paint p = new Paint();
                // The clearing paint is not anti-aliased, so edge pixels are cleared fully.
                p.setAntiAlias(false);
                p.setDither(false);
                p.setStyle(Paint.Style.FILL);
                // CLEAR erases the layer wherever the shape or mask is drawn.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                // A colour selection is cleared through its ALPHA_8 mask, mode 5 through its path
                // in canvas pixels.
                if (selectionMode == 6) {
                    canvas.drawBitmap(fillRegionMask, 0, 0, p);
                } else if (selectionMode == 5) {
                    canvas.drawPath(selectionPath, p);
                } else {
                    // Other paths are mapped back from view units to layer pixels through the view
                    // captured with the selection.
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
        // hitIndex stays -1 when nothing is hit or the history is empty.
        hitIndex = -1;
        if (currentIndex < 0) return;

        // The touch is divided by zoom and mapped into canvas pixels.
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

        // Walking back from currentIndex, the first entry seen for each ID is its newest.
        for (int i = currentIndex; i >= 0; i--) {
            //リストから降順にタッチ座標が含まれる変形データを抽出
            HashMap<ItemKey, Object> items = itemList.get(i);
            int key = (Integer) Objects.requireNonNull(items.get(ItemKey.ID));
            // While editState is 3, the item whose ID equals editedItemId is excluded from picking.
            if (editState == 3 && editedItemId == key) continue;

            // An ID already handled is older history and is skipped.
            if (keys.contains(key)) continue;
            // A DELETE entry hides the item: its ID is noted but it cannot be hit.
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
                // Items without a bitmap cannot be hit.
                if (bitmap == null) continue;
            }

            // A line is hit when the touch is within half a handle size (divided by zoom) of one
            // of its points, sampled every half handle size along it.
            if (mode == PaintConstants.ToolType.SHAPE && shape1.strokeOnly) {
                //パス上の点との距離で判定する
                //キャンバス座標の選択点位置から計測
                pathMeasure.setPath(shapePath, false);
                float[] pos = new float[]{0, 0};
                float[] tan = new float[]{0, 0};
                float offset = 0.5f * handleSize / zoom;
                hit = false;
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
                // Other items are hit-tested in their local space by undoing their full transform.
                float[][] outline = (float[][]) Objects.requireNonNull(items.get(ItemKey.RANGE_POINTS));
                float[] poly = (float[]) items.get(ItemKey.POLY_POINTS);
                Matrix scale = (Matrix) Objects.requireNonNull(items.get(ItemKey.RANGE_MATRIX));
                float rotate = (float) Objects.requireNonNull(items.get(ItemKey.RANGE_ROTATE));
                Matrix matrixData = (Matrix) items.get(ItemKey.POLY_MATRIX);

                m.reset();

                if (mode == PaintConstants.ToolType.SHAPE && shapePath != null) {
                    if (matrixData != null) {
                        m.setConcat(rotateAroundPathCenter(shapePath, scale, rotate), matrixData);
                    } else {
                        m = rotateAroundPathCenter(shapePath, scale, rotate);
                    }
                } else if (bitmap != null) {
                    if (matrixData != null) {
                        m.setConcat(rotateAroundCenter(bitmap, scale, rotate), matrixData);
                    } else {
                        m = rotateAroundCenter(bitmap, scale, rotate);
                    }
                }
                m.invert(inv2);
                inv2.mapPoints(point, inv);
                // Undistorted items are hit inside their bounds; distorted ones inside the
                // bounding box of the four corners.
                if (poly == null) {
                    hit = point[0] > outline[0][0] && point[0] < outline[4][0] &&
                            point[1] > outline[0][1] && point[1] < outline[4][1];

                } else {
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
            // Among hits the highest sort key wins, which is the item drawn on top: with keys 3
            // and 5 both hit, the item with key 5 is picked.
            if (hit) {
                int key3 = (Integer) Objects.requireNonNull(items.get(ItemKey.SORT_KEY));

                if (hitIndex == -1 || key3 > maxKey) {
                    hitIndex = i;
                    maxKey = key3;
                }
            }

            keys.add(key);
        }
    }

    /**タッチ位置からハンドルの種類を判定する**/
    public final void beginEditTouch(float[] coordinate) {
        // Finds the edit handle under the touch at the start of a drag. Action handles are tested
        // first, then the vertex handles, then the item's body; the first match decides
        // activeHandleType.
        activeHandleType = 1;

        // Without enough action handle positions the touch hits nothing.
        if (arrowPoints == null || arrowPoints.length < handleIndices.length) return;
        // Handle positions are in view units with zoom divided out, so the touch is divided by
        // zoom too.
        float x = coordinate[0] / zoom;
        float y = coordinate[1] / zoom;
        final Matrix inverse = new Matrix();

        viewMatrix.invert(inverse);
        // Action handles are hit within half a handle size; vertex handles within 0.35 of one, or
        // half a handle size for line shapes.
        float halfHandle = handleSize * 0.5f / zoom;
        float offset = handleSize * .35f / zoom;
        if (mode == PaintConstants.ToolType.SHAPE && shape.strokeOnly) offset = halfHandle;

        if (actionCode == 1) {
            //移動・回転・拡大縮小のハンドルに接触
            for (int i = 0; i < handleIndices.length; i++) {
                // The first action handle whose square contains the touch wins.
                if (x >= arrowPoints[i][0] - halfHandle && x <= arrowPoints[i][0] + halfHandle &&
                        y >= arrowPoints[i][1] - halfHandle && y <= arrowPoints[i][1] + halfHandle) {
                    activeHandleType = handleIndices[i];
                    break;
                }
            }
        }

        if (activeHandleType == 1) {
            float minVertex = 0;
            // Fill-mode shapes offer only every second vertex, the corners, matching the handles
            // onDraw draws.
            for (int i = 0; i < anchorPoints2.length;
                 i += (mode == PaintConstants.ToolType.SHAPE && shape.isFillMode()) ? 2 : 1) {

                float[] vertex = anchorPoints2[i];
                if (x >= vertex[0] - offset && x <= vertex[0] + offset &&
                    y >= vertex[1] - offset && y <= vertex[1] + offset) {
                    //編集節点に接触、最も近い節点を選ぶ
                    if (activeHandleType == 1) {
                        // Of overlapping vertices, the one with the smallest distance on its
                        // nearer axis wins.
                        activeHandleType = 3;
                        activeHandleIndex = i;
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
            inverse.mapPoints(point2, point);
            // A line's body is hit within half a handle size of its sampled points, in canvas
            // pixels.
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
                // Other items are tested in local space by undoing the rotated transform.
                buildRotatedTransform(rotationMatrix);

                Matrix m = new Matrix();
                rotationMatrix.invert(m);

                float[] point3 = new float[]{0, 0};
                m.mapPoints(point3, point2);

                // Without distortion the body is the bounds rectangle.
                if (actionCode == 1 || (actionCode == 2 && polyPoints == null)) {

                    if (point3[0] > boundsPoints[0][0] && point3[0] < boundsPoints[4][0] &&
                            point3[1] > boundsPoints[0][1] && point3[1] < boundsPoints[4][1])
                        //選択範囲内をタッチ
                        activeHandleType = 2;
                } else if (actionCode == 2) {
                    // With distortion it is the bounding box of the four corners.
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
                    // In trimming mode, a touch inside the trimming rectangle moves it.
                    if (anchorPoints != null && point3[0] > anchorPoints[0][0] && point3[0] < anchorPoints[4][0] &&
                            point3[1] > anchorPoints[0][1] && point3[1] < anchorPoints[4][1])
                        //トリミング範囲内をタッチ
                        activeHandleType = 7;
                }
            }
        }

        // Grabbing the rotate handle shows the angle and sets the activity's drag state.
        if (activeHandleType == 4) {
            setRotateInfo(rangeRotate);
            PaintArt paintArt = (PaintArt) listener;
            paintArt.setOverlayShown(false, true);
            paintArt.dragState = 1;
        }

        if (activeHandleType != 1) {
            // A selection is cut from the layer when first grabbed; if that fails, the touch grabs
            // nothing.
            if (mode == PaintConstants.ToolType.SELECT && selectionBitmap == null && !captureSelection(2))
                activeHandleType = 1;

            // Clearing isLocked makes onDrag wait for the first movement to pass brushTolerance.
            isLocked = false;
        }

        // lastX and lastY start at the touch in view units with zoom divided out.
        lastX = x;
        lastY = y;
    }

    public final void saveState() {
        // Keeps a snapshot of the current edit for the current mode; arrays, matrices and paths
        // are cloned so later edits leave it as it was. SELECT, IMAGE and TEXT need a non-null
        // selectionBitmap.
        if (mode == PaintConstants.ToolType.SELECT || mode == PaintConstants.ToolType.IMAGE) {
            //選択範囲の変形

            brushObjects = new HashMap<>();
            brushObjects.put(EditStateKey.IMAGE, Bitmap.createBitmap(selectionBitmap));
            brushObjects.put(EditStateKey.RANGE_POINTS, copyFloatMatrix(boundsPoints));
            brushObjects.put(EditStateKey.RANGE_SCALE, dragVector.clone());

            brushObjects.put(EditStateKey.RANGE_MATRIX, new Matrix(rangeMatrix));
            brushObjects.put(EditStateKey.RANGE_ROTATE, rangeRotate);
            brushObjects.put(EditStateKey.POLY_POINTS, polyPoints != null ? polyPoints.clone() : null);

            brushObjects.put(EditStateKey.POLY_MATRIX, polyMatrix != null ? new Matrix(polyMatrix) : null);

            // The trimming rectangle, paper rotation and colour settings are kept only for SELECT
            // and IMAGE.
            brushObjects.put(EditStateKey.TRIMMING_POINTS, anchorPoints != null ? copyFloatMatrix(anchorPoints) : null);
            brushObjects.put(EditStateKey.CANVAS_ROTATE, rotationDegrees);
            brushObjects.put(EditStateKey.RANGE_OPACITY, opacity);

            brushObjects.put(EditStateKey.RANGE_HUE, adjustHue);
            brushObjects.put(EditStateKey.RANGE_SATURATION, adjustSaturation);
            brushObjects.put(EditStateKey.RANGE_LIGHTNESS, adjustBrightness);

            brushObjects.put(EditStateKey.RANGE_RED_SCALE, redScale);
            brushObjects.put(EditStateKey.RANGE_GREEN_SCALE, greenScale);
            brushObjects.put(EditStateKey.RANGE_BLUE_SCALE, blueScale);
            brushObjects.put(EditStateKey.RANGE_BLUR, blurRadius);

            brushObjects.put(EditStateKey.RANGE_INVERT_COLORS, invertColors);

            // Outline and clip paths are copied into new paths.
            Path newPath = new Path();
            newPath.addPath(outlinePath);
            brushObjects.put(EditStateKey.RANGE_PATH, newPath);

            Path newPath2 = new Path();
            newPath2.addPath(selectionClipPath);
            brushObjects.put(EditStateKey.RANGE_CLIP_PATH, newPath2);
        } else if (mode == PaintConstants.ToolType.SHAPE) {
            restoreState = new HashMap<>();
            restoreState.put(EditStateKey.SHAPE, shape.clone());
            restoreState.put(EditStateKey.CATALOG_IDX, shapeCatalogIndex);
            restoreState.put(EditStateKey.RANGE_POINTS, copyFloatMatrix(boundsPoints));

            Path newPath = new Path();
            newPath.addPath(shapePath);
            restoreState.put(EditStateKey.SHAPE_PATH, newPath);

            ArrayList<float[]> points = new ArrayList<>();
            for (float[] point : strokePoints) {
                points.add(point.clone());
            }
            restoreState.put(EditStateKey.TRANS_VALUES, points);
            if (!shape.strokeOnly) {
                restoreState.put(EditStateKey.RANGE_SCALE, dragVector.clone());
                restoreState.put(EditStateKey.RANGE_MATRIX, new Matrix(rangeMatrix));
                restoreState.put(EditStateKey.RANGE_ROTATE, rangeRotate);
                restoreState.put(EditStateKey.POLY_POINTS, polyPoints != null ? polyPoints.clone() : null);
                restoreState.put(EditStateKey.POLY_MATRIX, polyMatrix != null ? new Matrix(polyMatrix) : null);
            }
        } else if (mode == PaintConstants.ToolType.TEXT) {
            historyState = new HashMap<>();
            TextStyle text = (TextStyle) textStyle.clone();
            // Layer colors are set from a cloned array, so the snapshot does not share textStyle's
            // array.
            text.setColors(textStyle.layerColors().clone());
            historyState.put(EditStateKey.TEXT, text);
            historyState.put(EditStateKey.CATALOG_IDX, textCatalogIndex);
            historyState.put(EditStateKey.TEXT_VALUE, textValue);
            historyState.put(EditStateKey.IMAGE, Bitmap.createBitmap(selectionBitmap));
            historyState.put(EditStateKey.RANGE_POINTS, copyFloatMatrix(boundsPoints));
            historyState.put(EditStateKey.RANGE_SCALE, dragVector.clone());
            historyState.put(EditStateKey.RANGE_MATRIX, new Matrix(rangeMatrix));
            historyState.put(EditStateKey.RANGE_ROTATE, rangeRotate);
            historyState.put(EditStateKey.POLY_POINTS, polyPoints != null ? polyPoints.clone() : null);
            historyState.put(EditStateKey.POLY_MATRIX, polyMatrix != null ? new Matrix(polyMatrix) : null);
            Path newPath = new Path();
            newPath.addPath(outlinePath);
            historyState.put(EditStateKey.RANGE_PATH, newPath);
        }
    }

    /**トリミング範囲で選択画像を切り抜き、変形情報を更新する**/
    public final void cropToSelection() {
        buildRotatedTransform(rotationMatrix);
        float w = anchorPoints[4][0] - anchorPoints[0][0];
        float h = anchorPoints[4][1] - anchorPoints[0][1];


        Bitmap bitmap2 = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap2);
        canvas2.drawBitmap(selectionBitmap, -anchorPoints[0][0], -anchorPoints[0][1], bitmapPaint);
        selectionBitmap = bitmap2;

        float[] point = new float[]{0, 0};
        float[] pintrim = new float[]{0, 0};
        rotationMatrix.mapPoints(pintrim, new float[]{anchorPoints[0][0], anchorPoints[0][1]});
        buildRotatedTransform(rotationMatrix);
        rotationMatrix.mapPoints(point, new float[]{0, 0});
        rangeMatrix.postTranslate(pintrim[0] - point[0], pintrim[1] - point[1]);

        //選択境界を生成
        boundsPoints = new float[][]{{0, 0}, {w * .5f, 0}, {w, 0}, {w, h * .5f},
                {w, h}, {w * .5f, h}, {0, h}, {0, h * .5f}};

        outlinePath.reset();
        outlinePath.addRect(0, 0, w, h, Path.Direction.CW);

        anchorPoints = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paperWidth = w;
        paperHeight = h;
        fitToView(0f, 0f, true);
        if (oldw == 0 && oldh == 0) {
            // The rulers start in the middle of the view, the round one a quarter of its shorter side.
            straightRulerPos[0] = roundRulerPos[0] = radiationRulerPos[0] = w * 0.5F;
            straightRulerPos[1] = roundRulerPos[1] = radiationRulerPos[1] = h * 0.5F;
            baseRadius = Math.min(w, h) * 0.25F;
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // 作業領域位置設定
        drawMatrix.set(viewMatrix);
        // 拡大率設定
        drawMatrix.postScale(zoom, zoom);
        canvas.concat(drawMatrix);

        // キャンバス外部の描画を抑止
        canvas.clipRect(0, 0, canvasWidth, canvasHeight);
        // ベース画像描画（透過部分背景）
        fillPaint.setColor(backgroundColor);
        canvas.drawRect(
            0,
            0,
            canvasWidth,
            canvasHeight,
            (antiAlias ? fillPaint : clearPaint)
        );

        // 編集レイヤー
        final int firstX = findLayerIndex(currentLayer);

        Bitmap bufferBitmap;
        final Paint localRadiusConverter = new Paint();
        // 背景作成
        cacheLayers(false);
        backupBitmap.eraseColor(Color.TRANSPARENT);
        compositeCanvas.setBitmap(backupBitmap);
        if (hasBackgroundCache && brushBitmap != null) {
            // 背景をキャッシュから取得
            compositeCanvas.drawBitmap(brushBitmap, 0, 0, bitmapPaint);
        } else {
            // アンダーレイヤー
            for (int i = 0; i < firstX; i++) {
                final HashMap<String, Object> layer = layers.get(i);
                final Bitmap bitmap = (Bitmap) layer.get("KEY_LAYER_BITMAP");
                ProjectUtils.applyLayerPaint(localRadiusConverter, (int) layer.get("KEY_LAYER_OPACITY"), (int) layer.get("KEY_LAYER_SATURATION"));
                ProjectUtils.applyBlendMode(localRadiusConverter, (String) layer.get("KEY_LAYER_BLEND_MODE"));
                if ((boolean) layer.get("KEY_LAYER_VISIBILITY")) {
                    compositeCanvas.drawBitmap(bitmap, 0, 0, localRadiusConverter);
                }
            }
        }
        // 作業用レイヤー
        final HashMap<String, Object> currentLayer = layers.get(firstX);
        final Bitmap currentBitmap = (Bitmap) currentLayer.get("KEY_LAYER_BITMAP");
        ProjectUtils.applyLayerPaint(localRadiusConverter, (int) currentLayer.get("KEY_LAYER_OPACITY"), (int) currentLayer.get("KEY_LAYER_SATURATION"));
        ProjectUtils.applyBlendMode(localRadiusConverter, (String) currentLayer.get("KEY_LAYER_BLEND_MODE"));
        final boolean transparencyProtected = (boolean) currentLayer.get("KEY_LAYER_PROTECT_TRANSPARENCY");

        if ((boolean) currentLayer.get("KEY_LAYER_VISIBILITY")) {
            overlayCanvas.setBitmap(baseBitmap);
            // 編集画像レイヤー
            baseBitmap.eraseColor(Color.TRANSPARENT);
            if (busy) {

                final Paint colorPaint = ProjectUtils.createColorPaint(
                    100,
                    adjustHue,
                    adjustSaturation,
                    adjustBrightness,
                    redScale,
                    greenScale,
                    blueScale,
                    invertColors
                );

                // ぼかし調整
                if (blurRadius > 0) {
                    bufferBitmap = Toolkit.INSTANCE.blur(currentBitmap, blurRadius);
                    overlayCanvas.drawBitmap(bufferBitmap, 0, 0, colorPaint);
                }
                // ぼかしなしの場合
                else {
                    overlayCanvas.drawBitmap(currentBitmap, 0, 0, colorPaint);
                }
            } else {
                overlayCanvas.drawBitmap(currentBitmap, 0, 0, bitmapPaint);
            }

            // BRUSHの描画反映
            if (mode == PaintConstants.ToolType.BRUSH) {
                if (hasMoved && brushPaints != null) {
                    if (brushTool.strokeEnabled) {
                        if (alphaMask != null) {
                            for (final Paint paint : brushPaints) {
                                if (!transparencyProtected) {
                                    overlayCanvas.drawBitmap(brushTool.smoothEnabled ? brushMaskBitmap : alphaMask, 0, 0, paint);
                                } else {
                                    eraserPaint.set(paint);
                                    ProjectUtils.applySrcAtopMode(eraserPaint);
                                    overlayCanvas.drawBitmap(brushTool.smoothEnabled ? brushMaskBitmap : alphaMask, 0, 0, eraserPaint);
                                }
                            }
                        }
                    } else {
                        if (brushPath != null && !brushPath.isEmpty()) {
                            // マスクレイヤー
                            if (brushUsesMask()) {
                                drawBrushOnMask();

                                if (!transparencyProtected) {
                                    overlayCanvas.drawBitmap(brushMaskBitmap, 0, 0, bitmapPaint);
                                } else {
                                    eraserPaint.set(bitmapPaint);
                                    ProjectUtils.applySrcAtopMode(eraserPaint);
                                    overlayCanvas.drawBitmap(brushMaskBitmap, 0, 0, eraserPaint);
                                }
                            } else {
                                overlayCanvas.save();
                                overlayCanvas.setMatrix(inverseMatrix);
                                for (final Paint paint : brushPaints) {
                                    // 透過色保護
                                    if (!transparencyProtected) {
                                        overlayCanvas.drawPath(brushPath, paint);
                                    } else {
                                        eraserPaint.set(paint);
                                        ProjectUtils.applySrcAtopMode(eraserPaint);
                                        overlayCanvas.drawPath(brushPath, eraserPaint);
                                    }
                                }
                                overlayCanvas.restore();
                            }
                        }
                    }
                }
            } // end brush

            if (mode == PaintConstants.ToolType.FILL) {
                if (fillBitmap != null) {
                    if (!transparencyProtected) {
                        overlayCanvas.drawBitmap(fillBitmap, 0, 0, bitmapPaint);
                    } else {
                        eraserPaint.set(bitmapPaint);
                        ProjectUtils.applySrcAtopMode(eraserPaint);
                        overlayCanvas.drawBitmap(fillBitmap, 0, 0, eraserPaint);
                    }
                }
            }
            // 図形ツールの描画反映
            if (mode == PaintConstants.ToolType.SHAPE) {
                drawItems(overlayCanvas, true);

                if (editState == 2) {
                    if (shapePath != null && !shapePath.isEmpty()) {
                        brushPath.set(shapePath);
                        if (!shape.isStrokeOnly()) {
                            buildRotatedTransform(tempMatrix);
                            brushPath.transform(tempMatrix);
                        }
                        shapePaint.set(shape.buildPaint());
                        // 透過色保護
                        if (!transparencyProtected) {
                            overlayCanvas.drawPath(brushPath, shapePaint);
                        } else {
                            eraserPaint.set(shapePaint);
                            ProjectUtils.applySrcAtopMode(eraserPaint);
                            overlayCanvas.drawPath(brushPath, eraserPaint);
                        }
                    }
                }
            }

            // テキストツールの描画反映
            if (mode == PaintConstants.ToolType.TEXT) {
                drawItems(overlayCanvas, true);
            }

            // ぼかしブラシの描画反映
            if (mode == PaintConstants.ToolType.BLUR) {
                // 透過色保護
                if (!transparencyProtected) {
                    overlayCanvas.drawBitmap(brushMaskBitmap, 0, 0, bitmapPaint);
                } else {
                    eraserPaint.set(bitmapPaint);
                    ProjectUtils.applySrcAtopMode(eraserPaint);
                    overlayCanvas.drawBitmap(brushMaskBitmap, 0, 0, eraserPaint);
                }
            }

            // 消しゴムブラシの描画設定
            if (mode == PaintConstants.ToolType.ERASE) {
                if (hasMoved && brushPaints != null) {
                    if (brushPath != null && !brushPath.isEmpty()) {
                        overlayCanvas.save();
                        overlayCanvas.setMatrix(inverseMatrix);
                        for (final Paint paint : brushPaints) {
                            overlayCanvas.drawPath(brushPath, paint);
                        }
                        overlayCanvas.restore();
                    }
                }
            }

            if ((mode == PaintConstants.ToolType.SELECT || mode == PaintConstants.ToolType.IMAGE) && editState == 3) {
                if (selectionBitmap != null) {
                    // 選択イメージ
                    // 回転
                    buildRotatedTransform(tempMatrix);
                    // コンポーネント座標変換
                    if (polyMatrix != null) {
                        tempMatrix.preConcat(polyMatrix);
                    }

                    // 色調整ペイント作成
                    final Paint colorPaint = ProjectUtils.createColorPaint(opacity, adjustHue, adjustSaturation, adjustBrightness, redScale, greenScale, blueScale, invertColors);

                    if (transparencyProtected) {
                        eraserPaint.set(colorPaint);
                        ProjectUtils.applySrcAtopMode(eraserPaint);
                    }

                    overlayCanvas.save();
                    overlayCanvas.setMatrix(tempMatrix);
                    // 　描画時クリッピング
                    if (!selectionClipPath.isEmpty()) {
                        overlayCanvas.clipPath(selectionClipPath);
                    }
                    // ぼかし調整
                    if (blurRadius > 0) {
                        bufferBitmap = Toolkit.INSTANCE.blur(selectionBitmap, blurRadius);
                        if (transparencyProtected) {
                            overlayCanvas.drawBitmap(bufferBitmap, 0, 0, eraserPaint);
                        } else {
                            overlayCanvas.drawBitmap(bufferBitmap, 0, 0, colorPaint);
                        }
                    } else {
                        // 透過色保護
                        if (transparencyProtected) {
                            overlayCanvas.drawBitmap(selectionBitmap, 0, 0, eraserPaint);
                        } else {
                            overlayCanvas.drawBitmap(selectionBitmap, 0, 0, colorPaint);
                        }
                    }

                    if (actionCode == 3 && anchorPoints != null) {
                        arcPath.reset();
                        arcPath.addRect(
                            boundsPoints[0][0],
                            boundsPoints[0][1],
                            boundsPoints[4][0],
                            boundsPoints[4][1],
                            Path.Direction.CW
                        );

                        arcPath.addRect(
                            anchorPoints[0][0],
                            anchorPoints[0][1],
                            anchorPoints[4][0],
                            anchorPoints[4][1],
                            Path.Direction.CCW
                        );

                        // This clip stays active until the restore below, together with the
                        // selectionClipPath clip.
                        overlayCanvas.clipPath(arcPath);

                        fillPaint.setColor(getResources().getColor(R.color.trimmingOutsideColor));
                        final RectF rect = new RectF(
                            boundsPoints[0][0],
                            boundsPoints[0][1],
                            boundsPoints[4][0],
                            boundsPoints[4][1]
                        );
                        overlayCanvas.drawRect(rect, fillPaint);
                    }
                    overlayCanvas.restore();
                }
            }

            compositeCanvas.drawBitmap(baseBitmap, 0, 0, localRadiusConverter);
        }

        // ====================================
        // 上位レイヤー
        // ====================================
        if (hasAboveCache && cachedOverlayBitmap != null) {
            compositeCanvas.drawBitmap(cachedOverlayBitmap, 0, 0, bitmapPaint);
        } else {
            // オーバーレイ
            for (int i = firstX + 1; i < layers.size(); i++) {
                final HashMap<String, Object> layer = layers.get(i);
                final Bitmap bitmap = (Bitmap) layer.get("KEY_LAYER_BITMAP");
                // オーバーレイ
                ProjectUtils.applyLayerPaint(localRadiusConverter, (int) layer.get("KEY_LAYER_OPACITY"), (int) layer.get("KEY_LAYER_SATURATION"));
                ProjectUtils.applyBlendMode(localRadiusConverter, (String) layer.get("KEY_LAYER_BLEND_MODE"));
                if ((boolean) layer.get("KEY_LAYER_VISIBILITY")) {
                    compositeCanvas.drawBitmap(bitmap, 0, 0, localRadiusConverter);
                }
            }
        }

        canvas.drawBitmap(backupBitmap, 0, 0, bitmapPaint);

        // 座標設定を戻す
        canvas.restore();

        // グリッド線表示
        if (gridOn) {
            handlePaint.setStrokeWidth(density);
            handlePaint.setColor(PaintConstants.gridPalette[gridColorIndex]);
            if (gridColumns > 1) {
                for (int column = 1; column < gridColumns; column++) {
                    float startPosition = (float) canvasWidth / (float) gridColumns * (float)column;
                    float gridStart[] = new float[] {startPosition, 0.0f};
                    float gridEnd[] = new float[] {startPosition, (float) (canvasHeight)};
                    float screenStart[] = new float[] {0.0f, 0.0f};
                    float screenEnd[] = new float[] {0.0f, 0.0f};
                    drawMatrix.mapPoints(screenStart, gridStart);
                    drawMatrix.mapPoints(screenEnd, gridEnd);
                    canvas.drawLine(screenStart[0], screenStart[1], screenEnd[0], screenEnd[1], handlePaint);
                }
            }
            if (gridRows > 1) {
                for (int row = 1; row < gridRows; row++) {
                    float startPositionY = (float) canvasHeight / (float) gridRows * (float)row;
                    float gridStartX[] = new float[] {0.0f, startPositionY};
                    float gridEndX[] = new float[] {(float) (canvasWidth), startPositionY};
                    float screenStartX[] = new float[] {0.0f, 0.0f};
                    float screenEndX[] = new float[] {0.0f, 0.0f};
                    drawMatrix.mapPoints(screenStartX, gridStartX);
                    drawMatrix.mapPoints(screenEndX, gridEndX);
                    canvas.drawLine(screenStartX[0], screenStartX[1], screenEndX[0], screenEndX[1], handlePaint);
                }
            }
        }

        // 　Erase mode tool size
        if (hasMoved && mode == PaintConstants.ToolType.ERASE) {
            final float[] same = {0.0f, 0.0f};
            final float[] local = {0.0f, 0.0f};
            final float[] screen = {0.0f, 0.0f};
            final float cWidth2;
            // 削除範囲をインジゲータ表示
            if (eraserTool.getMode() == 1) {
                if (brushPath != null && !brushPath.isEmpty()) {
                    pathMeasure.setPath(brushPath, false);
                    pathMeasure.getPosTan(pathMeasure.getLength(), same, local);
                }
                else {
                    same[0] = pressX;
                    same[1] = pressY;
                }
            }
            else {
                same[0] = pressX;
                same[1] = pressY;
            }
            inverseMatrix.mapPoints(local, same);
            drawMatrix.mapPoints(screen, local);

            // ブラシ半径（線の太さを除く）
            if (eraserTool.isPathShape()) {
                // 消しゴム図形表示
                tempMatrix.reset();
                tempMatrix.setScale(zoom, zoom);
                tempMatrix.postTranslate(screen[0], screen[1]);
                eraserTool.getShapePath().transform(tempMatrix, arcPath);
                canvas.drawPath(arcPath, dashPaints[2]);
            } else {
                cWidth2 = eraserTool.getSize() * density * zoom / 2;
                canvas.drawCircle(screen[0], screen[1], cWidth2 - density, dashPaints[3]);
                canvas.drawCircle(screen[0], screen[1], cWidth2, dashPaints[2]);
            }
        }
        // 　Draw handle
        if (!hideHandles && drawMode != 2 && !pickingColor && rulerOn) {
            canvas.save();
            canvas.translate(borderOffset[0], borderOffset[1]);
            // 座標設定
            canvas.rotate(rulerAngle, 0, 0);

            handlePaint.setStrokeWidth(getResources().getDimension(R.dimen.border_stroke_width));
            handlePaint.setColor(PaintConstants.paletteSevenAlt[rulerColorIndex]);

            // editing image handle
            if (!hideRulerDrawing || !this.hasMoved) {
                if (!guidePath.isEmpty()) {
                    canvas.drawPath(guidePath, handlePaint);
                }

                fillPaint.setColor(getResources().getColor(R.color.white));
                // 枠と背景が同色の場合
                if (handlePaint.getColor() == fillPaint.getColor()) {
                    // 背景色を修正
                    fillPaint.setColor(getResources().getColor(R.color.black));
                }
                for (int i = 0; i < handleBitmaps.length; i++) {
                    canvas.drawCircle(
                        handlePoints[i][0],
                        handlePoints[i][1],
                        handleSize * 0.5f,
                        fillPaint
                    );

                    canvas.drawCircle(
                        handlePoints[i][0],
                        handlePoints[i][1],
                        handleSize * 0.5f,
                        handlePaint
                    );

                    canvas.drawBitmap(
                        handleBitmaps[i],
                        handlePoints[i][0] - crosshairSize * 0.5f,
                        handlePoints[i][1] - crosshairSize * 0.5f,
                        handlePaint
                    );
                    // 編集ポイント表示
                    if (activeHandle == bitmapIndices[i]) {
                        canvas.drawCircle(
                            handlePoints[i][0],
                            handlePoints[i][1],
                            handleSize * 0.5f,
                            highlightPaint
                        );
                    }
                }
            }
            // 中心線を四方向に表示
            canvas.drawLine(
                -crosshairBitmap.getHeight() * 0.5f,
                0,
                crosshairBitmap.getHeight() * 0.5f,
                0,
                handlePaint
            );
            canvas.drawLine(
                0,
                -crosshairBitmap.getHeight() * 0.5f,
                0,
                crosshairBitmap.getHeight() * 0.5f,
                handlePaint
            );
            canvas.restore();
        }

        // 選択・画像・図形・テキストの編集表示
        if (mode == PaintConstants.ToolType.IMAGE || mode == PaintConstants.ToolType.SELECT || mode == PaintConstants.ToolType.SHAPE || mode == PaintConstants.ToolType.TEXT) {
            // 選択範囲パス表示
            if (mode == PaintConstants.ToolType.SELECT && editState == 2) {
                arcPath.reset();
                arcPath.addPath(selectionPath);
                tempMatrix.reset();
                tempMatrix.setConcat(drawMatrix, inverseMatrix);
                arcPath.transform(tempMatrix);
                canvas.drawPath(arcPath, dashPaints[0]);
                canvas.drawPath(arcPath, dashPaints[1]);
            } else {
                if (editState == 3) {
                    updateHandles();
                    if (mode == PaintConstants.ToolType.SELECT || mode == PaintConstants.ToolType.TEXT
                        || mode == PaintConstants.ToolType.IMAGE
                    ) {
                        updateTransformedPath();
                    }
                }
            }

            // 選択範囲表示ツールの描画設定
            if (!hideHandles && drawMode != 2 && editState == 3) {
                // 変形ハンドル
                if (actionCode != 3) {

                    final float CURSOR_RADIUS = handleSize * 0.2f;
                    // 塗りつぶし図形の場合は頂点を1つおきに表示
                    final int doubleSize = this.mode == PaintConstants.ToolType.SHAPE && shape.isFillMode() ? 2 : 1;
                    // ポイント表示
                    for (int vertexIndex = 0; vertexIndex < anchorPoints2.length; vertexIndex += doubleSize) {
                        canvas.drawCircle(
                            anchorPoints2[vertexIndex][0] * zoom,
                            anchorPoints2[vertexIndex][1] * zoom,
                            CURSOR_RADIUS - density,
                            dashPaints[3]
                        );
                        canvas.drawCircle(
                            anchorPoints2[vertexIndex][0] * zoom,
                            anchorPoints2[vertexIndex][1] * zoom,
                            CURSOR_RADIUS,
                            dashPaints[2]
                        );
                        // 編集ポイント表示
                        if (activeHandleType == 3 && activeHandleIndex == vertexIndex) {
                            canvas.drawCircle(
                                anchorPoints2[vertexIndex][0] * zoom,
                                anchorPoints2[vertexIndex][1] * zoom,
                                CURSOR_RADIUS,
                                highlightPaint
                            );
                        }
                    }
                } else {
                    // パス描画
                    for (int i = 0; i < anchorPoints2.length; i++) {
                        arcPath.reset();
                        final int prevVertex = i > 0 ? i - 1 : 7;
                        final int nextVertex = i < 7 ? i + 1 : 0;
                        final float segmentLength = handleSize * (i % 2 == 0 ? 0.3f : 0.2f);
                        float startX;
                        float startY;

                        final double leftDistance = Math.sqrt((anchorPoints2[i][0] * zoom - anchorPoints2[prevVertex][0] * zoom) * (anchorPoints2[i][0] * zoom - anchorPoints2[prevVertex][0] * zoom) + (anchorPoints2[i][1] * zoom - anchorPoints2[prevVertex][1] * zoom) * (anchorPoints2[i][1] * zoom - anchorPoints2[prevVertex][1] * zoom));
                        if (leftDistance >= segmentLength) {
                            final double angle1 = Math.toRadians(Math.toDegrees(Math.atan2(anchorPoints2[prevVertex][1] - anchorPoints2[i][1], anchorPoints2[prevVertex][0] - anchorPoints2[i][0])));
                            final float offsetX = (float) (Math.cos(angle1) * segmentLength);
                            final float shiftedX = anchorPoints2[i][0] * zoom + offsetX;
                            startX = shiftedX;
                            final float offsetY = (float) (Math.sin(angle1) * segmentLength);
                            final float shiftedY = anchorPoints2[i][1] * zoom + offsetY;
                            startY = shiftedY;
                        } else {
                            startX = anchorPoints2[prevVertex][0] * zoom;
                            startY = anchorPoints2[prevVertex][1] * zoom;
                        }
                        float endX;
                        float endY;

                        final double rightDistance = Math.sqrt((anchorPoints2[i][0] * zoom - anchorPoints2[nextVertex][0] * zoom) * (anchorPoints2[i][0] * zoom - anchorPoints2[nextVertex][0] * zoom) + (anchorPoints2[i][1] * zoom - anchorPoints2[nextVertex][1] * zoom) * (anchorPoints2[i][1] * zoom - anchorPoints2[nextVertex][1] * zoom));
                        if (rightDistance >= segmentLength) {
                            final double angle1 = Math.toRadians(Math.toDegrees(Math.atan2(anchorPoints2[nextVertex][1] - anchorPoints2[i][1], anchorPoints2[nextVertex][0] - anchorPoints2[i][0])));
                            final float offsetX = (float) (Math.cos(angle1) * segmentLength);
                            final float shiftedX = anchorPoints2[i][0] * zoom + offsetX;
                            endX = shiftedX;
                            final float offsetY = (float) (Math.sin(angle1) * segmentLength);
                            final float shiftedY = anchorPoints2[i][1] * zoom + offsetY;
                            endY = shiftedY;
                        } else {
                            endX = anchorPoints2[nextVertex][0] * zoom;
                            endY = anchorPoints2[nextVertex][1] * zoom;
                        }
                        arcPath.moveTo(startX, startY);
                        arcPath.lineTo(anchorPoints2[i][0] * zoom, anchorPoints2[i][1] * zoom);
                        arcPath.lineTo(endX, endY);
                        rangePaint.setColor(getResources().getColor(R.color.white));
                        rangePaint.setStrokeWidth(getResources().getDimension(R.dimen.range_path_stroke_width) * 4);
                        canvas.drawPath(arcPath, rangePaint);
                        rangePaint.setColor(getResources().getColor(R.color.colorAccent));
                        rangePaint.setStrokeWidth(getResources().getDimension(R.dimen.range_path_stroke_width) * 3);
                        canvas.drawPath(arcPath, rangePaint);
                    }
                }

                // ============= 回転状態描画 ================
                if (arrowPoints != null && actionCode == 1) {

                    handlePaint.setStrokeWidth(getResources().getDimension(R.dimen.border_stroke_width));
                    handlePaint.setColor(getResources().getColor(R.color.colorAccent));
                    fillPaint.setColor(getResources().getColor(R.color.white));
                    for (int i = 0; i < bitmapStack.length; i++) {
                        canvas.drawCircle(
                            arrowPoints[i][0] * zoom,
                            arrowPoints[i][1] * zoom,
                            handleSize * 0.5f,
                            fillPaint
                        );
                        canvas.drawCircle(
                            arrowPoints[i][0] * zoom,
                            arrowPoints[i][1] * zoom,
                            handleSize * 0.5f,
                            handlePaint
                        );
                        // ハンドル表示
                        canvas.save();
                        canvas.translate(
                            arrowPoints[i][0] * zoom - bitmapStack[i].getWidth() * 0.5f,
                            arrowPoints[i][1] * zoom - bitmapStack[i].getHeight() * 0.5f
                        );
                        // The outer save holds the translation and the inner save holds the
                        // rotation about the icon's center, so two restores follow. rangeRotate
                        // is truncated to int before the paper rotation is added.
                        canvas.save();
                        canvas.rotate(
                            (int) rangeRotate + getPaperRotate() - (this.mode == PaintConstants.ToolType.SELECT ? rotationDegrees : 0),
                            bitmapStack[i].getWidth() * 0.5f,
                            bitmapStack[i].getHeight() * 0.5f
                        );
                        canvas.drawBitmap(
                            bitmapStack[i],
                            0,
                            0,
                            handlePaint
                        );
                        canvas.restore();
                        canvas.restore();
                    }
                    // 編集ポイント表示
                    for (int i = 0; i < handleIndices.length; i++) {
                        if (activeHandleType != 0 && activeHandleType == handleIndices[i]) {
                            canvas.drawCircle(
                                arrowPoints[i][0] * zoom,
                                arrowPoints[i][1] * zoom,
                                handleSize * 0.5f,
                                highlightPaint
                            );
                            break;
                        }
                    }
                }
            }
        }

        // 中心カーソルとノブ
        if (!hideHandles && drawMode != 2 && !pickingColor && cursorShown) {
            if (editState == 1 || editState == 2) {
                final float noteLeft = controlPoints[0][0];
                final float noteUp = controlPoints[0][1];
                final float cursorSize = baseScale * 0.5f;
                handlePaint.setStrokeWidth(getResources().getDimension(R.dimen.border_stroke_width));
                handlePaint.setColor(PaintConstants.paletteSeven[cursorColorIndex]);
                // カーソル（動作軸制限モード表示）
                if (cursorType == PaintConstants.CursorSize.NORMAL) {
                    canvas.drawLine(
                        noteLeft - cursorSize,
                        noteUp,
                        noteLeft + cursorSize,
                        noteUp,
                        handlePaint
                    );
                    canvas.drawLine(
                        noteLeft,
                        noteUp - cursorSize,
                        noteLeft,
                        noteUp + cursorSize,
                        handlePaint
                    );
                } else {
                    // 誘導線
                    canvas.drawLine(
                        0,
                        noteUp,
                        paperWidth,
                        noteUp,
                        handlePaint
                    );
                    canvas.drawLine(
                        noteLeft,
                        0,
                        noteLeft,
                        paperHeight,
                        handlePaint
                    );
                }

                for (int i = 1; i <= 2; i++) {

                    // ノブ位置
                    final float noteLeft1 = controlPoints[i][0];
                    final float noteUp1 = controlPoints[i][1];
                    // Knob 1 uses cursorButtonSize with backgroundBitmap, and knob 2 uses handleSize with
                    // dialBitmap. Knob 1 is centered using the bitmap width on both axes, which
                    // assumes a square bitmap.
                    final float cursorSize1 = (i == 1 ? cursorButtonSize : handleSize) * 0.5f;
                    //背景
                    fillPaint.setColor(getResources().getColor(R.color.white));
                    if (handlePaint.getColor() == fillPaint.getColor()) {
                        // 枠と同色の場合背景色を修正
                        fillPaint.setColor(getResources().getColor(R.color.black));
                    }
                    canvas.drawCircle(
                        noteLeft1,
                        noteUp1,
                        cursorSize1,
                        fillPaint
                    );

                    canvas.drawCircle(
                        noteLeft1,
                        noteUp1,
                        cursorSize1,
                        handlePaint
                    );

                    canvas.drawBitmap(
                        i == 1 ? backgroundBitmap : dialBitmap,
                        noteLeft1 - (i == 1 ? backgroundBitmap.getWidth() : crosshairSize) * 0.5f,
                        noteUp1 - (i == 1 ? backgroundBitmap.getWidth() : crosshairSize) * 0.5f,
                        handlePaint
                    );
                    if (((i == 1 && guideType == 2)) || (i == 2 && guideType == 3)) {
                        canvas.drawCircle(
                            noteLeft1,
                            noteUp1,
                            cursorSize1,
                            highlightPaint
                        );
                    }
                }
            }
        }
        // カラースコープ表示
        if (pickingColor) {
            // パス描画
            arcPath.reset();
            final float innerRadius = getResources().getDimension(R.dimen.color_scope_radius);
            arcPath.addCircle(
                centerX,
                centerY,
                innerRadius,
                Path.Direction.CW
            );
            arcPath.addCircle(
                centerX,
                centerY,
                innerRadius * 0.7f,
                Path.Direction.CCW
            );
            fillPaint.setColor(colorScopeColor);
            canvas.drawPath(arcPath, fillPaint);

            handlePaint.setStrokeWidth(getResources().getDimension(R.dimen.border_stroke_width));
            handlePaint.setColor(getResources().getColor(R.color.normalBorderColor));
            canvas.drawPath(arcPath, handlePaint);

            // カーソルを表示
            canvas.drawLine(
                centerX - innerRadius * 0.2f,
                centerY,
                centerX + innerRadius * 0.2f,
                centerY,
                handlePaint
            );
            canvas.drawLine(
                centerX,
                centerY - innerRadius * 0.2f,
                centerX,
                centerY + innerRadius * 0.2f,
                handlePaint
            );
        }
    }

    public final boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float[] touchPoint = new float[]{event.getX(), event.getY()};
        HashMap<String, Object> layerData = layers.get(
                findLayerIndex(currentLayer));
        Object lockRaw = layerData.get("KEY_LAYER_LOCK");
        Objects.requireNonNull(lockRaw);

        boolean layerLocked = (Boolean) lockRaw;
        Object visRaw = layerData.get("KEY_LAYER_VISIBILITY");
        Objects.requireNonNull(visRaw);

        boolean layerVisible = (Boolean) visRaw;
        int maskedAction = event.getActionMasked();

        // 0x00::MOTION_EVENT_ACTION_DOWN
        if (maskedAction != 0) {
            // 0x01::MOTION_EVENT_ACTION_UP
            if (maskedAction != 1) {
                // 0x02::MOTION_EVENT_ACTION_MOVE
                if (maskedAction == 2) {
                    int savedCurrent = drawMode;
                    if (savedCurrent
                            == 1) {
                        if (pickingColor) {
                            centerX = touchPoint[0];
                            centerY = touchPoint[1];
                            getColorizeColor();
                        } else if (activeHandle
                                != 1) {
                            // Shape handle editing
                            float x = touchPoint[0];
                            float y = touchPoint[1];
                            float[] v = new float[]{0.0F, 0.0F};
                            float[] p = new float[]{0.0F, 0.0F};

                            paper2cv.mapPoints(p,
                                    new float[]{lastTouchX, lastTouchY});
                            paper2cv.mapPoints(v,
                                    new float[]{x, y});

                            int angle;
                            angle = activeHandle;
                            if (angle != 2
                                    && angle != 3) {
                                if (angle == 5) {
                                    float mapX = (v[0] - p[0]) * (mirrored ? 1 : -1);
                                    float radiusDelta = (v[1] - p[1] + mapX) * 0.5F;

                                    if (arcRadius != 0.0F) {
                                        arcRadius = (baseRadius + radiusDelta)
                                                / baseRadius * arcRadius;
                                    }

                                    baseRadius += radiusDelta;
                                    if (baseRadius
                                            < density) {
                                        baseRadius = density;
                                    }

                                    buildShapeHandles();

                                } else if (angle == 6) {
                                    float verticalDelta = v[1] - p[1];

                                    if (arcRadius == 0.0F) {
                                        arcRadius = baseRadius;
                                    }
                                    arcRadius += verticalDelta;
                                    if (arcRadius
                                            > baseRadius) {
                                        arcRadius = 0.0F;
                                    }
                                    if (arcRadius
                                            != 0.0F
                                            && arcRadius
                                            < density) {
                                        arcRadius = density;
                                    }

                                    buildShapeHandles();

                                } else if (angle
                                        == 4) {
                                    // Rotate handle. The angles of the previous and current points
                                    // are taken about the origin of paper2cv and truncated to
                                    // whole degrees.
                                    int startDeg = (int) Math.toDegrees(
                                            Math.atan2(p[1], p[0]));
                                    int endDeg = (int) Math.toDegrees(
                                            Math.atan2(v[1], v[0]));
                                    // Each truncated atan2 difference is under 360 in size, so one
                                    // wrap keeps rulerAngle within 0 to 359. For example, 350 +
                                    // 20 = 370 wraps to 10.
                                    rulerAngle += endDeg - startDeg;
                                    if (rulerAngle
                                            >= 360) {
                                        rulerAngle -= 360;
                                    } else if (rulerAngle < 0) {
                                        rulerAngle += 360;
                                    }

                                    setRotateInfo(rulerAngle);
                                }
                            } else {
                                // Handles 2 and 3 shift the border by the raw screen delta, not by
                                // the paper2cv-mapped points.
                                float dx2 = x - lastTouchX;
                                float dy2 = y - lastTouchY;
                                borderOffset[1] += dy2;
                                borderOffset[0] += dx2;
                            }

                            lastTouchX = x;
                            lastTouchY = y;

                        } else {
                            if (cursorMovable
                                    && guideType
                                    != 3) {
                                // Control point movement
                                int type = guideType;
                                float dx2 = touchPoint[0];
                                float dy2 = touchPoint[1];
                                controlPoints[0][0] +=
                                        dx2 - lastTouchX;
                                controlPoints[0][1] +=
                                        dy2 - lastTouchY;
                                updateControlPoints(type
                                        != 2);
                                lastTouchX = dx2;
                                lastTouchY = dy2;
                            }

                            if (editState
                                    == 3) {
                                // Handle drag update
                                if (activeHandleType
                                        != 1) {
                                    onDrag(touchPoint);
                                }
                            } else {
                                if (!cursorMovable
                                        || guideType
                                        == 2) {
                                    if (cursorMovable) {
                                        touchPoint[0] = controlPoints[0][0];
                                        touchPoint[1] = controlPoints[0][1];
                                    }

                                    if (!layerVisible
                                            || layerLocked
                                            && mode
                                            != PaintConstants.ToolType.SELECT) {
                                        if (!isGridVisible) {
                                            float[] canvasPos = toSnappedViewPoint(
                                                    touchPoint[0], touchPoint[1],
                                                    true);
                                            float dx =
                                                    Math.abs(canvasPos[0] - lastX);
                                            float dy3 =
                                                    Math.abs(canvasPos[1] - lastY);
                                            float tolerance =
                                                    touchSlop / zoom;
                                            if (dx >= tolerance
                                                    || dy3
                                                    >= tolerance) {
                                                if (!layerVisible) {
                                                    showHiddenLayerAlert();
                                                } else {
                                                    showLockedLayerAlert();
                                                }
                                                isGridVisible = true;
                                            }
                                        }

                                    } else {
                                        if (mode
                                                == PaintConstants.ToolType.BRUSH
                                                || mode
                                                == PaintConstants.ToolType.FILL
                                                && fillTool.extraMode
                                                != 1
                                                || mode
                                                == PaintConstants.ToolType.ERASE
                                                || mode
                                                == PaintConstants.ToolType.BLUR) {
                                            // Brush / Eraser / Fill Drawing
                                            float[] canvasPoint = toSnappedViewPoint(
                                                    touchPoint[0], touchPoint[1],
                                                    true);
                                            HashMap<TouchInfo, Object> cacheData = new HashMap<>();
                                            cacheData.put(TouchInfo.POS,
                                                    canvasPoint);
                                            cacheData.put(TouchInfo.EVENT,
                                                    MotionEvent.obtain(event));
                                            cacheData.put(TouchInfo.IS_DRAW,
                                                    Boolean.FALSE);
                                            if (touchInfo
                                                    != null) {
                                                Object drawFlag = touchInfo.get(
                                                        TouchInfo.IS_DRAW);
                                                Objects.requireNonNull(drawFlag);
                                                boolean drawn = (Boolean) drawFlag;
                                                Object prevEv = touchInfo.get(
                                                        TouchInfo.EVENT);
                                                Objects.requireNonNull(prevEv);
                                                MotionEvent prevEvent =
                                                        (MotionEvent) prevEv;
                                                if (!drawn
                                                        && event.getEventTime()
                                                        - prevEvent.getEventTime()
                                                        >= 50L) {
                                                    applyTool((float[]) touchInfo
                                                            .get(TouchInfo.POS),
                                                            prevEvent);
                                                }
                                            }
                                            // The wider extendedSlop is used only when stabilizationOn
                                            // is set and rulerOn is off. Dividing by zoom keeps
                                            // the step constant on screen. For example, a slop of
                                            // 8 at zoom 2 needs 4 canvas units of travel.
                                            float slop =
                                                    !stabilizationOn
                                                            || rulerOn ?
                                                            touchSlop :
                                                            extendedSlop;
                                            float adx =
                                                    Math.abs(canvasPoint[0] - lastX);
                                            float ady =
                                                    Math.abs(canvasPoint[1] - lastY);
                                            float threshold2 =
                                                    slop / zoom;
                                            if (adx >= threshold2
                                                    || ady
                                                    >= threshold2) {
                                                applyTool(canvasPoint, event);
                                                cacheData.put(TouchInfo.IS_DRAW,
                                                        Boolean.TRUE);
                                            }

                                            touchInfo = cacheData;
                                        } else if (mode
                                                == PaintConstants.ToolType.SHAPE) {
                                            updateShape(touchPoint);
                                        } else if (mode
                                                == PaintConstants.ToolType.SELECT) {
                                            extendShape(touchPoint);
                                        }

                                    }

                                }

                            }

                        }

                        ((PaintArt) listener).onTouchMoved(
                                new float[]{touchPoint[1]});

                    } else {
                        if (savedCurrent
                                == 2) {
                            float[] cv = toSnappedViewPoint(event.getX(), event.getY(),
                                    true);
                            float dx = Math.abs(cv[0] - lastX);
                            float firstY = Math.abs(cv[1] - lastY);

                            if (!dragging) {
                                float dragThreshold = touchSlop * 3.0F / zoom;
                                if (dx >= dragThreshold
                                        || firstY >= dragThreshold) {
                                    dragging = true;
                                }
                            }

                            if (dragging) {
                                float slop = touchSlop / zoom;
                                if (dx >= slop
                                        || firstY >= slop) {
                                    viewMatrix.postTranslate(cv[0] - lastX,
                                            cv[1] - lastY);
                                    lastX = cv[0];
                                    lastY = cv[1];

                                    if (canvasRotationFlag) {
                                        float angle =
                                                computeTwoFingerAngle(event);
                                        float deltaAngle = angle - lastAngle;
                                        if (isSelecting || getPaperRotate()
                                                % 90 != 0 ||
                                                Math.abs(deltaAngle) >= 10.0F) {
                                            lastAngle = angle;
                                            viewMatrix.postRotate(deltaAngle, cv[0],
                                                    cv[1]);
                                            alignRotationToPaper();
                                            if (!isSelecting) {
                                                ((PaintArt) listener).onCanvasRotateStart();
                                                isSelecting = true;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (savedCurrent
                                == 3) {
                            float[] v0;
                            float[] v1;

                            if (event.getPointerCount() >= 2) {
                                v0 = toSnappedViewPoint(event.getX(0), event.getY(0),
                                        true);
                                v1 = toSnappedViewPoint(event.getX(1), event.getY(1),
                                        true);
                            } else {
                                v0 = toSnappedViewPoint(event.getX(), event.getY(), true);
                                v1 = v0;
                            }

                            float[] p0 = new float[]{0.0F, 0.0F};

                            float[] prevPt0 = new float[]{lastX, lastY};

                            float[] p0Result = new float[]{0.0F, 0.0F};

                            inverseMatrix.mapPoints(p0, v0);
                            inverseMatrix.mapPoints(p0Result, prevPt0);

                            float[] p1 = new float[]{0.0F, 0.0F};

                            float[] prevPt1 = new float[]{lastX2, lastY2};

                            float[] p1Result = new float[]{0.0F, 0.0F};

                            inverseMatrix.mapPoints(p1, v1);
                            inverseMatrix.mapPoints(p1Result, prevPt1);

                            // Both fingers move the same way along x or along y
                            boolean signChanged =
                                    v0[0] - lastX >= 0.0F && v1[0] - lastX2 >= 0.0F ||
                                            v0[0] - lastX <= 0.0F && v1[0] - lastX2 <= 0.0F ||
                                            v0[1] - lastY >= 0.0F && v1[1] - lastY2 >= 0.0F ||
                                            v0[1] - lastY <= 0.0F && v1[1] - lastY2 <= 0.0F;

                            if (signChanged) {
                                float[] mapped = toSnappedViewPoint(
                                        ((p0[0] - p0Result[0]) + (p1[0] - p1Result[0])) / 2.0F,
                                        ((p0[1] - p0Result[1]) + (p1[1] - p1Result[1])) / 2.0F, false);
                                if (mapped[0] != 0.0F || mapped[1] != 0.0F) {
                                    rangeMatrix.postTranslate(mapped[0], mapped[1]);
                                    signChanged = true;
                                } else {
                                    signChanged = false;
                                }
                            }

                            float frameAngle = computeTwoFingerAngle(event);
                            float frameAngleDelta = frameAngle - lastAngle;
                            if (isDrawing || ((int) rangeRotate) % 90 != 0 ||
                                    Math.abs(frameAngleDelta) >= 10.0F) {
                                lastAngle = frameAngle;
                                rangeRotate += frameAngleDelta;
                                if (rangeRotate >= 360.0F) {
                                    rangeRotate -= 360.0F;
                                } else if (rangeRotate < 0.0F) {
                                    rangeRotate += 360.0F;
                                }

                                setRotateInfo(rangeRotate);
                                if (!isDrawing) {
                                    PaintArt art = (PaintArt) listener;
                                    art.showInfoView(false, true);
                                    art.infoState = 1;
                                    isDrawing = true;
                                }
                            }

                            if (signChanged) {
                                lastX = v0[0];
                                lastY = v0[1];
                                lastX2 = v1[0];
                                lastY2 = v1[1];
                            }
                        }

                        int pc = event.getPointerCount();
                        float[] yArray = new float[pc];
                        for (int i = 0; i < pc; ++i) {
                            yArray[i] = event.getY(i);
                        }

                        ((PaintArt) listener).onTouchMoved(yArray);
                    }

                    invalidate();
                    return true;
                }
                // 0x03::MOTION_EVENT_ACTION_CANCEL is handled like ACTION_UP
                if (maskedAction != 3) {
                    // 0x05::MOTION_EVENT_ACTION_POINTER_DOWN
                    if (maskedAction != 5) {
                        // 0x06::MOTION_EVENT_ACTION_POINTER_UP
                        if (maskedAction != 6) {
                            return true;
                        }
                        int savedCurrent = drawMode;

                        if (savedCurrent
                                != 2) {
                            if (savedCurrent
                                    == 3) {
                                PaintArt art = (PaintArt) listener;
                                if (art.infoState != 0) {
                                    art.hideInfo();
                                }

                                activeHandleType = 2;
                                isCropping = true;
                                drawMode = 1;
                            }
                        } else {
                            PaintArt art = (PaintArt) listener;
                            if (art.infoState != 0) {
                                art.hideInfo();
                            }

                            if (!dragging
                                    && !pickingColor
                                    && editState
                                    == 1) {
                                drawMode = 4;
                            } else {
                                drawMode = 5;
                            }

                        }

                        invalidate();
                        return true;
                    }
                    if (editState
                            == 3
                            && activeHandleType
                            == 2
                            && (mode != PaintConstants.ToolType.SHAPE || !shape.strokeOnly)) {
                        if (!canAdjust()) {
                            drawMode = 3;
                            if (event.getPointerCount()
                                    >= 2) {
                                float[] p0 = toSnappedViewPoint(event.getX(0),
                                        event.getY(0), true);
                                lastX = p0[0];
                                lastY = p0[1];

                                float[] p1 = toSnappedViewPoint(event.getX(1),
                                        event.getY(1), true);
                                lastX2 = p1[0];
                                lastY2 = p1[1];
                            } else {
                                float[] p = toSnappedViewPoint(event.getX(),
                                        event.getY(), true);
                                lastX = p[0];
                                lastY = p[1];
                                lastX2 = lastX;
                                lastY2 = lastY;

                            }
                            lastAngle = computeTwoFingerAngle(event);
                            setRotateInfo(rangeRotate);
                            isDrawing = false;
                        } else {
                            drawMode = 2;
                            onTouchDown(event);
                        }
                    } else {
                        if (hasMoved
                                && event.getEventTime() - lastEventTime
                                <= 500L) {
                            hasMoved = false;
                        }
                        if (!hasMoved) {
                            drawMode = 2;
                            onTouchDown(event);
                        }
                    }
                    invalidate();
                    return true;
                }
            }

            ((PaintArt) listener).isCanvasTouched = false;

            if (((PaintArt) listener).mainMenuHidden) {
                if (!(
                        (PaintArt) listener).compactMenu) {
                    PaintArt art = (PaintArt) listener;
                    art.showMenuView((android.widget.LinearLayout)
                            art.findViewById(R.id.mainMenuBar));
                } else {
                    PaintArt art = (PaintArt) listener;
                    art.showMenuView((android.widget.LinearLayout)
                            art.findViewById(R.id.menuShowButton));
                    art.showMenuView((android.widget.LinearLayout)
                            art.findViewById(R.id.menuUndoRedoButton));
                }

                ((PaintArt) listener).mainMenuHidden = false;
            }

            if (((PaintArt) listener).subMenuHidden) {
                if (!(
                        (PaintArt) listener).compactMenu) {
                    PaintArt art = (PaintArt) listener;
                    art.showMenuView((android.widget.LinearLayout)
                            art.findViewById(R.id.subMenuBar));
                }

                ((PaintArt) listener).subMenuHidden = false;
            }

            if (((PaintArt) listener).panelHidden) {
                PaintArt art = (PaintArt) listener;
                art.showMenuView(art.floatingPanel);
                ((PaintArt) listener).panelHidden = false;
            }

            int savedCurrent = drawMode;

            if (savedCurrent != 1) {
                if (savedCurrent
                        == 2) {
                    PaintArt art = (PaintArt) listener;
                    if (art.infoState != 0) {
                        art.hideInfo();
                    }
                } else if (savedCurrent
                        == 4) {
                    PaintArt art = (PaintArt) listener;
                    if (
                            art.prefs.getBoolean("is_two_finger_tap_undo", true)) {
                        art.undo();
                    }
                }

                drawMode = 1;
            } else {
                if (pickingColor) {
                    int color = colorScopeColor;
                    PaintArt art = (PaintArt) listener;
                    art.setColorFromCanvas(color);
                    art.updateColorViews(true);
                    art.finishColorPick();
                    pickingColor = false;

                } else if (activeHandle
                        != 1) {
                    // Only ordinals 3 and 6 of the released handle have release behavior. The
                    // ordinal is the handle code less 1: 3 is the rotate handle (code 4), whose
                    // angle handleTouchDown showed, and 6 the settings handle (code 7), where a
                    // release within handleRadius of the down point is a tap.
                    int ordinal = activeHandle - 1;
                    if (ordinal != 3) {
                        if (ordinal
                                == 6) {
                            float distanceX = Math.abs(downX -
                                    touchPoint[0]);
                            float distanceY = Math.abs(downY -
                                    touchPoint[1]);
                            boolean inRange = distanceX < handleRadius &&
                                    distanceY < handleRadius;
                            if (inRange) {
                                ((PaintArt) listener).onShapeHandleTap();
                            }

                            invalidate();
                        }
                    } else {
                        PaintArt art = (PaintArt) listener;
                        if (art.infoState != 0) {
                            art.hideInfo();
                        }
                    }

                    activeHandle = 1;
                } else {
                    // For SHAPE and TEXT with cursorShown, releasing on an object that is not being
                    // edited brings it back into view.
                    if ((
                            mode == PaintConstants.ToolType.SHAPE ||
                                    mode == PaintConstants.ToolType.TEXT) &&
                            cursorShown
                            && editState
                            == 1
                            && hitIndex
                            != -1) {
                        // Restore hidden object
                        restoreSelectedObject();
                    } else if (editState == 3 && activeHandleType != 1) {
                        if (activeHandleType == 4) {
                            PaintArt art = (PaintArt) listener;
                            if (art.infoState != 0) {
                                art.hideInfo();
                            }
                        }

                        activeHandleType = 1;
                    } else if (editState == 3 && activeHandleType == 1) {
                        // Releasing with no edit handle active confirms the selection, except for
                        // a picked SHAPE or TEXT object or when cursorShown is on.
                        if (!cursorShown
                                && (
                                mode != PaintConstants.ToolType.SHAPE
                                        && mode != PaintConstants.ToolType.TEXT
                                        || hitIndex == -1)) {
                            commitSelection2();
                            ((PaintArt) listener).onSelectionFinished();
                        }
                    } else if (!cursorMovable
                            || guideType
                            == 2) {
                        if (cursorMovable) {
                            touchPoint[0] = controlPoints[0][0];
                            touchPoint[1] = controlPoints[0][1];

                        }

                        if (layerVisible
                                && (
                                !layerLocked
                                        ||
                                        mode == PaintConstants.ToolType.SELECT)) {
                            if (mode == PaintConstants.ToolType.BRUSH
                                    || mode == PaintConstants.ToolType.FILL
                                    && fillTool.extraMode
                                    != 1
                                    || mode
                                    == PaintConstants.ToolType.ERASE
                                    || mode
                                    == PaintConstants.ToolType.BLUR) {
                                handleTouch(event);
                            } else if (mode
                                    == PaintConstants.ToolType.SHAPE) {
                                finishStroke();
                            } else if (mode == PaintConstants.ToolType.TEXT) {
                                showSampleText();
                            } else if (mode
                                    == PaintConstants.ToolType.FILL) {
                                checkLayerTouch(touchPoint);
                            } else if (mode == PaintConstants.ToolType.SELECT) {
                                commitSelection();
                            }

                        } else if (!isGridVisible) {
                            if (!layerVisible) {
                                showHiddenLayerAlert();
                            } else {
                                showLockedLayerAlert();
                            }

                            isGridVisible = true;
                        }
                    }

                    if (cursorMovable) {
                        if (guideType == 3) {
                            float distanceX = Math.abs(downX -
                                    touchPoint[0]);
                            float distanceY = Math.abs(downY -
                                    touchPoint[1]);
                            boolean redoEnabled =
                                    distanceX < handleRadius &&
                                            distanceY < handleRadius;
                            if (redoEnabled) {
                                ((PaintArt) listener).onGuideHandleTap();
                            }
                        } else {
                            updateControlPoints(true);
                        }

                        guideType = 1;
                    }

                }

            }

            invalidate();
        } else {
            ((PaintArt) listener).isCanvasTouched = true;
            if (!(
                    (PaintArt) listener).canvasView.pickingColor
                    && ((PaintArt) listener).menuMode != 1) {
                ((PaintArt) listener).onCanvasTouchStart();
            }

            if (drawMode == 1) {
                viewMatrix.invert(inverseMatrix);

                if (hideHandles) {
                    drawMode = 2;
                    onTouchDown(event);
                } else if (pickingColor) {
                    centerX = touchPoint[0];
                    centerY = touchPoint[1];
                    getColorizeColor();
                } else {
                    if (editState == 3) {
                        beginEditTouch(touchPoint);
                    }

                    // SHAPE and TEXT pick the object under the finger. Without cursorShown, a hit is
                    // restored and edited within this same touch.
                    if ((
                            mode == PaintConstants.ToolType.SHAPE ||
                                    mode == PaintConstants.ToolType.TEXT) &&
                            (editState == 1 ||
                                    !cursorShown && activeHandleType == 1)) {
                        pickItem(touchPoint);
                        if (!cursorShown
                                && hitIndex
                                != -1) {
                            restoreSelectedObject();
                            beginEditTouch(touchPoint);
                        }

                    }

                    boolean hasHandles = cursorMovable;

                    if (hasHandles) {
                        // Hit test for the guide handles
                        float dx = touchPoint[0];
                        float dy4 = touchPoint[1];
                        guideType = 1;
                        float stretchThreshold = baseScale * 0.5F;

                        if (dx >= controlPoints[1][0]
                                - stretchThreshold
                                && dx
                                <= controlPoints[1][0]
                                + stretchThreshold
                                && dy4
                                >= controlPoints[1][1]
                                - stretchThreshold
                                && dy4
                                <= controlPoints[1][1]
                                + stretchThreshold) {
                            guideType = 2;
                        }

                        float moveThreshold = handleSize * 0.5F;

                        if (dx >= controlPoints[2][0] -
                                moveThreshold &&
                                dx <= controlPoints[2][0] +
                                        moveThreshold &&
                                dy4 >= controlPoints[2][1] -
                                moveThreshold &&
                                dy4 <= controlPoints[2][1] +
                                        moveThreshold) {
                            guideType = 3;
                        }

                        lastTouchX = dx;
                        lastTouchY = dy4;
                        downX = dx;
                        downY = dy4;

                    }

                    // With the ruler on, touch down is handled at once except on the guide stretch
                    // handle or while an edit handle is active.
                    if ((!hasHandles || guideType != 2) && rulerOn) {
                        if (editState != 3 ||
                                activeHandleType == 1) {
                            handleTouchDown(touchPoint);
                        }
                    }

                    if (editState == 1 && activeHandle == 1) {

                        if (!cursorMovable
                                || guideType
                                == 2) {
                            if (cursorMovable) {
                                touchPoint[0] = controlPoints[0][0];
                                touchPoint[1] = controlPoints[0][1];
                            }

                            if (!layerVisible
                                    || layerLocked
                                    && mode != PaintConstants.ToolType.SELECT) {
                                isGridVisible = false;
                                float dx = touchPoint[0];
                                float dy = touchPoint[1];
                                float[] canvasPos = toSnappedViewPoint(dx, dy,
                                        true);
                                lastX = canvasPos[0];
                                lastY = canvasPos[1];

                            } else {
                                if (mode == PaintConstants.ToolType.BRUSH
                                        ||
                                        mode == PaintConstants.ToolType.FILL
                                                && fillTool.extraMode
                                                != 1
                                        || mode == PaintConstants.ToolType.ERASE ||
                                        mode == PaintConstants.ToolType.BLUR) {
                                    onPointerDown(touchPoint, event);
                                } else if (mode
                                        == PaintConstants.ToolType.SHAPE) {
                                    onShapeDown(touchPoint);
                                } else if (mode
                                        != PaintConstants.ToolType.FILL &&
                                        mode
                                                != PaintConstants.ToolType.TEXT) {
                                    if (mode == PaintConstants.ToolType.SELECT) {
                                        onSelectionDown(touchPoint);
                                    }
                                } else {
                                    float[] canvasPos = toSnappedViewPoint(
                                            touchPoint[0],
                                            touchPoint[1], true);
                                    pressX = canvasPos[0];
                                    pressY = canvasPos[1];

                                }
                            }
                        }

                    }

                }
            }

            invalidate();
        }
        return true;
    }

    public final void prepareSelection() {
        if (busy || mode != PaintConstants.ToolType.SELECT) {
            return;
        }
        if (selectionBitmap == null) {
            captureSelection(2);
        }
    }

    public final void restoreSelectedObject() {

        if (editState == 3) {
            commitSelection2();
        }
        HashMap<ItemKey, Object> currentItem = itemList.get(hitIndex);
        editedItemId = (int) Objects.requireNonNull(currentItem.get(ItemKey.ID));
        editedSortKey = (int) Objects.requireNonNull(currentItem.get(ItemKey.SORT_KEY));
        int[] minMax = getMinMaxObjectSortKey();
        atBottom = editedSortKey == minMax[0];
        atTop = editedSortKey == minMax[1];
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
            strokePoints = new ArrayList<>();
            for (float[] sub : floatsList) {
                strokePoints.add(sub.clone());
            }
        } else if (mode == PaintConstants.ToolType.TEXT) {
            TextStyle sourceText = (TextStyle) Objects.requireNonNull(currentItem.get(ItemKey.TEXT));
            textStyle = (TextStyle) sourceText.clone();
            textStyle.setColors(sourceText.layerColors().clone());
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
        if (this.mode == PaintConstants.ToolType.TEXT ||
                !shape.strokeOnly) {
            dragVector = ((float[]) Objects.requireNonNull(currentItem.get(ItemKey.RANGE_SCALE))).clone();
            rangeMatrix = new Matrix
                    ((Matrix) currentItem.get(ItemKey.RANGE_MATRIX));
            rangeRotate = (float) Objects.requireNonNull(currentItem.get(ItemKey.RANGE_ROTATE));
            float[] storedPolyPoints = (float[]) currentItem.get(ItemKey.POLY_POINTS);
            polyPoints = storedPolyPoints != null ? storedPolyPoints.clone() : null;
            Matrix storedPolyMatrix = (Matrix) currentItem.get(ItemKey.POLY_MATRIX);
            polyMatrix = storedPolyMatrix != null ? new Matrix(storedPolyMatrix) : null;
        }

        if (editState != 3) {
            editState = 3;
            actionCode = polyPoints == null ? 1 : 2;
            updateHandles();
            ((PaintArt) listener).onExitFilling(actionCode);
        }
        invalidate();
    }

    public final void handleTouchDown(float[] scaledPoint) {
        rulerMatrix.setTranslate(borderOffset[0], borderOffset[1]);
        rulerMatrix.postRotate(rulerAngle, borderOffset[0], borderOffset[1]);
        rulerMatrix.invert(paper2cv);
        float[] mappedPoint = {0, 0};
        paper2cv.mapPoints(mappedPoint, new float[]{scaledPoint[0], scaledPoint[1]});
        for (int i = 0; i < bitmapIndices.length; i++) {
            float dx = mappedPoint[0] - handlePoints[i][0];
            float dy = mappedPoint[1] - handlePoints[i][1];
            if (Math.sqrt((mappedPoint[1] - handlePoints[i][1]) * dy + dx * dx) < handleSize * 0.5f) {
                activeHandle = bitmapIndices[i];
                break;
            }
        }
        // The origin test runs only when no handle claimed the touch and activeHandle is still
        // 1.
        if (activeHandle == 1
                && Math.sqrt(mappedPoint[1] * mappedPoint[1] + mappedPoint[0] * mappedPoint[0]) < handleSize * 0.5F) {
            activeHandle = 3;
        }
        if (activeHandle == 4) {

            setRotateInfo(rulerAngle);
            ((PaintArt) listener).updateRotateInfo(false, true);
            ((PaintArt) listener).rotateInfoMode = 3;
        }

        lastTouchX = scaledPoint[0];
        lastTouchY = scaledPoint[1];
        downX = scaledPoint[0];
        downY = scaledPoint[1];
    }

    public final void alignRotationToPaper() {
        int angle = getPaperRotate();
        setRotateInfo(angle < 0 ? angle + 360 : angle);
    }

    public final void clearBuffers() {
        brushMaskBitmap.eraseColor(0x00000000);
        alphaMask.eraseColor(0x00000000);
    }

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
        matrixAngle = (int) Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
        if (matrixAngle >= 360) {
            matrixAngle -= 360;
        } else if (matrixAngle < 0) {
            matrixAngle += 360;
        }
        rangeRotate = matrixAngle;
    }

    public void setBackgroundDisplay(boolean id) {
        antiAlias = id;
        invalidate();
    }

    public void setButtonSizeNo(String no) {
        if (!buttonSizeCode.equals(no)) {
            buttonSizeCode = no;
            rebuildIcons();
            if (rulerOn) {
                buildShapeHandles();
            }
            invalidate();
        }
    }

    public void setCanvasRotationFlg(boolean canvasRotationFlag) {
        this.canvasRotationFlag = canvasRotationFlag;
        if (!canvasRotationFlag) {
            float[] viewMatrixValue = new float[9];
            viewMatrix.getValues(viewMatrixValue);
            viewMatrix.reset();
            viewMatrix.postTranslate(viewMatrixValue[Matrix.MTRANS_X], viewMatrixValue[Matrix.MTRANS_Y]);
            invalidate();
        }
    }

    public void setDominantHand(boolean checked) {
        mirrored = checked;
        rebuildIcons();
        if (cursorMovable) {
            updateControlPoints(true);
        }
        if (rulerOn) {
            buildShapeHandles();
        }
        invalidate();
    }

    public void setTextValue(String text) {
        if (!textValue.equals(text)) {
            if (text == null || text.equals("")) {
                textValue = " ";
            } else {
                textValue = text;
            }
            loadTransformImage();
            isDragging = true;
            invalidate();
        }
    }

    public final void rebuildIcons() {
        Context context = this.getContext();
        Matrix m = new Matrix();
        Canvas canvas = new Canvas();
        Bitmap srcBitmap;
        // Codes other than "0", "1" and "2" leave handleSize and crosshairSize unchanged. crosshairSize is
        // the button size minus padding on both sides; for example, 48 - 2 * 8 = 32.
        switch (buttonSizeCode) {
            case "0":
                handleSize = context.getResources().getDimension(R.dimen.small_button_size);
                crosshairSize = handleSize - 2 * context.getResources().getDimension(R.dimen.small_button_padding);
                break;
            case "1":
                handleSize = context.getResources().getDimension(R.dimen.medium_button_size);
                crosshairSize = handleSize - 2 * context.getResources().getDimension(R.dimen.medium_button_padding);
                break;
            case "2":
                handleSize = context.getResources().getDimension(R.dimen.large_button_size);
                crosshairSize = handleSize - 2 * context.getResources().getDimension(R.dimen.large_button_padding);
                break;
        }
        Bitmap iconSy = android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.ic_open_with_black_24);
        float scale = crosshairSize / iconSy.getWidth();
        m.setScale(scale, scale);
        moveIcon = Bitmap.createBitmap((int) crosshairSize, (int) crosshairSize, Bitmap.Config.ALPHA_8);
        canvas.setBitmap(moveIcon);
        canvas.drawBitmap(iconSy, m, bitmapPaint);

        srcBitmap = android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.ic_rotate_black_24);
        crosshairBitmap = Bitmap.createBitmap((int) crosshairSize, (int) crosshairSize, Bitmap.Config.ALPHA_8);
        canvas.setBitmap(crosshairBitmap);
        canvas.drawBitmap(srcBitmap, m, bitmapPaint);

        srcBitmap = android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.ic_expand_less_black_24);
        collapseIcon = Bitmap.createBitmap((int) crosshairSize, (int) crosshairSize, Bitmap.Config.ALPHA_8);
        canvas.setBitmap(collapseIcon);
        canvas.drawBitmap(srcBitmap, m, bitmapPaint);

        srcBitmap = android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.ic_settings_black_24);
        dialBitmap = Bitmap.createBitmap((int) crosshairSize, (int) crosshairSize, Bitmap.Config.ALPHA_8);
        canvas.setBitmap(dialBitmap);
        canvas.drawBitmap(srcBitmap, m, bitmapPaint);

        srcBitmap = android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.ic_open_in_full_black_24);
        if (mirrored) {
            m.postRotate(90, crosshairSize * 0.5F, crosshairSize * 0.5F);
        }
        cacheBitmap = Bitmap.createBitmap((int) crosshairSize, (int) crosshairSize, Bitmap.Config.ALPHA_8);
        canvas.setBitmap(cacheBitmap);
        canvas.drawBitmap(srcBitmap, m, bitmapPaint);

        baseScale = handleSize * 1.5F;
        cursorButtonSize = handleSize * 1.2F;
        srcBitmap = android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.ic_touch_app_black_24);
        scale = (crosshairSize * 1.2F) / srcBitmap.getWidth();
        m.setScale(scale, scale);
        backgroundBitmap = Bitmap.createBitmap((int) (crosshairSize * 1.2F),
                (int) (crosshairSize * 1.2F), Bitmap.Config.ALPHA_8);
        canvas.setBitmap(backgroundBitmap);
        canvas.drawBitmap(srcBitmap, m, bitmapPaint);

        if (cursorMovable) {
            updateControlPoints(true);
        }
    }

    public final boolean loadBitmap(Bitmap image, boolean keepSize) {
        if (!isLayerEditable(currentLayer, true)) {
            return false;
        }

        selectionBitmap = image;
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
        float[] maxSize = toSnappedViewPoint((canvasWidth * 0.7F),
                (canvasHeight * 0.7F), false);
        float scale = 1;
        if (!keepSize) {
            float scaleX = 1;
            if (selectionBitmap.getWidth() > maxSize[0]) {
                scaleX = maxSize[0] / selectionBitmap.getWidth();
            }
            float scaleY = 1;
            if (selectionBitmap.getHeight() > maxSize[1]) {
                scaleY = maxSize[1] / selectionBitmap.getHeight();
            }
            scale = Math.min(scaleX, scaleY);
            rangeMatrix.postScale(scale, scale);
        }
        dragVector = new float[]{scale, scale};
        float[] offset = toSnappedViewPoint((canvasWidth * 0.5F)
                - (selectionBitmap.getWidth() * scale * 0.5F), (canvasHeight * 0.5F)
                - (selectionBitmap.getHeight() * scale * 0.5F), false);
        rangeMatrix.postTranslate(offset[0], offset[1]);

        rangeRotate = 0;
        angleOffset = 0;
        opacity = 100;
        resetAdjustments();

        polyPoints = null;
        polyMatrix = null;
        anchorPoints = null;

        editState = 3;
        actionCode = 1;
        updateHandles();
        polyPath.reset();

        ((PaintArt) listener).onExitFilling(actionCode);
        invalidate();

        return true;
    }

    public final Message composeResultMessage() {
        Message message = new Message();
        try {
            Bitmap activeLayerBitmap = getActiveLayerBitmap();
            Bitmap source = fillReferenceLayer == 0 ? mergeLayers(1.0F, true, false) : activeLayerBitmap;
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
        rangePath.reset();
        if (hideHandles || redoIndex == 2
                || editState != 3
                || activeHandleType != 1) {
            return;
        }
        rangePath.addPath(outlinePath);
        Matrix tempMatrix;
        if (polyMatrix != null) {
            tempMatrix = polyMatrix;
            rangePath.transform(tempMatrix);
        }

        buildRotatedTransform(rotationMatrix);

        rangePath.transform(rotationMatrix);
        tempMatrix = new Matrix(viewMatrix);
        tempMatrix.postScale(zoom, zoom);
        rangePath.transform(tempMatrix);
    }

    public final void showSampleText() {
        mappedPoint = new float[]{pressX, pressY};
        if (((PaintArt) listener).autoDisplayInputBox) {
            ((PaintArt) listener).showTextDialog(true);
        } else {
            // The preview's text: the last typed text, or the sample label until one is typed.
            ((PaintArt) listener).canvasView.setTextContent(((PaintArt) listener).textToolView.sampleText);
        }
    }

    public final void applyDragSnap() {
        // paper2cv is the inverse object transform set in handleTouchDown, so this must run after
        // a touch down. Last positions are scaled by zoom before mapping.
        dragDelta = new float[]{0, 0};
        paper2cv.mapPoints(dragDelta, new float[]{
                lastX * zoom, lastY * zoom});

        if (rulerStyle == PaintConstants.LineShape.STRAIGHT) {
            // 直線ルーラーへの吸着
            if (drawRulerPosition
                    && Math.abs(dragDelta[1]) >= handleSize * 0.2F
                    && Math.abs(dragDelta[1]) <= handleSize * 1.8F) {
                dragDelta[1] = handleSize * (dragDelta[1] > 0 ? 1 : -1);
            }
        } else if (rulerStyle == PaintConstants.LineShape.ROUND) {
            // 円ルーラーへの吸着
            if (drawRulerPosition) {
                // A zero arcRadius falls back to baseRadius, which makes the vertical factor 1 (a
                // circle). Otherwise the y component is stretched by baseRadius / arcRadius, so
                // the angle is measured as if on the ellipse.
                float r = arcRadius == 0 ? baseRadius : arcRadius;
                float scaled = baseRadius / r;
                float deg = (float) Math.toDegrees(Math.atan2(
                        dragDelta[1] * scaled, dragDelta[0]));
                if (deg < 0) {
                    deg += 360;
                }
                pathMeasure.setPath(guidePath, false);
                float[] posTan = {0, 0};
                pathMeasure.getPosTan(
                        pathMeasure.getLength() * deg / 360f,
                        posTan, new float[]{0, 0});
                float dx = Math.abs(dragDelta[0] - posTan[0]);
                float dy = Math.abs(dragDelta[1] - posTan[1]);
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
            m.setRotate(Math.round(angle / snapAngleStep) * snapAngleStep - angle);
            Matrix finalM = m;
            finalM.mapPoints(dragDelta, new float[]{
                    dragDelta[0], dragDelta[1]});
        }
    }

    public final void setTextContent(String text) {
        textValue = text;
        selectionBitmap = textStyle.renderText(text);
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
        inverseMatrix.mapPoints(destPoint, new float[]{
                mappedPoint[0] - selectionBitmap.getWidth() * 0.5F,
                mappedPoint[1] - selectionBitmap.getHeight() * 0.5F});

        updateAngleFromMatrix();

        dragVector = new float[]{1, 1};
        setupPaperTransform(destPoint[0], destPoint[1]);
        editState = 3;
        actionCode = 1;
        updateHandles();
        assignSortKey();
        strokePoints = new ArrayList<>();

        ((PaintArt) listener).onExitFilling(actionCode);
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
            if (selectionBitmap == null && !captureSelection(commit ? 2 : 3)) {
                return false;
            }
            ((PaintArt) listener).refreshLayer(currentLayer);
        }
        if (commit) {
            saveState();
        }
        if ((mode == PaintConstants.ToolType.SHAPE || mode == PaintConstants.ToolType.TEXT) && !hasEditChange) {
            recordAction(ItemAction.DELETE);
        }
        if (selectionBitmap != null) {
            selectionBitmap = null;
        }
        editState = 1;
        rangePath.reset();
        invalidate();
        return true;
    }

    /**
     * Whether the brush's paints are put together on brushMaskBitmap before they reach a layer, so
     * one paint's SRC or CLEAR changes only the brush's own stroke (the border and light brushes).
     */
    private boolean brushUsesMask() {
        return brushTool.taperEnabled || brushTool.roundEnabled;
    }

    private void drawBrushOnMask() {
        // マスクレイヤーをクリア
        brushMaskBitmap.eraseColor(Color.TRANSPARENT);
        // バッファ画像領域設定
        maskCanvas.setBitmap(brushMaskBitmap);
        // brushPath is kept in the space that inverseMatrix maps onto bitmap pixels. The erase
        // indicator in onDraw relies on the same mapping.
        maskCanvas.setMatrix(inverseMatrix);

        // バッファ領域でinverseMatrixを適用してブラシ描画
        for (final Paint paint : brushPaints) {
            maskCanvas.drawPath(brushPath, paint);
        }
    }

    /**
     * Ends a brush, fill, eraser or blur stroke: the tool takes the last event, and what it drew
     * is put on the active layer (the layer's transparency protection is kept).
     */
    public final void handleTouch(MotionEvent event) {
        final Object protectValue = layers.get(findLayerIndex(currentLayer)).get("KEY_LAYER_PROTECT_TRANSPARENCY");
        Objects.requireNonNull(protectValue);
        // The eraser clears as its preview does: kept transparency would turn its clear into paint.
        final boolean protect = (boolean) protectValue && mode != PaintConstants.ToolType.ERASE;
        if (mode != PaintConstants.ToolType.FILL) {
            applyTool(toSnappedViewPoint(event.getX(), event.getY(), true), event);
        }
        final Canvas layerCanvas = new Canvas(getActiveLayerBitmap());
        Paint[] paints = brushPaints;
        // As in onDraw, such a brush's paints are put together on the mask, and the mask goes on
        // the layer.
        final boolean indirect = mode == PaintConstants.ToolType.BRUSH && !brushTool.strokeEnabled && brushUsesMask();
        if (indirect) {
            drawBrushOnMask();
        }
        if (mode == PaintConstants.ToolType.FILL || mode == PaintConstants.ToolType.BLUR || indirect) {
            paints = new Paint[]{bitmapPaint};
        }
        for (final Paint paint : paints) {
            final Paint p = protect ? new Paint(paint) : paint;
            if (protect) {
                ProjectUtils.applySrcAtopMode(p);
            }
            if (mode == PaintConstants.ToolType.FILL) {
                layerCanvas.drawBitmap(fillBitmap, 0, 0, p);
            } else if (mode == PaintConstants.ToolType.BLUR || indirect) {
                layerCanvas.drawBitmap(brushMaskBitmap, 0, 0, p);
            } else if (mode == PaintConstants.ToolType.BRUSH && brushTool.strokeEnabled) {
                layerCanvas.drawBitmap(brushTool.smoothEnabled ? brushMaskBitmap : alphaMask, 0, 0, p);
            } else if (!brushPath.isEmpty()) {
                // brushPath is in the space that inverseMatrix maps onto the layer, as in onDraw.
                layerCanvas.save();
                layerCanvas.setMatrix(inverseMatrix);
                layerCanvas.drawPath(brushPath, p);
                layerCanvas.restore();
            }
        }
        brushPath.reset();
        clearBuffers();
        fillBitmap = null;
        hasMoved = false;
        invalidate();
        ((PaintArt) listener).onLayerContentChanged(currentLayer);
    }

    /** Draws the shape or text items of the history, lowest sort key first. */
    public final void drawItems(Canvas target, boolean skipEditedItem) {
        final ArrayList<Integer> ids = new ArrayList<>();
        final ArrayList<HashMap<ItemKey, Object>> items = new ArrayList<>();
        for (int i = currentIndex; i >= 0; i--) {
            final HashMap<ItemKey, Object> item = itemList.get(i);
            final int id = (Integer) Objects.requireNonNull(item.get(ItemKey.ID));
            if (ids.contains(id)) continue;
            ids.add(id);
            if (item.get(ItemKey.ACTION) != ItemAction.EDIT || (skipEditedItem && editState == 3 && id == editedItemId)) continue;
            items.add(item);
        }
        // The item being edited is drawn as it is now, in its place among the others.
        if (skipEditedItem && editState == 3) {
            final HashMap<ItemKey, Object> edited = new HashMap<>();
            edited.put(ItemKey.SORT_KEY, editedSortKey);
            edited.put(ItemKey.RANGE_MATRIX, rangeMatrix);
            edited.put(ItemKey.RANGE_ROTATE, rangeRotate);
            edited.put(ItemKey.POLY_MATRIX, polyMatrix);
            if (mode == PaintConstants.ToolType.SHAPE) {
                edited.put(ItemKey.SHAPE, shape);
                edited.put(ItemKey.SHAPE_PATH, shapePath);
            } else {
                edited.put(ItemKey.IMAGE, selectionBitmap);
            }
            items.add(edited);
        }
        items.sort((a, b) -> Integer.compare((Integer) a.get(ItemKey.SORT_KEY), (Integer) b.get(ItemKey.SORT_KEY)));
        for (final HashMap<ItemKey, Object> item : items) {
            final Shape itemShape = (Shape) item.get(ItemKey.SHAPE);
            if (itemShape != null) {
                final Path path = new Path((Path) item.get(ItemKey.SHAPE_PATH));
                if (!itemShape.strokeOnly) {
                    path.transform(rotateAroundPathCenter(path, (Matrix) item.get(ItemKey.RANGE_MATRIX), (float) item.get(ItemKey.RANGE_ROTATE)));
                }
                target.drawPath(path, itemShape.buildPaint());
            } else if (item.get(ItemKey.IMAGE) != null) {
                final Bitmap image = (Bitmap) item.get(ItemKey.IMAGE);
                final Matrix m = rotateAroundCenter(image, (Matrix) item.get(ItemKey.RANGE_MATRIX), (float) item.get(ItemKey.RANGE_ROTATE));
                if (item.get(ItemKey.POLY_MATRIX) != null) {
                    m.preConcat((Matrix) item.get(ItemKey.POLY_MATRIX));
                }
                target.drawBitmap(image, m, bitmapPaint);
            }
        }
    }

    /** Rebuilds the edited shape's path from the shape and its recorded transforms. */
    public final void updateShapePath() {
        shape.buildPath();
        shapePath = shape.path;
        final Matrix m = new Matrix();
        for (final float[] v : strokePoints) {
            m.setValues(v);
            shapePath.transform(m);
        }
    }

    public final void resetPolygon() {
        polyPoints = null;
        polyMatrix = null;
    }

    /** Shows the zoom in its label. */
    public final void updateOverlays() {
        zoomLabel.setText(PaintConstants.percentFormat.format(zoom));
    }

    public final void onViewMatrixChanged() {
        updateOverlays();
        alignRotationToPaper();
    }

    public final void showHiddenLayerAlert() {
        ProjectUtils.showToast(getContext(), R.string.msg_hidden_layer_edit);
    }

    public final void showLockedLayerAlert() {
        ProjectUtils.showToast(getContext(), R.string.msg_locked_layer_edit);
    }

    /** Sets the layer the blur tool takes its pixels from (0: the visible layers up to the current one). */
    public void setBlurSettings(int referenceLayer) {
        blurReferenceLayer = referenceLayer;
    }

    /**
     * Paints the area that composeResultMessage found with the fill tool onto the active layer,
     * then ends the fill request that checkLayerTouch started (isUndoable).
     */
    public final void paintOverDraw() {
        try {
            final Bitmap area = Bitmap.createBitmap(bounds[2] - bounds[0] + 1, bounds[3] - bounds[1] + 1,
                    fillTool.offscreenEnabled ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ALPHA_8);
            new Canvas(area).drawBitmap(eraserBitmap, -bounds[0], -bounds[1], bitmapPaint);
            fillTool.drawBitmapLayer(canvas, brushMaskBitmap, area, bounds[0], bounds[1],
                    mappedPoint[0] - bounds[0], mappedPoint[1] - bounds[1]);
        } catch (Exception e) {
            // A failed fill ends like a finished one.
        } finally {
            eraserBitmap = null;
        }
        isUndoable = false;
        invalidate();
        ((PaintArt) listener).onLayerContentChanged(currentLayer);
    }

    /** Returns what the activity keeps to rebuild the canvas (the constructor's last argument). */
    public Object[] saveInstanceObjects() {
        return new Object[]{canvasWidth, canvasHeight, baseBitmap, backupBitmap, brushMaskBitmap, alphaMask,
            brushObjects, restoreState, historyState};
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Only while the paper moves (drawMode 2). zoom is kept apart from viewMatrix (see
            // fitToView), so the focus point stays put by moving viewMatrix in unzoomed units.
            if (drawMode == 2) {
                final float newZoom = Math.max(0.1F, Math.min(zoom * detector.getScaleFactor(), 100F));
                final float fx = detector.getFocusX();
                final float fy = detector.getFocusY();
                viewMatrix.postTranslate(fx / newZoom - fx / zoom, fy / newZoom - fy / zoom);
                zoom = newZoom;
                onViewMatrixChanged();
                // The zoom label shows beside a rotate label already shown, until the release hides both.
                final PaintArt art = (PaintArt) listener;
                if ((art.infoState & 1) == 0) {
                    art.showInfoView(true, (art.infoState & 2) != 0);
                }
                invalidate();
            } else if (drawMode == 3) {
                // During the two-finger transform of a selection (drawMode 3), a pinch scales it
                // about its centre.
                final Matrix matrix = new Matrix();
                buildRotatedTransform(matrix);
                final float scale = detector.getScaleFactor();
                updateScaleMatrix(dragVector[0] * scale, dragVector[1] * scale, matrix, new float[]{boundsPoints[1][0], boundsPoints[3][1]});
                invalidate();
            }
            return true;
        }
    }
}
