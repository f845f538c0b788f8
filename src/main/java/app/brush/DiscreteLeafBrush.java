/*
 * Leaf stamp brush with a rough outline. The fill paint gets a DiscretePathEffect, and the leaf is
 * one closed lens shape rather than two halves.
 */
package app.brush;

import android.content.Context;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 派生クラス：ギザギザの葉を描くブラシ
 */
public final class DiscreteLeafBrush extends LeafColorsBrush {

    public DiscreteLeafBrush(Context context){
        super(context);
        brushName = "ColorsLeaf2Brush";
    }
    @Override
    public final Paint createFillPaint(BrushBase.DrawMode mode){
        Paint paint = new Paint(fillPaint);
        float v;
        if (mode == BrushBase.DrawMode.SAMPLE){
            // The jitter grows with size and stops growing at 3 × density from size 100 up; size
            // 30 at density 2 gives 1.8 for both segment length and deviation.
            v = 3f * BrushBase.density * Math.min(1, sizeSample / 100f);
        } else {
            v = 3f * BrushBase.density * Math.min(1, sizeCurrent / 100f);
        }
        paint.setPathEffect(new DiscretePathEffect(v,v));
        return paint;
    }

    @Override
    public final void buildStampPaths(Path path, Path path2, BrushBase.DrawMode mode){
        float size = (mode == BrushBase.DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        size = size * BrushBase.density * 0.5f * 1.41421356f;
        path.reset();
        path.moveTo(-1f * size , 0f);
        path.quadTo( -0.3f * size,  -1f * size, size ,  0);
        path.quadTo( -0.3f * size,  size ,   -1f * size, 0);
        path.close();
        // The second path stays empty because the whole leaf is in the first.
        path2.reset();
    }

}
