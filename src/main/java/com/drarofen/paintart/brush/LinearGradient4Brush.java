/*
 * Works like the three-color gradient, but reflects the palette so the stripe starts and ends on
 * the same color.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;

public class LinearGradient4Brush extends LinearGradient3Brush {
	public LinearGradient4Brush(Context context){
		super(context);
		brushName = "LinearGradient4Brush";
	}
	
	@Override
	protected Shader getShader(DrawMode drawMode) {
		float sw = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
		int strokePx = (int) (sw*density);
		int cq = (int) (drawMode == DrawMode.SAMPLE ? sampleColorQuantity : colorQuantity);
		// A mirrored layout needs 2*cq-1 stops: colors a,b,c become a,b,c,b,a, and the last color
		// is written once as the centre. The minimum of two colors keeps at least three stops.
		int[] cs = new int[cq*2-1];
		for(int i=0; i<cq; i++){
			cs[i] = drawMode == DrawMode.SAMPLE ? sampleColors[i] : colors[i];
			if(i<cq-1){
				int j = cs.length - 1 - i;
				cs[j] = drawMode == DrawMode.SAMPLE ? sampleColors[i] : colors[i];
			}
		}
		
		return new LinearGradient(0, -0.5f * strokePx, 0, 0.5f * strokePx, cs, null, Shader.TileMode.MIRROR);
	}
}
