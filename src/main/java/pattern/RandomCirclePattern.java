/*
 * Scatters randomly placed circles over an area. drawFill works out how many circles to draw from
 * density, size and size spread. For each circle it picks a random spot and may distort the circle
 * by moving the corners of its bounding square. It also picks a random scale and, optionally, a
 * rotation, then refreshes the blur mask to match. It may clip the canvas and then draws every
 * path. After each circle it can advance the colour. The four public flags switch between one
 * circle path and per-colour paths, and control clipping, rebuilding and rotation. All four start
 * out false.
 */
package pattern;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import util.Easing;

public class RandomCirclePattern extends PatternBase {
	/**
	 * When set, each circle gets a random rotation from 0 to 359 degrees.
	 */
	public boolean randomRotate;
	/**
	 * When set, the paths are rebuilt before each circle is drawn.
	 */
	public boolean regenerateShape;
	/**
	 * When set, each circle first clips the canvas to a circle of the same diameter, distorted the
	 * same way.
	 */
	public boolean clipToShape;
	/**
	 * When set, drawFill uses one path and one paint per colour, filled by buildPaths and drawn on
	 * top of each other. Otherwise it draws one circle whose colour may cycle.
	 */
	public boolean multiColor;

	public RandomCirclePattern(Context context) {
		super(context);
		patternName = "RandomCircle1Fill";
		offscreenEnabled = true;
		rotationEnabled = false;

		regenerateShape = randomRotate = clipToShape = multiColor = false;

		shadowEnabled = true;  size = 3;  defaultSize = size; sizeMin = 1; sizeMax = 100;
		spacingEnabled = true;  spacing = 20;  defaultSpacing = spacing;  spacingMin = 1;  spacingMax = 99;  intervalLabel = context.getString(com.drarofen.paintart.R.string.label_density); spacingUnit="%";
		colorCount = 1;  colorCountMin = 1;  randomScaleEnabled = blurEnabled = true;
		transformEnabled = true;

		fillEnabled = true;
		defaultColors = new int[] { 0xFFFF7F27 };
		colors = new int[] { 0xFFFF7F27 };
		sampleSize = 3; sampleSpacing = 30; sampleColorCount = 1; sampleColors = new int[] { 0xFFB0B0B0 };
	}

	/**
	 * The circle is centred on the origin with the given diameter. drawFill moves the canvas to
	 * place it.
	 */
	public void setCirclePath(Path target, float size) {
		target.reset();
		target.addCircle(0f, 0f, size * 0.5f, Path.Direction.CW);
	}

	/**
	 * Mask radius is size × scale × blur / 100. When blur is 0 or less, the paints keep whatever
	 * mask they already had.
	 */
	public void applyBlurToPaints(Paint[] result, float size, float blur, int style, float scale) {
		for (Paint paint : result) {
			if (blur > 0.0f) {
				paint.setMaskFilter(new BlurMaskFilter(size * scale * blur / 100.0f,
					getBlurStyle(style)));
			}
		}
	}

	public void buildPaths(Path[] pathArray, float size) {

	}

