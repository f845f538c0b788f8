/*
 * Scatters many small shapes at random positions over a rectangle, drawing each one straight onto
 * the canvas. directPaint picks size, density, random scale, distortion, colour count, blur and
 * colours from either the user or the sample settings. It builds the shape paths and paints once,
 * then for each shape translates, optionally distorts, rotates and scales, adjusts blur, clips,
 * draws and moves to the next colour. The four flags and the get…Path/get…Paint methods are hooks
 * that change what is drawn. The base shape is a plain circle in one colour.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.drarofen.paintart.R;

/**
 * ランダム円１のフィル
 */

public class RandomCircle1Fill extends BaseFill {
    /**
     * When set, each shape is clipped to getClipPath, which gets the same distortion, rotation and
     * scale as the shape.
     */
    protected boolean isShapeClip = false;      //図形単位のクリップ
    /**
     * When set, each shape gets a random whole-degree turn from 0 to 359.
     */
    protected boolean isRandomRotate = false;   //ランダムの回転
    /**
     * When set, the shape path or paths are rebuilt before every shape, so a random getShapePath
     * gives each shape its own outline.
     */
    protected boolean isRandomShape = false;    //ランダムな形
    /**
     * When set, one path and one paint are made for each entry of the colours array, and
     * getShapePaths fills them. All of them are drawn at every shape position.
     */
    protected boolean isMultiPath = false;      //複数の図形

    public RandomCircle1Fill(Context context) {
        super(context);

        fillName = "RandomCircle1Fill";

        // Pairs with the directPaint override below, which draws the shapes instead of returning a
        // single paint.
        isDirectPaint = true;

        canAngle = false;

        canSize = true;
        size = 3;
        defaultSize = 3;
        sizeMin = 1;
        sizeMax = 100;

        // The interval is shown to the user as a density percentage. A higher value raises the
        // shape count computed in directPaint.
        canInterval = true;
        interval = 20;
        defaultInterval = 20;
        intervalMin = 1;
        intervalMax = 99;
        lblInterval = context.getString(R.string.label_density);
        lblUnitInterval = "%";

        colorQuantity = 1;
        colorQuantityMin = 1;

        canRandomScale = true;

        canTransRate = true;

        canBlurRadius = true;
        canBlurType = true;

        defaultColors = new int[]{0xFFFF7F27};
        colors = new int[]{0xFFFF7F27};

        sampleSize = 3;
        sampleInterval = 30;
        sampleColorQuantity = 1;
        sampleColors = new int[]{0xFFB0B0B0};
    }

