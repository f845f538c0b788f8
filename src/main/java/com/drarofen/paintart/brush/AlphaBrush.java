/*
 * Paints a stroke by stamping one shape at even steps along a path built from touch points: a
 * circle path by default, or a path or bitmap a subclass supplies. drawPathBitmap collects touch
 * points and builds the stamp shape on down. On move and up it rebuilds the line path and calls
 * draw, which walks the path with pathMeasure starting from nextPointDistance. Because that
 * distance carries over between calls, each move stamps only the new part of a free stroke, while
 * straight and curved shapes are erased and restamped from zero. Fade-in and fade-out ramp stamp
 * alpha across the stretch drawn in that call.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.Defines;

import java.util.Random;

public class AlphaBrush extends BaseCustomBrush {
    protected Resources resources;
    private Bitmap shapeBitmap;
    protected boolean isShapeBitmap;
    protected boolean isFadeIn;
    protected boolean isFadeOut;
    protected boolean isRandomRotate;
    /**
     * Rotation range in degrees: a stamp gets nextInt(max) minus half of max, e.g. 360 gives −180
     * to 179.
     */
    protected int maxRandomRotate = 360;
    protected boolean isAngleRotate;
    protected boolean isRandomScale;
    /**
     * Random scales run from this value up to 99 percent, e.g. 70 gives factors 0.70 to 0.99.
     */
    protected int minRandomScale = 70; // ％
    protected boolean isSampleMode = false;
    /**
     * Per-stamp alpha ceiling on the 0–255 scale, which draw further multiplies by the colour's
     * own alpha.
     */
    protected int baseAlpha;
    protected Path linePath;
    protected Path shapePath;
    protected Path transPath;
    /**
     * Scratch matrix rebuilt for each stamp's scale and rotation. It is separate from draw's
     * matrix parameter, which positions the canvas.
     */
    protected Matrix matrix;
    protected Random random;
    protected float sampleStrokeWidth;
    protected int[] sampleColors;
    /**
     * Distance along the current path where the next stamp goes. It survives between draw calls so
     * later calls resume rather than restamp, and is reset on ACTION_DOWN and by the four-argument
     * draw.
     */
    private float nextPointDistance;

    private enum DrawInstruction {
        FADE_IN,
        FADE_OUT,
        NORMAL
    }

    public AlphaBrush(Context context) {
        super(context);
        brushName = "AlphaBrush";
        isCustomPaint = true;

        isShapeBitmap = false;

        isFadeIn = true;
        isFadeOut = true;
        isRandomRotate = false;
        isAngleRotate = false;
        isRandomScale = false;

        this.linePath = new Path();
        this.shapePath = new Path();
        this.transPath = new Path();
        this.matrix = new Matrix();

        this.resources = context.getResources();
        this.random = new Random();
        baseAlpha = 100;

        strokeWidth = 5;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1; // PX
        strokeWidthMax = 200.0f; // PX
        strokeWidthUnit = 1.0f;

        canBlurRadius = false;
        canBlurType = false;

        defaultColors = new int[] {Color.BLACK};
        colors = new int[] {Color.BLACK};

        sampleStrokeWidth = 20.0f;
        sampleColors = new int[] { Color.BLACK };
    }

    /**
     * Blur radius is a percentage of the scaled stamp width, e.g. width 20 px, scale 1 and radius
     * 50 give 10 px. A radius of 0 or less leaves the paint's mask filter as it was.
     */
    private void setPaintBlur(Paint paint, float strokeWidth, float radius, int type, float randomScale) {
        float drawRadius = strokeWidth * randomScale * radius / 100.0f;

        if (radius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(drawRadius, getPaintBlurType(type)));
        }
    }

    protected Paint createPaint() {
        return bitmapPaint;
    }

    /**
     * Used for straight and curved shapes: it clears the target with erasePaint and restarts at
     * distance 0, so the whole shape is restamped on each move instead of added to.
     */
    public void draw(DrawMode drawMode, Bitmap bitmap, Path path, Matrix matrix) {
        this.canvas.setBitmap(bitmap);

        this.canvas.drawPaint(erasePaint);

        this.nextPointDistance = 0.0f;

        this.pathMeasure.setPath(path, false);

        this.draw(drawMode, bitmap, path, matrix, DrawInstruction.NORMAL);
    }

    protected void draw(DrawMode drawMode, Bitmap bitmap, Path path, Matrix matrix, DrawInstruction drawInstruction) {
        // Sample mode uses the fixed sample width and colour and the default blur settings instead
        // of the current ones.
        float paintStrokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth : this.strokeWidth;
        int color = (drawMode == DrawMode.SAMPLE) ? this.sampleColors[0] : this.colors[0];
        float radius = (drawMode == DrawMode.SAMPLE) ? this.defaultBlurRadius : this.blurRadius;
        int type = (drawMode == DrawMode.SAMPLE) ? this.defaultBlurType : this.blurType;
        this.canvas.setBitmap(bitmap);

        Paint drawPaint = new Paint(this.basePaint);
        drawPaint.setColor(color);

        float strokeWidth = paintStrokeWidth * this.density;

        // Example: baseAlpha 100 with a colour alpha of 128 gives 100 × 128 / 255 ≈ 50.
        int baseAlpha = (int) (this.baseAlpha * ((float) Color.alpha(color) / 255.0f));

        float stepInterval = getStepInterval(paintStrokeWidth);

        this.pathMeasure.setPath(path, false);
        float pathLength = this.pathMeasure.getLength();
        float[] viewPoint = {0.0f, 0.0f};
        float[] currentPoint = {0.0f, 0.0f};
        float[] nextPoint = {0.0f, 0.0f};

        // Fades are measured from where this call starts. The loop runs only while
        // nextPointDistance is below pathLength, so pathLength − fadeStartPosition is positive in
        // every division below.
        float fadeStartPosition = this.nextPointDistance;

        while (this.nextPointDistance < pathLength) {
            float randomAlpha = 1.0f;

            if (drawInstruction == DrawInstruction.FADE_IN) {
                // Example: a start of 40, a length of 140 and a stamp at 90 give 0.5 either way.
                // The first fade-in stamp gets 0, and the check below skips it and only advances
                // the distance.
                randomAlpha = (nextPointDistance - fadeStartPosition) / (pathLength - fadeStartPosition);
            } else if (drawInstruction == DrawInstruction.FADE_OUT) {
                randomAlpha = 1.0f - (this.nextPointDistance - fadeStartPosition) / (pathLength - fadeStartPosition);
            }

            if (randomAlpha <= 0.0f) {
                this.nextPointDistance += stepInterval;
                continue;
            }

            // getPosTan puts the position in viewPoint and the tangent in currentPoint. When it
            // fails the stamp is dropped, but the distance still advances.
            if (this.pathMeasure.getPosTan(this.nextPointDistance, viewPoint, currentPoint)) {
                this.canvas.save();
                this.canvas.setMatrix(matrix);

                drawPaint.setAlpha((int) (baseAlpha * randomAlpha));

                float randomScale = 1.0f;
                if (this.isRandomScale) {
                    randomScale = (this.minRandomScale + this.random.nextInt(100 - this.minRandomScale)) / 100.0f;
                }

                float halfStrokeWidth = 0.0f;
                // Path shapes are centred on the origin, so only the bitmap, whose origin is its
                // top-left corner, is shifted back by half its scaled size. That same half width
                // is the centre used as the rotation pivot.
                if (this.isShapeBitmap) {
                    halfStrokeWidth = strokeWidth * 0.5f * randomScale;
                }

                this.canvas.translate(viewPoint[0] - halfStrokeWidth, viewPoint[1] - halfStrokeWidth);

                // setScale resets the matrix for each stamp, so rotations never accumulate from
                // one stamp to the next.
                this.matrix.setScale(randomScale, randomScale);

                if (this.isRandomRotate) {
                    float randomAngle = this.random.nextInt(this.maxRandomRotate) - (int)(this.maxRandomRotate * 0.5f);
                    this.matrix.postRotate(randomAngle, halfStrokeWidth, halfStrokeWidth);
                } else if (this.isAngleRotate) {
                    // Direction runs from this stamp to a point one step ahead, clamped to the
                    // path end. At the end both points coincide and atan2(0, 0) gives 0 degrees;
                    // currentPoint only receives the unused tangent.
                    float nextPosition = (this.nextPointDistance + stepInterval < pathLength) ? this.nextPointDistance + stepInterval : pathLength;

                    this.pathMeasure.getPosTan(nextPosition, nextPoint, currentPoint);
                    float angle = (float)Math.toDegrees(Math.atan2(nextPoint[1] - viewPoint[1], nextPoint[0] - viewPoint[0]));
                    this.matrix.postRotate(angle, halfStrokeWidth, halfStrokeWidth);
                }

                if (this.canBlurRadius) {
                    this.setPaintBlur(drawPaint, strokeWidth, radius, type, randomScale);
                }

                if (isShapeBitmap) {
                    this.canvas.drawBitmap(this.shapeBitmap,this.matrix, drawPaint);
                } else {
                    // With no scale or rotation the matrix is identity, so the transform is
                    // skipped and the path is drawn directly.
                    if (this.isRandomScale || this.isRandomRotate || this.isAngleRotate) {
                        // 回転またはスケール変更あり
                        this.shapePath.transform(this.matrix, this.transPath);
                        this.canvas.drawPath(this.transPath, drawPaint);
                    } else {
                        // 回転またはスケール変更なし
                        this.canvas.drawPath(this.shapePath, drawPaint);
                    }
                }

                this.canvas.restore();
            }

            this.nextPointDistance += stepInterval;
        }
    }

    @Override
    public boolean drawPathBitmap(Bitmap bitmap, MotionEvent motionEvent, float x, float y, Matrix matrix, DrawMode drawMode) {
        int action = motionEvent.getActionMasked();
        boolean startOnPath = false;

        this.isSampleMode = (drawMode == DrawMode.SAMPLE);
        // A new stroke: history restarts with this point, stamping restarts at distance 0, and the
        // stamp shape is built at the current or sample width.
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchHistory.clear();
            this.touchPathIdx = 0;
            float[] touchPoint = {x, y, motionEvent.getPressure()};
            this.touchHistory.add(touchPoint);

            this.nextPointDistance = 0.0f;

            if (this.isShapeBitmap) {
                // Bitmap形状
                this.shapeBitmap = getShapeBitmap(drawMode);
            } else {
                // Path形状
                this.getShapePath(this.shapePath, drawMode);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A move with no preceding down has no history, so nothing is drawn and false is
            // returned.
            if (this.touchHistory.size() == 0) {
                return false;
            }

            float[] touchPoint = {x, y, motionEvent.getPressure()};
            this.touchHistory.add(touchPoint);

            int lastHistoryIndex = this.touchHistory.size() - 1;

            // Straight and curved types rebuild the whole shape from history and redraw it on
            // every move, while free strokes and previews append stamps instead.
            if (this.paintDrawType != Defines.PaintDrawType.FREE && drawMode == DrawMode.CANVAS) {
                // 直線・曲線のキャンバスへの描画
                this.getShapeDrawPath(this.linePath, this.paintDrawType);
                this.draw(drawMode, bitmap, linePath, matrix);
            } else {
                // ペイントのフェードイン設定がONの場合で、入力する点の数が3点以下の場合は、描画をスキップする。
                if (this.isFadeIn && lastHistoryIndex < 3) return true;

                float strokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth * this.density : this.strokeWidth * this.density;
                this.getFreeDrawPath(this.linePath, startOnPath, this.isFadeIn, this.isFadeOut, strokeWidth * 0.5f);
                // History indexes 0 to 2 are only stored. At index 3 the whole path so far is
                // stamped with a fade-in, and later moves continue from nextPointDistance at full
                // alpha.
                DrawInstruction drawInstruction = DrawInstruction.NORMAL;
                if (this.isFadeIn && lastHistoryIndex == 3) {
                    // ペイントのフェードイン設定がONの場合で、入力する点の数が4点の場合、フェードインの指示をする。
                    drawInstruction = DrawInstruction.FADE_IN;
                }
                this.draw(drawMode, bitmap, linePath, matrix, drawInstruction);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // A stroke of fewer than two points draws nothing and returns false.
            if (this.touchHistory == null || this.touchHistory.size() < 2) {
                return false;
            }

            // Only free strokes and previews get a final pass, which stamps the rest of the path
            // with a fade-out when that is enabled. Shaped canvas strokes were already drawn on
            // the last move.
            if (this.paintDrawType == Defines.PaintDrawType.FREE || drawMode != DrawMode.CANVAS) {
                float strokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth * this.density : this.strokeWidth * this.density;
                this.getFreeDrawPath(this.linePath, !startOnPath, this.isFadeIn, this.isFadeOut, strokeWidth * 0.5f);
                this.draw(drawMode, bitmap, linePath, matrix, (this.isFadeOut) ? DrawInstruction.FADE_OUT : DrawInstruction.NORMAL);
            }
        }

        return true;
    }

    @Override
    public Paint[] getPaints() {

        return new Paint[] { this.createPaint() };
    }

    @Override
    protected float[][] getSampleTouch(int width, int height) {
        // Five points along the diagonal, from a quarter to 70% of the area, each with 0.5 in the
        // slot that real touch points fill with pressure.
        float[][] sampleTouch = {
                {width * 0.25f, height * 0.25f, 0.5f},
                {width * 0.35f, height * 0.35f, 0.5f},
                {width * 0.40f, height * 0.40f, 0.5f},
                {width * 0.50f, height * 0.50f, 0.5f},
                {width * 0.70f, height * 0.70f, 0.5f}
        };

        return sampleTouch;
    }

    /**
     * Called only when isShapeBitmap is true, and the base brush returns null. AlphaHair2Brush
     * sets that flag and overrides this method.
     */
    protected Bitmap getShapeBitmap(DrawMode drawMode) {

        return null;
    }

    protected void getShapePath(Path path, DrawMode drawMode) {
        float paintStrokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth : this.strokeWidth;
        float strokeWidth = paintStrokeWidth * this.density;

        path.reset();
        // Example: width 5 at density 2 gives a circle of radius 5 centred on the origin.
        path.addCircle(0, 0, strokeWidth * 0.5f, Path.Direction.CW);
    }

    protected float getStepInterval(float paintStrokeWidth) {
        // Stamps are half the drawn width apart and never under 1 px: width 5 at density 2 gives
        // 5, and width 1 at density 1 gives 1 instead of 0.5.
        return Math.max(1.0f, paintStrokeWidth * this.density * 0.5f);
    }
}
