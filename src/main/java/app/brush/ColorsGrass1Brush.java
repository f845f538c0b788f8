/*
 * Builds a grass-tuft stamp from a thin central triangle blade and two curved side blades, all
 * sized from the sample or current size scaled by density. Outline is off and strokePath is left
 * empty, so only the stamp shape is drawn.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class ColorsGrass1Brush extends LeafColorsBrush {

	public ColorsGrass1Brush(Context context) {
		super(context);
		brushName = "ColorsGrass1Brush";
		hasOutline = false;
		shadowCurrent = 10;
		shadowBase = 10;
		sizeSample = 16;
		shadowSample = 0;
	}

	@Override
	public final void buildStampPaths(Path stampPath, Path strokePath, DrawMode drawMode) {
		float size = ((drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent) * BrushBase.density;
		// With size 16 and density 1, startY is 11.31, tipY is 22.63 and stemWidth is 2.26, so the
		// blade runs from y 11.31 up to its tip at -11.31.
		float startY = size * 0.5f * (float)Math.sqrt(2);
		float tipY = (float)Math.sqrt(2) * size;
		float stemWidth = size * 0.1f * (float)Math.sqrt(2);
		stampPath.reset();
		stampPath.moveTo(stemWidth * -0.5f, startY);
		stampPath.lineTo(0, startY - tipY);
		stampPath.lineTo(stemWidth * 0.5f, startY);
		stampPath.lineTo(stemWidth * -0.5f, startY);
		// left side shime
		float yOffset = tipY * 0.1f;
		float xOffset = tipY * -0.2f;
		startY -= yOffset;
		stampPath.moveTo(stemWidth * -0.5f + xOffset, startY);
		stampPath.quadTo(
			stemWidth * -0.5f + xOffset, startY - (tipY * 0.7f),
			tipY * -0.5f + xOffset, startY - (tipY * 0.7f));
		stampPath.quadTo(xOffset, startY - (tipY * 0.7f), stemWidth * 0.5f + xOffset, startY);
		stampPath.lineTo(stemWidth * -0.5f + xOffset, startY);
		// right side shime
		startY -= yOffset;
		xOffset = tipY * 0.2f;
		stampPath.moveTo(stemWidth * 0.5f + xOffset, startY);
		stampPath.quadTo(
			stemWidth * 0.5f + xOffset, startY - (tipY * 0.7f),
			tipY * 0.5f + xOffset, startY - (tipY * 0.7f));
		stampPath.quadTo(xOffset, startY - (tipY * 0.7f), stemWidth * -0.5f + xOffset, startY);
		stampPath.lineTo(stemWidth * 0.5f + xOffset, startY);

		strokePath.reset();
	}
}
