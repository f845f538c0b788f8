/*
 * Same randomly rotated bitmap pen as MajorPen2Brush, differing only in its brush name and in
 * decoding its stamp from the brush_pen2 drawable.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

public final class MajorPen3Brush extends MajorPen2Brush {

	public MajorPen3Brush(Context context, SharedPreferences sharedPref) {
		super(context, sharedPref);
		brushName = "MajorPen3Brush";
	}

	@Override
	public final Bitmap createStampBitmap() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_pen2);
	}
}
