/*
 * Renders a small preview of the selected tool (brush, eraser, fill, shape, text or blur) into one
 * reusable layer bitmap. Each setter stores its tool, sets mode, prepares what that mode needs and
 * then invalidates; what it prepares may be a stroke path, a stamped bitmap, shape bounds or a
 * blurred bitmap. onDraw clears layerBitmap, draws the content for the current mode into it
 * through layerCanvas, and copies it over a transparency-pattern background. Brush and blur
 * previews feed a fixed nine-point wave, as synthetic MotionEvents, to the tool's own
 * touch-handling methods.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Array;

import blur.BlurTool;
import app.brush.BrushBase;
import app.brush.StampBrush;
import eraser.EraserSettings;
import pattern.PatternBase;
import app.shape.Shape;
import app.text.effect.TextStyle;

public final class BrushPreviewView extends View {
    /**
     * Selects the branch onDraw takes; null draws only the background.
     */
    public PaintConstants.ToolType mode = null;

    /**
     * Set by setShape: [0] is the top-left corner and [1] the bottom-right corner of the square
     * the shape is fitted into.
     */
    public float[][] shapeBounds;

    /**
     * Text drawn by the TEXT preview; setTextValue replaces it and restores the resource label on
     * null.
     */
    public String sampleText;

    /**
     * Shared path: brush previews build into it, and setErase and setFill rebuild it; onDraw
     * strokes it for BRUSH and ERASE and passes it to the fill for FILL.
     */
    public final Path strokePath;

    /**
     * Paints cached from the brush or eraser; each one strokes strokePath in turn, so later paints
     * draw over earlier ones.
     */
    public Paint[] brushPaints;

    /**
     * Resource dimension used to inset shapes and text from the view edges.
     */
    public final float iconMargin;

    public final Paint blurPaint;
    public final Canvas layerCanvas;
    public final Paint shaderPaint;
    public final Matrix matrix;
    /**
     * View-sized, alpha-only target for stamp brushes without smoothing; in onDraw its alpha is
     * drawn through each brush paint.
     */
    public final Bitmap alphaBitmap;
    /**
     * ARGB target at 1.5 times the view size; smoothed stamp brushes draw here, and setBlur writes
     * its result here.
     */
    public final Bitmap largeBitmap;
    /**
     * Composited in every mode; its 1.5x size leaves room for the widened colour bands and the
     * offset blur stroke.
     */
    public final Bitmap layerBitmap;
    public BlurTool blur;
    public BrushBase brush;
    public PatternBase fill;
    public Shape shape;
    public TextStyle text;
    public final float viewWidth;
    public final float viewHeight;

    /**
     * Background that the ERASE preview fills before the eraser path is drawn.
     */
    public final int eraseColor;

    /**
     * Start and end corners of the preview stroke box, at 10%/25% and 90%/75% of the view; for a
     * 100x100 view that is (10,25) to (90,75).
     */
    public final float[][] previewPoints;

    /**
     * When true, text is anchored at the right edge and each line is shifted left by its measured
     * width.
     */
    public final boolean rtl;

    /**
     * Builds a path preview for a brush whose strokeEnabled is false by replaying a synthetic
     * touch gesture; onDraw then strokes strokePath with brushPaints.
     */
    public void buildPreviewStroke() {
        final BrushBase.DrawMode MODE = BrushBase.DrawMode.PREVIEW;

        // The sample box spans previewPoints; with a 100x100 view, offset (10,25), width 80 and
        // height 50.
        final float[][] sampling = buildSamplePoints(previewPoints[0][0], previewPoints[0][1], previewPoints[1][0] - previewPoints[0][0], previewPoints[1][1] - previewPoints[0][1]);
        MotionEvent event;

        // \uB4DC\uB85C\uC789
        for (int i = 0; i < sampling.length; i++) {
            // The first sample is a DOWN and the rest are MOVEs, so the brush sees one continuous
            // gesture; the third value of each sample is passed as the pressure.
            event = MotionEvent.obtain(0, 0, (i == 0) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    sampling[i][0], sampling[i][1], sampling[i][2],
                    0.0f, 0, 0, 0, 0, 0);
            brush.handleTouch(strokePath, event, sampling[i][0], sampling[i][1],
                    MODE, false, null);
        }

        // An UP at (0,0) closes the gesture; its coordinates are not part of the wave.
        event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                0.0f, 0.0f, 0.0f,
                0.0f, 0, 0, 0, 0, 0);
        brush.handleTouch(strokePath, event, 0.0f, 0.0f, MODE, false, null);
    }

    /**
     * Renders a stamp-based brush, used when strokeEnabled is true, into a bitmap instead of a
     * path; it assumes brush is a StampBrush, otherwise the cast throws ClassCastException.
     */
    public void drawBrushPreview() {
        final BrushBase.DrawMode MODE = BrushBase.DrawMode.PREVIEW;

        Bitmap target;
        // The target must match the one onDraw reads: largeBitmap when smoothEnabled, alphaBitmap
        // otherwise; it is cleared first so earlier stamps do not remain.
        if (brush.smoothEnabled) {
            largeBitmap.eraseColor(0x00000000);
            target = largeBitmap;
        } else {
            alphaBitmap.eraseColor(0x00000000);
            target = alphaBitmap;
        }

        final Matrix matrix = new Matrix();
        final float[][] sampling = buildSamplePoints(previewPoints[0][0], previewPoints[0][1], previewPoints[1][0] - previewPoints[0][0], previewPoints[1][1] - previewPoints[0][1]);
        MotionEvent event;

        // \uB4DC\uB85C\uC789
        for (int i = 0; i < sampling.length; i++) {
            // Same DOWN, MOVE and UP sequence as buildPreviewStroke, but each event stamps
            // directly into the target bitmap.
            event = MotionEvent.obtain(0, 0, (i == 0) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    sampling[i][0], sampling[i][1], sampling[i][2],
                    0.0f, 0, 0, 0, 0, 0);
            ((StampBrush) brush).handleEvent(target, event, sampling[i][0], sampling[i][1],
                    matrix, MODE, false, null);
        }

        event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                0.0f, 0.0f, 0.0f,
                0.0f, 0, 0, 0, 0, 0);
        ((StampBrush) brush).handleEvent(target, event, 0.0f, 0.0f, matrix, MODE, false, null);
    }

    /**
     * Fills layerCanvas with vertical colour bands that span the full 1.5x layer width, giving the
     * blur preview something to smear.
     */
    public void drawColorBands() {
        // 7\uC0C9 \uBB34\uC9C0\uAC1C
        final int[] bands = {0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4};
        // The base width splits viewWidth evenly among the bands before the end bands are widened.
        final float bandWidth = viewWidth / bands.length;

        final float bandHeight = layerBitmap.getHeight();

        float left = 0.0f;
        // the first and last bands are widened by a quarter of the view width
        float bandW;
        for (int i = 0; i < bands.length; i++) {
            layerCanvas.save();

            // With viewWidth 700, each band is 100 wide; the end bands become 275 and the five
            // middle bands stay 100, for a total of 1050, which equals the 1.5x layer width.
            bandW = bandWidth + ((i == 0 || i == (bands.length - 1)) ? (viewWidth * 0.25f) : 0.0f);
            // Each band is clipped inside a save/restore pair, so drawColor fills only that band
            // and the clip does not carry over.
            layerCanvas.clipRect(left, 0.0f, left + bandW, bandHeight);
            layerCanvas.drawColor(bands[i]);
            left += bandW;

            layerCanvas.restore();
        }
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }


    /**
     * Fixes the preview size, so every bitmap and previewPoints are sized once here; width and
     * height are truncated to int for the bitmaps.
     */
    public BrushPreviewView(Context context, float width, float height, boolean RTL) {
        super(context);

        rtl = RTL;
        iconMargin = context.getResources().getDimension(R.dimen.must_icon_margin);

        strokePath = new Path();

        viewWidth = width;
        viewHeight = height;

        blurPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        sampleText = context.getResources().getString(R.string.label_sample_text);

        matrix = new Matrix();

        shaderPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        shaderPaint.setShader(ProjectUtils.createTransparencyShader(context));

        alphaBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ALPHA_8);
        // Both 1.5x bitmaps must match, because setBlur and onDraw treat them as the same
        // coordinate space.
        largeBitmap = Bitmap.createBitmap((int) (width * 1.5f),
                (int) (height * 1.5f), Bitmap.Config.ARGB_8888);

        // \uBE14\uB7EC\uB3C4 \uBBF8\uB9AC\uBCF4\uAE30\uB97C \uB4DC\uB85C\uC789\uD560 \uB54C \uC0AC\uC6A9\uD558\uB294 \uBE44\uD2B8\uB9F5\uC785\uB2C8\uB2E4.
        layerBitmap = Bitmap.createBitmap((int) (width * 1.5f),
                (int) (1.5f * height), Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);

        eraseColor = getResources().getColor(R.color.erasePreviewBkColor);

        // \uC2DC\uAC01\uD654 \uC804\uC6A9 \uADF8\uB9AC\uAE30\uC6A9 \uC88C\uD45C\uAC12\uC744 \uB123\uC744 \uBC30\uC5F4\uC785\uB2C8\uB2E4.
        // \uC2DC\uC791\uC810
        float[] points1;
        // \uC885\uB8CC\uC810
        float[] points2;
        points1 = new float[]{width * 0.1f, height * 0.25f};
        points2 = new float[]{width * 0.9f, height * 0.75f};
        previewPoints = new float[][]{points1, points2};
    }

    /**
     * Only BRUSH mode re-renders content here; the other modes prepare theirs in their setters or
     * in onDraw, and just invalidate.
     */
    public void refreshPreview() {
        if (mode == PaintConstants.ToolType.BRUSH) {
            if (!brush.strokeEnabled) {
                buildPreviewStroke();
            } else {
                drawBrushPreview();
            }
        }
        invalidate();
    }

    /**
     * Precomputes the blur result into largeBitmap once, so onDraw only needs to redraw the bands
     * and composite it.
     */
    public void setBlur(BlurTool value) {
        blur = value;
        mode = PaintConstants.ToolType.BLUR;

        final float[][] points = previewPoints;

        // the blur stroke is moved right and down and drawn with less height
        float startX = points[0][0] + viewWidth * 0.25f;
        // The quarter-view offsets cancel the (-0.25, -0.25) shift onDraw applies to layerBitmap.
        // With a 100x100 view, the start becomes (35, 60) in layer space, which is (10, 35) on
        // screen.
        float startY = points[0][1] + viewHeight * 0.25f;
        startY += viewHeight * 0.1f;
        float strokeWidth = points[1][0] - points[0][0];
        float strokeHeight = points[1][1] - points[0][1];
        // Lowering the start by 10% and shrinking the height by 20% keeps the wave in the middle
        // of the box: the screen y range narrows from 25..75 to 35..65.
        strokeHeight -= viewHeight * 0.2f;
        final float[][] sampling = buildSamplePoints(startX, startY, strokeWidth, strokeHeight);

        final float[][] points3 = sampling;
        MotionEvent event;

        // largeBitmap is cleared and the bands are drawn before any blur stroke, because
        // layerBitmap, now holding the bands, is passed to every blurStroke call.
        largeBitmap.eraseColor(0x00000000);
        drawColorBands();

        for (int i = 0; i < points3.length; i++) {
            event = MotionEvent.obtain(0, 0, (i == 0) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    points3[i][0], points3[i][1], points3[i][2],
                    0.0f, 0, 0, 0, 0, 0);
            // Each sample gets a DOWN or MOVE event and an UP follows, as in the brush previews.
            blur.blurStroke(layerBitmap, Color.WHITE, largeBitmap, event, points3[i][0], points3[i][1],
                    null, null, 3, false, null);
        }

        event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                0.0f, 0.0f, 0.0f,
                0.0f, 0, 0, 0, 0, 0);
        blur.blurStroke(layerBitmap, Color.WHITE, largeBitmap, event, 0.0f, 0.0f,
                null, null, 3, false, null);

        invalidate();
    }

    /**
     * Caches the brush paints and switches to BRUSH mode; when preview is false the stroke is not
     * rebuilt, so strokePath or the stamp bitmap keeps its previous contents.
     */
    public void setBrush(BrushBase value, boolean preview) {
        brush = value;
        // createPaints is called here for path strokes, but onDraw calls it again on each draw for
        // stamp brushes.
        brushPaints = brush.createPaints();

        mode = PaintConstants.ToolType.BRUSH;

        if (preview) {
            if (!brush.strokeEnabled) {
                buildPreviewStroke();
            } else {
                drawBrushPreview();
            }
        }

        invalidate();
    }

    /**
     * Builds an S-shaped eraser path relative to (0,0); onDraw translates it to previewPoints[0].
     * The eraser object itself is not kept.
     */
    public void setErase(EraserSettings value, boolean preview) {
        brushPaints = value.createPaints();

        mode = PaintConstants.ToolType.ERASE;

        if (preview) {
            final float[][] points = previewPoints;
            final float width = points[1][0] - points[0][0];
            final float height = points[1][1] - points[0][1];

            // With width 80 and height 50, the path starts at (0,25), rises to (20,0), falls
            // through (40,25) to (60,50), and ends at (80,25); each quadTo covers one eighth-width
            // control span.
            strokePath.reset();
            strokePath.moveTo(0.0f, height * 0.5f);
            strokePath.quadTo(1.0f * width / 8.0f, 0.0f, 2.0f * width / 8.0f,
                    0.0f);
            strokePath.quadTo(3.0f * width / 8.0f, 0.0f, 4.0f * width / 8.0f,
                    height * 0.5f);
            strokePath.quadTo(5.0f * width / 8.0f, height, 6.0f * width / 8.0f,
                    height);
            strokePath.quadTo(7.0f * width / 8.0f, height, 8.0f * width / 8.0f,
                    height * 0.5f);
        }

        invalidate();
    }

    /**
     * The fill preview covers the whole view, so the path is replaced with a full-view rectangle
     * before FILL mode is set.
     */
    public void setFill(PatternBase value) {
        fill = value;

        // The path may still hold the brush or eraser stroke of an earlier preview.
        strokePath.reset();
        strokePath.addRect(0.0f, 0.0f, viewWidth, viewHeight, Path.Direction.CW);
        mode = PaintConstants.ToolType.FILL;
        invalidate();
    }

    /**
     * Fits the shape into a square whose side equals the view height minus four margins.
     */
    public void setShape(Shape value) {
        mode = PaintConstants.ToolType.SHAPE;
        shape = value;

        final float baseSize = viewHeight - iconMargin * 4.0f;

        shapeBounds = (float[][]) Array.newInstance(float.class, 2, 2);
        // Example: viewWidth 300, viewHeight 100, iconMargin 10 gives baseSize 60, a left edge at
        // 120, and bounds from (120,20) to (180,80), centred both ways.
        shapeBounds[0][0] = (viewWidth * 0.5f) - (baseSize * 0.5f);
        shapeBounds[0][1] = iconMargin * 2.0f;
        shapeBounds[1][0] = shapeBounds[0][0] + baseSize;
        shapeBounds[1][1] = shapeBounds[0][1] + baseSize;

        invalidate();
    }

    /**
     * Only stores the style; the text layout is computed in onDraw on every frame.
     */
    public void setText(TextStyle value) {
        text = value;

        mode = PaintConstants.ToolType.TEXT;
        invalidate();
    }

    public void setTextValue(String value) {
        if (value != null) {
            sampleText = value;
        } else {
            sampleText = getContext().getString(R.string.label_sample_text);
        }
        invalidate();
    }

    /**
     * Returns nine {x, y, pressure} samples that trace one wave across the box. Example: offset
     * (10,25) with size 80x50 gives (10,50), (30,25), (50,50), (70,75) and (90,50) at samples 0,
     * 2, 4, 6 and 8. Pressure is always 1.
     */
    public float[][] buildSamplePoints(float offsetX, float offsetY, float width, float height) {
        float[][] samplePoints = new float[9][];
        // y values run from offsetY at the crest to offsetY + height at the trough; the middle of
        // the box is reached at the first, middle and last samples.
        samplePoints[0] = new float[]{offsetX, offsetY + height * 0.5f, 1.0f};
        samplePoints[1] = new float[]{offsetX + width * 0.1f,
                offsetY + height * 0.2f, 1.0f};
        samplePoints[2] = new float[]{offsetX + width * 0.25f, offsetY, 1.0f};
        samplePoints[3] = new float[]{offsetX + width * 0.4f,
                offsetY + height * 0.15f, 1.0f};
        samplePoints[4] = new float[]{offsetX + width * 0.5f,
                offsetY + height * 0.5f, 1.0f};
        samplePoints[5] = new float[]{offsetX + width * 0.65f,
                offsetY + height * 0.92f, 1.0f};
        samplePoints[6] = new float[]{offsetX + width * 0.75f,
                offsetY + height, 1.0f};
        samplePoints[7] = new float[]{offsetX + width * 0.85f,
                offsetY + height * 0.92f, 1.0f};
        samplePoints[8] = new float[]{offsetX + width,
                offsetY + height * 0.5f, 1.0f};
        return samplePoints;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // The background is painted straight onto the view canvas, outside the layer, so a
        // transparent layer shows the pattern.
        canvas.drawPaint(shaderPaint);

        // The layer is wiped on every draw, so each mode must redraw its full content here; the
        // save is paired with the restore after the branches, which undoes any translate.
        layerBitmap.eraseColor(Color.TRANSPARENT);
        layerCanvas.save();

        if (mode == null) {
            // nothing to draw
        } else if (mode == PaintConstants.ToolType.BRUSH) {
            // Must use the same strokeEnabled test as refreshPreview and setBrush, so that onDraw
            // reads what those methods built.
            if (!brush.strokeEnabled) {
                // \uC77C\uBC18\uC801\uC73C\uB85C DrawPath \uC0AC\uC6A9
                for (Paint paint : brushPaints) {
                    layerCanvas.drawPath(strokePath, paint);
                }

            } else {
                // Each stamp paint draws the same bitmap, chosen by the same smoothEnabled test
                // used in drawBrushPreview.
                Paint[] paints = brush.createPaints();
                for (Paint p : paints) {
                    layerCanvas.drawBitmap(brush.smoothEnabled ? largeBitmap : alphaBitmap, 0.0f, 0.0f, p);
                }
            }
        } else if (mode == PaintConstants.ToolType.FILL) {
            // The fill renders into layerCanvas over the full-view strokePath, with largeBitmap as
            // its working bitmap.
            fill.drawPathLayer(layerCanvas, null, largeBitmap, strokePath, 0.0f, 0.0f,
                    0.0f, 0.0f, viewWidth,
                    viewHeight, PatternBase.RenderMode.PREVIEW);
        } else if (mode == PaintConstants.ToolType.SHAPE) {
            // Path.transform changes shape.path in place; buildPath is called before it on each
            // draw.
            shape.buildPath();
            final Path path = shape.path;
            final float HORIZONTAL_SCALE_MAGNIFICATION = (shapeBounds[1][0] - shapeBounds[0][0]) / shape.width;
            final float VERTICAL_SCALE_MAGNIFICATION = (shapeBounds[1][1] - shapeBounds[0][1]) / shape.height;
            // A single uniform scale, the mean of both fit ratios, keeps the shape's proportions.
            // Example: 60x60 bounds and a 30x20 shape give ratios 2 and 3, so the scale is 2.5 and
            // the shape becomes 75x50.
            final float SHAPE_SCALE_MAGNIFICATION = (HORIZONTAL_SCALE_MAGNIFICATION + VERTICAL_SCALE_MAGNIFICATION) * 0.5f;
            // Half of the leftover space centres the scaled shape in the bounds; for the example
            // above the offsets are (60-75)/2 = -7.5 and (60-50)/2 = 5, so a negative offset means
            // the shape overflows that side.
            float horizontalScaleOffset = ((shapeBounds[1][0] - shapeBounds[0][0]) - (shape.width * SHAPE_SCALE_MAGNIFICATION));
            float verticalScaleOffset = ((shapeBounds[1][1] - shapeBounds[0][1]) - (shape.height * SHAPE_SCALE_MAGNIFICATION));
            horizontalScaleOffset *= 0.5f;
            verticalScaleOffset *= 0.5f;

            matrix.reset();
            matrix.postScale(SHAPE_SCALE_MAGNIFICATION, SHAPE_SCALE_MAGNIFICATION);
            matrix.postTranslate(horizontalScaleOffset, verticalScaleOffset);

            path.transform(matrix);
            final Paint paint = shape.buildPaint();

            // The bounds' top-left corner is applied as a canvas translate, so the matrix handles
            // only scaling and centring.
            layerCanvas.translate(shapeBounds[0][0], shapeBounds[0][1]);
            layerCanvas.drawPath(path, paint);
        } else if (mode == PaintConstants.ToolType.TEXT) {
            final TextStyle text = this.text;

            if (rtl) {
                // right-to-left text is anchored at the right edge
                layerCanvas.translate(viewWidth - iconMargin, iconMargin);
            } else {
                layerCanvas.translate(iconMargin, iconMargin);
            }

            final TextStyle.RenderMode renderMode = TextStyle.RenderMode.PREVIEW;
            final float gradientAngle = text.angle;
            final int[] gradientColors = text.colors;
            final int gradientType = (int) text.layerCount;
            // The last paint is used for measuring and gradient bounds; the lines are drawn one
            // below another, each offset by lineTop.
            final String[] lines = text.splitLines(sampleText);
            final Paint[] paints = text.createPaintsFor(renderMode);
            // [0]: width used for right-to-left, [2]/[3]: text origin, [4] + [5]: line pitch
            final float[] metrics = text.measureLines(paints[paints.length - 1], lines);
            final float[][] offsets = text.offsets(renderMode);
            for (int i = 0; i < lines.length; i++) {
                // Line i starts at i times the line pitch from metrics; the per-line translate is
                // wrapped in save/restore so it does not add up across lines.
                final float lineTop = (metrics[4] + metrics[5]) * i;
                layerCanvas.save();
                if (rtl) {
                    layerCanvas.translate(-metrics[0], lineTop);
                } else {
                    layerCanvas.translate(0.0f, lineTop);
                }
                if (text.bgFill) {
                    // The gradient spans this line's text bounds moved to the baseline at
                    // metrics[3] and to where the aligned line is drawn. A line with zero width or
                    // height skips it and keeps the shaders from the previous line.
                    final Rect bounds = new Rect();
                    paints[paints.length - 1].getTextBounds(lines[i], 0, lines[i].length(), bounds);
                    final float lineWidth = paints[paints.length - 1].measureText(lines[i]);
                    final Paint.Align lineAlign = paints[paints.length - 1].getTextAlign();
                    final float shift = metrics[2] - ((lineAlign == Paint.Align.CENTER) ? 0.5f * lineWidth : (lineAlign == Paint.Align.RIGHT) ? lineWidth : 0);
                    final int right = bounds.right;
                    final int left = bounds.left;
                    if (right - left > 0) {
                        final int bottom = bounds.bottom;
                        final int top = bounds.top;
                        if (bottom - top > 0) {
                            // The gradient rectangle is the line's text bounds shifted by the
                            // alignment-adjusted x origin and by the baseline; each shader is
                            // applied before the paints draw this line.
                            text.applyShader(paints, shift + left, metrics[3] + top, shift + right, bottom + metrics[3],
                                    gradientAngle, gradientColors, gradientType, renderMode);
                        }
                    }
                }
                // Every paint draws the same line at the metrics origin, plus that paint's own
                // offset when offsets is not null; later paints land on top.
                for (int j = 0; j < paints.length; j++) {
                    float x = metrics[2];
                    float y = metrics[3];
                    if (offsets != null) {
                        x += offsets[j][0];
                        y += offsets[j][1];
                    }
                    layerCanvas.drawText(lines[i], x, y, paints[j]);
                }
                layerCanvas.restore();
            }
        } else if (mode == PaintConstants.ToolType.BLUR) {
            // The bands are redrawn because the layer was wiped above; the precomputed blur result
            // is then composited over them.
            drawColorBands();

            layerCanvas.drawBitmap(largeBitmap, 0.0f, 0.0f, blurPaint);
        } else if (mode == PaintConstants.ToolType.ERASE) {
            layerCanvas.drawColor(eraseColor);

            // The eraser path was built relative to (0,0), so the canvas is moved to the preview
            // start corner.
            layerCanvas.translate(previewPoints[0][0], previewPoints[0][1]);
            for (Paint paint : brushPaints) {
                layerCanvas.drawPath(strokePath, paint);
            }
        }

        // Undoes the SHAPE, TEXT and ERASE translates before the layer is copied to the view.
        layerCanvas.restore();

        if (mode == PaintConstants.ToolType.BLUR) {
            // the blur layer is 1.5 times the view size; shift it so its middle is shown
            canvas.drawBitmap(layerBitmap, (viewWidth * -0.25f), (viewHeight * -0.25f), blurPaint);
        } else {
            // In other modes the layer's top-left corner matches the view; the extra area of the
            // 1.5x layer falls outside the view.
            canvas.drawBitmap(layerBitmap, 0.0f, 0.0f, blurPaint);
        }

    }

}
