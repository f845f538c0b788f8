/*
 * Builds a two-path dab. brushPaths[0] receives four teardrop petals, each turned into a scattered
 * outline by BrushBase.scatterAlongPath. brushPaths[1] receives a scattered small circle at the
 * center. Petals are placed by rotating the whole accumulated path a quarter turn after each one
 * is added. Each new petal therefore starts at the same spot while earlier ones move on.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * 点線の花びら４枚と中央の点線の円を描く
 * Stamps four dotted petals around a dotted center circle
 */
@SuppressWarnings("unused")
public final class MultiFlower3Brush extends MultiFlower1Brush {

    @SuppressWarnings("WeakerAccess")
    public MultiFlower3Brush(@NonNull Context context) {
        super(context);

        brushName = "MultiFlower3Brush";
        colorsDefault = new int[] {0xFFC8BFE7, 0xFFEFE4B0};
        colors = new int[] {0xFFC8BFE7, 0xFFEFE4B0};
        sampleColors = new int[] {0xFFC0C0C0, 0xFF707070};
    }

    @Override
    public final void buildDabPaths(@NonNull Path[] brushPaths, @NonNull DrawMode drawMode) {
        float size = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;

        size *= BrushBase.density;
        // The circumference of a circle whose diameter is the pixel size.
        final float circlePathLength = (float)(size * Math.PI);

        // A quarter of the circumference, so the rotation below is 360 × 0.25 = 90 degrees. After
        // four petals the first has turned a full circle and the others sit at 90, 180 and 270.
        final float fillPetalPathLength = circlePathLength * 0.25f;
        final float fillPetalHeight = size * 0.5f;
        final float fillPetalSpread = size * 0.02f;
        final float fillPetalIndent = size * 0.05f;

        final Path petalPathTemp = new Path();
        final Path bezierPath = new Path();
        final int petalCount = 4;

        brushPaths[0].reset();

        for (int loop = 0; loop < petalCount; loop++) {
            // This comes to size × π / 40. A 100 px size gives about 7.9 px, so the petal is about
            // 19.6 px wide at its widest and 50 px tall.
            final float fillPetalIndentTemp = fillPetalPathLength * 0.1f;                            // 花びらのくびれ幅

            petalPathTemp.reset();
            petalPathTemp.moveTo(0.0f, 0.0f);
            petalPathTemp.quadTo(-1.5f * fillPetalIndentTemp, -0.2f * fillPetalHeight, -2.5f * fillPetalIndentTemp, -0.5f * fillPetalHeight);
            petalPathTemp.quadTo(-2.5f * fillPetalIndentTemp, -0.8f * fillPetalHeight, 0.0f, -1.0f * fillPetalHeight);
            petalPathTemp.quadTo(2.5f * fillPetalIndentTemp, -0.8f * fillPetalHeight, 2.5f * fillPetalIndentTemp, -0.5f * fillPetalHeight);
            petalPathTemp.quadTo(1.5f * fillPetalIndentTemp, -0.2f * fillPetalHeight, 0.0f, 0.0f);

            // Scatters the teardrop outline with the last two arguments at 2% and 5% of the pixel
            // size before appending it.
            BrushBase.scatterAlongPath(bezierPath, petalPathTemp, fillPetalSpread, fillPetalIndent);
            brushPaths[0].addPath(bezierPath);

            MultiBasicBrush.rotateMatrix.setRotate(360.0f * fillPetalPathLength / circlePathLength, 0.0f, 0.0f);
            brushPaths[0].transform(MultiBasicBrush.rotateMatrix);
        }

        petalPathTemp.reset();
        // The center circle's radius is a tenth of the pixel size (10 px at 100 px), scattered
        // with both values at 1% of the size.
        final float edgeCirclePathLength = size;
        final float edgeCirclePadLength = edgeCirclePathLength * 0.01f;
        final float edgeLineSpread = edgeCirclePadLength;
        final float circleRadius = edgeCirclePathLength * 0.1f;

        petalPathTemp.addCircle(0.0f, 0.0f, circleRadius, Path.Direction.CW);
        BrushBase.scatterAlongPath(brushPaths[1], petalPathTemp, edgeCirclePadLength, edgeLineSpread);
    }
}