	@Override
	public final void drawFill(Canvas canvas, float left, float top, float right, float bottom, RenderMode src) {
		final float size = src == RenderMode.SAMPLE ? sampleSize : this.size;
		// Spacing acts as a density percentage from 1 to 99.
		final float spacing = (int) (src == RenderMode.SAMPLE ? sampleSpacing : this.spacing);
		final int randomScale = (int) (src == RenderMode.SAMPLE ? randomStep : this.randomScale);
		// This value drives the random corner distortion below. The mask blur comes from sigma
		// instead.
		final int blur = (int) (src == RenderMode.SAMPLE ? sampleBlur : this.blur);
		final int colorCount = (int) (src == RenderMode.SAMPLE ? sampleColorCount : this.colorCount);

		final float sigma = (src == RenderMode.SAMPLE ? sampleTransform : this.transform) * density;
		final int mode = src == RenderMode.SAMPLE ? 0 : this.mode;

		int[] colors = src == RenderMode.SAMPLE ? sampleColors : this.colors;

		// s is the circle diameter in pixels.
		final float s = size * density;

		// 各ペイントの設定
		Path n = new Path();			// 変形後の図形データ
		Path s_path = new Path();		// クリッピング用の別パス
		Matrix m = new Matrix();		// 変形マトリックス
		Matrix rotate_matrix = new Matrix();	// 独自の回転・縮小マトリックス

		Paint[] paints;
		Path[] paths;

		if (!multiColor) {
			paths = new Path[] { new Path() };
			setCirclePath(paths[0], s);

			paints = new Paint[] { makeSolidPaint(s, sigma, mode, colors[0]) };
		} else {
			paths = new Path[colors.length];
			for (int i = 0; i < colors.length; i++) {
				paths[i] = new Path();
			}
			buildPaths(paths, s);

			paints = new Paint[colors.length];
			for (int i = 0; i < colors.length; i++) {
				paints[i] = new Paint(fillPaint);
				paints[i].setColor(colors[i]);
				if (sigma > 0.0f) {
					paints[i].setMaskFilter(new BlurMaskFilter(s * sigma / 100, getBlurStyle(mode)));
				}
			}
		}

		float[] sd = null;
		if (clipToShape) {
			s_path.reset();
			s_path.addCircle(0f, 0f, 0.5f * s, Path.Direction.CW);
		}

		// The width and height grow by two diameters. That lets centres range from half a diameter
		// before left and top to about one and a half diameters past right and bottom. nextInt
		// below needs both values above zero.
		int w = (int) (right - left + 2f * s);
		int h = (int) (bottom - top + 2f * s);

		// 密度と大きさのばらつきから描画する個数を求める
		float minScale = 100f - randomScale;
		// Spacing between circles is 0.225 times the average of the smallest and the full
		// diameter. At density 1, size 3 and no spread, that is 1.35 px.
		float interval = (minScale * s / 100f + s) / 2f * 0.45f;

		// Worked example at size 3, spread 0, density 20 and a 100×100 area: the factor is 1 − 80
		// × 0.985 / 100 = 0.212. Multiplied by (100/1.35)² ≈ 5487 and by 0.2, that gives 232
		// circles.
		int num = (int) ((1f - (100f - spacing) * ((100f - (size * minScale / 100f + size) / 2f * 0.5f) / 100f) / 100f)
				* (w / interval * h / interval) * spacing / 100f);

		int cnt = 0;
		for (int i = 0; i < num; i++)
		{
			float x = random.nextInt(w) + left;
			float y = random.nextInt(h) + top - s * 0.5f;

			// save and restore undo each circle's translation and clip, so circles do not build on
			// one another.
			canvas.save();

			canvas.translate(x - s * 0.5f, y);

			if (regenerateShape) {
				if (!multiColor) {
					setCirclePath(paths[0], s);
				} else {
					buildPaths(paths, s);
				}
			}

			final boolean hasDeform;
			// The four corners of the circle's bounding square each go through Easing.ease with a
			// random input below 2×blur. setPolyToPoly then builds the matrix that maps the square
			// onto the resulting quadrilateral.
			if (blur > 0) {
				final float t = blur;
				final float u = 0.9f * t;

				float f = -0.5f * s;
				float a_x =  f, a_y =  f;
				float b_x = -f, b_y =  f;
				float c_x =  f, c_y = -f;
				float d_x = -f, d_y = -f;

				sd = new float[] {
					a_x,  a_y, b_x,  b_y,
					c_x,  c_y, d_x,  d_y,
				};

				float[] dd = new float[8];
				dd[ 0] = Easing.ease(random.nextInt(2 * blur), u, 100f, 0.9f, 1f, a_x);
				dd[ 1] = Easing.ease(random.nextInt(2 * blur), u, 100f, 0.9f, 1f, a_y);
				dd[ 2] = Easing.ease(random.nextInt(2 * blur), u, 100f, 0.9f, 1f, b_x);
				dd[ 3] = Easing.ease(random.nextInt(2 * blur), u, 100f, 0.9f, 1f, b_y);
				dd[ 4] = Easing.ease(random.nextInt(2 * blur), u, 100f, 0.9f, 1f, c_x);
				dd[ 5] = Easing.ease(random.nextInt(2 * blur), u, 100f, 0.9f, 1f, c_y);
				dd[ 6] = Easing.ease(random.nextInt(2 * blur), u, 100f, 0.9f, 1f, d_x);
				dd[ 7] = Easing.ease(random.nextInt(2 * blur), u, 100f, 0.9f, 1f, d_y);

				m.setPolyToPoly(sd, 0, dd, 0, 4);
				hasDeform = true;
			} else {
				hasDeform = false;
			}

			// 変形の生成
			final boolean hasAdjust;
			int deg1 = randomRotate ? random.nextInt(360) : 0;
			// Scale percent is drawn from 100−randomScale to 99. A spread of 30 gives 70–99.
			// Math.max keeps it at 1% or more, even at a spread of 100.
			float deg = ((randomScale > 0) ? (100 - randomScale + random.nextInt(randomScale)) : 100);
			deg = Math.max(1, deg) / 100f;
			// With no scale change and no rotation, the untransformed paths are used as they are.
			if (deg == 1f && deg1 == 0) {
				hasAdjust = false;
			} else {
				// Rotation comes first and scaling second, both about the origin, which is the
				// circle's centre.
				rotate_matrix.setRotate(deg1);
				rotate_matrix.postScale(deg, deg);
				hasAdjust = true;
			}

			if (!multiColor) {
				// The mask is rebuilt for each circle, scaled by that circle's size factor, so
				// smaller circles get a matching smaller blur.
				applyBlur(paints[0], s, sigma, mode, deg);
			} else {
				applyBlurToPaints(paints, s, sigma, mode, deg);
			}

			// 描画
			if (clipToShape) {
				if (hasDeform || hasAdjust) {
					if (hasDeform) {
						// ランダムな変形を取り込む
						s_path.transform(m, n);
						if (hasAdjust) {
							n.transform(rotate_matrix);
						}
					} else {
						// ランダムな変形なし
						s_path.transform(rotate_matrix, n);
					}
				}
				if (hasDeform || hasAdjust) {
					canvas.clipPath(n);
				} else {
					canvas.clipPath(s_path);
				}
			}

			// n is overwritten for each path, so the clip above must already be applied before
			// this loop.
			for (int indexPath = 0; indexPath < paths.length; indexPath++) {
				if (hasDeform || hasAdjust) {
					if (hasDeform) {
						// ランダムな変形を取り込む
						paths[indexPath].transform(m, n);
						if (hasAdjust) {
							n.transform(rotate_matrix);
						}
					} else {
						// ランダムな変形なし
						paths[indexPath].transform(rotate_matrix, n);
					}
				}

				if (hasDeform || hasAdjust) {
					canvas.drawPath(n, paints[indexPath]);
				} else {
					canvas.drawPath(paths[indexPath], paints[indexPath]);
				}
			}

			canvas.restore();

			// When enabled, the colour index cycles through the first colorCount colours, and only
			// paints[0] is recoloured. colorCount must not exceed the number of colours.
			if (colorCountEnabled) {
				if (++cnt >= colorCount) {
					cnt = 0;
				}
				paints[0].setColor(colors[cnt]);
			}

		}

	}

	/**
	 * Mask radius is size × blur / 100. When blur is 0 or less, the paint has no mask.
	 */
	public Paint makeSolidPaint(float size, float blur, int style, int color) {
		Paint result = new Paint(fillPaint);
		result.setColor(color);
		if (blur > 0.0f) {
			result.setMaskFilter(new BlurMaskFilter(size * blur / 100,
				getBlurStyle(style)));
		}
		return result;
	}

	/**
	 * Works like applyBlurToPaints for a single paint: the radius is size × scale × blur / 100.
	 */
	public void applyBlur(Paint paint, float size, float blur, int style, float scale) {
		if (blur > 0.0f) {
			paint.setMaskFilter(new BlurMaskFilter(size * scale * blur / 100.0f,
				getBlurStyle(style)));
		}
	}
}
