/*
 * Draws a stroke by stamping a small shape filled with a linear gradient, running from a faint to
 * a full copy of the brush color, along the touch path every one or two density units. Each event
 * first goes to handleTouch with this.path, the path later measured. ACTION_DOWN then builds the
 * shader and the stamp shape, and later events stamp from offset onward. In shape 0 each stamp
 * turns to follow the path, with bends filled in one degree at a time, while shapes 1 and 2 are
 * thin bars drawn unrotated. offset and lastAngle carry progress between events, so ACTION_DOWN
 * must run first.
 */
package app.brush;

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

import com.drarofen.paintart.R;

public class GradientLinearBrush extends StampBrush {
    /**
     * Whole-degree direction of the last rotated stamp, or -1 before the first one of a stroke.
     */
    public int lastAngle;
    public int[] sampleColors;
    public Path stampPath;
    /**
     * Distance along path to the next stamp, kept between events.
     */
    public float offset;
    public float sampleSize;
    /**
     * Built once per stroke at ACTION_DOWN and shared by every stamp.
     */
    public Shader shader;
    public Path path;

    public GradientLinearBrush(Context context) {
        super(context);
        brushName = "GradientLinear1Brush";

        smoothEnabled = true;
        path = new Path();
        stampPath = new Path();

        sizeBase = sizeCurrent = 30.0f;
        flagP = true;
        sizeMin = 10.0f;
        sizeMax = 100.0f;
        sizeStep = 1.0f;

        // Draw-type choices come from a string array. In handleEvent, shapeIndex 0 is the brush
        // shape, 1 a vertical bar and 2 a horizontal bar.
        String label = context.getResources().getString(R.string.label_draw_type);
        labelText = label;
        String[] items = context.getResources().getStringArray(R.array.gradient_draw_style_array);
        labelNames = items;
        shapeIndex = shapeIndexBase = 0;

        int color = 0xFF00A2E8;
        colorsDefault = new int[]{color};
        colors = new int[]{color};
        // SAMPLE mode draws in this gray at sampleSize instead of the chosen color and size.
        sampleColors = new int[]{0xFF707070};

        sampleSize = 16.0f;
    }

