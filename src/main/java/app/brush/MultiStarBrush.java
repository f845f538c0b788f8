/*
 * Draws a star brush as two concentric circular dabs: a wide shine circle and a smaller core.
 * buildDabPaths sizes both from the size and glow (shine) settings. applyDabBlur softens them with
 * blur mask filters, scaling the shine filter by the same shine factor. Both methods write indices
 * 0 and 1 of the arrays they receive.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.drarofen.paintart.R;

public class MultiStarBrush extends MultiBasicBrush {

    public MultiStarBrush(Context context) {
        super(context);
        brushName = "MultiStar1Brush";

        // draw size
        sizeCurrent = 40f;
        sizeBase    = 40f;
        sizeMin     = 2f;
        sizeMax     = 100f;
        sizeStep    = 1f;

        blurCurrent = 0f;
        blurBase = 0f;
        jitterEnabled = false;
        opacityEnabled = false;
        flagM = false;

        // glow slider labelled as shine
        glowEnabled = true;
        // The shine factor (glow + 50) / 100 therefore ranges from 0.51 at glow 1 to 3.5 at glow
        // 300.
        glowCurrent = 70f;
        glowBase    = 70f;
        glowMin     = 1f;
        glowMax     = 300f;
        blurLabel = context.getString(R.string.label_shine);
        percentUnit = "%";

        colorsDefault = new int[] { 0xff00a2e8, 0xffffffff };
        colors = new int[] { 0xff00a2e8, 0xffffffff };

        sizeSample = 20f;
        blurSample = 0f;
        sampleColors = new int[] { 0xff505050, 0xffffffff };
    }

    @Override
    public void buildDabPaths(Path[] targets, DrawMode mode) {
        float radius = (mode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        // SAMPLE mode reads glowBase rather than a separate sample glow value.
        float shine = (mode == DrawMode.SAMPLE) ? glowBase : glowCurrent;

        float scaledRadius = radius * BrushBase.density;
        // Example: size 40, BrushBase.density 2 and shine 70 give 80 × 1.2 = 96. The shine circle then
        // has radius 48 and the core has radius 20.
        float shineRadius = (shine + 50f) / 100f * scaledRadius;
        float starRadius = scaledRadius * 0.5f;

        targets[0].reset();
        // The computed radii are halved when the circles are added, so shineRadius and starRadius
        // act as diameters.
        targets[0].addCircle(0f, 0f, shineRadius / 2f, Path.Direction.CW);
        targets[1].reset();
        targets[1].addCircle(0f, 0f, starRadius / 2f, Path.Direction.CW);
    }

    @Override
    public void applyDabBlur(Paint[] dabPaints, float blur, float shine, int bitmapMinSize, float radiusScale) {
        float zoomedRadius = blur * BrushBase.density;
        // Example: blur 10, BrushBase.density 2, shine 70 and radiusScale 1 give a shine blur of 20 ×
        // 1.2 × 0.4 = 9.6 and a core blur of 20 × 0.5 × 0.2 = 2. Both arrays need at least 2
        // entries.
        float shineRadius = (zoomedRadius * ((shine + 50f) / 100f)) * 0.4f * radiusScale;
        float coreRadius = (zoomedRadius * 0.5f) * 0.2f * radiusScale;
        // Each call sets a new BlurMaskFilter on both paints, replacing any earlier one.
        dabPaints[0].setMaskFilter(new BlurMaskFilter(shineRadius, BlurMaskFilter.Blur.NORMAL));
        dabPaints[1].setMaskFilter(new BlurMaskFilter(coreRadius, BlurMaskFilter.Blur.NORMAL));
    }
}
