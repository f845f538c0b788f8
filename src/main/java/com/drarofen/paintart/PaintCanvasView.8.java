package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;

import brush.BrushTool;
import com.google.android.renderscript.Toolkit;
import eraser.EraserTool;
import app.shape.Shape;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Custom view that draws the whole picture on each frame. It composites the layers below the
 * working layer, then the working layer with the live tool preview, then the layers above it.
 * After that it draws the screen-space overlays on top.
 */
public final class PaintCanvasView extends View {
    // 消しゴム位置
    public float pressX;
    public float handleSize;
    public float pressY;
    public float crosshairSize;
    public int rotationDegrees;
    public float centerSize;
    public int rotateAngle;
    public float dialSize;
    // カラースコープ位置
    public float centerX;
    public float centerY;
    public Paint[] brushPaints;
    public float rotateAngle2;
    public Shape shape;
    public int opacity;
    public Path shapePath;
    // 色調整
    public int adjustHue;
    public int adjustSaturation;
    // グリッド分割数
    public int columnCount;
    public int adjustBrightness;
    public int gridRows;
    public int adjustContrast;
    public int adjustWarp;
    public int adjustBlur;
    public Matrix polyMatrix;
    public int blurRadius;
    public boolean invertColors;
    public boolean busy;
    public int colorScopeColor;
    public Bitmap selectionBitmap;
    public Bitmap fillBitmap;
    public int activeHandleIndex;
    public int activeHandle2;
    public HashMap<DrawEventKey, Object> settings;
    // 下位レイヤーのキャッシュ
    public Bitmap brushBitmap;
    // 上位レイヤーのキャッシュ
    public Bitmap cachedOverlayBitmap;
    public int lastX3;
    public Bitmap crosshairBitmap;
    public float[][] boundsPoints;
    public float[][] arrowPoints;
    public float[][] anchorPoints;
    public float[][] controlPoints;
    public boolean isLocked;
    public Bitmap dialBitmap;
    public float[][] anchorPoints2;
    public Bitmap backgroundBitmap;
    public float[][] handlePoints;
    public Bitmap[] bitmapStack;
    public Bitmap[] handleBitmaps;
    public int[] handleIndices;
    public int[] bitmapIndices;
    public float[] borderOffset;
    public PaintConstants.ToolType mode = PaintConstants.ToolType.BRUSH;
    public float zoom = 1.0f;
    public boolean hasMoved = false;
    public boolean antiAlias = true;
    public boolean autoHide = false;
    public boolean colorizing = false;
    public boolean hideHandles = false;
    public boolean atTop = false;
    public boolean hideBrushPreview = false;
    public boolean hasSelection = false;
    public boolean hasBackgroundCache = false;
    public boolean hasAboveCache = false;
    public boolean handlesEnabled = false;
    public int drawMode = 1;
    public PaintConstants.CursorSize blendMode = PaintConstants.CursorSize.NORMAL;
    public int guideType = 1;
    public int dragStartIndex = 0;
    public int dragEndIndex = 0;
    public int borderColorIndex = 0;
    public int editState = 1;
    public int activeHandleType = 1;
    public int activeHandle = 1;
    public int actionCode = 1;
    public final PaintListener listener;
    public final int screenWidth;
    public final int screenHeight;
    public int backgroundColor;
    public boolean fastMode;
    public float zoomBase;
    public int baseX;
    public BrushTool brushTool;
    public EraserTool eraserTool;
    public final Path brushPath;
    public Path selectionPath;
    public final Path clipPath;
    public final Paint bitmapPaint;
    public final float density;
    public final Paint[] dashPaints;
    public final Paint fillPaint;
    public final Paint handlePaint;
    public final Paint clearPaint;
    public final Paint highlightPaint;
    // 透過色保護用ペイント
    public final Paint eraserPaint;
    public final Paint rangePaint;
    public final Matrix viewMatrix;
    public final Matrix inverseMatrix;
    public int canvasWidth;
    public int canvasHeight;
    public Bitmap baseBitmap;
    public Bitmap backupBitmap;
    public Bitmap brushMaskBitmap;
    public Bitmap alphaMask;
    public ArrayList<HashMap<String, Object>> layers;
    public int currentLayer;
    public final Matrix drawMatrix;
    public final Path arcPath;
    public final PathMeasure pathMeasure;
    public final Canvas compositeCanvas;
    public final Canvas overlayCanvas;
    public final Canvas maskCanvas;
    public final Matrix tempMatrix;
    public final Paint shapePaint;
    public final Path outlinePath;
    // 選択画像の描画時クリッピングパス
    public final Path clipPath2;

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The saved state is restored before the grid and handle overlays. Those overlays are
        // drawn in screen coordinates, and any grid point is mapped through drawMatrix by hand.
        canvas.save();
        // 作業領域位置設定
        drawMatrix.set(viewMatrix);
        // 拡大率設定
        drawMatrix.postScale(zoom, zoom);
        // viewMatrix gives the offset and zoom is applied after it. Bitmap pixel (x, y) lands at
        // viewMatrix(x, y) scaled by zoom about the view origin.
        canvas.concat(drawMatrix);

