/*
 * Keeps every leaf brush setting but draws the whole leaf as one closed outline in basePath, with
 * trailingPath empty. It uses a paint whose DiscretePathEffect roughens the edge.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 葉2ブラシ(同タイプ色)<br>
 */
public class ColorsLeaf2Brush extends ColorsLeaf1Brush {

	public ColorsLeaf2Brush(Context context) {
		super(context);

		brushName = "ColorsLeaf2Brush";
	}

	@Override
	protected Paint getShapePaint(DrawMode drawMode) {
		Paint shapePaint = new Paint(basePaint);
		float discreteDistance;
		float rateValue;

		if (drawMode == DrawMode.SAMPLE) {
			// Both the segment length and the deviation are 3·density scaled by width/100, capped
			// at 1. Width 30 and density 2 give 1.8, while widths of 100 and above keep the full
			// 6.
			discreteDistance = density * 3;
			rateValue = Math.min(1, sampleStrokeWidth / 100f);
			discreteDistance *= rateValue;
		} else {
			discreteDistance = density * 3;
			rateValue = Math.min(1, strokeWidth / 100f);
			discreteDistance *= rateValue;
		}

		shapePaint.setPathEffect(new DiscretePathEffect(discreteDistance, discreteDistance));
		return shapePaint;
	}

	@Override
	protected void getShapePath(Path basePath, Path trailingPath, DrawMode drawMode) {
		float strokeWidth;
		if (drawMode == DrawMode.SAMPLE) {
			strokeWidth = sampleStrokeWidth;
		} else {
			strokeWidth = this.strokeWidth;
		}
		strokeWidth = density * strokeWidth * 0.5f * (float)Math.sqrt(2);

		//エッジ
		basePath.reset();

		basePath.moveTo(-strokeWidth * 1.0f, 0);
		basePath.quadTo(-strokeWidth * 0.3f, -strokeWidth * 1.0f, strokeWidth * 1.0f, 0);
		// This curve mirrors the first one below the axis, so both halves close in a single path.
		basePath.quadTo(-strokeWidth * 0.3f, strokeWidth * 1.0f, -strokeWidth * 1.0f, 0);
		basePath.close();

		//描画1
		trailingPath.reset();
	}
}
