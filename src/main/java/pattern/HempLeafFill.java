/*
 * Builds a Paint with a repeating line web. A tile about √3 times wider than it is tall is stroked
 * with four parallelograms, each with a diagonal, plus three vertical lines. A repeating
 * BitmapShader then tiles it and applies the rotation. The constructor sets size 30, a stroke
 * scale of 20 % and the colours, and createPaint takes sample or live values by RenderMode. The
 * tile is drawn through PatternBase's static canvas, path and matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class HempLeafFill extends PatternBase {
    public HempLeafFill(Context context) {
        super(context);
        this.patternName = "JpHempLeaf1Fill";
        this.shadowEnabled = true;
        this.size = 30.0f;
        this.defaultSize = 30.0f;
        this.scaleEnabled = true;
        // The scale is a percentage applied to a stroke of a quarter of the tile height. At 20,
        // the stroke is 0.25 × 0.20 = 5 % of the tile height.
        this.scale = 20.0f;
        this.defaultScale = 20.0f;
        this.percentUnit = "%";
        this.defaultColors = new int[]{-32833};
        this.colors = new int[]{-32833};
        this.sampleScale = 20.0f;
        this.sampleColors = new int[]{-11513776};
    }

    @Override
    public final Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        float rotationValue;
        int scalePercent;
        // The tile height is truncated to whole pixels, so the path's coordinates match the bitmap
        // height. For example, 30 × 2.625 = 78.75 becomes 78.
        float tileSize = (int) (density * (renderMode == RenderMode.SAMPLE ? this.sampleSize : this.size));
        int color = (renderMode == RenderMode.SAMPLE ? this.sampleColors : this.colors)[0];
        if (renderMode == RenderMode.SAMPLE) {
            rotationValue = 0.0f;
        } else {
            rotationValue = this.rotation;
        }
        // The rotation is truncated to whole units, and SAMPLE mode always draws unrotated.
        float angle = (int) rotationValue;
        if (renderMode == RenderMode.SAMPLE) {
            scalePercent = (int) this.sampleScale;
        } else {
            scalePercent = (int) this.scale;
        }
        // The half height is the horizontal centre line where every parallelogram has two of its
        // corners.
        float halfSize = tileSize * 0.5f;
        // Tile width that keeps the hexagon edges at 30 degrees
        float tileWidth = (int) ((halfSize / Math.tan(Math.toRadians(30.0d))) * 2.0d);
        // The width is tileSize × √3 in whole pixels, so the path's width matches the bitmap's. A
        // 60 px tile gives 103 (from about 103.9).
        Bitmap tileBitmap = Bitmap.createBitmap((int) tileWidth, (int) tileSize, Bitmap.Config.ARGB_8888);
        PatternBase.canvas.setBitmap(tileBitmap);
        Paint paint = new Paint(PatternBase.strokePaint);
        paint.setColor(color);
        // For a 60 px tile at scale 20, the stroke width is 0.25 × 60 × 20 / 100 = 3 px.
        paint.setStrokeWidth(((0.25f * tileSize) * scalePercent) / 100.0f);
        PatternBase.path.reset();
        // The path is drawn in one stroke without lifting the pen. It traces the top-left,
        // top-right, bottom-right and bottom-left parallelograms, whose corners sit at sixths and
        // thirds of the width. After each one it adds the diagonal between the half-height edge
        // point and the centre column, and it ends back at the left middle.
        PatternBase.path.moveTo(0.0f, halfSize);
        PatternBase.path.lineTo(tileWidth / 6.0f, 0.0f);
        PatternBase.path.lineTo(tileWidth * 0.5f, 0.0f);
        PatternBase.path.lineTo(tileWidth / 3.0f, halfSize);
        PatternBase.path.lineTo(0.0f, halfSize);
        PatternBase.path.lineTo(tileWidth * 0.5f, 0.0f);
        PatternBase.path.lineTo((tileWidth * 5.0f) / 6.0f, 0.0f);
        PatternBase.path.lineTo(tileWidth, halfSize);
        PatternBase.path.lineTo((tileWidth * 2.0f) / 3.0f, halfSize);
        PatternBase.path.lineTo(tileWidth * 0.5f, 0.0f);
        PatternBase.path.lineTo(tileWidth, halfSize);
        PatternBase.path.lineTo((tileWidth * 5.0f) / 6.0f, tileSize);
        PatternBase.path.lineTo(tileWidth * 0.5f, tileSize);
        PatternBase.path.lineTo((tileWidth * 2.0f) / 3.0f, halfSize);
        PatternBase.path.lineTo(tileWidth, halfSize);
        PatternBase.path.lineTo(tileWidth * 0.5f, tileSize);
        PatternBase.path.lineTo(tileWidth / 6.0f, tileSize);
        PatternBase.path.lineTo(0.0f, halfSize);
        PatternBase.path.lineTo(tileWidth / 3.0f, halfSize);
        PatternBase.path.lineTo(tileWidth * 0.5f, tileSize);
        PatternBase.path.lineTo(0.0f, halfSize);
        // The edge lines are centred on x = 0 and x = tileWidth, so half of each stroke is cut off
        // by the bitmap. The neighbouring tile supplies the other half, giving the same thickness
        // as the centre line.
        PatternBase.path.moveTo(0.0f, 0.0f);
        PatternBase.path.lineTo(0.0f, tileSize);
        PatternBase.path.moveTo(tileWidth * 0.5f, 0.0f);
        PatternBase.path.lineTo(tileWidth * 0.5f, tileSize);
        PatternBase.path.moveTo(tileWidth, 0.0f);
        PatternBase.path.lineTo(tileWidth, tileSize);
        PatternBase.canvas.drawPath(PatternBase.path, paint);
        BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The rotation is passed through adjustRotation with the bounds and the angle unit, then
        // applied to the shader matrix around the horizontal centre.
        MatrixHelper.setRotate(top, bottom, 0.5f, PatternBase.matrix, adjustRotation(this.angleUnit, angle, left, top, right, bottom), (left + right) * 0.5f);
        bitmapShader.setLocalMatrix(PatternBase.matrix);
        // A new copy of fillPaint carries the shader, so the stroke paint used for drawing is not
        // returned.
        Paint shaderPaint = new Paint(PatternBase.fillPaint);
        shaderPaint.setShader(bitmapShader);
        return shaderPaint;
    }
}
