/*
 * Stamps circles along a touch stroke, giving each stamp the next color from a list so the colors
 * repeat in turn. handleEvent collects touch points and, depending on the draw mode, calls
 * drawStamps. drawStamps builds a smoothed or shape-derived path, spaces it out and walks it in
 * fixed steps. At each step it warps, rotates and scales the base circle, plus the optional
 * outline and clip shapes, before painting it. The static Paths and Matrices are scratch objects
 * shared by all instances. distance and colorIndex carry progress between calls within one stroke,
 * so ACTION_DOWN must come first to reset them and build the stamp.
 */
package app.brush;

import util.Easing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import java.util.Random;

/**
 * カラフルブラシ（円形）
 */
public class ColorsCircleBrush extends StampBrush {
    /**
     * Index into the active color array for the next stamp. It advances by one per stamp and wraps
     * at the stroke-width count, and it is reset to 0 at stroke start only in PREVIEW and SAMPLE
     * modes.
     */
    public int colorIndex;
    /**
     * Arc-length position along spacedPath where the next stamp goes. It is kept between
     * drawStamps calls so live drawing resumes where it stopped instead of restamping from the
     * start.
     */
    public float distance;
    /**
     * When set, each stamp also paints the outline path in a darkened shade of its own color.
     */
    public boolean hasOutline;
    /**
     * When set, a circle of the stamp's diameter, given the same transforms as the stamp, clips
     * each stamp.
     */
    public boolean clipEnabled;
    /**
     * When set, drawStamps rebuilds the base stamp paths before every stamp rather than only at
     * ACTION_DOWN.
     */
    public boolean rebuildBase;
    /**
     * Multiplier for the outline's RGB channels, so with 0.85 a red channel of 200 becomes 170.
     */
    public float shadeFactor;
    
    /**
     * Gray palette used instead of colors in SAMPLE mode, where the stroke-width count of 3 cycles
     * through all three entries.
     */
    public int[] colors2;
    
    /**
     * These working shapes and matrices are static, so every instance shares them and each new
     * instance replaces them. stamp holds the untransformed circle built by buildStampPaths.
     */
    public static Path stamp;
    public static Path outline;
    public static Path clipShape;
    /**
     * strokePath is the stroke as followed or rebuilt in drawStamps, and spacedPath is the
     * scattered path derived from it that stamps are measured along.
     */
    public static Path strokePath;
    public static Path spacedPath;
    public static Matrix rotateMatrix;
    /**
     * Four-corner warp, rebuilt per stamp only while opacity is above zero.
     */
    public static Matrix polyMatrix;
    public static Path shapePath;
    public static Path outlineShape;
    public static Path clipPath;
    public static Path glowPath;
    public static Random random;