        // キャンバス外部の描画を抑止
        canvas.clipRect(0, 0, canvasWidth, canvasHeight);
        // ベース画像描画（透過部分背景）
        fillPaint.setColor(backgroundColor);
        // backgroundColor only reaches fillPaint. When antiAlias is false the background is
        // painted with clearPaint instead, and backgroundColor is not used.
        canvas.drawRect(
            0,
            0,
            canvasWidth,
            canvasHeight,
            (antiAlias ? fillPaint : clearPaint)
        );

        // 編集レイヤー
        final int firstX = findLayerIndex(currentLayer);

        Bitmap bufferBitmap;
        // One paint is reused for every layer. applyLayerPaint and applyBlendMode reconfigure it
        // before each draw, so nothing carries over between layers.
        final Paint localRadiusConverter = new Paint();
        // 背景作成
        cacheLayers(false);
        // compositeCanvas draws on top of whatever is already in backupBitmap, so it is cleared
        // every frame before compositing starts.
        backupBitmap.eraseColor(Color.TRANSPARENT);
        compositeCanvas.setBitmap(backupBitmap);
        // The cache is used only when the flag is set and the bitmap exists. Otherwise layers 0 up
        // to firstX - 1 are composited again.
        if (hasBackgroundCache && brushBitmap != null) {
            // 背景をキャッシュから取得
            compositeCanvas.drawBitmap(brushBitmap, 0, 0, bitmapPaint);
        } else {
            // アンダーレイヤー
            for (int i = 0; i < firstX; i++) {
                final HashMap<String, Object> layer = layers.get(i);
                final Bitmap bitmap = (Bitmap) layer.get("KEY_LAYER_BITMAP");
                // The paint is configured even for hidden layers, and only the draw is skipped. A
                // missing opacity, saturation or visibility entry throws NullPointerException on
                // unboxing.
                ProjectUtils.applyLayerPaint(localRadiusConverter, (int) layer.get("KEY_LAYER_OPACITY"), (int) layer.get("KEY_LAYER_SATURATION"));
                ProjectUtils.applyBlendMode(localRadiusConverter, (String) layer.get("KEY_LAYER_BLEND_MODE"));
                if ((boolean) layer.get("KEY_LAYER_VISIBILITY")) {
                    compositeCanvas.drawBitmap(bitmap, 0, 0, localRadiusConverter);
                }
            }
        }
        // 作業用レイヤー
        final HashMap<String, Object> currentLayer = layers.get(firstX);
        final Bitmap currentBitmap = (Bitmap) currentLayer.get("KEY_LAYER_BITMAP");
        ProjectUtils.applyLayerPaint(localRadiusConverter, (int) currentLayer.get("KEY_LAYER_OPACITY"), (int) currentLayer.get("KEY_LAYER_SATURATION"));
        ProjectUtils.applyBlendMode(localRadiusConverter, (String) currentLayer.get("KEY_LAYER_BLEND_MODE"));
        // With protection on, every tool preview below is drawn with a copy of its paint in
        // eraserPaint, passed through applySrcAtopMode. The tool's own paint is never modified.
        final boolean transparencyProtected = (boolean) currentLayer.get("KEY_LAYER_PROTECT_TRANSPARENCY");

