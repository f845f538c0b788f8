/*
 * Base coloured-leaf stamp brush. The constructor sets the defaults, the nine-colour palette and
 * the sample values. buildStampPaths makes the leaf as two halves, one in each path, split along
 * the x axis. GrassColorsBrush and DiscreteLeafBrush keep these settings and replace
 * buildStampPaths.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * LeafColorsBrush: 葉の形のスタンプを描くクラス
 */
public class LeafColorsBrush extends ColorsCircleBrush {

    public LeafColorsBrush(Context context){
        super(context);

        brushName = "ColorsLeaf1Brush";
        hasOutline = true;
        shadeFactor = 0.9f;
        // Shape
        shapeRateEnabled = true;

        // normal
        shadowEnabled = true;

        // size
        sizeCurrent = 30; sizeBase = 30; sizeMin = 5;
        // angle
        angleCurrent = 2; angleBase = 2;
        // spread
        spreadCurrent = 1; spreadBase = 1;
        // stroke
        strokeWidthCurrent = 2; strokeWidthBase = 2;
        // range
        shadowCurrent = 100; shadowBase = 100;
        // shape
        blurCurrent = 30; blurBase = 30;
        // その他
        jitterCurrent = 10; jitterSample = 10;

        colorsDefault =
                new int[]{0xFF2E7D32, 0xFF43A047, 0xFF66BB6A, 0xFF558B2F, 0xFF7CB342, 0xFF9CCC65, 0xFF9E9D24, 0xFFC0CA33, 0xFFD4E157};
        colors       =
                new int[]{0xFF2E7D32, 0xFF43A047, 0xFF66BB6A, 0xFF558B2F, 0xFF7CB342, 0xFF9CCC65, 0xFF9E9D24, 0xFFC0CA33, 0xFFD4E157};

        //Sample
        sizeSample = 18;
        spreadSample = 1;
        angleSample = 1.5f;
        strokeWidthSample = 2;
        // Shape
        shadowSample = 100;
        blurSample = 30;
        // グラデーション
        colors2 = new int[]{0xFF505050, 0xFFA0A0A0}; // 濃、淡

    }
    @Override
    public void buildStampPaths(Path path, Path path2, BrushBase.DrawMode mode){
        float size = (mode == BrushBase.DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        // Half the diagonal of a square of side size: size 30 at density 1 gives about 21.21, so
        // the leaf runs from x -21.21 to 21.21.
        size = size * BrushBase.density * 0.5f * 1.41421356f;
        // Upper half: a curve bulging toward negative y from one tip to the other, closed by the
        // straight midline.
        path.reset();
        path.moveTo(-1f * size , 0f);
        path.quadTo( -0.3f * size,  -1f * size, size ,  0);
        path.lineTo(-1f * size,  0);
        path.close();
        path2.reset();
        // Lower half: the same curve mirrored to positive y.
        path2.moveTo(-1f * size , 0);
        path2.quadTo( -0.3f * size,  size, size ,  0);
        path2.lineTo(-1f * size,  0);
        path2.close();
    }

}
