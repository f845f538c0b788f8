/*
 * Draws one check tile and returns a paint that repeats it, rotated about the centre of the given
 * box. getPaint sizes the tile 1.2 times as tall as wide and draws on the inherited canvas in
 * layers. First a colors[0] ground, then one thick colors[3] band each way, then five thin stripes
 * each way alternating colors[1] and colors[2], and finally short segments that recolour the
 * crossings. Each layer overwrites the one before, so the crossings must be drawn after the full
 * stripes.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckBurberry1Fill extends BaseFill {
	public CheckBurberry1Fill(Context context) {
		super(context);
		fillName = "CheckBurberry1Fill";

		isMultiColor = true;
		canSize = true;
		size = 60;
		defaultSize = size;
		sizeMin = 10;
		sizeMax = 200;

		// Four colours, a size range of 10 to 200, and grey sample colours; the defaults and the
		// current colours are separate arrays.
		defaultColors = new int[4];
		defaultColors[0] = 0xFFEFE4B0;//象牙白
		defaultColors[1] = 0xFF303030;
		defaultColors[2] = 0xFFFFFFFF;//白
		defaultColors[3] = 0xFFFF7F27;

		colors = new int[4];
		colors[0] = 0xFFEFE4B0;//象牙白
		colors[1] = 0xFF303030;
		colors[2] = 0xFFFFFFFF;//白
		colors[3] = 0xFFFF7F27;

		sampleSize = 42;
		sampleColors = new int[4];
		sampleColors[0] = 0xFFE0E0E0;
		sampleColors[1] = 0xFF303030;
		sampleColors[2] = 0xFFFFFFFF;
		sampleColors[3] = 0xFF909090;
	}

	protected Paint getPaint(float x0, float y0, float x1, float y1, DrawMode drawMode) {
		float size = (drawMode == DrawMode.SAMPLE) ? sampleSize : this.size;
		size *= density;

		int[] colors = (drawMode == DrawMode.SAMPLE) ? sampleColors : this.colors;
		float angle = (drawMode == DrawMode.SAMPLE) ? sampleAngle : this.angle;

		angle = (int)angle;

		float widthP = size;
		float width = widthP;
		float heightP = widthP * 1.2f;
		float height = heightP;

		Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		canvas.drawColor(colors[0]);

		// BUTT caps end each stroke exactly at its end points, which keeps the crossing segments
		// inside their cells. SRC makes every stroke replace the pixels beneath it instead of
		// blending.
		Paint paint = new Paint(linePaint);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		// The cell takes 5/8 of each side and the rest is split into five stripes. With width 60
		// and height 72, cellWidthP is 37.5, cellHeightP is 45, vertical stripes are 4.5 wide and
		// horizontal stripes 5.4 high.
		float cellWidthP = widthP * 5 / 8f;
		float cellHeightP = heightP * 5 / 8f;
		float verticalLineWidthP = (widthP - cellWidthP) / 5f;
		float horizontalLineWidthP = (heightP - cellHeightP) / 5f;

		//-------------
		// 太線
		//-------------

		float thickLineWidthP = horizontalLineWidthP * 0.5f;

		// The thick band is half a horizontal stripe wide (2.7 in the example) and runs down and
		// across the middle of the cell, in the blend of the ground and colors[3].
		paint.setColor(Utils.getBlendColor(new int[]{colors[0], colors[3]}));

		paint.setStrokeWidth(thickLineWidthP);
		canvas.drawLine(cellWidthP * 0.5f, 0, cellWidthP * 0.5f, heightP, paint);
		canvas.drawLine(0, cellHeightP * 0.5f, widthP, cellHeightP * 0.5f, paint);

		paint.setColor(colors[3]);
		// A segment as long as the band is thick, stroked at that same width, puts a pure
		// colors[3] square where the two bands cross.
		canvas.drawLine(cellWidthP * 0.5f - thickLineWidthP * 0.5f, cellHeightP * 0.5f, cellWidthP * 0.5f + thickLineWidthP * 0.5f, cellHeightP * 0.5f, paint);

		//-------------
		// 色1の線
		//-------------

		paint.setColor(Utils.getBlendColor(new int[]{colors[0], colors[1]}));

		paint.setStrokeWidth(verticalLineWidthP);
		// Vertical stripes 0, 2 and 4 of the five, centred at cellWidthP plus 0.5, 2.5 and 4.5
		// stripe widths.
		canvas.drawLine(cellWidthP + verticalLineWidthP * 0.5f, 0, cellWidthP + verticalLineWidthP * 0.5f, heightP, paint);
		canvas.drawLine(cellWidthP + verticalLineWidthP * 2.5f, 0, cellWidthP + verticalLineWidthP * 2.5f, heightP, paint);
		canvas.drawLine(cellWidthP + verticalLineWidthP * 4.5f, 0, cellWidthP + verticalLineWidthP * 4.5f, heightP, paint);

		paint.setStrokeWidth(horizontalLineWidthP);
		// Since the band is half a stripe, cellHeightP + thickLineWidthP equals cellHeightP + 0.5
		// stripe heights, the centre of horizontal stripe 0.
		canvas.drawLine(0, cellHeightP + thickLineWidthP, widthP, cellHeightP + thickLineWidthP, paint);
		canvas.drawLine(0, cellHeightP + horizontalLineWidthP * 2.5f, widthP, cellHeightP + horizontalLineWidthP * 2.5f, paint);
		canvas.drawLine(0, cellHeightP + horizontalLineWidthP * 4.5f, widthP, cellHeightP + horizontalLineWidthP * 4.5f, paint);

		//-------------
		// 色2の線
		//-------------

		paint.setColor(Utils.getBlendColor(new int[]{colors[0], colors[2]}));

		paint.setStrokeWidth(verticalLineWidthP);
		// Stripes 1 and 3 fill the gaps between the colors[1] stripes.
		canvas.drawLine(cellWidthP + verticalLineWidthP * 1.5f, 0, cellWidthP + verticalLineWidthP * 1.5f, heightP, paint);
		canvas.drawLine(cellWidthP + verticalLineWidthP * 3.5f, 0, cellWidthP + verticalLineWidthP * 3.5f, heightP, paint);

		paint.setStrokeWidth(horizontalLineWidthP);
		canvas.drawLine(0, cellHeightP + horizontalLineWidthP * 1.5f, widthP, cellHeightP + horizontalLineWidthP * 1.5f, paint);
		canvas.drawLine(0, cellHeightP + horizontalLineWidthP * 3.5f, widthP, cellHeightP + horizontalLineWidthP * 3.5f, paint);

		//-------------
		// 太線との交差部
		//-------------

		paint.setColor(Utils.getBlendColor(new int[]{colors[3], colors[1]}));

		paint.setStrokeWidth(verticalLineWidthP);
		// The full-length stripes have painted over the thick band. These segments, bounded to the
		// band's width, restore it there as a blend of colors[3] with the stripe colour.
		canvas.drawLine(cellWidthP + verticalLineWidthP * 0.5f, cellHeightP * 0.5f - thickLineWidthP * 0.5f, cellWidthP + verticalLineWidthP * 0.5f, cellHeightP * 0.5f + thickLineWidthP * 0.5f, paint);
		canvas.drawLine(cellWidthP + verticalLineWidthP * 2.5f, cellHeightP * 0.5f - thickLineWidthP * 0.5f, cellWidthP + verticalLineWidthP * 2.5f, cellHeightP * 0.5f + thickLineWidthP * 0.5f, paint);
		canvas.drawLine(cellWidthP + verticalLineWidthP * 4.5f, cellHeightP * 0.5f - thickLineWidthP * 0.5f, cellWidthP + verticalLineWidthP * 4.5f, cellHeightP * 0.5f + thickLineWidthP * 0.5f, paint);

		paint.setStrokeWidth(horizontalLineWidthP);
		// The same for the horizontal stripes where they cross the vertical band.
		canvas.drawLine(cellWidthP * 0.5f - thickLineWidthP * 0.5f, cellHeightP + thickLineWidthP, cellWidthP * 0.5f + thickLineWidthP * 0.5f, cellHeightP + thickLineWidthP, paint);
		canvas.drawLine(cellWidthP * 0.5f - thickLineWidthP * 0.5f, cellHeightP + horizontalLineWidthP * 2.5f, cellWidthP * 0.5f + thickLineWidthP * 0.5f, cellHeightP + horizontalLineWidthP * 2.5f, paint);
		canvas.drawLine(cellWidthP * 0.5f - thickLineWidthP * 0.5f, cellHeightP + horizontalLineWidthP * 4.5f, cellWidthP * 0.5f + thickLineWidthP * 0.5f, cellHeightP + horizontalLineWidthP * 4.5f, paint);

		paint.setColor(Utils.getBlendColor(new int[]{colors[3], colors[2]}));

		paint.setStrokeWidth(verticalLineWidthP);
		canvas.drawLine(cellWidthP + verticalLineWidthP * 1.5f, cellHeightP * 0.5f - thickLineWidthP * 0.5f, cellWidthP + verticalLineWidthP * 1.5f, cellHeightP * 0.5f + thickLineWidthP * 0.5f, paint);
		canvas.drawLine(cellWidthP + verticalLineWidthP * 3.5f, cellHeightP * 0.5f - thickLineWidthP * 0.5f, cellWidthP + verticalLineWidthP * 3.5f, cellHeightP * 0.5f + thickLineWidthP * 0.5f, paint);

		paint.setStrokeWidth(horizontalLineWidthP);
		canvas.drawLine(cellWidthP * 0.5f - thickLineWidthP * 0.5f, cellHeightP + horizontalLineWidthP * 1.5f, cellWidthP * 0.5f + thickLineWidthP * 0.5f, cellHeightP + horizontalLineWidthP * 1.5f, paint);
		canvas.drawLine(cellWidthP * 0.5f - thickLineWidthP * 0.5f, cellHeightP + horizontalLineWidthP * 3.5f, cellWidthP * 0.5f + thickLineWidthP * 0.5f, cellHeightP + horizontalLineWidthP * 3.5f, paint);

		//-------------
		// 色1小
		//-------------

		paint.setColor(colors[1]);

		paint.setStrokeWidth(horizontalLineWidthP);
		// Each pass marks one column at rows 0, 2 and 4, then steps two stripes right, giving pure
		// colors[1] where colors[1] stripes meet. The stroke width is still the horizontal stripe
		// height, so each piece covers one stripe by one stripe.
		for(int m = 0; m < 3; ++m) {
			canvas.drawLine(cellWidthP, cellHeightP + thickLineWidthP, cellWidthP + verticalLineWidthP, cellHeightP + thickLineWidthP, paint);
			canvas.drawLine(cellWidthP, cellHeightP + horizontalLineWidthP * 2.5f, cellWidthP + verticalLineWidthP, cellHeightP + horizontalLineWidthP * 2.5f, paint);
			canvas.drawLine(cellWidthP, cellHeightP + horizontalLineWidthP * 4.5f, cellWidthP + verticalLineWidthP, cellHeightP + horizontalLineWidthP * 4.5f, paint);
			cellWidthP += verticalLineWidthP * 2;
		}

		// The loop moved cellWidthP; it is reset because the next blocks measure from the cell
		// edge again.
		cellWidthP = widthP * 5 / 8f;

		//-------------
		// 色2小
		//-------------

		paint.setColor(colors[2]);

		// Columns 1 and 3 on rows 1 and 3 become pure colors[2] where the colors[2] stripes meet.
		for(int m = 0; m < 2; ++m) {
			canvas.drawLine(cellWidthP + verticalLineWidthP, cellHeightP + horizontalLineWidthP * 1.5f, cellWidthP + verticalLineWidthP * 2, cellHeightP + horizontalLineWidthP * 1.5f, paint);
			canvas.drawLine(cellWidthP + verticalLineWidthP, cellHeightP + horizontalLineWidthP * 3.5f, cellWidthP + verticalLineWidthP * 2, cellHeightP + horizontalLineWidthP * 3.5f, paint);
			cellWidthP += verticalLineWidthP * 2;
		}

		cellWidthP = widthP * 5 / 8f;

		//-------------
		// 混色小
		//-------------

		paint.setColor(Utils.getBlendColor(new int[]{colors[1], colors[2]}));

		// Columns 1 and 3 on rows 0, 2 and 4, where a colors[2] column crosses a colors[1] row.
		for(int m = 0; m < 2; ++m) {
			canvas.drawLine(cellWidthP + verticalLineWidthP, cellHeightP + thickLineWidthP, cellWidthP + verticalLineWidthP * 2, cellHeightP + thickLineWidthP, paint);
			canvas.drawLine(cellWidthP + verticalLineWidthP, cellHeightP + horizontalLineWidthP * 2.5f, cellWidthP + verticalLineWidthP * 2, cellHeightP + horizontalLineWidthP * 2.5f, paint);
			canvas.drawLine(cellWidthP + verticalLineWidthP, cellHeightP + horizontalLineWidthP * 4.5f, cellWidthP + verticalLineWidthP * 2, cellHeightP + horizontalLineWidthP * 4.5f, paint);

			cellWidthP += verticalLineWidthP * 2;
		}

		cellWidthP = widthP * 5 / 8f;

		// Columns 0, 2 and 4 on rows 1 and 3, the opposite pairing, get the same colors[1] and
		// colors[2] blend.
		for(int m = 0; m < 3; ++m) {
			canvas.drawLine(cellWidthP, cellHeightP + horizontalLineWidthP * 1.5f, cellWidthP + verticalLineWidthP, cellHeightP + horizontalLineWidthP * 1.5f, paint);
			canvas.drawLine(cellWidthP, cellHeightP + horizontalLineWidthP * 3.5f, cellWidthP + verticalLineWidthP, cellHeightP + horizontalLineWidthP * 3.5f, paint);
			cellWidthP += verticalLineWidthP * 2;
		}

		// 作成したパターンをシェーダー、マトリクス、ペイントに変換
		Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// setRotate replaces whatever the shared matrix held; the pivot is the centre of the box
		// from (x0,y0) to (x1,y1).
		matrix.setRotate(angle, 0.5f * (x0 + x1), 0.5f * (y0 + y1));
		shader.setLocalMatrix(matrix);
		Paint shaderPaint = new Paint(basePaint);
		shaderPaint.setShader(shader);

		return shaderPaint;
	}
}
