/*
 * Alpha stamp brush that inherits MajorAlpha1Brush behaviour but supplies its own drawable as the
 * stamp image.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

/**
 * [Alpha] 丸粒 3
 */
public final class MajorAlpha3Brush extends MajorAlpha1Brush {

    public MajorAlpha3Brush(Context ctx, SharedPreferences prefs) {
        super(ctx, prefs, 0);

        brushName = "MajorAlpha3Brush";
    }

    @Override
    public final Bitmap createStampBitmap() {
        // Decodes a new Bitmap from the resource on every call; BitmapFactory returns null if
        // decoding fails.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_alpha3);
    }
}
