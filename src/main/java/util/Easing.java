package util;

/** The project's own random-deviation helper: ((a - b) / c * d + e) * f. */
public final class Easing {

    private Easing() {
    }

    public static float ease(float a, float b, float c, float d, float e, float f) {
        return ((a - b) / c * d + e) * f;
    }
}
