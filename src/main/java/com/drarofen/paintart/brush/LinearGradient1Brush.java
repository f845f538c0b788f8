/*
 * Paints a stroke by stamping a small gradient-filled shape at fixed intervals along the touch
 * path. drawPathBitmap refreshes linePath on every MotionEvent. On ACTION_DOWN it only resets
 * progress and prepares the shader and stamp shape; on later events, draw() stamps from where the
 * previous call stopped up to the current path length. With isAngleRotate, each stamp turns to the
 * path direction and gaps between angles are filled one degree at a time. nextPointDistance,
 * preRotate and shader carry state between calls.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.drarofen.paintart.Defines;

/**
 ********************************************************************************************************
 * LinearGradient1Brush
 ********************************************************************************************************
 */
public class LinearGradient1Brush extends BaseCustomBrush {
    //---
    protected boolean isAngleRotate;
    //---
    protected Path linePath;
    /**
     * shapePath is the stamp outline, built once per stroke on ACTION_DOWN. linePath is refilled
     * from touch input on every call.
     */
    protected Path shapePath;
    //--- サンプルパラメータ設定
    protected float sampleStrokeWidth;
    protected int[] sampleColors;
    //---
    private float nextPointDistance;
    /**
     * nextPointDistance is the arc length where the next stamp goes. preRotate is the last stamped
     * angle in degrees, or -1 before the first rotated stamp.
     */
    private int preRotate;
    /**
     * The shader is made on ACTION_DOWN from the width and first color in effect at that moment,
     * and is reused for every later stamp of that stroke.
     */
    private Shader shader;

    public LinearGradient1Brush(Context context) {
        super(context);
        //--- ブラシ名
        brushName = "LinearGradient1Brush";
        //---
        isCustomPaint = true;
        //---
        isAngleRotate = false;
        //---
        linePath = new Path();
        shapePath = new Path();
        //--- 設定値
        //   線幅
        strokeWidth = 30f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 10f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 1f;
        //   default color
        defaultColors = new int[]{0xff00a2e8};
        colors = new int[]{0xff00a2e8};
        // サンプル
        sampleStrokeWidth = 20f;
        //--- sample color
        sampleColors = new int[]{0xff707070};
    }

    /**
     * ブラシPath取得
     * ブラシPaint取得(先頭ブラシ)
     *
     * @param p        パス
     * @param drawMode 描画モード
     */
    private void getShapePath(Path p, DrawMode drawMode) {
        //--- ブラシ幅
        float width = strokeWidth * density;
        if (drawMode == DrawMode.SAMPLE) {
            width = sampleStrokeWidth * density;
        }
        //---
        int width0 = (int) width;
        // Rotating stamps use the shape from Utils.getGradientShapePath. Fixed stamps use a bar 3
        // dp wide and as tall as the stroke: width 30 at density 2 gives a rectangle from (-3,
        // -30) to (3, 30).
        if (isAngleRotate) {
            Utils.getGradientShapePath(p, width0);
        } else {
            p.reset();
            p.addRect(-1.5f * density, -0.5f * width0, 1.5f * density, 0.5f * width0, Path.Direction.CW);
        }
    }

    /**
     * Paint作成
     *
     * @return Paint
     */
    protected Paint createPaint() {
        return bitmapPaint;
    }

