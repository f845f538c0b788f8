/*
 * Builds each stamp outline by randomly choosing a circle, square or triangle. Squares and
 * triangles are turned by a random angle, and the outline is scattered into stampPath through
 * BrushBase.scatterAlongPath. The random source and rotation matrix are shared statics on
 * ColorsCircleBrush, so each call overwrites that matrix.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * 円・四角形・三角形のいずれかをランダムに選んで押す
 * Stamps a randomly chosen circle, square or triangle
 */
public final class ColorsStone2Brush extends ColorsStone1Brush {

    public ColorsStone2Brush(@NonNull Context context) {
        super(context);
        brushName = "ColorsStone2Brush";
        rebuildBase = true;
        hasOutline = false;
        shapeRateEnabled = false;
        shadowEnabled = false;
        opacityEnabled = false;
    }

    // 図形を作る
    @Override
    public final void buildStampPaths( final @NonNull Path stampPath, final @NonNull Path circlePath, final @NonNull DrawMode drawMode ) {
        // Preview samples use sizeSample. Multiplying by density × 0.5 turns the size into a pixel
        // radius: size 20 at density 2 gives 20 px.
        float sizeTemp = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;

        sizeTemp *= BrushBase.density * 0.5f;

        final Path basePath = new Path();
//        相対間隔
        float relativeSpacing = 0.1f;
        // nextInt(10) yields 0–9. Values 0–5 give a circle (60%), 6–8 a square (30%) and 9 a
        // triangle (10%).
        final int style = ColorsCircleBrush.random.nextInt(10);

        if ( style <= 5.0f ) {
//            円形
            basePath.addCircle(0.0f, 0.0f, sizeTemp, Path.Direction.CW);
            relativeSpacing = 0.3f;
        } else if ( style <= 8.0f ) {
//            四角形
            basePath.addRect(-0.9f * sizeTemp, -0.9f * sizeTemp, 0.9f * sizeTemp, 0.9f * sizeTemp, Path.Direction.CW);
            relativeSpacing = 0.3f;
            // setRotate replaces the shared matrix with a turn of 0–89 degrees, which spans every
            // distinct orientation of a square.
            ColorsCircleBrush.rotateMatrix.setRotate(ColorsCircleBrush.random.nextInt(90));
            basePath.transform(ColorsCircleBrush.rotateMatrix);
        } else {
//            三角形
            float height = 0.9f * sizeTemp;
            float width = sizeTemp;
            basePath.moveTo(0.0f, -height);
            basePath.lineTo(width, height);
            basePath.lineTo(-1.0f * width, height);
            basePath.lineTo(0, -height);
            ColorsCircleBrush.rotateMatrix.setRotate(ColorsCircleBrush.random.nextInt(90));
            basePath.transform(ColorsCircleBrush.rotateMatrix);
        }
        // Spacing is a fraction of the radius. A 20 px radius gives 6 px for circles and squares
        // and 2 px for triangles, which keep the 0.1 default.
        float sizeSpacing = sizeTemp * relativeSpacing;

        BrushBase.scatterAlongPath(stampPath, basePath, sizeSpacing, sizeTemp);
    }
}
