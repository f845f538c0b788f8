/*
 * Variant of MajorGrainBrush whose stamp is a grid of small randomly jittered dots inside a
 * circle, with angle set to 20 and its own brush name.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

import java.util.Random;

/**
 * 粒子ブラシ
 */
public final class GrainBrush extends MajorGrainBrush {
    public GrainBrush(Context context, SharedPreferences prefs) {
        super(context, prefs, 0);
        angleBase = angleCurrent = 20.0f;
        brushName = "MajorGrain2Brush";
    }

    /**
     * Covers a circle of radius size × density / 2 with a grid spaced 4 × noise apart, where noise
     * = 0.2 × density × √size. Each grid point inside the circle gets a dot of radius 1, 1.5 or 2
     * times noise, shifted by −1, 0 or +1 noise on each axis. For example, size 25 and density 2
     * give noise 2, step 8 and radius 25.
     */
    @Override
    public final Path createCirclePath() {
        Path p = new Path();
        float size = sizeCurrent;
        float density = BrushBase.density;
        Random rand = random;
        
        p.reset();
        float halfSize = size * density * 0.5f;
        float noise = (float)(Math.sqrt(size) * density * 0.2f);
        float step = noise * 4.0f;
        float startX = -halfSize + step * 0.5f;
        
        float curY = startX;
        float curX = startX;
        
        while (curY < halfSize) {
            // 円の内側にあるか判定
            if (Math.sqrt(curY * curY + curX * curX) <= halfSize) {
                float dotSize = (1.0f + (float)rand.nextInt(3) * 0.5f) * noise;
                float dotX = curX + (float)(rand.nextInt(3) - 1) * noise;
                float dotY = curY + (float)(rand.nextInt(3) - 1) * noise;
                
                p.addCircle(dotX, dotY, dotSize, Path.Direction.CW);
            }
            
            curX += step;
            if (curX > halfSize) {
                curX = startX;
                curY += step;
            }
        }
        p.close();
        return p;
    }
}
