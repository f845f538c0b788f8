/*
 * Draws a three-leaf sprout using the leaf brush settings. getShapePath outlines a left leaf, a
 * right leaf and a left-middle leaf that meet near (0, -0.3·radius). It passes each through the
 * inherited getDiscretePath into t_trailingPath and appends the result to basePath. trailingPath
 * then gets a thinner inner shape for each leaf, drawn directly without getDiscretePath.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 草3ブラシ(同タイプ色)<br>
 */
public class ColorsGrass3Brush extends ColorsLeaf1Brush {

	public ColorsGrass3Brush(Context context) {
		super(context);

		brushName = "ColorsGrass3Brush";

		//暗色追加あり
		isAddDark = true;
		darkColorRate = 0.8f;

		//ブラシサイズ初期値
		strokeWidth = 40;
		defaultStrokeWidth = 40;

		//パス間隔初期値
		discrete = 0.0f;
		defaultDiscrete = 0.0f;

		//ブレ指定
		flexRate = 30;
		defaultFlexRate = 30;

		//サンプル初期値
		sampleStrokeWidth = 22;
		sampleDiscrete = 0.0f;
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
		// radius is half the diagonal of a square whose side is strokeWidth. With width 40 and
		// density 1 it is about 28.3, and getDiscretePath receives 0.4 and 4.
		float radius = strokeWidth * 0.5f * (float)Math.sqrt(2);

		basePath.reset();

		Path shapePath = new Path();
		Path t_trailingPath = new Path();

		//左
		shapePath.moveTo(0, -radius * 0.3f);

		// This outline is a loop: down the stem to a tip at (0.3r, r), back up to the junction,
		// then up to the upper tip at (-0.5r, -r) and back. One outline therefore holds both the
		// stem and the upper leaf.
		shapePath.quadTo(-radius * 0.3f, radius * 0.1f, 0, radius * 0.5f);
		shapePath.quadTo( radius * 0.3f, radius * 0.8f, radius * 0.3f, radius * 1.0f);

		shapePath.quadTo( radius * 0.3f, radius * 0.7f, radius * 0.4f, radius * 0.4f);
		shapePath.quadTo( radius * 0.5f, -radius * 0.1f, 0, -radius * 0.3f);

		shapePath.quadTo(-radius * 0.35f, -radius * 0.3f, -radius * 0.35f, -radius * 0.7f);

		shapePath.quadTo(-radius * 0.35f, -radius * 0.85f, -radius * 0.5f, -radius * 1.0f);
		shapePath.quadTo(-radius * 0.3f, -radius * 0.85f, -radius * 0.1f, -radius * 0.75f);

		shapePath.quadTo( radius * 0.2f, -radius * 0.5f, 0, -radius * 0.3f);

		getDiscretePath(t_trailingPath, shapePath, strokeWidth * 0.01f, strokeWidth * 0.1f);
		basePath.addPath(t_trailingPath);
		shapePath.reset();

		//右
		shapePath.moveTo(radius * 0.1f, -radius * 0.35f);

		// The right leaf runs from just right of the junction out to a tip at (r, -0.2r) and
		// returns below itself.
		shapePath.quadTo(radius * 0.35f, -radius * 0.7f, radius * 0.7f, -radius * 0.3f);
		shapePath.quadTo( radius * 0.85f, -radius * 0.2f, radius * 1.0f, -radius * 0.2f);

		shapePath.quadTo( radius * 0.5f, radius * 0.1f, radius * 0.1f, -radius * 0.35f);

		getDiscretePath(t_trailingPath, shapePath, strokeWidth * 0.01f, strokeWidth * 0.1f);
		basePath.addPath(t_trailingPath);
		shapePath.reset();

		//左中
		shapePath.moveTo(-radius * 0.15f, -radius * 0.3f);

		// The left-middle leaf hangs down and to the left, to a tip at (-r, 0.5r).
		shapePath.quadTo(-radius * 0.75f, -radius * 0.75f, -radius * 0.9f, radius * 0.3f);

		shapePath.quadTo(-radius * 0.93f, radius * 0.4f, -radius * 1.0f, radius * 0.5f);
		shapePath.quadTo(-radius * 0.85f, radius * 0.35f, -radius * 0.5f, radius * 0.2f);
		shapePath.quadTo(-radius * 0.1f, radius * 0.1f, -radius * 0.15f, -radius * 0.3f);

		getDiscretePath(t_trailingPath, shapePath, strokeWidth * 0.01f, strokeWidth * 0.1f);
		basePath.addPath(t_trailingPath);


		trailingPath.reset();

		// The inner shapes follow the same three leaves but stay inside them; for example, the
		// stem vein reaches only 0.8r where the outline reaches r.
		trailingPath.moveTo(0, -radius * 0.3f);

		trailingPath.quadTo( radius * 0.2f, radius * 0.15f, radius * 0.25f, radius * 0.8f);
		trailingPath.quadTo( radius * 0.3f, radius * 0.15f, 0, -radius * 0.3f);
		trailingPath.quadTo(-radius * 0.05f, -radius * 0.5f, -radius * 0.3f, -radius * 0.8f);

		trailingPath.quadTo( 0, -radius * 0.5f, 0, -radius * 0.3f);

		//右
		trailingPath.moveTo(0.1f * radius, -radius * 0.35f);
		trailingPath.quadTo( radius * 0.5f, -radius * 0.2f, radius * 0.9f, -radius * 0.2f);
		trailingPath.quadTo( radius * 0.5f, -0.15f * radius, 0.1f * radius, -0.35f * radius);

		//左
		trailingPath.moveTo(-radius * 0.15f, -radius * 0.3f);
		trailingPath.quadTo(-radius * 0.6f, -radius * 0.1f, -radius * 0.9f, radius * 0.4f);
		trailingPath.quadTo(-radius * 0.5f, -radius * 0.1f, -radius * 0.15f, -radius * 0.3f);
	}
}
