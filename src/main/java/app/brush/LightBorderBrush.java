/*
 * Configures a glowing border brush: a wide blurred stroke in the first color sits under a
 * narrower, lightly blurred core in the second color. The glow setting is relabeled as shine, runs
 * from 1 to 300 percent and widens the outer stroke. The cap style for both paints comes from
 * drawModeCurrent.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.drarofen.paintart.R;

public final class LightBorderBrush extends BrushBase {
    public final Paint strokePaint;
    public LightBorderBrush(Context context) {
        super(context);

        brushName              = "LightBorder1Brush";

        roundEnabled           = true;
        flagO      = true;
        sizeCurrent = sizeBase = 20.0f;
        sizeMin     = 1;
        sizeMax     = 100.0f;
        sizeStep    = 1;

        flagM    = false;
        glowEnabled        = true;
        glowCurrent   = glowBase   = 70.0f;
        glowMin       = 1;
        glowMax       = 300;
        blurLabel     = context.getString(R.string.label_shine);
        percentUnitBlur      = "%";

        flagN = true;
        drawModeCurrent = drawModeBase = 1;
        colorsDefault = new int[]{ // 線1,線2
                0xff00a2e8,
                0xffffffff,
        };
        colors = new int[]{
                0xff00a2e8,
                0xffffffff,
        };
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public Paint[] createPaints() {
        final float size = sizeCurrent;
        final float glow = glowCurrent;
        // Uses drawModeCurrent, set to 1 in the constructor, rather than drawModeIndex to choose
        // the cap.
        final int   drawMode = drawModeCurrent;
        int[] cols = colors;
        Paint[] paints = new Paint[2];

        float outerPaintWidth = size * BrushBase.density;
        // wide blurred glow line
        final int paintIndex = 0;
        final Paint paint = new Paint(strokePaint);
        paints[paintIndex] = paint;
        // The outer width is (glow + 50) percent of the size. Size 20, glow 70 and density 2 give
        // 48 px, with a blur radius of 19.2.
        float paintWidth = (glow+50.0f)/100.0f * outerPaintWidth;
        paint.setStrokeWidth(paintWidth);
        paint.setStrokeCap(getCapStyle(drawMode));
        paint.setColor(cols[paintIndex]);
        paint.setMaskFilter(new BlurMaskFilter(paintWidth * 0.4f, BlurMaskFilter.Blur.NORMAL));
        // narrow core line drawn over it
        final int paintIndex2 = 1;
        final Paint paint2 = new Paint(strokePaint);
        paints[paintIndex2] = paint2;
        // The core is always half the size, regardless of glow: 20 px in the example above,
        // blurred by 4 px.
        paintWidth = outerPaintWidth * 0.5f;
        paint2.setStrokeWidth(paintWidth);
        paint2.setStrokeCap(getCapStyle(drawMode));
        paint2.setColor(cols[paintIndex2]);
        paint2.setMaskFilter(new BlurMaskFilter(paintWidth * 0.2f, BlurMaskFilter.Blur.NORMAL));
        // SRC makes the core replace what lies under it rather than blend over the glow.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
    }
}
