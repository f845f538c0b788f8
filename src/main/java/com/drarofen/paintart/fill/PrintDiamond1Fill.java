/*
 * Swaps the dot shape for a diamond, a square turned 45 deg with its four corners rad from the
 * center on the axes, keeping the parent's tiling and sizing.
 */
package com.drarofen.paintart.fill;

import android.content.Context;

/**
 * PrintDiamond1Fill.
 * 
 */
public class PrintDiamond1Fill extends PrintCircle1Fill {
	
/** コンストラクタ. */
public PrintDiamond1Fill(final Context context) {
	super(context);
	
	fillName = "PrintDiamond1Fill";
	
}

/** pathに図形パスを設定する。
 * @param rad 図形の半径(px)。
 */
protected void setShapePath(final float rad) {
	path.reset();
	path.moveTo(0, -rad);
	path.lineTo(rad, 0);
	path.lineTo(0, rad);
	path.lineTo(-rad, 0);
	path.lineTo(0, -rad);
}

}
