/*
 * Draws a glowing dot: a wide, heavily blurred circle in the first color under a smaller, lightly
 * blurred core in the second. The blur-radius setting is labelled as shine in percent. It drives
 * both the glow's size in getShapePaths and its softness in setPaintBlur, so the two grow
 * together. Blur type is fixed to NORMAL.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.drarofen.paintart.R;

public class SumPaintStar1Brush extends SumPaintBrush {
    public SumPaintStar1Brush(Context context) {
        super(context);
        brushName = "SumPaintStar1Brush";
        isRandomRotate = false;

        strokeWidth = 40f;
        defaultStrokeWidth = 40f;
        strokeWidthMin = 2f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 1f;
        discDeviation = 0f;
        defaultDiscDeviation = 0f;
        discLength = 0f;
        defaultDiscLength = 0f;
        shapeRate = 0f;
        defaultShapeRate = 0f;
        canShadowRate = false;
        canBlurType = false;
        canBlurRadius = true;
        // Shine ranges from 1 to 300 percent; the default 70 makes the glow radius 0.6 stroke
        // widths.
        blurRadius = 70f;
        defaultBlurRadius = 70f;
        blurRadiusMin = 1f;
        blurRadiusMax = 300f;
        lblBlurRadius = context.getString(R.string.label_shine);
        lblUnitBlurRadius = "%";
        defaultColors = new int[] {0xff00a2e8, 0xffffffff};
        colors = new int[] {0xff00a2e8, 0xffffffff};
        sampleStrokeWidth = 20f;
        sampleDiscDeviation = 0f;
        sampleDiscLength = 0f;
        sampleDashInterval = 7f;
        sampleShapeRate = 0f;
        sampleColors = new int[] {0xff505050, 0xffffffff};
    }

    @Override
    protected void setPaintBlur(Paint[] paints, float strokeWidth, float blurRadius, int blurType, float sx) {
        float w = strokeWidth * density;
        // Glow softness grows with shine in the same way as the glow radius. With strokeWidth 40,
        // density 1, sx 1 and shine 70, the blur is 40·0.4·1.2 = 19.2 px. The core blur is always
        // 0.1 stroke widths, 4 px here, and blurType is ignored.
        paints[0].setMaskFilter(new BlurMaskFilter(w * 0.4f * ((blurRadius + 50) / 100f) * sx, BlurMaskFilter.Blur.NORMAL));
        paints[1].setMaskFilter(new BlurMaskFilter(w * 0.5f * 0.2f * sx, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {
        float strokeWidth, blurRadius;
        if (drawMode == DrawMode.SAMPLE) {
            strokeWidth = sampleStrokeWidth;
            // Samples take defaultBlurRadius, so the preview glow does not follow the current
            // shine value.
            blurRadius = defaultBlurRadius;
        } else {
            strokeWidth = this.strokeWidth;
            blurRadius = this.blurRadius;
        }

        float w = strokeWidth * density;

        paths[0].reset();
        // The glow radius is half the width times (shine + 50)/100, which gives 24 px in the
        // example above, against a fixed 10 px core.
        paths[0].addCircle(0, 0, w * 0.5f * ((blurRadius + 50) / 100f), Path.Direction.CW);

        paths[1].reset();
        paths[1].addCircle(0, 0, w * 0.5f * 0.5f, Path.Direction.CW);
    }

    @Override
    protected float[][] getSampleTouch(int bw, int bh) {
        // Three sample stamps lie along the main diagonal at 35%, 50% and 70% of the bitmap, each
        // with a third value of 0.5.
        float[][] touches = {
                {bw * 0.35f, bh * 0.35f, 0.5f},
                {bw * 0.50f, bh * 0.50f, 0.5f},
                {bw * 0.70f, bh * 0.70f, 0.5f},
        };
        return touches;
    }
}
