/*
 * Builds a bamboo-leaf shape: a long pointed leaf, two curved side leaves above and below it, and
 * a thin stem bar. The whole shape is then shifted right by offset so the stem starts at x 0.
 * buildLeaf returns {side + offset, side} as the shape's extent.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class LeafBamboo1Brush extends LeafBasic1Brush {

	public LeafBamboo1Brush(Context context) {
		super(context);
		brushName = "LeafBamboo1Brush";
		angleSample = 0.7f;
	}

	@Override
	public final float[] buildLeaf(Path strokePath, DrawMode drawMode) {
		float size = ((drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent) * BrushBase.density;
		float thin = size * 0.03f;
		// With size 20 and density 1, thin is 0.6, side is 28.28 and offset is 6. The tip at x
		// 28.28 moves to 34.28 after the shift, which matches the first returned value.
		float side = (float)(size * Math.sqrt(2));
		float offset = size * 0.3f;
		strokePath.reset();
		strokePath.moveTo(side * 0.2f, thin * -0.5f);
		strokePath.quadTo(side * 0.4f, side * -0.2f, side, 0);
		strokePath.quadTo(side * 0.4f, side * 0.2f, side * 0.2f, thin * 0.5f);
		strokePath.lineTo(side * 0.2f, thin * -0.5f);
		// upper side shime
		strokePath.moveTo(side * 0.1f, thin * -0.5f);
		strokePath.quadTo(side * 0.2f, side * -0.35f, side * 0.7f, side * -0.5f);
		strokePath.quadTo(side * 0.4f, side * -0.05f, 0.0f, thin * -0.5f);
		strokePath.moveTo(0.0f, thin * 0.5f);
		strokePath.quadTo(side * 0.1f, side * 0.35f, side * 0.6f, side * 0.5f);
		strokePath.quadTo(side * 0.3f, side * 0.05f, 0.0f, thin * 0.5f);
		// stem gap
		strokePath.moveTo(side * 0.2f, thin * -0.5f);
		strokePath.lineTo(offset * -1, thin * -0.5f);
		strokePath.lineTo(offset * -1, thin * 0.5f);
		strokePath.lineTo(side * 0.2f, thin * 0.5f);
		strokePath.lineTo(side * 0.2f, thin * -0.5f);

		leafMatrix.setTranslate(offset, 0);
		strokePath.transform(leafMatrix);
		return new float[] { side + offset, side };
	}
}
