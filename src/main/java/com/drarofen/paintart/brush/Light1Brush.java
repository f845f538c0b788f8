/*
 * Draws a glowing stroke as two paints on the same path: a wide, heavily blurred halo in the first
 * color, then a narrower, lightly blurred core in the second color using SRC mode. The blurRadius
 * setting is relabelled as shine and widens the halo; the halo blur is always NORMAL, and
 * blur-type selection is disabled. getPaints passes the user settings to createPaints.
 * getSampleBitmap passes a fixed width and gray and white colors, then draws the paints in array
 * order on a curved sample path.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.drarofen.paintart.R;

/*

	光ブラシ1

 */

public class Light1Brush extends BaseBrush{

	private Paint basePaint;

	public Light1Brush(Context context) {
		super(context);

		brushName = "Light1Brush";

		isIndirectPaint = true;

		strokeWidth = 20;
		defaultStrokeWidth = 20;
		strokeWidthMin = 1;
		strokeWidthMax = 100;
		strokeWidthUnit = 1;

		canBlurType = false;
		canBlurRadius = true;
		blurRadius = 70;
		defaultBlurRadius = 70;
		blurRadiusMin = 1;
		blurRadiusMax = 300;
		lblBlurRadius = context.getString(R.string.label_shine);
		lblUnitBlurRadius = "%";

		canCapType = true;
		capType = 1;
		defaultCapType = 1;

		defaultColors = new int[]{0xff00a2e8,0xffffffff};
		colors = new int[]{0xff00a2e8,0xffffffff};

		// This is the brush's own template paint: an anti-aliased, dithered stroke with round
		// joins and caps. createPaints copies it for each layer.
		basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		basePaint.setAntiAlias(true);
		basePaint.setDither(true);
		basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public Paint[] getPaints(){

		return createPaints(strokeWidth,blurRadius,capType,colors);

	}

	private Paint[] createPaints(float width,float fBlurRadius,int nCapType,int[] paintColors){
		Paint[] paints = new Paint[2];
		float curveWidth = width * density;
		paints[0] = new Paint(basePaint);
		// The halo width grows with shine. For example, 20 dp at density 2 is 40 px, and shine 70
		// gives 40 * 1.2 = 48 px with a 48 * 0.4 = 19.2 px blur. The minimum shine of 1 still
		// leaves 51% of the width.
		float fWidth = curveWidth * ((fBlurRadius + 50f) / 100f);
        paints[0].setStrokeWidth(fWidth);
        paints[0].setStrokeCap(getPaintCapType(nCapType));
        paints[0].setColor(paintColors[0]);
        paints[0].setMaskFilter(new BlurMaskFilter(fWidth * 0.4f ,BlurMaskFilter.Blur.NORMAL ));

		paints[1] = new Paint(basePaint);
        // The core is half the base width, with a blur of one tenth of the base width. A 40 px
        // base gives a 20 px core with a 4 px blur.
        paints[1].setStrokeWidth(curveWidth * 0.5f);
        paints[1].setStrokeCap(getPaintCapType(nCapType));
        paints[1].setColor(paintColors[1]);
        paints[1].setMaskFilter(new BlurMaskFilter(curveWidth * 0.5f * 0.2f,BlurMaskFilter.Blur.NORMAL ));
        // SRC makes the core replace the halo pixels beneath it instead of blending with them, so
        // the halo must be drawn first.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
	}

	@Override
	public Bitmap getSampleBitmap(int sampleWidth,int sampleHeight){
		Bitmap sample = Bitmap.createBitmap(sampleWidth,sampleHeight,Bitmap.Config.ARGB_8888);
		sampleCanvas.setBitmap(sample);

		float width = 8;
		int[] colors = new int[]{0xff505050,0xffffffff};

		Paint[] sampleCurvePaints = createPaints(width,defaultBlurRadius,defaultCapType,colors);

		Utils.getCurveSamplePath(samplePath,sampleWidth,sampleHeight);
		// Array order puts the halo down before the core, which the SRC core relies on.
		for(Paint paint : sampleCurvePaints){
			sampleCanvas.drawPath(samplePath,paint);
		}

		return sample;
	}
}
