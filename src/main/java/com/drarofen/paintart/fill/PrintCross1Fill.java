/*
 * Swaps the dot shape for a plus sign, keeping the parent's tiling and sizing.
 */
package com.drarofen.paintart.fill;

import android.content.Context;

/**
 * PrintCross1Fill.
 * 
 */
public class PrintCross1Fill extends PrintCircle1Fill {
	
/** コンストラクタ. */
public PrintCross1Fill(final Context context) {
	super(context);
	
	fillName = "PrintCross1Fill";
	
}

/** pathに図形パスを設定する。
 * @param rad 図形の半径(px)。
 */
protected void setShapePath(final float rad) {
	path.reset();
	// The path traces twelve corners: each arm is 2 rad/3 wide and reaches rad from the center, so
	// rad = 21 gives arms 14 px wide and a 42 px span.
	path.moveTo(-rad / 3, -rad);
	path.lineTo(rad / 3, -rad);
	path.lineTo(rad / 3, -rad / 3);
	path.lineTo(rad, -rad / 3);
	path.lineTo(rad, rad / 3);
	path.lineTo(rad / 3, rad / 3);
	path.lineTo(rad / 3, rad);
	path.lineTo(-rad / 3, rad);
	path.lineTo(-rad / 3, rad / 3);
	path.lineTo(-rad, rad / 3);
	path.lineTo(-rad, -rad / 3);
	path.lineTo(-rad / 3, -rad / 3);
	path.lineTo(-rad / 3, -rad);
}

}
