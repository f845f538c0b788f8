/*
 * A further leaf variant with rotations of 45..134 degrees and yellow-green colours. It keeps the
 * sample points of RotatePearLeaf2Brush and the stamping of RotatePearLeaf1Brush. Only the outline
 * changes: a notched shape with two lobes that also carries extra contours built by
 * getDiscretePath.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class RotatePearLeaf3Brush extends RotatePearLeaf2Brush {
    public RotatePearLeaf3Brush(Context context) { super(context);
        brushName = "RotatePearLeaf3Brush";
        randomRotateMin = 45;
        randomRotateMax = 135;
        defaultColors = new int[]{0xFFFBC02D, 0xFFFDD835, 0xFFFFEB3B, 0xFFCDDC39, 0xFFC0CA33, 0xFFAFB42B, 0xFF8BC34A, 0xFF7CB342, 0xFF689F38};
        colors = new int[]{0xFFFBC02D, 0xFFFDD835, 0xFFFFEB3B, 0xFFCDDC39, 0xFFC0CA33, 0xFFAFB42B, 0xFF8BC34A, 0xFF7CB342, 0xFF689F38};
    }

    //=================================================================================
    // 図形パスの作成
    //=================================================================================
    @Override
    protected void getShapePath(Path path, DrawMode paramPenDrawMode) {

        // A stem runs to (-0.2r, 0) and rises into the upper lobe. Straight edges then form a V
        // notch, pointing to (0.5r, 0), between tips at (0.9r, -0.1r) and (0.9r, 0.1r). The lower
        // half mirrors the upper.
        float outerRadius = (paramPenDrawMode == BaseBrush.DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density * 0.5f;

        // 図形の形を作成する
        path.reset();
        float n095 = outerRadius * -0.95f;
        float n0015 = outerRadius * -0.015f;
        path.moveTo(n095, n0015);
        float n06 = outerRadius * -0.6f;
        float n02 = outerRadius * -0.2f;
        path.quadTo(n06, outerRadius * -0.115f, n02, n0015);

        float zero = outerRadius * 0.0f;
        float n01 = outerRadius * -0.1f;
        path.quadTo(zero, n01, zero, outerRadius * -0.4f);

        float p01 = outerRadius * 0.1f;
        path.quadTo(zero, outerRadius * -0.8f, p01, outerRadius * -0.9f);

        float p025 = outerRadius * 0.25f;
        path.quadTo(p01, n095, p025, n095);

        float p09 = outerRadius * 0.9f;
        path.lineTo(p09, n01);
        path.lineTo(outerRadius * 0.5f, 0.0f);
        path.lineTo(p09, p01);
        float p095 = outerRadius * 0.95f;
        path.lineTo(p025, p095);

        path.quadTo(p01, p095, p01, p09);

        float p08 = outerRadius * 0.8f;
        path.quadTo(zero, p08, zero, outerRadius * 0.4f);

        float p0015 = outerRadius * 0.015f;
        path.quadTo(zero, p01, n02, p0015);

        path.quadTo(n06, outerRadius * -0.085f, n095, p0015);

        float n10 = outerRadius * -1.0f;
        path.quadTo(n10, p0015, n10, zero);

        path.quadTo(n10, n0015, n095, n0015);

        // 網掛け部
        Path dstPath1 = new Path();
        Path shapePath2 = new Path();
        // This curve shares its endpoints with the straight upper edge from (0.25r, -0.95r) to
        // (0.9r, -0.1r) but bows outward toward (0.8r, -0.85r). getDiscretePath fills shapePath2
        // from it with two 0.1r arguments, and the result is appended to the outline.
        dstPath1.moveTo(p025, n095);
        dstPath1.quadTo(p08, outerRadius * -0.85f, p09, n01);
        getDiscretePath(shapePath2, dstPath1, p01, p01);

        // 斜線追加
        path.addPath(shapePath2);

        // dstPath1 is reset and shapePath2 reused for the lower edge, mirroring the upper curve.
        dstPath1.reset();
        dstPath1.moveTo(p09, p01);
        dstPath1.quadTo(p08, outerRadius * 0.85f, p025, p095);
        getDiscretePath(shapePath2, dstPath1, p01, p01);

        // 斜線追加
        path.addPath(shapePath2);

        path.close();

        shapePath = path;
    }

}
