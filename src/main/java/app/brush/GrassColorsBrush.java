/*
 * Builds a grass-tuft stamp around the origin. Four blades are traced as closed curves, each group
 * is passed through scatterAlongPath and then added to pathOut. pathOutline gets a thin loop
 * inside each blade. All blades start near (0, -0.3 radius), so the tuft grows from one root
 * point. Every coordinate is a multiple of radius, so the whole stamp scales with size.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * GrassColorsBrush: 草の形のスタンプを描くクラス
 */
public final class GrassColorsBrush extends LeafColorsBrush {

    public GrassColorsBrush(Context context){
        super(context);

        brushName = "ColorsGrass3Brush";
        hasOutline = true;
        shadeFactor = 0.8f;
        // size
        sizeCurrent = 40; sizeBase = 40;
        // spread
        spreadCurrent = 0; spreadBase = 0;
        // shadow
        shadowCurrent = 30; shadowBase = 30;
        // その他
        sizeSample = 22; spreadSample = 0; shadowSample = 0;

    }
    @Override
    public final void buildStampPaths(Path pathOut, Path pathOutline, BrushBase.DrawMode mode){
        float size = (mode == BrushBase.DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        size = size * BrushBase.density;
        // Half the diagonal of a size-by-size square. For example, size 40 at BrushBase.density 1 gives
        // a radius of about 28.28, so the blades span about ±28 around the origin.
        float radius = size * 0.5f * 1.41421356f;
        pathOut.reset();
        // basePath is reused for each blade group and result for each scatter output, so each
        // result is added to pathOut right after it is made.
        Path basePath = new Path();
        Path result = new Path();
        // 枝
        basePath.moveTo(0 * radius , radius * -0.3f);
        basePath.quadTo(radius * -0.3f, radius *  0.1f, 0 * radius , radius *  0.5f);
        basePath.quadTo(radius * 0.3f, radius *  0.8f, radius * 0.3f, radius *  1f);
        basePath.quadTo(radius * 0.3f, radius *  0.7f, radius * 0.4f, radius *  0.4f);
        basePath.quadTo(radius * 0.5f, radius * -0.1f, 0 * radius , radius * -0.3f);
        basePath.quadTo(radius * -0.35f, radius * -0.3f, radius * -0.35f, radius * -0.7f);
        basePath.quadTo(radius * -0.35f, radius * -0.85f, radius * -0.5f, radius * -1f);
        basePath.quadTo(radius * -0.3f, radius * -0.85f, radius * -0.1f, radius * -0.75f);
        basePath.quadTo(radius * 0.2f, radius * -0.5f, 0 * radius, radius * -0.3f);
        // The scatter amounts scale with size: size 40 at density 1 gives 0.4 and 4.
        scatterAlongPath(result, basePath, 0.01f * size, 0.1f * size);
        pathOut.addPath(result);
        // 枝
        basePath.reset();
        // Second blade: it reaches out to the right, with its tip at (radius, -0.2 radius).
        basePath.moveTo(radius *  0.1f, radius * -0.35f);
        basePath.quadTo(radius *   0.35f, radius * -0.7f, radius * 0.7f, radius * -0.3f);
        basePath.quadTo(radius *   0.85f, radius * -0.2f, radius * 1f, radius * -0.2f);
        basePath.quadTo(radius *   0.5f,  radius *  0.1f, radius * 0.1f, radius * -0.35f);
        scatterAlongPath(result, basePath, 0.01f * size, 0.1f * size);
        pathOut.addPath(result);
        // 枝
        basePath.reset();
        // Third blade: it reaches out to the left and down, with its tip at (-radius, 0.5 radius).
        basePath.moveTo(radius * -0.15f, radius * -0.3f);
        basePath.quadTo(radius * -0.75f, radius * -0.75f,  radius * -0.9f,  radius *  0.3f);
        basePath.quadTo(radius * -0.93f, radius *  0.4f,   radius * -1f,    radius *  0.5f);
        basePath.quadTo(radius * -0.85f, radius *  0.35f,  radius * -0.5f,  radius *  0.2f);
        basePath.quadTo(radius * -0.1f,  radius *  0.1f,   radius * -0.15f, radius * -0.3f);
        scatterAlongPath(result, basePath, 0.01f * size, 0.1f * size);
        pathOut.addPath(result);
        // pathOutline
        pathOutline.reset();
        // Each outline is a narrow loop from the root toward a blade tip that stops short of it,
        // e.g. (0.25, 0.8) radius against the tip at (0.3, 1). moveTo starts each new loop.
        pathOutline.moveTo(0 * radius , radius * -0.3f);
        pathOutline.quadTo(             radius * 0.2f, radius *  0.15f, radius *  0.25f, radius * 0.8f);
        pathOutline.quadTo(radius * 0.3f, radius *  0.15f, 0 * radius , radius * -0.3f);
        pathOutline.quadTo(radius *-0.05f, radius * -0.5f, radius * -0.3f , radius * -0.8f);
        pathOutline.quadTo(radius *   0f, radius * -0.5f, 0 * radius , radius * -0.3f);
        pathOutline.moveTo(radius *  0.1f, radius * -0.35f);
        pathOutline.quadTo(radius *   0.5f, radius * -0.2f,  radius * 0.9f, radius * -0.2f);
        pathOutline.quadTo(radius *   0.5f, radius * -0.15f, radius * 0.1f, radius * -0.35f);
        pathOutline.moveTo(radius * -0.15f, radius * -0.3f);
        pathOutline.quadTo(radius * -0.6f,  radius * -0.1f,  radius * -0.9f,  radius *  0.4f);
        pathOutline.quadTo(radius * -0.5f,  radius * -0.1f,  radius * -0.15f, radius * -0.3f);

    }
}
