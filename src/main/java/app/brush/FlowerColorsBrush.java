/*
 * Sets up a colour-set brush and builds its stamp outline and its stroke outline as random flower
 * shapes centred on the origin. Their radius is half the stamp size in pixels. Each
 * buildStampPaths call draws new random petals, so repeated calls give stamps of different shapes.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import java.util.Random;

public final class FlowerColorsBrush extends ColorsCircleBrush {

    public FlowerColorsBrush(Context context) {
        super(context);
        this.brushName = "ColorsFlower3Brush";
        rebuildBase = true;
        hasOutline = true;
        shadeFactor = 0.8f;
        shapeRateEnabled = true;
        shadowEnabled = true;
        strokeWidthCurrent = strokeWidthBase = 3;
        strokeWidthMin = 1;
        jitterCurrent = jitterSample = 10;
        colorsDefault = new int[]{
                0xffED1C24, 0xffA349A4, 0xffFFF200, 0xffFF7FBF, 0xffffffff,
                0xffFF7F27, 0xffFFC1E0, 0xffC8BFE7, 0xffEFE4B0
        };
        colors = new int[]{
                0xffED1C24, 0xffA349A4, 0xffFFF200, 0xffFF7FBF, 0xffffffff,
                0xffFF7F27, 0xffFFC1E0, 0xffC8BFE7, 0xffEFE4B0
        };
        sizeSample = 20;
        // サンプリング
        strokeWidthSample = 2;
        shadowSample = 10;
        colors2 = new int[]{0xff808080, 0xffB0B0B0};
    }

    @Override  // 花：独自の図形を作ります
    public final void buildStampPaths(Path stampPath, Path strokePath, DrawMode mode) {
        // SAMPLE mode takes sizeSample (20) instead of sizeCurrent, so the preview keeps a fixed
        // size.
        float sizeBase = (mode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        float radius = sizeBase * BrushBase.density * 0.5f;
        // A new Random on each call, so each rebuilt stamp gets new petal heights and widths.
        Random Hz = new Random();  // 亂數器

        stampPath.reset();
        stampPath.moveTo(0, 1 * radius);             // 最下點開始
        float x = -0.9f * radius;
        float startY = -0.5f * radius;
        stampPath.quadTo(x, 1 * radius, x, startY);
        float y = startY;
        while (x < 0.9f * radius) {   // 花弁を描き連ねる
            // Each peak moves 40, 60 or 80% of the way from y toward -radius, and each valley
            // moves the same kind of share toward -0.3 radius. From y = -0.5r, a 60% peak and a
            // 40% valley give peak -0.8r and valley -0.42r.
            float peakY = (-1.0f * radius - y) * ((Hz.nextInt(3) + 2) / 5f) + y;
            float nextY = (-0.3f * radius - y) * ((Hz.nextInt(3) + 2) / 5f) + y;
            float wd = (Hz.nextInt(7) + 2) * 0.1f * radius;   // 0.2～0.8
            // A petal that would pass 0.8 radius is resized to end exactly at 0.9 radius and at
            // startY. This ends the loop and meets the closing curve back to the bottom point.
            if (x + wd > 0.8f * radius) {
                wd = 0.9f * radius - x;
                nextY = startY;
            }
            if (nextY > peakY) {
                stampPath.quadTo(x + (0.2f * wd), peakY, x + (0.5f * wd), peakY);
                stampPath.quadTo(x + (0.8f * wd), peakY, x + (1 * wd), nextY);
            } else {
                stampPath.quadTo(x + wd, y, x + wd, nextY);
            }
            x += wd;
            y = nextY;
        }
        stampPath.quadTo(0.9f * radius, 1 * radius, 0, 1 * radius);

        strokePath.reset();
        radius = sizeBase * BrushBase.density * 0.5f;
        Hz = new Random();  // 亂數器

        strokePath.moveTo(0, radius);             // 最下點開始
        x = -0.9f * radius;
        y = 0.5f * radius;
        strokePath.quadTo(x, 1 * radius, x, -0.5f * radius);
        while (x < 0.9f * radius) {   // 花弁を描き連ねる
            float wd = (Hz.nextInt(5) + 2) * 0.1f * radius;   // 0.2～0.6
            // Stroke petals end on y = 0.5 radius until one would pass 0.5 radius. That last one
            // is set to finish at (0.9r, -0.5r), which ends the loop.
            if (x + wd > 0.5f * radius) {
                wd = 0.9f * radius - x;
                y = -0.5f * radius;
            }
            x += wd;
            strokePath.quadTo(0.8f * x, 1 * radius, x, y);
        }
        strokePath.quadTo(0.9f * radius, 1 * radius, 0, 1 * radius);
    }
}
