/*
 * Draws a glow stroke in separate segments on BaseDiscreteBrush. It uses the same halo-and-core
 * pair of paints as the continuous glow brush, plus settings for segment deviation, segment length
 * and a shared transparency. Here both layers use SRC mode. getPaints feeds the user values to
 * createPaints. getSampleBitmap uses fixed sizes and gray and white, cuts a straight sample line
 * into segments, and draws every paint over that same segmented path.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.drarofen.paintart.R;

/*

	光ブラシ2

 */

public class Light2Brush extends BaseDiscreteBrush{

	/**
	 * This is the template paint copied for both layers: an anti-aliased, dithered stroke with
	 * round joins and caps.
	 */
	private Paint basePaint;

	public Light2Brush(Context context) {
		super(context);

		brushName = "Light2Brush";

		isIndirectPaint = true;

		strokeWidth = 10;
		defaultStrokeWidth = 10;
		strokeWidthMin = 1;
		strokeWidthMax = 100;
		strokeWidthUnit = 1;

		canDiscDeviation = true;
		discDeviation = 10;
		defaultDiscDeviation = 10;
		discDeviationMin = 0;
		discDeviationMax = 100;

		canDiscLength = true;
		discLength = 10;
		defaultDiscLength = 10;
		discLengthMin = 0;
		discLengthMax = 50;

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

		canCommonTransparency = true;

		defaultColors = new int[]{0xff00a2e8,0xffffffff};
		colors = new int[]{0xff00a2e8,0xffffffff};

		basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		basePaint.setAntiAlias(true);
		basePaint.setDither(true);
		basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);


	}

	@Override
	public Paint[] getPaints(){

		return createPaints(strokeWidth,
                            blurRadius,
							discDeviation,
							discLength,
							capType,
                            colors);

	}

	private Paint[] createPaints(float width,float fBlurRadius,float discDeviation,float discLength,int nCapType,int[] paintColors){
		Paint[] paints = new Paint[2];
		float curveWidth = width * density;
		paints[0] = new Paint(basePaint);
		// Shine widens the halo. Width 10 at density 3 is 30 px; shine 70 makes it 30 * 1.2 = 36
		// px, blurred by 36 * 0.4 = 14.4 px. The maximum shine of 300 gives 3.5 times the base
		// width.
		float fWidth = curveWidth * ((fBlurRadius + 50f) / 100f);
        paints[0].setStrokeWidth(fWidth);
        paints[0].setStrokeCap(getPaintCapType(nCapType));
        paints[0].setColor(paintColors[0]);
        paints[0].setMaskFilter(new BlurMaskFilter(fWidth * 0.4f ,BlurMaskFilter.Blur.NORMAL ));
        // With SRC, the halo also replaces the pixels under it rather than blending, so
        // overlapping segments keep the last-drawn pixels.
        paints[0].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		paints[1] = new Paint(basePaint);
        // The core is half the base width, blurred by a tenth of it: a 30 px base gives a 15 px
        // core with a 3 px blur.
        paints[1].setStrokeWidth(curveWidth * 0.5f);
        paints[1].setStrokeCap(getPaintCapType(nCapType));
        paints[1].setColor(paintColors[1]);
        paints[1].setMaskFilter(new BlurMaskFilter(curveWidth * 0.5f * 0.2f,BlurMaskFilter.Blur.NORMAL ));
        // Because the core comes second in the array and also uses SRC, it overwrites the middle
        // of the halo wherever both cover a pixel.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
	}

	@Override
	public Bitmap getSampleBitmap(int sampleWidth,int sampleHeight){
		Bitmap sample = Bitmap.createBitmap(sampleWidth,sampleHeight,Bitmap.Config.ARGB_8888);
		sampleCanvas.setBitmap(sample);

		float width = 8;
		float discreteLength = 10;
		float discreteSpace = 5;
		// Fixed gray and white keep the preview the same whatever colors the user chose.
		int[] colors = new int[]{0xff505050,0xffffffff};


		Paint[] sampleCurvePaints = createPaints(width,defaultBlurRadius,discreteLength,discreteSpace,defaultCapType,colors);

		Utils.getLineSamplePath(samplePath,sampleWidth,sampleHeight,(int)(density * 3));

        // The segmented path is derived from samplePath with length 10 and space 5. Both the halo
        // and the core are then drawn over this one path, so their segments line up.
        Path samplePath2 = getSamplePath(samplePath,discreteLength,discreteSpace);

		for(Paint paint : sampleCurvePaints){
			sampleCanvas.drawPath(samplePath2,paint);
		}

		return sample;
	}
}
