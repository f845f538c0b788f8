/*
 * Draws an oval stamp with no outline, 1.2 by 0.8 times the brush size, and presets defaults for
 * size, spacing, spread, blur, shadow and a nine-colour palette.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * [Custom / Colors] スタンプパターンブラシ
 */
public class ColorsStone1Brush extends ColorsCircleBrush {

    public ColorsStone1Brush(Context context) {
        super(context);
        brushName = "ColorsStone1Brush";
        hasOutline = false;
        shapeRateEnabled = true;
        shadowEnabled = true;
        shadowCurrent = 50.0f;
        shadowBase = 50.0f;

        sizeCurrent = 30.0f;
        sizeBase = 30.0f;
        angleCurrent = 2.0f;
        angleBase = 2.0f;
        spreadCurrent = 1.0f;
        spreadBase = 1.0f;
        blurCurrent = 50.0f;
        blurBase = 50.0f;

        opacityEnabled = true;
        strokeWidthCurrent = 9.0f;
        strokeWidthBase = 9.0f;
        // Both arrays start from the same nine values, so colors begins at the defaults. They are
        // separate arrays, so editing colors leaves colorsDefault unchanged.
        colorsDefault = new int[]{-11513776, -6250336, -3092272, -13154481, -10453621, -5194043, -11652050, -8825528, -4412764,};
        colors = new int[]{-11513776, -6250336, -3092272, -13154481, -10453621, -5194043, -11652050, -8825528, -4412764,};
        sizeSample = 18.0f;
        angleSample = 1.7f;
        spreadSample = 1.0f;
        shadowSample = 50.0f;
        strokeWidthSample = 2.0f;
        blurSample = 30.0f;
        colors2 = new int[]{-8355712, -5197648};
    }

    @Override
    public void buildStampPaths(Path fillPath, Path outlinePaths, DrawMode drawMode) {
        float size;
        if (drawMode == DrawMode.SAMPLE) {
            size = sizeSample;
        } else {
            size = sizeCurrent;
        }

        fillPath.reset();
        // After the halving below, the full width is size times 1.2 and the full height is size
        // times 0.8. Size 30 at density 1 gives a 36 by 24 oval centred on the origin.
        float bottom = size * 0.8f * BrushBase.density;
        float top = -bottom;
        float right = size * 1.2f * BrushBase.density;
        float left = -right;
        fillPath.addOval(new RectF(left * 0.5f, top * 0.5f, right * 0.5f, bottom * 0.5f), Path.Direction.CW);

        // The outline path is left empty, matching hasOutline being false.
        outlinePaths.reset();
    }
}
