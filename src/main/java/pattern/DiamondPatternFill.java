/*
 * Builds a Paint that fills an area with repeating diamonds. One tile bitmap gets a single filled
 * diamond and is wrapped in a repeating BitmapShader. SAMPLE mode uses the sample size, width,
 * height and colour with rotation fixed at 0, while other modes use the live values and the
 * configured rotation. All drawing goes through PatternBase's static canvas, path and matrix, so
 * one call must finish before another starts.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class DiamondPatternFill extends PatternSquareFill {
    public DiamondPatternFill(Context context) {
        super(context);
        this.patternName = "PatternDiamond1v2Fill";
    }

    @Override
    public final Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        float rotationValue;
        float widthFactor;
        float heightFactor;
        // Tile size in pixels is the pattern size times the screen density; the width and height
        // factors below stretch it on each axis.
        float tileSize = (renderMode == RenderMode.SAMPLE ? this.sampleSize : this.size) * PatternBase.density;
        if (renderMode == RenderMode.SAMPLE) {
            widthFactor = this.sampleWidth;
        } else {
            widthFactor = this.width;
        }
        if (renderMode == RenderMode.SAMPLE) {
            heightFactor = this.sampleHeight;
        } else {
            heightFactor = this.height;
        }
        int color = (renderMode == RenderMode.SAMPLE ? this.sampleColors : this.colors)[0];
        if (renderMode == RenderMode.SAMPLE) {
            rotationValue = 0.0f;
        } else {
            rotationValue = this.rotation;
        }
        // The rotation is truncated to whole units before use, so 12.7 becomes 12.
        float angle = (int) rotationValue;
        int tileWidth = (int) (tileSize * widthFactor);
        // Each side is clamped to at least the truncated density, so createBitmap never gets 0.
        // For example, a 30 × 2 = 60 px tile with a width factor of 0.01 gives 0.6, which
        // truncates to 0 and is raised to 2.
        if (tileWidth < PatternBase.density) {
            tileWidth = (int) PatternBase.density;
        }
        int tileHeight = (int) (heightFactor * tileSize);
        if (tileHeight < PatternBase.density) {
            tileHeight = (int) PatternBase.density;
        }
        Bitmap tileBitmap = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
        PatternBase.canvas.setBitmap(tileBitmap);
        // This is a copy of fillPaint, so setting the diamond colour does not change the static
        // paint the other fills start from.
        Paint paint = new Paint(PatternBase.fillPaint);
        // Diamond whose corners touch the middle of each tile edge
        PatternBase.path.reset();
        PatternBase.path.moveTo(tileWidth * 0.5f, 0.0f);
        PatternBase.path.lineTo(tileWidth, tileHeight * 0.5f);
        PatternBase.path.lineTo(tileWidth * 0.5f, tileHeight);
        PatternBase.path.lineTo(0.0f, tileHeight * 0.5f);
        PatternBase.path.lineTo(tileWidth * 0.5f, 0.0f);
        paint.setColor(color);
        PatternBase.canvas.drawPath(PatternBase.path, paint);
        BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The angle goes through adjustRotation with the angle unit and the fill bounds, then
        // reaches MatrixHelper with the horizontal centre (left + right) / 2 and the top and
        // bottom bounds.
        MatrixHelper.setRotate(top, bottom, 0.5f, PatternBase.matrix, adjustRotation(this.angleUnit, angle, left, top, right, bottom), (left + right) * 0.5f);
        bitmapShader.setLocalMatrix(PatternBase.matrix);
        // The returned paint is a fresh copy of fillPaint carrying only the shader, so the colour
        // set for drawing the tile does not tint the fill.
        Paint shaderPaint = new Paint(PatternBase.fillPaint);
        shaderPaint.setShader(bitmapShader);
        return shaderPaint;
    }
}