        // If the working layer is hidden, no tool preview is drawn and baseBitmap is not
        // composited. The layers above are still drawn.
        if ((boolean) currentLayer.get("KEY_LAYER_VISIBILITY")) {
            overlayCanvas.setBitmap(baseBitmap);
            // 編集画像レイヤー
            baseBitmap.eraseColor(Color.TRANSPARENT);
            // While busy, the whole layer is previewed with the color adjustment values at opacity
            // 100. The opacity field is applied only to a floating selection.
            if (busy) {

                final Paint colorPaint = ProjectUtils.createColorPaint(
                    100,
                    adjustHue,
                    adjustSaturation,
                    adjustBrightness,
                    adjustContrast,
                    adjustWarp,
                    adjustBlur,
                    invertColors
                );

                // ぼかし調整
                if (blurRadius > 0) {
                    // The blur is recomputed on every frame while busy and blurRadius is positive.
                    bufferBitmap = Toolkit.INSTANCE.blur(currentBitmap, blurRadius);
                    overlayCanvas.drawBitmap(bufferBitmap, 0, 0, colorPaint);
                }
                // ぼかしなしの場合
                else {
                    overlayCanvas.drawBitmap(currentBitmap, 0, 0, colorPaint);
                }
            } else {
                overlayCanvas.drawBitmap(currentBitmap, 0, 0, bitmapPaint);
            }

            // BRUSHの描画反映
            if (mode == PaintConstants.ToolType.BRUSH) {
                // Brush preview is drawn only after the pointer has moved and brush paints exist.
                if (hasMoved && brushPaints != null) {
                    if (brushTool.isStrokeEnabled()) {
                        if (alphaMask != null) {
                            for (final Paint paint : brushPaints) {
                                if (!transparencyProtected) {
                                    // The smooth setting picks brushMaskBitmap; otherwise
                                    // alphaMask is drawn. The null check covers alphaMask only.
                                    overlayCanvas.drawBitmap(brushTool.isSmoothEnabled() ? brushMaskBitmap : alphaMask, 0, 0, paint);
                                } else {
                                    eraserPaint.set(paint);
                                    ProjectUtils.applySrcAtopMode(eraserPaint);
                                    overlayCanvas.drawBitmap(brushTool.isSmoothEnabled() ? brushMaskBitmap : alphaMask, 0, 0, eraserPaint);
                                }
                            }
                        }
                    } else {
                        if (brushPath != null && !brushPath.isEmpty()) {
                            // マスクレイヤー
                            if (brushTool.isTaperEnabled()) {
                                // マスクレイヤーをクリア
                                brushMaskBitmap.eraseColor(Color.TRANSPARENT);
                                // バッファ画像領域設定
                                maskCanvas.setBitmap(brushMaskBitmap);
                                // brushPath is kept in the space that inverseMatrix maps onto
                                // bitmap pixels. The erase indicator below relies on the same
                                // mapping.
                                maskCanvas.setMatrix(inverseMatrix);

                                // バッファ領域でinverseMatrixを適用してブラシ描画
                                for (final Paint paint : brushPaints) {
                                    maskCanvas.drawPath(brushPath, paint);
                                }

                                if (!transparencyProtected) {
                                    overlayCanvas.drawBitmap(brushMaskBitmap, 0, 0, bitmapPaint);
                                } else {
                                    eraserPaint.set(bitmapPaint);
                                    ProjectUtils.applySrcAtopMode(eraserPaint);
                                    overlayCanvas.drawBitmap(brushMaskBitmap, 0, 0, eraserPaint);
                                }
                            } else {
                                // save and restore keep inverseMatrix from applying to the later
                                // bitmap draws on overlayCanvas.
                                overlayCanvas.save();
                                overlayCanvas.setMatrix(inverseMatrix);
                                for (final Paint paint : brushPaints) {
                                    // 透過色保護
                                    if (!transparencyProtected) {
                                        overlayCanvas.drawPath(brushPath, paint);
                                    } else {
                                        eraserPaint.set(paint);
                                        ProjectUtils.applySrcAtopMode(eraserPaint);
                                        overlayCanvas.drawPath(brushPath, eraserPaint);
                                    }
                                }
                                overlayCanvas.restore();
                            }
                        }
                    }
                }
            } // end brush

            if (mode == PaintConstants.ToolType.FILL) {
                if (fillBitmap != null) {
                    if (!transparencyProtected) {
                        overlayCanvas.drawBitmap(fillBitmap, 0, 0, bitmapPaint);
                    } else {
                        eraserPaint.set(bitmapPaint);
                        ProjectUtils.applySrcAtopMode(eraserPaint);
                        overlayCanvas.drawBitmap(fillBitmap, 0, 0, eraserPaint);
                    }
                }
            }
            // 図形ツールの描画反映
            if (mode == PaintConstants.ToolType.SHAPE) {
                drawItems(overlayCanvas, true);

                // Edit state 2 previews the shape being drawn. brushPath is overwritten here as
                // scratch, so any brush path it held is lost.
                if (editState == 2) {
                    if (shapePath != null && !shapePath.isEmpty()) {
                        brushPath.set(shapePath);
                        // The rotation matrix is applied only to shapes that are not stroke-only.
                        if (!shape.isStrokeOnly()) {
                            computeRotationMatrix(tempMatrix);
                            brushPath.transform(tempMatrix);
                        }
                        shapePaint.set(shape.buildPaint());
                        // 透過色保護
                        if (!transparencyProtected) {
                            overlayCanvas.drawPath(brushPath, shapePaint);
                        } else {
                            eraserPaint.set(shapePaint);
                            ProjectUtils.applySrcAtopMode(eraserPaint);
                            overlayCanvas.drawPath(brushPath, eraserPaint);
                        }
                    }
                }
            }

            // テキストツールの描画反映
            if (mode == PaintConstants.ToolType.TEXT) {
                drawItems(overlayCanvas, true);
            }

            // ぼかしブラシの描画反映
            if (mode == PaintConstants.ToolType.BLUR) {
                // 透過色保護
                if (!transparencyProtected) {
                    overlayCanvas.drawBitmap(brushMaskBitmap, 0, 0, bitmapPaint);
                } else {
                    eraserPaint.set(bitmapPaint);
                    ProjectUtils.applySrcAtopMode(eraserPaint);
                    overlayCanvas.drawBitmap(brushMaskBitmap, 0, 0, eraserPaint);
                }
            }

            // 消しゴムブラシの描画設定
            if (mode == PaintConstants.ToolType.ERASE) {
                if (hasMoved && brushPaints != null) {
                    if (brushPath != null && !brushPath.isEmpty()) {
                        overlayCanvas.save();
                        overlayCanvas.setMatrix(inverseMatrix);
                        for (final Paint paint : brushPaints) {
                            overlayCanvas.drawPath(brushPath, paint);
                        }
                        overlayCanvas.restore();
                    }
                }
            }

            // Edit state 3 draws the floating selection or image with its current transform.
            if ((mode == PaintConstants.ToolType.SELECT || mode == PaintConstants.ToolType.IMAGE) && editState == 3) {
                if (selectionBitmap != null) {
                    // 選択イメージ
                    // 回転
                    computeRotationMatrix(tempMatrix);
                    // コンポーネント座標変換
                    if (polyMatrix != null) {
                        // preConcat applies polyMatrix to the bitmap points first, and the
                        // rotation after it.
                        tempMatrix.preConcat(polyMatrix);
                    }

                    // 色調整ペイント作成
                    final Paint colorPaint = ProjectUtils.createColorPaint(opacity, adjustHue, adjustSaturation, adjustBrightness, adjustContrast, adjustWarp, adjustBlur, invertColors);

                    // eraserPaint is derived from colorPaint, so a protected draw keeps the same
                    // opacity and color adjustments.
                    if (transparencyProtected) {
                        eraserPaint.set(colorPaint);
                        ProjectUtils.applySrcAtopMode(eraserPaint);
                    }

                    overlayCanvas.save();
                    overlayCanvas.setMatrix(tempMatrix);
                    // 　描画時クリッピング
                    if (!clipPath2.isEmpty()) {
                        overlayCanvas.clipPath(clipPath2);
                    }
                    // ぼかし調整
                    if (blurRadius > 0) {
                        bufferBitmap = Toolkit.INSTANCE.blur(selectionBitmap, blurRadius);
                        if (transparencyProtected) {
                            overlayCanvas.drawBitmap(bufferBitmap, 0, 0, eraserPaint);
                        } else {
                            overlayCanvas.drawBitmap(bufferBitmap, 0, 0, colorPaint);
                        }
                    } else {
                        // 透過色保護
                        if (transparencyProtected) {
                            overlayCanvas.drawBitmap(selectionBitmap, 0, 0, eraserPaint);
                        } else {
                            overlayCanvas.drawBitmap(selectionBitmap, 0, 0, colorPaint);
                        }
                    }

                    // Trimming view. The bounds rectangle is clockwise and the anchor rectangle
                    // counter-clockwise, so with winding fill the inner rectangle becomes a hole.
                    // The tint then covers only the area that will be cut away. Indices 0 and 4
                    // are opposite corners, so both arrays need at least 5 points.
                    if (actionCode == 3 && anchorPoints != null) {
                        arcPath.reset();
                        arcPath.addRect(
                            boundsPoints[0][0],
                            boundsPoints[0][1],
                            boundsPoints[4][0],
                            boundsPoints[4][1],
                            Path.Direction.CW
                        );

                        arcPath.addRect(
                            anchorPoints[0][0],
                            anchorPoints[0][1],
                            anchorPoints[4][0],
                            anchorPoints[4][1],
                            Path.Direction.CCW
                        );

                        // This clip stays active until the restore below, together with the
                        // clipPath2 clip.
                        overlayCanvas.clipPath(arcPath);

                        fillPaint.setColor(getResources().getColor(R.color.trimmingOutsideColor));
                        final RectF rect = new RectF(
                            boundsPoints[0][0],
                            boundsPoints[0][1],
                            boundsPoints[4][0],
                            boundsPoints[4][1]
                        );
                        overlayCanvas.drawRect(rect, fillPaint);
                    }
                    overlayCanvas.restore();
                }
            }

            // The preview in baseBitmap is composited with the working layer's opacity and blend
            // mode. The preview therefore looks the way the committed stroke will.
            compositeCanvas.drawBitmap(baseBitmap, 0, 0, localRadiusConverter);
        }

