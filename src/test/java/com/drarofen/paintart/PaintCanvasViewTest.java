package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintCanvasViewTest {

    private static PaintArt start(PaintConstants.ToolType tool) {
        PaintArt art = Robolectric.buildActivity(PaintArt.class).setup().get();
        art.selectTool(tool);
        return art;
    }

    private static Bitmap layer(PaintArt art) {
        return (Bitmap) art.layerList.get(art.currentLayerIndex).get("KEY_LAYER_BITMAP");
    }

    /** Maps canvas (layer pixel) points to view points, as onDraw places the layers. */
    private static float[] toView(PaintCanvasView view, float... xy) {
        Matrix m = new Matrix(view.viewMatrix);
        m.postScale(view.zoom, view.zoom);
        float[] out = xy.clone();
        m.mapPoints(out);
        return out;
    }

    /** Sends a one-finger stroke through the given canvas points. */
    private static void stroke(PaintCanvasView view, float... canvasXY) {
        float[] xy = toView(view, canvasXY);
        long t = SystemClock.uptimeMillis();
        int last = xy.length / 2 - 1;
        for (int i = 0; i <= last; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            send(view, MotionEvent.obtain(t, t + i * 20, action, xy[2 * i], xy[2 * i + 1], 0));
        }
        send(view, MotionEvent.obtain(t, t + last * 20 + 20, MotionEvent.ACTION_UP, xy[2 * last], xy[2 * last + 1], 0));
    }

    private static void send(PaintCanvasView view, MotionEvent e) {
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void paint(PaintArt art, int color, float left, float top, float right, float bottom, boolean outline) {
        Paint p = new Paint();
        p.setColor(color);
        p.setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
        p.setStrokeWidth(6);
        new Canvas(layer(art)).drawRect(left, top, right, bottom, p);
        art.onLayerContentChanged(art.activeLayerId);
    }

    private static int alpha(PaintArt art, int x, int y) {
        return Color.alpha(layer(art).getPixel(x, y));
    }

    @Test
    public void brushStrokePaintsTheActiveLayer() {
        PaintArt art = start(PaintConstants.ToolType.BRUSH);
        stroke(art.canvasView, 300, 500, 400, 500, 500, 500, 600, 500, 700, 500);
        assertTrue(alpha(art, 500, 500) > 0);
        assertEquals(0, alpha(art, 500, 800));
    }

    @Test
    public void eraserClearsUnderTheStroke() {
        PaintArt art = start(PaintConstants.ToolType.ERASE);
        paint(art, Color.RED, 0, 0, 1000, 1000, false);
        stroke(art.canvasView, 300, 500, 500, 500, 700, 500);
        assertEquals(0, alpha(art, 500, 500));
        assertEquals(Color.RED, layer(art).getPixel(500, 100));
    }

    @Test
    public void fillFloodsTheClosedRegion() {
        PaintArt art = start(PaintConstants.ToolType.FILL);
        paint(art, Color.BLACK, 200, 200, 800, 800, true);
        art.primaryColor = Color.GREEN;
        art.applyToolItem();
        stroke(art.canvasView, 500, 500);
        assertTrue(alpha(art, 500, 500) > 0);
        assertEquals(0, alpha(art, 100, 100));
    }

    @Test
    public void selectionMovesItsPixels() {
        PaintArt art = start(PaintConstants.ToolType.SELECT);
        paint(art, Color.RED, 200, 200, 400, 400, false);
        PaintCanvasView view = art.canvasView;
        stroke(view, 150, 150, 300, 300, 450, 450);
        stroke(view, 300, 300, 450, 300, 600, 300);
        stroke(view, 900, 900);
        assertEquals(Color.RED, layer(art).getPixel(600, 300));
        assertEquals(0, alpha(art, 250, 300));
    }

    @Test
    public void shapeIsPlacedMovedAndDrawnOnTheLayer() {
        PaintArt art = start(PaintConstants.ToolType.SHAPE);
        PaintCanvasView view = art.canvasView;
        stroke(view, 300, 300, 450, 450, 600, 600);
        stroke(view, 450, 450, 550, 450, 650, 450);
        stroke(view, 950, 50);
        art.selectTool(PaintConstants.ToolType.BRUSH);
        int n = 0;
        for (int y = 0; y < 1000; y += 10) for (int x = 0; x < 1000; x += 10) if (alpha(art, x, y) > 0) n++;
        assertTrue(n > 0);
    }

    @Test
    public void textIsPlacedOnTheLayer() {
        PaintArt art = start(PaintConstants.ToolType.TEXT);
        art.textDialogEnabled = false;
        PaintCanvasView view = art.canvasView;
        stroke(view, 500, 500);
        stroke(view, 950, 50);
        art.selectTool(PaintConstants.ToolType.BRUSH);
        int n = 0;
        for (int y = 0; y < 1000; y += 5) for (int x = 0; x < 1000; x += 5) if (alpha(art, x, y) > 0) n++;
        assertTrue(n > 0);
    }

    @Test
    public void insertedPictureIsPutOnTheLayer() {
        PaintArt art = start(PaintConstants.ToolType.IMAGE);
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        assertTrue(art.canvasView.loadBitmap(picture, false));
        stroke(art.canvasView, 950, 50);
        assertEquals(Color.BLUE, layer(art).getPixel(500, 500));
    }

    @Test
    public void blurMixesColoursAlongTheStroke() {
        PaintArt art = start(PaintConstants.ToolType.BLUR);
        paint(art, Color.RED, 0, 0, 500, 1000, false);
        paint(art, Color.BLUE, 500, 0, 1000, 1000, false);
        stroke(art.canvasView, 500, 300, 500, 500, 500, 700);
        int c = layer(art).getPixel(500, 500);
        assertTrue(Color.red(c) > 0 && Color.blue(c) > 0);
        assertEquals(Color.RED, layer(art).getPixel(100, 100));
    }

    @Test
    public void pinchZoomsAndFitRestores() {
        PaintArt art = start(PaintConstants.ToolType.BRUSH);
        PaintCanvasView view = art.canvasView;
        TextView zoomLabel = art.findViewById(R.id.txt_zoom);
        String before = zoomLabel.getText().toString();
        float zoom = view.zoom;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[0].id = 0;
        pp[1].id = 1;
        send(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        for (int i = 0; i <= 5; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
            a.x = 100 - i * 10; a.y = 150; a.pressure = 1; a.size = 1;
            b.x = 200 + i * 10; b.y = 150; b.pressure = 1; b.size = 1;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            send(view, MotionEvent.obtain(t, t + 10 + i * 20, action, 2, pp, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(view.zoom > zoom);
        assertNotEquals(before, zoomLabel.getText().toString());
        art.findViewById(R.id.btn_fit).performClick();
        assertEquals(zoom, view.zoom, 1e-4);
    }
}
