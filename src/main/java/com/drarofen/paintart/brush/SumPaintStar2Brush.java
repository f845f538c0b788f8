/*
 * Extends the glowing dot with a third layer, a thin four-pointed sparkle drawn over the glow and
 * core. The three paths from getShapePaths pair by index with the three paints from getShapePaint
 * and with setPaintBlur. Core and sparkle both take the second color and the SRC transfer mode, so
 * they replace what lies beneath them instead of blending with the glow.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;

public class SumPaintStar2Brush extends SumPaintStar1Brush {
    public SumPaintStar2Brush(Context context) {
        super(context);
        brushName = "SumPaintStar2Brush";
        // Three paths replace the two set up by SumPaintStar1Brush; the paint and blur methods
        // below index all three.
        shapePaths = new Path[] {new Path(), new Path(), new Path()};
    }

    @Override
    protected Paint[] getShapePaint(int[] colors, float strokeWidth) {
        Paint[] paints = new Paint[3];

        paints[0] = new Paint(basePaint);
        paints[0].setColor(colors[0]);

        paints[1] = new Paint(basePaint);
        paints[1].setColor(colors[1]);
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        paints[2] = new Paint(basePaint);
        paints[2].setColor(colors[1]);
        paints[2].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
    }

    @Override
    protected void setPaintBlur(Paint[] paints, float strokeWidth, float blurRadius, int blurType, float sx) {
        float w = strokeWidth * density;
        // Glow blur matches SumPaintStar1Brush, while the glow radius below uses shine + 30. The
        // core gets 0.06 and the sparkle 0.02 stroke widths of blur, e.g. 2.4 px and 0.8 px for a
        // 40 px stroke.
        paints[0].setMaskFilter(new BlurMaskFilter(w * 0.4f * ((blurRadius + 50) / 100f) * sx, BlurMaskFilter.Blur.NORMAL));
        paints[1].setMaskFilter(new BlurMaskFilter(w * 0.3f * 0.2f * sx, BlurMaskFilter.Blur.NORMAL));
        paints[2].setMaskFilter(new BlurMaskFilter(w * 0.02f * sx, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {
        float strokeWidth, blurRadius;
        if (drawMode == DrawMode.SAMPLE) {
            strokeWidth = sampleStrokeWidth;
            blurRadius = defaultBlurRadius;
        } else {
            strokeWidth = this.strokeWidth;
            blurRadius = this.blurRadius;
        }

        float w = strokeWidth * density;

        paths[0].reset();
        // At shine 70 the glow radius is half the width times 1.0, which is 20 px for a 40 px
        // stroke. The core is 0.15 widths, 6 px.
        paths[0].addCircle(0, 0, w * 0.5f * ((blurRadius + 30) / 100f), Path.Direction.CW);

        paths[1].reset();
        paths[1].addCircle(0, 0, w * 0.5f * 0.3f, Path.Direction.CW);

        paths[2].reset();
        int innerAngle = 45;
        // Tips lie at r1, half the width, and inner corners at r2, a twentieth of it, which keeps
        // the arms very thin.
        float r1 = w * 0.5f, r2 = w * 0.05f;
        ArrayList<float[]> list = new ArrayList<>();
        int outerAngle = 90;
        // alternate outer tips and inner corners of a four-pointed star
        while (list.size() / 2 < 4) {
            // Raising innerAngle before use puts each corner 45° past its tip: tips fall at 90°,
            // 180°, 270° and 360°, corners at 135°, 225°, 315° and 405°. The loop stops after four
            // tip/corner pairs, eight points in all.
            innerAngle += 90;
            list.add(new float[] {(float)(r1 * Math.cos(Math.toRadians(outerAngle))), (float)(r1 * -Math.sin(Math.toRadians(outerAngle)))});
            list.add(new float[] {(float)(r2 * Math.cos(Math.toRadians(innerAngle))), (float)(r2 * -Math.sin(Math.toRadians(innerAngle)))});
            outerAngle += 90;
        }
        for (int time = 0; time <= list.size(); time++) {
            // The extra last pass wraps to index 0, drawing a line back to the first tip to close
            // the outline.
            float[] xy = list.get((time < list.size()) ? time : 0);
            if (time == 0) {
                paths[2].moveTo(xy[0], xy[1]);
            } else {
                paths[2].lineTo(xy[0], xy[1]);
            }
        }
    }
}
