/*
 * Builds a grain stamp with particles twice the base radius of BorderParticle2Brush, and with
 * range and jitter taken from (100 - density) / 4. Particles grow toward the centre in the same
 * way. Stroke handling, spacing and rotation are inherited from BorderGrain1Brush.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 縁粒子Ⅲ：縁粒子Ⅱより粒の基本半径を 2 倍にし、
 * ずらし幅と間隔を (100 - 密度) / 4 から決めるブラシ。
 * 各パーティクルの半径は中心付近で最大 3 倍、外周付近で 1 倍になる。
 */
public final class BorderParticle3Brush extends BorderGrain1Brush {

    public BorderParticle3Brush(Context context) {
        super(context);
        brushName = "BorderParticle3Brush";

    }

    /**
     * Like BorderParticle2Brush, but with particle radius √size × BrushBase.density × 0.2 and range
     * (100 - density) / 4.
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
        // Example at size 20 and BrushBase.density 1: particleR is about 0.89, and at density 80
        // the range is 5, so the grid step is about 4.47.
        float particleR = (float) (Math.sqrt(size) * BrushBase.density * 0.2f);
        int range = (100 - (int) density) / 4;
        int randomRange = range - 1;
        float step = particleR * (range);
        float half = radius;
        for (float y = -half + step * 0.5f; y < half; y += step) {
            for (float x = -half + step * 0.5f; x <= half; x += step) {
                double dist = Math.sqrt(x * x + y * y);
                if (dist <= radius) {
                    // 中心に近いほど3倍、外周では1倍の半径を取得
                    float t = Math.max(1.0f, (float) (1.0 - dist / radius) * 3.0f);
                    float r = particleR * t;
                    // randomRange 4 at density 80 gives offsets of -2 to 1 particle radii;
                    // randomRange 19 at density 20 gives -9 to 9.
                    float jx = (random.nextInt(randomRange) - randomRange / 2) * particleR;
                    float jy = (random.nextInt(randomRange) - randomRange / 2) * particleR;
                    out.addCircle(x + jx, y + jy, r, Path.Direction.CW);
                }
            }
        }
        out.close();
    }

    /**
     * Spacing depends on neither particle radius nor density: √size × BrushBase.density.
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
