package androidx.fragment.app;

/** The project's own arithmetic helper (blur radius = size x scale x percent / 100). */
public final class p0_2 {

    private p0_2() {
    }

    /** Returns a * b * c / d. */
    public static float d(float a, float b, float c, float d) {
        return a * b * c / d;
    }
}
