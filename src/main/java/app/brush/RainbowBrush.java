/*
 * Draws a stroke as parallel color bands, one per color, with the band count held in
 * strokeWidthCurrent (default 7). createPaints copies the strokePaint template once per band. Each
 * copy gets a path effect that stamps a small circle offset across the stroke, plus a blur mask
 * when glow is above zero. setColors and getColors copy only the active count of the nine colors.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

/** レインボーブラシ */
public final class RainbowBrush extends BrushBase {

    /**
     * Template for every band paint; changes to it reach the band paints only on the next
     * createPaints call.
     */
    public final Paint strokePaint;

    public RainbowBrush(Context context) {
        super(context);
        brushName = "RainbowBrush";
        flagR = true;
        sizeCurrent = sizeBase = 30;
        sizeMin = 10;
        sizeMax = 100;
        sizeStep = 1;
        glowEnabled = true;
        glowCurrent = glowBase = 0;
        glowMin = 0;
        glowMax = 100;
        glowStep = 1;
        strokeWidthEnabled = true;
        strokeWidthCurrent = strokeWidthBase = 7;
        flagM = true;
        flagO = true;
        colorsDefault = new int[]{ 0xffed1c24,0xffff7f27,0xfffff200,0xff22b14c,0xff00a2e8,0xff3f48cc,0xffa349a4,
                0xffff7fbf,0xff880015};
        colors = new int[]{ 0xffed1c24,0xffff7f27,0xfffff200,0xff22b14c,0xff00a2e8,0xff3f48cc,0xffa349a4,
                0xffff7fbf,0xff880015};
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public final void setColors(int[] newColors) {
        // newColors needs at least (int)strokeWidthCurrent entries, and that count must stay
        // within the nine slots of colors.
        for (int i = 0; i < (int)strokeWidthCurrent; i++) {
            colors[i] = newColors[i];
        }
    }

    @Override
    public final int[] getColors() {
        final int[] newColors = new int[(int)strokeWidthCurrent];
        for (int i = 0; i < (int)strokeWidthCurrent; i++) {
            newColors[i] = colors[i];
        }
        return newColors;
    }

    @Override
    public final Paint[] createPaints() {
        final float sizeCurrent = this.sizeCurrent;
        final float colorCount = this.strokeWidthCurrent;
        final float glowCurrent = this.glowCurrent;
        final int drawModeIndex = this.drawModeIndex;
        final int[] colors = this.colors;
        final Paint[] paints = new Paint[(int)colorCount];
        for (int i = 0; i < (int)colorCount; i++) {
            paints[i] = new Paint(strokePaint);
            paints[i].setColor(colors[i]);
            final float size = sizeCurrent * BrushBase.density;
            final Path path = new Path();
            // 色ごとに幅を等分した帯の中心に円を置く
            final float dabSize = size / (int)colorCount / 2.0f;
            // e.g. sizeCurrent 30 at density 2 with 7 colors gives size 60 and dabSize ≈ 4.29, so
            // band 0 centres at y ≈ -25.7 and band 6 at ≈ 25.7. The 1.1 radius lets neighbouring
            // bands overlap slightly.
            final float y = -(size / 2.0f) + dabSize * 2 * i + dabSize;
            path.addCircle(0, y, dabSize * 1.1f, Path.Direction.CCW);
            path.close();
            // The circle is stamped every 1 px, and ROTATE turns it with the path tangent, so the
            // y offset stays across the stroke direction.
            final PathDashPathEffect dashPathEffect = new PathDashPathEffect(path, 1, 0, PathDashPathEffect.Style.ROTATE);
            paints[i].setPathEffect(dashPathEffect);
            // Glow 0 leaves the bands unblurred; otherwise the blur radius is one band width times
            // the glow percent, e.g. 60/7*50/100 ≈ 4.29.
            if (glowCurrent > 0) {
                paints[i].setMaskFilter(new BlurMaskFilter(sizeCurrent * BrushBase.density
                        / colorCount * glowCurrent / 100, getBlurStyle(drawModeIndex)));
            }
        }
        return paints;
    }
}
