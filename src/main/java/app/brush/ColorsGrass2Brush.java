/*
 * Builds grass-blade stamp outlines for the leaf-colors stamp brush. buildStampPaths resets both
 * output paths, then traces curved blades that all start from the base point (0, m). Each blade
 * goes through scatterAlongPath before it is appended: four go into the fill path and two into the
 * accent path.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 草のブラシのクラス。
 */
public final class ColorsGrass2Brush extends LeafColorsBrush {

    public ColorsGrass2Brush(final Context context) {
        super(context);

        brushName = "ColorsGrass2Brush";

        hasOutline = true;

        rebuildBase = true;

        shadeFactor = 0.9f;

        shadowCurrent = 10;
        shadowBase = shadowCurrent;

        sizeSample = 16;

        shadowSample = 0;
    }

    //----------------------------------------
    @Override
    public final void buildStampPaths(Path outFillPath, Path outAccentPath, DrawMode drawMode) {
        // Sample rendering uses the fixed sizeSample of 16 instead of the user size, so the
        // preview looks the same whatever the slider says.
        float size = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        size *= BrushBase.density;

        float s2 = size;

        // Every coordinate is a multiple of m, which is half of size times root 2. For size 10 at
        // density 1, m is about 7.07, so each blade spans roughly y -7.07 to 7.07.
        float m = s2 * 0.5f * (float) Math.sqrt(2); // 三角斜辺の半分
        float n = 0.02f * s2 * (float) Math.sqrt(2);
        float jitter = s2 * 0.1f * (float) Math.sqrt(2);

        // 色主体の線と調整用の線の両方を生成

        outFillPath.reset();

        Path segment = new Path();
        Path scattered = new Path();

        segment.moveTo(0, m * 1);
        segment.quadTo(-0.3f * m, 0, 0, -1 * m);
        segment.quadTo(0.3f * m, 0, 0, m);

        scatterAlongPath(scattered, segment, n, jitter);
        outFillPath.addPath(scattered);

        // segment is reset before each new blade so curves from the previous blade are not
        // scattered again.
        segment.reset();
        segment.moveTo(0, m * 1);
        segment.quadTo(m * -1, m * 0.5f, m * -1, m * -0.5f);
        segment.quadTo(m * -0.5f, m * -0.5f, 0, m * 1);

        scatterAlongPath(scattered, segment, n, jitter);
        outFillPath.addPath(scattered);

        segment.reset();
        segment.moveTo(0, m * 1);
        segment.quadTo(m * 1, m * 0.5f, m * 1, m * -0.5f);
        segment.quadTo(m * 0.5f, m * -0.5f, 0, m * 1);

        scatterAlongPath(scattered, segment, n, jitter);
        outFillPath.addPath(scattered);

        segment.reset();
        segment.moveTo(0, m * 1);
        segment.lineTo(0, m * -1);
        segment.quadTo(0.3f * m, 0, 0, m);

        scatterAlongPath(scattered, segment, n, jitter);
        outFillPath.addPath(scattered);

        //---------------------------------------

        outAccentPath.reset();

        segment.reset();
        segment.moveTo(0, m * 1);
        segment.lineTo(m * -1, m * -0.5f);
        segment.quadTo(m * -0.5f, m * -0.5f, 0, m * 1);

        scatterAlongPath(scattered, segment, n, jitter);
        outAccentPath.addPath(scattered);

        segment.reset();
        segment.moveTo(0, m * 1);
        segment.quadTo(m * 1, m * 0.5f, m * 1, m * -0.5f);
        segment.lineTo(0, m * 1);

        scatterAlongPath(scattered, segment, n, jitter);
        outAccentPath.addPath(scattered);
    }
}
