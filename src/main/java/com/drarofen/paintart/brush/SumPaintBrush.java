/*
 * Stamps a two-layer round shape, with an optional blurred shadow, at fixed distances along the
 * path of a touch stroke. ACTION_DOWN clears the touch history and builds the stamp outlines once
 * for the stroke. ACTION_MOVE records each point and, in CANVAS mode, calls draw at once;
 * ACTION_UP draws the final path. draw picks either the sample settings or the user settings,
 * builds and roughens the line, then walks it by arc length, rotating and scaling each stamp at
 * random when enabled. nextPointDistance is shared by all these calls, so the stamp spacing
 * carries on from one MOVE event to the next. Subclasses change only the stamp outlines, the blur
 * and the sample points.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import java.util.Random;

//　カスタムブラシ　スパッタ

public class SumPaintBrush extends BaseCustomBrush {

    /**
     * Arc-length position along discPath for the next stamp; it is kept between draw calls and
     * reset to 0 at ACTION_DOWN and whenever a shape-type redraw erases the canvas.
     */
    private float nextPointDistance;
    protected Path linePath;
    protected Path discPath;
    protected Path transShapePath;
    protected Random random;
    protected Matrix matrix;
    protected boolean isRandomRotate;
    protected int randomRotateRange;
    /**
     * Stamp layers drawn in index order; draw pairs shapePaths[i] with the paint built from
     * colors[i], so there must be at least as many paths as colors.
     */
    protected Path[] shapePaths;
    /**
     * Outline for the shadow drawn under the stamp; getShadowPath copies it from shapePaths[0].
     */
    protected Path shadowPath;
    /**
     * The sample fields replace the user settings when draw runs in DrawMode.SAMPLE.
     */
    protected float sampleStrokeWidth;
    protected float sampleDiscDeviation;
    protected float sampleDiscLength;
    protected float sampleDashInterval;
    protected float sampleShapeRate;
    protected int[] sampleColors;

    public SumPaintBrush(Context context ) {
        super( context );
        brushName = "SumPaintBrush";

        isCustomPaint = true;  //メンバ初期化不能

        //変数初期化
        linePath = new Path();
        discPath = new Path();
        random = new Random();
        matrix = new Matrix();
        shapePaths = new Path[]{ new Path(), new Path() };
        shadowPath = new Path();
        transShapePath = new Path();

        //定数初期化
        isRandomRotate = true;
        // Width of the random rotation window in degrees; draw centres it on zero when it is below
        // 360, so 30 gives angles from -15 to 14.
        randomRotateRange = 30;

        strokeWidth = defaultStrokeWidth = 30;  //線幅
        strokeWidthMin = 10;
        strokeWidthMax = 100;
        strokeWidthUnit = 1;  //目盛単位

        canDashInterval = true;
        dashInterval = defaultDashInterval = 30;  //スペース
        dashIntervalUnit = 2;
        dashIntervalMin = 0;
        dashIntervalMax = 100;

        canDiscDeviation = true;
        discDeviation = defaultDiscDeviation = 0;  //散らばり
        discDeviationMin = 0;
        discDeviationMax = 100;
        discDeviationUnit = 1;
        canDiscLength = true;
        discLength = defaultDiscLength = 0;  //ちらつき
        discLengthMin = 0;
        discLengthMax = 50;
        discLengthUnit = 1;
        canShapeRate = true;
        shapeRate = 0;   //サイズ変化
        defaultShapeRate = shapeRateMin = 0;
        shapeRateMax = 100;
        lblShapeRate = context.getString(R.string.label_random_scale);  //ランダムscale

        canShadowRate = true;  //shadow
        shadowRate = defaultShadowRate = 10;
        canBlurRadius = canBlurType = true;

        // colors[0] fills the body circle and colors[1] fills the smaller offset circle;
        // setPaintBlur writes shapePaints[1], so at least two colors are needed.
        defaultColors = new int[]{ 0xffed1c24, 0xffffffff };  //paint color
        colors = new int[]{ 0xffed1c24, 0xffffffff };

        sampleStrokeWidth = 12;

        sampleDiscDeviation = 0;
        sampleDiscLength = 0;
        sampleDashInterval = 4;
        sampleShapeRate = 0;

        sampleColors = new int[]{ 0xff707070, 0xffffffff };
    };

    //ブラシで使用するPaintを返す
    public Paint[] getPaints() {
        return new Paint[]{ createPaint() };
    }

    protected Paint createPaint() {
        return bitmapPaint;
    }

    //ブラシでの描画、線描画の実体
    public boolean drawPathBitmap( Bitmap destBitmap, MotionEvent event, float canvasX, float canvasY, Matrix drawMatrix, DrawMode drawMode ) {

        int actionMasked = event.getActionMasked();
        if( actionMasked == MotionEvent.ACTION_DOWN ) {

            touchHistory.clear();
            float[] point = new float[]{ canvasX, canvasY, event.getPressure() };
            touchHistory.add( point );

            // Each stroke starts with a fresh roughened path and stamp spacing from 0.
            resetDiscretePath();
            nextPointDistance = 0;
            getShapePaths(shapePaths, drawMode);
            // Must follow getShapePaths because the shadow copies shapePaths[0]; both outlines are
            // built once per stroke, so a width change takes effect at the next ACTION_DOWN.
            getShadowPath(shadowPath, drawMode);

        } else if( actionMasked == MotionEvent.ACTION_MOVE) {

            if( touchHistory.size() == 0 ) return false;  //パレット型やカスタムブラシで発生する場合あり：キャンバスDownが発生しない場合

            //座標履歴
            float[] point = new float[]{ canvasX, canvasY, event.getPressure() };
            touchHistory.add( point );

            //MOVE時に描画処理
            if( drawMode != DrawMode.CANVAS ) return false;
            // In CANVAS mode stamps are laid while the finger moves; other modes only record the
            // point here.
            draw( destBitmap, drawMatrix, false, drawMode );

        } else if( actionMasked == MotionEvent.ACTION_UP ) {

            //MOVE時に描画済みの場合、UP時には描画しない
            if( drawMode != DrawMode.CANVAS || drawType == 0 ) {
                // Draws with lastPath true for modes other than CANVAS, and also in CANVAS mode
                // when drawType is 0, so the end of a free-drawn stroke is stamped.
                draw( destBitmap, drawMatrix, true, drawMode );
            }

        }

        return true;
    }

    protected void draw( Bitmap destBitmap, Matrix drawMatrix, boolean lastPath, DrawMode drawMode ) {
        // In SAMPLE mode every setting comes from a sample or default value, so the preview is not
        // changed by the user's settings.
        float strokeWidth = ( drawMode == DrawMode.SAMPLE ) ? sampleStrokeWidth : this.strokeWidth;
        float dashInterval = ( drawMode == DrawMode.SAMPLE ) ? sampleDashInterval : this.dashInterval;
        float discDeviation = ( drawMode == DrawMode.SAMPLE ) ? sampleDiscDeviation : this.discDeviation;
        float discLength = ( drawMode == DrawMode.SAMPLE ) ? sampleDiscLength : this.discLength;
        float blurRadius = ( drawMode == DrawMode.SAMPLE ) ? defaultBlurRadius : this.blurRadius;
        int blurType = ( drawMode == DrawMode.SAMPLE ) ? defaultBlurType : this.blurType;
        // Cut to int because it is passed to Random.nextInt below.
        int shapeRate = (int)(( drawMode == DrawMode.SAMPLE ) ? sampleShapeRate : this.shapeRate);
        float shadowRate = ( drawMode == DrawMode.SAMPLE ) ? defaultShadowRate : this.shadowRate;
        int[] colors = ( drawMode == DrawMode.SAMPLE ) ? sampleColors : this.colors;

        canvas.setBitmap(destBitmap);

        // New paints are built on each call, so mask filters set in the loop do not last past this
        // call.
        Paint[] shapePaints = getShapePaint(colors, strokeWidth);
        setPaintBlur(shapePaints, strokeWidth, blurRadius, blurType, 1);

        Paint shadowPaint = new Paint(basePaint);
        if( canShadowRate && shadowRate > 0 ) {
            shadowPaint.setColor(Color.TRANSPARENT);
            // Blur radius is half the stroke scaled by the shadowRate percent, plus the stroke
            // scaled by the blurRadius percent; for example, strokeWidth 30, density 2, shadowRate
            // 10 and blurRadius 0 give 30·0.5·2·0.1 = 3.
            float r = strokeWidth * 0.5f * density * shadowRate / 100f + strokeWidth * density * blurRadius / 100f;
            shadowPaint.setMaskFilter(new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL));
        }

        //線スプライン－－－－－－－－－－－－－－－
        //ラインと図形混在-----------------------
        //線描画タイプ以外
        if( drawType != 0 && drawMode != DrawMode.SAMPLE && drawMode != DrawMode.PREVIEW ) {
            // Shape draw types redraw the whole figure on each call: erase the target, restart
            // spacing at 0, rebuild linePath from the shape type, then roughen it.
            canvas.drawPaint(erasePaint);  //canvasにbaseBitmapを設定後実行すること!!
            nextPointDistance = 0;

            getShapeDrawPath(linePath, getPaintDrawType() );
            resetDiscretePath();
            getDiscretePath(discPath, linePath, discDeviation, discLength, lastPath );
        //線描画タイプ
        } else {
            getFreeDrawPath(linePath, lastPath );
            getDiscretePath(discPath, linePath, discDeviation, discLength, lastPath );
        }

        pathMeasure.setPath(discPath, false);
        float length = pathMeasure.getLength();
        // Distance between stamp centres; for example, the defaults 30 + 30 at density 2 give one
        // stamp every 120 pixels.
        float dist = (strokeWidth + dashInterval) * density;
        float[] poss = new float[]{ 0, 0 };
        float[] tans = new float[]{ 0, 0 };

        // The loop stops with nextPointDistance past the end of the path, so the next call goes on
        // from there as the path grows.
        while( nextPointDistance < length ) {
            // If getPosTan finds no position, this stamp is skipped but the distance still moves
            // on.
            if( pathMeasure.getPosTan(nextPointDistance, poss, tans) ) { //pos貰う

                canvas.save();
                canvas.setMatrix( drawMatrix );
                // The stamp paths are centred on the origin, so this translate places each stamp
                // on the path point in canvas space.
                canvas.translate( poss[0], poss[1] );

                // With rotation and scaling both off, the prebuilt paths are drawn untransformed,
                // and the paints keep the blur set before the loop.
                if( !isRandomRotate && !(this.shapeRate > 0) ) {  //高速処理
                    //shadow
                    if( canShadowRate && shadowRate > 0 ) {
                        // The shadow is drawn at half the body paint's alpha.
                        shadowPaint.setAlpha(shapePaints[0].getAlpha() / 2);
                        canvas.drawPath( shadowPath, shadowPaint );
                    }
                    //shape
                    for( int i = 0, len = shapePaints.length; i < len; i++ ) {
                        canvas.drawPath( shapePaths[i], shapePaints[i] );
                    }

                } else {    //通常処理
                    //ランダム変形
                    int rotate = 0; //回転
                    if( isRandomRotate ) {
                        // For example, range 30 gives nextInt 0–29, minus 15, so -15 to 14
                        // degrees; at 360 or more no offset is taken.
                        rotate = random.nextInt( randomRotateRange);
                        rotate -= ( randomRotateRange  < 360 ) ? (randomRotateRange / 2) : 0;
                    }
                    float scale = 1; //変形
                    if( shapeRate > 0 ) {
                        // For example, shapeRate 40 gives 0–39 + 60, so a scale of 0.60–0.99; the
                        // max with 1 keeps the scale at least 0.01 when shapeRate 100 draws 0.
                        scale = Math.max(1, random.nextInt(shapeRate) + (100 - shapeRate)) / 100f;
                    }
                    matrix.setRotate(rotate);
                    // Rotation and scale act about the origin, which is the stamp centre after the
                    // translate.
                    matrix.postScale( scale, scale );

                    //shadow
                    if( canShadowRate && shadowRate > 0 ) {
                        // transShapePath is reused as scratch space for each transformed outline.
                        shadowPath.transform( matrix, transShapePath );
                        shadowPaint.setAlpha( shapePaints[0].getAlpha() / 2 );
                        float r = strokeWidth * 0.5f * scale * density * shadowRate / 100f + strokeWidth * density * blurRadius / 100f;
                        shadowPaint.setMaskFilter(new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL));
                        canvas.drawPath(transShapePath, shadowPaint);
                    }

                    //shape　ぼかし設定
                    setPaintBlur(shapePaints, strokeWidth, blurRadius, blurType, scale);
                    for( int i = 0, len = shapePaints.length; i < len; i++ ) {
                        shapePaths[i].transform( matrix, transShapePath );
                        canvas.drawPath( transShapePath, shapePaints[i] );
                    }
                }

                // Undoes the save above so the translate does not pile up from one stamp to the
                // next.
                canvas.restore();
            }

            nextPointDistance += dist;  //次の図形座標
        }
    }

    //レイヤー１（背景）、レイヤー２（前面）の色とPorterDuffを変更
    //PorterDuff変更
    protected Paint[] getShapePaint( int[] colors, float strokeWidth ) {
        int cnt = colors.length;
        Paint[] shapePaints = new Paint[cnt];
        for( int i = 0; i < cnt; i++ ) {
            shapePaints[i] = new Paint(basePaint);
            shapePaints[i].setColor(colors[i]);
            // With SRC, pixels under each shape take the paint's color and alpha instead of
            // blending with what is already there.
            shapePaints[i].setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC) );
        }
        return shapePaints;
    }

    //ぼかし設定
    protected void setPaintBlur( Paint[] shapePaints, float strokeWidth, float blurRadius, int blurType, float randRate ) {
        if( blurRadius > 0 ) {
            // Body blur grows with the scaled stroke width; for example, 30·2·1·10/100 = 6.
            float v = density * strokeWidth * randRate * blurRadius / 100f;
            shapePaints[0].setMaskFilter(new BlurMaskFilter(v, getPaintBlurType(blurType)));
        }
        // Layer 1 is always softened by 10% of the scaled stroke width, for example 30·1·2·0.1 =
        // 6.
        shapePaints[1].setMaskFilter(new BlurMaskFilter(strokeWidth * randRate * density * 0.1f, BlurMaskFilter.Blur.NORMAL));
    }

    //base shape
    protected void getShapePaths( Path[] shapePaths, DrawMode drawMode ) {
        float strokeWidth = ( drawMode == DrawMode.SAMPLE ) ? sampleStrokeWidth : this.strokeWidth;

        //内側
        shapePaths[0].reset();
        // The body circle's diameter equals strokeWidth·density.
        shapePaths[0].addCircle(0, 0, strokeWidth * density * 0.5f, Path.Direction.CW);
        //外側
        float r = strokeWidth * density * 0.35f * 0.5f;
        float s = strokeWidth * density * 0.2f;
        shapePaths[1].reset();
        // A smaller circle up and to the right; for example, strokeWidth 30 at density 1 gives
        // radius 5.25 centred at (6, -6).
        shapePaths[1].addCircle(s, -s, r, Path.Direction.CW);
    }

    //base shape
    protected void getShadowPath( Path shadowPath, DrawMode drawMode ) {
        shadowPath.reset();
        shadowPath.addPath(shapePaths[0]);
    }

    //サンプル用のデータ取得（間隔調整情報も含む）
    @Override
    protected float[][] getSampleTouch(int viewWidth, int viewHeight) {
        float[][] samplePoint = new float[3][];
        // Three points on the diagonal at 30%, 50% and 70% of the view, all at pressure 0.5.
        samplePoint[0] = new float[]{ viewWidth * 0.3f, viewHeight * 0.3f, 0.5f };
        samplePoint[1] = new float[]{ viewWidth * 0.5f, viewHeight * 0.5f, 0.5f };
        samplePoint[2] = new float[]{ viewWidth * 0.7f, viewHeight * 0.7f, 0.5f };
        return samplePoint;
    }
}
