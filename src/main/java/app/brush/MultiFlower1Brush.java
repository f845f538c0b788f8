/*
 * Flower version of the multi-point brush. The main dab is a ring of random-width petals laid
 * around a circle, the second dab is a small centre disc, and glow is the only blur. The petals
 * are redrawn with the shared random generator each time buildDabPaths runs.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * [Multi] 花模様ブラシ
 */
public class MultiFlower1Brush extends MultiBasicBrush {

    public MultiFlower1Brush(Context ctx) {
        super(ctx);

        brushName = "MultiFlower1Brush";


        sizeCurrent = 40.0f;
        sizeBase = 40.0f;
        sizeMin = 10.0f;

        blurCurrent = 0.0f;
        blurBase = 0.0f;

        jitterCurrent = 10.0f;
        jitterSample = 10.0f;


        colorsDefault = new int[]{-1, -14066,};
        colors = new int[]{-1, -14066,};


        sizeSample = 20.0f;
        blurSample = 0.0f;
        sampleColors = new int[]{-986896, -7303024,};
    }

    @Override
    public void buildDabPaths(Path[] paths, DrawMode drawMode) {
        float size = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        float size2 = size * BrushBase.density;
        // Petal widths are arc lengths on the circle of diameter size, at most a tenth of it. Size
        // 40 at density 1 gives a circumference of about 125.7 and a maxLen of about 12.6.
        float circumference = (float) (size2 * Math.PI);
        float maxLen = circumference / 10.0f;
        float hw = size2 * 0.5f;
        float int1 = size2 * 0.005f;
        Path tmpPath = new Path();
        Path tmpPath2 = new Path();

        Path fillPath = paths[0];
        {
            float remain = 0.0f;
            float offset = 0.0f;
            fillPath.reset();
            while (remain < circumference) {
                // nextInt(3) picks a share of 0.5, about 0.67 or about 0.83 of maxLen.
                float currentLen = (0.5f + 0.5f * (random.nextInt(3) / 3.0f)) * maxLen;
                // If the remainder would fall under half of maxLen, this petal is stretched to
                // close the ring rather than leave a sliver.
                if (remain + currentLen + maxLen * 0.5f > circumference) {
                    currentLen = circumference - remain;
                }
                if (remain + currentLen > circumference) {
                    currentLen = circumference - remain;
                }
                float infl = 0.52f; // 四捨五入で 0.5 になる
                // Each petal is a teardrop from the centre out to hw, and its width is 0.52 of its
                // arc share.
                float wf = currentLen * infl;
                tmpPath.reset();
                float x0 = 0.0f;
                float y0 = 0.0f;
                tmpPath.moveTo(x0, y0);
                float x1 = -wf * 0.5f;
                float y1 = -hw * 0.4f;
                float x2 = -wf * 0.5f;
                float y2 = -hw * 0.8f;
                tmpPath.quadTo(x1, y1, x2, y2);
                float x3 = -wf * 0.5f;
                float y3 = -hw * 1.0f;
                float x4 = 0.0f;
                float y4 = -hw * 1.0f;
                tmpPath.quadTo(x3, y3, x4, y4);
                float x5 = wf * 0.5f;
                float y5 = -hw * 1.0f;
                float x6 = wf * 0.5f;
                float y6 = -hw * 0.8f;
                tmpPath.quadTo(x5, y5, x6, y6);
                float x7 = wf * 0.5f;
                float y7 = -hw * 0.4f;
                float x8 = 0.0f;
                float y8 = 0.0f;
                tmpPath.quadTo(x7, y7, x8, y8);

                // The outline goes through scatterAlongPath, with 0.5% of the size as both
                // parameters, before it is added.
                scatterAlongPath(tmpPath2, tmpPath, int1, int1);
                // Before a petal is added, the petals so far turn about the origin by half the
                // previous and current shares, so neighbours sit edge to edge. Shares of 6.3 and
                // 10.5 on a 125.7 circumference turn them about 24 degrees; the first petal is not
                // turned.
                if (offset > 0.0f) {
                    float shapeRate4Path2 = (offset + currentLen) * 360.0f * 0.5f / circumference;
                    rotateMatrix.setRotate(shapeRate4Path2, 0.0f, 0.0f);
                    fillPath.transform(rotateMatrix);
                }
                fillPath.addPath(tmpPath2);

                remain += currentLen;
                offset = currentLen;
            }
        }

        tmpPath.reset();
        float radius = size * BrushBase.density * 0.15f;
        tmpPath.addCircle(0.0f, 0.0f, radius, Path.Direction.CW);

        // The centre disc has a radius of 15% of size and goes through the same scatter step.
        Path weakPath = paths[1];
        {
            scatterAlongPath(weakPath, tmpPath, int1, int1);
        }
    }

    @Override
    public void applyDabBlur(Paint[] paints, float size, float glowCurrent2, final int drawModeIndex2, float scale) {
        if (glowCurrent2 > 0.0f) {
            float radius = BrushBase.density * size * glowCurrent2 / 100.0f;
            BlurMaskFilter.Blur style = getBlurStyle(drawModeIndex2);
            for (Paint p : paints) {
                p.setMaskFilter(new BlurMaskFilter(radius, style));
            }
        }
    }
}
