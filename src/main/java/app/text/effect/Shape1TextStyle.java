package app.text.effect;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Typeface;

/**
 * Shape1Text
 * Single paint drawn with a PathDashPathEffect of circles in a row; blur disabled.
 */
public class Shape1TextStyle extends TextStyle {


    public Shape1TextStyle(Context context) {
        super(context);
        styleName = "Shape1Text";
        hasBlur = false;
    }

    @Override
    public final Paint[] createPaints(float textSize, float blur,
            float opacity, float edge, int edgeType, int align,
            boolean underline, boolean strikeThru, int[] colors, Typeface typeface) {
        Paint[] paints = new Paint[]{new Paint(basePaint)};
        applyPaintSettings(paints[0], textSize, blur, opacity, edge,
                toBlur(edgeType), colors[0], toAlign(align), underline, strikeThru, typeface);
        // Dot diameter and spacing both equal density * textSize * 0.1, so neighbouring dots
        // touch. Example: density 2 and textSize 50 give 5-pixel-radius dots every 10 pixels.
        float circleR = density * textSize * 0.1f;
        Path circlePath = new Path();
        float radius = circleR / 2;
        circlePath.addCircle(0.0f, 0.0f, radius, Path.Direction.CW);
        // textSize must be positive, because PathDashPathEffect rejects an advance of zero or
        // less.
        PathDashPathEffect dashPathEffect = new PathDashPathEffect(
                circlePath, density * textSize * 0.1f, 0.0f,
                PathDashPathEffect.Style.TRANSLATE);
        paints[0].setPathEffect(dashPathEffect);
        return paints;
    }
}
