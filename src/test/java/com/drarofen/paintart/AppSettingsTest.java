/*
 * Drives the AppSettings activity through its preference listeners and through the results of the
 * activity it starts. It checks the default summaries and how they change, the
 * confirm-then-measure route to PressureMeasurement, and the rule that pressure judgment stays on
 * only once a strong pressure has been stored. Listeners are called directly, and the
 * measurement's result is delivered by hand, so each step happens in a known order.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** AppSettings, and the routes from it into the pressure measurement. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	private static AppSettings launch() {
		// setup() takes the activity through create, start and resume, so its preferences and
		// listeners exist before the test looks them up.
		return Robolectric.buildActivity(AppSettings.class,
				new Intent(RuntimeEnvironment.getApplication(), AppSettings.class)).setup().get();
	}

	@Test
	public void showsSettingsAndTheirSummariesFollowChanges() {
		AppSettings screen = launch();
		Preference hand = screen.findPreference("dominant_hand");
		Preference size = screen.findPreference("canvas_button_size_no");
		assertEquals("Right hand", hand.getSummary());
		assertEquals("Medium", size.getSummary());
		assertEquals(screen.getString(R.string.msg_unmeasured), screen.findPreference("pressure_measurement").getSummary());

		// Calls the change listeners directly with the stored string values. "1" must read as Left
		// hand and "2" as Large.
		hand.getOnPreferenceChangeListener().onPreferenceChange(hand, "1");
		size.getOnPreferenceChangeListener().onPreferenceChange(size, "2");
		assertEquals("Left hand", hand.getSummary());
		assertEquals("Large", size.getSummary());
	}

	@Test
	public void measureAsksThenStartsMeasurementAndShowsTheStoredRange() {
		AppSettings screen = launch();
		Preference measure = screen.findPreference("pressure_measurement");
		measure.getOnPreferenceClickListener().onPreferenceClick(measure);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Confirming posts work to the main looper, and idling runs it before the test checks
		// which activity was started.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(PressureMeasurement.class.getName(), started.intent.getComponent().getClassName());
		// Request code 1 is the code under which the measurement result comes back.
		assertEquals(1, started.requestCode);

		// The range is stored before the result arrives, and even a cancelled result makes the
		// summary show it, with weak first and strong second.
		screen.prefs.edit().putFloat("touch_strong_pressure", 0.75f).putFloat("touch_weak_pressure", 0.25f).commit();
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("0.25 - 0.75", measure.getSummary());
	}

	/** Turning pressure judgment on with no measured range starts the measurement; coming back
	 *  still without one turns the switch off again. */
	@Test
	public void pressureSwitchNeedsAMeasuredRange() {
		AppSettings screen = launch();
		SwitchPreference judgment = (SwitchPreference) screen.findPreference("pressure_judgment");
		judgment.getOnPreferenceChangeListener().onPreferenceChange(judgment, true);
		// Calling the listener does not check the switch by itself, so the test sets it as the
		// preference framework would after an accepted change.
		judgment.setChecked(true);
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(PressureMeasurement.class.getName(), started.intent.getComponent().getClassName());

		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertFalse(judgment.isChecked());
		// The default here is true, so reading false shows that false was actually written to the
		// preferences.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("pressure_judgment", true));

		// A stored strong pressure is enough on its own; the weak one is not needed to turn
		// judgment on without measuring.
		screen.prefs.edit().putFloat("touch_strong_pressure", 0.75f).commit();
		judgment.getOnPreferenceChangeListener().onPreferenceChange(judgment, true);
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
	}
}