    /**
     * On ACTION_DOWN this only prepares the shader and stamp shape. Every other action stamps the
     * part of the path not yet stamped. Always returns true.
     */
    @Override
    public final boolean handleEvent(Bitmap viewBitmap, MotionEvent event, float x, float y, Matrix drawMatrix, BrushBase.DrawMode drawMode, boolean forceRender, Path path1) {
        // handleTouch is called on every event before the action checks, so this.path is updated
        // before it is measured below.
        handleTouch(this.path, event, x, y, drawMode, forceRender, path1);
        
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            offset = 0.0f;
            lastAngle = -1;
            shader = createShader(drawMode);
            Path strokePath = stampPath;
            float baseSize = drawMode == BrushBase.DrawMode.SAMPLE ? sampleSize : sizeCurrent;
            int sizePx = (int)(baseSize * BrushBase.density);
            int currentShapeIndex = shapeIndex;
            // SAMPLE mode uses the shape-0 outline whatever shapeIndex is.
            if (currentShapeIndex == 0 || drawMode == BrushBase.DrawMode.SAMPLE) {
                BrushFactory.buildBrushShape(strokePath, sizePx);
            } else {
                if (currentShapeIndex == 1) {
                    strokePath.reset();
                    // A bar 3 density units wide and sizePx tall, and shape 2 swaps the two
                    // dimensions.
                    float halfWidth = 1.5f * BrushBase.density;
                    float halfHeight = sizePx * 0.5f;
                    strokePath.addRect(-halfWidth, -halfHeight, halfWidth, halfHeight, Path.Direction.CW);
                } else if (currentShapeIndex == 2) {
                    strokePath.reset();
                    float halfWidth = sizePx * 0.5f;
                    float halfHeight = 1.5f * BrushBase.density;
                    strokePath.addRect(-halfWidth, -halfHeight, halfWidth, halfHeight, Path.Direction.CW);
                }
            }
            return true;
        } else {
            stampCanvas.setBitmap(viewBitmap);
            Paint paint = new Paint(fillPaint);
            paint.setShader(shader);
            // SRC overwrites pixels instead of blending, so overlapping stamps do not build up the
            // gradient's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            // In the remaining modes the bitmap is cleared and progress reset, so the whole path
            // is redrawn on every event.
            if (drawModeSample != 1 && drawMode != BrushBase.DrawMode.SAMPLE && drawMode != BrushBase.DrawMode.PREVIEW) {
                viewBitmap.eraseColor(Color.TRANSPARENT);
                offset = 0.0f;
                lastAngle = -1;
            }
            
            sharedMeasure.setPath(path, false);
            float pathLength = sharedMeasure.getLength();
            int currentShapeIndex = shapeIndex;
            float spacing = currentShapeIndex == 0 ? BrushBase.density : 2.0f * BrushBase.density;
            float[] position = new float[]{0.0f, 0.0f};
            float[] tangent = new float[]{0.0f, 0.0f};
            float[] nextPosition = new float[]{0.0f, 0.0f};

            while (this.offset < pathLength) {
                if (sharedMeasure.getPosTan(this.offset, position, tangent)) {
                    stampCanvas.save();
                    stampCanvas.setMatrix(drawMatrix);
                    stampCanvas.translate(position[0], position[1]);
                    
                    // Shape 0 aims each stamp along the path by looking one spacing ahead.
                    if (shapeIndex == 0) {
                        int targetAngle = lastAngle;
                        float nextOffset = offset + spacing;
                        // Near the end of the path there is no point ahead, so the previous angle
                        // is kept.
                        if (nextOffset < pathLength) {
                            sharedMeasure.getPosTan(nextOffset, nextPosition, tangent);
                            double deltaX = nextPosition[0] - position[0];
                            double deltaY = nextPosition[1] - position[1];
                            // atan2 gives −180 to 180 degrees, and adding 360 then taking mod 360
                            // maps it to 0–359, so −90 becomes 270.
                            targetAngle = ((int) Math.toDegrees(Math.atan2(deltaY, deltaX)) + 360) % 360;
                        }
                        
                        // 前回の角度から1度ずつ目標角度へ回転しながら描画する
                        int startAngle;
                        if (lastAngle > -1) {
                            int endAngle;
                            // Crossing 0 degrees: from 350 to 10, endAngle becomes 370 so the turn
                            // runs forward 20 degrees. From 10 to 350, lastAngle becomes 370 and
                            // the turn runs back 20 degrees.
                            if (lastAngle > 270 && targetAngle < 90) {
                                endAngle = targetAngle + 360;
                            } else {
                                if (targetAngle > 270 && lastAngle < 90) {
                                    lastAngle += 360;
                                }
                                endAngle = targetAngle;
                            }
                            
                            // A turn of 2 to 180 degrees either way starts the sweep one degree
                            // from lastAngle toward endAngle. Otherwise the sweep starts from the
                            // angle just measured.
                            int angleDiff = endAngle - lastAngle;
                            if (angleDiff >= 2 && angleDiff <= 180) {
                                targetAngle = lastAngle + 1;
                            } else {
                                angleDiff = lastAngle - endAngle;
                                if (angleDiff >= 2 && angleDiff <= 180) {
                                    targetAngle = lastAngle - 1;
                                }
                            }
                            startAngle = targetAngle;
                            targetAngle = endAngle;
                        } else {
                            startAngle = targetAngle;
                        }
                        
                        // Canvas rotations accumulate, so each pass rotates only by the change
                        // from the previous angle, and the first pass by the whole start angle.
                        // One stamp is drawn per degree, so going from 11 to 15 draws at 11, 12,
                        // 13, 14 and 15.
                        int rotatedAngle = 0;
                        do {
                            stampCanvas.rotate((float)(startAngle - rotatedAngle));
                            stampCanvas.drawPath(stampPath, paint);
                            int nextAngle;
                            if (startAngle < targetAngle) {
                                nextAngle = startAngle + 1;
                            } else if (startAngle > targetAngle) {
                                nextAngle = startAngle - 1;
                            } else {
                                break;
                            }
                            rotatedAngle = startAngle;
                            startAngle = nextAngle;
                        } while (true);
                        // lastAngle can stay above 359 after a wrap, such as 370, which the next
                        // wrap test treats as above 270.
                        lastAngle = targetAngle;
                    } else {
                        stampCanvas.drawPath(stampPath, paint);
                    }
                    stampCanvas.restore();
                }
                // offset advances even when getPosTan fails, so each spacing slot is visited once.
                offset += spacing;
            }
            return true;
        }
    }

    @Override
    public final Paint[] createPaints() {
        return new Paint[]{clearPaint};
    }

    /**
     * Makes a gradient across one stamp size, from 10% of the color's alpha to the full color and
     * mirrored beyond, so alpha 255 fades to 25. It runs vertically for shapes 0 and 1 and in
     * SAMPLE mode, and horizontally otherwise. Because the canvas is translated and rotated before
     * each draw, the gradient is centered on and turns with each stamp.
     */
    public Shader createShader(BrushBase.DrawMode drawMode) {
        float sizePx = drawMode == BrushBase.DrawMode.SAMPLE ? sampleSize : sizeCurrent;
        int shaderSize = (int)(sizePx * BrushBase.density);
        int color = drawMode == BrushBase.DrawMode.SAMPLE ? sampleColors[0] : colors[0];
        int alphaColor = Color.argb((int)(Color.alpha(color) * 0.1f), Color.red(color), Color.green(color), Color.blue(color));
        
        if (shapeIndex > 1 && drawMode != BrushBase.DrawMode.SAMPLE) {
            return new LinearGradient(shaderSize * -0.5f, 0.0f, shaderSize * 0.5f, 0.0f, new int[]{alphaColor, color}, null, Shader.TileMode.MIRROR);
        } else {
            return new LinearGradient(0.0f, shaderSize * -0.5f, 0.0f, shaderSize * 0.5f, new int[]{alphaColor, color}, null, Shader.TileMode.MIRROR);
        }
    }
}
