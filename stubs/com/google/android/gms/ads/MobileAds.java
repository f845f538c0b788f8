package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK (it isn't served here and isn't rebuilt): starting it loads nothing,
 * and no ad is ever shown.
 */
public final class MobileAds {

    public static void initialize(Context context) {
    }
}
