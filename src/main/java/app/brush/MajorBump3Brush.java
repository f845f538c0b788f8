/*
 * Inherits randomRotation from MajorBump2Brush and stamps the 24 × 16 oval of MajorBump1Brush
 * without its fixed 45-degree turn.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * MajorBump2Brush より平たい楕円を使う
 * Like MajorBump2Brush with a flatter oval
 */
public final class MajorBump3Brush extends MajorBump2Brush {

    @SuppressWarnings("WeakerAccess")
    public MajorBump3Brush(@NonNull Context context, @NonNull SharedPreferences prefs ) {
        super(context, prefs);
        brushName = "MajorBump3Brush";
    }

    @NonNull
    @Override
    public final Path createCirclePath() {
        final Path circlePath= new Path();

        // Same bounds as MajorBump1Brush (a 3:2 ratio), with no transform applied.
        circlePath.addOval(new RectF(-12.0f, -8.0f, 12.0f, 8.0f), Path.Direction.CW );

        return circlePath;
    }
}