        // ====================================
        // 上位レイヤー
        // ====================================
        if (hasAboveCache && cachedOverlayBitmap != null) {
            compositeCanvas.drawBitmap(cachedOverlayBitmap, 0, 0, bitmapPaint);
        } else {
            // オーバーレイ
            for (int i = firstX + 1; i < layers.size(); i++) {
                final HashMap<String, Object> layer = layers.get(i);
                final Bitmap bitmap = (Bitmap) layer.get("KEY_LAYER_BITMAP");
                // オーバーレイ
                ProjectUtils.applyLayerPaint(localRadiusConverter, (int) layer.get("KEY_LAYER_OPACITY"), (int) layer.get("KEY_LAYER_SATURATION"));
                ProjectUtils.applyBlendMode(localRadiusConverter, (String) layer.get("KEY_LAYER_BLEND_MODE"));
                if ((boolean) layer.get("KEY_LAYER_VISIBILITY")) {
                    compositeCanvas.drawBitmap(bitmap, 0, 0, localRadiusConverter);
                }
            }
        }

        // backupBitmap is drawn under drawMatrix, so the finished composite is scaled by zoom and
        // clipped to the canvas.
        canvas.drawBitmap(backupBitmap, 0, 0, bitmapPaint);

        // 座標設定を戻す
        canvas.restore();

