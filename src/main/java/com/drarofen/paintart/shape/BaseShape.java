/*
 * Holds a shape's path and drawing settings; each subclass constructor calls super(context) and
 * then sets shapeName and its capability flags. setShapePath in the subclass builds shapePath,
 * often finishing with calcShapeSizeAndTranslate to move it to the origin and record its size.
 * getShapePath rebuilds the path on each call, and getPaint or getSampleBitmap turn settings into
 * a Paint through createPaint. UI code reads each adjustable setting as a {min, max, unit,
 * current} array plus a {label, unit} pair, and writes it back through setters, and reset restores
 * the defaults.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.DiscretePathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.drarofen.paintart.R;

import java.util.ArrayList;
import java.util.Random;

/*
 * アプリケーション内で使う図形すべての基底クラス
 * 作成する図形クラスは protected Path shapePath; にパスをセットするだけ
 */
public abstract class BaseShape implements Cloneable{
	/**
	 * Each numeric setting has a current value, a default that reset restores, and min, max and
	 * unit values returned by the matching get…Condition; setters store values without checking
	 * them against min or max.
	 */
	protected float strokeWidth = 1f;        //線の太さ
	protected float defaultStrokeWidth = 1f; //リセット時に戻す初期値
	protected float strokeWidthMin = 0.1f;   //最小値
	protected float strokeWidthMax = 20f;    //最大値
	protected float strokeWidthUnit = 0.1f;  //変化単位

	protected float blurRadius = 0f;         //ぼかし濃淡
	protected float defaultBlurRadius = 0;
	protected float blurRadiusMin = 0f;      //最小値
	protected float blurRadiusMax = 100f;    //最大値
	protected float blurRadiusUnit = 1f;     //変化単位

	protected float cornerRate = 0;          //角の丸み
	protected float defaultCornerRate = 0;
	protected float cornerRateMin = 0f;      //最小値
	protected float cornerRateMax = 100f;    //最大値
	protected float cornerRateUnit = 1f;     //変化単位

	protected float discDeviation = 0;
	protected float defaultDiscDeviation = 0;
	protected float discDeviationMin = 0f;   //最小値
	protected float discDeviationMax = 20f;  //最大値
	protected float discDeviationUnit = 0.2f;//変化単位

	protected float discLength = 0;          //間隔
	protected float defaultDiscLength = 0;
	protected float discLengthMin = 0f;      //最小値
	protected float discLengthMax = 20f;     //最大値
	protected float discLengthUnit = 0.2f;   //変化単位

	protected boolean isShapeFill = false;   //ペイントスタイル
	protected boolean isStraight = false;    //ペイントモード　直線/自由曲線

	/**
	 * Kept as an int: setFixAspectRatio writes 1 or 0, and isFixAspectRatio treats only 1 as
	 * fixed.
	 */
	protected int fixAspectRatio = 0;             //縦横比を保つ/保たない
	protected int defaultFixAspectRatio = 0;      //デフォルト値
	protected int blurType = 0;                   //ぼかし種別 0:NORMAL 1:SOLID 2:INNER 3:OUTER
	protected int defaultBlurType = 0;

	protected int joinType = 0;                   //線の結合 0:MITER 1:ROUND 2:BEVEL
	protected int defaultJoinType = 0;

	protected int capType = 0;                    //線端 0:BUTT 1:ROUND 2:SQUARE
	protected int defaultCapType = 0;

	/**
	 * Subclass constructors change these after super(context). When a flag is false the matching
	 * get…Condition returns null, and for joins and caps createPaint falls back to MITER or BUTT.
	 */
	protected boolean canCornerRate      = false;   //角の丸みを設定できるか
	protected boolean canDiscDeviation   = true;    //乱れ幅を設定できるか
	protected boolean canDiscLength      = true;    //間隔を設定できるか
	protected boolean canFixAspectRatio  = true;    //縦横比の固定を設定できるか
	protected boolean canJoinType        = true;    //線の結合を設定できるか
	protected boolean canCapType         = false;   //線端を設定できるか

	protected int color = 0xff000000;
	protected int defaultColor = 0xff000000;

