/*
 * Nests the stored memory-info bundle under android_mem_info inside the outer bundle's device
 * child, then stores that child back under device.
 */
package ads.runtime;

import android.os.Bundle;

public final class MemoryInfoBundleWriter implements BundleWriter {
    public final Bundle aBundle;  // mem info

    public MemoryInfoBundleWriter(Bundle bundle) {
        aBundle = bundle;
    }

    @Override
    public final void write(Object obj) {
        Bundle outer = (Bundle) obj;
        Bundle device = Bundles.child(outer, "device");

        device.putBundle("android_mem_info", aBundle);
        outer.putBundle("device", device);
    }
}