        // グリッド線表示
        if (hideBrushPreview) {
            handlePaint.setStrokeWidth(density);
            handlePaint.setColor(PaintConstants.gridPalette[dragEndIndex]);
            if (columnCount > 1) {
                for (int column = 1; column < columnCount; column++) {
                    float startPosition = (float) canvasWidth / (float) columnCount * (float)column;
                    float gridStart[] = new float[] {startPosition, 0.0f};
                    float gridEnd[] = new float[] {startPosition, (float) (canvasHeight)};
                    float screenStart[] = new float[] {0.0f, 0.0f};
                    float screenEnd[] = new float[] {0.0f, 0.0f};
                    // The canvas has already been restored, so grid ends are mapped to screen
                    // space through drawMatrix.
                    drawMatrix.mapPoints(screenStart, gridStart);
                    drawMatrix.mapPoints(screenEnd, gridEnd);
                    canvas.drawLine(screenStart[0], screenStart[1], screenEnd[0], screenEnd[1], handlePaint);
                }
            }
            if (gridRows > 1) {
                for (int row = 1; row < gridRows; row++) {
                    float startPositionY = (float) canvasHeight / (float) gridRows * (float)row;
                    float gridStartX[] = new float[] {0.0f, startPositionY};
                    float gridEndX[] = new float[] {(float) (canvasWidth), startPositionY};
                    float screenStartX[] = new float[] {0.0f, 0.0f};
                    float screenEndX[] = new float[] {0.0f, 0.0f};
                    drawMatrix.mapPoints(screenStartX, gridStartX);
                    drawMatrix.mapPoints(screenEndX, gridEndX);
                    canvas.drawLine(screenStartX[0], screenStartX[1], screenEndX[0], screenEndX[1], handlePaint);
                }
            }
        }

        // 　Erase mode tool size
        if (hasMoved && mode == PaintConstants.ToolType.ERASE) {
            final float[] same = {0.0f, 0.0f};
            final float[] local = {0.0f, 0.0f};
            final float[] screen = {0.0f, 0.0f};
            final float cWidth2;
            // 削除範囲をインジゲータ表示
            if (eraserTool.getMode() == 1) {
                if (brushPath != null && !brushPath.isEmpty()) {
                    pathMeasure.setPath(brushPath, false);
                    // getPosTan writes the tangent into local. That value is discarded, because
                    // local is overwritten by the mapping that follows.
                    pathMeasure.getPosTan(pathMeasure.getLength(), same, local);
                }
                else {
                    same[0] = pressX;
                    same[1] = pressY;
                }
            }
            else {
                same[0] = pressX;
                same[1] = pressY;
            }
            // The point is taken into bitmap space with inverseMatrix, then to screen space with
            // drawMatrix.
            inverseMatrix.mapPoints(local, same);
            drawMatrix.mapPoints(screen, local);

            // ブラシ半径（線の太さを除く）
            if (eraserTool.isPathShape()) {
                // 消しゴム図形表示
                tempMatrix.reset();
                // Scale first, then translate. The shape path is zoomed about its own origin, and
                // that origin lands on the indicator point.
                tempMatrix.setScale(zoom, zoom);
                tempMatrix.postTranslate(screen[0], screen[1]);
                eraserTool.getShapePath().transform(tempMatrix, arcPath);
                canvas.drawPath(arcPath, dashPaints[2]);
            } else {
                // Screen radius of the eraser. For example, size 40, density 2 and zoom 1.5 give
                // 40 * 2 * 1.5 / 2 = 60 px. The inner circle is drawn one density unit smaller
                // with the second paint.
                cWidth2 = eraserTool.getSize() * density * zoom / 2;
                canvas.drawCircle(screen[0], screen[1], cWidth2 - density, dashPaints[3]);
                canvas.drawCircle(screen[0], screen[1], cWidth2, dashPaints[2]);
            }
        }
        // 　Draw handle
        if (!hideHandles && drawMode != 2 && !colorizing && hasSelection) {
            canvas.save();
            canvas.translate(borderOffset[0], borderOffset[1]);
            // 座標設定
            canvas.rotate(rotateAngle, 0, 0);

            handlePaint.setStrokeWidth(getResources().getDimension(R.dimen.border_stroke_width));
            handlePaint.setColor(PaintConstants.paletteSevenAlt[borderColorIndex]);

            // editing image handle
            if (!handlesEnabled || !this.hasMoved) {
                if (!outlinePath.isEmpty()) {
                    canvas.drawPath(outlinePath, handlePaint);
                }

                fillPaint.setColor(getResources().getColor(R.color.white));
                // 枠と背景が同色の場合
                if (handlePaint.getColor() == fillPaint.getColor()) {
                    // 背景色を修正
                    fillPaint.setColor(getResources().getColor(R.color.black));
                }
                // The loop runs over handleBitmaps, so handlePoints and bitmapIndices must be at
                // least as long.
                for (int i = 0; i < handleBitmaps.length; i++) {
                    canvas.drawCircle(
                        handlePoints[i][0],
                        handlePoints[i][1],
                        handleSize * 0.5f,
                        fillPaint
                    );

                    canvas.drawCircle(
                        handlePoints[i][0],
                        handlePoints[i][1],
                        handleSize * 0.5f,
                        handlePaint
                    );

                    canvas.drawBitmap(
                        handleBitmaps[i],
                        handlePoints[i][0] - crosshairSize * 0.5f,
                        handlePoints[i][1] - crosshairSize * 0.5f,
                        handlePaint
                    );
                    // 編集ポイント表示
                    if (activeHandle == bitmapIndices[i]) {
                        canvas.drawCircle(
                            handlePoints[i][0],
                            handlePoints[i][1],
                            handleSize * 0.5f,
                            highlightPaint
                        );
                    }
                }
            }
            // 中心線を四方向に表示
            canvas.drawLine(
                -crosshairBitmap.getHeight() * 0.5f,
                0,
                crosshairBitmap.getHeight() * 0.5f,
                0,
                handlePaint
            );
            canvas.drawLine(
                0,
                -crosshairBitmap.getHeight() * 0.5f,
                0,
                crosshairBitmap.getHeight() * 0.5f,
                handlePaint
            );
            canvas.restore();
        }

