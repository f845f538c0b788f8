/*
 * Transform1Brush with isFirstStartWidth false, so the inherited draw runs from the discDeviation
 * size at the start to the strokeWidth size at the end; the labels are swapped to match.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

import com.drarofen.paintart.R;

public class Transform3Brush extends Transform1Brush {
    public Transform3Brush(Context context) {
        super(context);
        isFirstStartWidth = false;
        brushName = "Transform3Brush";

        // 線用設定
        lblStrokeWidth = context.getString(R.string.label_end_size);

        lblDiscDeviation = context.getString(R.string.label_start_size);

        // サンプル用パスの形・大きさの設定
        sampleStrokeWidth = 15 * sampleSizeRatio;
        // The preview starts at size 1 and ends at 15 × sampleSizeRatio.
        sampleDiscDeviation = 1;
    }

    @Override
    protected float[][] getSampleTouch(int width, int height){
        float[][] path = new float[3][];
        path[0] = new float[] {width * 0.2f, height * 0.8f, 0.5f};
        path[1] = new float[] {width * 0.5f, height * 0.5f, 0.5f};
        path[2] = new float[] {width * 0.7f, height * 0.3f, 0.5f};
        return path;
    }
}
