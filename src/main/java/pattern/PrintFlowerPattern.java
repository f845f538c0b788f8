/*
 * A PrintCirclePattern variant with a pink default color. Its motif path comes from
 * PatternUtils.drawGear, given twice the radius r.
 */
package pattern;

import android.content.Context;

final public class PrintFlowerPattern extends PrintCirclePattern
{
	public PrintFlowerPattern(Context c)
	{
		super(c);
		patternName = "PrintFlower1Fill";
		int[] c0 = new int[1];
		c0[0] = 0xffff7fbf; // Print flower color
		defaultColors = c0;
		colors = c0.clone();
	}

	@Override
	public final void buildCirclePath(float r)
	{
		PatternUtils.drawGear(path, r * 2.0f);
	}
}