    @Override
    protected void directPaint(Canvas canvas, float left, float top, float right, float bottom, DrawMode drawMode) {
        final float size;
        if (drawMode == DrawMode.SAMPLE) {
            size = sampleSize;
        } else {
            size = this.size;
        }

        final int interval;
        if (drawMode == DrawMode.SAMPLE) {
            interval = (int) sampleInterval;
        } else {
            interval = (int) this.interval;
        }

        final int randomScale;
        if (drawMode == DrawMode.SAMPLE) {
            randomScale = (int) sampleRandomScale;
        } else {
            randomScale = (int) this.randomScale;
        }

        final int transRate;
        if (drawMode == DrawMode.SAMPLE) {
            transRate = (int) sampleTransRate;
        } else {
            transRate = (int) this.transRate;
        }

        final int colorQuantity;
        if (drawMode == DrawMode.SAMPLE) {
            colorQuantity = (int) sampleColorQuantity;
        } else {
            colorQuantity = (int) this.colorQuantity;
        }

        final float blurRadius;
        if (drawMode == DrawMode.SAMPLE) {
            blurRadius = sampleBlurRadius;
        } else {
            blurRadius = this.blurRadius;
        }
        // In pixels via density. getShapePaint and setPaintBlur then treat br as a percentage of
        // the shape's pixel size.
        final float br = blurRadius * density;

        final int blurType;
        if (drawMode == DrawMode.SAMPLE) {
            // SAMPLE mode always uses the default blur type, not the user's choice.
            blurType = defaultBlurType;
        } else {
            blurType = this.blurType;
        }

        final int[] colors;
        if (drawMode == DrawMode.SAMPLE) {
            colors = sampleColors;
        } else {
            colors = this.colors;
        }

        final float sizePx = size * density;

        Path[] paths;
        Paint[] paints;
        Path path = new Path();
        Path clipPath = new Path();
        Matrix transMatrix = new Matrix();
        Matrix rotateMatix = new Matrix();

        if (!isMultiPath) {
            paths = new Path[1];
            paths[0] = new Path();
            getShapePath(paths[0], sizePx);

            paints = new Paint[1];
            paints[0] = getShapePaint(sizePx, br, blurType, colors[0]);
        } else {
            // The array length, not the colour quantity, sets how many paths and paints exist, so
            // every stored colour gets a layer.
            paths = new Path[colors.length];
            for (int i = 0; i < colors.length; i++) {
                paths[i] = new Path();
            }
            getShapePaths(paths, sizePx);

            paints = getShapePaints(sizePx, br, blurType, colors);
        }

        if (isShapeClip) {
            // Built once. Each shape either clips with it as is or with a transformed copy in the
            // scratch path.
            getClipPath(clipPath, sizePx);
        }

        // The area grows by two shape sizes so shapes that straddle the rectangle's edges are
        // still placed. If w or h is 0, num is 0 and the loop that calls nextInt(w) never runs.
        int w = (int) (right - left + (sizePx) * 2);
        int h = (int) (bottom - top + (sizePx) * 2);

        //数を求める
        float rScale = 100 - randomScale;
        float mScale = (rScale * sizePx / 100f + sizePx) / 2f * 0.45f;
        int num = (int) (w / mScale * h / mScale
                * (1 - (100 - (size + size * rScale / 100f) / 2f * 0.5f) / 100f * (100 - interval) / 100f)
                * interval / 100f);
        int cq = 0;
        for (int i = 0; i < num; i++) {
            float cx = random.nextInt(w) + left;
            // Together with the translate below, this puts each shape's origin anywhere from half
            // a size before left/top to 1.5 sizes past right/bottom.
            float cy = random.nextInt(h) + top - sizePx * 0.5f;
            // Save and restore around every shape, so the translate and any clip never build up
            // across shapes.
            canvas.save();
            canvas.translate(cx - sizePx * 0.5f, cy);
            if (isRandomShape) {
                if (!isMultiPath) {
                    getShapePath(paths[0], sizePx);
                } else {
                    getShapePaths(paths, sizePx);
                }
            }
            boolean isTrans = false;
            if (transRate > 0) {
                getTransMatrix(sizePx, transRate, transMatrix);
                isTrans = true;
            }
            int rn;
            if (isRandomRotate) {
                rn = random.nextInt(360);
            } else {
                rn = 0;
            }
            float rsize;
            if (randomScale > 0) {
                // nextInt(randomScale) + (100 − randomScale) lies in [100−randomScale, 99]. For
                // randomScale 50, shapes are 0.50–0.99 of full size. The max of 1 keeps the scale
                // at 1/100 or more. nextInt needs the positive bound that the guard ensures.
                rsize = Math.max(1, random.nextInt(randomScale) + (100 - randomScale)) / 100f;
            } else {
                rsize = 1;
            }
            boolean isRotate = false;
            // The matrix turns first and then scales, both about the shape's local origin. It is
            // set only when either one applies, so undistorted, unscaled shapes draw their stored
            // paths directly.
            if (rsize != 1 || rn != 0) {
                rotateMatix.setRotate(rn);
                rotateMatix.postScale(rsize, rsize);
                isRotate = true;
            }
            if (!isMultiPath) {
                // Replaces the mask filter each time so the blur radius shrinks with the shape:
                // sizePx·rsize·br/100.
                setPaintBlur(paints[0], sizePx, br, blurType, rsize);
            } else {
                setPaintsBlur(paints, sizePx, br, blurType, rsize);
            }
            if (isShapeClip) {
                // Distortion goes into the scratch path first, then rotation and scale are applied
                // on top. The same order is used for the shapes below. The scratch path is
                // overwritten by the shape loop only after the clip is already on the canvas.
                if (isTrans || isRotate) {
                    if (isTrans) {
                        clipPath.transform(transMatrix, path);
                        if (isRotate) {
                            path.transform(rotateMatix);
                        }
                    } else {
                        clipPath.transform(rotateMatix, path);
                    }
                }
                if (isTrans || isRotate) {
                    canvas.clipPath(path);
                } else {
                    canvas.clipPath(clipPath);
                }
            }
            for (int j = 0; j < paths.length; j++) {
                if (isTrans || isRotate) {
                    if (isTrans) {
                        paths[j].transform(transMatrix, path);
                        if (isRotate) {
                            path.transform(rotateMatix);
                        }
                    } else {
                        paths[j].transform(rotateMatix, path);
                    }
                }
                if (isTrans || isRotate) {
                    canvas.drawPath(path, paints[j]);
                } else {
                    canvas.drawPath(paths[j], paints[j]);
                }
            }
            canvas.restore();

            // Only paints[0] is recoloured, so a multi-path layer keeps its own colours. With 3
            // colours the shapes run colors[0], [1], [2], [0], and so on, because the first shape
            // uses the colour set when the paint was made.
            if (canColorQuantity) {
                cq += 1;
                if (cq >= colorQuantity) {
                    cq = 0;
                }
                paints[0].setColor(colors[cq]);
            }
        }
    }

