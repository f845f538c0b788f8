/*
 * Builds a Paint that fills with repeating stripes of chevron-shaped bands, cycling through the
 * chosen colours from top to bottom. getPaint converts the settings to whole pixels and draws one
 * full colour cycle of bands into a small bitmap through the shared canvas, using the outline from
 * setShapePath. It then wraps that bitmap in a repeating BitmapShader rotated about the midpoint
 * of the start and end points. Subclasses change only the band outline by overriding setShapePath.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import com.drarofen.paintart.R;

// version2対応
public class StripeChevron1Fill extends BaseFill{
    public StripeChevron1Fill(Context c){
        super(c);
        fillName = "StripeChevron1v2Fill";
        isMultiColor = true;
        canStrokeWidth = true;
        strokeWidth = 15;
        defaultStrokeWidth = 15;
        strokeWidthMax = 100;
        strokeWidthMin = 1;
        strokeWidthUnit = 1;
        lblUnitStrokeWidth = "";
        canInterval = true;
        interval = 15;
        defaultInterval = 15;
        intervalMax = 100;
        intervalMin = 0;
        intervalUnit = 1;
        lblUnitInterval = "";
        canHorizontalSize = true;
        horizontalSize = 30;
        defaultHorizontalSize = 30;
        horizontalSizeMin = 5;
        horizontalSizeMax = 100;
        horizontalSizeUnit = 1;
        lblHorizontalSize = c.getString(R.string.label_horizontal_size);
        lblUnitHorizontalSize = "";
        canVerticalSize = true;
        verticalSize = 15;
        defaultVerticalSize = 15;
        verticalSizeMin = 0;
        verticalSizeMax = 100;
        verticalSizeUnit = 1;
        lblVerticalSize = c.getString(R.string.label_vertical_size);
        lblUnitVerticalSize = "";
        canColorQuantity = true;
        colorQuantityMin = 1;
        colorQuantity = 1;
        defaultColorQuantity = 1;
        canCommonTransparency = true;
        defaultColors = new int[]{0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015, 0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c};
        colors = new int[]{0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015, 0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c};
        sampleColorQuantity = 1;
        sampleStrokeWidth = 50;
        sampleInterval = 10;
        sampleHorizontalSize = 21;
        sampleVerticalSize = 21;
        sampleColors = new int[]{0xff505050};
    }

    @Override
    protected Paint getPaint(float startX, float startY, float endX, float endY, DrawMode drawMode){
        // Sizes are scaled by density and truncated to whole pixels, so the bitmap size and band
        // offsets are integral. SAMPLE mode reads the fixed sample settings instead of the user's.
        float intervalValue = (int)((drawMode == DrawMode.SAMPLE ? sampleInterval : interval) * density);
        float hSizeValue = (int)((drawMode == DrawMode.SAMPLE ? sampleHorizontalSize : horizontalSize) * density);
        float vSizeValue = (int)((drawMode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize) * density);
        float angleValue = (int)(drawMode == DrawMode.SAMPLE ? sampleAngle : angle);
        int colorNum = (int)(drawMode == DrawMode.SAMPLE ? sampleColorQuantity : colorQuantity);
        float strokeWidthValue = (int)((drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density);

        int[] arColor = new int[colorNum];
        for(int i=0; i<colorNum; i++){
            arColor[i] = drawMode == DrawMode.SAMPLE ? sampleColors[i] : colors[i];
        }
        float xPos;
        float yPos;
        // yDrawWidth is the step from one band to the next, one stroke plus one gap. yMergeHeight
        // is the height of one band's bounding box.
        float yDrawWidth = strokeWidthValue + intervalValue;
        float yMergeHeight = strokeWidthValue + vSizeValue;
        // This reduces to colorNum * yDrawWidth, so the tile holds exactly one colour cycle and
        // repeats without a seam. For example, stroke 15, interval 15 and one colour at density 1
        // give a 30-pixel tile.
        float yTileHeight = yMergeHeight + yDrawWidth * (colorNum - 1) + (intervalValue - vSizeValue);

        Bitmap b = Bitmap.createBitmap((int)hSizeValue, (int)yTileHeight, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(b);
        Paint p = new Paint(basePaint);
        int colorIdx;
        this.setShapePath(hSizeValue, yMergeHeight, strokeWidthValue);
        // Starts far enough above the tile that bands beginning higher up still reach into it, and
        // picks the first colour so the band at y = 0 gets colour 0. With a band height of 65, a
        // step of 30 and three colours, it steps back 2, starting at -60 with colour 1.
        yPos = (float)Math.ceil(yMergeHeight / yDrawWidth) - 1;
        colorIdx = (colorNum - (int)yPos % colorNum) % colorNum;
        yPos *= -yDrawWidth;

        // Save and restore stop each translate from adding to the next one.
        while (yPos <= yTileHeight){
            canvas.save();
            canvas.translate(0, yPos);
            p.setColor(arColor[colorIdx]);
            canvas.drawPath(path, p);
            canvas.restore();

            yPos += yDrawWidth;
            colorIdx++;
            colorIdx %= colorNum;
        }

        Shader s = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        xPos = (startX + endX) * 0.5f;
        yPos = (startY + endY) * 0.5f;

        matrix.setRotate(angleValue, xPos, yPos);
        s.setLocalMatrix(matrix);
        Paint ret = new Paint(basePaint);
        ret.setShader(s);

        return ret;
    }

    // path描画:p=下あたりで広く、上方で狭い形状
    protected void setShapePath(float hLength, float yHeight, float strokeWidthValue){
        path.reset();
        path.moveTo(0, yHeight);
        path.lineTo(hLength * 0.5f, strokeWidthValue);
        path.lineTo(hLength, yHeight);
        path.lineTo(hLength, yHeight - strokeWidthValue);
        path.lineTo(hLength * 0.5f, 0);
        path.lineTo(0, yHeight - strokeWidthValue);
        path.lineTo(0, yHeight);
    }
}
