/*
 * Swaps the dot shape for a four-leaf clover and uses a green default color, keeping the parent's
 * tiling and sizing.
 */
package com.drarofen.paintart.fill;

import android.content.Context;

/**
 * PrintClover1Fill.
 * 
 */
public class PrintClover1Fill extends PrintCircle1Fill {
	
/** コンストラクタ. */
public PrintClover1Fill(final Context context) {
	super(context);
	
	fillName = "PrintClover1Fill";
	
	// Color
	defaultColors = new int[] { 0xFF22B14C };
	colors = new int[] { 0xFF22B14C };
	
}

/** pathに図形パスを設定する。
 * @param rad 図形の半径(px)。
 */
protected void setShapePath(final float rad) {
	path.reset();
	// Each pass draws one upward leaf, from just above the origin to y = -rad with a notch at
	// -0.75 rad, then rotates the whole path 90 deg about the origin, so four passes give leaves
	// on all four sides. This overwrites the shared matrix, which getPaint sets again afterwards.
	matrix.setRotate(90.0f, 0, 0);
	for (int i = 0; i < 4; i++) {
		path.moveTo(0, -0.03f * rad);
		path.quadTo(-0.3f * rad, -0.25f * rad, -0.5f * rad, -0.7f * rad);
		path.quadTo(-0.5f * rad, -1.0f * rad, -0.25f * rad, -1.0f * rad);
		path.quadTo(0, -1.0f * rad, 0, -0.75f * rad);
		path.quadTo(0, -1.0f * rad, 0.25f * rad, -1.0f * rad);
		path.quadTo(0.5f * rad, -1.0f * rad, 0.5f * rad, -0.7f * rad);
		path.quadTo(0.3f * rad, -0.25f * rad, 0, -0.03f * rad);
		path.transform(matrix);
	}
}

}
