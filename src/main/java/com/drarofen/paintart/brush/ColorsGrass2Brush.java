/*
 * Builds a tuft of grass blades using the leaf brush settings. getShapePath draws each blade
 * outline in a scratch path and hands it to the inherited getDiscretePath with two widths derived
 * from the stroke width. It appends the resulting t_trailingPath to basePath for four blades and
 * to trailingPath for two more. All blades start at the base point (0, radius).
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 草2ブラシ(同タイプ色)<br>
 */
public class ColorsGrass2Brush extends ColorsLeaf1Brush {

	public ColorsGrass2Brush(Context context) {
		super(context);

		brushName = "ColorsGrass2Brush";

		//暗色追加あり
		isAddDark = true;

		//ランダム形状
		isRandomShape = true;

		//暗色率
		darkColorRate = 0.9f;

		//ブレ指定
		flexRate = 10;
		defaultFlexRate = 10;

		//サンプル初期値
		sampleStrokeWidth = 16;
		sampleFlexRate = 0;
	}

	@Override
	protected void getShapePath(Path basePath, Path trailingPath, DrawMode drawMode) {
		float strokeWidth;
		if (drawMode == DrawMode.SAMPLE) {
			strokeWidth = sampleStrokeWidth;
		} else {
			strokeWidth = this.strokeWidth;
		}
		strokeWidth = density * strokeWidth;

		// radius is half the diagonal of a square whose side is strokeWidth, so each blade reaches
		// a height of radius above the centre. With width 16 and density 1, radius is about 11.3
		// and the two getDiscretePath widths are about 0.45 and 2.26.
		float radius = strokeWidth * 0.5f * (float)Math.sqrt(2);
		float t_strokeWidth = strokeWidth * 0.02f * (float)Math.sqrt(2);
		float t_strokeWidth2 = strokeWidth * 0.1f * (float)Math.sqrt(2);

		basePath.reset();

		Path shapePath = new Path();
		Path t_trailingPath = new Path();

		shapePath.moveTo(0, radius * 1.0f);
		shapePath.quadTo(-radius * 0.3f, 0, 0, -radius * 1.0f);
		shapePath.quadTo( radius * 0.3f, 0, 0, radius * 1.0f);
		getDiscretePath(t_trailingPath, shapePath, t_strokeWidth, t_strokeWidth2);
		basePath.addPath(t_trailingPath);
		// The scratch outline is reset after each use so that the next blade does not carry over
		// its segments.
		shapePath.reset();

		shapePath.moveTo(0, radius * 1.0f);
		shapePath.quadTo(-radius * 1.0f, radius * 0.5f, -radius * 1.0f, -radius * 0.5f);
		shapePath.quadTo(-radius * 0.5f, -radius * 0.5f, 0, radius * 1.0f);
		getDiscretePath(t_trailingPath, shapePath, t_strokeWidth, t_strokeWidth2);
		basePath.addPath(t_trailingPath);
		shapePath.reset();

		shapePath.moveTo(0, radius * 1.0f);
		shapePath.quadTo( radius * 1.0f, radius * 0.5f,  radius * 1.0f, -radius * 0.5f);
		shapePath.quadTo( radius * 0.5f, -radius * 0.5f , 0, radius * 1.0f);
		getDiscretePath(t_trailingPath, shapePath, t_strokeWidth, t_strokeWidth2);
		basePath.addPath(t_trailingPath);
		shapePath.reset();

		shapePath.moveTo(0, radius * 1.0f);
		// This blade has a straight left edge running up the centre line, unlike the curved ones.
		shapePath.lineTo(0, -radius * 1.0f);
		shapePath.quadTo( radius * 0.3f, 0, 0, radius * 1.0f);
		getDiscretePath(t_trailingPath, shapePath, t_strokeWidth, t_strokeWidth2);
		basePath.addPath(t_trailingPath);

		trailingPath.reset();

		shapePath.reset();
		shapePath.moveTo(0, radius * 1.0f);
		shapePath.lineTo(-radius * 1.0f, -radius * 0.5f);
		shapePath.quadTo(-radius * 0.5f, -radius * 0.5f, 0, radius * 1.0f);
		getDiscretePath(t_trailingPath, shapePath, t_strokeWidth, t_strokeWidth2);
		trailingPath.addPath(t_trailingPath);
		shapePath.reset();

		shapePath.moveTo(0, radius * 1.0f);
		shapePath.quadTo(radius * 1.0f, radius * 0.5f, radius * 1.0f, -radius * 0.5f);
		shapePath.lineTo(0, radius * 1.0f);
		getDiscretePath(t_trailingPath, shapePath, t_strokeWidth, t_strokeWidth2);
		trailingPath.addPath(t_trailingPath);
	}
}
