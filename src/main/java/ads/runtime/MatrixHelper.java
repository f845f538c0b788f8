package ads.runtime;

import android.graphics.Matrix;

/**
 * The project's own shader-matrix helper for the patterns: rotates {@code m} by
 * {@code degrees} about ({@code px}, (top + bottom) * half).
 */
public final class MatrixHelper {

    private MatrixHelper() {
    }

    public static void setRotate(float top, float bottom, float half, Matrix m, float degrees, float px) {
        m.setRotate(degrees, px, (top + bottom) * half);
    }
}
