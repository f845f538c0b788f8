/*
 * Draws a glowing line as two strokes over the same path: a wide blurred stroke in colors[0] and a
 * narrower, lightly blurred stroke in colors[1]. The constructor prepares linePaint as a round,
 * anti-aliased stroke template. createPaints copies that template into a two-element Paint array,
 * with widths taken from sizeCurrent and glowCurrent and the cap chosen by drawModeCurrent. Path
 * handling comes from StrokeBrush.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.drarofen.paintart.R;

/**
 * 発光する縁取りブラシ。
 * 外側のぼかした太い線と、内側の細い線を重ねて描く。
 */
public final class LightBorder2Brush extends StrokeBrush {

    /**
     * Template paint. createPaints copies it, so the width, colour and filters set for each call
     * never change the template.
     */
    public final Paint linePaint;

    public LightBorder2Brush(Context context) {
        super(context);
        brushName = "LightBorder2Brush";

        colorsDefault = new int[]{0xFF00A2E8, 0xFFFFFFFF};
        colors = new int[]{0xFF00A2E8, 0xFFFFFFFF};
        roundEnabled = true;
        flagR = true;

        sizeCurrent = 10;

        sizeBase = 10;

        sizeMin = 1;

        sizeMax = 100;

        sizeStep = 1;


        spreadCurrent = 10;

        spreadBase = 10;


        angleCurrent = 10;

        angleBase = 10;


        flagM = false;

        glowEnabled = true;

        glowCurrent = 70;

        glowBase = 70;

        // The glow runs from 1 to 300 and sets only the outer width.
        glowMin = 1;

        glowMax = 300;

        blurLabel = context.getString(R.string.label_shine);

        percentUnitBlur = "%";

        flagN = true;

        drawModeCurrent = 1;

        drawModeBase = 1;

        flagO = true;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final Paint[] createPaints() {
        float s = sizeCurrent;
        float blur = glowCurrent;
        // drawModeCurrent picks the stroke cap for both paints through getCapStyle.
        int joinIdx = drawModeCurrent;
        int[] colors = this.colors;

        Paint[] paints = new Paint[2];
        // [0]=外側のぼかした太い線, [1]=内側の細い線
        float scaledSize = s * BrushBase.density;
        // The outer width grows with glow. At glow 70, size 10 and BrushBase.density 1 it is (70 + 50)
        // / 100 × 10 = 12, blurred by 4.8; the inner line is 5 wide, blurred by 1.
        float outerWidth = (blur + 50f) / 100f * scaledSize;
        // Across glow 1 to 300 the outer factor (glow + 50) / 100 runs from 0.51 to 3.5, so the
        // outer stroke always stays wider than this half-size inner line.
        float innerWidth = scaledSize * 0.5f;
        paints[0] = new Paint(linePaint);
        paints[0].setStrokeWidth(outerWidth);
        paints[0].setStrokeCap(getCapStyle(joinIdx));
        paints[0].setColor(colors[0]);
        paints[0].setMaskFilter(new BlurMaskFilter(outerWidth * 0.4f, BlurMaskFilter.Blur.NORMAL));
        // SRC mode replaces the destination pixels, alpha included, instead of blending over them.
        paints[0].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paints[1] = new Paint(linePaint);
        paints[1].setStrokeWidth(innerWidth);
        paints[1].setStrokeCap(getCapStyle(joinIdx));
        paints[1].setColor(colors[1]);
        paints[1].setMaskFilter(new BlurMaskFilter(innerWidth * 0.2f, BlurMaskFilter.Blur.NORMAL));
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        return paints;
    }
}
