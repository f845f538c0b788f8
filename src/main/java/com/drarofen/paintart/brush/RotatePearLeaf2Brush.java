/*
 * A variant of the paired-leaf brush with a wider random rotation and orange-to-green colours. It
 * overrides only the leaf outline and the sample touch points; stamping, pairing, scaling and
 * colour choice come unchanged from the parent's draw.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class RotatePearLeaf2Brush extends RotatePearLeaf1Brush {
    public RotatePearLeaf2Brush(Context context) { super(context);
        brushName = "RotatePearLeaf2Brush";
        randomRotateMin = 45;
        // With the parent's min + nextInt(max - min), rotations fall in 45..114 degrees.
        randomRotateMax = 115;
        defaultColors = new int[]{0xFFE64A19, 0xFFF57C00, 0xFFFFA000, 0xFFFBC02D, 0xFFFDD835, 0xFFCDDC39, 0xFFAFB42B, 0xFF8BC34A, 0xFF689F38};
        colors = new int[]{0xFFE64A19, 0xFFF57C00, 0xFFFFA000, 0xFFFBC02D, 0xFFFDD835, 0xFFCDDC39, 0xFFAFB42B, 0xFF8BC34A, 0xFF689F38};
    }

    //=================================================================================
    // 図形パスの作成
    //=================================================================================
    @Override
    protected void getShapePath(Path path, BaseBrush.DrawMode paramPenDrawMode) {

        // Same scale r as the parent leaf, but the outline has three pointed lobes on each side
        // before the tip at (r, 0). The upper points are (-0.8r, -0.5r), (-0.25r, -r) and (0.5r,
        // -0.9r), with inward notches between them, and the lower edge mirrors them across the x
        // axis.
        float outerRadius = (paramPenDrawMode == BaseBrush.DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density * 0.5f;

        // 図形の形を作成する
        path.reset();
        float n095 = outerRadius * -0.95f;
        float n0025 = outerRadius * -0.025f;
        // The stem runs from here to (-0.4r, -0.025r), longer than the parent's, and the final
        // curves return to this start through the rounded cap at x = -r.
        path.moveTo(n095, n0025);
        float n07 = outerRadius * -0.7f;
        float n04 = outerRadius * -0.4f;
        path.quadTo(n07, outerRadius * -0.055f, n04, n0025);

        float n06 = outerRadius * -0.6f;
        float n01 = outerRadius * -0.1f;
        float n08 = outerRadius * -0.8f;
        float n05 = outerRadius * -0.5f;
        path.quadTo(n06, n01, n08, n05);

        float n035 = outerRadius * -0.35f;
        float n025 = outerRadius * -0.25f;
        path.quadTo(n04, n04, n035, n025);

        float n10 = outerRadius * -1.0f;
        path.quadTo(n05, n05, n025, n10);

        float zero = outerRadius * 0.0f;
        float n015 = outerRadius * -0.15f;
        path.quadTo(zero, n05, n015, n025);

        float p05 = outerRadius * 0.5f;
        path.quadTo(n01, n06, p05, outerRadius * -0.9f);

        float p03 = outerRadius * 0.3f;
        path.quadTo(p03, outerRadius * -0.2f, zero, n01);

        float p04 = outerRadius * 0.4f;
        float p10 = outerRadius * 1.0f;
        path.quadTo(p04, n04, p10, zero);

        float p01 = outerRadius * 0.1f;
        path.quadTo(p04, p04, zero, p01);

        path.quadTo(p03, outerRadius * 0.2f, p05, outerRadius * 0.9f);

        float p025 = outerRadius * 0.25f;
        path.quadTo(n01, outerRadius * 0.6f, n015, p025);

        path.quadTo(zero, p05, n025, p10);

        path.quadTo(n05, p05, n035, p025);

        path.quadTo(n04, p04, n08, p05);

        float p0025 = outerRadius * 0.025f;
        path.quadTo(n06, p01, n04, p0025);

        path.quadTo(n07, outerRadius * -0.005f, n095, p0025);

        path.quadTo(n10, p0025, n10, zero);

        path.quadTo(n10, n0025, n095, n0025);

        path.close();

        // After the call shapePath refers to the passed path, which draw transforms for every
        // leaf.
        shapePath = path;
    }

    @Override
    protected float[][] getSampleTouch(int width, int height) {

        // 見本用タッチポイント履歴を作成する
        float[][] pathPoints = new float[3][];

        // The sample stroke starts at 30% rather than 20% of the box, so it is shorter than the
        // parent's.
        float[] pt;
        pt = new float[3];
        pt[0] = width * 0.3f;
        pt[1] = height * 0.3f;
        pt[2] = 0.5f;
        pathPoints[0] = pt;
        pt = new float[3];
        pt[0] = width * 0.5f;
        pt[1] = height * 0.5f;
        pt[2] = 0.5f;
        pathPoints[1] = pt;
        pt = new float[3];
        pt[0] = width * 0.8f;
        pt[1] = height * 0.8f;
        pt[2] = 0.5f;
        pathPoints[2] = pt;

        return pathPoints;
    }



}
