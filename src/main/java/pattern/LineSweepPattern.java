/*
 * Draws evenly spaced rays out from a centre point (cx, cy). One path, reused from the inherited
 * field, starts as a vertical ray. It is turned once by the adjusted rotation, then stroked and
 * turned by a fixed step on each pass of the loop. Stroke width comes from scale times density,
 * and an optional blur mask comes from the transform setting.
 */
package pattern;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class LineSweepPattern extends PatternBase {
    public LineSweepPattern(Context context) {
        super(context);

        patternName = "LineSweep1Fill";
        offscreenEnabled = true;
        pivotCenter = true;

		scaleEnabled      = true;  scale = defaultScale = 1.0f; scaleMax = 20.0f; scaleMin = 0.1f; scaleStep = 0.1f; percentUnit="";
        spacingEnabled    = true;  spacing = defaultSpacing = 15; spacingMin = 3; spacingMax = 100; intervalLabel = context.getString(com.drarofen.paintart.R.string.label_number);
        spacingUnit = "";
        transformEnabled  = true;

        fillEnabled       = true;
        defaultColors = new int[] {
            0xFF000000,
        };
        colors = new int[] {
            0xFF000000,
        };

        sampleScale = 2.0f;
        sampleSpacing = 8;
        sampleColors = new int[] { 0xFF000000 };

    }

    @Override
	public final void drawFillArea(Canvas canvas, float left, float top, float right, float bottom, float cx, float cy, RenderMode src) {
        // 設定値
        final float scale = density * (src == RenderMode.SAMPLE ? sampleScale : this.scale);
        // The spacing setting is used as the number of rays here, ranging from 3 to 100.
        final int num = (int) (src == RenderMode.SAMPLE ? sampleSpacing : this.spacing);
        final float sigma = density * (src == RenderMode.SAMPLE ? sampleTransform : transform);
        final int mode = (src == RenderMode.SAMPLE) ?
            0 : this.mode;
        final int color = src == RenderMode.SAMPLE ?
            sampleColors[0] : colors[0];
        final float rotation = (int) (src == RenderMode.SAMPLE ? 0 : this.rotation);

        final float width = right - left;
        final float height = bottom - top;
        // Rays are as long as the area's diagonal. From a centre inside the area, a ray this long
        // reaches past every edge.
        final float length = (float) Math.sqrt(width * width + height * height);

        final Path srcPath = path;
        // The shared path is cleared first, so nothing from an earlier use is drawn.
        srcPath.reset();
        srcPath.moveTo(cx, cy);
        // The first ray points straight up, toward smaller y.
        srcPath.lineTo(cx, cy - length);

        final float beeline = angleUnit;

        // The step angle between rays. At the default of 15 rays the step is 24 degrees.
        final float degree = 360.0f / num;
        final float r = adjustRotation(beeline, rotation, left, top, right, bottom);

        // The starting rotation is applied only when it is non-zero.
        if (r != 0.0f) {
            matrix.setRotate(r, cx, cy);
            srcPath.transform(matrix);
        }

        Paint paint = new Paint(strokePaint);
        paint.setStrokeWidth(scale);
        paint.setColor(color);
        if (sigma > 0.0f) {
            // Blur radius is the stroke width times sigma over 100. A 4 px stroke with sigma 50
            // gives a 2 px blur.
            paint.setMaskFilter(new BlurMaskFilter(scale * sigma / 100, getBlurStyle(mode)));
        }
        // The matrix now holds the step rotation. After num passes the path has turned r plus a
        // full 360 degrees, so ray i lies at r + i × degree.
        matrix.setRotate(degree, cx, cy);

        for (int i = 0; i < num; i++) {
            canvas.drawPath(srcPath, paint);
            srcPath.transform(matrix);
        }
    }
}
