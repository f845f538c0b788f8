/*
 * Turning brush that colors each stamp by blending the first colorQuantity entries of its color
 * list, according to how far along the path the stamp lies. It turns off blur, uses bitmapPaint as
 * its only paint, and its getColors and setColors read and write only that many leading entries.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class TransSize7Brush extends TransSize3Brush {

	public TransSize7Brush(Context context) {
		super(context);
		brushName = "TransSize7Brush";

		isCustomPaint = true;
		isMultiColor = true;
		canColorQuantity = true;
		colorQuantityMin = 2;
		colorQuantity = 3;
		defaultColorQuantity = 3;
		
		canBlurRadius = false;
		canBlurType = false;
		
		canCommonTransparency = true;
		
		// colors holds nine entries, so colorQuantity above nine would index past its end in
		// getColors, setColors and drawShape.
		defaultColors = new int[] { 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015 };
		
		colors = new int[] { 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015 };
		
		sampleStrokeWidth = 15;
		sampleColorQuantity = 3;
		// The three sample colors match sampleColorQuantity.
		sampleColors = new int[] { 0xFF707070, 0xFFF0F0F0, 0xFFA0A0A0 }; 
	}

	protected Paint createPaint() {
		return bitmapPaint;
	}

	@Override
	protected void drawShape(float fltTimeRatio, Canvas canvas, Path path, float scaledStrokeWidth, Paint paint, DrawMode mode) {
		float colorQuantity2 = (mode == DrawMode.SAMPLE) ? sampleColorQuantity : colorQuantity;
		int[] colors2 = (mode == DrawMode.SAMPLE) ? sampleColors : colors;
		// The segment index is floor(count * t), capped at the last color, and timeRatio2 is the
		// position within that segment. With 3 colors, t=0.2 blends colors 0 to 1 at 0.6 and t=0.5
		// blends 1 to 2 at 0.5; from t=2/3 on both indices are 2, so the last color holds.
		float step = 1 / colorQuantity2;
		int colorIndex1 = (int) (colorQuantity2 * fltTimeRatio);
		// 最後の色を超えないよう補正
		colorIndex1 = (colorIndex1 >= (int) colorQuantity2 - 1) ? ((int) colorQuantity2 - 1) : colorIndex1;
		int colorIndex2 = (colorIndex1 + 1 < (int) colorQuantity2 - 1) ? (colorIndex1 + 1) : ((int) colorQuantity2 - 1);
		float timeRatio2 = (fltTimeRatio - colorIndex1 * step) * colorQuantity2;
		timeRatio2 = (timeRatio2 >= 1) ? 1 : timeRatio2;
		// 補完計算
		int colorIndex2A = Color.alpha(colors2[colorIndex2]) - Color.alpha(colors2[colorIndex1]);
		int colorIndex2R = Color.red(colors2[colorIndex2]) - Color.red(colors2[colorIndex1]);
		int colorIndex2G = Color.green(colors2[colorIndex2]) - Color.green(colors2[colorIndex1]);
		int colorIndex2B = Color.blue(colors2[colorIndex2]) - Color.blue(colors2[colorIndex1]);
		int colorID = Color.argb(Color.alpha(colors2[colorIndex1]) + (int)(colorIndex2A * timeRatio2),
				Color.red(colors2[colorIndex1]) + (int)(colorIndex2R * timeRatio2),
				Color.green(colors2[colorIndex1]) + (int)(colorIndex2G * timeRatio2),
				Color.blue(colors2[colorIndex1]) + (int)(colorIndex2B * timeRatio2));
		// This sets the color on the paint passed in by draw, replacing its white.
		paint.setColor(colorID);
		canvas.drawPath(path, paint);
	}

	@Override
	public int[] getColors() {
		// Returns a new array holding only the active leading colors.
		int[] result = new int[(int) colorQuantity];
		for (int i = 0; i < (int) colorQuantity; i++) {
			result[i] = colors[i];
		}
		return result;
	}

	@Override
	public Paint[] getPaints() {
		return new Paint[] { createPaint() };
	}

	@Override
	public void setColors(int[] newColors) {
		// newColors must have at least colorQuantity entries; entries of colors beyond that count
		// keep their values.
		for (int i = 0; i < (int) colorQuantity; i++) {
			colors[i] = newColors[i];
		}
	}

}
