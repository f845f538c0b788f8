/*
 * Configures a border brush that paints a stroke as a column of dots, stamped continuously along
 * the path by a PathDashPathEffect, with an optional glow blur. createPaints builds a fresh paint
 * from dashPaint on each call.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

/**
 * [Border] 斜線絵筆
 */
public final class BorderParallel1Brush extends BrushBase {
    /**
     * Template paint that createPaints copies, so the per-call path effect and mask filter are set
     * on the copy and not on this field.
     */
    public Paint dashPaint;

    /**
     * When true, ROTATE turns the dot column to follow the stroke direction; when false, TRANSLATE
     * keeps it upright.
     */
    public boolean rotateDashes;

    public BorderParallel1Brush(Context ctx) {
        super(ctx);

        brushName = "BorderParallel1Brush";

        rotateDashes = true;

        sizeCurrent = 30.0f;
        sizeBase = 30.0f;
        sizeMin = 10.0f;
        sizeMax = 100.0f;
        sizeStep = 1.0f;

        angleEnabled = true;
        angleCurrent = 4.0f;
        angleBase = 4.0f;
        angleStep = 1.0f;
        angleMin = 2.0f;
        angleMax = 10.0f;

        // The angle setting is reused as the dot count in createPaints, hence this label.
        intervalLabel = ctx.getString(R.string.label_number);

        // Glow
        glowEnabled = true;
        flagM = true;

        drawModeIndex = 0;


        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final Paint[] createPaints() {

        float size = sizeCurrent;
        float angle = angleCurrent;
        final float glowCurrent2 = glowCurrent;
        final int drawModeIndex2 = drawModeIndex;
        int color = colors[0];
        Paint[] fillPaints = new Paint[1];

        Paint fillPaint = new Paint(dashPaint);

        float size2 = size * BrushBase.density;

        // 線
        Path dashPath = new Path();
        {
            // Fits angle dots of diameter stride into size2, with gaps equal to the stride. Angle
            // 4 and size 30 at density 1 give a stride of 30/7 and four dots of radius about 2.14
            // spanning -15 to 15.
            float stride = size2 / (angle * 2.0f - 1.0f);
            float radius = stride * 0.5f;

            for (float y = -size2 * 0.5f + radius; y < size2 * 0.5f; y += stride * 2.0f) {
                dashPath.addCircle(0.0f, y, radius, Path.Direction.CW);
            }
        }
        PathDashPathEffect.Style style = rotateDashes ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE;
        // An advance of 1 stamps the dot column at every pixel of the stroke, so each dot traces a
        // continuous line.
        fillPaint.setPathEffect(new PathDashPathEffect(dashPath, 1, 0, style));

        // フィルタ(*)
        if (glowCurrent2 > 0.0f) {
            float radius2 = BrushBase.density * size * glowCurrent2 / 100.0f;
            BlurMaskFilter.Blur style2 = getBlurStyle(drawModeIndex2);
            fillPaint.setMaskFilter(new BlurMaskFilter(radius2, style2));
        }

        fillPaint.setColor(color);

        fillPaints[0] = fillPaint;

        return fillPaints;
    }
}