	/**
	 * Shared by all instances and replaced by each constructor, so density and basePaint follow
	 * the most recently created shape's Context. matrix is scratch state rewritten by
	 * calcShapeSizeAndTranslate and by subclass path builders.
	 */
	static protected Paint basePaint = null;  //基準となるPaintオブジェクト
	static protected float density = 0;       //スクリーンピクセル密度
	static protected PathMeasure basePathMeasure = null;
	static protected Matrix matrix = null;    //汎用
	static protected Random random = null;

	/**
	 * Null until setShapePath runs; width and height stay 100 unless calcShapeSizeAndTranslate
	 * overwrites them.
	 */
	protected Path shapePath = null;          //図形パス
	protected float shapePathWidth = 100;     //図形の横幅（変形操作できるようにする）
	protected float shapePathHeight = 100;    //図形の縦幅（変形操作できるようにする）

	protected String shapeName = null;
	protected String lblStrokeWidth;
	protected String lblCornerRate;
	protected String lblUnitStrokeWidth;
	protected String lblUnitCornerRate;
	protected String lblBlurRadius;
	protected String lblUnitBlurRadius;
	protected String lblDiscDeviation;
	protected String lblUnitDiscDeviation;
	protected String lblDiscLength;
	protected String lblUnitDiscLength;

	public BaseShape(Context context){
		density = context.getResources().getDisplayMetrics().density;

		basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		basePaint.setAntiAlias(true);
		basePaint.setDither(true);

		lblStrokeWidth   = context.getString(R.string.label_line_width);
		lblBlurRadius    = context.getString(R.string.label_blur);
		lblCornerRate    = context.getString(R.string.label_corner_round_rate);
		lblDiscDeviation = context.getString(R.string.label_discrete_deviation);
		lblDiscLength    = context.getString(R.string.label_interval);
		lblUnitStrokeWidth   = "";
		lblUnitCornerRate    = "%";
		lblUnitDiscDeviation = "";
		lblUnitDiscLength    = "";
		lblUnitBlurRadius   = "%";

		basePathMeasure = new PathMeasure();
		matrix = new Matrix();
		random = new Random();
	}

	/*
	 * 在るパスを変形させた点列を結果のパスに追加する。
	 * @target    結果を格納するパス
	 * @path      処理元のパス
	 * @deviation 乱れ幅
	 * @distance  頂点までの距離
	 */
	protected static void getDiscretePath(Path target, Path path, float deviation, float distance) {
	    float length;
	    ArrayList<float[]>  points = new ArrayList<float[]>();
	    float[] pos = {0, 0};  //x, y
	    float[] tan = {0, 0};  //tanx, tany


	    // Does nothing unless distance and deviation are both positive. Otherwise it walks the
	    // first contour of path in steps of distance, appending with lineTo one jittered point per
	    // step plus the exact end point, so target must already have a current point.
	    if ((distance > 0) && (deviation > 0)){
	    	length = 0;
	    	basePathMeasure.setPath(path, false);  //処理元のパスを計測対象にする
	    	basePathMeasure.getPosTan(0, pos, tan);

	    	while (basePathMeasure.getLength() >= (length + distance)) {
	    		Random random = new Random();
	    		// devlen ranges from 0.00 to 0.99 in steps of 0.01, so a point moves by at most
	    		// 0.99 times deviation.
	    		float devlen = 0.01f * random.nextInt(100);
	    		float dev = devlen * deviation;
	    		basePathMeasure.getPosTan(length, pos, tan);
	    		float x0 = pos[0];
	    		float y0 = pos[1];
	    		length += distance;
	    		basePathMeasure.getPosTan(length, pos, tan);
	    		float x1 = pos[0];
	    		float y1 = pos[1];
	    		// With dx and dy passed to atan2 in swapped order, the angle is perpendicular to
	    		// the step: a step heading right (dy 0) gives 90 degrees and an offset of
	    		// (0,-dev), and the random extra 180 turns it into (0,+dev).
	    		double deg = Math.toDegrees(Math.atan2(x1 - x0, y1 -y0));
	    		deg += ((double)random.nextInt(2)) * 180;
	    		double rad = Math.toRadians(deg);
	    		points.add(new float[] { x1 + (float) Math.cos(rad) * dev, y1 - (float) Math.sin(rad) * dev });
	    	}

	    	// Ends on the contour's true end so a remainder shorter than distance is still
	    	// covered.
	    	basePathMeasure.getPosTan(basePathMeasure.getLength(), pos, tan);
	    	points.add(new float[] { pos[0], pos[1] });
	    	for (int i = 0; i < points.size(); i++) {
	    		float[] point = points.get(i);
	    		target.lineTo(point[0], point[1]);
	    	}
	    }
	 }

