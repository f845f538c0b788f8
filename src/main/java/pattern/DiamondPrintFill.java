/*
 * Supplies a diamond print outline by passing PatternUtils.drawDiamond the shared path and twice
 * the radius.
 */
package pattern;

import android.content.Context;

public final class DiamondPrintFill extends PrintCirclePattern {

	public DiamondPrintFill(Context context) {
		super(context);

		patternName = "PrintDiamond1Fill";
	}

	@Override
	public final void buildCirclePath(float radius) {
		PatternUtils.drawDiamond(path, radius * 2f);
	}
}
