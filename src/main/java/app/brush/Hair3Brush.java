package app.brush;

import android.content.Context;
import android.content.SharedPreferences;

/** Hair brush whose stamps are turned at random instead of following the stroke. */
public final class Hair3Brush extends Hair1Brush {

    public Hair3Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);
        brushName = "MajorHair3Brush";
        randomRotation = true;
        followRotation = false;
    }
}
