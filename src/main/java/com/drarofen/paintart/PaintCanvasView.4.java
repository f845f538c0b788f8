package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import blur.BlurTool;
import app.brush.BrushBase;
import app.brush.StampBrush;
import eraser.EraserSettings;
import pattern.PatternBase;
import app.shape.Shape;
import tool.ToolCategory;

import java.util.HashMap;

/**
 * Canvas view that routes touches to the current tool and keeps the shape and selection handles in
 * paper and screen coordinates.
 */
public final class PaintCanvasView extends View {

    public final int paperWidth;
    public final int paperHeight;
    public int backgroundColor;
    public final Matrix viewMatrix;
    public final Matrix rotationMatrix;
    public final Matrix inverseMatrix;

    public PatternBase fillTool;
    public BrushBase brushTool;
    public Bitmap brushMaskBitmap;
    public EraserSettings eraserTool;
    public BlurTool blurTool;

    public PaintConstants.ToolMode mode = PaintConstants.ToolMode.BRUSH;
    public float zoom = 1f;
    public boolean hasMoved = false;
    public boolean mirrored;
    public float[][] boundsPoints;
    public float[][] controlPoints;
    public float[][] anchorPoints;
    public Bitmap alphaMask;
    public Bitmap alphaMask2;
    public Bitmap crosshairBitmap;
    public Bitmap cacheBitmap;
    public Bitmap backupBitmap2;
    public Canvas bitmapCanvas;
    public int activeHandle2;
    public int[] handleIndices;
    public Shape shape;
    public Path shapePath;

    public int rotationDegrees;
    public int quadrant;
    public float rotation;
    public float rotateAngle2;
    public float baseScale;
    public float handleSize;

    public HashMap<CursorSettingDialog, Object> settings;

    public final Path brushPath;
    public final Path outlinePath;

    public boolean hideHandles = false;
    public boolean fastMode = false;
    public boolean dragging2 = false;
    public float lastX;
    public float lastY;
    public float touchX;
    public float pressY;
    public float currentScale;
    public float lastX2;
    public float lastY2;

    public Bitmap[] handleBitmaps;
    public Bitmap[] bitmapStack;
    public boolean antiAlias = true;
    public int canvasWidth;
    public Bitmap clipBitmap;
    public Bitmap fillBitmap;
    public Bitmap blurBitmap;
    public final Path clipPath;

    public float[][] anchorPoints2;
    public float[][] arrowPoints;
    public float[] polyPoints;
    public int columnCount;
    public final float touchSlop;
    public final float brushTolerance;

    public int editState = 1;
    public int selectionMode = 1;
    public Path selectionPath;
    public Bitmap selectionBitmap;
    public Matrix rangeMatrix;
    public float[] centerPoint;
    public float[] dragVector;
    public int actionCode = 1;
    public int hitIndex = -1;
    public int drawState;

    public interface PaintListener {}

