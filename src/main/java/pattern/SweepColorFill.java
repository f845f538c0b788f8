/*
 * Fills an area with a pinwheel of equal wedges around a center point. drawFillArea builds one
 * wedge in the shared path and rotates it by the adjusted angle. It then draws the wedge and turns
 * it by one wedge angle per step until the circle is full, cycling through the colors.
 */
package pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.drarofen.paintart.R;

/**
 * 色のスイープ塗りパターン
 *
 */
public class SweepColorFill extends PatternBase {

	public SweepColorFill(Context context) {
		super(context);

		patternName = "SweepColor1Fill";
		offscreenEnabled = true;
		alternatingEnabled = true;

		colorCountEnabled = true;
		colorCount = 7;
		defaultColorCount = 7;
		colorCountMin = 2;
		colorCountMax = 9;
		colorCountStep = 1;

		spacingEnabled = true;
		spacing = 2;
		defaultSpacing = 2;
		spacingMin = 1;
		spacingMax = 50;

		// The spacing setting is shown as a repetition count with no unit, since it multiplies how
		// many times the color cycle goes round.
		intervalLabel = context.getString(R.string.label_repetition);
		spacingUnit = "";

		pivotCenter = true;
		randomColorEnabled = true;

		defaultColors = new int[] { 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015 };
		colors = new int[] { 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015 };

		sampleColorCount = 7;
		sampleSpacing = 1;

		sampleColors = new int[] { 0xFF707070, 0xFFB0B0B0, 0xFF505050, 0xFFF0F0F0, 0xFF909090, 0xFFD0D0D0, 0xFF303030 };
	}

	@Override
	public void drawFillArea(Canvas canvas, float strokeLeft, float strokeTop, float strokeRight, float strokeBottom, float centerX, float centerY, RenderMode renderMode) {

		int itemColorCount = (int) (renderMode == RenderMode.SAMPLE ? sampleColorCount : this.colorCount);
		int itemSpacing = (int) (renderMode == RenderMode.SAMPLE ? sampleSpacing : this.spacing);
		float itemRotation = (int) (renderMode == RenderMode.SAMPLE ? 0 : this.rotation);

		// Seven colors with spacing 2 make 14 wedges of 360/14 ≈ 25.71° each.
		int stripeCount = itemColorCount * itemSpacing;

		// The radius is the bounds' diagonal, so a circle around any center inside the bounds
		// reaches every corner.
		float radius = (float) Math.sqrt(Math.pow(strokeRight - strokeLeft, 2d) + Math.pow(strokeBottom - strokeTop, 2d));

		// 角度
		float arcAngle = 360 / (float) stripeCount;

		RectF circleRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

		// 中央の扇形
		path.reset();
		path.moveTo(centerX, centerY);
		// forceMoveTo false joins the center to the arc start. The arc spans half a wedge either
		// side of 0°, so the path fills as a wedge.
		path.arcTo(circleRect, -arcAngle * .5f, arcAngle, false);

		// 回転
		float degrees = adjustRotation(angleUnit, itemRotation, strokeLeft, strokeTop, strokeRight, strokeBottom);
		// A zero angle skips the transform, and the rotation is applied only once, before the
		// loop.
		if (degrees != 0) {
			matrix.setRotate(degrees, centerX, centerY);
			path.transform(matrix);
		}

		Paint paint = new Paint(fillPaint);

		// The matrix now holds one wedge step about the center. Each pass transforms the path in
		// place, so after stripeCount steps it has turned a full 360°.
		matrix.setRotate(arcAngle, centerX, centerY);

		for (int i = 0; i < stripeCount; i++) {

			// i % itemColorCount cycles the colors spacing times around. For example, 7 colors
			// over 14 wedges use indices 0–6 and then 0–6 again.
			paint.setColor(renderMode == RenderMode.SAMPLE ? sampleColors[i % itemColorCount] : colors[i % itemColorCount]);

			canvas.drawPath(path, paint);
			path.transform(matrix);
		}
	}
}
