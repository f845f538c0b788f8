/*
 * Supplies a different leaf outline to the stamping brush it extends: a narrow blade with two
 * curved side lobes near its base and a straight rectangular stem. It also tightens the preview
 * spacing; drawing, colors and options all come from the parent.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class LeafBamboo1Brush extends LeafBasic1Brush {

    public LeafBamboo1Brush(Context _context) {
        super(_context);
 
        brushName = "LeafBamboo1Brush";

        // draw multiplies this by area[1], which this outline returns as the whole blade length,
        // so with the sample width of 11 at density 1 preview stamps land about 0.7 × 15.56 ≈ 10.9
        // px apart.
        sampleInterval = 0.7f;        // 間隔
    }

    /**
     * 枝先
     *
     * @return Lengthと細幅のセット
     */
    @Override
    protected float[] getShapePath(Path _shapePath, final DrawMode _drawMode) {
        float width =_drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        width *= density;
        float minusX = width * 0.3f;
        float topH = width * 0.03f;
        float length = (float)(width * Math.sqrt(2));        // 筆先の伸びた長さ

        _shapePath.reset();
        // The blade starts at 0.2 length, and its controls at ±0.2 length make it much narrower
        // than the parent's ±0.5.
        _shapePath.moveTo(length * 0.2f, -topH * 0.5f);
        _shapePath.quadTo(
                length * 0.4f, -length * 0.2f,
                length, 0f);
        _shapePath.quadTo(
                length * 0.4f, length * 0.2f,
                length * 0.2f, topH * 0.5f);
        _shapePath.lineTo(length * 0.2f, -topH * 0.5f);

        // 根元
        _shapePath.moveTo(length * 0.1f, -topH * 0.5f);
        _shapePath.quadTo(
                length * 0.2f, -length * 0.35f, 
                length * 0.7f, -length * 0.5f);
        _shapePath.quadTo(
                length * 0.4f, -length * 0.05f,
                0f, -topH * 0.5f);
        _shapePath.moveTo(0, topH * 0.5f);
        _shapePath.quadTo(
                length * 0.1f, length * 0.35f,
                length * 0.6f, length * 0.5f);
        _shapePath.quadTo(
                length * 0.3f, length * 0.05f,
                0f, topH * 0.5f);

        // 根枝
        _shapePath.moveTo(length * 0.2f, -topH * 0.5f);
        _shapePath.lineTo(-minusX, -topH * 0.5f);
        _shapePath.lineTo(-minusX, topH * 0.5f);
        _shapePath.lineTo(length * 0.2f, topH * 0.5f);
        _shapePath.lineTo(length * 0.2f, -topH * 0.5f);

        matrix.setTranslate(minusX, 0);
        _shapePath.transform(matrix);

        // The second value is the whole length rather than the parent's 0.6 of it, so the same
        // interval and side-gap settings space stamps about 1.67 times wider.
        return new float[] {minusX + length, 1.0f * length};
    }

}
