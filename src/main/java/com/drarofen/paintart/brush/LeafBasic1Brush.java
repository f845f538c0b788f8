/*
 * Stamps copies of a leaf outline along a stroke onto a bitmap. drawPathBitmap records touch
 * points and calls draw, which asks getShapePath to rebuild shapePath and return a size pair. draw
 * then walks linePath with pathMeasure in steps of interval times the second size, and at each
 * stop composes a matrix from the leaf angle, side, random angle and scale, and the stroke
 * heading. It fills the outline in a random color over an optional blurred shadow. Subclasses swap
 * the outline by overriding getShapePath. The next-stamp distance and side flag are fields, so
 * they carry across draw calls until a new touch resets them.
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

import com.drarofen.paintart.Defines;
import com.drarofen.paintart.R;

import java.util.Arrays;
import java.util.Random;

public class LeafBasic1Brush extends BaseCustomBrush {

    /**
     * Static, so one matrix, path and random source are shared by every instance of this class and
     * its subclasses, and each constructor replaces them; getShapePath uses matrix for its final
     * shift before draw reuses it for each stamp.
     */
    protected static Matrix matrix;
    protected static Matrix transMatrix;
    protected static Path transShapePath;
    protected static Path linePath;
    protected static Random random;
    /**
     * Distance along linePath of the next stamp; it is kept between draw calls so a later call
     * resumes at the stored distance, and it is reset on ACTION_DOWN or when a shape stroke is
     * redrawn from the start.
     */
    private float nextPointDistance;
    private boolean isRightSideDraw;        // 右サイドに描くか

    /**
     * Leaf outline, rebuilt by getShapePath at the start of every draw call.
     */
    Path shapePath = null;

    /**
     * コンストラクタ
     * @param _context コンテキスト
     */
    public LeafBasic1Brush(Context _context) {
        super(_context);

        brushName = "LeafBasic1Brush";

        isCustomPaint = true;            // カスタムペイント
        isMultiColor = true;

        matrix = new Matrix();

        transMatrix = new Matrix();
        transShapePath = new Path();

        linePath = new Path();
        random = new Random();

        shapePath = new Path();
        isRightSideDraw = true;

        // オプションスタイル
        canOptionStyle = true;
        lblOptionStyle = _context.getResources().getString(R.string.label_left_and_right_drawing);
        optionStyleArray = _context.getResources().getStringArray(R.array.left_and_right_drawing_array);
        optionStyle = 0;                    // 0:自動 1:両方 2:左 3:右
        defaultOptionStyle = optionStyle;

        // 筆先の幅
        strokeWidth = 30f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 5f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 1f;

        // 間隔
        canInterval = true;
        // A rate of the shape's area[1], not pixels: with the default width of 30 at density 1, a
        // value of 1.0 spaces stamps about 25.5 px apart.
        interval = 1.0f;
        defaultInterval = interval;
        intervalUnit = 0.1f;
        intervalMin = 0.1f;
        intervalMax = 5f;
        lblUnitInterval = "";
        lblInterval = _context.getString(R.string.label_vertical_interval)
                        + _context.getString(R.string.label_unit_rate);

        // 左右の間隔
        canDiscrete = true;
        // Also a rate of area[1]; with option style 0 or 1 each stamp is pushed half this distance
        // to its side, e.g. 0.2 × 25.46 / 2 ≈ 2.5 px.
        discrete = 0.2f;
        defaultDiscrete = discrete;
        discreteUnit = 0.1f;
        discreteMin = 0f;
        discreteMax = 5f;
        lblUnitDiscrete = "";
        lblDiscrete = _context.getString(R.string.label_horizontal_interval)
                        + _context.getString(R.string.label_unit_rate);

        // 色数
        canColorQuantity = true;
        colorQuantityMin = 1f;
        // Only the first colorQuantity entries of colors are picked from, so this must stay
        // between 1 and the length of colors (nine by default).
        colorQuantity = 2f;
        defaultColorQuantity = colorQuantity;

        // 角度
        canAngle = true;
        angle = 50.0f;
        defaultAngle = angle;
        angleMin = 10f;
        angleMax = 170f;

        // 流動率
        canFlexRate = true;

        // 形状率
        canShapeRate = true;
        // With 0, every stamp is drawn at full size; a value r gives scales from (100 − r) up to
        // just under 100 percent.
        shapeRate = 0f;
        defaultShapeRate = shapeRate;
        shapeRateMin = 0f;
        shapeRateMax = 100f;
        lblShapeRate = _context.getString(R.string.label_random_scale);

        // 影率
        canShadowRate = true;
        shadowRate = 10f;
        defaultShadowRate = shadowRate;

        // 透過率
        canTransRate = true;
        // 0 skips the random corner distortion built by getTransMatrix.
        transRate = 0f;
        defaultTransRate = transRate;

        // ぼかし半径
        canBlurRadius = true;

        // ぼかし種類
        canBlurType = true;

        // 透過率
        canCommonTransparency = true;

        defaultColors = new int[] {
                0xFF2E7D32,
                0xFF43A047,
                0xFF66BB6A,
                0xFF558B2F,
                0xFF7CB342,
                0xFF9CCC65,
                0xFF9E9D24,
                0xFFC0CA33,
                0xFFD4E157,
        };
        // Copied so editing colors leaves defaultColors intact.
        colors = Arrays.copyOf(defaultColors, defaultColors.length);

        // 筆先の幅(サンプル描画用)
        sampleStrokeWidth = 11f;

        // 間隔
        sampleInterval = 1.0f;

        // 左右の間隔
        sampleDiscrete = 0f;

        // 色数
        sampleColorQuantity = 2f;

        // 角度
        sampleAngle = 50.0f;

        // 流動率(サンプル描画用)
        sampleFlexRate = 0.0f;

        // Two entries, matching sampleColorQuantity, so the random color index stays in bounds in
        // the preview.
        sampleColors = new int[]{
                0xFF303030,
                0xFF808080,
        };
    }

    /**
     * 筆を生成
     */
    protected Paint createPaint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        return paint;
    }

    /**
     * ビットマップに描画
     *
     * @param _bitmap        描画先
     * @param _touchMatrix    matrix
     * @param _isLastPoint    最終点か
     * @param _drawMode        描画場所
     */
    protected void draw(final Bitmap _bitmap, final Matrix _touchMatrix,
                        final boolean _isLastPoint, final DrawMode _drawMode) {
        canvas.setBitmap(_bitmap);
        // Also rebuilds shapePath; area[0] is the outline's full length after its shift, and
        // area[1] is the size that scales spacing and side gap.
        float[] area = getShapePath(shapePath, _drawMode);
        float strokeWidth2 =_drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        strokeWidth2 *= density;
        float interval2 = _drawMode == DrawMode.SAMPLE ? sampleInterval : interval;
        interval2 *= area[1];
        float discrete2 = _drawMode == DrawMode.SAMPLE ? sampleDiscrete : discrete;
        discrete2 *= area[1];
        float flexRate2 = _drawMode == DrawMode.SAMPLE ? sampleFlexRate : flexRate;
        // Sample mode takes the defaults for these options instead of the current settings, so the
        // preview does not follow them.
        float shapeRate2 = _drawMode == DrawMode.SAMPLE ? defaultShapeRate : shapeRate;
        float blurRadius2 = _drawMode == DrawMode.SAMPLE ? defaultBlurRadius : blurRadius;
        int blurType2 = _drawMode == DrawMode.SAMPLE ? defaultBlurType : blurType;
        float shadowRate2 = _drawMode == DrawMode.SAMPLE ? defaultShadowRate : shadowRate;
        float transRate2 = _drawMode == DrawMode.SAMPLE ? defaultTransRate : transRate;
        int angle2 = (int) (_drawMode == DrawMode.SAMPLE ? defaultAngle : angle);
        int optionStyle2 = _drawMode == DrawMode.SAMPLE ? defaultOptionStyle : optionStyle;
        int[] colors2 = _drawMode == DrawMode.SAMPLE  ? sampleColors : colors;

        float shapeWidth;
        float shapeScale;

        Paint _paint = getShapePaint(_drawMode);
        // SRC makes each leaf replace the pixels under it, including its own shadow and earlier
        // leaves, instead of blending with them.
        _paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        setPaintBlur(_paint, strokeWidth2, blurRadius2, blurType2, 1.0f);

        // The shadow paint starts fully transparent; its alpha is set per stamp from the chosen
        // color, so it draws black at half that color's alpha.
        Paint paintShadow = getShapePaint(_drawMode);
        paintShadow.setColor(0x0);
        if (canShadowRate && shadowRate2 > 0.f) {
            paintShadow.setColor(0x0);
            paintShadow.setMaskFilter(new BlurMaskFilter((0.5f * strokeWidth2) * shadowRate2 / 100f + (strokeWidth2 * blurRadius2) / 100f, BlurMaskFilter.Blur.NORMAL));
        }

        // Outside sample and preview modes, any draw type other than FREE clears the bitmap and
        // restamps the whole shape from its start on every call, resetting distance and side; free
        // strokes and sample or preview drawing use getFreeDrawPath and keep the stored distance.
        if (paintDrawType != Defines.PaintDrawType.FREE && _drawMode != DrawMode.SAMPLE && _drawMode != DrawMode.PREVIEW) {
            canvas.drawPaint(erasePaint);
            nextPointDistance = 0f;
            isRightSideDraw = true;

            resetDiscretePath();
            getShapeDrawPath(linePath, paintDrawType);
        } else {
            getFreeDrawPath(linePath, _isLastPoint);
        }

        pathMeasure.setPath(linePath, false);
        float length = pathMeasure.getLength();

        float[] pos = {0, 0};
        float[] pos2 = {0, 0};
        float[] tan = {0, 0};

        // The first stamp sits 5 dp into the path rather than at its very start.
        if (nextPointDistance == 0f) {
            nextPointDistance += 5 * density;
        }

        // The spread maps 0..100 to 0..140 degrees. If it exceeds angle + 20, the angle is raised
        // to 20 + half the spread, so the angle plus the lowest flex stays at 20: flexRate 100
        // with angle 50 gives spread 140, angle 90 and leaf angles from 20 to 160.
        int flexRate3 = (int) (flexRate2 * 140f / 100.0f);
        if (flexRate3 > angle2 + 20) {
            angle2 = 20 + (int)(flexRate3 * 0.5f);
        }

        // interval2 must be positive for this loop to advance; intervalMin and a positive width
        // keep it so.
        while (nextPointDistance < length) {
            if (pathMeasure.getPosTan(nextPointDistance, pos, tan)) {
                if (nextPointDistance + interval2 < pathMeasure.getLength()) {
                    pathMeasure.getPosTan(nextPointDistance + interval2, pos2, tan);
                } else {
                    pathMeasure.getPosTan(pathMeasure.getLength(), pos2, tan);
                }
                // The heading comes from the chord to a point one interval ahead, clamped to the
                // path end, not from tan, so stamps follow the stroke's broader direction.
                float rotation = (float) Math.toDegrees(Math.atan2(pos2[1] - pos[1], pos2[0] - pos[0]));

                canvas.save();
                // Each stamp is placed in touch coordinates through _touchMatrix and then moved to
                // the path point; the restore below undoes both.
                canvas.setMatrix(_touchMatrix);
                canvas.translate(pos[0], pos[1]);

                // Style 1 draws two stamps per point, one on each side; every other style draws
                // one.
                for (int i = 0; i < (optionStyle2 == 1 ? 2 : 1); i++) {

                    // ランダム
                    float flex = flexRate3 > 0 ? -flexRate3 * 0.5f + random.nextInt(flexRate3) : 0;
                    // サイズ
                    shapeScale = 1f;
                    if (shapeRate2 > 0.f) {
                        // For example, shapeRate 40 gives widths 60..99 and scales 0.60..0.99; the
                        // clamp keeps the scale at least 0.01.
                        shapeWidth = 100f - shapeRate2 + random.nextInt((int) shapeRate2);
                        shapeWidth = shapeWidth < 1.f ? 1.f : shapeWidth;
                        shapeScale = shapeWidth / 100f;
                    }

                    if (transRate2 > 0.f) {
                        getTransMatrix(area, transRate2, transMatrix);
                    }

                    float rotation2;
                    // Style 2 always takes the unflipped branch and style 3 always the flipped
                    // one, while styles 0 and 1 follow isRightSideDraw. The flipped branch mirrors
                    // the outline across the stroke axis and negates the angle, so the leaf points
                    // to the other side.
                    if ((optionStyle2 > 1 || isRightSideDraw) && optionStyle2 != 3) {
                        rotation2 = angle2 + flex;
                        rotation2 = Math.abs(rotation2);
                        matrix.reset();
                    } else {
                        // 上下反転して逆側に描く
                        rotation2 = angle2 + flex;
                        rotation2 = -Math.abs(rotation2);
                        matrix.setScale(1, -1);
                    }

                    // The order matters: tilt the leaf, shift it sideways in stroke-local space,
                    // turn it to the stroke heading, then scale.
                    matrix.postRotate(rotation2, 0, 0);

                    if (optionStyle2 <= 1) {
                        float offset = (discrete2 * 0.5f) * (isRightSideDraw ? 1 : -1);
                        // Dividing by shapeScale cancels the postScale below, so the side gap
                        // stays discrete2 / 2 whatever random scale the leaf gets.
                        offset /= shapeScale;
                        matrix.postTranslate(0, offset);
                    }

                    matrix.postRotate(rotation, 0, 0);

                    matrix.postScale(shapeScale, shapeScale, 0, 0);

                    // With distortion, the random perspective is applied in the leaf's own
                    // coordinates before it is placed.
                    if (transRate2 == 0.f) {
                        shapePath.transform(matrix, transShapePath);
                    } else {
                        shapePath.transform(transMatrix, transShapePath);
                        transShapePath.transform(matrix);
                    }

                    // The index is in [0, colour count), so the count must be at least 1 and
                    // no more than the length of colors2.
                    int index = random.nextInt((int)(_drawMode == DrawMode.SAMPLE ? sampleColorQuantity : colorQuantity));

                    // ペイント
                    if (canShadowRate && shadowRate2 > 0.f) {
                        // The shadow is drawn first, and its blur shrinks with the stamp scale:
                        // width 30, shadowRate 10 and no blur give 0.5 × 30 × 1 × 10 / 100 = 1.5
                        // px.
                        paintShadow.setAlpha(Color.alpha(colors2[index]) / 2);
                        paintShadow.setMaskFilter(new BlurMaskFilter((0.5f * strokeWidth2 * shapeScale) * shadowRate2 / 100f + (strokeWidth2 * blurRadius2) / 100f, BlurMaskFilter.Blur.NORMAL));
                        canvas.drawPath(transShapePath, paintShadow);
                    }

                    // The blur is recomputed per stamp so it follows shapeScale.
                    setPaintBlur(_paint, strokeWidth2, blurRadius2, blurType2, shapeScale);

                    _paint.setColor(colors2[index]);

                    canvas.drawPath(transShapePath, _paint);
                    // Toggled after every stamp, so style 0 alternates sides along the stroke, and
                    // with style 1 the two stamps at one point land on opposite sides and the next
                    // point starts on the same side again.
                    isRightSideDraw = !isRightSideDraw;
                }
                canvas.restore();
            }

            // The distance advances even when getPosTan fails, so the loop still ends.
            nextPointDistance += interval2;
        }
    }

    /**
     * TouchEvent値を取得し、ビットマップ上に描画を行う
     * @param _bitmap        ビットマップ
     * @param _event        タッチイベント
     * @param _touchX        X座標
     * @param _touchY        Y座標
     * @param _touchMatrix    matrix
     * @param _drawMode        描画モード
     * @return            成功した場合はtrue
     */
    @Override
    public boolean drawPathBitmap(final Bitmap _bitmap, final MotionEvent _event,
                                  final float _touchX,
                                  final float _touchY, final Matrix _touchMatrix, final DrawMode _drawMode) {
        // Returns false for a move with no preceding down, or for a move outside CANVAS mode (the
        // point is still recorded); otherwise returns true.
        switch (_event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a fresh history and resets the stamp distance and side.
                touchHistory.clear();
                touchPathIdx = 0;
                touchHistory.add(new float[]{_touchX, _touchY, _event.getPressure()});
                nextPointDistance = 0;
                isRightSideDraw = true;
                break;
            // 描画地点
            case MotionEvent.ACTION_MOVE:
                if (touchHistory.size() == 0) {
                    return false;
                }

                touchHistory.add(new float[] {_touchX, _touchY, _event.getPressure()});

                // Only the canvas draws during moves; other modes draw once on ACTION_UP.
                if (_drawMode != DrawMode.CANVAS) {
                    return false;
                }

                draw(_bitmap, _touchMatrix, false, _drawMode);
                break;

            case MotionEvent.ACTION_UP:
                // Shape strokes on the canvas were already fully redrawn on each move, so the up
                // event adds nothing; free strokes and other modes draw their last pass here.
                if (_drawMode == DrawMode.CANVAS && paintDrawType != Defines.PaintDrawType.FREE) {
                    break;
                }
                draw(_bitmap, _touchMatrix, true, _drawMode);
                break;
        }

        return true;
    }

    @Override
    public Paint[] getPaints() {
        // A new paint on each call, with bitmap filtering only.
        return new Paint[]{createPaint()};
    }

    @Override
    public int[] getColors() {
        // Returns the first colorQuantity colors; colorQuantity must not exceed colors.length.
        int[] ret = new int[(int)colorQuantity];
        for (int i=0; i<(int)colorQuantity; i++) {
            ret[i] = colors[i];
        }
        return ret;
    }

    /**
     * 色をまとめて設定
     * @param _colors 色の配列
     */
    @Override
    public void setColors(int[] _colors) {
        // _colors must hold at least colorQuantity entries; entries in colors past that count are
        // left unchanged.
        for (int i=0; i<(int)colorQuantity; i++) {
            colors[i] = _colors[i];
        }
    }

    protected Paint getShapePaint(final DrawMode _drawMode) {
        // A fresh copy of basePaint, so the xfermode and mask filters set in draw do not touch
        // basePaint.
        return new Paint(basePaint);
    }

    protected float[] getShapePath(Path _shapePath, final DrawMode _drawMode) {
        // With width 30 at density 1: minusX = 9, topH = 0.9 and length ≈ 42.43.
        float width =_drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        width *= density;
        float minusX = width * 0.3f;
        float topH = width * 0.03f;
        float length = (float)(width * Math.sqrt(2));        // 筆先の伸びた長さ

        _shapePath.reset();
        // The blade's quadratic edges run from the base to the tip at (length, 0) with controls at
        // ±0.5 length, so its widest half-width is about a quarter of length.
        _shapePath.moveTo(0, -topH * 0.5f);
        _shapePath.quadTo(
                length * 0.4f, -length * 0.5f, 
                length, 0f);
        _shapePath.quadTo(
                length * 0.4f, length * 0.5f,
                0f, topH * 0.5f);
        _shapePath.lineTo(0, -topH * 0.5f);

        // 根元
        _shapePath.moveTo(0, -topH * 0.5f);
        _shapePath.quadTo(
                -minusX * 0.5f, -topH * 1.5f, 
                -minusX, -topH * 0.5f);
        _shapePath.lineTo(-minusX, topH * 0.5f);
        _shapePath.quadTo(
                -minusX * 0.5f, -topH * 0.5f,
                0, topH * 0.5f);
        _shapePath.lineTo(0, -topH * 0.5f);

        // The shift puts the stem end at x = 0 and the tip at minusX + length.
        matrix.setTranslate(minusX, 0);
        _shapePath.transform(matrix);

        // For the example width this returns about [51.43, 25.46].
        return new float[] {minusX + length, 0.6f * length};
    }
    /**
     * 形状のプレビュー用データ
     * @param w    幅
     * @param h    高さ
     * @return        float配列
     */
    @Override
    protected float[][] getSampleTouch(int w, int h) {
        // Three preview points on the diagonal at 15, 50 and 70 percent of the size, each with
        // pressure 0.5.
        float[][] ret = new float[3][];
        ret[0] = new float[] {w * 0.15f, h * 0.15f, 0.5f};
        ret[1] = new float[] {w * 0.5f, h * 0.5f, 0.5f};
        ret[2] = new float[] {w * 0.7f, h * 0.7f, 0.5f};

        return ret;
    }

    /**
     * ブラシの位置関係を変換する行列を紐づける
     * @param area    ブラシサイズ
     * @param rate    割合
     * @param matrix  設定先の行列
     */
    protected void getTransMatrix(float[] area, float rate, Matrix matrix) {
        // Corners of the leaf's box, top-left, top-right, bottom-left, bottom-right, with y
        // centred on the axis.
        float[] source = new float[] {
                0f, -area[1] * 0.5f,
                area[0], -area[1] * 0.5f,
                0f, area[1] * 0.5f,
                area[0], area[1] * 0.5f,
        };

        float[] target = source.clone();

        int range = 20;

        // nextInt(1) is always 0, so num becomes 2 and then 3, and only the top-right corner
        // (area[0], −area[1] / 2) moves.
        int num = random.nextInt(1);
        int num1 = random.nextInt(range);
        int num2 = random.nextInt(range);

        num *= 4;
        num += 2;
        // (num1 − 10) × 0.1 spans −1..0.9, so with rate 100 and area[0] = 51.43 the corner shifts
        // between about −23.1 and +20.8 px in x; y shifts the same way by area[1].
        target[num] += area[0] * 0.45f * rate / 100f * (num1 - range * 0.5f) * 0.1f;

        num += 1;
        target[num] += area[1] * 0.45f * rate / 100f * (num2 - range * 0.5f) * 0.1f;

        // Mapping four points gives a perspective transform that keeps the other three corners
        // fixed.
        matrix.setPolyToPoly(source, 0, target, 0, 4);
    }
    /**
     * ぼかしを設定
     *
     * @param _paint
     * @param _strokeWidth    筆サイズ
     * @param _blurRadius    ぼかし度（strokeWidthに対する割合）
     * @param _blurType        ぼかし種類
     * @param _per            大きさ割合
     */
    protected void setPaintBlur(Paint _paint, float _strokeWidth, float _blurRadius, int _blurType, float _per) {
        // The radius is a percentage of the scaled width, e.g. width 30, scale 0.5 and blurRadius
        // 20 give 3 px; at 0 the paint's mask filter is left as it was.
        if (_blurRadius > 0) {

            _paint.setMaskFilter(
                    new BlurMaskFilter(
                            _strokeWidth * _per * _blurRadius / 100,
                            getPaintBlurType(_blurType)
                    )
            );
        }
    }
}
