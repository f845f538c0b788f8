/*
 * Stamps a randomly generated grain shape that is randomly rotated at each stamp, instead of the
 * parent's common shape. Spacing is fixed at half the parent's base step and does not follow stamp
 * size. Blur controls are turned off. draw calls getShapePath once per segment, so each segment
 * gets a freshly generated grain built with the shared Random.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

public class PressureSize3Brush extends PressureSize1Brush {

    public PressureSize3Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);

        brushName = "PressureSize3Brush";

        this.isRandomRotate = true;
        // Fixed spacing keeps the grain density even when pressure shrinks the stamps.
        isScaleInterval = false;

        strokeWidth = 10;
        defaultStrokeWidth = 10;
        strokeWidthMin = 3;
        strokeWidthMax = 50;
        strokeWidthUnit = 1;

        canBlurRadius = false;
        canBlurType = false;

        sampleStrokeWidth = 5;
    }

    //ブラシアイコン用のタッチ履歴を返す
    protected float[][] getSampleTouch(int width, int height) {
        float[][] history = new float[][] {
            new float[] {width * 0.15f, height * 0.5f, 1f},
            new float[] {width * 0.4f, height * 0.2f, 1f},

            new float[] {width * 0.7f, height * 0.3f, 1f},
            new float[] {width * 0.6f, height * 0.6f, 1f},
            new float[] {width * 0.5f, height * 0.75f, 1f},

            new float[] {width * 0.4f, height * 0.8f, 1f},
            new float[] {width * 0.3f, height * 0.7f, 1f},
            new float[] {width * 0.35f, height * 0.6f, 1f},
            new float[] {width * 0.5f, height * 0.4f, 1f},
            new float[] {width * 0.85f, height * 0.2f, 1f}
        };
        return history;
    }

    protected void getShapePath(Path shapePath, float scale) {
        // The path is cleared first so the new grain does not pile onto the previous segment's
        // shape.
        shapePath.reset();
        Utils.getGrainShape1Path(shapePath, scale, density, random);
    }

    protected float getStepInterval(float scale) {
        // Half the parent step packs grains densely: scale 10 at density 2 gives about 2.24
        // pixels.
        return (float) Math.sqrt(scale * density) * 0.5f;
    }

}