    /**
     * 勾配パスの描画
     *
     * @param bitmap   bitmap
     * @param matrix   変換matrix
     * @param drawMode 描画モード
     */
    protected void draw(Bitmap bitmap, Matrix matrix, DrawMode drawMode) {
        // Each call copies basePaint and attaches the shader prepared on ACTION_DOWN, so draw()
        // depends on that event having run first.
        float width = strokeWidth;
        if (drawMode == DrawMode.SAMPLE) {
            width = sampleStrokeWidth;
        }
        //---
        width *= density;
        //---
        canvas.setBitmap(bitmap);
        //--- ペイント
        Paint paint = new Paint(basePaint);
        //--- シェーダー
        paint.setShader(shader);
        //--- 通常描画(重なり部分は上書き)
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        //--- フリーハンド以外は、全クリアしてパスを描画(移動してレイアウトが再表示されるたび)
        if (paintDrawType != Defines.PaintDrawType.FREE &&
                drawMode != DrawMode.SAMPLE && drawMode != DrawMode.PREVIEW) {
            // Outside freehand mode, and outside SAMPLE and PREVIEW, each call wipes the bitmap
            // with erasePaint and restarts stamping from the start of linePath, so the full shape
            // is redrawn every time.
            canvas.drawPaint(erasePaint);
            nextPointDistance = 0;
            preRotate = -1;
        }
        //-----
        //--- PathMeasure
        pathMeasure.setPath(linePath, false);
        //--- 全パスの長さ
        float pathLength = pathMeasure.getLength();
        //--- 拡大サイズ
        float scale = 1f;
        if (!isAngleRotate) {
            scale = 2f;
        }
        // Stamp spacing is 1 dp when rotating and 2 dp otherwise, which is 2 px or 4 px at density
        // 2.
        float distance = scale * density;
        //---
        float[] pos = new float[]{0f, 0f};
        float[] tan = new float[]{0f, 0f};
        float[] nextPos = new float[]{0f, 0f};
        // Because nextPointDistance persists between calls, each call stamps only the part of the
        // path added since the previous one. If getPosTan fails at a distance, that stamp is
        // skipped but the distance still advances.
        while (nextPointDistance < pathLength) {
            if (pathMeasure.getPosTan(nextPointDistance, pos, tan)) {
                canvas.save();
                canvas.setMatrix(matrix);
                canvas.translate(pos[0], pos[1]);
                //--- 斜回転
                if (isAngleRotate) {
                    int rotate0 = preRotate;
                    //---
                    float posDistance = nextPointDistance + distance;
                    if (posDistance < pathLength) {
                        pathMeasure.getPosTan(posDistance, nextPos, tan);
                        double diffX = nextPos[0] - pos[0];
                        double diffY = nextPos[1] - pos[1];
                        double diffRad = Math.atan2(diffY, diffX);
                        rotate0 = (int) Math.toDegrees(diffRad);
                        // The angle comes from the direction to the point one spacing ahead.
                        // Negative atan2 results gain 360, so -90 becomes 270; near the path end
                        // there is no point ahead, and the previous angle is kept.
                        if (rotate0 < 0) {
                            rotate0 += 360;
                        }
                    }
                    //---
                    int rotate1 = rotate0;
                    if (preRotate > -1) {
                        // This handles crossing 0°: with preRotate 350 and a new angle of 10,
                        // rotate0 becomes 370, so the turn reads as +20 rather than -340. The
                        // mirror case lifts preRotate instead.
                        if (preRotate > 270 && rotate0 < 90) {
                            rotate0 += 360;
                        } else if (rotate0 > 270 && preRotate < 90) {
                            preRotate += 360;
                        }
                        //--- 残像オフセット
                        if (rotate0 - preRotate >= 2 && rotate0 - preRotate <= 180) {
                            // For turns of 2 to 180 degrees, the fill starts one degree past the
                            // previous angle, so the 350 → 370 case stamps at 351, 352, … 370.
                            // Smaller or larger jumps draw only the new angle.
                            rotate1 = preRotate + 1;
                        } else if (preRotate - rotate0 >= 2 && preRotate - rotate0 <= 180) {
                            rotate1 = preRotate - 1;
                        }
                    }
                    //---
                    int pre = 0;
                    // canvas.rotate is relative, so each step rotates by the difference from the
                    // previous absolute angle held in pre. The first step, with pre at 0, turns
                    // straight to rotate1.
                    while (true) {
                        canvas.rotate(rotate1 - pre);
                        canvas.drawPath(shapePath, paint);
                        //---
                        if (rotate1 < rotate0) {
                            pre = rotate1++;
                        } else if (rotate1 > rotate0) {
                            pre = rotate1--;
                        } else {
                            break;
                        }
                    }
                    preRotate = rotate0;
                } else {
                    canvas.drawPath(shapePath, paint);
                }
                canvas.restore();
            }
            nextPointDistance += distance;
        }
    }

