package util;

/** The project's own interpolation helper: returns (end - start) * factor + offset. */
public final class DistanceUtil {

    private DistanceUtil() {
    }

    public static float interpolate(float end, float start, float factor, float offset) {
        return (end - start) * factor + offset;
    }
}
