/*
 * Configures ColorsCircleBrush for rectangle stamps, with size 30, shadow 50, opacity 50, blur 50
 * and separate SAMPLE values. It overrides buildStampPaths to produce an upright rectangle centred
 * on the origin.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 四角：ColorsCircleBrush をもとに、四角形のスタンプを描くブラシ。
 */
public final class ColorsRect1Brush extends ColorsCircleBrush {

    public ColorsRect1Brush(Context context) {
        super(context);
        brushName = "ColorsRect1Brush";

        rebuildBase = false;
        hasOutline = false;
        shapeRateEnabled = true;
        shadowEnabled = true;
        shadowCurrent = 50;
        shadowBase = 50;

        sizeCurrent = 30;

        sizeBase = 30;


        angleCurrent = 3;

        angleBase = 3;


        spreadCurrent = 1;

        spreadBase = 1;

        blurCurrent = 50;
        blurBase = 50;
        opacityCurrent = 50;
        opacityBase = 50;

        angleSample = 1.7f;

        spreadSample = 1;

        strokeWidthSample = 2;

        blurSample = 30;

        shadowSample = 50;
        colors2 = new int[]{ 0xFF808080, 0xFFB0B0B0 };
    }

    /**
     * 幅 ±r×0.7、高さ ±r×1.1 の縦長の四角形を strokePathOut に生成する。
     */
    @Override
public final void buildStampPaths(Path strokePathOut, Path fillPathOut, DrawMode drawMode) {
        float size;
        if (drawMode == DrawMode.SAMPLE) {
            size = sizeSample;
        } else {
            size = sizeCurrent;
        }

        // Only strokePathOut is reset and filled; fillPathOut is left as passed.
        strokePathOut.reset();

        // Example at size 30 and BrushBase.density 1: radius is 15, so the rectangle spans x from
        // -10.5 to 10.5 and y from -16.5 to 16.5, which is 21 by 33 units.
        float radius = size * BrushBase.density * 0.5f;
        strokePathOut.addRect(-radius * 0.7f, -radius*1.10f,
                radius * 0.7f, radius * 1.10f, Path.Direction.CW);
    }
}
