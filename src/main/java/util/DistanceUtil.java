package util;

/** The project's own interpolation helper: each method returns (a - b) * c + d. */
public final class DistanceUtil {

    private DistanceUtil() {
    }

    public static float interpolate(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** With c = a - b and d = dx * dx, the squared length dy * dy + dx * dx. */
    public static float lengthSquared(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    public static float scaleDifferenceAdd(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
