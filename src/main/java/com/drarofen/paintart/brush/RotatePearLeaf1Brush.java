/*
 * Scatters leaf-shaped stamps along the stroke instead of drawing a line. On touch down,
 * drawPathBitmap records the point, resets the spacing state and builds the leaf outline in
 * shapePath. Later moves and the lift append points and call draw, which walks linePath with
 * pathMeasure every dashInterval and stamps a rotated, randomly scaled and coloured leaf,
 * optionally over a blurred shadow. nextPointDistance and isNextPlusRotate survive between draw
 * calls, so an incremental stroke continues where the last pass stopped.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import java.util.ArrayList;
import java.util.Random;

public class RotatePearLeaf1Brush extends BaseCustomBrush {

    /**
     * When true, consecutive leaves flip rotation sign and sit on opposite sides of the line,
     * giving a paired pattern.
     */
    protected boolean isPairDraw;
    private boolean isNextPlusRotate;
    /**
     * Arc length in pixels along linePath of the next leaf to stamp; kept across draw calls and
     * reset to 0 on touch down.
     */
    private float nextPointDistance;
    /**
     * Rotation range in degrees; draw picks min plus nextInt(max - min), so max itself is never
     * reached: 45..59 here.
     */
    protected int randomRotateMin;
    protected int randomRotateMax;
    Path shapePath;
    Path linePath;

    /**
     * Fixed parameters that SAMPLE mode uses in place of the user's settings, with two grey sample
     * colours.
     */
    protected float sampleStrokeWidth;
    protected float sampleDashInterval;
    protected float sampleItemQuantity;
    protected float sampleDiscDeviation;
    int[] sampleColors;

    public RotatePearLeaf1Brush(Context context) {

        super(context);

        brushName = "RotatePearLeaf1Brush";

        // カスタムペイントを生成する
        isCustomPaint = true;

        // カスタムペイント用の設定
        isPairDraw = true;
        randomRotateMin = 45;
        randomRotateMax = 60;

        shapePath = new Path();
        linePath = new Path();

        strokeWidth = 50.0f;
        defaultStrokeWidth = 50.0f;
        strokeWidthMin = 1.0f;
        strokeWidthMax = 200.0f;
        strokeWidthUnit = 1.0f;

        // 垂直方向の間隔
        canDashInterval = true;
        dashInterval = 20.0f;
        defaultDashInterval = 20.0f;
        dashIntervalMin = 1.0f;
        dashIntervalMax = 100.0f;
        dashIntervalUnit = 1.0f;
        lblDashInterval = context.getString(R.string.label_vertical_interval);

        // 水平方向の間隔
        canDiscDeviation = true;
        discDeviation = 10.0f;
        defaultDiscDeviation = 10.0f;
        discDeviationMin = 0.0f;
        discDeviationMax = 100.0f;
        discDeviationUnit = 1.0f;
        lblDiscDeviation = context.getString(R.string.label_horizontal_interval);

        // 描画する図形の数
        canItemQuantity = true;
        itemQuantity = 2.0f;
        defaultItemQuantity = 2.0f;
        itemQuantityMin = 1.0f;
        itemQuantityMax = 9.0f;
        itemQuantityUnit = 1.0f;

        // 図形のランダム倍率
        canShapeRate = true;
        shapeRate = 50.0f;
        defaultShapeRate = 50.0f;
        shapeRateMin = 0.0f;
        shapeRateMax = 100.0f;
        lblShapeRate = context.getString(R.string.label_random_scale);

        // 図形の影（0が影なし）
        canShadowRate = true;
        shadowRate = 10.0f;
        defaultShadowRate = 10.0f;

        // ブラシぼかし半径（0＝ぼかさない）
        canBlurRadius = true;
        blurRadius = 0.0f;
        defaultBlurRadius = 0.0f;
        blurRadiusMin = 0.0f;
        blurRadiusMax = 50.0f;
        blurRadiusUnit = 1.0f;

        // ブラシぼかし種類
        canBlurType = true;

        //色初期設定
        defaultColors = new int[]{0xFF2E7D32, 0xFF43A047, 0xFF66BB6A, 0xFF558B2F, 0xFF7CB342, 0xFF9CCC65, 0xFF9E9D24, 0xFFC0CA33, 0xFFD4E157};
        colors = new int[]{0xFF2E7D32, 0xFF43A047, 0xFF66BB6A, 0xFF558B2F, 0xFF7CB342, 0xFF9CCC65, 0xFF9E9D24, 0xFFC0CA33, 0xFFD4E157};

        sampleStrokeWidth = 24.0f * sampleSizeRatio;
        sampleDashInterval = 7.0f * sampleSizeRatio;
        sampleItemQuantity = 2.0f;
        sampleDiscDeviation = 4.0f * sampleSizeRatio;
        sampleColors = new int[]{0xFF303030, 0xFF808080};
    }

    @Override
    public Paint[] getPaints() {
        Paint[] paints = { createPaint() };
        return paints;
    }

    protected Paint createPaint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        return paint;
    }

    //=================================================================================
    // ペイントに対する色の設定
    //=================================================================================
    //　描画する図形の数だけ色を取得する
    @Override
    public int[] getColors(){
        // Copies only the first itemQuantity colours; the maximum of 9 matches the 9 entries in
        // colors.
        int[] tmpColor = new int[(int)itemQuantity];
        for(int i = 0; i < (int)itemQuantity; i++){
            tmpColor[i] =  colors[i];
        }
        return tmpColor;
    }

    //　描画する図形の数だけ色を変更する
    @Override
    public void setColors(int[] tmpColors){
        // Overwrites only the first itemQuantity entries, so tmpColors needs at least that many;
        // later entries keep their values.
        for(int i = 0; i < (int)itemQuantity; i++){
            colors[i] = tmpColors[i];
        }
    }

    //=================================================================================
    // 描画処理の実装
    //=================================================================================
    // ストロークを作成する
    @Override
    public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float eventX, float eventY, Matrix drawMatrix, DrawMode drawMode) {
        int actionType = event.getActionMasked();
        // On down the history restarts and the leaf outline is rebuilt from the current width, so
        // width changes take effect from the next stroke.
        if (actionType == MotionEvent.ACTION_DOWN) {
            touchHistory = new ArrayList<>();

            // タッチしたポイント
            float[] pt = new float[3];
            pt[0] = eventX;
            pt[1] = eventY;
            pt[2] = event.getPressure();
            touchHistory.add(pt);

            BaseBrush.DrawMode type = drawMode;

            // 次の点までの距離は０（初回描画された直後から、次の交点を求めるために＋αの距離のオフセット値を与える）
            nextPointDistance =  0f;
            // Starting positive means the first leaf of each stroke takes the positive rotation
            // and side offset.
            isNextPlusRotate = true;
            // パス作成
            getShapePath(shapePath, type);

        } else if (actionType == MotionEvent.ACTION_MOVE) {
            // A move without a preceding down is ignored and reports false.
            if (touchHistory == null || touchHistory.size() == 0)
                return false;

            // タッチしたポイント
            float[] pt = new float[3];
            pt[0] = eventX;
            pt[1] = eventY;
            pt[2] = event.getPressure();
            // Points are recorded in every mode so the draw on lift sees the whole stroke; only
            // CANVAS mode draws during the move, with isEnd false.
            touchHistory.add(pt);

            // キャンバス描画以外では移動中の描画は行わない
            if (drawMode != BaseBrush.DrawMode.CANVAS) { return false; }

            // ブラシ毎の描画処理
            draw(bitmap, drawMatrix, false, drawMode);
        }
        else if (actionType  == MotionEvent.ACTION_UP && (drawMode != BaseBrush.DrawMode.CANVAS || drawType == 0) ) {

            // ブラシ毎の描画処理
            draw(bitmap, drawMatrix, true, drawMode);
        }

        // Also reached for a lift in CANVAS mode with a non-zero drawType, which draws nothing
        // here but still returns true.
        return true;
    }

    /**
     * isEnd is passed only to the freehand path builder; the stamping loop is the same for partial
     * and final passes.
     */
    protected void draw(Bitmap bitmap, Matrix drawMatrix, boolean isEnd, BaseBrush.DrawMode drawMode) {

        // 実際使用するブラシパラメータを取得する
        float drawLineWidth = (drawMode == BaseBrush.DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth);
        float drawDashInterval = (drawMode == BaseBrush.DrawMode.SAMPLE ? sampleDashInterval : dashInterval);
        float drawDiscDeviation = (drawMode == BaseBrush.DrawMode.SAMPLE ? sampleDiscDeviation : discDeviation);
        float drawItemQuantity = (drawMode == BaseBrush.DrawMode.SAMPLE ? sampleItemQuantity : itemQuantity);
        // shapeRate is truncated to an int percentage for the random scale below.
        int drawRandomRatio = (int)(drawMode == BaseBrush.DrawMode.SAMPLE ? defaultShapeRate : shapeRate);
        float drawBlurRadius = (drawMode == BaseBrush.DrawMode.SAMPLE ? defaultBlurRadius : blurRadius);
        int drawBlurType = (drawMode == BaseBrush.DrawMode.SAMPLE ? defaultBlurType : blurType);
        float drawShadowRate = (drawMode == BaseBrush.DrawMode.SAMPLE ? defaultShadowRate : shadowRate);

        // 描画を行う配列を使用する
        int[] drawColors = (drawMode == BaseBrush.DrawMode.SAMPLE ? sampleColors : colors);

        canvas.setBitmap(bitmap);

        // Both paints are fresh copies from getShapePaint; each leaf overwrites the colour, so the
        // white set here is only a starting value.
        Paint brsuhPaint = getShapePaint(drawMode);
        brsuhPaint.setColor(Color.WHITE);
        setPaintBlur(brsuhPaint, drawLineWidth, drawBlurRadius, drawBlurType, 1.0f);

        Paint shadowPaint = getShapePaint(drawMode);
        // Color.TRANSPARENT has zero RGB, so when setAlpha later raises only the alpha, shadows
        // come out black at half the leaf colour's alpha.
        shadowPaint.setColor(Color.TRANSPARENT);
        if ((canShadowRate && drawShadowRate > 0.0f)) {
            shadowPaint.setColor(Color.TRANSPARENT);
            MaskFilter mask = new BlurMaskFilter(0.5f * (drawLineWidth * density) * (drawShadowRate / 100.0f), BlurMaskFilter.Blur.NORMAL);
            shadowPaint.setMaskFilter(mask);
        }

        // パス作成用
        Matrix dstMatrix = new Matrix();
        Path dstPath = new Path();
        Path shadowPath = new Path();
        Random rand = new Random();

        // 形状のタッチ履歴の取得
        if (drawType == 0 || drawMode == BaseBrush.DrawMode.SAMPLE || drawMode == BaseBrush.DrawMode.PREVIEW) {
            //　タッチ履歴からフリーハンド線を取得する
            getFreeDrawPath(linePath, isEnd);
        } else {
            // キャンバスを消去して最初から描き直す
            canvas.drawPaint(erasePaint);
            // In this mode the whole shape is redrawn from scratch on every call, so spacing and
            // pairing restart as on touch down.
            nextPointDistance = 0;
            isNextPlusRotate = true;
            resetDiscretePath();
            //　傾き線を取得する
            getShapeDrawPath(linePath);
        }
        // Whichever branch ran, linePath is the path measured here and len is its full arc length.
        pathMeasure.setPath(linePath, false);
        float len = pathMeasure.getLength();
        // Arc-length spacing between leaves in pixels, e.g. dashInterval 20 at density 2 gives 40.
        float discreteInterval = density * drawDashInterval;
        float[] posTouch = new float[]{0.0f, 0.0f};
        float[] posTan = new float[]{0.0f, 0.0f};
        float[] posTan2 = new float[]{0.0f, 0.0f};

        // 画像中心点の位置
        float[] shapeCenter = new float[2] ;
        // The leaf outline spans -r..r on x, with r half the line width in pixels, so this point
        // is its stem end and leaves rotate about it.
        shapeCenter[0] = -0.5f * density * drawLineWidth;
        shapeCenter[1] = 0.0f;

        // 最初の点は線の幅の半分だけずらす
        if (nextPointDistance == 0.0f) {
            // Happens only on a stroke's first pass: with width 50 and density 2 the first leaf
            // sits 50 px along the path, then 90, 130 and so on while below len.
            nextPointDistance += 0.5f * drawLineWidth * density;
        }
        //　１キャンバス内で完了しない場合があるので次のポイントへの距離を保持しておく
        while (nextPointDistance < len) {

            // パス上の位置と接線を取得する
            if (pathMeasure.getPosTan(nextPointDistance, posTouch, posTan)) {

                //　距離がパスの長さを超えないように調整する
                float tanDistance = nextPointDistance + discreteInterval;
                // The direction point one interval ahead is clamped to the path end; since
                // nextPointDistance is below len, it still lies ahead of the current point.
                if (tanDistance >= pathMeasure.getLength()) {
                    tanDistance = pathMeasure.getLength();
                }

                // 次の描画位置を取得する
                pathMeasure.getPosTan(tanDistance, posTan2, posTan);

                //　２点間の角度を求める
                double angle = Math.atan2((double) (posTan2[1] - posTouch[1]), (double) (posTan2[0] - posTouch[0]));

                //　度数法へ
                float strokeDrawAngle = (float) Math.toDegrees(angle);

                // Each leaf is drawn in drawMatrix space, translated to its path point; restore
                // undoes both before the next leaf.
                canvas.save();
                canvas.setMatrix(drawMatrix);

                // タッチポイントに移動
                canvas.translate(posTouch[0], posTouch[1]);

                // ペイントの色をランダムに取得する
                int paintColor = drawColors[rand.nextInt((int)drawItemQuantity)];

                // 図形を回転させる
                int rotate = randomRotateMax > randomRotateMin ? (randomRotateMin + rand.nextInt(randomRotateMax - randomRotateMin)) : randomRotateMin;
                // The random angle is negated on every other leaf, e.g. 50 on one leaf and a fresh
                // value such as -53 on the next.
                if (isPairDraw && !isNextPlusRotate) {
                    rotate *= -1;
                }

                //　倍率を求める
                float scale = 1.0f;
                // Scale is (nextInt(ratio) + 100 - ratio) / 100, at least 0.01: ratio 50 gives
                // 0.50..0.99, ratio 100 gives 0.01..0.99, ratio 0 keeps 1.
                if (drawRandomRatio > 0) {
                    scale = (float) (Math.max(1, (rand.nextInt(drawRandomRatio) + (100 - drawRandomRatio))) / 100.0f);
                }

                //　変形行列を作成する
                dstMatrix.setRotate(rotate, shapeCenter[0], shapeCenter[1]);

                // ペアで描画する（左右向きに変化させる＋回転をかける）
                if (isPairDraw) {
                    // The offset is divided by scale because the later postScale multiplies it
                    // back, so each leaf sits 0.5 * density * discDeviation from the line whatever
                    // its size, e.g. 10 px for 10 at density 2.
                    dstMatrix.postTranslate(0.0f, ((0.5f * density * drawDiscDeviation) * (isNextPlusRotate ? 1.0f : -1.0f)) / scale);
                }
                // Order matters: the leaf turns about its stem, shifts to its side, aligns with
                // the stroke direction, then scales about the touch point.
                dstMatrix.postRotate(strokeDrawAngle);

                // 倍率を反映する
                dstMatrix.postScale(scale, scale);

                // 図形の描画
                shapePath.transform(dstMatrix, dstPath);

                // 図形の影描画
                if (canShadowRate && drawShadowRate > 0.0f) {
                    //　影の色と大きさ
                    shadowPath.reset();
                    // The shadow reuses the leaf outline with no offset, so only its blur shows
                    // around the leaf; width 50, scale 0.75, density 2 and shadowRate 10 give
                    // radius 3.75.
                    shadowPath.addPath(dstPath);
                    shadowPaint.setAlpha(Color.alpha(paintColor) / 2);
                    MaskFilter mask = new BlurMaskFilter(0.5f * (drawLineWidth * scale * density) * (drawShadowRate / 100.0f), BlurMaskFilter.Blur.NORMAL);
                    shadowPaint.setMaskFilter(mask);
                    canvas.drawPath(shadowPath, shadowPaint);
                }

                brsuhPaint.setColor(paintColor);
                // Blur is recomputed with this leaf's scale, so smaller leaves get proportionally
                // smaller blur.
                setPaintBlur(brsuhPaint, drawLineWidth, drawBlurRadius, drawBlurType, scale);
                canvas.drawPath(dstPath, brsuhPaint);

                canvas.restore();

                // Flipped only after a leaf is drawn, so a position lookup that returns false
                // leaves the alternation intact.
                isNextPlusRotate = !isNextPlusRotate;
            }

            // 次の点までの距離を加算
            nextPointDistance += discreteInterval;
        }
    }

    /**
     * Returns a new copy of basePaint each call, so per-leaf colour and filter changes never reach
     * the template; the mode argument is unused here.
     */
    protected Paint getShapePaint(BaseBrush.DrawMode brushDrawMode) {
        Paint shapePaint = new Paint(basePaint);
        return shapePaint;
    }

    /**
     * Radius is 0.5 * blurRadius * outSideRate * density, e.g. 10, 0.6 and 2 give 6; at radius 0
     * the paint keeps whatever filter it already had.
     */
    protected void setPaintBlur(Paint paint, float drawLineWidth, float drawBlurRadius, int drawBlurType, float outSideRate) {

        if (drawBlurRadius > 0.0f) {
            MaskFilter mask = new BlurMaskFilter(0.5f * ((drawBlurRadius * outSideRate) * density), getPaintBlurType(drawBlurType));
            paint.setMaskFilter(mask);
        }
    }

    /**
     * Builds the leaf in pixels around the origin, where r is half the line width: the tip is at
     * (r, 0) and a short stem ends in a rounded cap at x = -r. The edges bow out through controls
     * at y = -0.8r and 0.8r, to about 0.4r each side. The argument is reset first and then becomes
     * shapePath.
     */
    protected void getShapePath(Path path, BaseBrush.DrawMode paramPenDrawMode) {

        float outerRadius = (paramPenDrawMode == BaseBrush.DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density * 0.5f;

        // 図形の形を作成する
        path.reset();
        float x1 = outerRadius * -0.95f;
        float y1 = outerRadius * -0.025f;
        path.moveTo(x1, y1);
        float x2 = outerRadius * -0.8f;
        float x3 = outerRadius * -0.6f;
        path.quadTo(x2, outerRadius * -0.055f, x3, y1);
        float x4 = outerRadius * 0.0f;
        path.quadTo(x4, x2, outerRadius * 1.0f, 0.0f);
        float y2 = outerRadius * 0.025f;
        path.quadTo(x4, outerRadius * 0.8f, x3, y2);
        path.quadTo(x2, outerRadius * -0.005f, x1, y2);
        float x5 = outerRadius * -1.0f;
        path.quadTo(x5, y2, x5, x4);
        path.quadTo(x5, y1, x1, y1);

        path.close();

        shapePath = path;
    }

    /**
     * Three points on the diagonal from 20% to 80% of the box, all at pressure 0.5, form the
     * stroke for the preview sample.
     */
    @Override
    protected float[][] getSampleTouch(int width, int height) {

        // 見本用タッチポイント履歴を作成する
        float[][] pathPoints = new float[3][];

        float[] pt;
        pt = new float[3];
        pt[0] = width * 0.2f;
        pt[1] = height * 0.2f;
        pt[2] = 0.5f;
        pathPoints[0] = pt;
        pt = new float[3];
        pt[0] = width * 0.5f;
        pt[1] = height * 0.5f;
        pt[2] = 0.5f;
        pathPoints[1] = pt;
        pt = new float[3];
        pt[0] = width * 0.8f;
        pt[1] = height * 0.8f;
        pt[2] = 0.5f;
        pathPoints[2] = pt;

        return pathPoints;
    }

}
