/*
 * Replaces the motif with a ring: an outer circle of radius r drawn clockwise and an inner one of
 * 0.45r drawn counter-clockwise.
 */
package pattern;

import android.content.Context;
import android.graphics.Path;

final public class PrintRingPattern extends PrintCirclePattern
{
	public PrintRingPattern(Context c)
	{
		super(c);
		patternName = "PrintRing1Fill";
	}

	@Override
	public final void buildCirclePath(float r)
	{
		path.reset();
		path.addCircle(0.0f, 0.0f, r, Path.Direction.CW);
		// Because the inner circle is wound the opposite way, the default winding fill leaves it
		// hollow.
		path.addCircle(0.0f, 0.0f, r * 0.45f, Path.Direction.CCW);
	}
}
