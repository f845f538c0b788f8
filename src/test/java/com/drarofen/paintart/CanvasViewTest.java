package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void strokeWithCatalogueBrushPaintsActiveLayer() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap layerBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        HashMap<String, Object> layer = new HashMap<>();
        layer.put("KEY_LAYER_ID", 1);
        layer.put("KEY_LAYER_BITMAP", layerBitmap);
        layer.put("KEY_LAYER_VISIBILITY", true);
        layer.put("KEY_LAYER_TRANSPARENCY", 0);
        layer.put("KEY_LAYER_SATURATION", 100);
        layer.put("KEY_LAYER_BLEND_MODE", "");
        layer.put("KEY_LAYER_LOCK", false);
        layer.put("KEY_LAYER_PROTECT_TRANSPARENCY", false);
        ArrayList<HashMap<String, Object>> layers = new ArrayList<>();
        layers.add(layer);

        BaseBrush brush = com.drarofen.paintart.brush.Utils.getBrush(context,
                context.getSharedPreferences("test", Context.MODE_PRIVATE), 0);
        brush.setColor(0, Color.RED);
        CanvasView.EventListener listener = (CanvasView.EventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {CanvasView.EventListener.class}, (p, m, a) -> null);
        CanvasView view = new CanvasView(context, listener, 200, 200, layers, 1, 0, false, true, brush,
                com.drarofen.paintart.erase.Utils.getErase(context, 0), new TextView(context), new TextView(context),
                new RangePathView(context), null);

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 100, 0));
        for (int x = 50; x <= 160; x += 10) {
            view.onTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 160, 100, 0));

        // The 1 px brush line lies on the pixel edge, so anti-aliasing leaves it half covered.
        int painted = layerBitmap.getPixel(100, 100);
        assertEquals(Color.RED & 0xFFFFFF, painted & 0xFFFFFF);
        assertTrue(Color.alpha(painted) > 0);
        assertEquals(0, layerBitmap.getPixel(100, 20));
    }
}
