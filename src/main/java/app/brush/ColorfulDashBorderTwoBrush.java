/*
 * Configures a border brush that cycles up to nine colors along a line, one dash per color. The
 * strokeWidth setting, with a minimum of 2, is used as the number of colors in use. getColors,
 * setColors and createPaints all work on only the first (int) strokeWidthCurrent entries, so that
 * count must not exceed the nine entries of colors.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.drarofen.paintart.R;

public final class ColorfulDashBorderTwoBrush extends BrushBase {
    public final Paint strokePaint;
    public ColorfulDashBorderTwoBrush(Context context) {
        super(context);

        brushName = "BorderColorfulDash2Brush";

        flagO     = true;

        sizeCurrent = sizeBase = 10.0f;
        sizeMin     = 1;
        sizeMax     = 50;
        sizeStep    = 1;

        angleEnabled    = true;
        angleCurrent    = angleBase = 20.0f;
        angleMin        = 1.0f;
        angleMax        = 100.0f;
        angleStep       = 1.0f;

        intervalLabel   = context.getString(R.string.label_dash_length);

        strokeWidthEnabled  = true;
        strokeWidthMin      = 2.0f;
        strokeWidthBase      = strokeWidthCurrent = 7.0f;
        glowEnabled         = true;
        flagM     = true;
        drawModeIndex = 0;
        flagR = true;
        colorsDefault      = new int[]{
                        0xffed1c24,
                        0xffff7f27,
                        0xfffff200,
                        0xff22b14c,
                        0xff00a2e8,
                        0xff3f48cc,
                        0xffa349a4,
                        0xffff7fbf,
                        0xff880015
                };
        colors             = new int[]{
                        0xffed1c24,
                        0xffff7f27,
                        0xfffff200,
                        0xff22b14c,
                        0xff00a2e8,
                        0xff3f48cc,
                        0xffa349a4,
                        0xffff7fbf,
                        0xff880015
                };

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public void setColors(int[] cols) {
        // cols must hold at least (int) strokeWidthCurrent entries; entries of colors beyond that
        // count keep their old values.
        for (int i = 0; i < (int) strokeWidthCurrent; i++) {
            this.colors[i] = cols[i];
        }
    }
    @Override
    public int[] getColors() {
        // Returns a new array, so changes made to it do not reach this brush until they are passed
        // back through setColors.
        int[] cols= new int[(int)strokeWidthCurrent];
        for (int i = 0; i < (int) strokeWidthCurrent; i++) {
            cols[i] = this.colors[i];
        }
        return cols;
    }

    @Override
    public Paint[] createPaints() {
        final float size            = sizeCurrent;
        final float angle           = angleCurrent;
        // The paint count follows the color count; with the default of 7, only the first seven
        // colors are drawn.
        final int   paintCount      = (int) strokeWidthCurrent;
        final float glow            = glowCurrent;
        final int   drawMode        = drawModeIndex;
        int[] cols = colors;
        Paint[] paints = new Paint[paintCount];
        Paint loadPaint = strokePaint;
        for (int paintIndex = 0; paintIndex < paints.length; paintIndex++) {
            final Paint paint = new Paint(loadPaint);
            paints[paintIndex] = paint;

            paint.setStrokeWidth(size * BrushBase.density);

            // each color draws one dash and skips the others' dashes, shifted by its index
            {
                // Each dash is angle long and is followed by a gap covering the other paints'
                // dashes, and the phase shifts paint i by i dash lengths. With 7 paints, angle 20
                // and density 1, the period is 140, so paint 0 draws at 0-20, paint 1 at 20-40,
                // paint 2 at 40-60, and so on.
                paint.setPathEffect(new DashPathEffect(new float[]{angle * BrushBase.density, (paintCount-1)*angle * BrushBase.density}, paintIndex*-1*angle * BrushBase.density));
            }
            paint.setColor(cols[paintIndex]);
            if (glow > 0) {
                // The blur radius is glow percent of the stroke width, the same for every color.
                paint.setMaskFilter(new BlurMaskFilter(BrushBase.density * size * glow / 100.0f, getBlurStyle(drawMode)));
            } else {
                paint.setMaskFilter(null);
            }
        }
        return paints;
    }
}
