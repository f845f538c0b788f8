package util;

/** The project's own interpolation helper: returns (a - b) * c + d. */
public final class DistanceUtil {

    private DistanceUtil() {
    }

    public static float interpolate(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
