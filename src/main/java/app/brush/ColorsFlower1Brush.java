/*
 * A ColorsCircleBrush whose stamp is a heart-like outline made of four quadratic curves. The
 * constructor sets its own size, stroke widths, colour lists and sample sizes.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/** Heart-like petals in colours of one kind. */
public final class ColorsFlower1Brush extends ColorsCircleBrush {

    public ColorsFlower1Brush(Context context) {
        super(context);
        brushName = "ColorsFlower1Brush";
        sizeCurrent = sizeBase = 20;
        strokeWidthCurrent = strokeWidthBase = 3;
        colorsDefault = new int[]{-203540, -476208, -749647, -1023342, -1294214, -1499549, -2614432, -4056997, -5434281};
        // colors gets its own array with the same values as colorsDefault, so changing colors
        // leaves the defaults as they are.
        colors = new int[]{-203540, -476208, -749647, -1023342, -1294214, -1499549, -2614432, -4056997, -5434281};
        sizeSample = 13;
        strokeWidthSample = 2;
        colors2 = new int[]{-8355712, -5197648};
    }

    /** Four curves from the bottom point up to the notch at (0, -0.4 r) and back; no outline. */
    @Override
    public void buildStampPaths(Path stamp, Path outline, DrawMode drawMode) {
        // r is half the size in pixels. A size of 20 at density 2 gives r = 20, and the sample
        // preview uses sizeSample 13 instead.
        float r = (drawMode == DrawMode.SAMPLE ? sizeSample : sizeCurrent) * BrushBase.density * 0.5f;
        stamp.reset();
        stamp.moveTo(0, r);
        stamp.quadTo(-r * 1.5f, 0, -r * 0.4f, -r);
        stamp.quadTo(0, -r, 0, -r * 0.4f);
        stamp.quadTo(0, -r, r * 0.4f, -r);
        stamp.quadTo(r * 1.5f, 0, 0, r);
        outline.reset();
    }
}
