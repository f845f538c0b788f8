package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import app.shape.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * A View that holds the layer stack as maps keyed by the KEY_ constants, plus the handle and
 * transform state used while dragging a shape or selection.
 */
public final class PaintCanvasView extends View {
    private static final String KEY_LAYER_BITMAP = "KEY_LAYER_BITMAP";
    private static final String KEY_LAYER_BLEND_MODE = "KEY_LAYER_BLEND_MODE";
    private static final String KEY_LAYER_LOCK = "KEY_LAYER_LOCK";
    public static final String KEY_LAYER_ID = "KEY_LAYER_ID";
    private static final String KEY_LAYER_OPACITY = "KEY_LAYER_OPACITY";
    private static final String KEY_LAYER_SATURATION = "KEY_LAYER_SATURATION";
    public static final String KEY_LAYER_VISIBILITY = "KEY_LAYER_VISIBILITY";

    public final float density;
    public final Canvas compositeCanvas;
    public final Canvas overlayCanvas;
    public final PaintListener listener;
    public ArrayList<HashMap<String, Object>> layerList;
    public ArrayList<HashMap<String, Object>> layers;
    public float zoom = 1.0F;
    public int columnCount;

    public boolean isDragging;
    public float[] centerPoint;
    public float rotation;
    public boolean atTop;
    public float[] dragVector;
    public float lastX;
    public float lastY;
    public final float touchSlop;
    public boolean hasAboveCache = false;
    public boolean hasBackgroundCache = false;
    public PaintConstants.ToolType mode = PaintConstants.ToolType.BRUSH;
    public float handleSize;
    public boolean hideHandles = false;
    public boolean autoHide = true;
    public Path shapePath;
    public Bitmap cachedOverlayBitmap;
    public Bitmap brushBitmap;
    public float[][] boundsPoints;
    public final Path outlinePath;
    public Shape shape;
    public float baseScale;
    public Matrix rangeMatrix;
    public Bitmap selectionBitmap;
    public int activeHandleIndex;
    public float rotateAngle2;
    public float[] polyPoints;
    public int activeHandleType = 1;
    public Matrix polyMatrix;
    public float[][] anchorPoints;
    public int activeHandle2;

    public int actionCode = 1;
    public boolean isCropping = false;
    public boolean isLocked = false;
    public boolean isEditing;
    public int activePointer = -1;
    public int currentLayer;
    public int canvasWidth;
    public int canvasHeight;
    public Bitmap crosshairBitmap;
    public final float brushTolerance;
    public final Matrix rotationMatrix;

    /**
     * Rebuilds the flattened caches of layers below and above the current layer. It skips the work
     * when nothing relevant changed since the last call.
     */
    public final void cacheLayers(boolean forceRefresh) {
        boolean needsUpdate = forceRefresh || activePointer != currentLayer || layerList == null || layerList.size() != layers.size();

        if (!needsUpdate) {
            for (int i = 0; i < layerList.size(); i++) {
                // Only ID and visibility are compared, index by index. Opacity, saturation, blend
                // mode or bitmap changes do not trigger a rebuild unless forceRefresh is passed.
                if (layerList.get(i).get(KEY_LAYER_ID) != layers.get(i).get(KEY_LAYER_ID)
                        || layerList.get(i).get(KEY_LAYER_VISIBILITY)
                        != layers.get(i).get(KEY_LAYER_VISIBILITY)) {
                    needsUpdate = true;
                    break;
                }
            }
        }

        if (!needsUpdate) return;

        hasBackgroundCache = false;
        hasAboveCache = false;
        // This snapshot keeps only ID and visibility, the two fields the next call compares.
        layerList = new ArrayList<>();
        for (int i = 0; i < layers.size(); i++) {
            HashMap<String, Object> src = layers.get(i);
            HashMap<String, Object> info = new HashMap<>();
            info.put(KEY_LAYER_ID, src.get(KEY_LAYER_ID));
            info.put(KEY_LAYER_VISIBILITY, src.get(KEY_LAYER_VISIBILITY));
            layerList.add(info);
        }

        int activeIdx = findLayerIndex(currentLayer);

        // Layers below the current one are flattened once at least three of them are visible
        int visCount = 0;
        for (int i = 0; i < activeIdx; i++) {
            Object visObj = layers.get(i).get(KEY_LAYER_VISIBILITY);
            Objects.requireNonNull(visObj);
            if ((Boolean) visObj) visCount++;
        }

        if (visCount >= 3) {
            // The cached bitmap is reused across rebuilds. A size mismatch is only discarded when
            // forced or when no layer was cached before (activePointer -1). Otherwise a bitmap of
            // the old size is kept.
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
            // The bitmap may be reused, so old pixels must be cleared before redrawing.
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
                if (!vis) continue;
                // The loop walks from the bottom and stops at the current layer, so only layers
                // beneath it are flattened.
                if (currentLayer == id) {
                    break;
                }
                bc.drawBitmap(lb, 0, 0, bp);
            }
            hasBackgroundCache = true;
        }

