/*
 * Starts CanvasSettings with the extras PaintArt sends and checks what it hands back. A NEW canvas
 * takes its size from the screen metrics and returns at once when home is pressed. A CHANGE asks
 * for confirmation before returning the edited size and the resize flag. A CHANGE left untouched,
 * or dismissed with the cancel item, gives RESULT_CANCELED.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** CanvasSettings started as PaintArt starts it, NEW or CHANGE. */
@RunWith(RobolectricTestRunner.class)
public class CanvasSettingsTest {

	private static CanvasSettings launch(PaintConstants.ChangeKind kind, int width, int height, int colorIdx) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanvasSettings.class);
		intent.putExtra("CANVAS_OPERATION", kind);
		// A NEW request sends only the kind; size and colour extras are sent only for CHANGE.
		if (kind == PaintConstants.ChangeKind.CHANGE) {
			intent.putExtra("CANVAS_WIDTH", width);
			intent.putExtra("CANVAS_HEIGHT", height);
			intent.putExtra("BACKGROUND_COLOR_IDX", colorIdx);
		}
		return Robolectric.buildActivity(CanvasSettings.class, intent).setup().get();
	}

	@Test
	public void newCanvasReturnsChosenSizeAndBackground() {
		CanvasSettings screen = launch(PaintConstants.ChangeKind.NEW, 0, 0, 0);
		// The landscape button gives the longer screen side as width and the shorter side as
		// height.
		screen.findViewById(R.id.btn_landscapeSize).performClick();
		((Spinner) screen.findViewById(R.id.spn_canvasColor)).setSelection(1);

		// For NEW, home returns the result directly and shows no confirmation dialog.
		shadowOf(screen).clickMenuItem(android.R.id.home);

		int w = screen.screenMetrics.widthPixels, h = screen.screenMetrics.heightPixels;
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(Math.max(w, h), result.getIntExtra("CANVAS_WIDTH", -1));
		assertEquals(Math.min(w, h), result.getIntExtra("CANVAS_HEIGHT", -1));
		assertEquals(1, result.getIntExtra("BACKGROUND_COLOR_IDX", -1));
		// A NEW canvas has no image to resize, so the flag must be absent and not merely false.
		assertFalse(result.hasExtra("IS_RESIZE_IMAGE"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void changeAsksThenReturnsSizeWithResizeFlag() {
		CanvasSettings screen = launch(PaintConstants.ChangeKind.CHANGE, 800, 600, 1);
		// One press of the plus button raises the width from 800 to 801.
		screen.findViewById(R.id.btn_canvasWidthPlus).performClick();
		((CheckBox) screen.findViewById(R.id.chk_resizeImage)).setChecked(true);

		shadowOf(screen).clickMenuItem(android.R.id.home);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The activity must stay open while the confirmation dialog is showing; it finishes only
		// after the positive button.
		assertFalse(screen.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's handler is posted, and idling runs it so that the result is set.
		shadowOf(Looper.getMainLooper()).idle();

		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(801, result.getIntExtra("CANVAS_WIDTH", -1));
		assertEquals(600, result.getIntExtra("CANVAS_HEIGHT", -1));
		assertEquals(1, result.getIntExtra("BACKGROUND_COLOR_IDX", -1));
		assertTrue(result.getBooleanExtra("IS_RESIZE_IMAGE", false));
		assertTrue(screen.isFinishing());
	}

	/** The range widens to a canvas larger than the screen, so an untouched change is no change. */
	@Test
	public void unchangedLargeCanvasAndCancelGiveCanceled() {
		CanvasSettings screen = launch(PaintConstants.ChangeKind.CHANGE, 5000, 3000, 0);
		shadowOf(screen).clickMenuItem(android.R.id.home);
		// Without a change no confirmation dialog is built, so the latest dialog is null.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		screen = launch(PaintConstants.ChangeKind.CHANGE, 800, 600, 0);
		screen.findViewById(R.id.btn_canvasHeightMinus).performClick();
		// The cancel item throws away the height change and still finishes.
		shadowOf(screen).clickMenuItem(R.id.menu_cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}
}