        // 選択・画像・図形・テキストの編集表示
        if (mode == PaintConstants.ToolType.IMAGE || mode == PaintConstants.ToolType.SELECT || mode == PaintConstants.ToolType.SHAPE || mode == PaintConstants.ToolType.TEXT) {
            // 選択範囲パス表示
            if (mode == PaintConstants.ToolType.SELECT && editState == 2) {
                arcPath.reset();
                arcPath.addPath(selectionPath);
                tempMatrix.reset();
                // setConcat applies inverseMatrix first and drawMatrix second. This matches the
                // erase indicator mapping.
                tempMatrix.setConcat(drawMatrix, inverseMatrix);
                arcPath.transform(tempMatrix);
                // The path is drawn twice with two dash paints so the outline shows against both
                // light and dark content.
                canvas.drawPath(arcPath, dashPaints[0]);
                canvas.drawPath(arcPath, dashPaints[1]);
            } else {
                if (editState == 3) {
                    // Handle positions and the transformed path are recomputed on every frame in
                    // edit state 3. Shapes skip updateTransformedPath.
                    updateHandles();
                    if (mode == PaintConstants.ToolType.SELECT || mode == PaintConstants.ToolType.TEXT
                        || mode == PaintConstants.ToolType.IMAGE
                    ) {
                        updateTransformedPath();
                    }
                }
            }

            // 選択範囲表示ツールの描画設定
            if (!hideHandles && drawMode != 2 && editState == 3) {
                // 変形ハンドル
                if (actionCode != 3) {

                    final float CURSOR_RADIUS = handleSize * 0.2f;
                    // 塗りつぶし図形の場合は頂点を1つおきに表示
                    final int doubleSize = this.mode == PaintConstants.ToolType.SHAPE && shape.isFillMode() ? 2 : 1;
                    // ポイント表示
                    for (int vertexIndex = 0; vertexIndex < anchorPoints2.length; vertexIndex += doubleSize) {
                        canvas.drawCircle(
                            anchorPoints2[vertexIndex][0] * zoom,
                            anchorPoints2[vertexIndex][1] * zoom,
                            CURSOR_RADIUS - density,
                            dashPaints[3]
                        );
                        canvas.drawCircle(
                            anchorPoints2[vertexIndex][0] * zoom,
                            anchorPoints2[vertexIndex][1] * zoom,
                            CURSOR_RADIUS,
                            dashPaints[2]
                        );
                        // 編集ポイント表示
                        if (activeHandleType == 3 && activeHandleIndex == vertexIndex) {
                            canvas.drawCircle(
                                anchorPoints2[vertexIndex][0] * zoom,
                                anchorPoints2[vertexIndex][1] * zoom,
                                CURSOR_RADIUS,
                                highlightPaint
                            );
                        }
                    }
                } else {
                    // パス描画
                    for (int i = 0; i < anchorPoints2.length; i++) {
                        arcPath.reset();
                        final int prevVertex = i > 0 ? i - 1 : 7;
                        final int nextVertex = i < 7 ? i + 1 : 0;
                        final float segmentLength = handleSize * (i % 2 == 0 ? 0.3f : 0.2f);
                        float startX;
                        float startY;

                        final double leftDistance = Math.sqrt((anchorPoints2[i][0] * zoom - anchorPoints2[prevVertex][0] * zoom) * (anchorPoints2[i][0] * zoom - anchorPoints2[prevVertex][0] * zoom) + (anchorPoints2[i][1] * zoom - anchorPoints2[prevVertex][1] * zoom) * (anchorPoints2[i][1] * zoom - anchorPoints2[prevVertex][1] * zoom));
                        if (leftDistance >= segmentLength) {
                            // The degree and radian round trip cancels out. The angle comes from
                            // unscaled points, which is the same as the scaled angle because zoom
                            // is uniform.
                            final double angle1 = Math.toRadians(Math.toDegrees(Math.atan2(anchorPoints2[prevVertex][1] - anchorPoints2[i][1], anchorPoints2[prevVertex][0] - anchorPoints2[i][0])));
                            final float offsetX = (float) (Math.cos(angle1) * segmentLength);
                            final float shiftedX = anchorPoints2[i][0] * zoom + offsetX;
                            startX = shiftedX;
                            final float offsetY = (float) (Math.sin(angle1) * segmentLength);
                            final float shiftedY = anchorPoints2[i][1] * zoom + offsetY;
                            startY = shiftedY;
                        } else {
                            startX = anchorPoints2[prevVertex][0] * zoom;
                            startY = anchorPoints2[prevVertex][1] * zoom;
                        }
                        float endX;
                        float endY;

                        final double rightDistance = Math.sqrt((anchorPoints2[i][0] * zoom - anchorPoints2[nextVertex][0] * zoom) * (anchorPoints2[i][0] * zoom - anchorPoints2[nextVertex][0] * zoom) + (anchorPoints2[i][1] * zoom - anchorPoints2[nextVertex][1] * zoom) * (anchorPoints2[i][1] * zoom - anchorPoints2[nextVertex][1] * zoom));
                        if (rightDistance >= segmentLength) {
                            final double angle1 = Math.toRadians(Math.toDegrees(Math.atan2(anchorPoints2[nextVertex][1] - anchorPoints2[i][1], anchorPoints2[nextVertex][0] - anchorPoints2[i][0])));
                            final float offsetX = (float) (Math.cos(angle1) * segmentLength);
                            final float shiftedX = anchorPoints2[i][0] * zoom + offsetX;
                            endX = shiftedX;
                            final float offsetY = (float) (Math.sin(angle1) * segmentLength);
                            final float shiftedY = anchorPoints2[i][1] * zoom + offsetY;
                            endY = shiftedY;
                        } else {
                            endX = anchorPoints2[nextVertex][0] * zoom;
                            endY = anchorPoints2[nextVertex][1] * zoom;
                        }
                        arcPath.moveTo(startX, startY);
                        arcPath.lineTo(anchorPoints2[i][0] * zoom, anchorPoints2[i][1] * zoom);
                        arcPath.lineTo(endX, endY);
                        // A white path 4x wide sits under an accent path 3x wide. This leaves a
                        // white edge half a unit wide on each side; a width of 2 gives 8 and 6,
                        // which is a 1 px edge.
                        rangePaint.setColor(getResources().getColor(R.color.white));
                        rangePaint.setStrokeWidth(getResources().getDimension(R.dimen.range_path_stroke_width) * 4);
                        canvas.drawPath(arcPath, rangePaint);
                        rangePaint.setColor(getResources().getColor(R.color.colorAccent));
                        rangePaint.setStrokeWidth(getResources().getDimension(R.dimen.range_path_stroke_width) * 3);
                        canvas.drawPath(arcPath, rangePaint);
                    }
                }

                // ============= 回転状態描画 ================
                if (arrowPoints != null && actionCode == 1) {

                    handlePaint.setStrokeWidth(getResources().getDimension(R.dimen.border_stroke_width));
                    handlePaint.setColor(getResources().getColor(R.color.colorAccent));
                    fillPaint.setColor(getResources().getColor(R.color.white));
                    // The loop runs over bitmapStack, so arrowPoints needs at least as many
                    // entries.
                    for (int i = 0; i < bitmapStack.length; i++) {
                        canvas.drawCircle(
                            arrowPoints[i][0] * zoom,
                            arrowPoints[i][1] * zoom,
                            handleSize * 0.5f,
                            fillPaint
                        );
                        canvas.drawCircle(
                            arrowPoints[i][0] * zoom,
                            arrowPoints[i][1] * zoom,
                            handleSize * 0.5f,
                            handlePaint
                        );
                        // ハンドル表示
                        canvas.save();
                        canvas.translate(
                            arrowPoints[i][0] * zoom - bitmapStack[i].getWidth() * 0.5f,
                            arrowPoints[i][1] * zoom - bitmapStack[i].getHeight() * 0.5f
                        );
                        // The outer save holds the translation and the inner save holds the
                        // rotation about the icon's center, so two restores follow. rotateAngle2
                        // is truncated to int before the paper rotation is added.
                        canvas.save();
                        canvas.rotate(
                            (int) rotateAngle2 + getPaperRotate() - (this.mode == PaintConstants.ToolType.SELECT ? rotationDegrees : 0),
                            bitmapStack[i].getWidth() * 0.5f,
                            bitmapStack[i].getHeight() * 0.5f
                        );
                        canvas.drawBitmap(
                            bitmapStack[i],
                            0,
                            0,
                            handlePaint
                        );
                        canvas.restore();
                        canvas.restore();
                    }
                    // 編集ポイント表示
                    for (int i = 0; i < handleIndices.length; i++) {
                        // Type 0 never highlights anything. The break means at most one handle is
                        // highlighted.
                        if (activeHandleType != 0 && activeHandleType == handleIndices[i]) {
                            canvas.drawCircle(
                                arrowPoints[i][0] * zoom,
                                arrowPoints[i][1] * zoom,
                                handleSize * 0.5f,
                                highlightPaint
                            );
                            break;
                        }
                    }
                }
            }
        }

