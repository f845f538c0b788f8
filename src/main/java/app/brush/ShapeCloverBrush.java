/*
 * Reuses HeartShapeBrush's stamped drawing but replaces each stamp with petals built by
 * PatternUtils.drawPetals at the given size.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import pattern.PatternUtils;

public final class ShapeCloverBrush extends HeartShapeBrush {

	public ShapeCloverBrush(Context context) {
		super(context);
		brushName = "ShapeCloverBrush";
	}

	@Override
	public final Path makeCirclePath(float size) {
		Path path = new Path();
		PatternUtils.drawPetals(path, size);
		return path;
	}
}
