/*
 * Builds the two arcs that a cloud-style border brush stamps as its wave: one bulging upward and
 * one bulging downward, each one wavelength long on the x axis from the origin. The constructor
 * presets the sizes. buildCloudPaths picks sample or live values by draw mode, scales them by
 * BrushBase.density and rewrites both paths in place.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class BorderWaveBrush extends CloudBorderBrush {

    public BorderWaveBrush(Context context) {
        super(context);
        brushName = "BorderWave1Brush";

        // Two reusable paths, one for each arc.
        stampPaths = new Path[] { new Path(), new Path() };

        // wave length
        angleCurrent = 10f;
        angleBase    = 10f;

        // sample preview sizes
        spreadSample = 6f;
        angleSample = 6f;
    }

    @Override
    public final void buildCloudPaths(Path[] targets, DrawMode mode) {
        // Spread sets the wave height and angle sets its length; SAMPLE mode swaps in the fixed
        // preview values.
        float height = (mode == DrawMode.SAMPLE) ? spreadSample : spreadCurrent;
        float size = (mode == DrawMode.SAMPLE) ? angleSample : angleCurrent;

        float scaledHeight = height * BrushBase.density;
        float scaledSize = size * BrushBase.density;

        float halfWave = scaledSize * 0.5f;
        float waveHeight = -0.5f * scaledHeight;
        float waveHeightBottom = 0.5f * scaledHeight;

        // Upper arc from (0, 0) to (scaledSize, 0), peaking at −height/2. Example: wavelength 10
        // with BrushBase.density 2 puts the peak at x = 10 and the control points at x = 4 and 16.
        targets[0].reset();
        targets[0].moveTo(0f, 0f);
        targets[0].quadTo(scaledSize * 0.2f, waveHeight, halfWave, waveHeight);
        targets[0].quadTo(scaledSize * 0.8f, waveHeight, scaledSize, 0f);

        // Same arc mirrored, peaking at +height/2, which lies below the axis on an Android canvas.
        targets[1].reset();
        targets[1].moveTo(0f, 0f);
        targets[1].quadTo(scaledSize * 0.2f, waveHeightBottom, halfWave, waveHeightBottom);
        targets[1].quadTo(scaledSize * 0.8f, waveHeightBottom, scaledSize, 0f);
    }
}
