/*
 * A PrintCirclePattern variant with a pink default color. Its motif path comes from
 * PatternUtils.drawLeaf, given twice the radius r.
 */
package pattern;

import android.content.Context;

final public class PrintHeartPattern extends PrintCirclePattern
{
	public PrintHeartPattern(Context c)
	{
		super(c);
		patternName = "PrintHeart1Fill";
		int[] c0 = new int[1];
		c0[0] = 0xffff7fbf; // Print heart color
		defaultColors = c0;
		colors = c0.clone();
	}

	@Override
	public final void buildCirclePath(float r)
	{
		PatternUtils.drawLeaf(path, r * 2.0f);
	}
}
