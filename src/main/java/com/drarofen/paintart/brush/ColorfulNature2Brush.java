/*
 * Sets up a variant of ColorfulNature1Brush. Every assignment runs after super(context), so these
 * values replace the parent's settings for rotation, darkening, spacing, item count and shape
 * rate.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

/*
	カラフル自然2
	樹や花びら
*/

public class ColorfulNature2Brush extends ColorfulNature1Brush {

	public ColorfulNature2Brush(Context context) {
		super(context);

		 brushName = "ColorfulNature2Brush";

		 isRandomRotate = true;
		 isAddDark = true;
		 randomRotateRange = 90;
		 darkColorRate = 0.85f;
		 discDeviation = 20;
		 defaultDiscDeviation = 20;
		 itemQuantity = 2;
		 defaultItemQuantity = 2;
		 itemQuantityMin = 1;
		 shapeRate = 50;
		 defaultShapeRate = 50;

		 // These are two separate arrays with the same entries, so editing colors leaves
		 // defaultColors intact for a reset.
		 defaultColors = new int[]{0xff2e7d32, 0xff43a047, 0xff66bb6a, 0xff558b2f, 0xff7cb342, 0xff9ccc65, 0xff9e9d24, 0xffc0ca33, 0xffd4e157};
		 colors = new int[]{0xff2e7d32, 0xff43a047, 0xff66bb6a, 0xff558b2f, 0xff7cb342, 0xff9ccc65, 0xff9e9d24, 0xffc0ca33, 0xffd4e157};

		 sampleShapeRate = 50;

	}

}
