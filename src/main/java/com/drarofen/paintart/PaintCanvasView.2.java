package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import blur.BlurTool;
import brush.BrushTool;
import brush.PressureBrushTool;
import com.drarofen.paintart.PaintConstants.ToolType;
import eraser.EraserTool;
import image.ImageLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import shape.ShapeTool;
import util.MathUtils;

public final class PaintCanvasView extends View
{
    public long lastDownTime;
    public float startX;
    public float startY;
    public float panStartX;
    public float panStartY;
    public float lastX;
    public int selectionRotation;
    public float panLastX;
    public float lastY;
    public float panLastY;
    public Paint[] strokePaints;
    public float transformRotation;
    public ShapeTool shapeTool;
    public Path shapePath;
    public ImageLoader imageLoader;
    public BlurTool blurTool;
    public Matrix transformMatrix;
    public Matrix savedTransformMatrix;
    public Bitmap cachedCompositeBitmap;
    public String imagePath;
    public Bitmap transformBitmap;
    public Bitmap fillBitmap;
    public int viewOffsetX;
    public int viewOffsetY;
    public HashMap<CacheKey, Object> strokeCache;
    public Bitmap blurSourceBitmap;
    public float[][] handlePoints;
    public Bitmap scratchBitmap;
    public boolean handlesVisible;
    public boolean transformChanged;
    public Bitmap previewBitmap;
    public Bitmap[] layerBitmaps;
    public float[] transformScale;
    public float[] dragAnchor;
    public Canvas fillCanvas;
    public int[] selectionBounds;
    public ToolType mode = ToolType.BRUSH;
    public float zoom = 1.0F;
    public boolean strokeMoved = false;
    public boolean pinching = false;
    public boolean drawCursor = true;
    public boolean longPressed = false;
    public boolean lineStroke = false;
    public boolean needsSnapshot = false;
    public int lineStyle = 1;
    public int selectionShape = 1;
    public final CanvasListener listener;
    public final int viewWidth;
    public final int viewHeight;
    public int blurStrength;
    public boolean selectionRotated;
    public boolean panning;
    public float gestureFocusX;
    public float gestureFocusY;
    public int blurSourceMode;
    public BrushTool brushTool;
    public EraserTool eraserTool;
    public final Path strokePath;
    public Path selectionPath;
    public final Path transformOutline;
    public final Paint handlePaint;
    public final ScaleGestureDetector scaleDetector;
    public final float density;
    public int gridSize;
    public final Paint gridPaint;
    public final Paint outlinePaint;
    public final Paint bitmapPaint;
    public final Matrix viewMatrix;
    public final Matrix inverseViewMatrix;
    public int canvasWidth;
    public int canvasHeight;
    public Bitmap currentLayerBitmap;
    public Bitmap workBitmap;
    public ArrayList<HashMap<String, Object>> layers;
    public int currentLayerId;
    public final Path moveTrail;
    public final Path selectionOutline;

    public interface CanvasListener {}

