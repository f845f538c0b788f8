/*
 * Holds the adjustable settings shared by every brush and turns touch input into Android Path
 * geometry. handleTouch records each touch as {x, y, pressure} in the static touchPoints list. It
 * then hands off to drawSmoothPath for freehand strokes or to addShapeToPath for lines,
 * rectangles, circles and ovals. The smoothing methods extend the path step by step using the
 * static pathIndex cursor, so touchPoints, pathIndex, pathMeasure and density are shared by all
 * instances. The scatter methods resample a path at fixed distances and push each sample sideways
 * by a random amount. Subclasses supply the paints through createPaints.
 */
package app.brush;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import util.DistanceUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * ブラシのベースクラス
 */
public abstract class BrushBase {

	/**
	 * Display density scale, set by each constructor and shared by all brushes; drawScatteredPath
	 * multiplies spacing and offsets by it, so those distances are in dp.
	 */
	public static float density; //画面の密度

	/**
	 * Touch samples of the current stroke, each {x, y, pressure}; cleared on ACTION_DOWN and
	 * appended on every accepted move.
	 */
	public static ArrayList<float[]> touchPoints = null;
	/**
	 * Resampled points for drawScatteredPath, each {distance along the source path, x, y}; null
	 * until resetStrokeSamples runs, which must happen before drawScatteredPath is called.
	 */
	public static ArrayList<float[]> sampledPoints = null;
    /**
     * Number of touchPoints already turned into the path; 0 means the next smoothing call restarts
     * the path with moveTo.
     */
    public static int pathIndex = 0;


	/**
	 * Settings come in groups: Current is the live value, Base the value applyBaseValues restores,
	 * Sample the value used when drawing in DrawMode.SAMPLE, and Min/Max/Step the range handed out
	 * by the matching get*Params method.
	 */
	public float sizeCurrent = 1.0f; //現在のブラシの太さ
	public float sizeBase = 1.0f; //ベースとなるブラシの太さ
	public float sizeSample = 1.0f; //サンプル表示時のブラシの太さ
	public float sizeMin = 1.0f;
	public float sizeMax = 100.0f;
	public float sizeStep = 1.0f;

    public float angleCurrent = 0.0f;
    public float angleBase = 0.0f;
    public float angleSample = 0.0f;
    public float angleMin = 0.0f;
    public float angleMax = 100.0f;
    public float angleStep = 1.0f;

    public float spreadCurrent = 0.0f;
    public float spreadBase = 0.0f;
    public float spreadSample = 0.0f;
    public float spreadMin = 0.0f;
    public float spreadMax = 100.0f;
    public float spreadStep = 1.0f;

    public float shapeRateCurrent = 0.0f;
    public float shapeRateBase = 0.0f;
    public float shapeRateSample = 0.0f;
    public float shapeRateMin = 0.0f;
    public float shapeRateMax = 360.0f;

    public float shadowCurrent = 0.0f;
    public float shadowBase = 0.0f;
    public float shadowSample = 0.0f;
    public float shadowMax = 100.0f;
    public float shadowStep = 1.0f;

	public float blurCurrent = 0.0f;
	public float blurBase = 0.0f;
	public float blurSample = 0.0f;
	public float blurMin = 0.0f;
	public float blurMax = 100.0f;
	public float blurStep = 1.0f;

    public float opacityCurrent = 0.0f;
    public float opacityBase = 0.0f;

    public float jitterCurrent = 0.0f;
    public float jitterSample = 0.0f;

    public float glowCurrent = 0.0f;
    public float glowBase = 0.0f;
    public float glowMin = 0.0f;
    public float glowMax = 100.0f;
    public float glowStep = 1.0f;

    public float strokeWidthCurrent = 2.0f;
    public float strokeWidthBase = 2.0f;
    public float strokeWidthSample = 2.0f;
    public float strokeWidthMin = 1.0f;

    public int drawModeIndex = 0; //描画モードのインデックス
    public int drawModeCurrent = 1; //現在の描画モード
    public int drawModeBase = 1; //基本値としてのベース描画モード
    public int drawModeFlag = 1; //1のとき全色のアルファ値を揃える
	public int drawModeSample = 1; //タッチ時に構築する形状の種類

    public int shapeIndex = 0; //形状インデックス
	public int shapeIndexBase = 0; //形状インデックスの基本値