    /**
     * Feeds one touch point to the tool chosen by mode, then records it as the last point. The
     * last point is recorded for every mode, including FILL with extraMode 1, where nothing is
     * drawn.
     */
    public final void applyTool(float[] point, MotionEvent event) {
        BrushBase.DrawMode drawMode = BrushBase.DrawMode.CANVAS;
        PatternBase.RenderMode renderMode = PatternBase.RenderMode.CANVAS;
        if (this.mode == PaintConstants.ToolMode.BRUSH) {
            boolean useFastMode = false;
            // Brush and eraser use the ruler path only when their drawModeSample is 1. Blur uses
            // it whenever fastMode is set. The ruler path is set before the tool reads the point.
            if (this.fastMode && this.brushTool.drawModeSample == 1) {
                setRulerPaintPath(point);
                useFastMode = true;
            }
            BrushBase brush = this.brushTool;
            // Stroke brushes are handled as StampBrush and get a bitmap mask instead of brushPath.
            // smoothEnabled picks brushMaskBitmap over alphaMask.
            if (brush.strokeEnabled) {
                ((StampBrush) brush).handleEvent(brush.smoothEnabled ? this.brushMaskBitmap : this.alphaMask, event, point[0], point[1], this.inverseMatrix, drawMode, useFastMode, this.clipPath);
            } else {
                brush.handleTouch(this.brushPath, event, point[0], point[1], drawMode, useFastMode, this.clipPath);
            }
        } else if (this.mode == PaintConstants.ToolMode.ERASE) {
            boolean useFastMode = false;
            if (this.fastMode && this.eraserTool.drawModeSample == 1) {
                setRulerPaintPath(point);
                useFastMode = true;
            }
            this.eraserTool.handleTouch(this.brushPath, event, point[0], point[1], useFastMode, this.clipPath);
        } else if (this.mode == PaintConstants.ToolMode.BLUR) {
            boolean useFastMode = false;
            if (this.fastMode) {
                setRulerPaintPath(point);
                useFastMode = true;
            }
            this.blurTool.handleTouch(this.blurBitmap, this.backgroundColor, this.brushMaskBitmap, event, point[0], point[1], this.viewMatrix, this.inverseMatrix, 1, useFastMode, this.clipPath);
        } else if (this.mode == PaintConstants.ToolMode.FILL) {
            // extraMode 1 draws no preview shape.
            if (this.fillTool.extraMode != 1) {
                // The fill preview is cleared on every move, so only the shape for the current
                // drag is visible.
                this.fillBitmap.eraseColor(0);
                // min/max normalise the drag box so its width and height are never negative. For
                // example, a drag from (300,200) back to (100,50) gives start (100,50) and end
                // (300,200).
                float[] start = {Math.min(this.lastX2, point[0]), Math.min(this.lastY2, point[1])};
                float[] end = {Math.max(this.lastX2, point[0]), Math.max(this.lastY2, point[1])};
                this.brushPath.reset();
                int category = ToolCategory.ordinalOf(this.fillTool.extraMode);
                if (category == 1) {
                    this.brushPath.addRect(0.0f, 0.0f, end[0] - start[0], end[1] - start[1], Path.Direction.CW);
                    this.fillTool.drawPathLayer(this.bitmapCanvas, this.inverseMatrix, this.brushMaskBitmap, this.brushPath, start[0], start[1], 0.0f, 0.0f, end[0] - start[0], end[1] - start[1], renderMode);
                } else if (category == 2) {
                    // The circle is centred on the drag start, not the box corner. Its radius is
                    // the longer side of the box, so a 40 by 90 drag gives a radius of 90.
                    float radius = Math.max(end[0] - start[0], end[1] - start[1]);
                    this.brushPath.addCircle(0.0f, 0.0f, radius, Path.Direction.CW);
                    this.fillTool.drawPathLayer(this.bitmapCanvas, this.inverseMatrix, this.brushMaskBitmap, this.brushPath, this.lastX2, this.lastY2, -radius, -radius, radius, radius, renderMode);
                } else if (category == 3) {
                    RectF rect = new RectF(0.0f, 0.0f, end[0] - start[0], end[1] - start[1]);
                    this.brushPath.addOval(rect, Path.Direction.CW);
                    this.fillTool.drawPathLayer(this.bitmapCanvas, this.inverseMatrix, this.brushMaskBitmap, this.brushPath, start[0], start[1], 0.0f, 0.0f, end[0] - start[0], end[1] - start[1], renderMode);
                }
            }
        }
        this.hasMoved = true;
        this.lastX = point[0];
        this.lastY = point[1];
        this.touchX = point[0];
        this.pressY = point[1];
    }

