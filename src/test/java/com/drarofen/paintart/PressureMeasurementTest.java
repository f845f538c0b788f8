/*
 * Drives the pressure measurement screen through both of its phases with synthetic touch events at
 * a fixed pressure. It then answers the result dialog. A stroke run at 0.75 then 0.25 must store
 * both values and close the screen. Equal pressures in both phases must store nothing, and Retry
 * resets the view to its first phase with zero stroke length.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** PressureMeasurement started as AppSettings starts it, a strong then a weak phase. */
@RunWith(RobolectricTestRunner.class)
public class PressureMeasurementTest {

	/**
	 * Builds the activity from an explicit intent, as another screen would start it; setup() runs
	 * it through create, start and resume so the view exists.
	 */
	private static PressureMeasurement launch() {
		return Robolectric.buildActivity(PressureMeasurement.class,
				new Intent(RuntimeEnvironment.getApplication(), PressureMeasurement.class)).setup().get();
	}

	private static void touch(PressureStrokeView view, int action, float x, float y, float pressure) {
		// Only the pressure varies between calls; time, size and meta state stay fixed, and the
		// event is recycled once the view has handled it.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, pressure, 1f, 0, 1f, 1f, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Draws horizontal strokes until the phase has its length (1500 dp). */
	private static void drawPhase(PressureMeasurement screen, float pressure) {
		PressureStrokeView view = screen.measureView;
		int phase = view.state;
		// Stops as soon as the view's state leaves the starting phase, so extra rows never spill
		// into the next phase; each row moves from x 10 to 300, about 290 px of stroke.
		for (int row = 0; row < 20 && view.state == phase; row++) {
			float y = 20 + row * 10;
			touch(view, MotionEvent.ACTION_DOWN, 10, y, pressure);
			for (int x = 30; x <= 300; x += 30) {
				touch(view, MotionEvent.ACTION_MOVE, x, y, pressure);
			}
			touch(view, MotionEvent.ACTION_UP, 300, y, pressure);
		}
		// Idling the main looper runs work the view posted at the phase change, such as showing
		// the result dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(int button) {
		// Needs a dialog to be showing already, or the cast result is null and getButton fails.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void measuresStrongThenWeakAndStoresBoth() {
		PressureMeasurement screen = launch();
		drawPhase(screen, 0.75f);
		// State 2 is the weak phase; the strong phase's maximum is exactly the constant pressure
		// drawn.
		assertEquals(2, screen.measureView.state);
		assertEquals(0.75f, screen.maxPressure, 0f);
		drawPhase(screen, 0.25f);

		click(DialogInterface.BUTTON_POSITIVE);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		assertEquals(0.75f, prefs.getFloat("touch_strong_pressure", 0f), 0f);
		assertEquals(0.25f, prefs.getFloat("touch_weak_pressure", 0f), 0f);
		assertTrue(screen.isFinishing());
	}

	/** A weak phase no weaker than the strong one is an error: OK leaves without storing. Retry
	 *  starts again from the strong phase. */
	@Test
	public void noRangeIsAnErrorThatStoresNothing() {
		PressureMeasurement screen = launch();
		drawPhase(screen, 0.5f);
		drawPhase(screen, 0.5f);
		// The neutral button is Retry: state back to 1, length cleared, screen still open.
		click(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, screen.measureView.state);
		assertEquals(0f, screen.measureView.strokeLength, 0f);
		assertFalse(screen.isFinishing());

		drawPhase(screen, 0.5f);
		drawPhase(screen, 0.5f);
		click(DialogInterface.BUTTON_POSITIVE);
		// The strong key is absent, so OK stored nothing after an empty range.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).contains("touch_strong_pressure"));
		assertTrue(screen.isFinishing());
	}
}
