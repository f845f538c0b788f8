/*
 * Builds a four-layer flower. dab[0] holds five petals traced by scatterAlongPath, dab[1] a center
 * disc, dab[2] a short line toward the upper left and dab[3] random dots. createColorPaints
 * returns four paints, matching the four paths in brushPaths, built from colors[0] and colors[1].
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class MultiFlower7Brush extends MultiFlower1Brush {


    public MultiFlower7Brush(Context context) {
        super(context);

        brushName = "MultiFlower7Brush";

        brushPaths = new Path[] { new Path(), new Path(), new Path(), new Path()};

        colorsDefault = new int[] {0xFFED1C24, 0xFFFFF200};
        colors = new int[] {0xFFED1C24, 0xFFFFF200};

        sizeSample = 20.0f;
        blurSample = 0.0f;

        sampleColors = new int[] {0xFFA0A0A0, 0xFFF0F0F0};

    }

    @Override
    public final void buildDabPaths(Path[] dab, DrawMode drawMode) {
        float base = drawMode == DrawMode.SAMPLE ? sizeSample : sizeCurrent;
        float scale = BrushBase.density;
        float size = base * scale;
        float roundHeight = size * 0.5f;
        // With size 40, the arc per petal is about 25.1, petals are about 15.1 wide, dots is about
        // 1.0 and pinch is about 2.5.
        float roundAngle = (float) (Math.PI * size) / 5;
        float pinchRate = 0.1f;
        float distance = roundAngle * 0.6f;
        float dots = roundAngle * 0.04f;
        float pinch = roundAngle * pinchRate;

        dab[0].reset();

        Path path = new Path();
        Path tmp = new Path();

        rotateMatrix.setRotate(72.0f, 0, 0);
        for(int i = 0; i < 5; i++) {
            float wing = distance;

            path.reset();

            path.moveTo(0, 0);
            path.quadTo(-wing * 0.5f, -roundHeight * 0.4f, -wing * 0.5f, -roundHeight * 0.7f);
            path.quadTo(-wing * 0.5f, -roundHeight * 1.0f, 0, -roundHeight * 1.0f);
            path.quadTo(wing * 0.5f, -roundHeight * 1.0f, wing * 0.5f, -roundHeight * 0.7f);
            path.quadTo(wing * 0.5f, -roundHeight * 0.4f, 0, 0);

            scatterAlongPath(tmp, path, dots, pinch);

            // The first petal is added unrotated, and each later one first turns dab[0] by 72°, so
            // the five petals end at 288°, 216°, 144°, 72° and 0°.
            if (i > 0) dab[0].transform(rotateMatrix);
            dab[0].addPath(tmp);
        }

        dab[1].reset();
        dab[1].addCircle(0, 0, size * 0.17f, Path.Direction.CW);

        dab[2].reset();
        dab[2].moveTo(0,0);
        // The line runs from the center to (-0.2, -0.2) × roundHeight, which is about 5.7 long
        // when size is 40.
        dab[2].lineTo(-roundHeight * 0.2f, -roundHeight * 0.2f);

        // random dots up and to the left of the center
        dab[3].reset();
        for(int i = 0; i < 20; i++) {
            // Each coordinate falls between -0.12 and -0.39 × roundHeight and each radius between
            // 0.015 and 0.045 × roundHeight; with roundHeight 20 that is -2.4 to -7.8 and 0.3 to
            // 0.9. New dots are chosen on every rebuild.
            float offset = -roundHeight * 0.12f;
            float dotX = offset - random.nextInt(10) * roundHeight * 0.03f;
            float dotY = offset - random.nextInt(10) * roundHeight * 0.03f;
            float dotRadius = (random.nextInt(7) + 3) * roundHeight * 0.005f;
            dab[3].addCircle(dotX, dotY, dotRadius, Path.Direction.CW);
        }


    }

    @Override
    public final Paint[] createColorPaints(int[] colors, float size) {
        Paint[] paints = new Paint[4];

        paints[0] = new Paint(StampBrush.fillPaint);
        paints[0].setColor(colors[0]);
        // SRC on all four paints makes each one replace the pixels under it rather than blend with
        // them.
        paints[0].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        paints[1] = new Paint(StampBrush.fillPaint);
        // This is colors[0] at half brightness with the same alpha; for example, a red of 200
        // becomes 100.
        int b = Color.argb(
          Color.alpha(colors[0]),
          (int)(Color.red(colors[0]) * 0.5f),
          (int)(Color.green(colors[0]) * 0.5f),
          (int)(Color.blue(colors[0]) * 0.5f)
        );
        paints[1].setColor(b);
        // The blur radius is a tenth of the scaled size, so size 20 and density 2 give 4.
        paints[1].setMaskFilter(new BlurMaskFilter(BrushBase.density * size * 0.1f, BlurMaskFilter.Blur.NORMAL));
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        paints[2] = new Paint(StampBrush.strokePaint);
        paints[2].setColor(colors[0]);
        // The stroke width is 7% of the scaled size, which is 2.8 for size 20 and density 2.
        paints[2].setStrokeWidth(BrushBase.density * size * 0.07f);
        paints[2].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        paints[3] = new Paint(StampBrush.fillPaint);
        paints[3].setColor(colors[1]);
        paints[3].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
    }

}
