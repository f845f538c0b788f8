/*
 * Four-leaf variant of ColorsClover1Brush that keeps its settings and colors and only changes the
 * stamp shape.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class ColorsClover2Brush extends ColorsClover1Brush
{
	public ColorsClover2Brush(Context context)
	{
		super(context);
		brushName = "ColorsClover2Brush";
		
	}
	
	@Override
	protected void getShapePath(Path path, Path darkPath, DrawMode drawMode)
	{
		float sw = (drawMode == DrawMode.SAMPLE)? sampleStrokeWidth: strokeWidth;
		
		// 線成分作成
		float hw = 0.5f*sw;
		float hh = hw*density, hw2 = hw*density;
		
		float[] xy;
		path.reset();
		matrix.reset();
		// Four leaves 90 degrees apart, each a separate contour. Each starts just above the origin
		// and runs a straight stem out to (-0.25, -0.3), then follows the notched curved outline
		// and returns in a straight line.
		for(int i=0; i<4; i++) {
			xy = new float[]{0, -0.03f*hh};
			matrix.mapPoints(xy);
			path.moveTo(xy[0], xy[1]);
			
			xy = new float[]{-0.25f*hw2, -0.3f*hh};
			matrix.mapPoints(xy);
			path.lineTo(xy[0], xy[1]);
			
			xy = new float[]{-0.5f*hw2, -0.6f*hh, -0.5f*hw2, -0.7f*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{-0.55f*hw2, -1*hh, -0.25f*hw2, -1*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{0, -1*hh, 0, -0.75f*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{0, -1*hh, 0.25f*hw2, -1*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{0.55f*hw2, -1*hh, 0.5f*hw2, -0.7f*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{0.5f*hw2, -0.6f*hh, 0.25f*hw2, -0.3f*hh};
			matrix.mapPoints(xy);
			path.quadTo(xy[0], xy[1], xy[2], xy[3]);
			
			xy = new float[]{0, -0.03f*hh};
			matrix.mapPoints(xy);
			path.lineTo(xy[0], xy[1]);
			
			matrix.postRotate(90, 0, 0);
		}
		// Left empty because the inherited isAddDark is false.
		darkPath.reset();
	}
	
}
