/*
 * Seven-color variant of the linear gradient fill: it keeps the parent's getPaint and only raises
 * the default and sample color quantities to seven, with seven sample colors for previews.
 */
package com.drarofen.paintart.fill;

import android.content.Context;

public class LinearGradient3Fill extends LinearGradient2Fill {

	public LinearGradient3Fill(Context context) {
		super(context);
		fillName = "LinearGradient3Fill";

		colorQuantity = 7;
		defaultColorQuantity = 7;

		defaultColors = new int[] {0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015};
		colors = new int[] {0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015};

		sampleColorQuantity = 7;
		sampleColors = new int[] {0xff707070, 0xffb0b0b0, 0xff505050, 0xfff0f0f0, 0xff909090, 0xffd0d0d0, 0xff303030};
	}

}
