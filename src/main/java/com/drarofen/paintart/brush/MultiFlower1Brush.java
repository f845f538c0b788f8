/*
 * Stamps a flower: getShapePaths builds a ring of petals of random widths plus a centre disc, and
 * reuses the parent's stamping, shadow and random state.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

public class MultiFlower1Brush extends MultiBasicBrush {
	public MultiFlower1Brush(Context context){
		super(context);
		brushName = "MultiFlower1Brush";
		strokeWidth = 40;
		defaultStrokeWidth = 40;
		strokeWidthMin = 10;
		shapeRate = 0;
		defaultShapeRate = 0;
		shadowRate = 10;
		defaultShadowRate = 10;
		
		defaultColors = new int[] {0xffffffff, 0xffffc90e};
		colors = new int[] {0xffffffff, 0xffffc90e};
		
		sampleStrokeWidth = 20;
		sampleShapeRate = 0;
		sampleColors = new int[] {0xfff0f0f0, 0xff909090};
	}
	
	@Override
	protected float[][] getSampleTouch(int width, int height){
		return new float[][] {
			new float[] { width * 0.35f, height * 0.35f, 1*0.5f },
			new float[] { width * 0.5f, height * 0.5f, 1*0.5f },
			new float[] { width * 0.7f, height * 0.7f, 1*0.5f }
		};
	}
	
	@Override
	protected void getShapePaths(Path[] paths, DrawMode drawMode) {
		float sw = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;

		// Petals sit on a circle of radius petalR, half the stroke; its circumference,
		// pi*density*width, is shared among the petals, and petalDiff is a tenth of it.
		double dd = density*sw * Math.PI;
		float drawDist = (float) dd;
		float totalLength = drawDist;
		float petalDiff = totalLength / 10;
		float petalR = 0.5f * density*sw;
		float disDist = 0.005f * density*sw;
		float disTan = 0.005f * density*sw;
		
		Path path = new Path();
		Path discPath = new Path();
		paths[0].reset();
		float startLen = 0;
		float preLen = 0;
		while(startLen < totalLength){
			// Each petal takes 0.5, 0.667 or 0.833 of petalDiff.
			float len = (random.nextInt(3)/3f) * 0.5f + 0.5f;
			float diff = len * petalDiff;
			// 長さ加減
			if(startLen + diff + 0.5f * petalDiff > totalLength){
				diff = totalLength - startLen;
			}
			if(startLen + diff > totalLength){
				diff = totalLength - startLen;
			}
			float w = diff * 0.52f;
			
			// 花びら描画
			path.reset();
			path.moveTo(0,  0);
			path.quadTo(-w*0.5f, -petalR*0.4f, -w*0.5f, -petalR*0.8f);
			path.quadTo(-w*0.5f,  -petalR*1,    0,  -petalR*1);
			path.quadTo( w*0.5f,  -petalR*1,    w*0.5f,  -petalR*0.8f);
			path.quadTo( w*0.5f,  -petalR*0.4f, 0,  0);
			
			// 不連続
			getDiscretePath(discPath, path, disDist, disTan);
			
			if(preLen > 0){
				// 花の向き調整
				matrix.setRotate((preLen + diff)*360*0.5f/totalLength, 0, 0);
				paths[0].transform(matrix);
			}
			
			paths[0].addPath(discPath);
			
			startLen += diff;
			preLen = diff;
		}
		
		path.reset();
		path.addCircle(0, 0, sw*density*0.15f, Path.Direction.CW);
		getDiscretePath(paths[1], path, disDist, disTan);
	}
	
	@Override
	protected void setPaintBlur(Paint[] paints, float strokeWidth, float blurRadius, int blurType, float scale){
        if (blurRadius > 0) {
			for(Paint p : paints)
	        	p.setMaskFilter(new BlurMaskFilter(density*strokeWidth*blurRadius/100, getPaintBlurType(blurType)));
        }
	}
}
