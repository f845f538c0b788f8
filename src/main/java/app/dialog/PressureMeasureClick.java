/*
 * When the pressure measurement preference is tapped, it asks for confirmation. Yes opens the
 * measurement screen through ActivityActionClick mode 0, and No does nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.preference.Preference;

import com.drarofen.paintart.AppSettings;
import com.drarofen.paintart.R;

public final class PressureMeasureClick implements Preference.OnPreferenceClickListener {
    public final AppSettings settings;

    public PressureMeasureClick(AppSettings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        new AlertDialog.Builder(settings)
                .setTitle(R.string.msg_confirm_pressure_measurement)
                .setPositiveButton(android.R.string.yes, new ActivityActionClick(settings, 0))
                .setNegativeButton(android.R.string.no, ConstantDialogClick.NO_OP_ZERO)
                .create()
                .show();
        // Returning false reports the click as not handled, so the preference's default handling
        // still runs.
        return false;
    }
}
