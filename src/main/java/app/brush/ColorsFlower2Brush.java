/*
 * Builds a flower stamp: petals are laid around a circle whose diameter is the brush size, each
 * petal's width is picked at random, and the existing stamp is rotated before each new petal is
 * added. The constructor tunes inherited settings and fills a pink palette. rebuildBase,
 * hasOutline, colors2, random and rotateMatrix come from ColorsCircleBrush.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 花びら形状のブラシクラス
 */
public final class ColorsFlower2Brush extends ColorsCircleBrush {


    public ColorsFlower2Brush(Context context) {
        super(context);

        brushName = "ColorsFlower2Brush"; //ブラシ名の設定

        rebuildBase = true;
		hasOutline = false;

        shapeRateEnabled = true; //シェイプ形状変化率機能の有効化
        shadowEnabled = true; //シェイプ影効果の有効化

        spreadCurrent = 1f;

        spreadBase = 1;
        strokeWidthCurrent = strokeWidthBase = 3;
        blurCurrent = blurBase = 50;
        opacityCurrent = opacityBase = 50;

        colorsDefault = new int[]{
                0xfffce4ec,
                0xfff8bbd0,
                0xfff48fb1,
                0xfff06292,
                0xffec407a,
                0xffe91e63,
                0xffd81b60,
                0xffc2185b,
                0xffad1457,
        };

        // colors gets its own array with the same values, so setColorAt edits do not change
        // colorsDefault.
        colors = new int[]{
                0xfffce4ec,
                0xfff8bbd0,
                0xfff48fb1,
                0xfff06292,
                0xffec407a,
                0xffe91e63,
                0xffd81b60,
                0xffc2185b,
                0xffad1457,
        };

        //サンプル表示時の値
        sizeSample = 20;
        angleSample = 1.7f;
        spreadSample = 1;
        strokeWidthSample = 2;
        blurSample = 30;

        colors2 = new int[]{
                0xff808080,
                0xffb0b0b0,
        };
    }


    @Override
    public final void buildStampPaths(Path stampPath, Path wavePath, DrawMode drawMode) {

		float size = (drawMode == DrawMode.SAMPLE ? sizeSample : sizeCurrent);

        stampPath.reset();
		// e is the circumference of a circle of diameter width and rr its radius; each petal
		// covers an arc c of 0.5, 0.67 or 0.83 of r. Example: size 20 at density 1 gives width 20,
		// e ≈ 62.8, r ≈ 15.7, rr 10.
		float width = 1f * size * density;

		float e = (float) (width * Math.PI);

		float r = e / 4;
		float rr  = (width * 0.5f);

		float rad = 0;
		float petal = 0;

		//円周に沿って花びらを配置する
		while (rad < e) {

			float c = (random.nextInt(3) / 3f * 0.5f + 0.5f) * r;
			// Clamp so the last petal ends exactly at e, which also ends the loop; a leftover gap
			// shorter than half of r is absorbed into the last petal.
			if(r * 0.5f + (rad + c) > e) {
				c = e - rad;
			}

			if(rad + c > e) {
				c = e - rad;
			}

			if(petal > 0) {
				// Rotate what is already drawn by half the previous arc plus half the current one,
				// converted to degrees (360/e per unit), so the new petal, always drawn pointing
				// up, sits beside them.
				float ang = (petal + c) * 360f * 0.5f / e;
				rotateMatrix.setRotate(ang, 0, 0);
				stampPath.transform(rotateMatrix);
			}

			float petalWidth = 0.6f * c;

			// Four quadratic curves draw a teardrop from the centre to rr above it, 0.6c wide.
			stampPath.moveTo(0.0f, 0.0f);

			float cx = -1 * petalWidth * 0.5f;
			float cy = -1 * rr * 0.4f;
			float x1 = -1 * petalWidth * 0.5f;
			float y1 = -1 * rr * 0.7f;
			stampPath.quadTo(cx, cy, x1, y1);

			cx = -1 * petalWidth * 0.5f;
			cy = -1 * rr * 1.0f;
			x1 = 0.0f;
			y1 = -1 * rr * 1.0f;
			stampPath.quadTo(cx, cy, x1, y1);

			cx = petalWidth * 0.5f;
			cy = -1 * rr * 1.0f;
			x1 = petalWidth * 0.5f;
			y1 = -1 * rr * 0.7f;
			stampPath.quadTo(cx, cy, x1, y1);

			cx = petalWidth * 0.5f;
			cy = -1 * rr * 0.4f;
			x1 = 0.0f;
			y1 = 0.0f;
			stampPath.quadTo(cx, cy, x1, y1);

			rad += c;
			petal = c;
		}
    }
}
