/*
 * Draws a grid of color cells, either one row of nine or three rows of three, and turns taps on
 * them into a selected index. Callers pass in the color array and the selection through the
 * setters, each of which repaints. onDraw and onTouchEvent walk the same row-major cell layout,
 * mirrored horizontally when layoutRtl is set. A touch goes down, may be dropped by moving past
 * the slop, and on release becomes selectedPosition and is reported to the listener taken from the
 * constructing Context. pressedPosition is the shared state that carries a press from ACTION_DOWN
 * to ACTION_UP and also tints the pressed cell.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public final class ColorPaletteView2
        extends View {

    public final float density;
    public final float touchSlop;

    /**
     * Where the current gesture started; ACTION_MOVE measures drift from here against touchSlop.
     */
    public float downX, downY;

    public int[] colors;
    public int selectedPosition = 0;
    /**
     * Index under a live press, or -1 when there is none; onDraw tints that cell and ACTION_UP
     * commits it.
     */
    public int pressedPosition = -1;

    /**
     * Fixed once from the grid shape, e.g. single-line with cellSize 40 gives 360 by 40;
     * getViewWidth and getViewHeight truncate these to int.
     */
    public final float viewWidth, viewHeight;
    public final float cellSize;
    public final float strokeWidth;
    public final int columnCount, rowCount;

    public final Paint fillPaint, bitmapPaint, strokePaint;
    public final boolean layoutRtl;

    public ColorSelectionListener listener;


    public interface ColorSelectionListener {
        void onColorSelected(int selectedIndex);
    }


    public ColorPaletteView2(Context context,
                      float cellSize,
                      boolean isMultiLine,
                      boolean layoutRtl) {

        super(context);
        // The Context must implement ColorSelectionListener, otherwise this cast throws
        // ClassCastException while the view is being built.
        this.listener = (ColorPaletteView2.ColorSelectionListener) context;
        this.layoutRtl = layoutRtl;

        density = this.getResources().getDisplayMetrics().density;
        // 20 dp in pixels; on a density of 3 a finger may drift 60 px before the press is dropped.
        touchSlop = 20f * density;

        this.cellSize = cellSize;

        strokeWidth = context.getResources().getDimension(R.dimen.focus_stroke_size);

        // Either shape holds nine cells, so at most nine colors are drawn or hit-tested and any
        // further entries are ignored.
        if (isMultiLine) {
            rowCount = 3;
            columnCount = 3;
        } else {
            rowCount = 1;
            columnCount = 9;
        }
        viewHeight = rowCount * cellSize;
        viewWidth = columnCount * cellSize;

        // create paint object to fill rectangle
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // create paint object to draw the background under each color
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setShader(ProjectUtils.createTransparencyShader(context));

        // create paint object to draw rectangle border
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public final void setColorsAndSelection(int[] colors, int position) {
        this.colors = colors;
        this.selectedPosition = position;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (colors == null) {
            return;
        }

        boolean breakAll = false;
        for (int line = 0; line < rowCount; line++) {

            for (int cell = 0; cell < columnCount; cell++) {

                // Row-major order: in the 3 by 3 layout, row 1 column 2 is index 5. When the array
                // is shorter than the grid, the first missing index ends both loops.
                int index = line * columnCount + cell;
                if (index >= colors.length) {
                    breakAll = true;
                    break;
                }

                final float top = line * cellSize;
                float left = cell * cellSize;
                if (layoutRtl) {
                    // Mirrors the column for right-to-left layouts: with 9 cells of 40 px, column
                    // 0 lands at left 320, the far right.
                    left = viewWidth - left - cellSize;
                }

                // Insetting by half the focus stroke keeps the centered focus border inside its
                // own cell; with cellSize 48 and strokeWidth 4 the rect spans 2 to 46.
                final RectF drawnRect = new RectF(
                        left + strokeWidth * 0.5f, top + strokeWidth * 0.5f,
                        left + cellSize - strokeWidth * 0.5f, top + cellSize - strokeWidth * 0.5f);

                // create background
                canvas.drawRect(drawnRect, bitmapPaint);

                // draw new filled rect
                fillPaint.setColor(colors[index]);
                canvas.drawRect(drawnRect, fillPaint);

                // The pressed tint goes over the color fill but before both borders, so the frames
                // stay visible on a pressed cell.
                if (index == pressedPosition) {
                    // draw pressed background
                    fillPaint.setColor(getResources().getColor(R.color.iconPressedColor));
                    canvas.drawRect(drawnRect, fillPaint);
                }

                // draw normal frame
                strokePaint.setColor(getResources().getColor(R.color.normalBorderColor));
                // The normal frame is one dp wide; strokePaint is shared with the focus frame, so
                // its color and width are reset for every cell.
                strokePaint.setStrokeWidth(density);
                canvas.drawRect(drawnRect, strokePaint);

                // draw focus frame
                if (index == selectedPosition) {
                    strokePaint.setColor(getResources().getColor(R.color.focusColor));
                    strokePaint.setStrokeWidth(strokeWidth);
                    canvas.drawRect(drawnRect, strokePaint);
                }

            }
            if (breakAll) {
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final float eventX = e.getX();
        final float eventY = e.getY();

        // The branches only update pressedPosition or selectedPosition; the invalidate after the
        // switch repaints for all of them.
        switch (e.getAction()) {

            case MotionEvent.ACTION_CANCEL:
                pressedPosition = -1;
                break;

            case MotionEvent.ACTION_DOWN:
                downX = eventX;
                downY = eventY;
                int position = -1;

                if (colors != null) {
                    boolean breakAll = false;
                    for (int line = 0; line < rowCount; line++) {

                        for (int cell = 0; cell < columnCount; cell++) {

                            int index = line * columnCount + cell;
                            if (index >= colors.length) {
                                breakAll = true;
                                break;
                            }

                            final float top = line * cellSize;
                            float left = cell * cellSize;
                            if (layoutRtl) {
                                left = viewWidth - left - cellSize;
                            }

                            // Bounds are inclusive, so a point on the edge between two cells goes
                            // to whichever is scanned first. A touch outside every cell leaves
                            // position at -1, and the later ACTION_UP then selects nothing.
                            if (eventX >= left && eventX <= left + cellSize
                                    && eventY >= top && eventY <= top + cellSize) {
                                position = index;
                                breakAll = true;
                                break;
                            }
                        }
                        if (breakAll) {
                            break;
                        }
                    }
                }
                pressedPosition = position;
                break;

            case MotionEvent.ACTION_MOVE:
                final float moveX = Math.abs(eventX - downX);
                final float moveY = Math.abs(eventY - downY);
                // Moving past touchSlop on either axis drops the press, so a drag that started on
                // a cell does not select it.
                if (pressedPosition >= 0 &&
                        (moveX > touchSlop || moveY > touchSlop)) {
                    pressedPosition = -1;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Only a press that survived since ACTION_DOWN changes the selection and reaches
                // the listener.
                if (pressedPosition >= 0) {
                    selectedPosition = pressedPosition;
                    listener.onColorSelected(pressedPosition);
                }
                pressedPosition = -1;
        }

        invalidate();
        // Returning true keeps the rest of this gesture's events coming to this view.
        return true;
    }


    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        invalidate();
    }

    public int getColorQuantity() {
        // Requires colors to have been set, since the field starts as null.
        return colors.length;
    }

    public int[] getColors() {
        return colors;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getViewHeight() {
        return (int) viewHeight;
    }

    public int getViewWidth() {
        return (int) viewWidth;
    }
}
