/*
 * Paints a gradient stripe across the stroke using a user-chosen number of colors, from two up to
 * the nine palette slots. getColors and setColors work only on the first colorQuantity palette
 * entries. getShader turns that same prefix, or the sample palette in SAMPLE mode, into a mirrored
 * linear gradient.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;

public class LinearGradient3Brush extends LinearGradient1Brush {
	public LinearGradient3Brush(Context context){
		super(context);
		brushName = "LinearGradient3Brush";
        isMultiColor = true;
		canColorQuantity = true;
		colorQuantityMin = 2;
		colorQuantity = 3;
		defaultColorQuantity = 3;
		canCommonTransparency = true;
		defaultColors = new int[] {0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8,
				0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015};
		colors = new int[] {0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8,
				0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015};
		sampleColorQuantity = 3;
		sampleColors = new int[] {0xff707070, 0xfff0f0f0, 0xffa0a0a0};
	}
	
	@Override
	public int[] getColors(){
		// Copies just the active prefix, so callers never see the unused palette slots.
		int[] cs = new int[(int)colorQuantity];
		for(int i=0; i<(int)colorQuantity; i++){
			cs[i] = colors[i];
		}
		return cs;
	}

	@Override
	protected Shader getShader(DrawMode drawMode) {
		float sw = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
		int strokePx = (int) (sw*density);
		int cq = (int) (drawMode == DrawMode.SAMPLE ? sampleColorQuantity : colorQuantity);
		int[] cs = new int[cq];
		for(int i=0; i<cq; i++){
			cs[i] = drawMode == DrawMode.SAMPLE ? sampleColors[i] : colors[i];
		}
		// Evenly spaced stops run from minus half to plus half the stroke in pixels on the y axis,
		// so width 10 at density 2 spans -10 to 10; MIRROR reflects the pattern beyond that.
		return new LinearGradient(0, -0.5f * strokePx, 0, 0.5f * strokePx, cs, null, Shader.TileMode.MIRROR);
	}

	@Override
	public void setColors(int[] cs){
		// cs needs at least colorQuantity entries; slots past that keep their old colors.
		for(int i=0; i<(int)colorQuantity; i++){
			colors[i] = cs[i];
		}
	}
}
