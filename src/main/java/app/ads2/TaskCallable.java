/*
 * Runs one of several background jobs chosen by type: 0 loads a URI, 1 opens the ping database for
 * writing, 2 gathers stored consent data, and any other type returns what the held producer gives.
 * The source object must match the type, or the cast in call fails.
 */
package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Objects;
import java.util.concurrent.Callable;

import ads.runtime.ConsentInfo;
import ads.runtime.ConsentInfoLoader;
import ads.runtime.Flags;
import ads.runtime.OfflinePingDatabase;
import ads.runtime.ValueProducer;

public final class TaskCallable implements Callable {
	public final int type;
	public final Object source;

	public TaskCallable(Object obj, int i) {
		this.type = i;
		this.source = obj;
	}

	@Override
	public final Object call() {
		switch (type) {
			case 0: {
				UtilHandler handler = AdsUtil.handler;
				AdsUtil adsUtil = registry.ServiceRegistry.instance.adsUtil;
				return AdsUtil.loadUri((Uri) this.source);
			}
			case 1:
				return ((OfflinePingDatabase) this.source).getWritableDatabase();
			case 2: {
				ConsentInfoLoader loader = (ConsentInfoLoader) this.source;
				Objects.requireNonNull(loader);
				AdsUtil adsUtil = registry.ServiceRegistry.instance.adsUtil;
				String str = "";
				// Each consent string is read only when its flag is on, and is the empty string
				// when the flag is off or the key is missing.
				String string = !((Boolean) settings.FlagRegistry.instance.flags.get(Flags.READ_CONSENT_STRING)).booleanValue() ? "" : loader.context.getSharedPreferences("mobileads_consent", 0).getString("consent_string", "");
				if (((Boolean) settings.FlagRegistry.instance.flags.get(Flags.READ_FC_CONSENT)).booleanValue()) {
					str = loader.context.getSharedPreferences("mobileads_consent", 0).getString("fc_consent", "");
				}
				Context context = loader.context;
				Bundle bundle = null;
				// The IAB bundle stays null when its flag is off; when on, only keys present in
				// the default preferences are copied, CMPPresent as a boolean and the other four
				// as strings, so an empty bundle means none were set.
				if (((Boolean) settings.FlagRegistry.instance.flags.get(Flags.READ_IAB_CONSENT)).booleanValue()) {
					SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
					bundle = new Bundle();
					if (defaultSharedPreferences.contains("IABConsent_CMPPresent")) {
						bundle.putBoolean("IABConsent_CMPPresent", defaultSharedPreferences.getBoolean("IABConsent_CMPPresent", false));
					}
					String[] keys = {"IABConsent_SubjectToGDPR", "IABConsent_ConsentString", "IABConsent_ParsedPurposeConsents", "IABConsent_ParsedVendorConsents"};
					for (int i = 0; i < 4; i++) {
						String key = keys[i];
						if (defaultSharedPreferences.contains(key)) {
							bundle.putString(key, defaultSharedPreferences.getString(key, null));
						}
					}
				}
				return new ConsentInfo(string, str, bundle);
			}
			default:
				return ((ValueProducer) this.source).produce();
		}
	}
}