	/**
	 * 図形のX、Y座標を0に合わせ、横幅縦幅を取得する
	 */
	protected void calcShapeSizeAndTranslate(){

		// Stores the path's bounds as width and height and shifts the path so its top left is at
		// (0,0): bounds (5,10) to (105,90) give 100 by 80 and a shift of (-5,-10).
		RectF r = new RectF();
		shapePath.computeBounds(r, false);
		shapePathWidth = r.right - r.left;
		shapePathHeight = r.bottom - r.top;

		matrix.setTranslate(-r.left, -r.top);
		shapePath.transform(matrix);
	}

	/**
	 * Works from its arguments rather than the fields, except isStraight, so getPaint passes
	 * current settings and getSampleBitmap the defaults; stroke width, discrete lengths and stroke
	 * blur are scaled by density, e.g. width 2 at density 3 strokes 6 pixels.
	 */
	protected Paint createPaint(float strokeWidth, boolean isShapeFill, float blurRadius, int blurType, float discDeviation, float discLength, boolean canJoinType, int joinType, boolean canCapType, int capType, int color){
		Paint paint = new Paint(basePaint);

		// Straight mode always strokes whatever isShapeFill says.
		if (!isStraight){
			paint.setStyle(getPaintStyle(isShapeFill));
		} else {
			paint.setStyle(Paint.Style.STROKE);
		}
		paint.setStrokeWidth(density * strokeWidth);

		if (canJoinType){
			paint.setStrokeJoin(getPaintJoinType(joinType));
		} else {
			paint.setStrokeJoin(Paint.Join.MITER);
		}

		if (canCapType){
			paint.setStrokeCap(getPaintCapType(capType));
		} else {
			paint.setStrokeCap(Paint.Cap.BUTT);
		}

		// Added only when both values are positive, the same condition getDiscretePath uses.
		if ((discLength > 0) && (discDeviation > 0)){
			paint.setPathEffect(new DiscretePathEffect(density * discLength, density * discDeviation));
		}

		// blurRadius is a percentage: a stroke of width 10 at density 2 with 50 gets radius 10,
		// while a fill uses shapePathWidth unscaled, so width 100 at 30 gives 30.
		if (blurRadius > 0){
			if (!isShapeFill){
				paint.setMaskFilter(new BlurMaskFilter(strokeWidth * density * blurRadius / 100, getPaintBlurType(blurType)));
			} else {
				paint.setMaskFilter(new BlurMaskFilter(shapePathWidth * blurRadius / 100, getPaintBlurType(blurType)));
			}
		}

		paint.setColor(color);

		return paint;
	}

	/**
	 * Maps codes 0 to 3 to a blur style; other codes give null, and the cap and join mappings
	 * below do the same outside 0 to 2.
	 */
	final protected BlurMaskFilter.Blur getPaintBlurType(int blurType){
		BlurMaskFilter.Blur b;

		switch (blurType){
		case 0:
			b = BlurMaskFilter.Blur.NORMAL;
			break;
		case 1:
			b = BlurMaskFilter.Blur.SOLID;
			break;
		case 2:
			b = BlurMaskFilter.Blur.INNER;
			break;
		case 3:
			b = BlurMaskFilter.Blur.OUTER;
			break;
		default:
			b = null;
		}

		return b;
	}

	final protected Paint.Cap getPaintCapType(int capType){
		Paint.Cap c;

		switch (capType){
		case 0:
			c = Paint.Cap.BUTT;
			break;
		case 1:
			c = Paint.Cap.ROUND;
			break;
		case 2:
			c = Paint.Cap.SQUARE;
			break;
		default:
			c = null;
		}

		return c;
	}

	final protected Paint.Join getPaintJoinType(int joinType){
		Paint.Join j;

		switch (joinType){
		case 0:
			j = Paint.Join.MITER;
			break;
		case 1:
			j = Paint.Join.ROUND;
			break;
		case 2:
			j = Paint.Join.BEVEL;
			break;
		default:
			j = null;
		}

		return j;
	}

