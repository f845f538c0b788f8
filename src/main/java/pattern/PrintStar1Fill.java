/*
 * Replaces the inherited circle shape with a star, built into the shared path from twice the given
 * diameter.
 */
package pattern;

import android.content.Context;

public final class PrintStar1Fill extends PrintCirclePattern {
	public PrintStar1Fill(Context context) {
		super(context);
		patternName = "PrintStar1Fill";
	}

	@Override
	public final void buildCirclePath(float diameter) {
		path.reset();
		PatternUtils.drawStar(path, diameter * 2);
	}
}
