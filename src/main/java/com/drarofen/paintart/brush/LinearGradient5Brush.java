/*
 * Works like the three-color gradient, but adds a faded copy of the first and last colors at the
 * two edges to soften the stroke border.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

public class LinearGradient5Brush extends LinearGradient3Brush {
	public LinearGradient5Brush(Context context){
		super(context);
		brushName = "LinearGradient5Brush";
		canCommonTransparency = true;
	}
	
	@Override
	protected Shader getShader(DrawMode drawMode) {
		float sw = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
		int strokePx = (int) (sw*density);
		int cq = (int) (drawMode == DrawMode.SAMPLE ? sampleColorQuantity : colorQuantity);
		// Two extra slots: the chosen colors fill indices 1 to cq, and the ends are set
		// afterwards.
		int[] cs = new int[cq+2];
		for(int i=0; i<cq; i++){
			cs[i+1] = drawMode == DrawMode.SAMPLE ? sampleColors[i] : colors[i];
		}
		// Each edge stop keeps its neighbour's RGB at a tenth of its alpha, truncated, so alpha
		// 255 becomes 25.
		cs[0] = Color.argb((int)(0.1f*Color.alpha(cs[1])), Color.red(cs[1]), Color.green(cs[1]), Color.blue(cs[1]));
		cs[cs.length-1] = Color.argb((int)(0.1f*Color.alpha(cs[cs.length-2])), Color.red(cs[cs.length-2]), Color.green(cs[cs.length-2]), Color.blue(cs[cs.length-2]));
		
		return new LinearGradient(0, -0.5f * strokePx, 0, 0.5f * strokePx, cs, null, Shader.TileMode.MIRROR);
	}
}
