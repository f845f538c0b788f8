package util;

import android.util.Log;

/**
 * Stand-in for the ads SDK's logging helper (the SDK isn't part of this build): writes to the
 * Android log.
 */
public final class Logging {

    public static void error(String msg) {
        Log.e("Ads", msg);
    }
}
