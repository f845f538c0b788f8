/*
 * Builds three paths for a three-color dab: five petals, a center disc and five small ovals.
 * applyDabBlur softens the disc more than the other two. Petals and ovals are placed by appending
 * one shape, then rotating the whole accumulated path by 75 degrees, five times. The constructor
 * gives brushPaths three entries, and applyDabBlur indexes paints 0 to 2, so both arrays need at
 * least three elements.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * 花びら５枚、中央の円、５つの小さな楕円を描く
 * Stamps five petals, a center disc and five small ovals
 */
@SuppressWarnings("unused")
public final class MultiFlower4Brush extends MultiFlower1Brush {

    @SuppressWarnings("WeakerAccess")
    public MultiFlower4Brush(@NonNull Context context) {
        super(context);

        brushName = "MultiFlower4Brush";
        // Three paths, one per entry in colors and sampleColors; buildDabPaths writes all three.
        brushPaths = new Path[] {new Path(), new Path(), new Path()};
        colorsDefault = new int[] {0xFF00A2E8, 0xFFFFFFFF, 0xFFA349A4};
        colors = new int[] {0xFF00A2E8, 0xFFFFFFFF, 0xFFA349A4};
        sampleColors = new int[] {0xFF909090, 0xFFFFFFFF, 0xFF303030};
    }

    @Override
    public final void buildDabPaths(@NonNull Path[] brushPaths, @NonNull DrawMode drawMode) {
        float size = (drawMode == DrawMode.SAMPLE ) ? sizeSample : sizeCurrent;

        brushPaths[0].reset();

        // Petal length is half the pixel size. The shape runs from the origin along negative y,
        // widest at mid-length with a half-width of half its length.
        final float fillPetalHeight = size * BrushBase.density * 0.5f;

        for (int loop = 0; loop < 5; loop++) {
            brushPaths[0].moveTo(0.0f, 0.0f);

            brushPaths[0].quadTo(0.45f * (-fillPetalHeight), 0.05f * (-fillPetalHeight), 0.5f * (-fillPetalHeight), 0.5f * (-fillPetalHeight));
            brushPaths[0].quadTo(0.45f * (-fillPetalHeight), 0.95f * (-fillPetalHeight), 0.0f, 1.0f * (-fillPetalHeight));
            brushPaths[0].quadTo(0.45f * fillPetalHeight, 0.95f * (-fillPetalHeight), 0.5f * fillPetalHeight, 0.5f * (-fillPetalHeight));
            brushPaths[0].quadTo(0.45f * fillPetalHeight, 0.05f * (-fillPetalHeight),0.0f, 0.0f);

            // Five 75-degree turns of the accumulated path leave petals at 75, 150, 225, 300 and
            // 15 degrees, so one gap is 60 degrees and the rest are 75.
            MultiBasicBrush.rotateMatrix.setRotate(75.0f, 0.0f, 0.0f);

            brushPaths[0].transform(MultiBasicBrush.rotateMatrix);
        }

        brushPaths[1].reset();
        // The disc radius is a quarter of the pixel size. Size 40 at density 2 gives 80 px, a 20
        // px disc and 40 px petals.
        final float edgeCirclePad = size * BrushBase.density * 0.25f;

        brushPaths[1].addCircle(0.0f, 0.0f, edgeCirclePad, Path.Direction.CW);

        brushPaths[2].reset();
        final float stripePad = size * BrushBase.density;
        final float edgeAngleWidth = stripePad * 0.08f;
        final float edgeLineHeight = stripePad * 0.02f;
        // The oval sits left of center, with x from -16% to -8% of the pixel size and a height of
        // 4%. At 80 px that is x from -12.8 to -6.4 and a height of 3.2.
        final RectF rect = new RectF(-2.0f * edgeAngleWidth, -1.0f * edgeLineHeight, -1.0f * edgeAngleWidth, edgeLineHeight);

        for (int loop = 0; loop < 5; loop++) {
            brushPaths[2].addOval(rect, Path.Direction.CW);
            // Builds a fresh matrix each pass with the same 75-degree turn, so the ovals get the
            // same five cumulative angles as the petals.
            final Matrix filter = new Matrix();
            filter.postRotate(75.0f, 0.0f, 0.0f);
            brushPaths[2].transform(filter);
        }
    }

    @Override
    public final void applyDabBlur(@NonNull Paint[] paints, float size, float blurIndex, int drawMode, float blurScale) {
        final BlurMaskFilter.Blur blurStyle = getBlurStyle(drawMode);
        // Paints 0 and 2 get half the glow as radius. The disc adds 10% of the pixel size to the
        // full glow, so it stays soft even at zero glow. For example, size 40, density 2, glow 10
        // and scale 1 give 10 px for the petals and ovals and 28 px for the disc.
        if (blurIndex > 0.0f) {
            paints[0].setMaskFilter(new BlurMaskFilter(
                    blurIndex * 0.5f * blurScale * BrushBase.density, blurStyle));
            paints[2].setMaskFilter(new BlurMaskFilter(
                    blurIndex * 0.5f * blurScale * BrushBase.density, blurStyle));
            paints[1].setMaskFilter(new BlurMaskFilter(
                    (blurIndex *  BrushBase.density + size * 0.1f * BrushBase.density) * blurScale, blurStyle));
        } else {
            // At zero glow only the disc's paint gets a mask; paints 0 and 2 are not touched.
            paints[1].setMaskFilter(new BlurMaskFilter(size * 0.1f * BrushBase.density * blurScale, blurStyle));
        }
    }

}
