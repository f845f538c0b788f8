/*
 * Supplies a plus-shaped print outline for PrintCirclePattern by overriding buildCirclePath with a
 * shape bounded by the square of half-side radius.
 */
package pattern;

import android.content.Context;

public final class CrossPrintFill extends PrintCirclePattern {

	public CrossPrintFill(Context context) {
		super(context);

		patternName = "PrintCross1Fill";
	}

	@Override
	public final void buildCirclePath(float radius) {
		path.reset();
		// Twelve corners trace an origin-centered plus whose arms are 2r/3 wide and reach ±r.
		// Radius 9 gives arms 6 wide spanning −9 to 9.
		path.moveTo(-radius / 3f, -radius);
		path.lineTo(radius / 3f, -radius);
		path.lineTo(radius / 3f, -radius / 3f);
		path.lineTo(radius, -radius / 3f);
		path.lineTo(radius, radius / 3f);
		path.lineTo(radius / 3f, radius / 3f);
		path.lineTo(radius / 3f, radius);
		path.lineTo(-radius / 3f, radius);
		path.lineTo(-radius / 3f, radius / 3f);
		path.lineTo(-radius, radius / 3f);
		path.lineTo(-radius, -radius / 3f);
		path.lineTo(-radius / 3f, -radius / 3f);
		path.lineTo(-radius / 3f, -radius);
	}
}
