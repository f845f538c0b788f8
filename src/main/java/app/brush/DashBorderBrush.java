/*
 * Builds one dashed stroke paint. The width comes from the size slider and the dash pattern from
 * the angle, spread and shadow sliders. Cap and join come from drawModeCurrent, and an optional
 * blur is scaled by the glow value. The constructor sets up strokePaint as a template;
 * createPaints copies it and leaves it unchanged.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.drarofen.paintart.PaintConstants;
import com.drarofen.paintart.R;

/**
 * ブラシ：線を描くブラシクラス
 */
public final class DashBorderBrush extends BrushBase {

    public final Paint strokePaint;

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public DashBorderBrush(Context context){
        super(context);

        brushName = "BorderBasicDash2Brush";
        // サイズ
        sizeCurrent = 2; sizeBase = 2; sizeMin = 0.1f; sizeMax = 50; sizeStep = 0.1f;
        // ダッシュの長さ1
        angleCurrent = 15; angleBase = 15; angleEnabled = true; angleMin = 1; angleMax = 100; angleStep = 1;
        // The label is the dash-length text followed by 1, formatted by
        // PaintConstants.integerFormat; the spread label below uses 2 the same way.
        intervalLabel = context.getString(R.string.label_dash_length) + PaintConstants.integerFormat.format(1);
        // ダッシュの長さ2
        spreadCurrent = 5; spreadBase = 5; spreadEnabled = true; spreadMin = 0; spreadMax = 100; spreadStep = 1;
        deviationLabel = context.getString(R.string.label_dash_length) + PaintConstants.integerFormat.format(2);
        emptyLabelC = "";

        // ダッシュの間隔
        shadowCurrent = 5; shadowBase = 5; shadowEnabled = true; shadowMax = 100; shadowStep = 1;
        // The shadow slider is used as the gap after each dash, labelled as dash distance and
        // shown with no percent unit.
        randomAngleLabel = context.getString(R.string.label_dash_distance);
        percentUnitShadow = "";
        flagN = true;

        // 塗りモード
        drawModeBase = 0; drawModeCurrent = 0;
        glowEnabled = true;
        // 描画モード
        flagM = true;
        drawModeIndex = 0;

        // 線のペイント
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final Paint[] createPaints(){
        // Only one paint is built, from colors[0]; the other entries of colors are not read here.
        final Paint[] paints = new Paint[1];
        int colorIndex = 0;
        // 定数を確定
        final float size = sizeCurrent;
        final float spread = angleCurrent;
        final float shadow = spreadCurrent;
        final float radius = shadowCurrent;
        final float rate = glowCurrent;
        // drawModeIndex picks the blur style, while drawModeCurrent picks the stroke cap and join.
        final int style = drawModeIndex;
        final Paint basePaint = strokePaint;
        final int lineEdge = drawModeCurrent;

        final int color = colors[colorIndex];
        Paint paint;
        // ペイントを作成
        paint = new Paint(basePaint);
        paint.setStrokeCap(getCapStyle(lineEdge));
        paint.setStrokeJoin(getJoinStyle(lineEdge));
        paint.setStrokeWidth(size * BrushBase.density);
        // The pattern is on, off, on, off: dash 1, gap, dash 2, gap. With the defaults at
        // BrushBase.density 2 it becomes 30, 10, 10, 10 pixels, repeating every 60. spreadMin is 0, so
        // dash 2 may be zero.
        paint.setPathEffect(
                new DashPathEffect(
                        new float[]{spread * BrushBase.density, radius * BrushBase.density, shadow * BrushBase.density, radius * BrushBase.density},
                        0f
                )
        );
        // The blur radius is the stroke width times the glow percent; size 2 at density 2 with
        // glow 50 gives 2. A zero or negative glow clears the mask filter instead, since
        // BlurMaskFilter needs a positive radius.
        if (rate > 0) {
            paint.setMaskFilter(new BlurMaskFilter(size * BrushBase.density * rate / 100f, getBlurStyle(style)));
        } else {
            paint.setMaskFilter(null);
        }
        paint.setColor(color);
        paints[colorIndex] = paint;

        return paints;
    }

}