    public final void onPointerDown(float[] touchPoint, MotionEvent event) {
        ToolType blur = ToolType.BLUR;
        BrushTool.BrushSource target = BrushTool.BrushSource.CANVAS;
        ToolType erase = ToolType.ERASE;
        float[] point = toSnappedViewPoint(touchPoint[0], touchPoint[1], true);
        ToolType mode = this.mode;
        ToolType brush = ToolType.BRUSH;
        if (mode == brush) {
            strokePaints = brushTool.getPaints();
            BrushTool tool = brushTool;
            if (tool.isBitmapBrush) {
                // Bitmap brushes sample either the current layer or the work bitmap, depending on
                // sampleCurrentLayer.
                prepareBrushSources();
                BrushTool bitmapTool = brushTool;
                ((PressureBrushTool) bitmapTool).startBitmapStroke(
                        bitmapTool.sampleCurrentLayer ? currentLayerBitmap : workBitmap,
                        event, point[0], point[1], inverseViewMatrix, target, false, null);
            } else {
                tool.startStroke(strokePath, event, point[0], point[1], target, false, null);
            }
        } else if (mode == ToolType.FILL) {
            // A new canvas-sized fill bitmap is allocated on every down event.
            fillBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            fillCanvas = new Canvas(fillBitmap);
        } else if (mode == erase) {
            strokePaints = eraserTool.getPaints();
            eraserTool.startStroke(strokePath, event, point[0], point[1], false, null);
        } else if (mode == blur) {
            // Mode 0 rebuilds the source from the visible layers up to and including the current
            // one. Any other mode reuses the cached composite.
            if (blurSourceMode == 0) {
                blurSourceBitmap = mergeLayers(1.0F, true, true);
            } else {
                blurSourceBitmap = cachedCompositeBitmap;
            }
            blurTool.startStroke(blurSourceBitmap, blurStrength, currentLayerBitmap, event, point[0], point[1],
                    viewMatrix, inverseViewMatrix, 1, false, null);
        }
        strokeMoved = false;
        lastDownTime = event.getEventTime();
        lastX = point[0];
        lastY = point[1];
        startX = point[0];
        startY = point[1];
        moveTrail.reset();
        // The previous stroke's cache is dropped, so every stroke starts with an empty one.
        strokeCache = null;
        ToolType current = this.mode;
        // Only brush or eraser strokes with drawMode 1, and every blur stroke, ask for a snapshot.
        // This is computed after the tool has started its stroke.
        needsSnapshot = current == brush && brushTool.drawMode == 1
                || current == erase && eraserTool.drawMode == 1
                || current == blur;
    }

    // Fits the canvas into the view between the given top and bottom insets; returns whether the view matrix changed.
    public final boolean fitToView(float topInset, float bottomInset, boolean notify) {
        float[] oldValues = new float[9];
        viewMatrix.getValues(oldValues);
        viewMatrix.reset();
        float availableWidth = viewWidth;
        float availableHeight = viewHeight - topInset - bottomInset;
        float width = canvasWidth;
        // Zoom only ever shrinks a canvas to fit; a canvas smaller than the view stays at 1.
        if (availableWidth >= width && availableHeight >= canvasHeight) {
            zoom = 1.0F;
        } else {
            zoom = Math.min(availableWidth / width, availableHeight / canvasHeight);
        }
        float scaledWidth = canvasWidth;
        float scale = zoom;
        // viewMatrix holds only a translation, and zoom is applied separately, so the offset is
        // divided by zoom. With an 1080x1920 view, insets of 100 and 200, and a 1000x1000 canvas,
        // zoom stays 1 and the offset is (40, 410).
        viewMatrix.postTranslate((availableWidth - scaledWidth * scale) * 0.5F / scale,
                ((availableHeight - canvasHeight * scale) * 0.5F + topInset) / scale);
        float[] newValues = new float[9];
        viewMatrix.getValues(newValues);
        boolean changed = false;
        // All nine values are compared, so a repeated fit with the same sizes reports no change
        // and triggers no redraw.
        for (int i = 0; i < 9; i++) {
            if (oldValues[i] != newValues[i]) {
                changed = true;
                break;
            }
        }
        if (changed && notify) {
            invalidate();
            updateOverlays();
            refreshHandles();
            ((PaintArt) this.listener).onCanvasFitted();
            PaintArt activity = (PaintArt) this.listener;
            if (activity.overlayMode != 0) {
                activity.updateOverlay();
            }
        }
        return changed;
    }

    public final void onSelectionDown(float[] touchPoint) {
        float[] point = toSnappedViewPoint(touchPoint[0], touchPoint[1], true);
        selectionPath.reset();
        // Only selectionShape 2 starts its path at the down point. The coordinates are truncated
        // toward zero.
        if (selectionShape == 2) {
            selectionPath.moveTo((int) point[0], (int) point[1]);
        }
        lastX = point[0];
        lastY = point[1];
        startX = point[0];
        startY = point[1];
    }

