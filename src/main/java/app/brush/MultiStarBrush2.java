/*
 * Star brush variant whose dab is three layered paths: a large blurred glow circle, a small inner
 * circle and a thin four-pointed star. buildDabPaths builds the shapes at the mode's size,
 * createColorPaints makes a paint for each, and applyDabBlur sets each paint's blur, with index 0
 * the glow, 1 the inner circle and 2 the star. The inner circle and star use the second color with
 * SRC mode.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;

/**
 * 星形ブラシ
 */
public class MultiStarBrush2 extends MultiStarBrush {
    public MultiStarBrush2(Context context) {
        super(context);
        brushName = "MultiStar2Brush";
        brushPaths = new Path[]{new Path(), new Path(), new Path()};
    }

    @Override
    public final Paint[] createColorPaints(int[] colors, float glowParam) {
        // colors needs at least two entries: the glow uses the first, and both other layers use
        // the second.
        Paint[] paints = new Paint[3];
        
        paints[0] = new Paint(fillPaint);
        paints[0].setColor(colors[0]);
        
        paints[1] = new Paint(fillPaint);
        paints[1].setColor(colors[1]);
        // SRC replaces the pixels beneath instead of blending over them.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        
        paints[2] = new Paint(fillPaint);
        paints[2].setColor(colors[1]);
        paints[2].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        
        return paints;
    }

    @Override
    public void buildDabPaths(Path[] paths, BrushBase.DrawMode drawMode) {
        float sizeBase = drawMode == BrushBase.DrawMode.SAMPLE ? sizeSample : sizeCurrent;
        float glow = drawMode == BrushBase.DrawMode.SAMPLE ? glowBase : glowCurrent;
        float scaledSize = sizeBase * BrushBase.density;
        
        // グロー (Blur)
        paths[0].reset();
        // The glow radius grows with glow as (glow + 30)% of half the size, so glow 0 at 60 px
        // gives 9.
        float glowRadius = (glow + 30.0f) / 100.0f * scaledSize / 2.0f;
        paths[0].addCircle(0.0f, 0.0f, glowRadius, Path.Direction.CW);
        
        // 内側円
        paths[1].reset();
        float innerRadius = 0.3f * scaledSize / 2.0f;
        paths[1].addCircle(0.0f, 0.0f, innerRadius, Path.Direction.CW);
        
        // 外側多角形
        paths[2].reset();
        // The star's points reach half the size, and its inner corners lie at 5% of the size from
        // the center.
        float outerRadius = 0.5f * scaledSize;
        float smallRad = 0.05f * scaledSize;
        int angleStart = 90;
        int smallAngleStart = 45;
        
        ArrayList<float[]> vertices = new ArrayList<>();
        int idx = angleStart;
        int sIdx = smallAngleStart;
        
        // 8頂点(外側4点 + 内側4点)の多角形
        while (vertices.size() / 2 < 4) {
            sIdx += 90;
            int angle = idx;
            idx += 90;
            
            vertices.add(new float[]{
                (float)(Math.cos(Math.toRadians(angle)) * outerRadius),
                (float)(-Math.sin(Math.toRadians(angle)) * outerRadius)
            });
            vertices.add(new float[]{
                (float)(Math.cos(Math.toRadians(sIdx)) * smallRad),
                (float)(-Math.sin(Math.toRadians(sIdx)) * smallRad)
            });
        }
        
        // The loop runs one past the end to revisit vertex 0, closing the star with a final
        // lineTo.
        for (int i = 0; i <= vertices.size(); i++) {
            float[] vertex = vertices.get(i < vertices.size() ? i : 0);
            if (i == 0) {
                paths[2].moveTo(vertex[0], vertex[1]);
            } else {
                paths[2].lineTo(vertex[0], vertex[1]);
            }
        }
    }

    @Override
    public final void applyDabBlur(Paint[] paints, float size, float glow, int style, float blurScale) {
        // Blur radii are (50 + glow)% × 0.4 of the size for the glow, 6% of the size for the inner
        // circle and 2% for the star, each times blurScale. For example, 60 px at glow 0 gives 12,
        // 3.6 and 1.2.
        float scaledSize = size * BrushBase.density;
        
        // Glow
        paints[0].setMaskFilter(new BlurMaskFilter((50.0f + glow) / 100.0f * scaledSize * 0.4f * blurScale, BlurMaskFilter.Blur.NORMAL));
        // Inner circle
        paints[1].setMaskFilter(new BlurMaskFilter(0.3f * scaledSize * 0.2f * blurScale, BlurMaskFilter.Blur.NORMAL));
        // Star
        paints[2].setMaskFilter(new BlurMaskFilter(0.02f * scaledSize * blurScale, BlurMaskFilter.Blur.NORMAL));
    }
}
