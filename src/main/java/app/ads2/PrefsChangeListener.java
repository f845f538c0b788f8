/*
 * Rebuilds a preference snapshot whenever a shared preference changes: every change, whatever its
 * key, re-reads the snapshot for the stored name and context and replaces the one held in
 * util.prefsSnapshot.
 */
package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final AdsUtil util;
    public final Context context;
    public final String name;

    public PrefsChangeListener(AdsUtil util, Context context, String name) {
        this.util = util;
        this.context = context;
        this.name = name;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        AdsUtil adsUtil = this.util;
        Context context = this.context;
        String name = this.name;
        adsUtil.prefsSnapshot.set(PrefsSnapshot.read(context, name));
    }
}
