/*
 * Checks that each colour view turns a touch position into the value it reports to its host. The
 * host activity implements all four listener interfaces, because the views cast their context to
 * them. Every callback replaces last, so each assertion reads only the most recent report. Each
 * case touches the middle of a track or slot and checks the exact channel values that come out.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The colour views turn a touch into the colour (or swatch) they report to their host. */
@RunWith(RobolectricTestRunner.class)
public class ColorViewsTest {

    /** Test host: the colour views cast their context to these listeners; each call is kept. */
    public static class ColorHost extends AppCompatActivity implements ColorPaletteView.ColorSelectListener,
            ColorPadView.OnPadChangeListener, ColorSliderView.OnColorChangeListener, GradientBarView.OnValueChangeListener {
        /**
         * Holds the arguments of the latest callback, in the order they were declared.
         */
        public Object[] last;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate, so that the themed views can be built.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        public void onColorSelected(int idPalette, int color) { last = new Object[]{idPalette, color}; }
        public void onPadChanged(int color, int contrastX, int contrastY) { last = new Object[]{color, contrastX, contrastY}; }
        public void onColorChanged(ColorSliderView.BarType type, int color) { last = new Object[]{type, color}; }
        public void onValueChanged(GradientBarView.Axis axis, int value, int color) { last = new Object[]{axis, value, color}; }
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Going through dispatchTouchEvent makes the view receive the touch by normal dispatch
        // rather than a direct handler call.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void touchesReportTheColourUnderTheFinger() {
        ColorHost host = Robolectric.buildActivity(ColorHost.class).setup().get();

        // pad on pure red: top row, halfway towards grey
        ColorPadView pad = new ColorPadView(host, 400, 400, false);
        pad.setPrimaryColor(Color.RED);
        // The pad is inset by the thumb radius, so the midpoint is thumbRadius + padWidth / 2. The
        // top row at that point gives rgb(255, 128, 128) with contrasts 128 and 0.
        touch(pad, MotionEvent.ACTION_DOWN, pad.thumbRadius + pad.padWidth / 2f, pad.thumbRadius);
        assertArrayEquals(new Object[]{Color.rgb(255, 128, 128), 128, 0}, host.last);

        // red channel slider, halfway
        ColorSliderView slider = new ColorSliderView(host, ColorSliderView.BarType.RED, 400, false);
        // The slider's midpoint gives 128 on the red channel only.
        touch(slider, MotionEvent.ACTION_DOWN, slider.trackLeft + slider.trackLength / 2f, slider.thumbRadius);
        assertArrayEquals(new Object[]{ColorSliderView.BarType.RED, Color.rgb(128, 0, 0)}, host.last);

        // brightness bar from red to black, halfway
        GradientBarView bar = new GradientBarView(host, GradientBarView.Axis.Y, 400, false);
        bar.setContrastColors(new int[]{Color.RED, Color.BLACK});
        touch(bar, MotionEvent.ACTION_DOWN, bar.trackLeft + bar.trackLength / 2f, bar.thumbRadius);
        // The reported value is 128 while the red channel is 127, so the test pins both numbers
        // apart.
        assertArrayEquals(new Object[]{GradientBarView.Axis.Y, 128, Color.rgb(127, 0, 0)}, host.last);

        // palette of seven swatches, right to left: the second slot from the left holds index 5
        Bitmap[] swatches = new Bitmap[7];
        for (int i = 0; i < swatches.length; i++) {
            swatches[i] = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
        ColorPaletteView palette = new ColorPaletteView(host, 0, swatches, true);
        // With 10 px swatches, x = margin + 15 is the centre of the second slot from the left.
        // Because the palette is laid out right to left, that slot holds index 5 of the seven.
        float x = palette.margin + 1.5f * 10, y = palette.margin + 5;
        touch(palette, MotionEvent.ACTION_DOWN, x, y);
        // The swatch is reported only after both DOWN and UP.
        touch(palette, MotionEvent.ACTION_UP, x, y);
        assertArrayEquals(new Object[]{0, 5}, host.last);
    }
}
