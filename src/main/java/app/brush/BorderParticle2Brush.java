/*
 * Builds a grain stamp on the same grid, with the same step and jitter as BorderGrain1Brush, but
 * enlarges the particles toward the centre so the middle of each stamp fills in more. Stroke
 * handling, spacing and random rotation come from BorderGrain1Brush, which calls these overrides.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 縁粒子Ⅱ：縁粒子Ⅰと同じ大きさ・密度で、各パーティクルの半径を
 * 中心からの距離に応じて1〜3倍に変化させるブラシ。
 * 中心付近は 3倍、外周付近は 1倍になる。
 */
public final class BorderParticle2Brush extends BorderGrain1Brush {

    public BorderParticle2Brush(Context context) {
        super(context);
        brushName = "BorderParticle2Brush";

    }

    /**
     * Uses the same radius, particle radius, range and grid as BorderGrain1Brush's buildStampPath;
     * only the radius of each particle differs.
     */
    @Override
public final void buildStampPath(Path out, DrawMode drawMode) {
        float size;
        if (drawMode == DrawMode.SAMPLE) {
            size = sampleSize;
        } else {
            size = sizeCurrent;
        }

        float density;
        if (drawMode == DrawMode.SAMPLE) {
            density = angleBase;
        } else {
            density = angleCurrent;
        }

        out.reset();
        float radius = size * BrushBase.density * 0.5f;
        float particleR = (float) (Math.sqrt(size) * BrushBase.density * 0.1f);
        int range = (100 - (int) density) / 3;
        int randomRange = range - 1;
        float step = particleR * (range);
        float half = radius;
        for (float y = -half + step * 0.5f; y < half; y += step) {
            for (float x = -half + step * 0.5f; x <= half; x += step) {
                double dist = Math.sqrt(x * x + y * y);
                if (dist <= radius) {
                    // 中心に近いほど3倍、外周では1倍の半径を取得
                    float t = Math.max(1.0f, (float) (1.0 - dist / radius) * 3.0f);
                    // The factor 3 × (1 - dist / radius) drops below 1 beyond two thirds of the
                    // radius and is clamped there. Example at radius 10: dist 0 gives 3, dist 5
                    // gives 1.5 and dist 8 gives 1.
                    float r = particleR * t;
                    // The jitter stays a multiple of the base particleR, not of the enlarged r.
                    float jx = (random.nextInt(randomRange) - randomRange / 2) * particleR;
                    float jy = (random.nextInt(randomRange) - randomRange / 2) * particleR;
                    out.addCircle(x + jx, y + jy, r, Path.Direction.CW);
                }
            }
        }
        out.close();
    }

    /**
     * Same spacing as BorderGrain1Brush: √size × BrushBase.density, about 4.47 at size 20 and scale 1.
     */
    @Override
public final float computeSpacing(DrawMode drawMode) {
        float size;
        if (drawMode == DrawMode.SAMPLE) {
            size = sampleSize;
        } else {
            size = sizeCurrent;
        }
        return (float) Math.sqrt(size) * BrushBase.density * 1;
    }
}