        // The first entry of the blend mode array is the default mode.
        String defaultBlend = getContext().getResources().getStringArray(R.array.layer_blend_mode_array)[0];

        // Layers above the current one are flattened only if none uses a non-default blend mode
        visCount = 0;
        for (int i = activeIdx + 1; i < layers.size(); i++) {
            HashMap<String, Object> layer = layers.get(i);
            String bm = (String) layer.get(KEY_LAYER_BLEND_MODE);
            // Any visible-or-not layer above with a non-default blend mode cancels the overlay
            // cache, because the overlay loop below applies only opacity and saturation, so a
            // flattened copy would lose that blend. An empty, null or "null" mode counts as the
            // default.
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

        // Records which layer the caches were built around. -1 means none has been built yet.
        activePointer = currentLayer;
    }

    public final void onDrag(float[] coords) {
        final PaintConstants.ToolType toolShape = PaintConstants.ToolType.SHAPE;

        float projX = coords[0] / zoom;
        float projY = coords[1] / zoom;

        float[] curr = mapToCanvas(projX, projY);
        float[] last = mapToCanvas(lastX, lastY);

        // The first move after cropping only re-bases the last position, so the handle does not
        // jump by the distance moved during the crop.
        if (isCropping) {
            lastX = projX;
            lastY = projY;
            isCropping = false;
            return;
        }

        float dxAbs = Math.abs(projX - lastX);
        float dyAbs = Math.abs(projY - lastY);

        // Until one move exceeds brushTolerance, tiny jitter never starts a drag. After that, only
        // the touch slop applies. Both thresholds are divided by zoom so they stay the same on
        // screen.
        if (!isLocked) {
            float threshold = brushTolerance / zoom;
            if (dxAbs < threshold && dyAbs < threshold) {
                return;
            }
        }
        isLocked = true;

        // lastX/lastY are not updated on this return, so small moves add up until they pass the
        // slop. Example: slop 8 at zoom 2 gives a dead zone of 4 units.
        float deadZone = touchSlop / zoom;
        if (dxAbs < deadZone && dyAbs < deadZone) {
            return;
        }
        // Rotation (type 4) is exempt because it works from unmapped view coordinates, which can
        // change while the mapped point does not.
        if (activeHandleType != 4 && canAdjust() && curr[0] == last[0] && curr[1] == last[1]) {
            return;
        }

        // A stroke-only shape is edited as a line whose endpoints are boundsPoints[0] and [1], not
        // through rangeMatrix.
        boolean isRangeTransform = mode == toolShape && shape.strokeOnly;

        if (isRangeTransform) {
            float shiftX = curr[0] - last[0];
            float shiftY = curr[1] - last[1];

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

        RectF selRect = new RectF();
        if (mode == toolShape) {
            shapePath.computeBounds(selRect, false);
        }

        // Scale, crop and corner-drag deltas are mapped through the inverse rotation so the handle
        // math runs in the unrotated frame of the bounds.
        computeRotationMatrix(rotationMatrix);
        Matrix unwrapMatrix = new Matrix();
        rotationMatrix.invert(unwrapMatrix);

        boolean isTransformOp = (activeHandleType == 2) || (activeHandleType == 6);

        if (isTransformOp) {
            rangeMatrix.postTranslate(curr[0] - last[0], curr[1] - last[1]);
        } else if (activeHandleType == 7) {
            unwrapMatrix.mapPoints(curr, curr.clone());
            unwrapMatrix.mapPoints(last, last.clone());
            float moveX = curr[0] - last[0], moveY = curr[1] - last[1];

            // Moves the whole anchor rectangle but stops it at 0 on the left and top, and at
            // boundsPoints[4] on the right and bottom.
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
            float angle1 = (float) Math.toDegrees(
                    Math.atan2(lastY - centerPoint[1], lastX - centerPoint[0]));
            float angle2 = (float) Math.toDegrees(
                    Math.atan2(projY - centerPoint[1], projX - centerPoint[0]));
            rotateAngle2 = rotateAngle2 + (angle2 - angle1);

            // The frame-to-frame change lies within ±360, so a single wrap keeps the angle in [0,
            // 360). Example: 350 + 15 gives 5.
            if (rotateAngle2 >= 360) {
                rotateAngle2 = rotateAngle2 - 360;
            } else if (rotateAngle2 < 0) {
                rotateAngle2 = rotateAngle2 + 360;
            }

            setRotateInfo(rotateAngle2);
        } else if (activeHandleType == 5) {
            unwrapMatrix.mapPoints(curr, curr.clone());
            unwrapMatrix.mapPoints(last, last.clone());
            float csx = curr[0] - last[0], csy = curr[1] - last[1];
            switch (activeHandle2) {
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

            // A zero component would cancel the delta and divide by zero below, so 1 stands in.
            float h0 = dragVector[0] != 0 ? dragVector[0] : 1;
            float h1 = dragVector[1] != 0 ? dragVector[1] : 1;

            // Converts the pointer delta to a scale relative to the size. Example: dragVector[0]
            // 1, csx 50, width 200 gives 1.25.
            float totalDx = dragVector[0] + (csx * h0) / ((mode == toolShape) ? selRect.right : selectionBitmap.getWidth());
            float totalDy = dragVector[1] + (csy * h1) / ((mode == toolShape) ? selRect.height() : selectionBitmap.getHeight());

            // Averaging the axis ratios keeps the aspect ratio. Example: 1.25 and 1.15 give 1.2 on
            // both axes.
            float ux = totalDx / (dragVector[0] != 0 ? dragVector[0] : 1);
            float uy = totalDy / (dragVector[1] != 0 ? dragVector[1] : 1);
            float uniform = (ux + uy) / 2;

            float scaleX = uniform * (dragVector[0] != 0 ? dragVector[0] : 1);
            float scaleY = uniform * (dragVector[1] != 0 ? dragVector[1] : 1);

            updateScaleMatrix(scaleX, scaleY, rotationMatrix,
                    new float[]{boundsPoints[1][0], boundsPoints[3][1]});

        } else if (activeHandleType == 3) {
            unwrapMatrix.mapPoints(curr, curr.clone());
            unwrapMatrix.mapPoints(last, last.clone());
            float dx = curr[0] - last[0], dy = curr[1] - last[1];

            if (actionCode == 1) {
                // Handles run 0 to 7 clockwise from the top-left, matching the anchor rebuild
                // below. Edge handles zero the axis they cannot move, and left or top handles flip
                // sign so dragging outward grows.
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

                // Corner handles (even index) and filled shapes scale uniformly by averaging the
                // two axis ratios, unless canAdjust() allows free scaling.
                if (!canAdjust() && (activeHandleIndex % 2 == 0 || (mode == toolShape && shape.isFillMode()))) {
                    float uniScale = (((sx / (dragVector[0] != 0 ? dragVector[0] : 1)) + (sy / (dragVector[1] != 0 ? dragVector[1] : 1))) / 2);
                    sx = uniScale * (dragVector[0] != 0 ? dragVector[0] : 1);
                    sy = uniScale * (dragVector[1] != 0 ? dragVector[1] : 1);
                }

                // The opposite handle of the eight around the bounds is the scaling pivot
                int targetIdx = activeHandleIndex + 4;
                if (targetIdx >= 8) {
                    targetIdx -= 8;
                }
                updateScaleMatrix(sx, sy, rotationMatrix, boundsPoints[targetIdx]);
            } else if (actionCode == 2) {
                // Corners 0, 2, 4 and 6 form the source quad. polyPoints keeps the dragged quad
                // across moves and is seeded from the bounds on first use.
                float[] base = new float[]{
                        boundsPoints[0][0], boundsPoints[0][1], boundsPoints[2][0], boundsPoints[2][1],
                        boundsPoints[4][0], boundsPoints[4][1], boundsPoints[6][0], boundsPoints[6][1]
                };
                if (polyPoints == null) polyPoints = base.clone();
                float[] res = polyPoints.clone();

                // An edge handle moves both corners beside it. Handle 1, for example, moves
                // corners 0 and 2.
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
                polyMatrix.setPolyToPoly(base, 0, polyPoints, 0, 4);
            } else if (actionCode == 3) {
                // Anchor modification logic for bounds rect
                if (anchorPoints == null) {
                    anchorPoints = copyFloatMatrix(boundsPoints);
                }

                if (activeHandleIndex == 0 || activeHandleIndex == 1 || activeHandleIndex == 2) {
                    anchorPoints[0][1] += dy;
                    // Each anchor edge stays inside the bounds and at least density pixels away
                    // from the opposite edge. For example, with density 2 the crop can never
                    // shrink below 2 px.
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

                // Midpoints and the other corners are rebuilt from corners 0 and 4, so the anchor
                // stays an axis-aligned rectangle.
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
        // The last position only advances after a move that was acted on.
        lastX = projX;
        lastY = projY;
        if (mode == toolShape || mode == PaintConstants.ToolType.TEXT) {
            isDragging = true;
        }
    }

    /**
     * Visibility is checked before the lock, so a hidden and locked layer shows only the hidden
     * alert. Both entries must be present or requireNonNull throws.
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

}
