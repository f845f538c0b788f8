/*
 * Supplies a toothed leaf outline to the stamping brush it extends: a slim central blade tapering
 * to the tip, two outer edges built by getDiscretePath from curved guides, and a short curved
 * stem. Drawing, colors and options come from the parent.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class LeafCherry1Brush extends LeafBasic1Brush {

    public LeafCherry1Brush(Context _context) {
        super(_context);
 
        brushName = "LeafCherry1Brush";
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
        _shapePath.moveTo(0, -topH * 0.5f);
        _shapePath.lineTo(length * 0.8f, -length * 0.05f);
        _shapePath.quadTo(
                length * 0.9f, 0,
                length, 0f);
        _shapePath.quadTo(
                length * 0.9f, 0,
                length * 0.8f, length * 0.05f);
        _shapePath.lineTo(0, topH * 0.5f);
        _shapePath.lineTo(0, -topH * 0.5f);

        // ギザギザの縁
        Path cmdBuffer = new Path();
        Path cmdBuffer2 = new Path();

        cmdBuffer.moveTo(0, -topH * 0.5f);
        cmdBuffer.quadTo(
                length * 0.3f, -length * 0.6f,
                length * 0.8f, -length * 0.05f);
        // The edge settings scale with the leaf: at length 42.43 the interval is about 1.41 px and
        // the range about 0.85 px.
        final float cycle = 1f * length;
        final float interval = cycle / 30f;
        final float range = cycle / 50f;

        getDiscretePath(cmdBuffer2, cmdBuffer, interval, range);

        _shapePath.addPath(cmdBuffer2);

        // Cleared so the lower guide does not extend the upper one; addPath has already copied the
        // upper result, so reusing cmdBuffer2 leaves it intact.
        cmdBuffer.reset();
        cmdBuffer.moveTo(0, topH * 0.5f);
        cmdBuffer.quadTo(
                length * 0.3f, length * 0.6f,
                length * 0.8f, length * 0.05f);
        getDiscretePath(cmdBuffer2, cmdBuffer, interval, range);

        _shapePath.addPath(cmdBuffer2);

        // 根枝
        _shapePath.moveTo(0, -topH * 0.5f);
        _shapePath.quadTo(
                -minusX * 0.5f, -topH * 1.5f,
                -minusX, -topH * 0.5f);
        _shapePath.lineTo(-minusX, topH * 0.5f);
        _shapePath.quadTo(
                -minusX * 0.5f, -topH * 0.5f,
                0, topH * 0.5f);
        _shapePath.lineTo(0, -topH * 0.5f);

        matrix.setTranslate(minusX, 0);
        _shapePath.transform(matrix);

        // Returns 0.7 length as the spacing size, between the parent's 0.6 and the full length.
        return new float[] {minusX + length, 0.7f * length};
    }
}
