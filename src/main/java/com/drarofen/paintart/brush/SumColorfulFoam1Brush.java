/*
 * Stamps blurred ring dabs at fixed steps along a stroke and cycles through a palette of up to
 * nine colors. drawPathBitmap records touch points. On ACTION_DOWN it resets the placement state
 * and builds the ring and clip paths. draw turns the touch history into a freehand or shape path,
 * passes it through getDiscretePath, and walks the result with pathMeasure, stamping one dab per
 * step. nextPointDistance and nextItemIdx carry the walk position and color index from one MOVE
 * event to the next. In SAMPLE mode the sample fields and the single gray color replace the user
 * settings.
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

public class SumColorfulFoam1Brush  extends BaseCustomBrush {
    // ブラシシェイプパラメータ
    protected boolean isClip;

    // 作成したブラシシェイプ
    protected Path clipPath = new Path();
    /**
     * linePath holds the stroke built from the touch history, and discPath holds the version that
     * getDiscretePath derives from it; dabs are placed along discPath.
     */
    protected Path linePath = new Path();
    protected Path discPath = new Path();
    /**
     * Holds one path per paint from getShapePaints, and each path is drawn with the paint at the
     * same index, so a subclass that returns more paints must replace this array with one of equal
     * length.
     */
    Path[] shapePaths = new Path[]{new Path()};

    // ドラッグ時の描画位置調整
    private float nextPointDistance;  // 次にパスのPOSを配置したい線の長さ
    /**
     * Index of the color for the next dab; it wraps to 0 at itemQuantity, so with 7 colors the
     * dabs use colors 0 to 6 and then repeat.
     */
    private int nextItemIdx;
    
    // 色のサンプルのパレットカラー
    int [] sampleColors;

    // サンプル用パラメータ
    protected float sampleStrokeWidth;
    protected float sampleDashInterval;
    protected float sampleDiscDeviation;
    protected float sampleDiscLength;
    protected float sampleItemQuantity;
    protected float sampleShapeRate;

    public SumColorfulFoam1Brush(Context context) {
        super(context);
        brushName = "SumColorfulFoam1Brush";
        isCustomPaint = true;
        isClip = true;
        clipPath = new Path();
        shapePaths = new Path[]{new Path()};

        // ブラシサイズパラメータ設定(ブラシ幅ピクセル単位)
        strokeWidth = 40.0f;
        defaultStrokeWidth = 40.0f;
        strokeWidthMin = 5.0f;
        strokeWidthMax = 100.0f;
        strokeWidthUnit = 1.0f;

        // 余白調整機能のパラメータは1：破線間隔を設定する(_dashInterval)
        canDashInterval = true;
        dashInterval = 40.0f;
        defaultDashInterval = 40.0f;
        dashIntervalUnit = 2.0f;
        dashIntervalMin = 0.0f;
        dashIntervalMax = 100.0f;  

        // 副次機能パラメータ1：隆起率を設定する(_discDeviation)
        canDiscDeviation = true;
        discDeviation = 0.0f;
        defaultDiscDeviation = 0.0f;
        discDeviationMin = 0.0f;
        discDeviationMax = 100.0f;
        discDeviationUnit = 1.0f;

        // 副次機能パラメータ2：周期率を設定する(_discLength)
        canDiscLength = true;
        discLength = 0.0f;
        defaultDiscLength = 0.0f;
        discLengthMin = 0.0f;
        discLengthMax = 50.0f;
        discLengthUnit = 1.0f;

        // ブラシ個数パラメータ設定
        canItemQuantity = true;
        itemQuantity = 7.0f;
        defaultItemQuantity = 7.0f;
        itemQuantityMin = 1.0f;
        itemQuantityMax = 9.0f;
        itemQuantityUnit = 1.0f;

        // ブラシ形状パラメータ設定(ブラシ形状パーセント)
        canShapeRate = true;
        shapeRate = 0.0f;
        defaultShapeRate = 0.0f;
        shapeRateMin = 0.0f;
        shapeRateMax = 100.0f;
        lblShapeRate = context.getString(R.string.label_random_scale);

        // ブラシブラー設定
        canBlurRadius = false;
        canBlurType = false;

        // パレットカラー設定
        defaultColors = new int [] { 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 
                0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc };
        // The working palette is a copy, so edits made through setColors leave defaultColors
        // unchanged.
        colors = defaultColors.clone();

        // 色のサンプルのブラシ設定値
        sampleStrokeWidth = 22.0f;
        sampleDashInterval = 7.0f;
        sampleDiscDeviation = 0.0f;
        sampleDiscLength = 0.0f;
        sampleItemQuantity = 1.0f;
        sampleShapeRate = 0.0f;
        sampleColors = new int [] { 0xff505050};
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[] { createPaint() };
    }

    protected Paint createPaint() {
        return new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public int[] getColors() {
        // Only the first itemQuantity palette entries are returned, for example 7 of the 9
        // defaults; the cast truncates the float count.
        int [] newColors = new int[(int)itemQuantity];
        for (int i = 0; i < (int)itemQuantity; i++) {
            newColors[i] = colors[i];
        }
        return newColors;
    }

    @Override
    public void setColors(int[] newColors) {
        // Copies only the active count, so newColors must hold at least itemQuantity entries, and
        // the palette slots after that keep their values.
        for (int i = 0; i < (int) itemQuantity; i++) {
            colors[i] = newColors[i];
        }
    }
    
    @Override
    public boolean drawPathBitmap(Bitmap showBitmap, MotionEvent event, float eventX, float eventY,
            Matrix matrix, DrawMode drawMode) {
        final int action = event.getActionMasked();
        // Starts a new stroke: a fresh history of (x, y, pressure), placement from distance 0 with
        // the first color, and dab shapes rebuilt for the current width.
        if (action == MotionEvent.ACTION_DOWN) {
            touchHistory = new ArrayList<float[]>();
            final float[] point = { eventX, eventY, event.getPressure() };
            touchHistory.add(point);
            resetDiscretePath();
            nextPointDistance = 0;
            nextItemIdx = 0;
            getShapePaths(shapePaths, clipPath, drawMode);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 履歴が無い場合は、正常ではないので描画しない
            if ((this.touchHistory == null) || (this.touchHistory.size() == 0)) {
                return false;
            }
            final float[] point = { eventX, eventY, event.getPressure() };
            this.touchHistory.add(point);
            // Outside CANVAS mode the points are only collected, and the picture is drawn once on
            // ACTION_UP.
            if ((drawMode == DrawMode.CANVAS) == false)
                return false;
            draw(showBitmap, matrix, false, drawMode);
        } else if (action == MotionEvent.ACTION_UP) {
            // In CANVAS mode with a shape draw type, each MOVE already redraws the whole shape, so
            // the final draw here runs only for freehand strokes or outside CANVAS mode.
            if ((drawMode == DrawMode.CANVAS) == false ||  (this.drawType == 0))
                draw(showBitmap, matrix, true, drawMode);
        }

        return true;
    }

    protected void draw(Bitmap showBitmap, Matrix matrix, boolean isLastDraw, DrawMode drawMode) {
        // Each setting comes from the sample fields in SAMPLE mode, so the swatch does not change
        // with the user's settings.
        final float strokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth :  this.strokeWidth;
        final float dashInterval = (drawMode == DrawMode.SAMPLE) ? this.sampleDashInterval :  this.dashInterval;
        final float discDeviation = (drawMode == DrawMode.SAMPLE) ? this.sampleDiscDeviation :  this.discDeviation;
        final float itemQuantity = (drawMode == DrawMode.SAMPLE) ? this.sampleItemQuantity :  this.itemQuantity;
        final float discLength = (drawMode == DrawMode.SAMPLE) ? this.sampleDiscLength :  this.discLength;
        final int shapeRate = (int)((drawMode == DrawMode.SAMPLE) ? this.sampleShapeRate :  this.shapeRate);
        final int[] colors = (drawMode == DrawMode.SAMPLE) ? this.sampleColors :  this.colors;
        this.canvas.setBitmap(showBitmap);
        final Paint[] shapePaints = getShapePaints(drawMode);
        final Matrix placeMatrix = new Matrix();
        final Path placeShapePath = new Path();
        final Random rand = new Random();

        // Freehand strokes keep nextPointDistance from the previous call, so the walk below stamps
        // only positions beyond the last dab already drawn.
        if ((this.drawType == 0) || drawMode == DrawMode.SAMPLE || drawMode == DrawMode.PREVIEW) {
            // フリーハンドの線描画パスを取得
            getFreeDrawPath(linePath, isLastDraw);

            // 不連続かつ波波の線パスを取得
            getDiscretePath(discPath, linePath, discDeviation, discLength, isLastDraw);
        } else {
            // Shape strokes are redrawn from scratch on each call: the canvas is cleared with
            // erasePaint, and the walk restarts at distance 0 with the first color on a freshly
            // reset discrete path.
            this.canvas.drawPaint(this.erasePaint);
            this.nextPointDistance = 0;
            this.nextItemIdx = 0;
            // 図形の線描画パスを取得
            getShapeDrawPath(this.linePath, getPaintDrawType());

            // 不連続かつ波波の線パスを取得
            resetDiscretePath();
            getDiscretePath(this.discPath, this.linePath, discDeviation, discLength, isLastDraw);
        }

        // パスの各POSに配置
        this.pathMeasure.setPath(this.discPath, false); // 指定パスを設定
        final float pathLength = this.pathMeasure.getLength();
        // Spacing between dab centers in pixels; for example, width 40 and interval 40 at density
        // 2 give (40 + 40) * 2 = 160.
        final float placeStepLength = (dashInterval + strokeWidth) * this.density;
        float [] posA = new float []{0, 0};
        float [] posT = new float [] {0, 0};
        while (this.nextPointDistance < pathLength) {
            // If getPosTan returns false the dab is skipped, but the distance still advances
            // below, so the walk keeps moving forward.
            if (this.pathMeasure.getPosTan(this.nextPointDistance, posA, posT)) {
                // 座標調整とパスを描画
                this.canvas.save();
                // The view matrix is set before the translate, so positions in path coordinates
                // map onto the bitmap.
                this.canvas.setMatrix(matrix);
                this.canvas.translate(posA[0], posA[1]);                            // 指定座標に調整

                final int color = colors[this.nextItemIdx];
                float startAngle = 0;
                float sx = 1;
                float sy = 1;
                // The outer test reads the field and the inner test reads the local value, which
                // is 0 in SAMPLE mode, so nextInt is never called with 0 there. For example,
                // shapeRate 30 gives nextInt(30) from 0 to 29, plus 70, so the scale runs from
                // 0.70 to 0.99; at 100 a sum of 0 is raised to 1, giving 0.01.
                if (this.shapeRate > 0) {
                    if (shapeRate > 0)
                     sx = sy = Math.max(1, rand.nextInt(shapeRate) + (100 - shapeRate)) / 100.0f;
                    placeMatrix.setRotate(startAngle);
                    placeMatrix.postScale(sx, sy);
                    // The clip circle is scaled by the same matrix as the ring, so both keep the
                    // same proportions at the random size.
                    if (this.isClip) {
                        this.clipPath.transform(placeMatrix, placeShapePath);
                        this.canvas.clipPath(placeShapePath);
                    }
                    // The blur radius is scaled too, so smaller dabs also get less blur.
                    setPaintProperty(shapePaints, strokeWidth, sx,  color);
                    for (int i = 0; i < shapePaints.length; i++) {
                        this.shapePaths[i].transform(placeMatrix, placeShapePath);
                        this.canvas.drawPath(placeShapePath, shapePaints[i]);
                    }
                } else {
                    if (this.isClip)
                        this.canvas.clipPath(this.clipPath);
                    setPaintProperty(shapePaints, strokeWidth, sx,  color);
                    for (int i = 0; i < shapePaints.length; i++) {
                        this.canvas.drawPath(this.shapePaths[i], shapePaints[i]);
                    }
                }
                // restore undoes the matrix, translate and clip, so they do not accumulate across
                // dabs.
                this.canvas.restore();

                if (++this.nextItemIdx >= itemQuantity)
                    this.nextItemIdx = 0;
            }
            // パス描画POSを進める
            this.nextPointDistance += placeStepLength;
        }
    }

    protected Paint[] getShapePaints(DrawMode drawMode) {
        return new Paint[] { new Paint(this.basePaint) };
    }
    
    protected void setPaintProperty(Paint[] paints, float strokeWidth, float scale, int color) {
        // For example, width 40, density 2 and scale 1 give 40 * 2 * 1 * 0.2 = 16.
        final float blurRadius = strokeWidth * this.density * scale * 0.2f;
        paints[0].setColor(color);
        paints[0].setMaskFilter(new BlurMaskFilter(blurRadius, getPaintBlurType(blurType)));
    }
    
    /**
     * Builds a ring with outer radius 2r and inner radius r, where r is half the stroke width in
     * pixels. The two circles run in opposite directions, so the inner one cuts a hole under the
     * default winding fill. The clip keeps only the disc of radius r, so what shows is the part of
     * the ring's blur that spreads inward across its inner edge.
     */
    protected void getShapePaths(Path[] paths, Path clipPath, DrawMode drawMode) {
        final float strokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth :  this.strokeWidth;
        paths[0].reset();
        float r = strokeWidth * this.density * 0.5f;
        paths[0].addCircle(0, 0, r * 2, Path.Direction.CW);
        paths[0].addCircle(0, 0, r * 1, Path.Direction.CCW);
        clipPath.reset();
        clipPath.addCircle(0, 0, r *1.0f, Path.Direction.CW);
    }

    @Override
    protected float[][] getSampleTouch(int sampleWidth, int sampleHeight) {
        // Uses three diagonal points at 35%, 50% and 70% of the swatch size, each with pressure
        // 0.5, as the sample stroke.
        float[][] sampleTouch = new float[3][];
        sampleTouch[0] = new float [] { 0.35f * sampleWidth, 0.35f * sampleHeight, 0.5f };
        sampleTouch[1] = new float [] { 0.5f *sampleWidth, 0.5f * sampleHeight, 0.5f };
        sampleTouch[2] = new float [] { 0.7f *sampleWidth, 0.7f * sampleHeight, 0.5f };
        return sampleTouch;

    }
}
