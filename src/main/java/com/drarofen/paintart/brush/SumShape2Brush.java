/*
 * Chain-style variant of SumShape1Brush. The same two-effect stamping lays down oval links with a
 * hole, alternating with thin bars, each turned along the path. Only the two shapes and their
 * spacing are overridden here.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

public class SumShape2Brush extends SumShape1Brush {
    public SumShape2Brush(Context context) {
        super(context);
        brushName = "SumShape2Brush";
        isRotate = true;

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected Path getShape1Path(float strokeWidth) {
        // ring: outer outline, then the inner hole traced inside it
        Path path = new Path();
        // The outer outline spans ±0.7 by ±0.5 stroke widths and the hole ±0.4 by ±0.2, with
        // straight edges between ±0.2.
        float edge = strokeWidth * 0.2f;
        float outerW = strokeWidth * 0.7f;
        float outerH = strokeWidth * 0.5f;
        float innerW = strokeWidth * 0.4f;
        float innerH = strokeWidth * 0.2f;
        path.moveTo(-edge, -outerH); // left-top
        path.lineTo(edge, -outerH); // right-top
        path.quadTo(outerW, -outerH, outerW, 0);
        path.quadTo(outerW, outerH, edge, outerH); // right-bottom
        path.lineTo(-edge, outerH); // left-bottom
        path.quadTo(-outerW, outerH, -outerW, 0);
        // The path steps in to the hole along the x axis and back out afterwards. The hole is
        // traced in the opposite direction to the outer outline, so under the default winding fill
        // it stays empty.
        path.lineTo(-innerW, 0);
        path.quadTo(-innerW, innerH, -edge, innerH);
        path.lineTo(edge, innerH);
        path.quadTo(innerW, innerH, innerW, 0);
        path.quadTo(innerW, -innerH, edge, -innerH);
        path.lineTo(-edge, -innerH);
        path.quadTo(-innerW, -innerH, -innerW, 0);
        path.lineTo(-outerW, 0);
        path.quadTo(-outerW, -outerH, -edge, -outerH);
        return path;
    }

    @Override
    protected Path getShape2Path(float strokeWidth) {
        Path path = new Path();
        // A thin bar 1.4 stroke widths long and 0.3 tall, the same length as the link.
        float end = strokeWidth * 0.7f;
        float qw = strokeWidth * 0.55f;
        float qh = strokeWidth * 0.15f;
        path.moveTo(-qw, -qh); // left-top
        path.lineTo(qw, -qh); // right-top
        path.quadTo(end, -qh, end, 0);
        path.quadTo(end, qh, qw, qh); // right-bottom
        path.lineTo(-qw, qh); // left-bottom
        path.quadTo(-end, qh, -end, 0);
        path.quadTo(-end, -qh, -qw, -qh);
        return path;
    }

    @Override
    protected float[] getAdvancePhase(float strokeWidth) {
        // Both shapes repeat every 1.8 widths, with phases of 1.6 and 0.7. At 15 px that is 27 px
        // spacing and phases of 24 and 10.5.
        return new float[] {
                strokeWidth * 9f / 5f, strokeWidth * 8f / 5f,
                (strokeWidth * 9f) / 5f, (strokeWidth * 7f) / 10f,
        };
    }
}