    /**
     * Several generic settings carry brush-specific meanings here: angle is the spacing factor,
     * stroke width the number of colors, blur the random scale range, opacity the corner warp, and
     * shapeRate the base rotation used in drawStamps.
     */
    public ColorsCircleBrush(Context context) {
        super(context);
        brushName = "ColorsCircle1Brush";
        colorIndex = 0;
        hasOutline = false;
        rebuildBase = false;
        shadeFactor = 0.85f;
        clipEnabled = false;
        smoothEnabled = true;
        flagR = true;
        
        stamp = new Path();
        outline = new Path();
        clipShape = new Path();
        strokePath = new Path();
        spacedPath = new Path();
        rotateMatrix = new Matrix();
        polyMatrix = new Matrix();
        shapePath = new Path();
        outlineShape = new Path();
        clipPath = new Path();
        glowPath = new Path();
        random = new Random();
        
        // サイズ・間隔
        sizeCurrent = sizeBase = 30.0f;
        // Spacing is angle times size, so 2.0 at size 30 places stamps 60 units apart before
        // density, with zero spread.
        angleCurrent = angleBase = 2.0f;
        sizeMin = 5.0f;
        sizeMax = 100.0f;
        angleEnabled = true;
        sizeStep = 1.0f;
        angleStep = 0.1f;
        angleMin = 0.1f;
        angleMax = 10.0f;
        
        intervalLabel = context.getString(R.string.label_interval) + context.getString(R.string.label_unit_rate);
        
        // 散開
        spreadEnabled = true;
        // Spread is multiplied by size in drawStamps. Thirty percent of the result is added to the
        // spacing, and the full value also goes to drawScatteredPath.
        spreadCurrent = spreadBase = 0.0f;
        spreadMin = 0.0f;
        spreadMax = 10.0f;
        spreadStep = 0.1f;
        deviationLabel = context.getString(R.string.label_discrete_deviation) + context.getString(R.string.label_unit_rate);
        
        // 線幅 (color数として利用)
        strokeWidthEnabled = true;
        strokeWidthMin = 1.0f;
        // The stroke width is the number of colors cycled, so 7 uses the first seven of the nine
        // default colors.
        strokeWidthCurrent = strokeWidthBase = 7.0f;
        
        shapeRateEnabled = false;
        shadowEnabled = false;
        
        // ランダムスケール
        blurEnabled = true;
        // With blur b above zero, each stamp is scaled by (100 − b + a random value in [0, b)) /
        // 100, with a floor of 0.01. For example, b = 40 gives 0.60 to 0.99.
        blurCurrent = blurBase = 0.0f;
        blurMin = 0.0f;
        blurMax = 100.0f;
        shapeRateLabel = context.getString(R.string.label_random_scale);
        
        // ブレ
        jitterEnabled = true;
        jitterCurrent = jitterSample = 0.0f;
        
        // 変形
        opacityEnabled = true;
        // A value above zero turns on the random corner warp in drawStamps, and 0 leaves the
        // circle unwarped.
        opacityCurrent = opacityBase = 0.0f;
        
        // グロー
        glowEnabled = true;
        // A glow above zero adds a blur of radius size × density × scale × glow / 100 to the stamp
        // and outline.
        glowCurrent = glowBase = 0.0f;
        glowMin = 0.0f;
        glowMax = 100.0f;
        glowStep = 1.0f;
        
        flagM = true;
        flagO = true;
        
        colorsDefault = new int[]{0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015};
        // colors is a separate array holding the same values as colorsDefault, so writes through
        // setColors leave the defaults unchanged.
        colors = new int[]{0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015};
        
        // Fixed values used in SAMPLE mode in place of the current settings.
        sizeSample = 14.0f;
        
        strokeWidthSample = 3.0f;
        angleSample = 1.3f;
        
        colors2 = new int[]{0xFF303030, 0xFF808080, 0xFFC0C0C0};
    }

    /**
     * Copies only the first (int) strokeWidthCurrent entries, the count in use, so newColors must
     * hold at least that many.
     */
    @Override
    public final void setColors(int[] newColors) {
        for (int i = 0; i < (int)strokeWidthCurrent; i++) {
            colors[i] = newColors[i];
        }
    }

    /**
     * ACTION_DOWN starts the stroke. ACTION_MOVE records the point and draws live only in CANVAS
     * mode. ACTION_UP draws for the other modes, or in CANVAS mode only when drawModeSample is 1.
     */
    @Override
    public final boolean handleEvent(Bitmap viewBitmap, MotionEvent event, float x, float y, Matrix drawMatrix, BrushBase.DrawMode drawMode, boolean forceRender, Path path) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clearing the shared point list and path index starts a fresh stroke.
            BrushBase.touchPoints.clear();
            BrushBase.pathIndex = 0;
            float[] point = new float[]{x, y, event.getPressure()};
            BrushBase.touchPoints.add(point);
            
            // Per-stroke sample state and the stamp position restart so the first stamp lands at
            // the start of the path.
            resetStrokeSamples();
            distance = 0.0f;
            
