package com.google.android.ump;

/**
 * Stand-in for the consent SDK's consent form (the SDK isn't served here and isn't rebuilt): it
 * shows nothing and counts as dismissed at once, with no error.
 */
public final class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public static void show(OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
