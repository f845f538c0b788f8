/*
 * When the pressure switch is turned on and no strong pressure is stored yet, it opens the
 * measurement screen for a result with request code 1. The switch change itself is always
 * accepted.
 */
package app.dialog;

import android.content.Intent;
import android.preference.Preference;

import com.drarofen.paintart.AppSettings;
import com.drarofen.paintart.PressureMeasurement;

public final class PressureSwitchChangeListener implements Preference.OnPreferenceChangeListener {
    public final AppSettings settings;

    public PressureSwitchChangeListener(AppSettings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!settings.prefs.contains("touch_strong_pressure") && (boolean) newValue) {
            Intent intent = new Intent(settings, PressureMeasurement.class);
            settings.startActivityForResult(intent, 1);
        }
        return true;
    }
}
