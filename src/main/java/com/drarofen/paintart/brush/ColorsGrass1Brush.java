/*
 * Draws a grass tuft using the leaf brush settings: a thin triangular stem with one curved blade
 * on each side, all in basePath, while trailingPath is cleared. Sizes come from the full stroke
 * width times density.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 草1ブラシ(同タイプ色)<br>
 */
public class ColorsGrass1Brush extends ColorsLeaf1Brush {

	public ColorsGrass1Brush(Context context) {
		super(context);

		brushName = "ColorsGrass1Brush";

		//暗色追加無し
		isAddDark = false;

		//ブレ指定
		flexRate = 10;
		defaultFlexRate = 10;

		//サンプル初期値
		sampleStrokeWidth = 16;
		sampleFlexRate = 0;
	}

	@Override
	protected void getShapePath(Path basePath, Path trailingPath, DrawMode drawMode) {
		float strokeWidth;
		if (drawMode == DrawMode.SAMPLE) {
			strokeWidth = sampleStrokeWidth;
		} else {
			strokeWidth = this.strokeWidth;
		}
		strokeWidth = density * strokeWidth;

		// radius is half the diagonal of a square whose side is strokeWidth, and length is twice
		// that, so the stem reaches from y=radius to y=-radius. With width 16 and density 1, these
		// are about 11.3 and 22.6, with a stem width of 2.26.
		float radius = strokeWidth * 0.5f * (float)Math.sqrt(2);
		float length = strokeWidth  * (float)Math.sqrt(2);
		float t_strokeWidth = strokeWidth * 0.1f * (float)Math.sqrt(2);

		basePath.reset();

		basePath.moveTo(-t_strokeWidth * 0.5f, radius);
		basePath.lineTo( 0, radius - length);
		basePath.lineTo( t_strokeWidth * 0.5f, radius);
		basePath.lineTo(-t_strokeWidth * 0.5f, radius);
		// The left blade is rooted 0.2·length left of the stem and 0.1·length above its base; it
		// rises 0.7·length and reaches out to x=-0.7·length before curving back. The right blade
		// mirrors it, rooted 0.1·length higher.
		basePath.moveTo(-t_strokeWidth * 0.5f - length * 0.2f, radius - length * 0.1f);
		basePath.quadTo(-t_strokeWidth * 0.5f - length * 0.2f, radius - length * 0.1f - length * 0.7f, -length * 0.5f - length * 0.2f, radius - length * 0.1f - length * 0.7f);
		basePath.quadTo(-length * 0.2f, radius - length * 0.1f - length * 0.7f, t_strokeWidth * 0.5f - length * 0.2f, radius - length * 0.1f);
		basePath.lineTo(-t_strokeWidth * 0.5f - length * 0.2f, radius - length * 0.1f);
		basePath.moveTo(t_strokeWidth * 0.5f + length * 0.2f, radius - length * 0.1f - length * 0.1f);
		basePath.quadTo(t_strokeWidth * 0.5f + length * 0.2f, radius - length * 0.1f - length * 0.1f - length * 0.7f, length * 0.5f + length * 0.2f, radius - length * 0.1f - length * 0.1f - length * 0.7f);
		basePath.quadTo(length * 0.2f, radius - length * 0.1f - length * 0.1f - length * 0.7f, -t_strokeWidth * 0.5f + length * 0.2f, radius - length * 0.1f - length * 0.1f);
		basePath.lineTo( t_strokeWidth * 0.5f + length * 0.2f, radius - length * 0.1f - length * 0.1f);

		trailingPath.reset();
	}
}
