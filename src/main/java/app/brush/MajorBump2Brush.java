/*
 * Keeps the MajorBump1Brush settings but stamps an unrotated oval and turns on randomRotation.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * MajorBump1Brush より丸く、回転させない楕円を使う
 * Like MajorBump1Brush but with a rounder, unrotated oval
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class MajorBump2Brush extends MajorBump1Brush {

    public MajorBump2Brush(@NonNull Context context, @NonNull SharedPreferences prefs ) {
        super(context, prefs);
        brushName = "MajorBump2Brush";
        randomRotation = true;
    }

    @NonNull
    @Override
    public Path createCirclePath() {
        final Path circlePath= new Path();

        // There is no stampMatrix turn here. The 24 × 20 bounds make the shape nearer a circle
        // than the parent's 24 × 16.
        circlePath.addOval(new RectF(-12.0f, -10.0f, 12.0f, 10.0f), Path.Direction.CW );

        return circlePath;
    }

}