    /**
     * Keeps point 0 on the paper and lays points 1 and 2 out diagonally from it, one and two
     * baseScale steps away. Bit 0 of quadrant means step left. Value 2 or more means step up.
     */
    public final void updateControlPoints(boolean update) {
        if (this.controlPoints == null) {
            // First use puts point 0 at half the width and a quarter of the height, stepping right
            // and down.
            this.controlPoints = new float[][]{
                {this.paperWidth * 0.5f, this.paperHeight * 0.25f},
                {0.0f, 0.0f},
                {0.0f, 0.0f}
            };
            this.quadrant = 0;
        }

        // 紙の範囲
        if (this.controlPoints[0][0] < 0.0f) {
            this.controlPoints[0][0] = 0.0f;
        } else if (this.controlPoints[0][0] > this.paperWidth) {
            this.controlPoints[0][0] = this.paperWidth;
        }

        if (this.controlPoints[0][1] < 0.0f) {
            this.controlPoints[0][1] = 0.0f;
        } else if (this.controlPoints[0][1] > this.paperHeight) {
            this.controlPoints[0][1] = this.paperHeight;
        }

        // With update false the previous quadrant is kept, so the points keep their direction
        // while point 0 moves.
        if (update) {
            float qw = this.paperWidth * 0.25f;
            float qh = this.paperHeight * 0.25f;

            // Points step away from the nearer side edge. With paperWidth 800, qw is 200.
            // Unmirrored, x 150 gives 150 - 200 <= 0, so quadrant 0 and the points step right.
            // Mirrored tests the right edge instead.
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
            // Within a quarter height of the bottom, the points step up instead.
            if (this.controlPoints[0][1] + qh > this.paperHeight) {
                this.quadrant += 2;
            }
        }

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

    /**
     * Grows the selection path while dragging. lastX/lastY move only when a step passes the
     * threshold, so small moves add up until one does.
     */
    public final void extendShape(float[] point) {
        float[] mapped = mapTouchPoint(point[0], point[1], true);
        float dx = Math.abs(mapped[0] - this.lastX);
        float dy = Math.abs(mapped[1] - this.lastY);
        int state = this.editState;
        // The first step must pass brushTolerance and later ones touchSlop, both divided by zoom
        // so the distance stays the same on screen. For example, touchSlop 8 at zoom 4 means 2
        // paper units. Any editState other than 1 or 2 never triggers.
        boolean triggered = (state == 1 && (dx >= this.brushTolerance / this.zoom || dy >= this.brushTolerance / this.zoom)) ||
                (state == 2 && (dx >= this.touchSlop / this.zoom || dy >= this.touchSlop / this.zoom));

        if (triggered) {
            if (state == 1) {
                this.editState = 2;
            }
            int selMode = this.selectionMode;
            if (selMode == 1) {
                this.selectionPath.reset();
                this.selectionPath.addRect((int) this.lastX2, (int) this.lastY2, (int) mapped[0], (int) mapped[1], Path.Direction.CW);
            } else if (selMode == 3) {
                this.selectionPath.reset();
                int radius = Math.max((int) mapped[0] - (int) this.lastX2, (int) mapped[1] - (int) this.lastY2);
                this.selectionPath.addCircle((int) this.lastX2, (int) this.lastY2, radius, Path.Direction.CW);
            } else if (selMode == 4) {
                this.selectionPath.reset();
                RectF rect = new RectF((int) this.lastX2, (int) this.lastY2, (int) mapped[0], (int) mapped[1]);
                this.selectionPath.addOval(rect, Path.Direction.CW);
            } else if (selMode == 2) {
                // Freehand mode curves through the previous point to the midpoint of the last
                // step. This smooths the outline without redrawing it.
                float midX = Math.round((mapped[0] + this.lastX) / 2.0f);
                float midY = Math.round((mapped[1] + this.lastY) / 2.0f);
                this.selectionPath.quadTo((int) this.lastX, (int) this.lastY, (int) midX, (int) midY);
            }
            this.lastX = mapped[0];
            this.lastY = mapped[1];
        }
    }

    /**
     * Rebuilds the on-screen handle positions, the arrow points and the centre after the shape,
     * selection or view changes.
     */
    public final void updateHandles() {
        PaintConstants.ToolMode m = PaintConstants.ToolMode.SELECT;
        float hs = this.handleSize * 1.2f;
        // Arrow offset in screen units. For example, handleSize 20 at zoom 2 gives 24 / 2 = 12.
        float hs_internal = hs * (1.0f / this.zoom);
        int orient = getPaperRotate();

        if (this.mode == PaintConstants.ToolMode.SHAPE && this.shape.strokeOnly) {
            // A line shape has only two end points. One arrow is drawn at the second end, pointing
            // along the line.
            this.handleIndices = new int[]{6};
            this.bitmapStack = new Bitmap[]{this.backupBitmap2};
            this.anchorPoints2 = new float[2][2];
            this.viewMatrix.mapPoints(this.anchorPoints2[0], this.boundsPoints[0]);
            this.viewMatrix.mapPoints(this.anchorPoints2[1], this.boundsPoints[1]);
            this.arrowPoints = new float[1][2];
            float angle = (float) Math.toDegrees(Math.atan2(this.boundsPoints[0][1] - this.boundsPoints[1][1], this.boundsPoints[0][0] - this.boundsPoints[1][0]));
            Matrix rotMatrix = new Matrix();
            rotMatrix.setRotate(orient + angle - 180.0f, this.anchorPoints2[1][0], this.anchorPoints2[1][1]);
            rotMatrix.mapPoints(this.arrowPoints[0], new float[]{this.anchorPoints2[1][0] + hs_internal, this.anchorPoints2[1][1]});
        } else {
            computeRotationMatrix(this.rotationMatrix);
            this.anchorPoints2 = new float[8][2];
            for (int i = 0; i < this.anchorPoints2.length; i++) {
                float[] src = new float[2];
                float[] dst = new float[2];
                if (this.actionCode == 2 && this.polyPoints != null) {
                    // polyPoints holds four corners as x,y pairs, so even handles read pairs 0..7
                    // directly.
                    if (i % 2 == 0) {
                        src[0] = this.polyPoints[i];
                        src[1] = this.polyPoints[i + 1];
                    } else {
                        // Odd handles sit midway between two neighbouring corners
                        int start = (i / 2) * 2;
                        // Handle 7 wraps from the last corner back to the first.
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
                this.rotationMatrix.mapPoints(dst, src);
                this.viewMatrix.mapPoints(this.anchorPoints2[i], dst);
            }

            if (this.actionCode == 1) {
                if (canAdjust()) {
                    this.handleIndices = new int[]{4, 6};
                    this.bitmapStack = new Bitmap[]{this.crosshairBitmap, this.backupBitmap2};
                } else {
                    this.handleIndices = new int[]{4, 5, 6};
                    this.bitmapStack = new Bitmap[]{this.crosshairBitmap, this.cacheBitmap, this.backupBitmap2};
                }

                float[] undo = new float[9];
                // The scale is read with the selection rotation applied, then the matrix is
                // rotated back so rangeMatrix itself is left unchanged.
                if (this.mode == m) {
                    this.rangeMatrix.postRotate(this.rotationDegrees);
                }
                this.rangeMatrix.getValues(undo);
                if (this.mode == m) {
                    this.rangeMatrix.postRotate(-this.rotationDegrees);
                }

                // Pick the handle corners by the sign of the x/y scale
                int[] order;
                // undo[0] and undo[4] are the x and y scale. Their signs show which way the box is
                // flipped, which decides which corners get arrows.
                if (undo[0] >= 0.0f && undo[4] >= 0.0f) {
                    order = this.mirrored ? new int[]{1, 4, 5} : new int[]{1, 6, 5};
                } else if (undo[0] < 0.0f && undo[4] >= 0.0f) {
                    order = this.mirrored ? new int[]{1, 6, 5} : new int[]{1, 4, 5};
                } else if (undo[0] >= 0.0f && undo[4] < 0.0f) {
                    order = this.mirrored ? new int[]{5, 2, 1} : new int[]{5, 0, 1};
                } else {
                    order = this.mirrored ? new int[]{5, 0, 1} : new int[]{5, 2, 1};
                }

                this.activeHandle2 = order[1];
                this.arrowPoints = new float[this.handleIndices.length][2];
                Matrix rotMatrix = new Matrix();
                int[] angles = this.mirrored ? new int[]{-90, 45, 90} : new int[]{-90, 135, 90};
                int index = 0;
                for (int i = 0; i < order.length; i++) {
                    // When canAdjust is true, order[1] is skipped. This keeps the arrows in step
                    // with the two handleIndices, so arrowPoints is never overrun.
                    if (!canAdjust() || i != 1) {
                        float angle = angles[i] + (int) this.rotateAngle2 + orient - (this.mode == m ? this.rotationDegrees : 0);
                        rotMatrix.setRotate(angle, this.anchorPoints2[order[i]][0], this.anchorPoints2[order[i]][1]);
                        rotMatrix.mapPoints(this.arrowPoints[index], new float[]{this.anchorPoints2[order[i]][0] + hs_internal, this.anchorPoints2[order[i]][1]});
                        index++;
                    }
                }
            }

            float[] topLeft = {0.0f, 0.0f};
            // With bounds laid out as in updateShape, point 1 gives half the width and point 3
            // gives half the height, which is the middle of the box.
            float[] bottomLeft = {this.boundsPoints[1][0], this.boundsPoints[3][1]};
            this.rotationMatrix.mapPoints(topLeft, bottomLeft);
            this.centerPoint = new float[]{0.0f, 0.0f};
            this.viewMatrix.mapPoints(this.centerPoint, topLeft);
        }
    }

    /**
     * Resizes the shape being drawn by dragging, using the same thresholds as extendShape.
     */
    public final void updateShape(float[] point) {
        float[] mapped = mapTouchPoint(point[0], point[1], true);
        float dx = Math.abs(mapped[0] - this.lastX);
        float dy = Math.abs(mapped[1] - this.lastY);
        int state = this.editState;
        boolean triggered = (state == 1 && (dx >= this.brushTolerance / this.zoom || dy >= this.brushTolerance / this.zoom)) ||
                (state == 2 && (dx >= this.touchSlop / this.zoom || dy >= this.touchSlop / this.zoom));

        if (triggered) {
            this.hitIndex = -1;
            // Line shapes keep just the two end points in boundsPoints, which the line branch of
            // updateHandles reads.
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
                if (state == 1) {
                    // Eight handles run clockwise from the top-left. Corners sit at even indices
                    // and edge midpoints at odd ones, which the midpoint handling in updateHandles
                    // relies on.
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
                    // A new shape starts with no drag scale and no earlier range transform.
                    this.dragVector = null;
                    this.rangeMatrix = null;
                    updateAngleFromMatrix();
                    this.editState = 2;
                }

                float[] startPt = {this.lastX2, this.lastY2};
                float[] currentPt = {0.0f, 0.0f};
                this.inverseMatrix.mapPoints(currentPt, startPt);
                this.inverseMatrix.mapPoints(new float[]{0.0f, 0.0f}, mapped);
                float dxCur = mapped[0] - this.lastX2;
                float dyCur = mapped[1] - this.lastY2;
                float xr = dxCur / this.shape.width;
                float yr = dyCur / this.shape.height;
                if (this.shape.isFillMode()) {
                    // Fill-mode shapes scale evenly by the larger ratio while keeping each sign.
                    // For example, width 100, height 50 and a drag of (30,40) give (0.3, 0.8),
                    // which becomes (0.8, 0.8).
                    float maxVal = Math.max(Math.abs(xr), Math.abs(yr));
                    this.dragVector = new float[]{(xr >= 0.0f ? 1 : -1) * maxVal, maxVal * (yr >= 0.0f ? 1 : -1)};
                } else {
                    this.dragVector = new float[]{xr, yr};
                }
                updateShapeTransform(currentPt[0], currentPt[1]);
            }
            this.lastX = mapped[0];
            this.lastY = mapped[1];
        }
    }
}