            if (drawMode == BrushBase.DrawMode.PREVIEW || drawMode == BrushBase.DrawMode.SAMPLE) {
                // Outside PREVIEW and SAMPLE the color cycle continues from the previous stroke.
                colorIndex = 0;
            }
            
            // The base circle and outline are built once per stroke at the size for this mode.
            buildStampPaths(stamp, outline, drawMode);
            if (clipEnabled) {
                ColorsCircleBrush.clipShape.reset();
                float size = drawMode == BrushBase.DrawMode.SAMPLE ? sizeSample : sizeCurrent;
                // The clip circle has the same radius as the stamp, half the size times density.
                ColorsCircleBrush.clipShape.addCircle(0.0f, 0.0f, size * BrushBase.density * 0.5f, Path.Direction.CW);
            }
            strokePath.reset();
            
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A move with no prior down has no stroke to extend, so it is ignored.
            if (BrushBase.touchPoints == null || BrushBase.touchPoints.size() == 0) {
                return false;
            }
            
            float[] point = new float[]{x, y, event.getPressure()};
            BrushBase.touchPoints.add(point);
            
            // Outside CANVAS mode, points are only collected here and drawing waits for ACTION_UP.
            if (drawMode != BrushBase.DrawMode.CANVAS) {
                return false;
            }
            
