/*
 * Clover variant of the circle print pattern with one default color; it overrides only the path
 * step, passing the shared path and twice the given size to PatternUtils.drawPetals.
 */
package pattern;

import android.content.Context;

public final class CloverPattern extends PrintCirclePattern {
    public CloverPattern(Context context) {
        super(context);
        this.patternName = "PrintClover1Fill";
        this.defaultColors = new int[]{-14503604};
        this.colors = new int[]{-14503604};
    }

    @Override
    public final void buildCirclePath(float size) {
        PatternUtils.drawPetals(path, size * 2f);
    }

}
