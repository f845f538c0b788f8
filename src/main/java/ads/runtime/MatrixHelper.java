package ads.runtime;

import android.graphics.Matrix;

/**
 * The project's own shader-matrix helper for the patterns: every method rotates {@code m} by
 * {@code degrees} about ({@code px}, (top + bottom) * half).
 */
public final class MatrixHelper {

    private MatrixHelper() {
    }

    public static void setRotate(float top, float bottom, float half, Matrix m, float degrees, float px) {
        m.setRotate(degrees, px, (top + bottom) * half);
    }

    public static void rotateAround(float top, float bottom, float half, Matrix m, float degrees, float px) {
        setRotate(top, bottom, half, m, degrees, px);
    }

    public static void setCenteredRotation(float top, float bottom, float half, Matrix m, float degrees, float px) {
        setRotate(top, bottom, half, m, degrees, px);
    }

    public static void setMatrix(float top, float bottom, float half, Matrix m, float degrees, float px) {
        setRotate(top, bottom, half, m, degrees, px);
    }

    public static void setPatternMatrix(float top, float bottom, float half, Matrix m, float degrees, float px) {
        setRotate(top, bottom, half, m, degrees, px);
    }

    public static void setTileMatrix(float top, float bottom, float half, Matrix m, float degrees, float px) {
        setRotate(top, bottom, half, m, degrees, px);
    }

    public static void setTransform(float top, float bottom, float half, Matrix m, float degrees, float px) {
        setRotate(top, bottom, half, m, degrees, px);
    }

    public static void setupPatternMatrix(float top, float bottom, float half, Matrix m, float degrees, float px) {
        setRotate(top, bottom, half, m, degrees, px);
    }
}
