/*
 * Builds the stamp outline for this leaf brush and changes only the name, flex rate, palette and
 * sample settings of the parent leaf brush. getShapePath draws three-lobed halves above and below
 * the x axis from a shared base point. It joins them to a short stem that reaches left, then
 * shifts the whole shape right so the stem tip sits at x = 0, and returns the bounding width and
 * height.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 ********************************************************************************************************
 * 葉ブラシ1
 ********************************************************************************************************
 */
public class LeafMaple1Brush extends LeafBasic1Brush {

    /**
     * The presets overwrite the parent's values, so they must stay after super(context). Each
     * default mirrors its live value so that a reset restores it.
     */
    public LeafMaple1Brush(Context context) {
        super(context);
        //--- ブラシ名
        brushName = "LeafMaple1Brush";
        //--- 設定値
        //   flexRate
        flexRate = 30f;
        //---
        defaultFlexRate = flexRate;
        //--- カラー
        defaultColors = new int[]{0xffe64a19, 0xfff57c00, 0xffffa000, 0xfffbc02d, 0xfffdd835, 0xffcddc39, 0xffafb42b, 0xff8bc34a, 0xff689f38};
        colors = new int[]{0xffe64a19, 0xfff57c00, 0xffffa000, 0xfffbc02d, 0xfffdd835, 0xffcddc39, 0xffafb42b, 0xff8bc34a, 0xff689f38};
        //--- サンプルパラメータ設定
        sampleFlexRate = 10f;
        sampleInterval = 0.7f;
    }

    /**
     * ブラシパス取得
     * float[0]:ブラシ幅
     * float[1]:ブラシ高さ
     *
     * @param p        パス
     * @param drawMode 描画モード
     * @return ブラシ幅、高さ
     */
    @Override
    protected float[] getShapePath(Path p, DrawMode drawMode) {
        //--- ブラシ幅
        float width = strokeWidth * density;
        if (drawMode == DrawMode.SAMPLE) {
            width = sampleStrokeWidth * density;
        }
        //---
        float hW = width * 0.3f;
        float hH = width * 0.03f;
        // size is the diagonal of a square whose side is the width: a width of 10 px gives size ≈
        // 14.14, hW = 3 and hH = 0.3.
        float size = (float) (width * Math.sqrt(2.0d));
        //--- 描画
        p.reset();
        // The upper half runs from (0.25·size, 0) through lobes reaching up to -0.5·size and ends
        // at the tip (size, 0). The next block mirrors it with positive y.
        p.moveTo(0.25f * size, 0);
        p.lineTo(0.25f * size, -0.5f * hH);
        p.quadTo(0.1f * size, -0.1f * size, 0.1f * size, -0.35f * size);
        p.quadTo(0.3f * size, -0.15f * size, 0.3f * size, -0.07f * size);
        p.quadTo(0.2f * size, -0.25f * size, 0.4f * size, -0.5f * size);
        p.quadTo(0.5f * size, -0.15f * size, 0.35f * size, -0.1f * size);
        p.quadTo(0.4f * size, -0.3f * size, 0.85f * size, -0.4f * size);
        p.quadTo(0.6f * size, -0.05f * size, 0.4f * size, -0.05f * size);
        p.quadTo(0.6f * size, -0.18f * size, 1f * size, 0);
        p.moveTo(0.25f * size, 0);
        p.lineTo(0.25f * size, 0.5f * hH);
        p.quadTo(0.1f * size, 0.1f * size, 0.1f * size, 0.35f * size);
        p.quadTo(0.3f * size, 0.15f * size, 0.3f * size, 0.07f * size);
        p.quadTo(0.2f * size, 0.25f * size, 0.4f * size, 0.5f * size);
        p.quadTo(0.5f * size, 0.15f * size, 0.35f * size, 0.1f * size);
        p.quadTo(0.4f * size, 0.3f * size, 0.85f * size, 0.4f * size);
        p.quadTo(0.6f * size, 0.05f * size, 0.4f * size, 0.05f * size);
        p.quadTo(0.6f * size, 0.18f * size, 1f * size, 0);
        // The stem is a thin curved sliver hH tall that runs from the leaf base out to x = -hW.
        p.moveTo(0.25f * size, -0.5f * hH);
        p.quadTo(-0.5f * hW, -1.5f * hH, -hW, -0.5f * hH);
        p.lineTo(-hW, 0.5f * hH);
        p.quadTo(-0.5f * hW, -0.5f * hH, 0.25f * size, 0.5f * hH);
        p.lineTo(0.25f * size, -0.5f * hH);
        //--- 位置調整
        matrix.setTranslate(hW, 0);
        p.transform(matrix);

        // The height is size because the lobes reach ±0.5·size. In the example, bW ≈ 17.14 and bH
        // ≈ 14.14.
        float bW = size + hW;
        float bH = size;
        return new float[]{bW, bH};
    }
}
