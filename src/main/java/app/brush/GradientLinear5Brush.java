/*
 * Builds a linear gradient shader for the brush stamp from the first N palette colours, where N is
 * the stroke width value. Faded copies of the outer colours are added at both ends, and the
 * direction depends on shapeIndex.
 */
package app.brush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * 線形グラデーション効果付きのブラシクラス
 */
public final class GradientLinear5Brush extends GradientBrush3 {


    public GradientLinear5Brush(Context context) {
        super(context);

        brushName = "GradientLinear5Brush"; //ブラシ名の設定
        flagO = true;
    }

    @Override
    public final Shader createShader(DrawMode drawMode) {

		int size = (int)((drawMode == DrawMode.SAMPLE ? sampleSize : sizeCurrent) * density);
        int length2 = (int)(drawMode == DrawMode.SAMPLE ? strokeWidthSample : strokeWidthCurrent);
		// Two extra slots hold the faded end stops; for example, stroke width 3 gives 5 stops, and
		// the palette must hold at least 3 colours.
		int length = length2 + 2;

        int[] gradColors = new int[length];

        for(int i = 0; i < length2; i++) {
			gradColors[i + 1] = (drawMode == DrawMode.SAMPLE ? sampleColors[i] : colors[i]);
        }

		//両端に薄い色を追加
		gradColors[0] = Color.argb((int)(0.1f * Color.alpha(gradColors[1])) ,Color.red(gradColors[1]) ,Color.green(gradColors[1]), Color.blue(gradColors[1]));
		gradColors[length - 1] = Color.argb((int)(0.1f * Color.alpha(gradColors[length - 2])) ,Color.red(gradColors[length - 2]) ,Color.green(gradColors[length - 2]), Color.blue(gradColors[length - 2]));

        // Horizontal across size for shapeIndex above 1 outside SAMPLE, otherwise vertical; MIRROR
        // repeats the gradient beyond the size.
        if(shapeIndex > 1 && drawMode != DrawMode.SAMPLE) {
			return new LinearGradient(-0.5f * size, 0, 0.5f * size, 0, gradColors, null, Shader.TileMode.MIRROR);
		}else{
			return new LinearGradient(0, -0.5f * size, 0, 0.5f * size, gradColors, null, Shader.TileMode.MIRROR);
		}
    }
}
