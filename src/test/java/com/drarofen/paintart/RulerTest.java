package com.drarofen.paintart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import java.util.function.BiFunction;

import blur.BlurTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The ruler, switched on from PaintArt's main menu: it shows on the canvas, and a wavy stroke
 * beside it follows its line, its arc or its ray.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp")
public class RulerTest {

    private static final int COLOUR = 3;

    /** PaintArt on a 1500 px square paper, which the view shows zoomed out, with the given tool. */
    private static PaintArt start(PaintConstants.ToolType tool) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("canvas_width", 1500).putInt("canvas_height", 1500).commit();
        PaintArt art = Robolectric.buildActivity(PaintArt.class).setup().get();
        art.selectTool(tool);
        return art;
    }

    private static Bitmap layer(PaintArt art) {
        return (Bitmap) art.layerList.get(art.currentLayerIndex).get("KEY_LAYER_BITMAP");
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** Main menu → Ruler: the type at the given grid place, the switches, colour 3, then OK (or OFF). */
    private static PaintCanvasView ruler(PaintArt art, int type, boolean hide, boolean position, int angleItem, int button) {
        art.findViewById(R.id.btn_mainMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_ruler));
        shadowOf(Looper.getMainLooper()).idle();
        RulerSettingDialogFragment dialog =
                (RulerSettingDialogFragment) art.getSupportFragmentManager().findFragmentByTag("drawingAid");
        dialog.gridRulerType.performItemClick(null, type, 0);
        dialog.switchHideDrawing.setChecked(hide);
        dialog.switchDrawPosition.setChecked(position);
        dialog.spinnerAngleUnit.setSelection(angleItem);
        dialog.colorPalette.setSelection(COLOUR);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return art.canvasView;
    }

    /** The view's pixels in the ruler's colour, as the canvas draws itself. */
    private static int rulerPixels(PaintCanvasView view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int count = 0;
        for (int pixel : pixels(shot)) {
            count += pixel == PaintConstants.paletteSevenAlt[COLOUR] ? 1 : 0;
        }
        return count;
    }

    /** A one-finger stroke through the given view points; returns the ruler's pixels halfway. */
    private static int stroke(PaintCanvasView view, float... xy) {
        long t = SystemClock.uptimeMillis();
        int last = xy.length / 2 - 1, halfway = 0;
        for (int i = 0; i <= last + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int j = Math.min(i, last);
            MotionEvent event = MotionEvent.obtain(t, t + i * 60, action, xy[2 * j], xy[2 * j + 1], 1, 1, 0, 1, 1, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            if (i == last / 2) {
                halfway = rulerPixels(view);
            }
        }
        return halfway;
    }

    /** A wave of the given amplitude across the line from (x, y) by (dx, dy) a step. */
    private static float[] wave(float x, float y, float dx, float dy, float amplitude) {
        float[] xy = new float[32];
        float length = (float) Math.hypot(dx, dy);
        for (int i = 0; i < 16; i++) {
            float across = i % 2 * amplitude;
            xy[2 * i] = x + i * dx - across * dy / length;
            xy[2 * i + 1] = y + i * dy + across * dx / length;
        }
        return xy;
    }

    /**
     * Asserts that at least min layer pixels changed from before; returns the farthest any of
     * them lies from the ruler, which distance gives for a view point.
     */
    private static double farthest(PaintArt art, int[] before, int min, BiFunction<Float, Float, Double> distance) {
        int[] after = pixels(layer(art));
        int width = layer(art).getWidth(), changed = 0;
        Matrix toView = new Matrix(art.canvasView.viewMatrix);
        toView.postScale(art.canvasView.zoom, art.canvasView.zoom);
        double farthest = 0;
        for (int i = 0; i < after.length; i++) {
            if (after[i] != before[i]) {
                float[] p = {i % width + 0.5f, i / width + 0.5f};
                toView.mapPoints(p);
                farthest = Math.max(farthest, distance.apply(p[0], p[1]));
                changed++;
            }
        }
        assertTrue(changed + " pixels", changed >= min);
        return farthest;
    }

    /** Fills the layer with 10 px squares of the two colours; returns its pixels. */
    private static int[] fill(PaintArt art, int colour, int other) {
        Bitmap layer = layer(art);
        int[] pixels = new int[layer.getWidth() * layer.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (i % layer.getWidth() / 10 + i / layer.getWidth() / 10) % 2 == 0 ? colour : other;
        }
        layer.setPixels(pixels, 0, layer.getWidth(), 0, 0, layer.getWidth(), layer.getHeight());
        art.onLayerContentChanged(art.activeLayerId);
        return pixels;
    }

    @Test
    public void aBrushStrokeFollowsTheStraightRulerWhichHidesWhileDrawingAndOffLetsItGo() {
        PaintArt art = start(PaintConstants.ToolType.BRUSH);
        int[] blank = pixels(layer(art));
        PaintCanvasView view = ruler(art, 0, true, true, 0, DialogInterface.BUTTON_POSITIVE);
        float x = view.borderOffset[0], y = view.borderOffset[1], edge = y + view.handleSize;
        // It starts in the middle of the view.
        assertEquals(view.getWidth() / 2f, x, 0);
        assertEquals(view.getHeight() / 2f, y, 0);
        assertTrue(rulerPixels(view) > 300);
        // Started 10 px below the ruler's lower edge, the stroke goes along that edge; the ruler
        // is hidden while it is drawn.
        assertTrue(stroke(view, wave(x - 300, edge + 10, 40, 0, 40)) < 100);
        BiFunction<Float, Float, Double> offEdge = (px, py) -> (double) Math.abs(py - edge);
        assertTrue(farthest(art, blank, 600, offEdge) <= 3);
        assertTrue(rulerPixels(view) > 300);

        // Switched off, the ruler is gone and the same stroke waves.
        art.undo();
        ruler(art, 0, true, true, 0, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, rulerPixels(view));
        stroke(view, wave(x - 300, edge + 10, 40, 0, 40));
        assertTrue(farthest(art, blank, 600, offEdge) > 40);
    }

    @Test
    public void anEraserStrokeFollowsTheRoundRulerWidenedByItsHandle() {
        PaintArt art = start(PaintConstants.ToolType.ERASE);
        int[] before = fill(art, Color.GREEN, Color.BLUE);
        PaintCanvasView view = ruler(art, 1, false, true, 0, DialogInterface.BUTTON_POSITIVE);
        float x = view.borderOffset[0], y = view.borderOffset[1], small = view.baseRadius;
        // Its radius starts at a quarter of the view's shorter side.
        assertEquals(view.getWidth() / 4f, small, 0);
        assertTrue(rulerPixels(view) > 300);
        // The size handle (code 5), dragged 40 px away from the centre, widens the circle.
        int h = 0;
        while (view.bitmapIndices[h] != 5) {
            h++;
        }
        float hx = view.handlePoints[h][0], hy = view.handlePoints[h][1], out = 40 / (float) Math.hypot(hx, hy);
        stroke(view, x + hx, y + hy, x + hx * (1 + out), y + hy * (1 + out));
        float radius = view.baseRadius;
        assertEquals(small + 20 * Math.sqrt(2), radius, 1);
        assertArrayEquals(before, pixels(layer(art)));
        // Started 20 px outside the circle, the stroke goes round on it.
        float[] xy = new float[32];
        for (int i = 0; i < 16; i++) {
            double angle = 0.3 + i * 0.12, r = radius + 20 + i % 2 * 40;
            xy[2 * i] = (float) (x + r * Math.cos(angle));
            xy[2 * i + 1] = (float) (y + r * Math.sin(angle));
        }
        assertTrue(stroke(view, xy) > 300);
        assertTrue(farthest(art, before, 3000, (px, py) -> Math.abs(Math.hypot(px - x, py - y) - radius))
                <= view.eraserTool.getSize() / 2 + 2);
    }

    @Test
    public void aBlurStrokeFollowsTheRadiationRulersRayAtTheAngleUnit() {
        PaintArt art = start(PaintConstants.ToolType.BLUR);
        int[] before = fill(art, Color.BLACK, Color.WHITE);
        // The angle unit 45 (the spinner's last item) turns a start at 35 degrees onto the 45 degree ray.
        PaintCanvasView view = ruler(art, 2, false, false, 6, DialogInterface.BUTTON_POSITIVE);
        float x = view.borderOffset[0], y = view.borderOffset[1];
        assertTrue(rulerPixels(view) > 300);
        double start = Math.toRadians(35);
        stroke(view, wave(x + (float) (200 * Math.cos(start)), y + (float) (200 * Math.sin(start)), 15, 15, 60));
        // Off the ray or back towards the centre from the start, 200 px out, counts as off the ruler.
        assertTrue(farthest(art, before, 5000, (px, py) -> Math.max(Math.abs(px - x - (py - y)),
                200 * Math.sqrt(2) - (px - x + py - y)) / Math.sqrt(2)) <= BlurTool.DEFAULT_STROKE_WIDTH / 2 + 2);
    }

    @Test
    public void aTapOnTheRulersGearOpensTheRulerDialog() {
        PaintArt art = start(PaintConstants.ToolType.BRUSH);
        PaintCanvasView view = ruler(art, 0, false, false, 0, DialogInterface.BUTTON_POSITIVE);
        int h = 0;
        while (view.bitmapIndices[h] != 7) {
            h++;
        }
        stroke(view, view.borderOffset[0] + view.handlePoints[h][0], view.borderOffset[1] + view.handlePoints[h][1]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(art.getSupportFragmentManager().findFragmentByTag("drawingAid") instanceof RulerSettingDialogFragment);
    }
}
