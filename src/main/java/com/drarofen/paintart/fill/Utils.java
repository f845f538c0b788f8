/*
 * Static helpers for the fill palette and for drawing. Two parallel id lookups turn one palette
 * index, 0 to 74, into a preview drawable and into a new fill object. Other helpers average
 * colors, turn a gradient angle into start and end points on a rectangle, and build heart and star
 * outlines into a Path the caller supplies. The only shared state is the public FILL_COUNT, which
 * equals the 75 ids both lookups accept. No call order is needed, and both Path builders reset the
 * path first, so earlier contents are lost.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.drarofen.paintart.R;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	/**
	 * Number of ids that getCatalogDrawableId and getFill recognise; valid ids run from 0 to
	 * FILL_COUNT - 1.
	 */
	public static int FILL_COUNT = 75;

	/**
	 * Averages each ARGB channel separately, using integer division, so fractions are dropped. For
	 * example, opaque black and opaque white give alpha 255 and red, green and blue 510 / 2 = 255?
	 * No: 255 / 2 = 127, so the result is 0xFF7F7F7F.
	 */
	public static int getBlendColor(int[] colors) {
		int sum_r = 0, sum_g = 0, sum_b = 0, sum_a = 0;
		for (int c : colors) {
			sum_a += Color.alpha(c);
			sum_r += Color.red(c);
			sum_b += Color.blue(c);
			sum_g += Color.green(c);
		}
		// An empty array makes colors.length zero, so this int division throws
		// ArithmeticException.
		sum_a /= colors.length;
		sum_r /= colors.length;
		sum_g /= colors.length;
		sum_b /= colors.length;
		return Color.argb(sum_a, sum_r, sum_g, sum_b);
	}

	// パレットで表示する画像
	public static int getCatalogDrawableId(int id) {
		// Maps a palette index to the drawable shown for it in the palette. Each index uses the
		// same position as the matching fill class in getFill, so the two chains must be edited
		// together.
		if (id == 0) {
			return R.drawable.simplecolorfill;
		} else if (id == 1) {
			return R.drawable.lineargradient1fill;
		} else if (id == 2) {
			return R.drawable.lineargradient2fill;
		} else if (id == 3) {
			return R.drawable.lineargradient3fill;
		} else if (id == 4) {
			return R.drawable.lineargradient4fill;
		} else if (id == 5) {
			return R.drawable.radialgradient1fill;
		} else if (id == 6) {
			return R.drawable.radialgradient2fill;
		} else if (id == 7) {
			return R.drawable.radialgradient3fill;
		} else if (id == 8) {
			return R.drawable.radialgradient4fill;
		} else if (id == 9) {
			return R.drawable.sweepgradient1fill;
		} else if (id == 10) {
			return R.drawable.linestraight1fill;
		} else if (id == 11) {
			return R.drawable.linedotted1fill;
		} else if (id == 12) {
			return R.drawable.linemesh1fill;
		} else if (id == 13) {
			return R.drawable.linemesh2fill;
		} else if (id == 14) {
			return R.drawable.linemesh3fill;
		} else if (id == 15) {
			return R.drawable.stripe1fill;
		} else if (id == 16) {
			return R.drawable.stripe2fill;
		} else if (id == 17) {
			return R.drawable.stripe3fill;
		} else if (id == 18) {
			return R.drawable.stripe4fill;
		} else if (id == 19) {
			return R.drawable.stripechevron1fill;
		} else if (id == 20) {
			return R.drawable.stripechevron2fill;
		} else if (id == 21) {
			return R.drawable.patternsquare1v2fill;
		} else if (id == 22) {
			return R.drawable.patterndiamond1v2fill;
		} else if (id == 23) {
			return R.drawable.patterntriangle1v2fill;
		} else if (id == 24) {
			return R.drawable.printcircle1fill;
		} else if (id == 25) {
			return R.drawable.printring1fill;
		} else if (id == 26) {
			return R.drawable.printdiamond1fill;
		} else if (id == 27) {
			return R.drawable.printcross1fill;
		} else if (id == 28) {
			return R.drawable.printstar1fill;
		} else if (id == 29) {
			return R.drawable.printheart1fill;
		} else if (id == 30) {
			return R.drawable.printflower1fill;
		} else if (id == 31) {
			return R.drawable.printclover1fill;
		} else if (id == 32) {
			return R.drawable.checksimple1fill;
		} else if (id == 33) {
			return R.drawable.checksimple2fill;
		} else if (id == 34) {
			return R.drawable.checksimple3fill;
		} else if (id == 35) {
			return R.drawable.checksimple4fill;
		} else if (id == 36) {
			return R.drawable.checksimple5fill;
		} else if (id == 37) {
			return R.drawable.checkombre1fill;
		} else if (id == 38) {
			return R.drawable.checkshepherd1fill;
		} else if (id == 39) {
			return R.drawable.checkhoundst1fill;
		} else if (id == 40) {
			return R.drawable.checktartan4fill;
		} else if (id == 41) {
			return R.drawable.checktartan3fill;
		} else if (id == 42) {
			return R.drawable.checktartan1fill;
		} else if (id == 43) {
			return R.drawable.checktartan2fill;
		} else if (id == 44) {
			return R.drawable.checkburberry1fill;
		} else if (id == 45) {
			return R.drawable.checkargyle1fill;
		} else if (id == 46) {
			return R.drawable.jpcloisonne1fill;
		} else if (id == 47) {
			return R.drawable.jpcloisonne2fill;
		} else if (id == 48) {
			return R.drawable.jpyagasuri1v2fill;
		} else if (id == 49) {
			return R.drawable.jpqinghaiwave1fill;
		} else if (id == 50) {
			return R.drawable.jpqinghaiwave2fill;
		} else if (id == 51) {
			return R.drawable.jprhombuswave1fill;
		} else if (id == 52) {
			return R.drawable.jphempleaf1fill;
		} else if (id == 53) {
			return R.drawable.jpsayagata1fill;
		} else if (id == 54) {
			return R.drawable.jpsayagata2fill;
		} else if (id == 55) {
			return R.drawable.jpweightconnect1fill;
		} else if (id == 56) {
			return R.drawable.jpbasketcheck1fill;
		} else if (id == 57) {
			return R.drawable.jpbasketcheck2fill;
		} else if (id == 58) {
			return R.drawable.jphigaki1fill;
		} else if (id == 59) {
			return R.drawable.jpturtleshell1fill;
		} else if (id == 60) {
			return R.drawable.geometric1fill;
		} else if (id == 61) {
			return R.drawable.patterntile1v2fill;
		} else if (id == 62) {
			return R.drawable.patternbrick1v2fill;
		} else if (id == 63) {
			return R.drawable.patternrooftile1v2fill;
		} else if (id == 64) {
			return R.drawable.patternrooftile2v2fill;
		} else if (id == 65) {
			return R.drawable.randomcircle1fill;
		} else if (id == 66) {
			return R.drawable.randomsnow1fill;
		} else if (id == 67) {
			return R.drawable.randomstar1fill;
		} else if (id == 68) {
			return R.drawable.randomstone1fill;
		} else if (id == 69) {
			return R.drawable.randomstone2fill;
		} else if (id == 70) {
			return R.drawable.randomcircle2fill;
		} else if (id == 71) {
			return R.drawable.randomrect1fill;
		} else if (id == 72) {
			return R.drawable.randomfoam1fill;
		} else if (id == 73) {
			return R.drawable.randomflower1fill;
		} else if (id == 74) {
			return R.drawable.randomflower2fill;
		}
		// Any id outside 0 to 74 falls through to 0 instead of a drawable resource.
		return 0;
	}

	/**
	 * Builds a new fill for the palette index, passing the context to its constructor. A fresh
	 * object is made on every call, so callers do not share fill instances.
	 */
	public static BaseFill getFill(Context context, int id) {
		BaseFill fill = null;
		if (id == 0) {
			fill = new SimpleColorFill(context);
		} else if (id == 1) {
			fill = new LinearGradient1Fill(context);
		} else if (id == 2) {
			fill = new LinearGradient2Fill(context);
		} else if (id == 3) {
			fill = new LinearGradient3Fill(context);
		} else if (id == 4) {
			fill = new LinearGradient4Fill(context);
		} else if (id == 5) {
			fill = new RadialGradient1Fill(context);
		} else if (id == 6) {
			fill = new RadialGradient2Fill(context);
		} else if (id == 7) {
			fill = new RadialGradient3Fill(context);
		} else if (id == 8) {
			fill = new RadialGradient4Fill(context);
		} else if (id == 9) {
			fill = new SweepGradient1Fill(context);
		} else if (id == 10) {
			fill = new LineStraight1Fill(context);
		} else if (id == 11) {
			fill = new LineDotted1Fill(context);
		} else if (id == 12) {
			fill = new LineMesh1Fill(context);
		} else if (id == 13) {
			fill = new LineMesh2Fill(context);
		} else if (id == 14) {
			fill = new LineMesh3Fill(context);
		} else if (id == 15) {
			fill = new Stripe1Fill(context);
		} else if (id == 16) {
			fill = new Stripe2Fill(context);
		} else if (id == 17) {
			fill = new Stripe3Fill(context);
		} else if (id == 18) {
			fill = new Stripe4Fill(context);
		} else if (id == 19) {
			fill = new StripeChevron1Fill(context);
		} else if (id == 20) {
			fill = new StripeChevron2Fill(context);
		} else if (id == 21) {
			fill = new PatternSquare1Fill(context);
		} else if (id == 22) {
			fill = new PatternDiamond1Fill(context);
		} else if (id == 23) {
			fill = new PatternTriangle1Fill(context);
		} else if (id == 24) {
			fill = new PrintCircle1Fill(context);
		} else if (id == 25) {
			fill = new PrintRing1Fill(context);
		} else if (id == 26) {
			fill = new PrintDiamond1Fill(context);
		} else if (id == 27) {
			fill = new PrintCross1Fill(context);
		} else if (id == 28) {
			fill = new PrintStar1Fill(context);
		} else if (id == 29) {
			fill = new PrintHeart1Fill(context);
		} else if (id == 30) {
			fill = new PrintFlower1Fill(context);
		} else if (id == 31) {
			fill = new PrintClover1Fill(context);
		} else if (id == 32) {
			fill = new CheckSimple1Fill(context);
		} else if (id == 33) {
			fill = new CheckSimple2Fill(context);
		} else if (id == 34) {
			fill = new CheckSimple3Fill(context);
		} else if (id == 35) {
			fill = new CheckSimple4Fill(context);
		} else if (id == 36) {
			fill = new CheckSimple5Fill(context);
		} else if (id == 37) {
			fill = new CheckOmbre1Fill(context);
		} else if (id == 38) {
			fill = new CheckShepherd1Fill(context);
		} else if (id == 39) {
			fill = new CheckHoundsT1Fill(context);
		} else if (id == 40) {
			fill = new CheckTartan4Fill(context);
		} else if (id == 41) {
			fill = new CheckTartan3Fill(context);
		} else if (id == 42) {
			fill = new CheckTartan1Fill(context);
		} else if (id == 43) {
			fill = new CheckTartan2Fill(context);
		} else if (id == 44) {
			fill = new CheckBurberry1Fill(context);
		} else if (id == 45) {
			fill = new CheckArgyle1Fill(context);
		} else if (id == 46) {
			fill = new JpCloisonne1Fill(context);
		} else if (id == 47) {
			fill = new JpCloisonne2Fill(context);
		} else if (id == 48) {
			fill = new JpYagasuri1Fill(context);
		} else if (id == 49) {
			fill = new JpQinghaiWave1Fill(context);
		} else if (id == 50) {
			fill = new JpQinghaiWave2Fill(context);
		} else if (id == 51) {
			fill = new JpRhombusWave1Fill(context);
		} else if (id == 52) {
			fill = new JpHempLeaf1Fill(context);
		} else if (id == 53) {
			fill = new JpSayagata1Fill(context);
		} else if (id == 54) {
			fill = new JpSayagata2Fill(context);
		} else if (id == 55) {
			fill = new JpWeightConnect1Fill(context);
		} else if (id == 56) {
			fill = new JpBasketCheck1Fill(context);
		} else if (id == 57) {
			fill = new JpBasketCheck2Fill(context);
		} else if (id == 58) {
			fill = new JpHigaki1Fill(context);
		} else if (id == 59) {
			fill = new JpTurtleShell1Fill(context);
		} else if (id == 60) {
			fill = new Geometric1Fill(context);
		} else if (id == 61) {
			fill = new PatternTile1Fill(context);
		} else if (id == 62) {
			fill = new PatternBrick1Fill(context);
		} else if (id == 63) {
			fill = new PatternRoofTile1Fill(context);
		} else if (id == 64) {
			fill = new PatternRoofTile2Fill(context);
		} else if (id == 65) {
			fill = new RandomCircle1Fill(context);
		} else if (id == 66) {
			fill = new RandomSnow1Fill(context);
		} else if (id == 67) {
			fill = new RandomStar1Fill(context);
		} else if (id == 68) {
			fill = new RandomStone1Fill(context);
		} else if (id == 69) {
			fill = new RandomStone2Fill(context);
		} else if (id == 70) {
			fill = new RandomCircle2Fill(context);
		} else if (id == 71) {
			fill = new RandomRect1Fill(context);
		} else if (id == 72) {
			fill = new RandomFoam1Fill(context);
		} else if (id == 73) {
			fill = new RandomFlower1Fill(context);
		} else if (id == 74) {
			fill = new RandomFlower2Fill(context);
		}
		// Stays null when id is outside 0 to 74, so callers must check it before use.
		return fill;
	}

	// 矩形に対してグラデーションの角度と一致する線を作り、
	//その線と矩形が交わる2点を求める
	public static float[] getGradientAnglePos(float l, float t, float r, float b, float angle) {
		// Half the width and height are used below to measure offsets from the rectangle's centre
		// along the edge that the line crosses.
		float w = r - l;
		float h = b - t;
		float hw = 0.5f * w;
		float hh = 0.5f * h;
		// Each corner's direction from the centre, in whole degrees within 0 to 360. For a 100 by
		// 100 square they come out as top-left 45, bottom-left 135, bottom-right 225 and top-right
		// 315. The angle is sorted against these corners.
		float rect_tl_angle = (float) Math.round((Math.atan2(-w, -h) * 180.0d / Math.PI)) + 180.0f;
		float rect_bl_angle = (float) Math.round((Math.atan2(-w, h) * 180.0d / Math.PI)) + 180.0f;
		float rect_br_angle = (float) Math.round((Math.atan2(w, h) * 180.0d / Math.PI)) + 180.0f;
		float rect_tr_angle = (float) Math.round((Math.atan2(w, -h) * 180.0d / Math.PI)) + 180.0f;
		int gradation_phase;
		// With a positive width and height the corners rise in order from top-left to top-right.
		// An angle at or below top-left, or above top-right, therefore wraps round into phase 0,
		// and every other real angle lands in phases 1 to 3.
		if (angle <= rect_tl_angle || rect_tr_angle < angle) {
			gradation_phase = 0;
		} else if (angle <= rect_bl_angle) {
			gradation_phase = 1;
		} else if (angle <= rect_br_angle) {
			gradation_phase = 2;
		} else if (angle <= rect_tr_angle) {
			gradation_phase = 3;
		} else {
			// Reached only when no comparison holds, for example when angle is NaN. The points
			// then all come out as 0.
			gradation_phase = 99;
		}
		float x0, y0, x1, y1;
		if (gradation_phase == 0) {
			// 上辺から下辺へ
			float cause = (float) (hh / Math.tan(Math.toRadians(90.0d - angle)));
			x0 = l + hw + cause;
			x1 = l + hw - cause;
			y0 = t;
			y1 = b;
		} else if (gradation_phase == 1) {
			// 右辺から左辺へ
			float cause = (float) (hw / Math.tan(Math.toRadians(angle)));
			x0 = r;
			x1 = l;
			y0 = t + hh - cause;
			y1 = t + hh + cause;
		} else if (gradation_phase == 2) {
			// 下辺から上辺へ
			float cause = (float) (hh / Math.tan(Math.toRadians(90.0d - angle)));
			x0 = l + hw - cause;
			x1 = l + hw + cause;
			y0 = b;
			y1 = t;
		} else if (gradation_phase == 3) {
			// 左辺から右辺へ
			float cause = (float) (hw / Math.tan(Math.toRadians(angle)));
			x0 = l;
			x1 = r;
			y0 = t + hh + cause;
			y1 = t + hh - cause;
		} else {
			x0 = y0 = x1 = y1 = 0;
		}
		// Laid out as start point then end point: {x0, y0, x1, y1}.
		return new float[] { x0, y0, x1, y1 };
	}

	// ハートのパスを求める
	public static void getHeartPath(Path path, float size) {
		// Draws a heart centred on the origin inside a size by size box, with y increasing
		// downward. With size 100 the tip is at (0, 50), the lobes top out at y = -50, and the
		// notch between them sits at (0, -25).
		path.reset();
		path.moveTo(size * 0f, size * 0.5f);
		// Each quadTo takes a control point and then an end point. The left half goes up from the
		// tip to the notch, and the right half mirrors it.
		path.quadTo(size * -0.45f, size * 0.3f, size * -0.5f, size * -0.15f);
		path.quadTo(size * -0.5f, size * -0.5f, size * -0.25f, size * -0.5f);
		path.quadTo(size * -0.1f, size * -0.5f, size * 0f, size * -0.25f);
		path.quadTo(size * 0.1f, size * -0.5f, size * 0.25f, size * -0.5f);
		path.quadTo(size * 0.5f, size * -0.5f, size * 0.5f, size * -0.15f);
		// The last curve ends on the starting tip, so the outline meets itself without a close
		// call.
		path.quadTo(size * 0.45f, size * 0.3f, size * 0f, size * 0.5f);
	}

	// 頂点分の星をつくるための基準点を求める
	public static void getStarPath(Path path, float size, int edge) {
		// Stores outer tip points in tmp and inner valley points in tmpSub, both indexed by star
		// point.
		List<float[]> tmp = new ArrayList<float[]>();
		List<float[]> tmpSub = new ArrayList<float[]>();
		// Outer radius is half of size and inner radius a quarter, so every star has the same 2:1
		// tip-to-valley ratio.
		float ra = 0.5f * size;
		float rb = 0.25f * size;
		float point_r = ra;
		float sub_r = rb;
		// Degrees between successive tips. With edge 5 that is 72, so tips sit at 90, 162, 234,
		// 306 and 378 degrees, and valleys half a step later at 126, 198, 270, 342 and 414.
		float edge_angle = 360 / (float) edge;
		// Starting at 90 degrees, with the sine negated for downward y, puts the first tip
		// straight up at (0, -0.5 * size). Later tips then go counterclockwise on screen.
		float angle = 90f;
		// If edge is zero or negative, this loop adds nothing, and the tmp.get below then throws
		// IndexOutOfBoundsException. So edge must be at least 1.
		while (tmp.size() < edge) {
			tmp.add(new float[] {
					(float) (point_r * Math.cos(Math.toRadians(angle))),
					(float) (point_r * -Math.sin(Math.toRadians(angle)))
			});
			// Each valley lies midway in angle between its tip and the next one. With size 100 and
			// edge 5, the first valley is about (-14.7, -20.2).
			tmpSub.add(new float[] {
					(float) (sub_r * Math.cos(Math.toRadians(angle + (edge_angle * 0.5d)))),
					(float) (sub_r * -Math.sin(Math.toRadians(angle + (edge_angle * 0.5d))))
			});
			angle += edge_angle;
		}
		path.reset();
		// Runs one more time than there are points. On that last pass the index wraps to 0, so the
		// outline returns to the first tip and its valley.
		for (int i = 0; i <= tmp.size(); i++) {
			float[] g = tmp.get(i < tmp.size() ? i : 0);
			float[] g_sub = tmpSub.get(i < tmpSub.size() ? i : 0);
			if (i == 0) {
				path.moveTo(g[0], g[1]); // 基準点
				path.lineTo(g_sub[0], g_sub[1]); // 内側への補助線
			} else {
				path.lineTo(g[0], g[1]); // 基準点(外)
				path.lineTo(g_sub[0], g_sub[1]); // 内側への補助線
			}
		}
	}
}
