package ads.runtime;

/**
 * Stand-in for the ads SDK's request-bundle writer type (the SDK isn't part of this build): writes
 * its value into the object it is given, as MemoryInfoBundleWriter does.
 */
public interface BundleWriter {
    void write(Object obj);
}
