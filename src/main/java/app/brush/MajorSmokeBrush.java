/*
 * A smoke stamp brush that reuses its base's stamping with new defaults, random rather than
 * path-following rotation, and a smoke bitmap as the stamp.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

public class MajorSmokeBrush extends MajorDust1Brush {
    public MajorSmokeBrush(Context context, SharedPreferences sp) {
        super(context,sp);
        brushName = "MajorSmoke1Brush";
        randomRotation=true;
        followRotation=false;
        sizeBase = sizeCurrent = 30.0f;
        angleBase = angleCurrent = 20.0f;
        spreadBase = spreadCurrent = 40.0f;
        sampleSize  = 20.0f;
    }
    @Override
    public Bitmap createStampBitmap() {
        // Decodes the drawable resource again on every call, so each call returns a new bitmap.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_smoke1);
    }
}
