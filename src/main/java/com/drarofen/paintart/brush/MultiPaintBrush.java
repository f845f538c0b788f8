/*
 * Stamps a two-layer brush shape repeatedly along a touch stroke. drawPathBitmap collects touch
 * points into touchHistory, and on ACTION_DOWN it builds the shape and shadow paths once. draw
 * then turns the history, or a geometric shape, into linePath, roughens it into discPath and walks
 * it with pathMeasure, placing one stamp every (dashInterval + strokeWidth) × density pixels. Each
 * stamp draws an optional blurred shadow, then each paint over the matching shapePaths entry, with
 * optional random rotation and scale. nextPointDistance carries over between ACTION_MOVE calls, so
 * a freehand stroke continues where the previous stamp stopped, and subclasses change the look by
 * overriding getShapePaths and setPaintBlur.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import java.util.ArrayList;
import java.util.Random;

// 複数のペイントを使う形式のカスタムブラシ。

public class MultiPaintBrush extends BaseCustomBrush {
    /**
     * Index-paired with the paints from getShapePaint, so entry j is drawn with paint j; the base
     * setPaintBlur also touches paint[1], so colors needs exactly two entries here.
     */
    Path[] shapePaths;//ブラシ形状用
    /**
     * Rebuilt by getShadowPath as a copy of shapePaths[0], so it must be built after
     * getShapePaths.
     */
    Path shadowPath;//影用
    Path linePath;//連続描画時の中線用
    Path discPath;//連続描画時のdiscretePath用

    /**
     * Arc-length position of the next stamp along discPath; it survives between ACTION_MOVE calls
     * so stamps resume where the last one stopped, and it is reset on ACTION_DOWN and on every
     * shape-mode redraw.
     */
    private float nextPointDistance;//ブラシ形状を描くポジション。baseとなる線（中線）を移動させる距離

    /**
     * Values used in place of the live settings when draw or getShapePaths runs in
     * DrawMode.SAMPLE.
     */
    protected float sampleStrokeWidth;
    protected float sampleDiscDeviation;
    protected float sampleDiscLength;
    int[] sampleColors;
    protected float sampleDashInterval;
	protected float sampleShapeRate;

    protected boolean isRandomRotate;
    /**
     * Width in degrees of the random rotation: below 360 it is centred on zero (30 gives -15 to
     * 14), at 360 or more it runs from 0 to range-1; it must be positive while isRandomRotate is
     * set, because it is passed to Random.nextInt.
     */
    protected int randomRotateRange;

    public MultiPaintBrush(Context context) {
        super(context);

        brushName = "MultiPaintBrush";

        isCustomPaint=true;
        isRandomRotate=true;
        randomRotateRange=30;

        shapePaths=new Path[2];
        shapePaths[0]=new Path();
        shapePaths[1]=new Path();

        shadowPath=new Path();
        linePath=new Path();
        discPath=new Path();

        strokeWidth=50f;
        defaultStrokeWidth=strokeWidth;
        strokeWidthMin=10f;
        strokeWidthMax=200f;
        strokeWidthUnit=1f;

        canDashInterval=true;
        dashInterval=30f;
        defaultDashInterval=dashInterval;
        dashIntervalMin=0f;
        dashIntervalMax=200f;
        dashIntervalUnit=1f;

        canDiscDeviation=true;
        discDeviation=0f;
        defaultDiscDeviation=discDeviation;
        discDeviationMin=0f;
        discDeviationMax=200f;
        discDeviationUnit=1f;

        canDiscLength=true;
        discLength=0f;
        defaultDiscLength=discLength;
        discLengthMin=0f;
        discLengthMax=100f;
        discLengthUnit=1f;

        canShapeRate=true;
        canBlurRadius=true;
        shapeRate=0f;
        defaultShapeRate=shapeRate;
        shapeRateMin=0f;
        shapeRateMax=100f;
        lblShapeRate=context.getString(R.string.label_random_scale);

        canShadowRate=true;
        shadowRate=10f;
        defaultShadowRate=shadowRate;

        canBlurRadius=true;
        blurRadius=0f;
        defaultBlurRadius=blurRadius;
        blurRadiusMin=0f;
        blurRadiusMax=50f;
        blurRadiusUnit=1f;

        canBlurType=true;

        defaultColors=new int[] {0xffed1c24,0xffffffff};
        colors=new int[] {0xffed1c24,0xffffffff};

        sampleStrokeWidth=16f*sampleSizeRatio;
        sampleDiscDeviation=0f;
        sampleDiscLength=0f;
        sampleDashInterval=3f*sampleSizeRatio;
		sampleShapeRate=0f;

        sampleColors = new int[]{0xff707070, 0xffffffff};

    }

    @Override
    public Paint[] getPaints() {
        return new Paint[]{createPaint()};
    }

    protected Paint createPaint() {
        Paint paint=new Paint(Paint.FILTER_BITMAP_FLAG);
        return paint;
    }

    @Override
    public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float pivotX, float pivotY, Matrix imgMatrix, DrawMode drawMode) {

        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {

            // A fresh history for each stroke; ACTION_MOVE refuses to draw until this list exists.
            touchHistory = new ArrayList<float[]>();

            //点の履歴
            float[] arr = new float[3];
            arr[0] = pivotX;
            arr[1] = pivotY;
            arr[2] = event.getPressure();
            touchHistory.add(arr);

            resetDiscretePath();
            nextPointDistance = 0;

            // Shapes are built once per stroke, and getShadowPath copies shapePaths[0], so this
            // order matters; subclasses with random petal widths therefore keep one shape for the
            // whole stroke.
            getShapePaths(shapePaths, drawMode);//ブラシ形状のPath取得
            getShadowPath(shadowPath, drawMode);

        } else if (action == MotionEvent.ACTION_MOVE) {

            // A move with no preceding ACTION_DOWN has no history to extend, so it is ignored.
            if (touchHistory == null || touchHistory.size() == 0) {
                return false;
            }

            //点の履歴
            float[] arr = new float[3];
            arr[0] = pivotX;
            arr[1] = pivotY;
            arr[2] = event.getPressure();
            touchHistory.add(arr);

            // Only CANVAS mode draws during the move; other modes record the point and wait for
            // ACTION_UP.
            if (drawMode != DrawMode.CANVAS) {
                return false;
            }

            draw(bitmap, imgMatrix, false, drawMode);

        } else if (action == MotionEvent.ACTION_UP) {

            // In shape mode on the canvas the figure has already been drawn by the moves, so the
            // release draws nothing more.
            if (drawMode == DrawMode.CANVAS && drawType != 0) {
                return true;
            }

            draw(bitmap, imgMatrix, true, drawMode);
        }

        return true;
    }

    /**
     * Renders stamps onto bitmap through the shared canvas, from nextPointDistance to the end of
     * discPath, with imgMatrix mapping path coordinates onto the bitmap for each stamp.
     */
    protected void draw(Bitmap bitmap, Matrix imgMatrix, boolean isComplete, DrawMode drawMode) {

        float strokeWidth = this.strokeWidth;
        float dashInterval = this.dashInterval;
        float discDeviation = this.discDeviation;
        float discLength = this.discLength;
        float blurRadius = this.blurRadius;
        int blurType = this.blurType;
        int shapeRate = (int) this.shapeRate;
        float shadowRate = this.shadowRate;
        int[] colors = this.colors;

        // Sample mode swaps in fixed values so the sample does not depend on the current user
        // settings.
        if (drawMode == DrawMode.SAMPLE) {
            strokeWidth = sampleStrokeWidth;
            dashInterval = sampleDashInterval;
            discDeviation = sampleDiscDeviation;
            discLength = sampleDiscLength;
            blurRadius = defaultBlurRadius;
            blurType = defaultBlurType;
            shapeRate = (int) sampleShapeRate;
            shadowRate=defaultShadowRate;
            colors=sampleColors;
        }

        canvas.setBitmap(bitmap);

        Paint[] paint = getShapePaint(colors, strokeWidth);
        setPaintBlur(paint, strokeWidth, blurRadius, blurType, 1f);

        // The shadow starts as transparent black, and the later setAlpha keeps the black at half
        // the first paint's alpha; its blur is 0.5 × strokeWidth × density × shadowRate / 100, so
        // 50 × 2 × 10 gives 5 px.
        Paint paintShadow = new Paint(basePaint);
        if (canShadowRate && shadowRate > 0) {
            paintShadow.setColor(0x00000000);
            paintShadow.setMaskFilter(new BlurMaskFilter(0.5f * strokeWidth * density * shadowRate / 100, BlurMaskFilter.Blur.NORMAL));
        }

        Matrix matrix = new Matrix();
        Path pathDst = new Path();
        Random rnd = new Random();

        float[] pos = {0, 0};
        float[] tan = {0, 0};

        float drawInterval = 0;
        if (drawType == 0 || drawMode == DrawMode.PREVIEW || drawMode == DrawMode.SAMPLE) {//フリーハンド描画
            getFreeDrawPath(linePath, isComplete);
            getDiscretePath(discPath, linePath, discDeviation, discLength, isComplete);
            // Spacing between stamp centres: strokeWidth 50, dashInterval 30 and density 2 give
            // one stamp every 160 px of path.
            drawInterval = (dashInterval + strokeWidth) * density;
        } else {//図形描画

            // The whole figure is rebuilt on each call, so the canvas is cleared and stamping
            // restarts at the start of the path.
            canvas.drawPaint(erasePaint);//キャンバスをクリア
            nextPointDistance = 0;
            getShapeDrawPath(linePath);

            resetDiscretePath();
            getDiscretePath(discPath, linePath, discDeviation, discLength, isComplete);

            drawInterval = (dashInterval + strokeWidth) * density;
        }

        pathMeasure.setPath(discPath, false);
        float pathLength = pathMeasure.getLength();

        // Stamps every drawInterval until the path length is passed; in freehand mode the leftover
        // position stays in nextPointDistance for the next call.
        while (nextPointDistance < pathLength) {

            if (pathMeasure.getPosTan(nextPointDistance, pos, tan)) {

                canvas.save();
                canvas.setMatrix(imgMatrix);
                canvas.translate(pos[0], pos[1]);

                // This test reads the field this.shapeRate, while the scale below reads the local
                // copy, which SAMPLE mode may replace.
                if (isRandomRotate || this.shapeRate > 0) {
					
					//乱数からの回転角度指定の場合
                    int rotateDegree = 0;
                    if (isRandomRotate) {
                        rotateDegree = rnd.nextInt(randomRotateRange) - (randomRotateRange < 360 ? randomRotateRange / 2 : 0);
                    }
					
                    float rate = 1f;
                    if (shapeRate > 0) {//乱数による拡縮率を算出
                        // Random scale in percent: shapeRate 40 gives 60 plus 0 to 39, so rate
                        // runs from 0.60 to 0.99, and the floor of 1 keeps it above zero.
                        rate = Math.max(1, (int) ((100 - shapeRate) + rnd.nextInt((int) shapeRate))) / 100f;
                    }

                    matrix.setRotate(rotateDegree);
                    // Rotation is applied before scale, both about the stamp centre, because the
                    // canvas is already translated to the path point.
                    matrix.postScale(rate, rate);

                    if (canShadowRate && shadowRate > 0) {
                        shadowPath.transform(matrix, pathDst);
                        paintShadow.setAlpha(paint[0].getAlpha()/2);
                        // The shadow blur shrinks along with the stamp's scale.
                        paintShadow.setMaskFilter(new BlurMaskFilter(0.5f * strokeWidth * rate * density * shadowRate / 100, BlurMaskFilter.Blur.NORMAL));
                        canvas.drawPath(pathDst, paintShadow);
                    }

                    // Blur is reapplied for each stamp so that its radius follows the random
                    // scale.
                    setPaintBlur(paint, strokeWidth, blurRadius, blurType, rate);

                    for (int j = 0; j < paint.length; j++) {
                        shapePaths[j].transform(matrix, pathDst);
                        canvas.drawPath(pathDst, paint[j]);
                    }

                } else {//ブラシ形状のパスの回転・拡縮なし

                    if (canShadowRate && shadowRate > 0) {//先に影を描く
                        paintShadow.setAlpha(paint[0].getAlpha()/2);
                        canvas.drawPath(shadowPath, paintShadow);
                    }

                    for (int i = 0; i < paint.length; i++) {
                        shapePaths[i].transform(matrix, pathDst);
                        canvas.drawPath(shapePaths[i], paint[i]);
                    }
                }

                canvas.restore();
            }
            nextPointDistance += drawInterval;
        }
    }

    /**
     * One paint per color, copied from basePaint so that shared settings carry over; strokeWidth
     * is not used here.
     */
    protected Paint[] getShapePaint(int[] colors, float strokeWidth) {
        int paintCount = colors.length;
        Paint[] paint = new Paint[paintCount];
        for (int i = 0; i < paintCount; i++) {
            paint[i] = new Paint(basePaint);
            paint[i].setColor(colors[i]);
        }
        return paint;
    }

    protected void setPaintBlur(Paint[] paint, float strokeWidth, float blurRadius, int blurType, float rate) {
        if (blurRadius > 0) {
            // paint[0] gets the user blur only when blurRadius is positive, while paint[1] always
            // gets a NORMAL blur of a tenth of the scaled width, for example 50 × 1 × 2 × 0.1 = 10
            // px.
            paint[0].setMaskFilter(new BlurMaskFilter(0.5f * blurRadius * rate * density, getPaintBlurType(blurType)));
        }
        paint[1].setMaskFilter(new BlurMaskFilter(strokeWidth * rate * density * 0.1f, BlurMaskFilter.Blur.NORMAL));
    }

    protected void getShapePaths(Path[] paths, DrawMode drawMode) {

        float strokeWidth = this.strokeWidth;
        if (drawMode == DrawMode.SAMPLE) {
            strokeWidth = sampleStrokeWidth;
        }

        // Base layer: a circle of diameter strokeWidth × density around the stamp origin.
        paths[0].reset();
        paths[0].addCircle(0, 0, density * strokeWidth * 0.5f, Path.Direction.CW);

        // Second layer: a circle of radius 0.175 × width, centred 0.2 × width right and up; with
        // width 50 and density 2 that is radius 17.5 at (20, -20), over a base of radius 50.
        float pRadius = density * strokeWidth * 0.35f;
        float pPosi = strokeWidth * density * 0.2f;
        paths[1].reset();
        paths[1].addCircle(pPosi, -pPosi, pRadius * 0.5f, Path.Direction.CW);
    }

    protected void getShadowPath(Path shadowPath, DrawMode drawMode) {
        shadowPath.reset();
        shadowPath.addPath(shapePaths[0]);
    }

    @Override
    protected float[][] getSampleTouch(int width, int height) {
        float[][] arrTouch = new float[3][];
        // Three sample points on the diagonal at 30%, 50% and 70% of the area, each with pressure
        // 0.5.
        arrTouch[0] = new float[]{width * 0.3f, height * 0.3f, 0.5f};
        arrTouch[1] = new float[]{width * 0.5f, height * 0.5f, 0.5f};
        arrTouch[2] = new float[]{width * 0.7f, height * 0.7f, 0.5f};
        return arrTouch;
    }
}
