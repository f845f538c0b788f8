package ads.runtime;

import android.os.Bundle;

/**
 * Stand-in for the ads SDK's Bundle helper (the SDK isn't part of this build).
 */
public final class Bundles {

    /**
     * Returns the bundle stored under key, or a new empty one (not stored) if there is none.
     */
    public static Bundle child(Bundle parent, String key) {
        Bundle child = parent.getBundle(key);
        return child != null ? child : new Bundle();
    }
}