    // Rotates the current shape or transformed bitmap by 90 degrees; any failure leaves the state as it is.
    public final void rotate90(boolean counterClockwise) {
        try {
            ToolType select = ToolType.SELECT;
            // In select mode with no floating bitmap, the rotation needs selection state 2;
            // otherwise nothing changes.
            if (this.mode == select && this.transformBitmap == null && !hasSelectionState(2)) {
                return;
            }
            Matrix matrix = new Matrix();
            ToolType shape = ToolType.SHAPE;
            float degrees = counterClockwise ? -90.0F : 90.0F;
            if (this.mode == shape && shapeTool.isLine) {
                // a line is rotated around the midpoint of its two end points
                matrix.setRotate(degrees, (handlePoints[0][0] + handlePoints[1][0]) * 0.5F,
                        (handlePoints[0][1] + handlePoints[1][1]) * 0.5F);
                float[] point = {0.0F, 0.0F};
                matrix.mapPoints(point, handlePoints[0]);
                handlePoints[0] = Arrays.copyOf(point, 2);
                matrix.mapPoints(point, handlePoints[1]);
                handlePoints[1] = Arrays.copyOf(point, 2);
                shapePath.reset();
                shapePath.moveTo(handlePoints[0][0], handlePoints[0][1]);
                shapePath.lineTo(handlePoints[1][0], handlePoints[1][1]);
            } else {
                float right;
                float bottom;
                // Rotating about the origin moves the item out of the positive quadrant. The
                // post-translate moves it back: clockwise shifts x by the height,
                // counter-clockwise shifts y by the width. This assumes the bounds start at 0,0.
                matrix.setRotate(degrees);
                if (this.mode == shape) {
                    RectF bounds = new RectF();
                    shapePath.computeBounds(bounds, false);
                    if (counterClockwise) {
                        matrix.postTranslate(0.0F, bounds.right);
                    } else {
                        matrix.postTranslate(bounds.bottom, 0.0F);
                    }
                    shapePath.transform(matrix);
                    transformShapeHandles(matrix);
                    shapePath.computeBounds(bounds, false);
                    right = bounds.right;
                    bottom = bounds.bottom;
                } else {
                    Bitmap source = this.transformBitmap;
                    // createBitmap places the rotated pixels at the origin itself. The translate
                    // below is only used to carry the outlines along. Here right and bottom are
                    // the new size, so right is the old height.
                    Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                            this.transformBitmap.getHeight(), matrix, true);
                    this.transformBitmap = rotated;
                    right = rotated.getWidth();
                    bottom = rotated.getHeight();
                    if (counterClockwise) {
                        matrix.postTranslate(0.0F, bottom);
                    } else {
                        matrix.postTranslate(right, 0.0F);
                    }
                    transformOutline.transform(matrix);
                    if (this.mode == select) {
                        int shapeType = this.selectionShape;
                        if (shapeType == 3 || shapeType == 4 || shapeType == 2) {
                            selectionOutline.transform(matrix);
                        }
                    }
                }
                // The scale swap is done between a postRotate by selectionRotation and one by its
                // negative.
                if (this.mode == select && selectionRotated) {
                    transformMatrix.postRotate(selectionRotation);
                }
                // swap the scale factors and keep the center in place
                float[] values = new float[9];
                transformMatrix.getValues(values);
                float scaleX = values[0];
                float scaleY = values[4];
                values[0] = scaleY;
                values[4] = scaleX;
                float scaledHeight = scaleX * bottom;
                float scaledWidth = scaleY * right;
                values[2] = MathUtils.diffScaleAdd(scaledHeight, scaledWidth, 0.5F, values[2]);
                values[5] = MathUtils.diffScaleAdd(scaledWidth, scaledHeight, 0.5F, values[5]);
                transformMatrix.setValues(values);
                transformScale = new float[]{scaleY, scaleX};
                if (this.mode == select && selectionRotated) {
                    transformMatrix.postRotate(-selectionRotation);
                }
                // These are cleared so that a drag in progress does not reapply a matrix from
                // before the rotation.
                dragAnchor = null;
                savedTransformMatrix = null;
                float halfWidth = right * 0.5F;
                float halfHeight = 0.5F * bottom;
                // The eight handles run clockwise from the top-left: corner, top middle, corner,
                // right middle, and so on, all in local coordinates. loadTransformImage builds the
                // same order.
                this.handlePoints = new float[][]{
                        {0.0F, 0.0F}, {halfWidth, 0.0F}, {right, 0.0F}, {right, halfHeight},
                        {right, bottom}, {halfWidth, bottom}, {0.0F, bottom}, {0.0F, halfHeight}};
            }
            transformChanged = true;
            invalidate();
        } catch (Exception e) {
            // the rotation is skipped
        }
    }

    public final void onShapeDown(float[] touchPoint) {
        float[] point = toSnappedViewPoint(touchPoint[0], touchPoint[1], true);
        lastX = point[0];
        lastY = point[1];
        startX = point[0];
        startY = point[1];
        ShapeTool tool = shapeTool;
        // Lines start from an empty path; other shapes take the path the tool builds.
        if (tool.isLine) {
            shapePath = new Path();
        } else {
            tool.buildPath();
            shapePath = tool.path;
        }
    }

    // Maps a view point to canvas coordinates, snapped to the grid when it is enabled.
    public final float[] toCanvasPoint(float x, float y) {
        float[] point = {x, y};
        float[] mapped = {0.0F, 0.0F};
        float[] source = {point[0], point[1]};
        inverseViewMatrix.mapPoints(mapped, source);
        // The point is rounded to the nearest multiple of gridSize; with a grid of 20, 47 becomes
        // 40 and 51 becomes 60. Unlike toSnappedViewPoint, this does not divide by zoom.
        if (isGridSnapEnabled()) {
            int column = Math.round(mapped[0] / this.gridSize);
            int size = this.gridSize;
            point[0] = column * size;
            point[1] = Math.round(mapped[1] / size) * this.gridSize;
        } else {
            point = mapped;
        }
        return point;
    }

    public final void loadTransformImage() {
        // The outline and handles are in the bitmap's local space, with its top-left corner at
        // 0,0. transformMatrix places them on the canvas.
        Bitmap bitmap = transformBitmap = imageLoader.loadBitmap(imagePath);
        handlePoints = new float[][]{{0.0F, 0.0F}, {bitmap.getWidth() * 0.5F, 0.0F}, {transformBitmap.getWidth(), 0.0F},
                {transformBitmap.getWidth(), transformBitmap.getHeight() * 0.5F},
                {transformBitmap.getWidth(), transformBitmap.getHeight()},
                {transformBitmap.getWidth() * 0.5F, transformBitmap.getHeight()},
                {0.0F, transformBitmap.getHeight()}, {0.0F, transformBitmap.getHeight() * 0.5F}};
        transformOutline.reset();
        transformOutline.addRect(0.0F, 0.0F, transformBitmap.getWidth(), transformBitmap.getHeight(), Path.Direction.CW);
    }

    // Optionally removes the zoom from a touch point and snaps it to the grid in canvas space.
    public final float[] toSnappedViewPoint(float x, float y, boolean removeZoom) {
        // The result stays in unzoomed view space. Snapping maps the point into canvas space,
        // rounds it to the grid, and maps it back through viewMatrix.
        float[] point = {x, y};
        if (removeZoom) {
            float scale = zoom;
            point[0] = point[0] / scale;
            point[1] /= scale;
        }
        if (isGridSnapEnabled()) {
            float[] canvasPoint = {0.0F, 0.0F};
            float[] snapped = {point[0], point[1]};
            inverseViewMatrix.mapPoints(canvasPoint, snapped);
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
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The size is truncated, so a 1001-pixel-wide canvas at scale 0.5 gives 500 pixels. Layers
        // are drawn in list order, so index 0 ends up at the bottom.
        Bitmap bitmap = Bitmap.createBitmap((int) (canvasWidth * scale), (int) (canvasHeight * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < layers.size(); i++) {
            HashMap<String, Object> layer = layers.get(i);
            if ((Boolean) layer.get("KEY_LAYER_VISIBILITY")) {
                // The current layer is drawn at full opacity with no blend mode. The paint object
                // is reused across layers, so this branch resets it first.
                if (plainCurrentLayer && currentLayerId == (Integer) layer.get("KEY_LAYER_ID")) {
                    paint.reset();
                    paint.setFilterBitmap(true);
                } else {
                    int opacity = (Integer) layer.get("KEY_LAYER_OPACITY");
                    LayerPaints.applyOpacityAndSaturation(paint, opacity, (Integer) layer.get("KEY_LAYER_SATURATION"));
                    LayerPaints.applyBlendMode(paint, (String) layer.get("KEY_LAYER_BLEND_MODE"));
                }
                canvas.drawBitmap((Bitmap) layer.get("KEY_LAYER_BITMAP"), matrix, paint);
            }
            // The loop stops after the current layer even when that layer is hidden. If no layer
            // has currentLayerId, every layer is drawn.
            if (stopAtCurrentLayer && currentLayerId == (Integer) layer.get("KEY_LAYER_ID")) {
                return bitmap;
            }
        }
        return bitmap;
    }

    public final int findLayerIndex(int layerId) {
        for (int i = 0; i < layers.size(); i++) {
            if (layerId == (Integer) layers.get(i).get("KEY_LAYER_ID")) {
                return i;
            }
        }
        // Returns -1 when no layer has this id.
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
                // The border tests come first and short-circuit, so the neighbour indexes are only
                // read for interior cells and never leave the array.
                if (mask[index] && (x == 0 || y == 0 || x == width - 1 || y == height - 1 || !mask[x - 1 + rowStart]
                        || !mask[x + 1 + rowStart] || !mask[(y - 1) * width + x] || !mask[(y + 1) * width + x])) {
                    edges[index] = 1;
                }
            }
        }
        Path outline = new Path();
        Path contour = new Path();
        for (int y = 0; ; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                if (index >= mask.length) {
                    return outline;
                }
                // The row-major scan makes each contour start at the top-most, left-most edge cell
                // not yet visited.
                if (edges[index] == 1) {
                    contour.reset();
                    contour.moveTo(x, y);
                    int cy = y;
                    int cx = x;
                    // follow neighbouring edge cells clockwise, starting upwards
                    while (true) {
                        int rowStart = cy * width;
                        // Clearing each visited cell keeps the walk from stepping back, so every
                        // contour ends once no marked neighbour is left. Contours are open chains
                        // in cell units, and one ring may be split into several.
                        edges[cx + rowStart] = 0;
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
        float[] center = {0.0F, 0.0F};
        float[] localCenter = {0.0F, 0.0F};
        matrix.reset();
        ToolType mode = this.mode;
        if (mode == ToolType.SHAPE) {
            RectF bounds = new RectF();
            shapePath.computeBounds(bounds, false);
            localCenter[0] = bounds.right * 0.5F;
            localCenter[1] = bounds.bottom * 0.5F;
        } else if (mode == ToolType.SELECT && this.transformBitmap == null) {
            // For a selection without a bitmap, the centre comes from half the width and height of
            // selectionBounds. When there is no bitmap at all, the centre is where transformMatrix
            // maps 0,0.
            int[] bounds = this.selectionBounds;
            localCenter[0] = (bounds[2] - bounds[0]) * 0.5F;
            localCenter[1] = (bounds[3] - bounds[1]) * 0.5F;
        } else {
            Bitmap bitmap = this.transformBitmap;
            if (bitmap != null) {
                localCenter[0] = bitmap.getWidth() * 0.5F;
                localCenter[1] = this.transformBitmap.getHeight() * 0.5F;
            }
        }
        transformMatrix.mapPoints(center, localCenter);
        matrix.set(transformMatrix);
        // The cast drops the fraction, so 45.7 degrees rotates by 45.
        matrix.postRotate((int) transformRotation, center[0], center[1]);
    }

    /**
     * Returns a new matrix and leaves the one passed in unchanged. The centre is half the bounds'
     * right and bottom, which assumes the path starts at 0,0. The angle is truncated to whole
     * degrees.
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
}
