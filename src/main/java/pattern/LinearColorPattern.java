/*
 * Builds a Paint of parallel colour bands. createPaint stacks the first colorCount colours top to
 * bottom in a narrow bitmap. The bitmap's height is the distance between two points from
 * PatternUtils.computeTangentPoints for the adjusted angle. The bitmap repeats sideways and clamps
 * vertically. The shared matrix centres it vertically on the area and then rotates it about the
 * area's centre.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public final class LinearColorPattern extends PatternBase {
    public LinearColorPattern(Context context) {
        super(context);

        patternName = "LinearColor1Fill";
        alternatingEnabled = true;

        colorCountEnabled = true;  colorCount = defaultColorCount = 7;  colorCountMin = 2; colorCountMax = 9; colorCountStep = 1;
        randomColorEnabled = true;
        sampleColorCount = 7;
        sampleSpacing = 1;
        sampleColors = new int[] {
            0xFF707070,
            0xFFB0B0B0,
            0xFF505050,
            0xFFF0F0F0,
            0xFF909090,
            0xFFD0D0D0,
            0xFF303030,
        };

        defaultColors = new int[] {
            0xFFED1C24, 0xFFFF7F27, 0xFFFFF200,
            0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC,
            0xFFA349A4, 0xFFFF7FBF, 0xFF880015,
        };
        colors = new int[] {
            0xFFED1C24, 0xFFFF7F27, 0xFFFFF200,
            0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC,
            0xFFA349A4, 0xFFFF7FBF, 0xFF880015,
        };
    }

    @Override
    public final Paint createPaint(float left, float top, float right, float bottom, RenderMode src) {
        // colorCount must stay within the source array's length: 9 user colours and 7 sample
        // colours. Otherwise the copy below throws.
        final int colorCount = (int) (src == RenderMode.SAMPLE ? sampleColorCount : this.colorCount);
        final float rotation = (int) (src == RenderMode.SAMPLE ? 0 : this.rotation);

        int[] colors = new int[colorCount];
        for (int i = 0; i < colors.length; i++) {
            colors[i] =  (src == RenderMode.SAMPLE ? sampleColors[i] : this.colors[i]);
        }

        // タイルの幅
        final float t = 10f;

        // --- ここから専用の処理
        final float[] endpoints = PatternUtils.computeTangentPoints(left, top, right, bottom,
            adjustRotation(angleUnit, rotation, left, top, right, bottom));
        // The result is read as two points, (0,1) and (2,3), and the distance between them sets
        // the total band height.
        final float d = (float) Math.sqrt(Math.pow(endpoints[3] - endpoints[1], 2) + Math.pow(endpoints[2] - endpoints[0], 2));

        // Tile width is 10 dp. Only the height carries the pattern, since the tile repeats
        // sideways.
        final float gw = density * t;
        // The height is kept at 1 or more so the bitmap never gets a zero height.
        final float gh = Math.max(1f, d);

        final Bitmap bitmap = Bitmap.createBitmap((int)gw, (int)gh, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        final Paint paint = new Paint(fillPaint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        float y = 0;
        for (int i = 0; i < colorCount; i++) {
            paint.setColor(colors[i]);
            // y advances inside the call, so each band is gh/colorCount tall. A 700 px tile with 7
            // colours gives 100 px bands, and the last band ends at 700.
            canvas.drawRect(0, y, gw, y += gh / colorCount, paint);
        }

        // CLAMP stretches the first and last band colours beyond the tile's top and bottom.
        BitmapShader shader = new BitmapShader(bitmap,
            Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

        // Shifting by top - (gh - height)/2 lines up the tile's middle with the area's middle.
        // With top 100, height 400 and gh 600, the shift is 0 and the midpoint lands at 300.
        matrix.setTranslate(0f, top + (gh - (bottom - top)) * -0.5f);
        // postRotate applies after the shift, so the centred bands turn about the area's centre.
        matrix.postRotate(adjustRotation(angleUnit, rotation, left, top, right, bottom),
            (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint p = new Paint(fillPaint);
        p.setShader(shader);

        return p;
    }
}