    protected void getClipPath(Path path, float size) {
        path.reset();
        path.addCircle(0, 0, size * 0.5f, Path.Direction.CW);
    }

    /**
     * The blur radius is a percentage of the shape size. It is applied only when positive, so a
     * zero blur leaves the paint sharp.
     */
    protected Paint getShapePaint(float size, float blurRadius, int blurType, int color) {
        Paint paint = new Paint(basePaint);
        paint.setColor(color);
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(size * blurRadius / 100f, getPaintBlurType(blurType)));
        }
        return paint;
    }

    /**
     * One paint per colour, in array order, matching the path array built in directPaint.
     */
    protected Paint[] getShapePaints(float size, float blurRadius, int blurType, int[] colors) {
        Paint[] paints = new Paint[colors.length];
        for (int i = 0; i < colors.length; i++) {
            paints[i] = new Paint(basePaint);
            paints[i].setColor(colors[i]);
            if (blurRadius > 0) {
                paints[i].setMaskFilter(new BlurMaskFilter(size * blurRadius / 100f, getPaintBlurType(blurType)));
            }
        }
        return paints;
    }

    /**
     * Used only when isMultiPath is set. It must fill every entry of the array, which has one per
     * colour, and here it leaves them all empty.
     */
    protected void getShapePaths(Path[] path, float size) {
    }

    /**
     * A circle whose diameter equals size, centred on the origin that directPaint translates to
     * each spot. sizePx 6 gives radius 3.
     */
    protected void getShapePath(Path path, float size) {
        path.reset();
        path.addCircle(0, 0, size * 0.5f, Path.Direction.CW);
    }

    /**
     * Maps the square of side width onto a quadrilateral whose eight corner coordinates are each
     * scaled by 1 + (nextInt(2t) − 0.9t)/100·0.9. For t=20 that factor spans 0.838–1.189. The
     * four-point setPolyToPoly gives a perspective skew. t must be positive for nextInt.
     */
    protected void getTransMatrix(float width, int transRate, Matrix transMatrix) {
        float hw = width * 0.5f;
        float[] pts1 = {
                -hw, -hw,
                hw, -hw,
                -hw, hw,
                hw, hw
        };
        float[] pts2 = new float[8];
        pts2[0] = -hw * (1 + ((random.nextInt(transRate * 2) - transRate * 0.9f) / 100f * 0.9f));
        pts2[1] = -hw * (1 + ((random.nextInt(transRate * 2) - transRate * 0.9f) / 100f * 0.9f));
        pts2[2] = hw * (1 + ((random.nextInt(transRate * 2) - transRate * 0.9f) / 100f * 0.9f));
        pts2[3] = -hw * (1 + ((random.nextInt(transRate * 2) - transRate * 0.9f) / 100f * 0.9f));
        pts2[4] = -hw * (1 + ((random.nextInt(transRate * 2) - transRate * 0.9f) / 100f * 0.9f));
        pts2[5] = hw * (1 + ((random.nextInt(transRate * 2) - transRate * 0.9f) / 100f * 0.9f));
        pts2[6] = hw * (1 + ((random.nextInt(transRate * 2) - transRate * 0.9f) / 100f * 0.9f));
        pts2[7] = hw * (1 + ((random.nextInt(transRate * 2) - transRate * 0.9f) / 100f * 0.9f));

        transMatrix.setPolyToPoly(pts1, 0, pts2, 0, 4);
    }

    protected void setPaintBlur(Paint paint, float size, float blurRadius, int blurType, float rsize) {
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(size * rsize * blurRadius / 100f, getPaintBlurType(blurType)));
        }
    }

    /**
     * Same rule as setPaintBlur, applied to every layer's paint.
     */
    protected void setPaintsBlur(Paint[] paints, float size, float blurRadius, int blurType, float rsize) {
        for (Paint paint : paints) {
            if (blurRadius > 0) {
                paint.setMaskFilter(new BlurMaskFilter(size * rsize * blurRadius / 100f, getPaintBlurType(blurType)));
            }
        }
    }
}
