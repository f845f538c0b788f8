/*
 * Supplies a broad, notched outline, its own palette and a random-angle default to the stamping
 * brush it extends. Each half rises from a stalk at 0.2 length to a wide outer edge, and that edge
 * is roughened by getDiscretePath. A V cut at the tip centre reaches back to 0.735 length. Drawing
 * and options come from the parent.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

import java.util.Arrays;

public class LeafGinkgo1Brush extends LeafBasic1Brush {

    public LeafGinkgo1Brush(Context _context) {
        super(_context);

        brushName = "LeafGinkgo1Brush";

        // 流動率
        flexRate = 30f;
        // draw turns 30 into a spread of 42 degrees, so each leaf's angle varies within ±21 of the
        // 50-degree default; 42 stays below angle + 20, so the angle itself is not raised.
        defaultFlexRate = flexRate;

        defaultColors = new int[] {
                0xFFFBC02D,
                0xFFFDD835,
                0xFFFFEB3B,
                0xFFCDDC39,
                0xFFC0CA33,
                0xFFAFB42B,
                0xFF8BC34A,
                0xFF7CB342,
                0xFF689F38,
        };
        colors = Arrays.copyOf(defaultColors, defaultColors.length);

        // 流動率(サンプル描画用)
        sampleFlexRate = 10.0f;

        // The preview spacing is 0.7 of area[1], which for this outline is the full length.
        sampleInterval = 0.7f;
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
        // Each half is traced from the axis at 0.2 length: the stalk edge, a sweep out to (0.6,
        // ∓0.5) × length, a straight run to (length, ∓0.1 length), then in to the centre cut and
        // back along the axis to 0.1 length.
        _shapePath.moveTo(length * 0.2f, 0);
        _shapePath.lineTo(length * 0.2f, -topH * 0.5f);
        _shapePath.quadTo(
                length * 0.4f, -topH * 0.5f,
                length * 0.5f, -length * 0.4f);
        _shapePath.quadTo(
                length * 0.5f, -length * 0.5f,
                length * 0.6f, -length * 0.5f);
        _shapePath.lineTo(length * 1.0f, -length * 0.1f);
        _shapePath.quadTo(
                length * 1.0f, -length * 0.05f,
                length * 0.95f, -length * 0.05f);
        _shapePath.lineTo(length * 0.75f, -length * 0.015f);
        _shapePath.quadTo(
                length * 0.735f, -length * 0.015f,
                length * 0.735f, 0);
        _shapePath.lineTo(length * 0.1f, 0);
        _shapePath.moveTo(length * 0.2f, 0);
        _shapePath.lineTo(length * 0.2f, topH * 0.5f);
        _shapePath.quadTo(
                length * 0.4f, topH * 0.5f,
                length * 0.5f, length * 0.4f);
        _shapePath.quadTo(
                length * 0.5f, length * 0.5f,
                length * 0.6f, length * 0.5f);
        _shapePath.lineTo(length * 1.0f, length * 0.1f);
        _shapePath.quadTo(
                length * 1.0f, length * 0.05f,
                length * 0.95f, length * 0.05f);
        _shapePath.lineTo(length * 0.75f, length * 0.015f);
        _shapePath.quadTo(
                length * 0.735f, length * 0.015f,
                length * 0.735f, 0);
        _shapePath.lineTo(length * 0.1f, 0);

        Path cmdBuffer = new Path();
        Path cmdBuffer2 = new Path();
        // Guide for the upper outer edge: same end points as the outline's straight run, bowed
        // outward by the control at (length, −0.4 length).
        cmdBuffer.moveTo(length * 0.6f, -length * 0.5f);
        cmdBuffer.quadTo(
                length * 1.0f, -length * 0.4f,
                length * 1.0f, -length * 0.1f);
        // Interval and range are both 5 percent of length, about 2.1 px at length 42.43.
        final float interval = length * 0.05f;

        getDiscretePath(cmdBuffer2, cmdBuffer, interval, interval);

        _shapePath.addPath(cmdBuffer2);

        // Cleared so the lower guide replaces the upper one instead of extending it.
        cmdBuffer.reset();
        cmdBuffer.moveTo(length * 0.6f, length * 0.5f);
        cmdBuffer.quadTo(
                length * 1.0f, length * 0.4f,
                length * 1.0f, length * 0.1f);
        getDiscretePath(cmdBuffer2, cmdBuffer, interval, interval);

        _shapePath.addPath(cmdBuffer2);

        // 根元
        _shapePath.moveTo(length * 0.2f, -topH * 0.5f);
        _shapePath.quadTo(
                -minusX * 0.5f, -topH * 1.5f,
                -minusX, -topH * 0.5f);
        _shapePath.lineTo(-minusX, topH * 0.5f);
        _shapePath.quadTo(
                -minusX * 0.5f, -topH * 0.5f,
                length * 0.2f, topH * 0.5f);
        _shapePath.lineTo(length * 0.2f, -topH * 0.5f);

        matrix.setTranslate(minusX, 0);
        _shapePath.transform(matrix);

        // The whole length is returned as area[1], so spacing and side gap scale with it.
        return new float[] {minusX + length, length};
    }
}
