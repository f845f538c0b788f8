/*
 * Three-leaf clover stamp: keeps ColorsCircle1Brush's stamping, replaces the circle with three
 * notched leaves around the origin and has no dark overlay. Angle and flex are enabled, so at the
 * default flex of 30 each stamp turns by the brush angle plus up to about ±54 degrees, and two
 * greens alternate by default.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class ColorsClover1Brush extends ColorsCircle1Brush
{
	public ColorsClover1Brush(Context context)
	{
		super(context);
		brushName = "ColorsClover1Brush";
		
		isAddDark = false;
		
		canAngle = true;
		
		canFlexRate = true;
		
		strokeWidth = 40; defaultStrokeWidth = 40;
		flexRate = 30; defaultFlexRate = 30;
		colorQuantity = 2; defaultColorQuantity = 2;
		
		defaultColors = new int[]{
			0xff2e7d32, 0xff43a047, 0xff66bb6a, 0xff558b2f, 0xff7cb342, 0xff9ccc65, 0xff9e9d24, 0xffc0ca33, 0xffd4e157
		};
		colors = new int[]{
			0xff2e7d32, 0xff43a047, 0xff66bb6a, 0xff558b2f, 0xff7cb342, 0xff9ccc65, 0xff9e9d24, 0xffc0ca33, 0xffd4e157
		};
		
		//----------------------------------------------------
		// 形状サンプル描画設定
		
		sampleStrokeWidth = 20;
	}
	
	@Override
	protected float[][] getSampleTouch(int width, int height)
	{
		float[][] touches = new float[3][];
		touches[0] = new float[]{width*0.35f, height*0.35f, 0.5f};
		touches[1] = new float[]{width*0.5f, height*0.5f, 0.5f};
		touches[2] = new float[]{width*0.7f, height*0.7f, 0.5f};
		return touches;
	}
	
	@Override
	protected void getShapePath(Path path, Path darkPath, DrawMode drawMode)
	{
		float sw = (drawMode == DrawMode.SAMPLE)? sampleStrokeWidth: strokeWidth;
		
		// 線成分作成
		float hw = 0.5f*sw;
		// hh and hw2 hold the same value, half the stroke width in pixels.
		float hh = hw*density, hw2 = hw*density;
		path.reset();
		path.moveTo(0, 0);
		
		float[] xy;
		// Uses the shared static matrix to turn each leaf; after this call, draw resets it with
		// setRotate before stamping.
		matrix.reset();
		for(int i=0; i<3; i++) {
			// Each leaf runs out from the origin along its left side, over a tip notched at (0,
			// -0.75), and back down the right side; the matrix then turns 120 degrees for the next
			// leaf.
			xy = new float[]{-0.35f*hw2, -0.25f*hh, -0.5f*hw2, -0.6f*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{-0.6f*hw2, -0.95f*hh, -0.25f*hw2, -1*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{0, -1*hh, 0, -0.75f*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{0, -1*hh, 0.25f*hw2, -1*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{0.6f*hw2, -0.95f*hh, 0.5f*hw2, -0.6f*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{0.35f*hw2, -0.25f*hh, 0, 0};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			matrix.postRotate(120, 0, 0);
		}
		// Left empty because isAddDark is false for this brush.
		darkPath.reset();
	}
	
}
