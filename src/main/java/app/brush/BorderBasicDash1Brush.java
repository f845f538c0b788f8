/*
 * Builds the one anti-aliased stroke paint used for dashed lines. The constructor sets the slider
 * ranges and a template paint, dashPaint. Each call to createPaints copies that template and
 * applies the current width, dash pattern, line cap and join, optional blur and the first color.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.drarofen.paintart.R;

/**
 * 破線ブラシのクラス。
 */
public final class BorderBasicDash1Brush extends BrushBase {

    public final Paint dashPaint;

    public BorderBasicDash1Brush(final Context context) {
        super(context);

        brushName = "BorderBasicDash1Brush";

        // サイズ（基準）
        sizeCurrent = 2;
        sizeBase = sizeCurrent;
        sizeMin = 0.1f;
        sizeMax = 50.0f;
        sizeStep = 0.1f;

        // 破線長さ
        angleEnabled = true;
        angleCurrent = 10.0f;
        angleBase = angleCurrent;
        angleStep = 1.0f;
        angleMin = 1.0f;
        angleMax = 100;

        // 破線長さラベル
        intervalLabel = context.getString(R.string.label_dash_length);

        // 破線間隔
        spreadEnabled = true;
        spreadCurrent = 5.0f;
        spreadBase = spreadCurrent;
        spreadStep = 1.0f;
        spreadMin = 0;
        spreadMax = 100;

        // 破線間隔ラベル
        deviationLabel = context.getString(R.string.label_dash_distance);

        emptyLabelC = "";

        flagN = true;

        // 線端の形状
        drawModeCurrent = 0;
        drawModeBase = 0;

        glowEnabled = true;

        flagM = true;

        // ぼかしの種類
        drawModeIndex = 0;

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final Paint[] createPaints() {
        Paint[] paints = new Paint[1];

        float size = sizeCurrent;
        // The angle and spread slider values are used here as the dash length and the gap, both
        // scaled by density. For example, 10 and 5 at density 2 give 20 px dashes with 10 px gaps.
        float angleStep = angleCurrent;
        float deviationStep = spreadCurrent;

        float glow = glowCurrent;
        int blurStyle = drawModeIndex;
        int drawMode = drawModeCurrent;
        int color = colors[0];

        // Copying the template means the effects set below change only the returned paint, never
        // dashPaint itself.
        Paint paint = new Paint(dashPaint);
        paint.setStrokeCap(getCapStyle(drawMode));
        paint.setStrokeJoin(getJoinStyle(drawMode));

        paint.setStrokeWidth(size * BrushBase.density);

        paint.setPathEffect(new DashPathEffect(new float[]{angleStep * BrushBase.density, deviationStep * BrushBase.density}, 0));

        // The blur radius is the glow percentage of the scaled width, so size 2, density 2 and
        // glow 50 give 2 px. At glow zero the mask filter is cleared and the paint has no blur.
        if (glow > 0) {
            float blurRadius = size * BrushBase.density * glow / 100f;
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, getBlurStyle(blurStyle)));
        } else {
            paint.setMaskFilter(null);
        }

        paint.setColor(color);
        paints[0] = paint;

        return paints;
    }
}
