/*
 * Fills the bounds with a four-corner gradient drawn directly on the given canvas. For each
 * one-pixel row it blends a left color between the first and fourth colors and a right color
 * between the second and third, then draws the row with a horizontal gradient between them.
 * Rotation is turned off for this fill, and it overrides drawFill instead of returning a paint.
 */
package pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

/**
 * 線形グラデーション
 * 4色指定
 */
public final class LinearGradient6Fill extends PatternBase {
    public LinearGradient6Fill(Context context) {
        super(context);
        patternName = "LinearGradient6Fill";
        offscreenEnabled = true;

        rotationEnabled = false;

        defaultColors = new int[] {
                0xFF00A2E8,
                0xFF3F48CC,
                0xFFFF7F27,
                0xFFFFF200
        };
        colors = new int[] {
                0xFF00A2E8,
                0xFF3F48CC,
                0xFFFF7F27,
                0xFFFFF200
        };

        sampleColors = new int[] {
                0xFFD0D0D0,
                0xFFF0F0F0,
                0xFF707070,
                0xFFA0A0A0
        };
    }

    @Override
    public void drawFill(@NonNull Canvas canvas, float l, float t, float r, float b, @NonNull RenderMode renderMode) {
        // The code reads c[0] to c[3], so the array needs at least four entries: c[0] is top-left,
        // c[1] top-right, c[2] bottom-right and c[3] bottom-left.
        int[] c = (renderMode == RenderMode.SAMPLE) ? sampleColors : colors;
        // h is the index of the last row: with t = 0 and b = 3 it is 2, giving rows 0, 1 and 2 at
        // rates 0, 0.5 and 1.
        int h = (int)b - (int)t - 1;

        Paint paint = new Paint(fillPaint);

        for (int y = 0; y <= h; y++) {
            // With a single row (h = 0) the rate is 1, so the bottom colors are used. If b − t is
            // below one, h is negative and nothing is drawn.
            double rate = (h > 0) ? y * 1.0F / h : 1;

            // 中間色を生成
            int c1 = Color.argb (
                    Color.alpha(c[0]) + (int)Math.round((Color.alpha(c[3]) - Color.alpha(c[0])) * rate),
                    Color.red(c[0]) + (int)Math.round((Color.red(c[3]) - Color.red(c[0])) * rate),
                    Color.green(c[0]) + (int)Math.round((Color.green(c[3]) - Color.green(c[0])) * rate),
                    Color.blue(c[0]) + (int)Math.round((Color.blue(c[3]) - Color.blue(c[0])) * rate)
            );
            int c2 = Color.argb (
                    Color.alpha(c[1]) + (int)Math.round((Color.alpha(c[2]) - Color.alpha(c[1])) * rate),
                    Color.red(c[1]) + (int)Math.round((Color.red(c[2]) - Color.red(c[1])) * rate),
                    Color.green(c[1]) + (int)Math.round((Color.green(c[2]) - Color.green(c[1])) * rate),
                    Color.blue(c[1]) + (int)Math.round((Color.blue(c[2]) - Color.blue(c[1])) * rate)
            );

            // A new horizontal gradient is made for each row and runs from l to r.
            paint.setShader(new LinearGradient(l, t, r, t, new int[] {c1, c2}, null, Shader.TileMode.CLAMP));
            if (y < h) {
                canvas.drawRect(l, t + y, r, t + y + 1, paint);
            } else {
                // The last row stretches down to b, so fractional bounds leave no uncovered strip.
                canvas.drawRect(l, t + y, r, b, paint);
            }
        }
    }
}
