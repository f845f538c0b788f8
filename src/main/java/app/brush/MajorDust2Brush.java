/*
 * Same as MajorDust1Brush except for its name and stamp image; createStampBitmap decodes the
 * brush_dust2 drawable into a new Bitmap on every call instead of caching it.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

public final class MajorDust2Brush extends MajorDust1Brush {

    public MajorDust2Brush(Context context, SharedPreferences sharedPreferences) {
        super(context, sharedPreferences);
        brushName = "MajorDust2Brush";
    }

    @Override
    public final Bitmap createStampBitmap() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_dust2);
    }

}
