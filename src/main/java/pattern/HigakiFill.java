/*
 * Builds a Paint with a repeating diagonal lattice. Eight strokes in two diagonal directions are
 * drawn into a square tile, and a repeating BitmapShader tiles and rotates it. The constructor
 * sets size 30, a stroke scale of 20 % and the colours. SAMPLE mode takes the sample size, scale
 * and colour and draws without rotation. The tile is drawn through PatternBase's static canvas and
 * matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class HigakiFill extends PatternBase {
    public HigakiFill(Context context) {
        super(context);
        this.patternName = "JpHigaki1Fill";
        this.shadowEnabled = true;
        this.size = 30.0f;
        this.defaultSize = 30.0f;
        this.scaleEnabled = true;
        this.scale = 20.0f;
        this.defaultScale = 20.0f;
        this.percentUnit = "%";
        this.defaultColors = new int[]{-4621737};
        this.colors = new int[]{-4621737};
        this.sampleScale = 20.0f;
        this.sampleColors = new int[]{-11513776};
    }

    @Override
    public final Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        float rotationValue;
        float scaleValue;
        // The tile side is truncated to whole pixels, so the square bitmap and the line
        // coordinates use the same size.
        float tileSize = (int) ((renderMode == RenderMode.SAMPLE ? this.sampleSize : this.size) * PatternBase.density);
        int color = (renderMode == RenderMode.SAMPLE ? this.sampleColors : this.colors)[0];
        if (renderMode == RenderMode.SAMPLE) {
            rotationValue = 0.0f;
        } else {
            rotationValue = this.rotation;
        }
        // The rotation is truncated to whole units.
        float angle = (int) rotationValue;
        if (renderMode == RenderMode.SAMPLE) {
            scaleValue = this.sampleScale;
        } else {
            scaleValue = this.scale;
        }
        int scalePercent = (int) scaleValue;
        int tilePixels = (int) tileSize;
        Bitmap tileBitmap = Bitmap.createBitmap(tilePixels, tilePixels, Bitmap.Config.ARGB_8888);
        PatternBase.canvas.setBitmap(tileBitmap);
        Paint paint = new Paint(PatternBase.strokePaint);
        // Under SRC, where two strokes cross, the later stroke replaces the pixels instead of
        // blending over them, so a translucent colour does not darken at the crossings.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(color);
        // The stroke is 33 % of the tile side scaled by the percentage. A 60 px tile at 20 gives
        // 0.33 × 60 × 20 / 100 ≈ 3.96 px.
        paint.setStrokeWidth(((0.33f * tileSize) * scalePercent) / 100.0f);
        // Diagonal strokes that join into a woven pattern when the tile repeats
        PatternBase.canvas.drawLine(0.0f, 0.0f, 0.25f * tileSize, 0.25f * tileSize, paint);
        // Some strokes run past the tile edges, to 1.25 or −0.25 of the side, and the bitmap cuts
        // them off. The piece that would lie outside is drawn by another line at the opposite
        // edge. For example, this stroke leaves the right edge at (1, 0.5), and the next line
        // starts at (0, 0.5) heading the same way.
        PatternBase.canvas.drawLine(0.5f * tileSize, 0.0f, 1.25f * tileSize, tileSize * 0.75f, paint);
        PatternBase.canvas.drawLine(0.0f, 0.5f * tileSize, 0.25f * tileSize, 0.75f * tileSize, paint);
        PatternBase.canvas.drawLine(0.5f * tileSize, 0.5f * tileSize, tileSize, tileSize, paint);
        PatternBase.canvas.drawLine(0.75f * tileSize, tileSize * (-0.25f), 1.25f * tileSize, 0.25f * tileSize, paint);
        PatternBase.canvas.drawLine(0.0f, 0.5f * tileSize, 0.5f * tileSize, 0.0f, paint);
        PatternBase.canvas.drawLine(0.0f, tileSize, 0.75f * tileSize, 0.25f * tileSize, paint);
        PatternBase.canvas.drawLine(0.25f * tileSize, 1.25f * tileSize, 0.75f * tileSize, 0.75f * tileSize, paint);
        BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The rotation is adjusted for the angle unit and bounds, then set on the shared matrix
        // around the horizontal centre of the bounds.
        MatrixHelper.setRotate(top, bottom, 0.5f, PatternBase.matrix, adjustRotation(this.angleUnit, angle, left, top, right, bottom), (left + right) * 0.5f);
        bitmapShader.setLocalMatrix(PatternBase.matrix);
        // The returned paint is a fresh copy of fillPaint holding only the shader.
        Paint shaderPaint = new Paint(PatternBase.fillPaint);
        shaderPaint.setShader(bitmapShader);
        return shaderPaint;
    }
}
