package util;

/**
 * The project's own random-deviation helper:
 * ((randomValue - center) / divisor * rate + base) * coordinate.
 */
public final class Easing {

    private Easing() {
    }

    public static float ease(float randomValue, float center, float divisor, float rate, float base, float coordinate) {
        return ((randomValue - center) / divisor * rate + base) * coordinate;
    }
}
