/*
 * Builds the older CanvasView on plain layer maps and drives it with synthetic touches. It checks
 * that a catalogue brush paints the active layer, that a translucent border blends with what is
 * already there, and that a locked layer refuses to be cleared. Each test builds its own layers
 * and bitmaps, so the painted pixels can be read straight from the bitmap that was passed in.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.drarofen.paintart.brush.BaseBrush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.RangePathView;

/** The older canvas paints a stroke of a catalogue brush onto its active layer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasViewTest {

    /**
     * Each layer is a map under fixed keys: visible, transparency 0, saturation 100, an empty
     * blend mode, and no transparency protection. Only the id, the bitmap and the lock flag vary.
     */
    private static HashMap<String, Object> layer(int id, Bitmap bitmap, boolean locked) {
        HashMap<String, Object> layer = new HashMap<>();
        layer.put("KEY_LAYER_ID", id);
        layer.put("KEY_LAYER_BITMAP", bitmap);
        layer.put("KEY_LAYER_VISIBILITY", true);
        layer.put("KEY_LAYER_TRANSPARENCY", 0);
        layer.put("KEY_LAYER_SATURATION", 100);
        layer.put("KEY_LAYER_BLEND_MODE", "");
        layer.put("KEY_LAYER_LOCK", locked);
        layer.put("KEY_LAYER_PROTECT_TRANSPARENCY", false);
        return layer;
    }

    /** A 200 x 200 canvas on the given layers, layer 1 active, drawing with the given brush. */
    private static CanvasView canvas(ArrayList<HashMap<String, Object>> layers, BaseBrush brush) {
        Context context = RuntimeEnvironment.getApplication();
        // The proxy answers every listener call with null, so the view's callbacks have no effect
        // in these tests.
        CanvasView.EventListener listener = (CanvasView.EventListener) Proxy.newProxyInstance(
                CanvasViewTest.class.getClassLoader(), new Class<?>[] {CanvasView.EventListener.class}, (p, m, a) -> null);
        // Passes the 200 x 200 size, the layers with id 1 active, the brush, eraser 0 from the
        // eraser helper, two TextViews and a RangePathView.
        return new CanvasView(context, listener, 200, 200, layers, 1, 0, false, true, brush,
                com.drarofen.paintart.erase.Utils.getErase(context, 0), new TextView(context), new TextView(context),
                new RangePathView(context), null);
    }

    private static BaseBrush brush(int listId) {
        Context context = RuntimeEnvironment.getApplication();
        // The brush comes from the catalogue by list id and reads its settings from a preference
        // file named "test".
        return com.drarofen.paintart.brush.Utils.getBrush(context,
                context.getSharedPreferences("test", Context.MODE_PRIVATE), listId);
    }

    private static void strokeAcross(CanvasView view) {
        long t = SystemClock.uptimeMillis();
        // DOWN at (40, 100), MOVE events every 10 px from x = 50 to 160, then UP at 160. The event
        // times rise with x, so every event is later than the one before.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 100, 0));
        for (int x = 50; x <= 160; x += 10) {
            view.onTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 160, 100, 0));
    }

    @Test
    public void strokeWithCatalogueBrushPaintsActiveLayer() {
        Bitmap layerBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ArrayList<HashMap<String, Object>> layers = new ArrayList<>();
        layers.add(layer(1, layerBitmap, false));
        BaseBrush brush = brush(0);
        // Colour slot 0 is set to red, the slot the plain brush draws with.
        brush.setColor(0, Color.RED);

        strokeAcross(canvas(layers, brush));

        // The 1 px brush line lies on the pixel edge, so anti-aliasing leaves it half covered.
        int painted = layerBitmap.getPixel(100, 100);
        // Only the RGB part is compared, because anti-aliasing lowers the alpha; the alpha is
        // checked separately.
        assertEquals(Color.RED & 0xFFFFFF, painted & 0xFFFFFF);
        assertTrue(Color.alpha(painted) > 0);
        // Row 20 is far from the stroke at y = 100, so it must stay fully transparent.
        assertEquals(0, layerBitmap.getPixel(100, 20));
    }

    @Test
    public void aTranslucentInnerBorderBlendsWithTheArtworkBelow() {
        Bitmap layerBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The layer starts as opaque blue, so anything the border leaves can be told from the
        // artwork.
        layerBitmap.eraseColor(Color.BLUE);
        ArrayList<HashMap<String, Object>> layers = new ArrayList<>();
        layers.add(layer(1, layerBitmap, false));
        BaseBrush brush = brush(41);    // BorderSum2Brush
        // Half-transparent white goes into colour slot 1.
        brush.setColor(1, 0x80FFFFFF);

        strokeAcross(canvas(layers, brush));

        int centre = layerBitmap.getPixel(100, 100);
        assertEquals(0xFF, Color.alpha(centre));
        // Blue has no red, so a red channel above 0x40 shows that the white mixed with the blue.
        // The opaque alpha shows that the blue was not cut through.
        assertTrue(Color.red(centre) > 0x40);
    }

    @Test
    public void aLockedLayerIsNotClearedWhileAnotherLayerIsActive() {
        Bitmap active = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Bitmap locked = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        locked.eraseColor(Color.GREEN);
        ArrayList<HashMap<String, Object>> layers = new ArrayList<>();
        layers.add(layer(1, active, false));
        layers.add(layer(2, locked, true));
        CanvasView view = canvas(layers, brush(0));

        // Clearing locked layer 2 returns false and leaves its green in place, while clearing
        // active layer 1 succeeds.
        assertFalse(view.clearLayerBitmap(2));
        assertEquals(Color.GREEN, locked.getPixel(100, 100));
        assertTrue(view.clearLayerBitmap(1));
    }
}
