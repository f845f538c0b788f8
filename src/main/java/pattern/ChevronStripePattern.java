/*
 * Builds a fill paint of stacked chevron bands. createPaint converts the settings to pixel sizes
 * and draws one repeat tile on the shared canvas. It shapes the chevron once in the shared path
 * with drawChevron, then stamps it row after row in cycling colors. It wraps the tile in a
 * repeating BitmapShader whose local matrix carries the rotation. Sample mode uses the sample
 * fields and drops the rotation.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import com.drarofen.paintart.R;

import ads.runtime.MatrixHelper;

public class ChevronStripePattern extends PatternBase {
    /**
     * colors and defaultColors get separate arrays with the same nine entries, so editing colors
     * leaves the defaults intact for reset. The horizontal and vertical size labels replace the
     * base ones without the unit-rate suffix.
     */
    public ChevronStripePattern(Context context) {
        super(context);
        this.patternName = "StripeChevron1v2Fill";
        this.alternatingEnabled = true;
        this.scaleEnabled = true;
        this.scale = 15.0f;
        this.defaultScale = 15.0f;
        this.scaleMax = 100.0f;
        this.scaleMin = 1.0f;
        this.scaleStep = 1.0f;
        this.percentUnit = "";
        this.spacingEnabled = true;
        this.spacing = 15.0f;
        this.defaultSpacing = 15.0f;
        this.spacingMax = 100.0f;
        this.spacingMin = 0.0f;
        this.spacingStep = 1.0f;
        this.spacingUnit = "";
        this.widthEnabled = true;
        this.width = 30.0f;
        this.defaultWidth = 30.0f;
        this.widthMin = 5.0f;
        this.widthMax = 100.0f;
        this.widthStep = 1.0f;
        this.horizontalSizeLabel = context.getString(R.string.label_horizontal_size);
        this.widthUnit = "";
        this.heightEnabled = true;
        this.height = 15.0f;
        this.defaultHeight = 15.0f;
        this.heightMin = 0.0f;
        this.heightMax = 100.0f;
        this.heightStep = 1.0f;
        this.verticalSizeLabel = context.getString(R.string.label_vertical_size);
        this.heightUnit = "";
        this.colorCountEnabled = true;
        this.colorCountMin = 1.0f;
        this.colorCount = 1.0f;
        this.defaultColorCount = 1.0f;
        this.randomColorEnabled = true;
        this.defaultColors = new int[]{-16735512, -12629812, -6075996, -32833, -7864299, -1237980, -32985, -3584, -14503604};
        this.colors = new int[]{-16735512, -12629812, -6075996, -32833, -7864299, -1237980, -32985, -3584, -14503604};
        this.sampleColorCount = 1.0f;
        this.sampleScale = 50.0f;
        this.sampleSpacing = 10.0f;
        this.sampleWidth = 21.0f;
        this.sampleHeight = 21.0f;
        this.sampleColors = new int[]{-11513776};
    }

    @Override
    public final Paint createPaint(float x1, float y1, float x2, float y2, RenderMode renderMode) {
        // Sizes are multiplied by density and truncated to whole pixels, so spacing 15 at density
        // 2.75 gives 41.25, kept as 41.
        float spacingValue = (int) ((renderMode == RenderMode.SAMPLE ? this.sampleSpacing : this.spacing) * density);
        float widthValue = (int) ((renderMode == RenderMode.SAMPLE ? this.sampleWidth : this.width) * density);
        float heightValue = (int) ((renderMode == RenderMode.SAMPLE ? this.sampleHeight : this.height) * density);
        float rotationAngle = (int) (renderMode == RenderMode.SAMPLE ? 0.0f : this.rotation);
        int colorVariation = (int) (renderMode == RenderMode.SAMPLE ? this.sampleColorCount : this.colorCount);
        float bandThickness = (int) ((renderMode == RenderMode.SAMPLE ? this.sampleScale : this.scale) * density);

        // Takes the first colorVariation colors, so the array in use must hold at least that many;
        // the nine defaults cover colorCountMax.
        int[] bandColors = new int[colorVariation];
        for (int i = 0; i < colorVariation; i++) {
            bandColors[i] = renderMode == RenderMode.SAMPLE ? this.sampleColors[i] : this.colors[i];
        }

        float rowPitch = bandThickness + spacingValue;
        float chevronHeight = bandThickness + heightValue;
        // This simplifies to colorVariation * rowPitch, so one tile holds exactly one color cycle.
        // Three colors at pitch 30 give 90.
        float canvasHeight = (colorVariation - 1) * rowPitch + (spacingValue - heightValue + chevronHeight);

        // The tile is widthValue pixels wide, so each chevron spans one tile width and repeats
        // side by side.
        Bitmap tileBitmap = Bitmap.createBitmap((int) widthValue, (int) canvasHeight, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(tileBitmap);

        Paint tempPaint = new Paint(fillPaint);
        // hStroke gets chevronHeight and vStroke the band thickness, so the chevron's ends sit
        // heightValue below its peak.
        drawChevron(widthValue, chevronHeight, bandThickness);

        // Start above the bitmap so the tile repeats seamlessly, keeping the color cycle aligned
        int startOffset = (int) Math.ceil(chevronHeight / rowPitch) - 1;
        // Picks the starting color so the row above the tile gets the same color as the row one
        // tile height lower. With 3 colors, pitch 30 and chevronHeight 55, startOffset is 1, and
        // the rows at -30 and at 60 both take index 2.
        int colorIndex = (colorVariation - startOffset % colorVariation) % colorVariation;
        // Chevrons taller than one pitch start in an earlier row, so rows begin at -startOffset *
        // rowPitch to leave their lower part at the top of the tile; the loop runs through
        // canvasHeight inclusive.
        for (float offsetY = startOffset * -rowPitch; offsetY <= canvasHeight; offsetY += rowPitch) {
            // save and restore keep each row's translation from adding to the next.
            canvas.save();
            canvas.translate(0.0f, offsetY);
            tempPaint.setColor(bandColors[colorIndex]);
            canvas.drawPath(path, tempPaint);
            canvas.restore();
            colorIndex++;
            colorIndex %= colorVariation;
        }

        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        BitmapShader bitmapShader = new BitmapShader(tileBitmap, tileMode, tileMode);
        // The rotation is adjusted against the direction from (x1, y1) to (x2, y2), then handed
        // with the horizontal center and both vertical bounds to MatrixHelper.setRotate, whose
        // matrix becomes the shader's local matrix.
        float adjustedRotation = adjustRotation(this.angleUnit, rotationAngle, x1, y1, x2, y2);
        MatrixHelper.setRotate(y1, y2, 0.5f, matrix, adjustedRotation, (x1 + x2) * 0.5f);
        bitmapShader.setLocalMatrix(matrix);

        // A fresh copy of fillPaint carries the shader, leaving the shared paint unchanged.
        Paint fillPaintClone = new Paint(fillPaint);
        fillPaintClone.setShader(bitmapShader);
        return fillPaintClone;
    }

    /**
     * Builds a chevron width wide in the shared path. The top edge peaks at y 0 with its ends at
     * hStroke - vStroke, and the bottom edge peaks at vStroke with its ends at hStroke, so the band
     * is vStroke thick everywhere.
     */
    public void drawChevron(float width, float hStroke, float vStroke) {
        path.reset();
        path.moveTo(0.0f, hStroke);
        path.lineTo(0.5f * width, vStroke);
        path.lineTo(width, hStroke);
        float cornerShift = hStroke - vStroke;
        path.lineTo(width, cornerShift);
        path.lineTo(0.5f * width, 0.0f);
        path.lineTo(0.0f, cornerShift);
        path.lineTo(0.0f, hStroke);
    }

}