    /**
     * Each flag decides whether the matching get*Params method returns a range array or null.
     */
    public boolean sizeEnabled = true;
    public boolean angleEnabled = false;
    public boolean spreadEnabled = false;
    public boolean shapeRateEnabled = false;
    public boolean shadowEnabled = false;
    public boolean blurEnabled = false;
    public boolean opacityEnabled = false;
    public boolean jitterEnabled = false;
    public boolean glowEnabled = false;
    public boolean strokeWidthEnabled = false;

    public boolean flagM = false;
    public boolean flagN = false;
    public boolean flagO = false;
    public boolean flagP = false;

	/**
	 * colors is the live palette edited by setColorAt; applyBaseValues clones colorsDefault into
	 * it, so those edits never reach the defaults.
	 */
	public int[] colors = new int[]{Color.BLACK};
	public int[] colorsSaved = new int[]{Color.BLACK};
    public int[] colorsDefault = new int[]{Color.BLACK};


	public boolean strokeEnabled = false;
	public boolean smoothEnabled = false;
	public boolean taperEnabled = false;

	public boolean roundEnabled = false;
	/**
	 * applyBaseValues copies flagW, flagX, flagY and flagZ into flagS, flagT, flagU and flagV.
	 */
	public boolean flagR = false;
    public boolean flagS = false;
    public boolean flagT = false;
    public boolean flagU = false;
    public boolean flagV = false;
    public boolean flagW = false;
    public boolean flagX = false;
    public boolean flagY = false;
    public boolean flagZ = false;

    public String brushName = null;
    public String sizeLabel;
    public String intervalLabel;
    public String deviationLabel;
    public String angleLabel;
    public String randomAngleLabel;
    public String shapeRateLabel;
    public String transformRangeLabel;
    public String shadowLabel;
    public String blurLabel;
    public String emptyLabelA;
    public String emptyLabelB;
    public String emptyLabelC;
    public String degreeUnit;
    public String percentUnit;
    public String percentUnitShape;
    public String percentUnitBlur;
    public String percentUnitShadow;
    public String percentUnitTransform;
    public String[] labelNames;
    public String labelText;

	/**
	 * Shared measurer reused by both scatter methods; it is created in the constructor, so a
	 * scatter call made before any brush exists finds it null.
	 */
	public static PathMeasure pathMeasure = null;

	/**
	 * Replaces the static density, pathMeasure and touchPoints for every brush, so constructing
	 * another brush drops any stroke held in touchPoints.
	 */
	public BrushBase(Context context) {
        Resources r = context.getResources();
        DisplayMetrics d = r.getDisplayMetrics();
        BrushBase.density = d.density;

        //ブラシのラベル名初期化
        this.sizeLabel = context.getString(R.string.label_size);
        this.intervalLabel = context.getString(R.string.label_interval);
        this.deviationLabel = context.getString(R.string.label_discrete_deviation);
        this.angleLabel = context.getString(R.string.label_angle);
        this.randomAngleLabel = context.getString(R.string.label_random_angle);
        this.shapeRateLabel = context.getString(R.string.label_shape_rate);
        this.transformRangeLabel = context.getString(R.string.label_range_transform);
        this.shadowLabel = context.getString(R.string.label_shadow);
        this.blurLabel = context.getString(R.string.label_blur);
        this.emptyLabelA = "";
        this.emptyLabelB = "";
        this.emptyLabelC = "";
        this.degreeUnit = "°";
        this.percentUnit = "%";
        this.percentUnitShape = "%";
        this.percentUnitBlur = "%";
        this.percentUnitShadow = "%";
        this.percentUnitTransform = "%";

		pathMeasure = new PathMeasure();
        touchPoints = new ArrayList<>();

		//※ここでは特に意味のない処理
        new Canvas();
        new Path();
	}


