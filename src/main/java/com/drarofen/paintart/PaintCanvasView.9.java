package com.drarofen.paintart;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import pattern.PatternBase;
import app.shape.Shape;
import util.ToolCategory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

// This part of the canvas view handles touch input: pressing, moving and releasing a
// finger or pen, and turns it into drawing, panning, zooming, rotating or shape and
// selection edits. Members used here but declared elsewhere:
//   private void getColorizeColor()
//   private int getPaperRotate()
//   private void setRotateInfo(float f1)
//   public final void commitSelection()
//   public final void onTouchDown(MotionEvent event)
//   public final void finishStroke()
//   public final void onPointerDown(float[] fs, MotionEvent event)
//   public final void startCurve(float[] fs)
//   public final void startShapePath(float[] fs)
//   public final float[] mapTouchPoint(float f1, float f2, boolean z)
//   public final int findLayerIndex(int i1)
//   public final float computeTwoFingerAngle(MotionEvent event)
//   public final boolean canAdjust()
//   public final void applyTool(float[] fs, MotionEvent event)
//   public final void updateControlPoints(boolean z)
//   public final void extendShape(float[] fs)
//   public final void updateShape(float[] fs)
//   public final void buildShapeHandles()
//   public final boolean confirmSelection()
//   public final void checkLayerTouch(float[] fs)
//   public final void onDrag(float[] fs)
//   public final void pickItem(float[] fs)
//   public final void beginEditTouch(float[] fs)
//   public final void restoreSelectedObject()
//   public final void handleTouchDown(float[] fs)
//   public final void alignRotationToPaper()
//   public final void showSampleText()
//   public final void handleTouch(MotionEvent event)
//   public final void showHiddenLayerAlert()
//   public final void showLockedLayerAlert()
public final class PaintCanvasView
        extends View {

    /* --------------------------------
     * キャンバス・描画座標
     * -------------------------------- */
    public final Canvas compositeCanvas;
    public final Canvas overlayCanvas;

    public float[] borderOffset;
    public float zoom = 1.0F;
    public int canvasWidth;
    public final Matrix viewMatrix;
    public final Matrix inverseMatrix;

    /* --------------------------------
     * モード・状態フラグ
     * -------------------------------- */
    public PaintConstants.ToolType mode = PaintConstants.ToolType.BRUSH;

    /**
     * Values of drawMode used in this handler. 1 is single-finger tool input. 2 is panning or
     * rotating the view. 3 is a two-finger transform of the selected object. 4 is a two-finger tap
     * that may undo on release. 5 is two fingers after a drag, which just resets on release.
     */
    public int drawMode = 1;
    public int guideType = 1;
    public int editState = 1;
    public int activeHandle = 1;
    public int activeHandleType = 1;
    public int hitIndex = -1;
    public int activePointer = -1;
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
    public boolean isCropping = false;
    public boolean fastMode = false;
    public boolean isGridVisible = false;
    public boolean isFlipped = false;
    public boolean canvasRotationFlag;
    public boolean mirrored;
    public boolean autoHide;

    /**
     * Always cast to PaintArt here, so any other listener type throws ClassCastException.
     */
    public final PaintListener listener;

    /* --------------------------------
     * 設定値のキャッシュ
     * -------------------------------- */
    public final float density;
    public float handleSize;
    public float extraSize;
    public final float handleRadius;
    public float baseScale;
    public final float touchSlop;
    public float lastX;
    public float lastY;
    public float lastX2;
    public float lastY2;
    public float lastTouchX;
    public float lastTouchY;
    public float extendedSlop;
    public long lastEventTime;
    public float pressX;
    public float pressY;
    public float downX;
    public float downY;
    public float colorPickX;
    public float colorPickY;
    public int colorScopeColor;
    public int brushColor;
    public int brushSize;
    public int gridSize;
    public int brushIndex;
    public int colorIndex;
    public float[][] controlPoints;
    public float[][] boundsPoints;
    public int rotateAngle;
    public float rotateAngle2;
    public float baseRadius;
    public float arcRadius2;
    public float lastAngle = 0.0F;

    /* --------------------------------
     * 描画用Paintと関連オブジェクト
     * -------------------------------- */
    public final Paint fillPaint;
    public final Paint highlightPaint;
    public final Paint bitmapPaint;
    public final Paint clearPaint;
    public final Path outlinePath;
    public final Matrix drawMatrix;
    public final Matrix fitMatrix;
    public Matrix rangeMatrix;
    public Bitmap backgroundBitmap;
    public Bitmap clipBitmap;
    public Bitmap fillBitmap;
    public Bitmap selectionBitmap;
    public Bitmap crosshairBitmap;
    public Bitmap dialBitmap;
    public Bitmap maskBitmap;
    public PatternBase fillTool;
    public Shape shape;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Cache of the previous drawing move, keyed by DrawEventKey. It is checked for null before
     * use.
     */
    public HashMap<DrawEventKey, Object> settings;

    public ArrayList<HashMap<String, Object>> layers;
    public int currentLayer;

    public enum DrawEventKey {
        POS,
        EVENT,
        IS_DRAW
    }

    public interface PaintListener {

    }

    /* --------------------------------
     * タッチ処理
     * -------------------------------- */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, including ones that return early below, so pinch
        // tracking stays consistent.
        scaleDetector.onTouchEvent(event);
        float[] touchPoint = new float[]{event.getX(), event.getY()};
        // The current layer must hold Boolean lock and visibility entries. A missing entry throws
        // NullPointerException, and a value of another type throws ClassCastException.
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
                        if (colorizing) {
                            colorPickX = touchPoint[0];
                            colorPickY = touchPoint[1];
                            getColorizeColor();
                        } else if (activeHandle
                                != 1) {
                            // Shape handle editing
                            float x = touchPoint[0];
                            float y = touchPoint[1];
                            float[] v = new float[]{0.0F, 0.0F};
                            float[] p = new float[]{0.0F, 0.0F};

                            fitMatrix.mapPoints(p,
                                    new float[]{lastTouchX, lastTouchY});
                            fitMatrix.mapPoints(v,
                                    new float[]{x, y});

                            int angle;
                            angle = activeHandle;
                            if (angle != 2
                                    && angle != 3) {
                                if (angle == 5) {
                                    // Resize handle. The horizontal change counts negatively
                                    // unless mirrored, then it is averaged with the vertical
                                    // change. For example, 10 right and 6 down, not mirrored,
                                    // gives (6 - 10) * 0.5 = -2.
                                    float mapX = (v[0] - p[0]) * (mirrored ? 1 : -1);
                                    float radiusDelta = (v[1] - p[1] + mapX) * 0.5F;

                                    if (arcRadius2 != 0.0F) {
                                        // This runs before baseRadius changes, so the inner radius
                                        // keeps its ratio to the old radius. For example, base
                                        // 100, inner 50 and delta -2 give an inner radius of 98 /
                                        // 100 * 50 = 49. An inner radius of 0 means there is none,
                                        // so it stays 0.
                                        arcRadius2 = (baseRadius + radiusDelta)
                                                / baseRadius * arcRadius2;
                                    }

                                    // The radius never drops below density, which also keeps the
                                    // division above non-zero on later moves.
                                    baseRadius += radiusDelta;
                                    if (baseRadius
                                            < density) {
                                        baseRadius = density;
                                    }

                                    buildShapeHandles();

                                } else if (angle == 6) {
                                    float verticalDelta = v[1] - p[1];

                                    // Inner radius handle. On its first drag it starts from the
                                    // full radius. Pulling it past the full radius clears it back
                                    // to 0. Any non-zero value is floored at density.
                                    if (arcRadius2 == 0.0F) {
                                        arcRadius2 = baseRadius;
                                    }
                                    arcRadius2 += verticalDelta;
                                    if (arcRadius2
                                            > baseRadius) {
                                        arcRadius2 = 0.0F;
                                    }
                                    if (arcRadius2
                                            != 0.0F
                                            && arcRadius2
                                            < density) {
                                        arcRadius2 = density;
                                    }

                                    buildShapeHandles();

                                } else if (angle
                                        == 4) {
                                    // Rotate handle. The angles of the previous and current points
                                    // are taken about the origin of fitMatrix and truncated to
                                    // whole degrees.
                                    int startDeg = (int) Math.toDegrees(
                                            Math.atan2(p[1], p[0]));
                                    int endDeg = (int) Math.toDegrees(
                                            Math.atan2(v[1], v[0]));
                                    // Each truncated atan2 difference is under 360 in size, so one
                                    // wrap keeps rotateAngle within 0 to 359. For example, 350 +
                                    // 20 = 370 wraps to 10.
                                    rotateAngle += endDeg - startDeg;
                                    if (rotateAngle
                                            >= 360) {
                                        rotateAngle -= 360;
                                    } else if (rotateAngle < 0) {
                                        rotateAngle += 360;
                                    }

                                    setRotateInfo(rotateAngle);
                                }
                            } else {
                                // Handles 2 and 3 shift the border by the raw screen delta, not by
                                // the fitMatrix-mapped points.
                                float dx2 = x - lastTouchX;
                                float dy2 = y - lastTouchY;
                                borderOffset[1] += dy2;
                                borderOffset[0] += dx2;
                            }

                            // Updated for every handle kind, so each move applies only the change
                            // since the previous move.
                            lastTouchX = x;
                            lastTouchY = y;

                        } else {
                            // Dragging a guide shifts control point 0 by the finger delta. The
                            // flag is false only for guide type 2.
                            if (handlesEnabled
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
                                if (!handlesEnabled
                                        || guideType
                                        == 2) {
                                    // With guides on, tools draw at guide control point 0 rather
                                    // than under the finger.
                                    if (handlesEnabled) {
                                        touchPoint[0] = controlPoints[0][0];
                                        touchPoint[1] = controlPoints[0][1];
                                    }

                                    // Precedence is "hidden, or locked and not SELECT". Selecting
                                    // is allowed on a locked but visible layer.
                                    if (!layerVisible
                                            || layerLocked
                                            && mode
                                            != PaintConstants.ToolType.SELECT) {
                                        // isGridVisible works as an "alert already shown" flag for
                                        // this touch. It is cleared on touch down, and the alert
                                        // appears only once the finger has moved past the slop.
                                        if (!isGridVisible) {
                                            float[] canvasPos = mapTouchPoint(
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
                                        PaintConstants.ToolType fillMode = mode;
                                        // FILL counts as a painting tool only when
                                        // fillTool.extraMode is not 1. Other fill modes are
                                        // handled on release.
                                        if (fillMode
                                                == PaintConstants.ToolType.BRUSH
                                                || fillMode
                                                == PaintConstants.ToolType.FILL
                                                && fillTool.extraMode
                                                != 1
                                                || fillMode
                                                == PaintConstants.ToolType.ERASE
                                                || fillMode
                                                == PaintConstants.ToolType.BLUR) {
                                            // Brush / Eraser / Fill Drawing
                                            float[] canvasPoint = mapTouchPoint(
                                                    touchPoint[0], touchPoint[1],
                                                    true);
                                            HashMap<DrawEventKey, Object> cacheData = new HashMap<>();
                                            cacheData.put(DrawEventKey.POS,
                                                    canvasPoint);
                                            // The event is copied with MotionEvent.obtain because
                                            // the event passed to onTouchEvent may be recycled
                                            // after this call returns. The cached copy is read
                                            // again on the next move.
                                            cacheData.put(DrawEventKey.EVENT,
                                                    MotionEvent.obtain(event));
                                            cacheData.put(DrawEventKey.IS_DRAW,
                                                    Boolean.FALSE);
                                            if (settings
                                                    != null) {
                                                Object drawFlag = settings.get(
                                                        DrawEventKey.IS_DRAW);
                                                Objects.requireNonNull(drawFlag);
                                                boolean drawn = (Boolean) drawFlag;
                                                Object prevEv = settings.get(
                                                        DrawEventKey.EVENT);
                                                Objects.requireNonNull(prevEv);
                                                MotionEvent prevEvent =
                                                        (MotionEvent) prevEv;
                                                // A slow move that stayed under the slop is not
                                                // lost. When the previous move was not drawn and
                                                // this one comes at least 50 ms after it, the cached
                                                // point is applied first, with its own copied event.
                                                // For example, moves at 0 ms (not drawn) and 60 ms
                                                // apply the 0 ms point before this one is tested.
                                                if (!drawn
                                                        && event.getEventTime()
                                                        - prevEvent.getEventTime()
                                                        >= 50L) {
                                                    applyTool((float[]) settings
                                                            .get(DrawEventKey.POS),
                                                            prevEvent);
                                                }
                                            }
                                            // The wider extendedSlop is used only when isFlipped
                                            // is set and fastMode is off. Dividing by zoom keeps
                                            // the step constant on screen. For example, a slop of
                                            // 8 at zoom 2 needs 4 canvas units of travel.
                                            float slop =
                                                    !isFlipped
                                                            || fastMode ?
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
                                                cacheData.put(DrawEventKey.IS_DRAW,
                                                        Boolean.TRUE);
                                            }

                                            // The cache always holds only the latest move. Its
                                            // IS_DRAW tells the next move whether this point has
                                            // already been applied.
                                            settings = cacheData;
                                        } else if (fillMode
                                                == PaintConstants.ToolType.SHAPE) {
                                            updateShape(touchPoint);
                                        } else if (fillMode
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
                            float[] cv = mapTouchPoint(event.getX(), event.getY(),
                                    true);
                            float dx = Math.abs(cv[0] - lastX);
                            float firstY = Math.abs(cv[1] - lastY);

                            // Panning begins only after moving three times the slop in canvas
                            // units. After that, each step needs one slop. For example, slop 8 at
                            // zoom 1 starts the pan after 24 and then moves in steps of at least
                            // 8.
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
                                    // lastX and lastY advance only when a step is applied, so
                                    // moves below the slop build up rather than being dropped.
                                    viewMatrix.postTranslate(cv[0] - lastX,
                                            cv[1] - lastY);
                                    lastX = cv[0];
                                    lastY = cv[1];

                                    if (canvasRotationFlag) {
                                        float angle =
                                                computeTwoFingerAngle(event);
                                        float deltaAngle = angle - lastAngle;
                                        // The same 10-degree snap applies to rotating the view.
                                        // Here isSelecting marks that the rotation has started,
                                        // and onCanvasRotateStart fires only once per gesture.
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

                            // With one pointer, both points are the same, so the angle and average
                            // logic still work.
                            if (event.getPointerCount() >= 2) {
                                v0 = mapTouchPoint(event.getX(0), event.getY(0),
                                        true);
                                v1 = mapTouchPoint(event.getX(1), event.getY(1),
                                        true);
                            } else {
                                v0 = mapTouchPoint(event.getX(), event.getY(), true);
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

                            // The average movement of both fingers is taken in unmapped space and
                            // mapped back without the first flag. A zero result counts as no move,
                            // so the stored positions are kept and small motion can build up.
                            if (signChanged) {
                                float[] mapped = mapTouchPoint(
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
                            // Two-finger rotation of the selection snaps to right angles. While
                            // rotation has not started (isDrawing false) and the angle is a
                            // multiple of 90, twists under 10 degrees are ignored. lastAngle is
                            // left unchanged, so small twists build up until they reach 10. Once
                            // started, every delta applies.
                            if (isDrawing || ((int) rotateAngle2) % 90 != 0 ||
                                    Math.abs(frameAngleDelta) >= 10.0F) {
                                lastAngle = frameAngle;
                                rotateAngle2 += frameAngleDelta;
                                if (rotateAngle2 >= 360.0F) {
                                    rotateAngle2 -= 360.0F;
                                } else if (rotateAngle2 < 0.0F) {
                                    rotateAngle2 += 360.0F;
                                }

                                setRotateInfo(rotateAngle2);
                                if (!isDrawing) {
                                    PaintArt art = (PaintArt) listener;
                                    art.showInfoView(false, true);
                                    art.infoState = 1;
                                    isDrawing = true;
                                }
                            }

                            // Positions advance only after a real translation. Otherwise the next
                            // move measures from the older points.
                            if (signChanged) {
                                lastX = v0[0];
                                lastY = v0[1];
                                lastX2 = v1[0];
                                lastY2 = v1[1];
                            }
                        }

                        // Every pointer's y is forwarded, unlike single-finger mode, which
                        // forwards only one y.
                        int pc = event.getPointerCount();
                        float[] yArray = new float[pc];
                        for (int i = 0; i < pc; ++i) {
                            yArray[i] = event.getY(i);
                        }

                        ((PaintArt) listener).onTouchMoved(yArray);
                    }

                    // Every move redraws and is consumed.
                    invalidate();
                    return true;
                }
                // 0x03::MOTION_EVENT_ACTION_CANCEL is handled like ACTION_UP
                if (maskedAction != 3) {
                    // 0x05::MOTION_EVENT_ACTION_POINTER_DOWN
                    if (maskedAction != 5) {
                        // 0x06::MOTION_EVENT_ACTION_POINTER_UP
                        if (maskedAction != 6) {
                            // Other actions are consumed without a redraw.
                            return true;
                        }
                        // A second finger lifts. Pan mode becomes 4 (tap-undo) only if no drag, no
                        // color pick and no edit happened. Otherwise it becomes 5, so the final
                        // release does nothing.
                        int savedCurrent = drawMode;

                        if (savedCurrent
                                != 2) {
                            // Leaving the two-finger transform returns to single-finger input and
                            // marks the edit handle type 2 and cropping.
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
                                    && !colorizing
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
                    // A second finger on a selected object with handle type 2 starts a transform,
                    // unless it is a stroke-only shape. In that case, or when canAdjust allows it,
                    // the view pans instead. shape is only read when the mode is SHAPE.
                    if (editState
                            == 3
                            && activeHandleType
                            == 2
                            && (mode != PaintConstants.ToolType.SHAPE || !shape.strokeOnly)) {
                        // Both finger positions and the starting angle are recorded so the first
                        // move measures from this moment. Clearing isDrawing brings back the
                        // 10-degree snap.
                        if (!canAdjust()) {
                            drawMode = 3;
                            if (event.getPointerCount()
                                    >= 2) {
                                float[] p0 = mapTouchPoint(event.getX(0),
                                        event.getY(0), true);
                                lastX = p0[0];
                                lastY = p0[1];

                                float[] p1 = mapTouchPoint(event.getX(1),
                                        event.getY(1), true);
                                lastX2 = p1[0];
                                lastY2 = p1[1];
                            } else {
                                float[] p = mapTouchPoint(event.getX(),
                                        event.getY(), true);
                                lastX = p[0];
                                lastY = p[1];
                                lastX2 = lastX;
                                lastY2 = lastY;

                            }
                            lastAngle = computeTwoFingerAngle(event);
                            setRotateInfo(rotateAngle2);
                            isDrawing = false;
                        } else {
                            drawMode = 2;
                            onTouchDown(event);
                        }
                    } else {
                        // A second finger within 500 ms of lastEventTime cancels the stroke in
                        // progress and starts a pan. Later than that, a stroke that has moved
                        // keeps going and the finger is ignored.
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

            // Menus hidden during the touch come back on release. The compact layout shows only
            // the show and undo/redo buttons.
            if (((PaintArt) listener).mainMenuHidden) {
                if (!(
                        (PaintArt) listener).compactMenu) {
                    PaintArt art = (PaintArt) listener;
                    art.showMenuView((LinearLayout)
                            art.findViewById(R.id.mainMenuBar));
                } else {
                    PaintArt a2 = (PaintArt) listener;
                    a2.showMenuView((LinearLayout)
                            a2.findViewById(R.id.menuShowButton));
                    PaintArt a3 = (PaintArt) listener;
                    a3.showMenuView((LinearLayout)
                            a3.findViewById(R.id.menuUndoRedoButton));
                }

                ((PaintArt) listener).mainMenuHidden = false;
            }

            if (((PaintArt) listener).subMenuHidden) {
                if (!(
                        (PaintArt) listener).compactMenu) {
                    PaintArt art = (PaintArt) listener;
                    art.showMenuView((LinearLayout)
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
                    // The two-finger tap undoes unless the preference is set to false. A missing
                    // preference counts as true.
                    if (
                            art.prefs.getBoolean("is_two_finger_tap_undo", true)) {
                        art.undo();
                    }
                }

                drawMode = 1;
            } else {
                // Releasing during a color pick commits the sampled color and ends picking.
                if (colorizing) {
                    int color = colorScopeColor;
                    PaintArt art = (PaintArt) listener;
                    art.setColorFromCanvas(color);
                    art.updateColorViews(true);
                    art.finishColorPick();
                    colorizing = false;

                } else if (activeHandle
                        != 1) {
                    // Only ordinals 3 and 6 of the released handle have release behavior. 6 treats
                    // a release within handleRadius of the down point as a tap.
                    int ordinal = ToolCategory.ordinalOf(activeHandle);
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
                    PaintConstants.ToolType fillMode = mode;
                    // For SHAPE and TEXT with autoHide, releasing on an object that is not being
                    // edited brings it back into view.
                    if ((
                            fillMode == PaintConstants.ToolType.SHAPE ||
                                    fillMode == PaintConstants.ToolType.TEXT) &&
                            autoHide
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
                        // a picked SHAPE or TEXT object or when autoHide is on.
                        if (!autoHide
                                && (
                                fillMode != PaintConstants.ToolType.SHAPE
                                        && fillMode != PaintConstants.ToolType.TEXT
                                        || hitIndex == -1)) {
                            confirmSelection();
                            ((PaintArt) listener).onSelectionFinished();
                        }
                    } else if (!handlesEnabled
                            || guideType
                            == 2) {
                        if (handlesEnabled) {
                            touchPoint[0] = controlPoints[0][0];
                            touchPoint[1] = controlPoints[0][1];

                        }

                        if (layerVisible
                                && (
                                !layerLocked
                                        ||
                                        fillMode == PaintConstants.ToolType.SELECT)) {
                            // Matches the move branch. FILL with extraMode 1 falls through to
                            // checkLayerTouch below.
                            if (fillMode == PaintConstants.ToolType.BRUSH
                                    || fillMode == PaintConstants.ToolType.FILL
                                    && fillTool.extraMode
                                    != 1
                                    || fillMode
                                    == PaintConstants.ToolType.ERASE
                                    || fillMode
                                    == PaintConstants.ToolType.BLUR) {
                                handleTouch(event);
                            } else if (fillMode
                                    == PaintConstants.ToolType.SHAPE) {
                                finishStroke();
                            } else if (fillMode == PaintConstants.ToolType.TEXT) {
                                showSampleText();
                            } else if (fillMode
                                    == PaintConstants.ToolType.FILL) {
                                checkLayerTouch(touchPoint);
                            } else if (fillMode == PaintConstants.ToolType.SELECT) {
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

                    // Releasing within handleRadius of the down point on the move handle counts as
                    // a tap. Any other guide release recalculates the points. The guide type is
                    // always reset to 1.
                    if (handlesEnabled) {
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
                    (PaintArt) listener).canvasView.colorizing
                    && ((PaintArt) listener).menuMode != 1) {
                ((PaintArt) listener).onCanvasTouchStart();
            }

            if (drawMode == 1) {
                // The inverse is refreshed at the start of each gesture. Later moves map points
                // through it, including the two-finger transform.
                viewMatrix.invert(inverseMatrix);

                // With handles hidden, a single finger pans the view straight away.
                if (hideHandles) {
                    drawMode = 2;
                    onTouchDown(event);
                } else if (colorizing) {
                    colorPickX = touchPoint[0];
                    colorPickY = touchPoint[1];
                    getColorizeColor();
                } else {
                    if (editState == 3) {
                        beginEditTouch(touchPoint);
                    }

                    PaintConstants.ToolType selectedMode = mode;

                    // SHAPE and TEXT pick the object under the finger. Without autoHide, a hit is
                    // restored and edited within this same touch.
                    if ((
                            selectedMode == PaintConstants.ToolType.SHAPE ||
                                    selectedMode == PaintConstants.ToolType.TEXT) &&
                            (editState == 1 ||
                                    !autoHide && activeHandleType == 1)) {
                        pickItem(touchPoint);
                        if (!autoHide
                                && hitIndex
                                != -1) {
                            restoreSelectedObject();
                            beginEditTouch(touchPoint);
                        }

                    }

                    boolean hasHandles = handlesEnabled;

                    if (hasHandles) {
                        // Hit test for the guide handles
                        float dx = touchPoint[0];
                        float dy4 = touchPoint[1];
                        guideType = 1;
                        // Hit boxes are squares centered on each handle, so a handleSize of 40
                        // accepts points within 20 px on each axis. The move handle is tested
                        // second and wins when the boxes overlap.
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

                    // In fastMode, touch down is handled at once except on the guide stretch
                    // handle or while an edit handle is active.
                    if ((!hasHandles || guideType != 2) && fastMode) {
                        if (editState != 3 ||
                                activeHandleType == 1) {
                            handleTouchDown(touchPoint);
                        }
                    }

                    if (editState == 1 && activeHandle == 1) {

                        if (!handlesEnabled
                                || guideType
                                == 2) {
                            if (handlesEnabled) {
                                touchPoint[0] = controlPoints[0][0];
                                touchPoint[1] = controlPoints[0][1];
                            }

                            // On a hidden or locked layer, the alert flag is reset and the start
                            // point is stored for the movement check on later moves.
                            if (!layerVisible
                                    || layerLocked
                                    && mode != PaintConstants.ToolType.SELECT) {
                                isGridVisible = false;
                                float dx = touchPoint[0];
                                float dy = touchPoint[1];
                                float[] canvasPos = mapTouchPoint(dx, dy,
                                        true);
                                lastX = canvasPos[0];
                                lastY = canvasPos[1];

                            } else {
                                PaintConstants.ToolType m2 = mode;

                                if (m2 == PaintConstants.ToolType.BRUSH
                                        ||
                                        m2 == PaintConstants.ToolType.FILL
                                                && fillTool.extraMode
                                                != 1
                                        || m2 == PaintConstants.ToolType.ERASE ||
                                        m2 == PaintConstants.ToolType.BLUR) {
                                    onPointerDown(touchPoint, event);
                                } else if (m2
                                        == PaintConstants.ToolType.SHAPE) {
                                    startShapePath(touchPoint);
                                } else if (m2
                                        != PaintConstants.ToolType.FILL &&
                                        m2
                                                != PaintConstants.ToolType.TEXT) {
                                    if (m2 == PaintConstants.ToolType.SELECT) {
                                        startCurve(touchPoint);
                                    }
                                } else {
                                    // FILL with extraMode 1 and TEXT only record the press point
                                    // in canvas coordinates here. They act on release.
                                    float[] canvasPos = mapTouchPoint(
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
        // Every event is consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

}
