/*
 * Defines a brush that stamps a column of evenly spaced circles along the stroke, making parallel
 * dotted bands. createPaint builds the stamp shape from width and item count, attaches it as a
 * path effect with optional blur, and sets the color. getPaints uses the user's current settings.
 * getSampleBitmap uses fixed sample values, black and no blur, to draw a preview line.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

public class BorderSome1Brush extends BaseBrush{
	protected Paint basePaint;
	protected boolean isRotate;
    protected float sampleStrokeWidth;
    protected float sampleItemQuantity;

	public BorderSome1Brush(Context context) {
		super(context);

		brushName = "BorderSome1Brush";
		isRotate = true;/// ブラシ毎にここで回転設定を記述しておく

		// Width runs from 10 to 100 in steps of 1; the number of circles runs from 2 to 10.
		strokeWidth = defaultStrokeWidth = 30.0f;
		strokeWidthMin = 10.0f;
		strokeWidthMax = 100.0f;
		strokeWidthUnit = 1.0f;
		canItemQuantity = true;
		itemQuantity = defaultItemQuantity = 4.0f;
		itemQuantityUnit = 1.0f;
		lblItemQuantity = context.getString(R.string.label_number);
		itemQuantityMin = 2.0f;
		itemQuantityMax = 10.0f;
		canBlurRadius = true;
		canBlurType = true;
		blurType = defaultBlurType = 0;

		sampleStrokeWidth = 20.0f;
		sampleItemQuantity = 4.0f;

		basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		basePaint.setAntiAlias(true);
		basePaint.setDither(true);
		basePaint.setStyle(Paint.Style.FILL);
	}
	@Override
	public Paint[] getPaints() {
		Paint[] ret = new Paint[1];
		ret[0] = createPaint(strokeWidth, itemQuantity, blurRadius, blurType, colors[0]);

		return ret;
	}
	private Paint createPaint(float width, float itemQuantityValue, float blur, int pBlurType, int color) {
		Paint paint = new Paint(basePaint);
		// The width is scaled by density so the shape is sized in pixels.
		Path path = getShapePath(density * width, itemQuantityValue);
		// Advancing only 1 px per stamp makes stamps overlap into solid bands; ROTATE turns the
		// vertical circle column to stay across the stroke as the path bends.
		paint.setPathEffect(new PathDashPathEffect(path, 1, 0,
				(isRotate) ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE));
		if (blur > 0)
			paint.setMaskFilter(new BlurMaskFilter(width * density * blur / 100.0f ,getPaintBlurType(pBlurType)));
		paint.setColor(color);
		return paint;
	}
	@Override
	public Bitmap getSampleBitmap(int bitmapWidth, int bitmapHeight) {
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		sampleCanvas.setBitmap(bitmap);
		Paint samplePaint = createPaint(sampleStrokeWidth, sampleItemQuantity, 0.0f, defaultBlurType, Color.BLACK);

		Utils.getLineSamplePath(samplePath, bitmapWidth, bitmapHeight, 
	    		(int)(sampleStrokeWidth * density * 0.3f));
		sampleCanvas.drawPath(samplePath, samplePaint);

		return bitmap;
	}
	protected Path getShapePath(float width, float itemQuantityValue) {
		Path path = new Path();
		// The width is split into 2n-1 equal slots, alternating circle and gap; width 60 with n=4
		// gives slots of about 8.57 and radius 4.29.
		float dotden = 2.0f * itemQuantityValue - 1;
        float f = width / dotden;
        float pad = f * 0.5f;
		float i = 0.0f;
		// Centers start half a slot in from the top edge and step two slots; for width 60 and n=4
		// that gives -25.71, -8.57, 8.57, 25.71, then 42.86 ends the loop.
		for (i = -0.5f * width + pad; i < width * 0.5f; i += f * 2){
			path.addCircle(0.0f, i, pad, Path.Direction.CW);
		}
		return path;
	}
}// class BorderSome1Brush