    /**
     * ブラシ動作時にパスのビットマップを作成し、CanvasView上に描画する。
     *
     * @param bitmap    ビットマップ
     * @param event     MotionEvent
     * @param paddingX  スクロールの左位置
     * @param paddingY  スクロールの上位置
     * @param matrix    matrix
     * @param drawMode  描画モード
     * @return true
     */
    @Override
    public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float paddingX, float paddingY, Matrix matrix, DrawMode drawMode) {
        //--- linePath取得
        getPath(linePath, event, paddingX, paddingY, drawMode);
        //---
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new stroke restarts at arc length 0 with no previous angle, and rebuilds the
            // shader and stamp shape from the current settings. Nothing is drawn on the down event
            // itself.
            nextPointDistance = 0;
            preRotate = -1;
            //---
            shader = getShader(drawMode);
            getShapePath(shapePath, drawMode);
        } else {
            draw(bitmap, matrix, drawMode);
        }
        return true;
    }

    /**
     * ブラシPaint取得
     *
     * @return Paint
     */
    @Override
    public Paint[] getPaints() {
        return new Paint[]{createPaint()};
    }

    /**
     * サンプルタッチデータ取得
     *
     * @param w width
     * @param h height
     * @return TouchData
     */
    @Override
    protected float[][] getSampleTouch(int w, int h) {
        float[][] touch;
        float touchD = 0.5f;
        // The five sample touch points run right, down and back left. The rotating variant pulls
        // the third point in from 0.8·w to 0.7·w, and every point carries the same third value of
        // 0.5.
        if (isAngleRotate) {
            touch = new float[5][];
            touch[0] = new float[]{w * 0.2f, h * 0.3f, touchD};
            touch[1] = new float[]{w * 0.6f, h * 0.3f, touchD};
            touch[2] = new float[]{w * 0.7f, h * 0.5f, touchD};
            touch[3] = new float[]{w * 0.6f, h * 0.7f, touchD};
            touch[4] = new float[]{w * 0.3f, h * 0.7f, touchD};
        } else {
            touch = new float[5][];
            touch[0] = new float[]{w * 0.2f, h * 0.3f, touchD};
            touch[1] = new float[]{w * 0.6f, h * 0.3f, touchD};
            touch[2] = new float[]{w * 0.8f, h * 0.5f, touchD};
            touch[3] = new float[]{w * 0.6f, h * 0.7f, touchD};
            touch[4] = new float[]{w * 0.3f, h * 0.7f, touchD};
        }
        return touch;
    }

    /**
     * LinearGradient取得
     *
     * @param drawMode 描画モード
     * @return LinearGradient
     */
    protected Shader getShader(DrawMode drawMode) {
        float width = strokeWidth;
        if (drawMode == DrawMode.SAMPLE) {
            width = sampleStrokeWidth;
        }
        //---
        width = (int) (width * density);
        //---
        int color0;
        if (drawMode == DrawMode.SAMPLE) {
            color0 = sampleColors[0];
        } else {
            color0 = colors[0];
        }
        // The faint end keeps the same RGB at 10% alpha: 0xff00a2e8 has alpha 255, which gives 25.
        int alpha0 = (int) (0.10f * Color.alpha(color0));
        int red0 = Color.red(color0);
        int green0 = Color.green(color0);
        int blue0 = Color.blue(color0);
        int color1 = Color.argb(alpha0, red0, green0, blue0);
        // The gradient runs along the stamp's y axis, from faint at -width/2 to full color at
        // +width/2, so it spans the stroke's thickness, and MIRROR reflects it beyond that range.
        // Width 30 at density 2 gives 60 px, running from y = -30 to 30.
        return new LinearGradient(0, -0.5f * width, 0, 0.5f * width,
                new int[]{color1, color0},
                null, Shader.TileMode.MIRROR);
    }
}
