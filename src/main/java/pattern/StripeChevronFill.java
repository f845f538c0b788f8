/*
 * Traces one smooth chevron band into the shared path. The lower edge dips from hStroke at both
 * ends to vStroke at the middle, and the upper edge follows it back.
 */
package pattern;

import android.content.Context;

public final class StripeChevronFill extends ChevronStripePattern {

	public StripeChevronFill(Context context) {
		super(context);

		patternName = "StripeChevron2v2Fill";
	}

	@Override
	public final void drawChevron(float width, float hStroke, float vStroke) {
		// cornerShift = hStroke − vStroke places the upper edge vStroke above the lower one at
		// every named point. With hStroke 30 and vStroke 10, the lower edge is at y 30, 20, 10 and
		// the upper at y 20, 10, 0 at the end, quarter and middle.
		float cornerShift = (hStroke - vStroke);

		float h = cornerShift * .5f;

		path.reset();
		path.moveTo(0, hStroke);
		path.quadTo(.1f * width, hStroke,
		            .25f * width, vStroke + h);
		path.quadTo(.4f * width, vStroke,
		            .5f * width, vStroke);
		path.quadTo(.6f * width, vStroke,
		            .75f * width, vStroke + h);
		path.quadTo(.9f * width, hStroke,
		            width, hStroke);
		path.lineTo(width, cornerShift);
		path.quadTo(.9f * width, cornerShift,
		            .75f * width, h);
		path.quadTo(.6f * width, 0,
		            .5f * width, 0);
		path.quadTo(.4f * width, 0,
		            .25f * width, h);
		path.quadTo(.1f * width, cornerShift,
		            0, cornerShift);
		path.lineTo(0, hStroke);
	}
}