        // 中心カーソルとノブ
        if (!hideHandles && drawMode != 2 && !colorizing && autoHide) {
            // controlPoints[0] is the cursor and controlPoints[1] and [2] are the knobs, so at
            // least 3 entries are needed.
            if (editState == 1 || editState == 2) {
                final float noteLeft = controlPoints[0][0];
                final float noteUp = controlPoints[0][1];
                final float cursorSize = centerSize * 0.5f;
                handlePaint.setStrokeWidth(getResources().getDimension(R.dimen.border_stroke_width));
                handlePaint.setColor(PaintConstants.paletteSeven[dragStartIndex]);
                // カーソル（動作軸制限モード表示）
                if (blendMode == PaintConstants.CursorSize.NORMAL) {
                    canvas.drawLine(
                        noteLeft - cursorSize,
                        noteUp,
                        noteLeft + cursorSize,
                        noteUp,
                        handlePaint
                    );
                    canvas.drawLine(
                        noteLeft,
                        noteUp - cursorSize,
                        noteLeft,
                        noteUp + cursorSize,
                        handlePaint
                    );
                } else {
                    // 誘導線
                    canvas.drawLine(
                        0,
                        noteUp,
                        screenWidth,
                        noteUp,
                        handlePaint
                    );
                    canvas.drawLine(
                        noteLeft,
                        0,
                        noteLeft,
                        screenHeight,
                        handlePaint
                    );
                }

                for (int i = 1; i <= 2; i++) {

                    // ノブ位置
                    final float noteLeft1 = controlPoints[i][0];
                    final float noteUp1 = controlPoints[i][1];
                    // Knob 1 uses dialSize with backgroundBitmap, and knob 2 uses handleSize with
                    // dialBitmap. Knob 1 is centered using the bitmap width on both axes, which
                    // assumes a square bitmap.
                    final float cursorSize1 = (i == 1 ? dialSize : handleSize) * 0.5f;
                    //背景
                    fillPaint.setColor(getResources().getColor(R.color.white));
                    if (handlePaint.getColor() == fillPaint.getColor()) {
                        // 枠と同色の場合背景色を修正
                        fillPaint.setColor(getResources().getColor(R.color.black));
                    }
                    canvas.drawCircle(
                        noteLeft1,
                        noteUp1,
                        cursorSize1,
                        fillPaint
                    );

                    canvas.drawCircle(
                        noteLeft1,
                        noteUp1,
                        cursorSize1,
                        handlePaint
                    );

                    canvas.drawBitmap(
                        i == 1 ? backgroundBitmap : dialBitmap,
                        noteLeft1 - (i == 1 ? backgroundBitmap.getWidth() : crosshairSize) * 0.5f,
                        noteUp1 - (i == 1 ? backgroundBitmap.getWidth() : crosshairSize) * 0.5f,
                        handlePaint
                    );
                    // guideType 2 highlights knob 1 and guideType 3 highlights knob 2.
                    if (((i == 1 && guideType == 2)) || (i == 2 && guideType == 3)) {
                        canvas.drawCircle(
                            noteLeft1,
                            noteUp1,
                            cursorSize1,
                            highlightPaint
                        );
                    }
                }
            }
        }
        // カラースコープ表示
        if (colorizing) {
            // パス描画
            arcPath.reset();
            final float innerRadius = getResources().getDimension(R.dimen.color_scope_radius);
            // Clockwise outer and counter-clockwise inner circles form a ring. A radius of 100
            // gives a ring from 70 to 100 and cursor arms of ±20.
            arcPath.addCircle(
                centerX,
                centerY,
                innerRadius,
                Path.Direction.CW
            );
            arcPath.addCircle(
                centerX,
                centerY,
                innerRadius * 0.7f,
                Path.Direction.CCW
            );
            fillPaint.setColor(colorScopeColor);
            canvas.drawPath(arcPath, fillPaint);

            handlePaint.setStrokeWidth(getResources().getDimension(R.dimen.border_stroke_width));
            handlePaint.setColor(getResources().getColor(R.color.normalBorderColor));
            // Stroking the same two-circle path outlines both edges of the ring.
            canvas.drawPath(arcPath, handlePaint);

            // カーソルを表示
            canvas.drawLine(
                centerX - innerRadius * 0.2f,
                centerY,
                centerX + innerRadius * 0.2f,
                centerY,
                handlePaint
            );
            canvas.drawLine(
                centerX,
                centerY - innerRadius * 0.2f,
                centerX,
                centerY + innerRadius * 0.2f,
                handlePaint
            );
        }
    }
}