    /**
     * タッチに応じたブラシパスの構築
     */
    public void handleTouch(Path path, MotionEvent event, float x, float y, DrawMode drawMode, boolean smoothApplied, Path targetPath) {

        // ACTION_DOWN starts a new stroke. ACTION_MOVE rebuilds the path only in CANVAS mode,
        // while the other modes wait for ACTION_UP. ACTION_UP needs at least two points and
        // finishes with the final segment. When drawModeSample is 1 the stroke is smoothed; other
        // values build a shape from the first and latest points.
        int motionAction = event.getActionMasked();
        switch (motionAction) {
            case MotionEvent.ACTION_DOWN: {
                // Reset the cursor along with the list so the next drawSmoothPath call restarts
                // the path at the new first point.
                pathIndex = 0;
                touchPoints.clear();
                float[] p1 = {x, y, event.getPressure()};
                touchPoints.add(p1);
                path.reset();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves that arrive without a preceding DOWN (empty list) are ignored.
                if (touchPoints.size() < 1) {
                    break;
                }
                float[] p2 = {x, y, event.getPressure()};
                touchPoints.add(p2);

                if (drawMode == DrawMode.CANVAS) {
                    if (drawModeSample == 1) {
                        if (!smoothApplied) {
                            drawSmoothPath(path, false);
                        } else {
                            path.set(targetPath);
                        }
                    } else {
                        // Shapes are rebuilt from scratch on every move, spanning the first and
                        // latest points.
                        addShapeToPath(path, drawModeSample);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // A single DOWN point gives no segment, so a tap leaves the path as reset on
                // ACTION_DOWN.
                if (touchPoints.size() < 2) {
                    break;
                }
                if (drawMode == DrawMode.CANVAS) {
                    if (drawModeSample == 1) {
                        if (!smoothApplied) {
                            drawSmoothPath(path, true);
                        } else {
                            path.set(targetPath);
                        }
                    } else {
                        addShapeToPath(path, drawModeSample);
                    }
                } else {
                    // SAMPLE and PREVIEW build the whole smoothed stroke here in one call, because
                    // moves built nothing and pathIndex is still 0 from ACTION_DOWN.
                    drawSmoothPath(path, true);
                }
                break;
            }
        }
	}


    /**
     * 滑らかなパスの描画
     */
    public final void drawSmoothPath(Path path, boolean lastPoint) {
        // Uses midpoint smoothing: each touch point becomes the control of a quadratic curve that
        // ends halfway to the next point. Example with p0=(0,0), p1=(10,0), p2=(10,10):
        // moveTo(0,0), lineTo(5,0) for i=1, quadTo(10,0, 10,5) for i=2, and with lastPoint a final
        // lineTo(10,10). touchPoints must not be empty.
        float sx = 0;
        float sy = 0;
        if (pathIndex == 0) {
            //最初のパスの構築
            path.reset();
            float[] startPoint = touchPoints.get(0);
            sx = startPoint[0];
            sy = startPoint[1];
            path.moveTo(sx, sy);
            // pathIndex becomes 1 after moveTo, so the loop starts at the second point.
            pathIndex++;
        } else {
            //2つ目以降のパスの構築
            float[] startPoint = touchPoints.get(pathIndex - 1);
            sx = startPoint[0];
            sy = startPoint[1];
        }

        for (int i = pathIndex; i < touchPoints.size(); i++) {
            //移動先となるポイントの取得
            float[] movePoint = touchPoints.get(i);
            float mx = movePoint[0];
            float my = movePoint[1];
            //なめらか補正用の中継ポイントの算出
            float cx = (mx + sx) / 2;
            float cy = (my + sy) / 2;

            //ベジエ曲線の追加
            if (i == 1) {
                path.lineTo(cx, cy);
            } else {
                path.quadTo(sx, sy, cx, cy);
            }

            sx = mx;
            sy = my;
            pathIndex++;
        }

        // The curve stops at the last midpoint, so the final half segment to the real last point
        // is added only when lastPoint is true.
        if(lastPoint) {
            path.lineTo(sx, sy);
        }
    }



    /**
     * ランダムに散らされた曲線の生成
     */
    public static void scatterAlongPath(Path dst, Path src, float intevalSize, float spreadSize) {
        // Samples src every spreadSize units of length (not scaled by density). Each sample is
        // moved perpendicular to the preceding chord by 0 to 0.99 times intevalSize, on a random
        // side. The unshifted start and end points are kept, and all points are joined with
        // straight lines into dst. Non-positive inputs leave dst empty. Uses a local list, not the
        // static sampledPoints.
        dst.reset();
        if(!(spreadSize > 0 && intevalSize > 0)){
            return;
        }
        ArrayList<float[]> sampledPoints = new ArrayList<>();
        // With forceClosed false, PathMeasure measures only the first contour of src, so later
        // contours are not sampled.
        pathMeasure.setPath(src, false);

        float distance = 0f;
        float nextStop = distance + spreadSize;

        float[] currentPoint = {0f, 0f};
        float[] tan = {0f, 0f};

        // 初期位置取得
        pathMeasure.getPosTan(distance, currentPoint, tan);
        sampledPoints.add(new float[]{currentPoint[0], currentPoint[1]});

        float previousDistance = distance;
        distance = nextStop;
        // Example: length 100 and spreadSize 30 give shifted samples at 30, 60 and 90, plus the
        // end point at 100.
        while (pathMeasure.getLength() >= distance) {
            Random random = new Random();
            // nextInt(100) gives 0..99, so ra ranges from 0 to 0.99 * intevalSize.
            float ra = (random.nextInt(100) * 0.01f) * intevalSize;
            pathMeasure.getPosTan(previousDistance, currentPoint, tan);
            float x1 = currentPoint[0];
            float y1 = currentPoint[1];
            pathMeasure.getPosTan(distance, currentPoint, tan);
            float x2 = currentPoint[0];
            float y2 = currentPoint[1];
            // atan2 with arguments (chord dx, chord dy) gives an angle whose cosine and negated
            // sine form the unit vector (dy, -dx), perpendicular to the chord. For example, chord
            // (10,0) gives 90°, so the offset is (0, -ra), or (0, ra) when 180° is added.
            double rr = Math.toRadians(Math.toDegrees(Math.atan2(x2 - x1, y2 - y1)) + random.nextInt(2) * 180);
            float dx = (float) Math.cos(rr) * ra;
            float dy = -1 * (float) Math.sin(rr) * ra;
            sampledPoints.add(new float[]{x2 + dx, y2 + dy});

            previousDistance = distance;
            nextStop += spreadSize;
            distance = nextStop;
        }
        // 終了位置取得
        pathMeasure.getPosTan(pathMeasure.getLength(), currentPoint, tan);
        sampledPoints.add(new float[]{currentPoint[0], currentPoint[1]});

        if (sampledPoints.size() >= 2) {
            //最初のパスの構築
            float[] startPoint = sampledPoints.get(0);
            dst.moveTo(startPoint[0], startPoint[1]);
            for (int i = 1; i < sampledPoints.size(); i++) {
                //移動先となるポイントの取得
                float[] movePoint = sampledPoints.get(i);
                dst.lineTo(movePoint[0], movePoint[1]);
            }
        }
    }



    /**
     * 指定されたパス曲線に沿ってランダムにずらした点を配置して再構築を行う
     */
    public final void drawScatteredPath(Path stampPath, Path srcPath, float intevalSize, float spreadSize, boolean startPoint) {
        // Applies the same perpendicular scattering as scatterAlongPath, but spacing and offset
        // are multiplied by density. Samples build up in the static sampledPoints across calls, so
        // a growing stroke keeps its earlier random offsets. Non-positive inputs copy srcPath
        // unchanged; a zero-length source returns with stampPath empty.
        stampPath.reset();
        if(!(spreadSize > 0 && intevalSize > 0)){
            stampPath.addPath(srcPath);
            return;
        }
        pathMeasure.setPath(srcPath, false);
        if(pathMeasure.getLength() == 0){
            return;
        }

        float[] currentPoint = {0f, 0f};
        float[] tan = {0f, 0f};

        float distance;
        float nextStop;
        // Resume from the distance stored in the last sample, so points already placed are not
        // drawn again with new offsets.
        if(sampledPoints.size() > 0) {
            distance = sampledPoints.get(sampledPoints.size() - 1)[0];
            nextStop = distance + spreadSize * density;
        }else {
            distance = 0f;
            nextStop = distance + spreadSize * density;
            // 初期位置取得
            pathMeasure.getPosTan(distance, currentPoint, tan);
            // Each entry stores its distance along srcPath first, so a later call knows where to
            // resume.
            float[] point = {distance, currentPoint[0], currentPoint[1]};
            sampledPoints.add(point);
        }
        float previousDistance = distance;
        distance = nextStop;
        while (pathMeasure.getLength() >= distance) {
            Random random = new Random();
			float ra = (random.nextInt(100) * 0.01f) * intevalSize * density;

            pathMeasure.getPosTan(previousDistance, currentPoint, tan);
            float x1 = currentPoint[0];
            float y1 = currentPoint[1];
            pathMeasure.getPosTan(distance, currentPoint, tan);
            float x2 = currentPoint[0];
            float y2 = currentPoint[1];
            double rr = Math.toRadians(Math.toDegrees(Math.atan2(x2 - x1, y2 - y1)) + random.nextInt(2) * 180);
            float dx = (float) Math.cos(rr) * ra;
            float dy = -1 * (float) Math.sin(rr) * ra;
            float[] point = {distance, x2 + dx, y2 + dy};
            sampledPoints.add(point);

            previousDistance = distance;
            nextStop += spreadSize * density;
            distance = nextStop;
        }
        // The exact, unshifted end point is appended only when startPoint is true.
        if(startPoint) {
            // 終了位置取得
            pathMeasure.getPosTan(pathMeasure.getLength(), currentPoint, tan);
            float[] point = {0f, currentPoint[0], currentPoint[1]};
            sampledPoints.add(point);
        }

        // stampPath is rebuilt from every accumulated sample, not only those added in this call.
        if (sampledPoints.size() >= 2) {
            //最初のパスの構築
            float[] point = sampledPoints.get(0);
            stampPath.moveTo(point[1], point[2]);

            for (int i = 1; i < sampledPoints.size(); i++) {
                //移動先となるポイントの取得
                point = sampledPoints.get(i);
                stampPath.lineTo(point[1], point[2]);
            }
        }
    }



    /**
     * タッチに応じて変化するパスの構築（尻すぼみ用）
     */
    public final void drawSmoothPathWithTail(Path path, boolean sharpTail, boolean endPoint, float taperLength, boolean noTapper) {

        // Applies the same step-by-step midpoint smoothing as drawSmoothPath, with optional
        // straight extensions at either end. Each extension's length is 0.02 * taperLength times
        // the neighbouring segment; for example, taperLength 50 gives a rate of 1.0, an extension
        // as long as that segment.
        float sx = 0;
        float sy = 0;
        if (pathIndex == 0) {
            //最初のパスの構築
            path.reset();
            float[] startPoint = touchPoints.get(0);
            sx = startPoint[0];
            sy = startPoint[1];

            // Needs at least two touch points. The path starts at a point extended backwards from
            // the first touch, away from the second, with y = sy + (sy - firstY) * headRate, and
            // then draws to the real start.
            if(sharpTail) {
                float headRate = 0.02f * taperLength;

                float[] firstPoint = touchPoints.get(1);
                float firstX = firstPoint[0];
                float firstY = firstPoint[1];
                float tailPointX = sx;

                float midX = DistanceUtil.interpolate(sx, firstX, headRate, tailPointX);
                float midY = (sy - firstY) * (headRate) + sy;

                path.moveTo(midX, midY);
                path.lineTo(sx, sy);
            }else{
                path.moveTo(sx, sy);
            }
            pathIndex++;
        } else {
            //2つ目以降のパスの構築
            float[] startPoint = touchPoints.get(pathIndex - 1);
            sx = startPoint[0];
            sy = startPoint[1];
        }

        for (int i = pathIndex; i < touchPoints.size(); i++) {
            //移動先となるポイントの取得
            float[] movePoint = touchPoints.get(i);
            float mx = movePoint[0];
            float my = movePoint[1];
            //なめらか補正用の中継ポイントの算出
            float cx = (mx + sx) / 2;
            float cy = (my + sy) / 2;

            //ベジエ曲線の追加
            if (i == 1) {
                path.lineTo(cx, cy);
            } else {
                path.quadTo(sx, sy, cx, cy);
            }

            sx = mx;
            sy = my;
            pathIndex++;
        }

        // When noTapper is true the stroke runs on to the last touch point. With endPoint it then
        // extends past that point, away from the second-to-last one: index pathIndex - 2, since
        // pathIndex equals the list size after the loop.
        if(noTapper) {
            path.lineTo(sx, sy);
            if(endPoint) {
                float baseRate = 0.02f * taperLength;
                //最後の点付近の補正のための擬似的な座標の追加
                float[] lastPoint = touchPoints.get(pathIndex - 2);
                float lastX = lastPoint[0];
                float lastY = lastPoint[1];
                float plus = DistanceUtil.interpolate(sx, lastX, baseRate, sx);
				float midX = plus;
                float midY = (sy - lastY) * (baseRate) + sy;
                path.lineTo(midX, midY);
            }
        }
    }



    /**
     * 始点と終点から基本形状のパスを構築する
     */
    public final void addShapeToPath(Path path, int size) {

        // Replaces path with one shape spanning the first and latest touch points, chosen by the
        // argument: 2 line, 3 rectangle, 4 circle, 5 oval. Values of 1, above 5 or negative leave
        // the path empty.
        path.reset();

        //始点と終点の座標を取得
        float[] startPoint = touchPoints.get(0);
        float x = startPoint[0];
        float y = startPoint[1];
        float[] lastPoint = touchPoints.get(touchPoints.size() - 1);
        float endX = lastPoint[0];
        float endY = lastPoint[1];

        //基本形状をパスに追加
        switch (size) {
            case 0:
                throw new NullPointerException();

            case 2: {
                //線
                path.moveTo(x, y);
                path.lineTo(endX, endY);
                break;
            }
            case 3:
                //四角形
                float left = Math.min(x, endX);
                float top = Math.min(y, endY);
                float right = Math.max(x, endX);
                float bottom = Math.max(y, endY);

                path.addRect(left, top, right, bottom, Path.Direction.CW);
                break;

            case 4:
                //正円
                float radX = Math.abs(endX - x);
                float radY = Math.abs(endY - y);
                float rad = Math.max(radX, radY);

                path.addCircle(x, y, rad, Path.Direction.CW);
                break;

            case 5:
                //楕円
                RectF rectF = new RectF(x, y, endX, endY);

                path.addOval(rectF, Path.Direction.CW);
                break;
        }
    }

    /**
     * ブラシ描画用のPaintオブジェクトの生成
     */
    public abstract Paint[] createPaints();

    /**
     * シェイプ回転角度の取得
     */
    public final float[] getAngleParams() {
        // Each get*Params method returns {min, max, step, current}, or null when its feature is
        // disabled; some fix parts of the range, as noted below.
        return (angleEnabled ? new float[]{
                angleMin,
                angleMax,
                angleStep,
                angleCurrent
        } : null);
    }


    /**
     * ブラシのぼかしの種類の取得
     */
    public final BlurMaskFilter.Blur getBlurStyle(int blurTypeIndex) {
        // Maps 0..3 to the four blur styles; any other index returns null.
        switch (blurTypeIndex) {
            case 0:
                return BlurMaskFilter.Blur.NORMAL;
            case 1:
                return BlurMaskFilter.Blur.SOLID;
            case 2:
                return BlurMaskFilter.Blur.INNER;
            case 3:
                return BlurMaskFilter.Blur.OUTER;
            default:
                return null;
        }
    }

    /**
     * ブラシのCapの取得
     */
    public final Paint.Cap getCapStyle(int strokeCapIndex) {
        // 0 butt, 1 round, 2 square; any other index returns null.
        switch (strokeCapIndex) {
            case 0:
                return Paint.Cap.BUTT;

            case 1:
                return Paint.Cap.ROUND;

            case 2:
                return Paint.Cap.SQUARE;

            default:
                return null;
        }
    }

    /**
     * ブラシのJoinの取得
     */
    public final Paint.Join getJoinStyle(int strokeJoinIndex) {
        // 0 miter, 1 round, 2 bevel; any other index returns null.
        switch (strokeJoinIndex) {
            case 0:
                return Paint.Join.MITER;

            case 1:
                return Paint.Join.ROUND;

            case 2:
                return Paint.Join.BEVEL;

            default:
                return null;
        }
    }

    /**
     * シェイプ形状変化率の取得
     */
    public final float[] getShapeRateParams() {
        // Step is fixed at 1.
        return (shapeRateEnabled ? new float[]{
                shapeRateMin,
                shapeRateMax,
                1f,
                shapeRateCurrent
        } : null);
    }

    /**
     * シェイプ拡散の取得
     */
    public final float[] getSpreadParams() {
        return (spreadEnabled ? new float[]{
                spreadMin,
                spreadMax,
                spreadStep,
                spreadCurrent
        } : null);
    }


    /**
     * シェイプ影強度の取得
     */
    public final float[] getShadowParams() {
        // Minimum is fixed at 0, since shadow has no min field.
        return (shadowEnabled ? new float[]{
                0,
				shadowMax,
                shadowStep,
                shadowCurrent
        } : null);
    }


    /**
     * シェイプぼかし強度の取得
     */
    public final float[] getBlurParams() {
        return (blurEnabled ? new float[]{
                blurMin,
				blurMax,
                blurStep,
                blurCurrent
        } : null);
    }

    /**
     * シェイプ不透明度の取得
     */
    public final float[] getOpacityParams() {
        // Opacity and jitter use a fixed 0..100 range with step 1.
        return (opacityEnabled ? new float[]{
                0,
                100,
                1,
                opacityCurrent
        } : null);
    }


    /**
     * シェイプ太さバラツキの取得
     */
    public final float[] getJitterParams() {
        return (jitterEnabled ? new float[]{
                0,
                100,
                1,
                jitterCurrent
        } : null);
    }


    /**
     * ブラシの発光強度の取得
     */
    public final float[] getGlowParams() {
        return (glowEnabled ? new float[]{
                glowMin,
                glowMax,
                glowStep,
                glowCurrent
        } : null);
    }


    /**
     * ブラシの太さの取得
     */
    public final float[] getSizeParams() {
        return (sizeEnabled ? new float[]{
                sizeMin,
                sizeMax,
                sizeStep,
                sizeCurrent
        } : null);
    }


    /**
     * 線の太さの取得
     */
    public final float[] getStrokeWidthParams() {
        // Maximum fixed at 9 and step at 1.
        return (strokeWidthEnabled ? new float[]{
                strokeWidthMin,
                9,
                1,
                strokeWidthCurrent
        } : null);
    }


    /**
     * 各設定値を基本値に戻す
     */
    public final void applyBaseValues() {
        // Restores each Current value from its Base; jitter has no Base and is taken from
        // jitterSample.
        sizeCurrent = sizeBase;
        glowCurrent = glowBase;
        angleCurrent = angleBase;
        blurCurrent = blurBase;
        spreadCurrent = spreadBase;
        shadowCurrent = shadowBase;
        strokeWidthCurrent = strokeWidthBase;
        shapeRateCurrent = shapeRateBase;
        jitterCurrent = jitterSample;
        opacityCurrent = opacityBase;
        drawModeIndex = 0;
        drawModeCurrent = drawModeBase;
        shapeIndex = shapeIndexBase;
        //描画モード設定フラグを元に戻す
        drawModeFlag = 1;
        // Clone so later setColorAt calls edit a copy, not colorsDefault.
        colors = colorsDefault.clone();
        flagS = flagW;
        flagT = flagX;
        flagU = flagY;
        flagV = flagZ;
    }

    public final boolean hasStrokeEnabled() {
        return strokeEnabled;
    }

    public final boolean hasSmoothEnabled() {
        return smoothEnabled;
    }

    public final boolean hasRoundEnabled() {
        return roundEnabled;
    }


    public final String[] getUnitLabelsArray() {
        return new String[]{
                shapeRateLabel,
                percentUnitShape
        };
    }

    public void setColors(int[] colors) {
        // Stores the caller's array itself, so later setColorAt edits write into it.
        this.colors = colors;
    }


    public int[] getColors() {
        return colors;
    }

	public final void setColorAt(int index, int color) {
		// With drawModeFlag 1, every palette entry takes the new colour's alpha; for example,
		// setting 0x80FF0000 turns 0xFF00FF00 into 0x8000FF00. index must lie within colors.
		colors[index] = color;
        if (drawModeFlag == 1) {
            int a = Color.alpha(color);
            for (int i = 0; i < colors.length; i++) {
                colors[i] = Color.argb(a, Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
        }
	}

    public final void resetStrokeSamples() {
        // Starts a fresh sample list; drawScatteredPath needs it non-null and otherwise resumes
        // from the previous samples.
        sampledPoints = new ArrayList<>();
    }


    /**
     * CANVAS rebuilds the stroke during moves; SAMPLE and PREVIEW build it only on ACTION_UP, and
     * SAMPLE makes the subclasses use their sample sizes and colours.
     */
    public enum DrawMode{
		CANVAS,
		SAMPLE,
		PREVIEW
	}
}
