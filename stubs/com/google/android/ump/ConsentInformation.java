package com.google.android.ump;

/**
 * Stand-in for the consent SDK's consent state (the SDK isn't served here and isn't rebuilt): no
 * consent is asked for, so ads may always be requested.
 */
public final class ConsentInformation {

    public boolean canRequestAds() {
        return true;
    }
}
