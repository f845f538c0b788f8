/*
 * Sets a preference's summary to the label of the newly chosen entry.
 */
package app.dialog;

import android.preference.Preference;

public final class ListSummaryChangeListener implements Preference.OnPreferenceChangeListener {
    public final Preference preference;
    public final String[] entries;

    public ListSummaryChangeListener(Preference preference, String[] entries) {
        this.preference = preference;
        this.entries = entries;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        // The new value is parsed as an index into entries, so value 2 shows entries[2]. Returning
        // true lets the change be saved.
        preference.setSummary(entries[Integer.parseInt(newValue.toString())]);
        return true;
    }
}
