/*
 * Builds a repeating fill from one motif of straight strokes. The motif is drawn into a square
 * scratch bitmap, then rotated, shifted and squeezed into a smaller output bitmap that a repeating
 * BitmapShader tiles. The constructor sets the size and colors that createPaint reads, and SAMPLE
 * mode uses the sample size and color with no rotation. Each call overwrites the inherited canvas,
 * path and matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

/**
 * Sayagata Fill Pattern
 */
public class SayagataPattern2 extends PatternBase
{

	/** Constructor */
	public SayagataPattern2(Context context)
	{
		super(context);

		patternName = "JpSayagata1Fill";
		shadowEnabled = true;

		// param
		size = defaultSize = 30f;
		defaultColors = new int[] {0xff3f48cc};
		colors = new int[] {0xff3f48cc};
		sampleColors = new int[] {0xff505050};
	}

	/** create sayagata bitmap */
	@Override
	public Paint createPaint(float x0t, float y0t, float x1t, float y1t, RenderMode mode)
	{
		final int wz = (int)(((mode == RenderMode.SAMPLE) ? sampleSize : size) * density);
		final int color = (mode == RenderMode.SAMPLE) ? sampleColors[0]  : (colors[0]);
		final int rot = (int)((mode == RenderMode.SAMPLE) ? 0 : rotation);

		final float wzd2 = wz * 2;
		// The scratch square's side is 2·wz·cos45°·2 ≈ 2.83·wz. For wz 30, wzd2 is 60, rect ≈
		// 84.85 and hwh ≈ 42.43.
		final float rect = (float)(wzd2 * Math.cos(Math.toRadians(45)) * 2);
		final float hwh = rect * 0.5f;
		// The output is 1.7·wz by wz (51 by 30 for wz 30), and the transformed motif is clipped to
		// this rectangle.
		Bitmap outbmp = Bitmap.createBitmap( (int)(wz*1.7f), wz, Bitmap.Config.ARGB_8888);

		Bitmap tilebmp = Bitmap.createBitmap((int)rect, (int)rect, Bitmap.Config.ARGB_8888);
		PatternBase.canvas.setBitmap(tilebmp);

		Paint line = new Paint(PatternBase.strokePaint);
		line.setColor(color);
		// The stroke is a tenth of the square's side, about 8.49 px for wz 30, and BUTT caps keep
		// strokes from running past their end points.
		line.setStrokeWidth(rect * 0.1f);
		line.setStrokeCap(Paint.Cap.BUTT);
		{
			path.reset();
			// The motif has outer verticals on both edges and a center vertical broken between 0.4
			// and 0.6 of the height. Two horizontal bars run across that gap, and four short
			// verticals at 0.3 and 0.7 of the width hang from the bars.
			path.moveTo(0 , 0);
			path.lineTo(0  ,rect);
			path.moveTo(rect  , 0);
			path.lineTo(rect  , rect);
			path.moveTo(hwh  , 0);
			path.lineTo(hwh  , rect * 0.4f);
			path.moveTo(hwh  , rect * 0.6f);
			path.lineTo(hwh  , rect);
			path.moveTo(rect*0.15f ,rect*0.4f);
			path.lineTo(rect * 0.85f  ,rect*0.4f);
			path.moveTo(rect*0.15f ,rect*0.6f);
			path.lineTo(rect * 0.85f  ,rect*0.6f);
			path.moveTo(rect*0.3f  ,rect*0.25f);
			path.lineTo(rect * 0.3f  ,rect*0.4f);
			path.moveTo(rect*0.3f  ,rect*0.6f);
			path.lineTo(rect * 0.3f  ,rect*0.75f);
			path.moveTo(rect*0.7f  ,rect*0.25f);
			path.lineTo(rect * 0.7f  ,rect*0.4f);
			path.moveTo(rect*0.7f  ,rect*0.6f);
			path.lineTo(rect * 0.7f  ,rect*0.75f);
		}
		PatternBase.canvas.drawPath(path, line);

		PatternBase.canvas.setBitmap(outbmp);
		// setRotate replaces the matrix contents, and the post calls then apply in order: rotate
		// about the square's center, shift, then scale.
		matrix.setRotate(45, hwh, hwh); // 45度回転
		// For wz 30, the inset is (84.85 − 60)/2 ≈ 12.43.
		float inset = (rect - wzd2)*0.5f;  //左右上下を詰める
		matrix.postTranslate(-inset, -inset);
		matrix.postScale(0.85f, 0.5f);//横・縦を縮小

		Paint bl = new Paint(Paint.FILTER_BITMAP_FLAG);

		canvas.drawBitmap(tilebmp, matrix, bl);

		BitmapShader shader = new BitmapShader(outbmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(y0t, y1t, 0.5f,  PatternBase.matrix,
				adjustRotation(angleUnit, rot, x0t, y0t, x1t, y1t), (x0t + x1t) * 0.5f);
		shader.setLocalMatrix(PatternBase.matrix);

		Paint paint = new Paint(PatternBase.fillPaint);
		paint.setShader(shader);
		return paint;
	}
}
