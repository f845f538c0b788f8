/*
 * Exercises the drawing tools through PaintCanvasView on a tall 1080 by 1920 dp screen with native
 * graphics, so each tool's effect can be checked in the current layer's real pixels. The helpers
 * turn layer pixel coordinates into view coordinates with the view's matrix and zoom. They then
 * synthesize one-finger strokes, where a single point makes a tap, and two-finger gestures as
 * MotionEvent sequences sent through dispatchTouchEvent. Tools that keep an object under edit
 * (selection, shape, text, picture) are finished by a tap away from it or by a change of tool
 * before the layer is read. Other tests cover undo and redo around these edits, recreation,
 * keep-and-exit, fitting the paper, and the zoom and rotate labels.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp")
public class PaintCanvasViewTest {

    /**
     * Builds a fully set up activity and switches it to the given tool before any touch.
     */
    private static PaintArt start(PaintConstants.ToolType tool) {
        PaintArt art = Robolectric.buildActivity(PaintArt.class).setup().get();
        art.selectTool(tool);
        return art;
    }

    /**
     * The current layer's bitmap; after addLayer this is the new layer, not the one painted
     * before.
     */
    static Bitmap layer(PaintArt art) {
        return (Bitmap) art.layerList.get(art.currentLayerIndex).get("KEY_LAYER_BITMAP");
    }

    /** Maps canvas (layer pixel) points to view points, as onDraw places the layers. */
    private static float[] toView(PaintCanvasView view, float... xy) {
        // Copied so that postScale leaves the view's own matrix alone. Points go through
        // viewMatrix first and are then scaled by zoom; for example, an identity viewMatrix and a
        // zoom of 2 send (100, 50) to (200, 100).
        Matrix m = new Matrix(view.viewMatrix);
        m.postScale(view.zoom, view.zoom);
        // mapPoints writes in place, so the caller's coordinates are cloned first.
        float[] out = xy.clone();
        m.mapPoints(out);
        return out;
    }

    /** Sends a one-finger stroke through the given canvas points. */
    static void stroke(PaintCanvasView view, float... canvasXY) {
        // Strokes given by canvas points always use full pressure.
        strokeView(view, 1f, toView(view, canvasXY));
    }

    /** Sends a one-finger stroke through the given view points with the given pressure. */
    private static void strokeView(PaintCanvasView view, float pressure, float... xy) {
        long t = SystemClock.uptimeMillis();
        // last is the index of the final point pair. The loop runs one step past it so the UP is
        // sent at the final point: three points give DOWN, MOVE, MOVE, UP, and one point gives
        // DOWN and UP at the same place, a tap.
        int last = xy.length / 2 - 1;
        for (int i = 0; i <= last + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int j = Math.min(i, last);
            // Events are 20 ms apart and share the first event's down time; the remaining
            // arguments are size 1, no meta state, precision 1, and zero device and edge flags.
            send(view, MotionEvent.obtain(t, t + i * 20, action, xy[2 * j], xy[2 * j + 1], pressure, 1, 0, 1, 1, 0, 0));
        }
    }

    /** The view point of the edit handle of the given type (4 rotate, 5 scale). */
    private static float[] handle(PaintCanvasView view, int type) {
        // The handle type must be among handleIndices, as the search stops only at the first slot
        // that matches.
        int i = 0;
        while (view.handleIndices[i] != type) {
            i++;
        }
        // arrowPoints are scaled by zoom alone, without viewMatrix, unlike toView; the selection
        // centre is handled the same way in the tests below.
        return new float[]{view.arrowPoints[i][0] * view.zoom, view.arrowPoints[i][1] * view.zoom};
    }

    /**
     * Each event is recycled once dispatched, since obtain hands out pooled events.
     */
    private static void send(PaintCanvasView view, MotionEvent e) {
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Draws a rectangle straight into the current layer, filled or as a 6 px outline centred on
     * its edges, so an outline at 200 covers about 197 to 203. The change is then reported to the
     * activity for the active layer id.
     */
    static void paint(PaintArt art, int color, float left, float top, float right, float bottom, boolean outline) {
        Paint p = new Paint();
        p.setColor(color);
        p.setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
        p.setStrokeWidth(6);
        new Canvas(layer(art)).drawRect(left, top, right, bottom, p);
        art.onLayerContentChanged(art.activeLayerId);
    }

    /** The left, top, right and bottom of the layer's painted pixels (sampled every 5 pixels). */
    private static int[] paintedBox(PaintArt art) {
        // Starts from 9999 and -1 so the first painted sample sets every side, and a right side
        // still at -1 means nothing was painted. Only every fifth pixel of the top-left 1000 by
        // 1000 is read, so each side is a multiple of 5 and can sit up to 5 px inside the true
        // edge.
        int[] box = {9999, 9999, -1, -1};
        for (int y = 0; y < 1000; y += 5) {
            for (int x = 0; x < 1000; x += 5) {
                if (alpha(art, x, y) > 0) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    private static int alpha(PaintArt art, int x, int y) {
        return Color.alpha(layer(art).getPixel(x, y));
    }

    @Test
    public void brushStrokesPaintTheActiveLayerByPressure() {
        PaintArt art = start(PaintConstants.ToolType.BRUSH);
        // A pressure measurement from 0.0 (weak) to 1.0 (strong) turns pressure on.
        art.preferences.edit().putFloat("touch_weak_pressure", 0f).putFloat("touch_strong_pressure", 1f).commit();
        // The index picks an item from the brush list, and applyToolItem hands the chosen item to
        // the canvas.
        art.brushTool.index = 5;
        art.applyToolItem();
        PaintCanvasView view = art.canvasView;
        // The same horizontal line is drawn at y 300 with pressure 0.1 and at y 700 with pressure
        // 1.
        strokeView(view, 0.1f, toView(view, 200, 300, 350, 300, 500, 300, 650, 300, 800, 300));
        strokeView(view, 1f, toView(view, 200, 700, 350, 700, 500, 700, 650, 700, 800, 700));
        int light = 0;
        int heavy = 0;
        // Counts the painted pixels in an 81-pixel column across each line at x 500, as a measure
        // of each line's thickness; y 500 lies between the lines and must stay clear.
        for (int y = -40; y <= 40; y++) {
            light += alpha(art, 500, 300 + y) > 0 ? 1 : 0;
            heavy += alpha(art, 500, 700 + y) > 0 ? 1 : 0;
        }
        assertTrue(light > 0 && heavy > light);
        assertEquals(0, alpha(art, 500, 500));
    }

    @Test
    public void aTranslucentInnerBorderBlendsWithTheArtworkBelow() {
        PaintArt art = start(PaintConstants.ToolType.BRUSH);
        art.brushTool.index = 61; // BorderSum2Brush, an inner line drawn in SRC over an outer one
        art.applyToolItem();
        // The second colour, the inner line, is set to half-transparent white.
        art.canvasView.brushTool.colors[1] = 0x80FFFFFF;
        paint(art, Color.BLUE, 0, 0, 1000, 1000, false);
        stroke(art.canvasView, 300, 500, 500, 500, 700, 500);
        // Full alpha over the blue means the inner line mixed with the blue instead of leaving a
        // half-transparent hole.
        assertEquals(0xFF, alpha(art, 500, 500));
    }

    @Test
    public void eraserClearsUnderTheStroke() {
        PaintArt art = start(PaintConstants.ToolType.ERASE);
        paint(art, Color.RED, 0, 0, 1000, 1000, false);
        stroke(art.canvasView, 300, 500, 500, 500, 700, 500);
        assertEquals(0, alpha(art, 500, 500));
        // A row well above the stroke keeps its red.
        assertEquals(Color.RED, layer(art).getPixel(500, 100));
    }

    @Test
    public void theEraserClearsATransparencyProtectedLayer() {
        PaintArt art = start(PaintConstants.ToolType.ERASE);
        paint(art, Color.RED, 0, 0, 1000, 1000, false);
        // The flag is set straight in the layer's map before the stroke.
        art.layerList.get(art.currentLayerIndex).put("KEY_LAYER_PROTECT_TRANSPARENCY", true);
        stroke(art.canvasView, 300, 500, 500, 500, 700, 500);
        assertEquals(0, alpha(art, 500, 500));
    }

    @Test
    public void fillFloodsTheClosedRegion() {
        PaintArt art = start(PaintConstants.ToolType.FILL);
        // A black outline from 200 to 800 closes a region around the tap point at 500, 500.
        paint(art, Color.BLACK, 200, 200, 800, 800, true);
        art.primaryColor = Color.GREEN;
        art.patternTool.index = 4; // a pattern of more than two colours
        art.applyToolItem();
        // One point is a tap, which fills the region under it.
        stroke(art.canvasView, 500, 500);
        assertTrue(alpha(art, 500, 500) > 0);
        // The fill stopped at the outline: nothing was painted outside at 100, 100.
        assertEquals(0, alpha(art, 100, 100));
    }

    @Test
    public void aFillDraggedInTheRectangleModeFillsTheDraggedBox() {
        PaintArt art = start(PaintConstants.ToolType.FILL);
        art.canvasView.fillTool.extraMode = 2; // Defines.PaintFillType.RECT, counted from 1
        // Dragged from 300, 300 to 700, 600, the box must cover that rectangle; the bounds allow
        // for paintedBox's 5 px sampling.
        stroke(art.canvasView, 300, 300, 500, 400, 700, 600);
        int[] box = paintedBox(art);
        assertTrue(box[0] >= 295 && box[0] <= 305 && box[2] >= 690 && box[2] <= 700);
        assertTrue(box[1] >= 295 && box[1] <= 305 && box[3] >= 590 && box[3] <= 600);
    }

    @Test
    public void fillReadsItsReferenceLayerAndExtendsPastTheEdge() {
        PaintArt art = start(PaintConstants.ToolType.FILL);
        paint(art, Color.BLACK, 200, 200, 800, 800, true);
        // The outline stays on layer 0, while the new empty layer becomes current and layer(art)
        // now reads it.
        art.addLayer();
        PaintCanvasView view = art.canvasView;
        // Reference 0: the outline on the layer below bounds the fill of the empty upper layer.
        view.fillReferenceLayer = 0;
        stroke(view, 500, 500);
        // The fill covers 205 inside the outline but not 201, which lies under the outline drawn
        // on the lower layer.
        assertTrue(alpha(art, 500, 500) > 0 && alpha(art, 205, 500) > 0);
        assertEquals(0, alpha(art, 201, 500));
        assertEquals(0, alpha(art, 100, 100));
        // An extension of 3 px reaches under the outline.
        layer(art).eraseColor(0);
        view.fillExtension = 3;
        stroke(view, 500, 500);
        // Reaching 3 px past the edge of the first fill covers 201, while the outside stays clear.
        assertTrue(alpha(art, 201, 500) > 0);
        assertEquals(0, alpha(art, 100, 100));
        // Reference 1: only the current (empty) layer counts, so the whole layer is filled.
        layer(art).eraseColor(0);
        view.fillReferenceLayer = 1;
        stroke(view, 500, 500);
        assertTrue(alpha(art, 100, 100) > 0);
    }

    @Test
    public void selectionRotatesAndMovesItsPixels() {
        PaintArt art = start(PaintConstants.ToolType.SELECT);
        // A red block 200 wide and 100 tall, x 200 to 400 and y 250 to 350, centred on 300, 300.
        paint(art, Color.RED, 200, 250, 400, 350, false);
        PaintCanvasView view = art.canvasView;
        // A drag from 150, 150 to 450, 450 selects a box around the block, whose handles the next
        // lines read.
        stroke(view, 150, 150, 300, 300, 450, 450);
        // Drag the rotate handle (type 4) a quarter turn around the selection's centre.
        float[] h = handle(view, 4);
        // The centre is scaled by zoom only, in the same space as the handle.
        float cx = view.centerPoint[0] * view.zoom, cy = view.centerPoint[1] * view.zoom;
        float dx = h[0] - cx, dy = h[1] - cy;
        float[] turn = new float[22];
        for (int i = 0; i < 11; i++) {
            // Eleven points from 0 to 90 degrees in 9 degree steps; with y pointing down, a
            // positive angle turns clockwise on screen.
            double a = Math.toRadians(9 * i);
            // The handle's offset from the centre is turned by the 2 by 2 rotation, so every point
            // stays at the handle's distance from the centre.
            turn[2 * i] = (float) (cx + dx * Math.cos(a) - dy * Math.sin(a));
            turn[2 * i + 1] = (float) (cy + dx * Math.sin(a) + dy * Math.cos(a));
        }
        strokeView(view, 1f, turn);
        // A drag from the centre 300 to the right moves the selection, and the tap at 900, 900
        // outside it puts the pixels down.
        stroke(view, 300, 300, 450, 300, 600, 300);
        stroke(view, 900, 900);
        // After a quarter turn the block is 100 wide and 200 tall around 300, 300, x 250 to 350
        // and y 200 to 400; moved right it spans x 550 to 650, so 600, 220 is red, 520, 300 lies
        // left of it, and the old place is cleared.
        assertEquals(Color.RED, layer(art).getPixel(600, 220));
        assertEquals(0, alpha(art, 520, 300));
        assertEquals(0, alpha(art, 300, 300));
    }

    @Test
    public void fillAreaSelectionTakesTheTappedRegion() {
        PaintArt art = start(PaintConstants.ToolType.SELECT);
        paint(art, Color.RED, 200, 200, 400, 400, false);
        paint(art, Color.BLUE, 500, 200, 700, 400, false);
        PaintCanvasView view = art.canvasView;
        choose(art, R.id.spn_toolItem, 4); // the tapped area
        // A tap on the blue block selects its region and leaves the selection under edit, state 3.
        stroke(view, 600, 300);
        assertEquals(3, view.editState);
        // Dragged 300 down from inside, the blue block moves to y 500 to 700, while the red block
        // next to it is not taken along.
        stroke(view, 600, 300, 600, 450, 600, 600);
        stroke(view, 900, 900);
        assertEquals(Color.BLUE, layer(art).getPixel(600, 600));
        assertEquals(0, alpha(art, 600, 300));
        assertEquals(Color.RED, layer(art).getPixel(300, 300));
    }

    /**
     * A spinner selection reaches its listener through the main looper, so the looper is idled
     * before the test goes on.
     */
    static void choose(PaintArt art, int spinner, int position) {
        ((Spinner) art.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOvalChosenInTheItemListMovesOnlyTheOval() {
        PaintArt art = start(PaintConstants.ToolType.SELECT);
        // Item 3 selects an oval.
        choose(art, R.id.spn_toolItem, 3);
        paint(art, Color.RED, 200, 200, 400, 400, false);
        PaintCanvasView view = art.canvasView;
        // The drag from 200, 200 to 400, 400 spans the square corner to corner.
        stroke(view, 200, 200, 300, 300, 400, 400);
        stroke(view, 300, 300, 450, 300, 600, 300);
        stroke(view, 900, 900);
        // The oval inside the square moved 300 to the right; the square's corners stayed.
        assertEquals(Color.RED, layer(art).getPixel(600, 300));
        assertEquals(0, alpha(art, 300, 300));
        assertEquals(Color.RED, layer(art).getPixel(210, 210));
        // The corner of the moved bounding box at 510, 210 holds nothing, as only the oval was
        // carried.
        assertEquals(0, alpha(art, 510, 210));
    }

    @Test
    public void aCircleDraggedUpAndLeftFromItsCentreMovesItsPixels() {
        PaintArt art = start(PaintConstants.ToolType.SELECT);
        // Item 2 selects a circle drawn outward from its centre.
        choose(art, R.id.spn_toolItem, 2);
        paint(art, Color.RED, 200, 200, 400, 400, false);
        PaintCanvasView view = art.canvasView;
        stroke(view, 300, 300, 250, 250, 200, 200);
        stroke(view, 300, 300, 450, 300, 600, 300);
        stroke(view, 900, 900);
        // The circle of radius 100 moved 300 to the right; the square's corners stayed.
        assertEquals(Color.RED, layer(art).getPixel(600, 300));
        assertEquals(0, alpha(art, 300, 300));
        assertEquals(Color.RED, layer(art).getPixel(210, 210));
    }

    @Test
    public void selectionIsScaledByItsHandleAndByPinching() {
        PaintArt art = start(PaintConstants.ToolType.SELECT);
        paint(art, Color.RED, 200, 200, 400, 400, false);
        PaintCanvasView view = art.canvasView;
        stroke(view, 150, 150, 300, 300, 450, 450);
        float[] h = handle(view, 5);
        // Handle coordinates are in zoomed view pixels, so 50 layer pixels become 50 times zoom.
        float step = 50 * view.zoom;
        // Three steps of 50 drag the scale handle 150 along the diagonal.
        strokeView(view, 1f, h[0], h[1], h[0] + step, h[1] + step, h[0] + 2 * step, h[1] + 2 * step, h[0] + 3 * step, h[1] + 3 * step);
        // Then two fingers on the selection spread apart (the detector counts from its second step).
        float[][] pinch = new float[6][];
        for (int i = 0; i < pinch.length; i++) {
            // Frame i puts the fingers at 200 - 20i and 400 + 20i on y 300, so their gap grows
            // from 200 to 400 in steps of 40, and 240 is the gap at the first step counted.
            pinch[i] = toView(view, 200 - 20 * i, 300, 400 + 20 * i, 300);
        }
        twoFingers(view, pinch);
        stroke(view, 900, 900);
        // 1.5 by the handle, then 400 / 240 by the fingers, about the centre: 200..400 becomes 50..550.
        assertEquals(Color.RED, layer(art).getPixel(60, 300));
        assertEquals(Color.RED, layer(art).getPixel(540, 540));
        assertEquals(0, alpha(art, 560, 300));
    }

    @Test
    public void selectionIsCroppedToItsTrimRectangle() {
        PaintArt art = start(PaintConstants.ToolType.SELECT);
        paint(art, Color.RED, 200, 200, 400, 400, false);
        PaintCanvasView view = art.canvasView;
        stroke(view, 150, 150, 300, 300, 450, 450);
        // Crop (action 3) from the selection's action list; then drag the bottom-right corner in.
        choose(art, R.id.spn_selectAction, 2);
        assertEquals(3, view.actionCode);
        // anchorPoints2 holds the trim rectangle's handles in the same zoom-only space as the
        // other handles.
        float x = view.anchorPoints2[4][0] * view.zoom, y = view.anchorPoints2[4][1] * view.zoom;
        float step = 50 * view.zoom;
        // Pulls the corner 100 up and left, trimming the 150 to 450 selection to 150 to 350.
        strokeView(view, 1f, x, y, x - step, y - step, x - 2 * step, y - 2 * step);
        stroke(view, 900, 900);
        assertEquals(Color.RED, layer(art).getPixel(340, 340));
        assertEquals(0, alpha(art, 380, 380));
        // Both 380, 380 and 380, 250 lie past the new right edge at 350 and are cleared, while
        // 340, 340 stays red.
        assertEquals(0, alpha(art, 380, 250));
    }

    @Test
    public void shapeIsPlacedMovedAndPutOnTheLayer() {
        PaintArt art = start(PaintConstants.ToolType.SHAPE);
        PaintCanvasView view = art.canvasView;
        // A drag draws a line from 300, 300 to 600, 600, which stays under edit.
        stroke(view, 300, 300, 450, 450, 600, 600);
        assertEquals(3, view.editState);
        // Dragging the shape (a line) moves it 200 to the right; a tap elsewhere ends the edit.
        stroke(view, 450, 450, 550, 450, 650, 450);
        stroke(view, 950, 50);
        assertEquals(1, view.editState);
        // A tap on the placed line picks it for editing again.
        stroke(view, 650, 450);
        assertEquals(3, view.editState);
        stroke(view, 950, 50);
        // Leaving the shape tool before paintedBox reads the layer.
        art.selectTool(PaintConstants.ToolType.BRUSH);
        int[] box = paintedBox(art);
        // Moved 200 right, the line covers about 500 to 800 across and starts near y 300.
        assertTrue(box[0] >= 480 && box[0] <= 520 && box[2] >= 780 && box[1] <= 320);
    }

    @Test
    public void undoAndRedoStepThroughAShapesEditsThenTakeItOffTheLayerInOneStep() {
        PaintArt art = start(PaintConstants.ToolType.SHAPE);
        PaintCanvasView view = art.canvasView;
        // Draw, put down, pick again at its middle, move 200 right and put down again.
        stroke(view, 300, 300, 450, 450, 600, 600);
        stroke(view, 950, 50);
        stroke(view, 450, 450);
        stroke(view, 450, 450, 550, 450, 650, 450);
        stroke(view, 950, 50);
        // Undo takes the move back, redo and undo again; the line is put down where it was drawn.
        art.findViewById(R.id.btn_undo).performClick();
        art.findViewById(R.id.btn_redo).performClick();
        art.findViewById(R.id.btn_undo).performClick();
        art.selectTool(PaintConstants.ToolType.BRUSH);
        int[] box = paintedBox(art);
        // The line is back at 300 to 600 across: the move, not the drawing, was undone.
        assertTrue(box[0] >= 280 && box[0] <= 320 && box[2] <= 620);
        art.findViewById(R.id.btn_undo).performClick();
        // A right side of -1 means the layer holds no painted pixel.
        assertEquals(-1, paintedBox(art)[2]);
    }

    @Test
    public void aShapeStillInItsToolStaysOnItsLayerThroughALayerChangeAndKeepAndExit() {
        PaintArt art = start(PaintConstants.ToolType.SHAPE);
        stroke(art.canvasView, 300, 300, 450, 450, 600, 600);
        stroke(art.canvasView, 950, 50);
        // The layer is added while the line is still held by the shape tool, and keep-and-exit
        // follows.
        art.addLayer();
        new app.dialog.PaintArtActionListener(art, 1).onClick(null, DialogInterface.BUTTON_POSITIVE);
        PaintArt again = Robolectric.buildActivity(PaintArt.class).setup().get();
        // The restarted activity is pointed at layer 0, where the line was drawn, before its
        // pixels are read.
        again.currentLayerIndex = 0;
        int[] box = paintedBox(again);
        assertTrue(box[0] >= 280 && box[0] <= 320 && box[2] <= 620);
    }

    @Test
    public void aTextPlacedInItsToolStaysThroughARotation() {
        ActivityController<PaintArt> controller = Robolectric.buildActivity(PaintArt.class).setup();
        controller.get().selectTool(PaintConstants.ToolType.TEXT);
        // A tap opens the text input box.
        stroke(controller.get().canvasView, 500, 500);
        type("WWW");
        stroke(controller.get().canvasView, 950, 50);
        // The activity is rebuilt, as by a configuration change, with the text still in the tool.
        PaintArt art = controller.recreate().get();
        int[] box = paintedBox(art);
        assertTrue(box[0] < 500 && box[2] > 500);
    }

    @Test
    public void aShapeUndoneInItsToolCannotBeRedoneOnceTheToolIsLeft() {
        PaintArt art = start(PaintConstants.ToolType.SHAPE);
        stroke(art.canvasView, 300, 300, 450, 450, 600, 600);
        stroke(art.canvasView, 950, 50);
        art.findViewById(R.id.btn_undo).performClick();
        // Right after the undo the shape can still be redone.
        assertTrue(art.findViewById(R.id.btn_redo).isEnabled());
        art.selectTool(PaintConstants.ToolType.BRUSH);
        // Switching tools clears what could be redone.
        assertFalse(art.findViewById(R.id.btn_redo).isEnabled());
    }

    /** The dark pixels that the canvas shows. */
    private static int darkPixels(View view) {
        // Renders the view and samples every other pixel in both directions, counting those with
        // alpha above 128 and red plus green below 200; for example, opaque black counts and
        // opaque white does not.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        int count = 0;
        for (int y = 0; y < shown.getHeight(); y += 2) {
            for (int x = 0; x < shown.getWidth(); x += 2) {
                int pixel = shown.getPixel(x, y);
                count += Color.alpha(pixel) > 128 && Color.red(pixel) + Color.green(pixel) < 200 ? 1 : 0;
            }
        }
        return count;
    }

    /** The colour the canvas shows at the given canvas point. */
    private static int shownAt(PaintCanvasView view, float x, float y) {
        // Renders the whole view and reads the pixel under the given layer point, truncating the
        // mapped point to whole pixels.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        float[] p = toView(view, x, y);
        return shown.getPixel((int) p[0], (int) p[1]);
    }

    /** The layer list's row for the layer at index (the list shows the top layer first). */
    private static View layerRow(PaintArt art, int index) {
        ListView list = art.findViewById(R.id.lst_layer);
        // Rows run top layer first, so index i is row size - 1 - i; with five layers, index 3 is
        // row 1.
        return list.getAdapter().getView(art.layerList.size() - 1 - index, null, list);
    }

    @Test
    public void hidingAnEmptyCurrentLayerLeavesTheLayerAboveShownOnce() {
        PaintArt art = start(PaintConstants.ToolType.BRUSH);
        // Three empty layers below the current one (so they are cached), and a half-red one on top.
        while (art.layerList.size() < 5) {
            art.addLayer();
        }
        paint(art, 0x80FF0000, 0, 0, 1000, 1000, false);
        // Clicking the row makes layer 3 current, with empty layers below it and the red one
        // above.
        layerRow(art, 3).performClick();
        assertEquals(3, art.currentLayerIndex);
        int shown = shownAt(art.canvasView, 500, 500);
        layerRow(art, 3).findViewById(R.id.img_layerVisibility).performClick();
        assertEquals(false, art.layerList.get(3).get("KEY_LAYER_VISIBILITY"));
        // Hiding an empty layer must not change the shown colour; the hex strings make a failure
        // print both colours readably.
        assertEquals(Integer.toHexString(shown), Integer.toHexString(shownAt(art.canvasView, 500, 500)));
    }

    @Test
    public void theShapeOrTextBeingEditedIsShown() {
        PaintArt art = start(PaintConstants.ToolType.SHAPE);
        stroke(art.canvasView, 300, 300, 450, 450, 600, 600);
        assertEquals(3, art.canvasView.editState);
        // The line under edit is drawn by the view, giving more than 100 dark samples.
        assertTrue(darkPixels(art.canvasView) > 100);
        art.selectTool(PaintConstants.ToolType.TEXT);
        // Counted again after the tool switch, so only the text added below makes the difference.
        int shown = darkPixels(art.canvasView);
        stroke(art.canvasView, 500, 800);
        type("Hi");
        assertEquals(3, art.canvasView.editState);
        assertTrue(darkPixels(art.canvasView) > shown + 20);
    }

    @Test
    public void undoPastTheShapesKeepsThemForRedoAfterTheLayersStep() {
        PaintArt art = start(PaintConstants.ToolType.BRUSH);
        // A brush line along y 800 enters the history before the shape.
        stroke(art.canvasView, 100, 800, 500, 800, 900, 800);
        art.selectTool(PaintConstants.ToolType.SHAPE);
        stroke(art.canvasView, 300, 300, 450, 450, 600, 600);
        stroke(art.canvasView, 950, 50);
        // Two undos go past the shape and take back the brush line too.
        art.findViewById(R.id.btn_undo).performClick();
        art.findViewById(R.id.btn_undo).performClick();
        assertEquals(0, alpha(art, 500, 800));
        art.findViewById(R.id.btn_redo).performClick();
        art.findViewById(R.id.btn_redo).performClick();
        art.selectTool(PaintConstants.ToolType.BRUSH);
        // Both the brush line and the shape come back, as 450, 450 lies on the shape's line.
        assertTrue(alpha(art, 500, 800) > 0 && alpha(art, 450, 450) > 0);
    }

    @Test
    public void textFromTheInputBoxIsPlacedOnTheLayer() {
        PaintArt art = start(PaintConstants.ToolType.TEXT);
        art.penTool.index = 10; // a style with two colour layers
        art.applyToolItem();
        PaintCanvasView view = art.canvasView;
        stroke(view, 500, 500);
        // The tap opened an input box, which is the latest dialog.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_value)).setText("Hi");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK the text stays under edit, state 3.
        assertEquals(3, view.editState);
        stroke(view, 950, 50);
        art.selectTool(PaintConstants.ToolType.BRUSH);
        int[] box = paintedBox(art);
        assertTrue(box[0] < 500 && box[2] > 500 && box[1] < 500 && box[3] > 500);
    }

    /** Types the text into the latest input box and presses OK. */
    private static void type(String text) {
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_value)).setText(text);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTextButtonRewritesThePlacedTextAndAnEmptyInputEndsItsEdit() {
        PaintArt art = start(PaintConstants.ToolType.TEXT);
        PaintCanvasView view = art.canvasView;
        stroke(view, 500, 500);
        type("i");
        // The text button opens the input again for the text under edit, whose text the next input
        // replaces.
        art.findViewById(R.id.btn_text).performClick();
        type("WWWWWW");
        art.selectTool(PaintConstants.ToolType.BRUSH);
        // The "i" placed at 500 became six W's, which reach far to its right.
        int[] box = paintedBox(art);
        // Six W's reach past 600, while the left side stays near the tap at 500.
        assertTrue(box[0] < 510 && box[2] > 600);
        // An empty input ends the edit of a new text, which is not put down.
        art.selectTool(PaintConstants.ToolType.TEXT);
        stroke(view, 500, 800);
        type("i");
        art.findViewById(R.id.btn_text).performClick();
        // An empty input for the new text at 500, 800.
        type("");
        assertEquals(1, view.editState);
        art.selectTool(PaintConstants.ToolType.BRUSH);
        // The bottom of the painted box is unchanged, so the new text was not put on the layer.
        assertEquals(box[3], paintedBox(art)[3]);
    }

    @Test
    public void aPickedShapeShowsItsItemAndKeepsItsKindAndANewShapeIsTheListsItem() {
        PaintArt art = start(PaintConstants.ToolType.SHAPE);
        PaintCanvasView view = art.canvasView;
        // Item 3 draws an oval, then item 0 draws a line elsewhere; each is put down by a tap
        // away.
        choose(art, R.id.spn_toolItem, 3);
        stroke(view, 300, 300, 450, 450, 600, 600);
        stroke(view, 950, 50);
        choose(art, R.id.spn_toolItem, 0);
        stroke(view, 200, 800, 300, 850, 400, 900);
        stroke(view, 950, 50);
        // A tap picks the oval: the list shows its item, and another item chosen then leaves it an oval.
        stroke(view, 450, 450);
        // Picking the oval sets the item list to its item, 3.
        assertEquals(3, ((Spinner) art.findViewById(R.id.spn_toolItem)).getSelectedItemPosition());
        choose(art, R.id.spn_toolItem, 0);
        // Choosing item 0 while the oval is picked leaves the picked shape an oval.
        assertTrue(view.shape instanceof app.shape.OvalShape);
        // Put down, a new shape is the list's item, the line.
        stroke(view, 950, 50);
        stroke(view, 600, 1200, 700, 1300, 800, 1400);
        // A new drag uses the list's item 0, a RectStraightShape.
        assertTrue(view.shape instanceof app.shape.RectStraightShape);
    }

    @Test
    public void aFontChosenWhileAPlacedTextIsPickedReachesTheNextText() {
        PaintArt art = start(PaintConstants.ToolType.TEXT);
        PaintCanvasView view = art.canvasView;
        stroke(view, 500, 500);
        type("WWW");
        stroke(view, 950, 50);
        // A tap on the placed text picks it for editing.
        stroke(view, 500, 500);
        assertEquals(3, view.editState);
        // The font label, the way to the font list, reads Font until a font is chosen.
        assertEquals(art.getString(R.string.label_font), ((TextView) art.findViewById(R.id.txt_fontName)).getText().toString());
        art.findViewById(R.id.txt_fontName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checking monospace in the font list and pressing OK chooses that font.
        art.fontListView.setItemChecked(art.fontNames.indexOf("monospace"), true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        stroke(view, 950, 50);
        stroke(view, 500, 1200);
        type("Hi");
        // The next text takes the chosen font, though it was chosen while another text was picked.
        assertEquals("monospace", view.textStyle.fontName);
    }

    @Test
    public void insertedPictureIsPutOnTheLayer() {
        PaintArt art = start(PaintConstants.ToolType.IMAGE);
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // loadBitmap returns true and leaves the picture under edit until the tap away puts it
        // down.
        assertTrue(art.canvasView.loadBitmap(picture, false));
        stroke(art.canvasView, 950, 50);
        assertEquals(Color.BLUE, layer(art).getPixel(500, 500));
    }

    @Test
    public void aPickedPhotoIsTurnedByItsExifOrientationWhenMediaStoreHasNoRowForIt() throws Exception {
        PaintArt art = start(PaintConstants.ToolType.IMAGE);
        // A 400 by 200 JPEG is written into the app's cache directory.
        File photo = new File(art.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // turned 90 degrees
        exif.saveAttributes();
        // The file URI goes through the same result path as a picked image.
        art.onActivityResult(PaintArt.REQUEST_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Taller than wide: the 400 by 200 picture was turned by its orientation tag.
        assertTrue(art.canvasView.selectionBitmap.getHeight() > art.canvasView.selectionBitmap.getWidth());
    }

    @Test
    public void aPictureBeingPlacedIsPutOnTheLayerByARotationWhichOpensNoPicker() {
        ActivityController<PaintArt> controller = Robolectric.buildActivity(PaintArt.class).setup();
        // Choosing the picture tool through its spinner starts the picker activity.
        choose(controller.get(), R.id.spn_tool, PaintConstants.ToolType.IMAGE.ordinal());
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        controller.get().canvasView.loadBitmap(picture, false);
        // That picker start is consumed here, so the later check sees only starts made by the
        // recreated activity.
        shadowOf(controller.get()).getNextStartedActivity();
        PaintArt art = controller.recreate().get();
        assertEquals(Color.BLUE, layer(art).getPixel(500, 500));
        assertEquals(PaintConstants.ToolType.IMAGE, art.currentOption);
        assertNull(shadowOf(art).getNextStartedActivity());
    }

    @Test
    public void blurMixesColoursAlongTheStroke() {
        PaintArt art = start(PaintConstants.ToolType.BLUR);
        paint(art, Color.RED, 0, 0, 500, 1000, false);
        paint(art, Color.BLUE, 500, 0, 1000, 1000, false);
        // A vertical stroke along x 500, the border between the red left half and the blue right
        // half.
        stroke(art.canvasView, 500, 300, 500, 500, 500, 700);
        int c = layer(art).getPixel(500, 500);
        // The pixel on the border now holds both red and blue.
        assertTrue(Color.red(c) > 0 && Color.blue(c) > 0);
        assertEquals(Color.RED, layer(art).getPixel(100, 100));
    }

    /** Sends a two-finger gesture: each frame holds both fingers' view points x0, y0, x1, y1. */
    private static void twoFingers(PaintCanvasView view, float[]... frames) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Finger 1 gets pointer id 1; finger 0 keeps the default id 0.
        pp[1].id = 1;
        send(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, frames[0][0], frames[0][1], 0));
        int last = frames.length - 1;
        for (int i = 0; i <= last + 1; i++) {
            float[] f = frames[Math.min(i, last)];
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
            a.x = f[0]; a.y = f[1]; a.pressure = 1;
            b.x = f[2]; b.y = f[3]; b.pressure = 1;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN : i > last ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_MOVE;
            // Only the pointer down and up name a pointer; index 1 in the action's high bits means
            // the second finger.
            if (i == 0 || i > last) {
                action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            }
            send(view, MotionEvent.obtain(t, t + 10 + i * 20, action, 2, pp, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The final UP has the same time as the POINTER_UP before it.
        send(view, MotionEvent.obtain(t, t + 30 + last * 20, MotionEvent.ACTION_UP, frames[last][0], frames[last][1], 0));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void thePaperIsFittedIntoTheLaidOutView() {
        PaintCanvasView view = start(PaintConstants.ToolType.BRUSH).canvasView;
        float[] corners = toView(view, 0, 0, 1000, 1000);
        // The 1000 px square paper shrinks to the view's shorter side and sits in its middle.
        assertEquals(Math.min(view.getWidth(), view.getHeight()), corners[2] - corners[0], 1f);
        // Equal margins on both sides centre the paper; 1 px is allowed for rounding.
        assertEquals(view.getWidth() - corners[2], corners[0], 1f);
        assertEquals(view.getHeight() - corners[3], corners[1], 1f);
    }

    @Test
    public void pinchRotateAndFitUpdateTheViewAndItsLabels() {
        PaintArt art = start(PaintConstants.ToolType.BRUSH);
        PaintCanvasView view = art.canvasView;
        TextView zoomLabel = art.findViewById(R.id.txt_zoom);
        TextView rotateLabel = art.findViewById(R.id.txt_rotate);
        float zoom = view.zoom;
        Matrix fitted = new Matrix(view.viewMatrix);
        float[][] pinch = new float[6][];
        for (int i = 0; i < pinch.length; i++) {
            // Frame i puts the fingers 100 + 80i apart at y 150, from 100 to 500.
            pinch[i] = new float[]{400 - i * 40, 150, 500 + i * 40, 150};
        }
        // The zoom label shows while the fingers are down (seen as the second finger lifts), its
        // text fitting inside it, and the release hides it.
        int[] shown = new int[1];
        // Returns false so the view still handles every event; the listener only records the
        // label's visibility as the second finger lifts.
        view.setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                shown[0] = zoomLabel.getVisibility();
            }
            return false;
        });
        twoFingers(view, pinch);
        assertTrue(view.zoom > zoom);
        assertEquals(PaintConstants.percentFormat.format(view.zoom), zoomLabel.getText().toString());
        assertEquals(View.VISIBLE, shown[0]);
        // The label's width less its padding must hold the measured text.
        assertTrue(zoomLabel.getWidth() - zoomLabel.getTotalPaddingLeft() - zoomLabel.getTotalPaddingRight()
                >= zoomLabel.getPaint().measureText(zoomLabel.getText().toString()));
        assertEquals(View.INVISIBLE, zoomLabel.getVisibility());
        float[][] turn = new float[7][];
        for (int i = 0; i < turn.length; i++) {
            // Angles from 180 to 240 in 10 degree steps put the fingers on opposite ends of a 100
            // px diameter around 150, 150, turning them 60 degrees.
            double a = Math.toRadians(180 + i * 10);
            turn[i] = new float[]{(float) (150 + 50 * Math.cos(a)), (float) (150 + 50 * Math.sin(a)),
                (float) (150 - 50 * Math.cos(a)), (float) (150 - 50 * Math.sin(a))};
        }
        String unturned = rotateLabel.getText().toString();
        twoFingers(view, turn);
        assertNotEquals(unturned, rotateLabel.getText().toString());
        // Fit must restore the zoom within 1e-4 and the exact matrix from before the pinch and
        // turn, and the label shows that zoom again.
        art.findViewById(R.id.btn_fit).performClick();
        assertEquals(zoom, view.zoom, 1e-4);
        assertEquals(fitted, view.viewMatrix);
        assertEquals(PaintConstants.percentFormat.format(zoom), zoomLabel.getText().toString());
    }
}
