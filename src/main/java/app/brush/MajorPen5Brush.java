/*
 * Variant of the parent pen with its own name and four inherited flags turned off.
 * createCirclePath gives it a square outline 24 units wide, centered on the origin.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

/**
 * ペンのブラシのクラス。
 */
public final class MajorPen5Brush extends MajorPenBrush {

    public MajorPen5Brush(final Context context, final SharedPreferences pref) {
        super(context, pref);

        brushName = "MajorPen5Brush";

        flagS = false;
        flagW = false;
        flagT = false;
        flagX = false;
    }

    @Override
    public final Path createCirclePath() {
        Path path = new Path();
        path.addRect(-12, -12, 12, 12, Path.Direction.CW);
        return path;
    }
}