            drawStamps(viewBitmap, drawMatrix, false, drawMode, forceRender, path);
            
        } else if (action == MotionEvent.ACTION_UP) {
            if (drawMode != BrushBase.DrawMode.CANVAS || drawModeSample == 1) {
                drawStamps(viewBitmap, drawMatrix, true, drawMode, forceRender, path);
            }
        }
        return true;
    }

    /**
     * Draws stamps from the stored distance up to the current end of spacedPath. finalize is
     * passed on to the path builders to mark the last call of a stroke. Every setting comes from
     * the sample fields in SAMPLE mode and from the current fields otherwise.
     */
    public final void drawStamps(Bitmap viewBitmap, Matrix drawMatrix, boolean finalize, BrushBase.DrawMode drawMode, boolean forceRender, Path path) {
        float size = drawMode == BrushBase.DrawMode.SAMPLE ? sizeSample : sizeCurrent;
        float strokeWidth = drawMode == BrushBase.DrawMode.SAMPLE ? strokeWidthSample : strokeWidthCurrent;
        
        // Spacing and spread scale with size, so with angle 2 and size 30, angle becomes 60.
        float angle = (drawMode == BrushBase.DrawMode.SAMPLE ? angleSample : angleCurrent) * size;
        float spread = (drawMode == BrushBase.DrawMode.SAMPLE ? spreadSample : spreadCurrent) * size;
        float randomSpread = 0.3f * spread;
        // With size 30 and angle 60, curveSpread is 1.5 + 6 = 7.5, which is handed to
        // drawScatteredPath.
        float curveSpread = 0.05f * size + 0.1f * angle;
        float pointSpread = angle + randomSpread;
        
        int blur = (int)(drawMode == BrushBase.DrawMode.SAMPLE ? blurSample : blurCurrent);
        float glow = drawMode == BrushBase.DrawMode.SAMPLE ? glowBase : glowCurrent;
        // The style index goes to getBlurStyle, and SAMPLE mode always uses index 0.
        int blurStyle = drawMode == BrushBase.DrawMode.SAMPLE ? 0 : drawModeIndex;
        
        int opacity = (int)(drawMode == BrushBase.DrawMode.SAMPLE ? opacityBase : opacityCurrent);
        float jitter = drawMode == BrushBase.DrawMode.SAMPLE ? jitterSample : jitterCurrent;
        float shapeRate = drawMode == BrushBase.DrawMode.SAMPLE ? shapeRateSample : shapeRateCurrent;
        float shadowRate = drawMode == BrushBase.DrawMode.SAMPLE ? shadowSample : shadowCurrent;
        int[] colorSet = drawMode == BrushBase.DrawMode.SAMPLE ? colors2 : colors;
        
        stampCanvas.setBitmap(viewBitmap);
        // Three separate copies of the fill paint keep the mask filters and colors set for the
        // stamp, outline and glow from affecting one another.
        Paint fillPaint = createFillPaint(drawMode);
        Paint strokePaint = createFillPaint(drawMode);
        Paint jitterPaint = createFillPaint(drawMode);
        
        // Jitter用ペイント設定
        if (jitterEnabled && jitter > 0.0f) {
            jitterPaint.setColor(Color.TRANSPARENT);
            // This is only the first jitter filter; each stamp replaces it with a radius that
            // follows that stamp's scale.
            jitterPaint.setMaskFilter(new BlurMaskFilter(BrushBase.density * size * glow / 100.0f
                    + (size * 0.5f) * BrushBase.density * jitter / 100.0f, BlurMaskFilter.Blur.NORMAL));
        }

        // In sample and preview modes, or when drawModeSample is 1, the stroke follows the touch,
        // or the given path when forceRender is set. Otherwise the bitmap is cleared and the
        // stroke is rebuilt from the drawModeSample shape with distance reset, so each call
        // redraws the whole stroke.
        if (drawModeSample == 1 || drawMode == BrushBase.DrawMode.SAMPLE || drawMode == BrushBase.DrawMode.PREVIEW) {
            if (!forceRender) {
                drawSmoothPath(strokePath, finalize);
            } else {
                strokePath.set(path);
            }
            drawScatteredPath(spacedPath, strokePath, spread, curveSpread, finalize);
        } else {
            viewBitmap.eraseColor(Color.TRANSPARENT);
            resetStrokeSamples();
            distance = 0.0f;
            addShapeToPath(strokePath, drawModeSample);
            drawScatteredPath(spacedPath, strokePath, spread, curveSpread, finalize);
        }
        
        sharedMeasure.setPath(spacedPath, false);
        float pathLength = sharedMeasure.getLength();
        // The step is in density-scaled units, so 60 × density 2.0 gives 120.
        float step = pointSpread * BrushBase.density;
        float[] posTan = new float[]{0.0f, 0.0f};
        float[] pos = new float[]{0.0f, 0.0f};
        
        // パス上にスタンプを配置
        while (distance < pathLength) {
            if (sharedMeasure.getPosTan(distance, pos, posTan)) {
                stampCanvas.save();
                // setMatrix replaces the canvas matrix with drawMatrix, then translate moves the
                // origin to the path point so every stamp shape can stay centered on 0,0.
                stampCanvas.setMatrix(drawMatrix);
                stampCanvas.translate(pos[0], pos[1]);
                
                int color = colorSet[colorIndex];
                if (rebuildBase) {
                    buildStampPaths(stamp, outline, drawMode);
                }
                
                // 頂点移動用マトリックス設定
                if (opacity > 0) {
                    float dim = BrushBase.density * size;
                    float halfDim = 0.5f * dim;
                    Matrix move = polyMatrix;
                    // src holds the corners of the stamp's bounding square. Each dst corner comes
                    // from Easing.ease applied to a random draw in [0, 2 × opacity), and
                    // setPolyToPoly maps the square onto that quadrilateral.
                    float[] src = new float[]{
                        -halfDim, -halfDim,
                        halfDim, -halfDim,
                        -halfDim, halfDim,
                        halfDim, halfDim
                    };
                    float[] dst = new float[8];
                    
                    dst[0] = Easing.ease(random.nextInt(opacity * 2), opacity * 0.9f, 100.0f, 0.9f, 1.0f, -halfDim);
                    dst[1] = Easing.ease(random.nextInt(opacity * 2), opacity * 0.9f, 100.0f, 0.9f, 1.0f, -halfDim);
                    dst[2] = Easing.ease(random.nextInt(opacity * 2), opacity * 0.9f, 100.0f, 0.9f, 1.0f, halfDim);
                    dst[3] = Easing.ease(random.nextInt(opacity * 2), opacity * 0.9f, 100.0f, 0.9f, 1.0f, -halfDim);
                    
                    dst[4] = Easing.ease(random.nextInt(opacity * 2), opacity * 0.9f, 100.0f, 0.9f, 1.0f, -halfDim);
                    dst[5] = Easing.ease(random.nextInt(opacity * 2), opacity * 0.9f, 100.0f, 0.9f, 1.0f, halfDim);
                    dst[6] = Easing.ease(random.nextInt(opacity * 2), opacity * 0.9f, 100.0f, 0.9f, 1.0f, halfDim);
                    dst[7] = Easing.ease(random.nextInt(opacity * 2), opacity * 0.9f, 100.0f, 0.9f, 1.0f, halfDim);
                    
                    move.setPolyToPoly(src, 0, dst, 0, 4);
                }
                
                // shapeRate is the base rotation in degrees. With shadow enabled and a rate s
                // above 1, a random offset is added: s = 50 gives nextInt(180) − 90, which is −90
                // to +89 degrees.
                float rotation = shapeRate;
                if (shadowEnabled && shadowRate > 1.0f) {
                    float sRate = shadowRate;
                    rotation += random.nextInt((int)(360.0f * sRate / 100.0f)) - (180.0f * sRate / 100.0f);
                }
                
                float scale = 1.0f;
                if (blur > 0) {
                    // ランダムな縮小率
                    scale = (float)Math.max(1, 100 - blur + random.nextInt(blur)) / 100.0f;
                }
                
                rotateMatrix.setRotate(rotation);
                // Rotation is applied first, then the uniform random scale.
                rotateMatrix.postScale(scale, scale);
                
                if (opacity == 0) {
                    // ランダムブレなし
                    stamp.transform(rotateMatrix, shapePath);
                } else {
                    // With the warp active, the corner mapping runs before rotation and scale, so
                    // the warp is applied in the unrotated stamp space.
                    stamp.transform(polyMatrix, shapePath);
                    shapePath.transform(rotateMatrix);
                }
                
                // アウトラインのマトリックス処理
                if (hasOutline) {
                    if (opacity == 0) {
                        outline.transform(rotateMatrix, outlineShape);
                    } else {
                        outline.transform(polyMatrix, outlineShape);
                        outlineShape.transform(rotateMatrix);
                    }
                }
                
                // Jitterグロー描画
                if (jitterEnabled && jitter > 0.0f) {
                    // The halo covers both the shape and the outline. Because jitterPaint's color
                    // was set to transparent black, setAlpha yields a dark glow at half the stamp
                    // color's alpha.
                    glowPath.reset();
                    glowPath.addPath(shapePath);
                    if (hasOutline) {
                        glowPath.addPath(outlineShape);
                    }
                    jitterPaint.setAlpha(Color.alpha(color) / 2);
                    float glowSize = size * 0.5f * scale;
                    // Radius = density × size × glow / 100 + density × (size / 2 × scale) × jitter
                    // / 100. For example, size 30, density 2, glow 0, jitter 50 and scale 1 give
                    // 15.
                    jitterPaint.setMaskFilter(new BlurMaskFilter(BrushBase.density * size * glow / 100.0f
                            + glowSize * BrushBase.density * jitter / 100.0f, BlurMaskFilter.Blur.NORMAL));
                    stampCanvas.drawPath(glowPath, jitterPaint);
                }
                
                // クリッピング処理
                if (clipEnabled) {
                    if (opacity == 0) {
                        ColorsCircleBrush.clipShape.transform(rotateMatrix, clipPath);
                    } else {
                        ColorsCircleBrush.clipShape.transform(polyMatrix, clipPath);
                        clipPath.transform(rotateMatrix);
                    }
                    // The clip stays in force only until the restore below.
                    stampCanvas.clipPath(clipPath);
                }
                
                // 本体描画
                fillPaint.setColor(color);
                applyStampBlur(fillPaint, size, glow, blurStyle, scale);
                stampCanvas.drawPath(shapePath, fillPaint);
                
                // アウトラインの描画
                if (hasOutline) {
                    // 色を少し暗くする
                    strokePaint.setColor(Color.argb(Color.alpha(color), 
                        (int)Math.min(255.0f, shadeFactor * Color.red(color)), 
                        (int)Math.min(255.0f, shadeFactor * Color.green(color)), 
                        (int)Math.min(255.0f, shadeFactor * Color.blue(color))));
                    applyOutlineBlur(strokePaint, size, glow, blurStyle, scale);
                    stampCanvas.drawPath(outlineShape, strokePaint);
                }
                
                // restore drops this stamp's matrix and clip so the next stamp starts from the
                // saved canvas state.
                stampCanvas.restore();
                
                // 現在の色カウンタを進める
                colorIndex++;
                // Wrapping at the stroke-width count keeps the cycle to the colors in use, so with
                // 7 the index runs 0 to 6.
                if (colorIndex >= strokeWidth) {
                    colorIndex = 0;
                }
            }
            distance += step;
        }
    }

    /**
     * Returns a new copy of the brush's fill paint on each call, whatever the draw mode.
     */
    public Paint createFillPaint(BrushBase.DrawMode drawMode) {
        return new Paint(fillPaint);
    }

    /**
     * Builds a circle of radius size × density / 2 at the origin. It also builds a crescent
     * outline that follows the lower rim of the circle from the left edge to the right edge, then
     * curves back through the point half a radius below center.
     */
    public void buildStampPaths(Path stamp, Path outline, BrushBase.DrawMode drawMode) {
        float size = drawMode == BrushBase.DrawMode.SAMPLE ? sizeSample : sizeCurrent;
        stamp.reset();
        float sizePx = size * BrushBase.density * 0.5f;
        stamp.addCircle(0.0f, 0.0f, sizePx, Path.Direction.CW);
        
        outline.reset();
        outline.moveTo(-1.0f * sizePx, 0.0f);
        outline.quadTo(-1.0f * sizePx, 1.0f * sizePx, 0.0f, 1.0f * sizePx);
        outline.quadTo(1.0f * sizePx, 1.0f * sizePx, 1.0f * sizePx, 0.0f);
        outline.quadTo(0.5f * sizePx, 0.5f * sizePx, 0.0f, 0.5f * sizePx);
        outline.quadTo(-0.5f * sizePx, 0.5f * sizePx, -1.0f * sizePx, 0.0f);
    }

    @Override
    public final int[] getColors() {
        // Returns a new array holding the first (int) strokeWidthCurrent colors, the same count
        // setColors writes.
        int count = (int)strokeWidthCurrent;
        int[] res = new int[count];
        for (int i = 0; i < (int)strokeWidthCurrent; i++) {
            res[i] = colors[i];
        }
        return res;
    }

    @Override
    public final Paint[] createPaints() {
        return new Paint[]{new Paint(Paint.FILTER_BITMAP_FLAG)};
    }

    /**
     * The blur follows the stamp's random scale: size 30, density 2, scale 0.5 and glow 20 give a
     * radius of 6. A glow of 0 leaves the paint's mask filter unchanged.
     */
    public void applyOutlineBlur(Paint paint, float size, float glow, int style, float scale) {
        if (glow > 0.0f) {
            paint.setMaskFilter(new BlurMaskFilter(size * BrushBase.density * scale * glow / 100.0f, getBlurStyle(style)));
        }
    }

    /**
     * Same radius rule as the outline blur, applied to the fill paint.
     */
    public void applyStampBlur(Paint paint, float size, float glow, int style, float scale) {
        if (glow > 0.0f) {
            paint.setMaskFilter(new BlurMaskFilter(size * BrushBase.density * scale * glow / 100.0f, getBlurStyle(style)));
        }
    }
}