	final protected Paint.Style getPaintStyle(boolean isShapeFill){
		Paint.Style s;

		if (isShapeFill){
			s = Paint.Style.FILL;
		} else {
			s = Paint.Style.STROKE;
		}

		return s;
	}

	final public boolean canCapType(){
		return canCapType;
	}

	final public boolean canFixAspectRatio(){
		return canFixAspectRatio;
	}

	final public boolean canJoinType(){
		return canJoinType;
	}

	/**
	 * Object.clone copies field by field, so the copy shares the original's Path until
	 * setShapePath assigns a new one; returns null if cloning fails.
	 */
	public Object clone() {
		Object obj;

		try {
			obj = super.clone();
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	/**
	 * Builds a closed polygon from {x, y} vertices and moves it to the origin; an empty array
	 * throws on vertices[0] in either branch.
	 */
	protected void createLineShape(float[][] vertices){
		shapePath = new Path();

		if (cornerRate == 0){
			for (int i = 0; i <= vertices.length; i++){
				float[] v = vertices[(i < vertices.length) ? i : 0];  //インデックスを超えたら０に、終点として

				if (i == 0){
					shapePath.moveTo(v[0], v[1]);
				} else {
					shapePath.lineTo(v[0], v[1]);
				}
			}
		} else {
			// Each corner is cut back along its outgoing edge by half that edge times cornerRate
			// percent; the incoming cut comes from the previous step. For the square
			// (0,0),(100,0),(100,100),(0,100) at 50, the path starts at (75,0), curves around
			// (100,0) to (100,25), lines to (100,75), and the last step curves around (0,0) to
			// (25,0) and returns to (75,0).
			for (int i = 0; i <= vertices.length; i++){
				float[] cur = vertices[(i < vertices.length) ? i : 0];  //インデックスを超えたら０に、終点として
				int nextIndex = i + 1;
				float[] next = vertices[(nextIndex < vertices.length) ? nextIndex : nextIndex - vertices.length];
				float dx = (next[0] - cur[0]) / 2 * (cornerRate / 100);  //角の丸めに使う横方向の距離
				float dy = (next[1] - cur[1]) / 2 * (cornerRate / 100);  //角の丸めに使う縦方向の距離

				if (i == 0){
					// The first step only places the start near vertex 1; vertex 0's corner is
					// drawn by the final step.
					shapePath.moveTo(next[0] - dx, next[1] - dy);
				} else {
					shapePath.quadTo(cur[0], cur[1], cur[0] + dx, cur[1] + dy);
					shapePath.lineTo(next[0] - dx, next[1] - dy);
				}
			}
		}
		shapePath.close();

		calcShapeSizeAndTranslate();
	}

	public int getColor() {
		return color;
	}

	final public float getBlurRadius(){
		return blurRadius;
	}

	final public int getBlurType(){
		return blurType;
	}

	final public int getCapType(){
		return capType;
	}

	final public float getCornerRate(){
		return cornerRate;
	}

	final public float getDiscDeviation(){
		return discDeviation;
	}

	final public float getDiscLength(){
		return discLength;
	}

	final public int getJoinType(){
		return joinType;
	}

	/**
	 * Returns {min, max, unit, current}; blur is offered for every shape.
	 */
	final public float[] getBlurRadiusCondition(){
		float[] c = {blurRadiusMin, blurRadiusMax, blurRadiusUnit, blurRadius};

		return c;
	}

	final public String[] getBlurRadiusLabel(){
		String[] c = {lblBlurRadius, lblUnitBlurRadius};

		return c;
	}

	/**
	 * Same layout, or null when the shape disallows corner rounding.
	 */
	final public float[] getCornerRateCondition(){
		if (canCornerRate){
			float[] c = {cornerRateMin, cornerRateMax, cornerRateUnit, cornerRate};

			return c;
		} else {
			return null;
		}
	}

	final public String[] getCornerRateLabel(){
		String[] c = {lblCornerRate, lblUnitCornerRate};

		return c;
	}

	/**
	 * 描画用のPaintを取得
	 */
	public Paint getPaint(){
		return createPaint(strokeWidth, isShapeFill, blurRadius, blurType, discDeviation, discLength, canJoinType, joinType, canCapType, capType, color);
	}

	final public float[] getDiscDeviationCondition(){
		if (canDiscDeviation){
			float[] c = {discDeviationMin, discDeviationMax, discDeviationUnit, discDeviation};

			return c;
		} else {
			return null;
		}
	}

	final public String[] getDiscDeviationLabel(){
		String[] c = {lblDiscDeviation, lblUnitDiscDeviation};

		return c;
	}

	final public float[] getDiscLengthCondition(){
		if (canDiscLength){
			float[] c = {discLengthMin, discLengthMax, discLengthUnit, discLength};

			return c;
		} else {
			return null;
		}
	}

	final public String[] getDiscLengthLabel(){
		String[] c = {lblDiscLength, lblUnitDiscLength};

		return c;
	}

	final public float getPathHeight() {
		return shapePathHeight;
	}

	final public float getPathWidth() {
		return shapePathWidth;
	}

	public Bitmap getSampleBitmap(int width, int height){
		// Rebuilds the path first, with the current cornerRate rather than its default.
		getShapePath();                    //メンバー変数shapePathのセット
		// The preview uses default stroke, blur, discrete, join, cap and colour values in outline
		// style.
		Paint p = createPaint(defaultStrokeWidth, false, defaultBlurRadius, defaultBlurType, defaultDiscDeviation, defaultDiscLength, canJoinType, defaultJoinType, canCapType, defaultCapType, defaultColor);
		return Utils.getSampleBitmap(width, height, shapePath, shapePathWidth, shapePathHeight, p);
	}

	final public String getShapeName(){
		return shapeName;
	}

	/**
	 * 図形パスを作成して取得
	 */
	final public Path getShapePath(){
		// The path is rebuilt on every call, and the returned object is the field itself.
		setShapePath();
		return shapePath;
	}

	final public float[] getStrokeWidthCondition(){
		float[] c = {strokeWidthMin, strokeWidthMax, strokeWidthUnit, strokeWidth};

		return c;
	}

	final public String[] getStrokeWidthLabel(){
		String[] c = {lblStrokeWidth, lblUnitStrokeWidth};

		return c;
	}

	final public boolean isFixAspectRatio(){
		return (fixAspectRatio == 1) ? true : false;
	}

	final public boolean isShapeFill(){
		return isShapeFill;
	}

	final public boolean isStraight(){
		return isStraight;
	}

	/**
	 * Restores only adjustable values; fill and straight flags, capability flags and the built
	 * path are left as they are.
	 */
	final public void reset(){
		strokeWidth = defaultStrokeWidth;
		blurRadius = defaultBlurRadius;
		cornerRate = defaultCornerRate;
		discDeviation = defaultDiscDeviation;
		discLength = defaultDiscLength;
		fixAspectRatio = defaultFixAspectRatio;
		blurType = defaultBlurType;
		joinType = defaultJoinType;
		capType = defaultCapType;
		color = defaultColor;
	}

	public void setColor(int color) {
		this.color = color;
	}

	final public void setBlurRadius(float blurRadius){
		this.blurRadius = blurRadius;
	}

	final public void setBlurType(int blurType) {
		this.blurType = blurType;
	}

	final public void setCapType(int capType) {
		this.capType = capType;
	}

	final public void setCornerRate(float cornerRate){
		this.cornerRate = cornerRate;
	}

	final public void setDiscDeviation(float discDeviation){
		this.discDeviation = discDeviation;
	}

	final public void setDiscLength(float discLength){
		this.discLength = discLength;
	}

	final public void setFixAspectRatio(boolean fixAspectRatio) {
		this.fixAspectRatio = fixAspectRatio ? 1 : 0;
	}

	final public void setJoinType(int joinType) {
		this.joinType = joinType;
	}

	final public void setShapeFill(boolean isShapeFill) {
		this.isShapeFill = isShapeFill;
	}

	final public void setStrokeWidth(float strokeWidth){
		this.strokeWidth = strokeWidth;
	}

	/*
	 * 図形のパスを shapePath にセットする。
	 */
	abstract protected void setShapePath();
}
