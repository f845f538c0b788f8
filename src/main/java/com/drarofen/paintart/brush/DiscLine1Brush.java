/*
 * Draws a single-color dashed stroke on top of BaseDiscreteBrush. getPaints builds one paint from
 * the current user settings. getSampleBitmap builds a paint from a fixed width and the default cap
 * and blur types, then draws a dashed preview line with it. Both go through createPaint, which
 * scales the width by screen density and adds a blur proportional to that width.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

/*
	単色不連続線。不連続線を単色で実装するためのもの。

*/

public class DiscLine1Brush extends BaseDiscreteBrush{

	public DiscLine1Brush(Context context) {
		super(context);

		 brushName = "DiscLine1Brush";

		 strokeWidth = 2;
		 defaultStrokeWidth = 2;
		 strokeWidthMin = 0.1f;
		 strokeWidthMax = 20;
		 strokeWidthUnit = 0.1f;

		 canBlurRadius = true;
		 canBlurType = true;
		 blurType = 0;
		 defaultBlurType = 0;

		 discDeviation = 10;
		 defaultDiscDeviation = 10;

		 discLength = 10;
		 defaultDiscLength = 10;

		 canCapType = true;
		 capType = 1;
		 defaultCapType = 1;

		 defaultColors = new int[]{0xff000000};
		 colors = new int[]{0xff000000};

	}

	@Override
	public Paint[] getPaints(){

		return new Paint[]{createPaint(strokeWidth,blurRadius,capType,blurType,colors[0])};

	}

	/**
	 * The blur radius is a percentage of the scaled width: width 2, density 2 and fBlurRadius 50
	 * give 2 * 2 * 50 / 100 = 2 px of blur. A value of 0 or less adds no mask filter at all.
	 */
	private Paint createPaint(float width,float fBlurRadius,int nCapType,int nBlurType,int color){
		// Copying basePaint keeps its shared settings while the cap, width, blur and color are
		// layered on per call.
		Paint paint = new Paint(basePaint);
		paint.setStrokeCap(getPaintCapType(nCapType));
		paint.setStrokeWidth(width * density);
		if(fBlurRadius > 0) paint.setMaskFilter(new BlurMaskFilter(width * density * fBlurRadius / 100f,getPaintBlurType(nBlurType)));
		paint.setColor(color);

		return paint;
	}

    @Override
	public Bitmap getSampleBitmap(int sampleWidth,int sampleHeight){
		Bitmap sample = Bitmap.createBitmap(sampleWidth,sampleHeight,Bitmap.Config.ARGB_8888);
		sampleCanvas.setBitmap(sample);

		float width = 2;
		float discLength = 8;
		float discSpace = 5;

		// The preview passes blur 0 and opaque black whatever the user picked, so it shows only
		// the dash pattern and the cap.
		Paint sampleCurvePaint = createPaint(width,0,defaultCapType,defaultBlurType,0xff000000);

        Utils.getLineSamplePath(samplePath,sampleWidth,sampleHeight,(int)(discSpace * density * 0.5f));
        // The straight sample line is turned into a segmented path using length 8 and space 5
        // before it is drawn.
        sampleCanvas.drawPath(getSamplePath(samplePath,discLength,discSpace),sampleCurvePaint);

		return sample;
	}
}
