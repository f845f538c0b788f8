/*
 * Pen brush that stamps a bitmap decoded from the brush_pen1 drawable at random rotation instead
 * of following the stroke direction. Subclasses change the image by overriding createStampBitmap.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

public class MajorPen2Brush extends MajorPenBrush {

	public MajorPen2Brush(Context context, SharedPreferences sharedPref) {
		super(context, sharedPref);
		brushName = "MajorPen2Brush";
		useBitmap = true;
		randomRotation = true;
		followRotation = false;
	}

	@Override
	public Bitmap createStampBitmap() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_pen1);
	}
}
