/*
 * Holds the style settings for a block of text (size, bold stroke, line gap, blur radius and type,
 * alignment, underline, color) and renders that text into a bitmap. Sizes are kept in dp and
 * multiplied by the screen density when getPaint builds a Paint. setText splits the text into
 * lines, and getTextBitmap measures them with that Paint to size a bitmap, then draws them one
 * line height apart. Each numeric setting also exposes a min/max/step/current array and a label
 * pair, and reset returns the settings to the defaults fixed at construction.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 *  文字列描画を管理、描画する
 */
public class TextController implements Cloneable{

    /**
     * Screen density, used to turn the dp-based sizes below into pixels in getPaint and
     * getTextBitmap.
     */
    protected float density;

    protected float shapePathWidth = 100f;
    protected float shapePathHeight = 100f;
    /**
     * Blank border on every side of the rendered bitmap, 10 dp in pixels, set in the constructor.
     */
    protected float margin;

    protected String lblTextSize;
    protected String lblUnitTextSize;
    protected String lblBoldSize;
    protected String lblUnitBoldSize;
    protected String lblBlurRadius;
    protected String lblUnitBlurRadius;
    protected String lblLineInterval;
    protected String lblUnitLineInterval;    

    /** 管理対象である文字列情報 */
    protected String text;
    protected String[] arrayText;

    /** 管理対象である文字列の描画情報 */
    protected float textSize = 30f;
    /**
     * Each default takes the field's initial value, and reset copies it back; only the tablet
     * branch of the constructor changes defaultTextSize later.
     */
    protected float defaultTextSize = textSize;
    protected float textSizeMin = 5f;
    protected float textSizeMax = 100f;
    protected float textSizeUnit = 0.5f;

    protected float boldSize = 0f;
    protected float defaultBoldSize = boldSize;
    protected float boldSizeMin = 0f;
    protected float boldSizeMax = 20f;
    protected float boldSizeUnit = 0.5f;

    protected float lineInterval = 0f;
    protected float defaultLineInterval = lineInterval;
    protected float lineIntervalMin = 0f;
    protected float lineIntervalMax = 20f;
    protected float lineIntervalUnit = 0.5f;

    protected float blurRadius = 0f;
    protected float defaultBlurRadius = blurRadius;
    protected float blurRadiusMin = 0f;
    protected float blurRadiusMax = 20f;
    protected float blurRadiusUnit = 0.5f;
    
    protected int blurType = 0;
    protected int defaultBlurType = blurType;
    
    protected int textAlign = 0;
    protected int defaultTextAlign = textAlign;

    protected int drawUnderline = 0;
    protected int defaultDrawUnderline = drawUnderline;

    protected int color = Color.BLACK;
    protected int defaultColor = color;

    /** ペイント情報 */
    private Paint basePaint;

    public TextController(Context context) {
        density = context.getResources().getDisplayMetrics().density;

        lblTextSize = context.getString(R.string.label_text_size);
        // Unit labels start empty, so each label pair's second element is an empty string.
        lblUnitTextSize = new String("");
        lblBoldSize = context.getString(R.string.label_bold_size);
        lblUnitBoldSize = new String("");
        lblBlurRadius = context.getString(R.string.label_blur);
        lblUnitBlurRadius = new String("");
        lblLineInterval = context.getString(R.string.label_line_interval);
        lblUnitLineInterval = new String("");


        // Called here so arrayText is filled before any render.
        setText(context.getString(R.string.label_sample_text));
        margin = density * 10f;

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);

        //Size is emphasized because this is for tablet terminal.
        if( context.getResources().getDimension(R.dimen.tablet_flg) > 0){
            // A positive tablet_flg dimension raises the default text size to 50 and widens the
            // maxima; minima and steps stay as declared.
            textSize = 50f;
            defaultTextSize = textSize;
            textSizeMax = 200f;
            boldSizeMax = 30f;
            lineIntervalMax = 30f;
            blurRadiusMax = 30f;
        }
    }

    @Override
    public Object clone() {
        Object obj = null;
        try{
            // Object.clone copies fields shallowly, so the clone shares basePaint and the line
            // array with this instance; a failure returns null instead of throwing.
            obj = super.clone();

        }catch(Exception e){
            obj = null;
        }
        return obj;

    }

    /**
     * Builds a new Paint from basePaint on each call, so changes a caller makes to the result do
     * not reach later paints.
     */
    public Paint getPaint()
    {
        //--paint for text--
        Paint paint = new Paint(basePaint);

        //text size
        paint.setTextSize(textSize * density);

        paint.setTextAlign(getPaintTextAlign());

        //bold size
        if (boldSize > 0) {
            // A stroke is added around the glyph fill only for a positive bold size, in pixels as
            // dp times density: bold 2 at density 3 is a 6 px stroke.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(boldSize * density);
        }

        //blur radius
        if (blurRadius > 0) {
            // The blur radius is converted to pixels, and blurType picks NORMAL, SOLID, INNER or
            // OUTER through getPaintBlurType.
            paint.setMaskFilter(new BlurMaskFilter(blurRadius * density, getPaintBlurType(blurType)));
        }

        //underline
        if (isDrawUnderline()) {
            paint.setUnderlineText(true);
        }
        paint.setColor(color);

        return paint;
    }

    public String getText() {
        return text;
    }

    /**
     * 配列化した文字配列
     * 複数行であれば、改行コードで分けて配列化する
     */
    public String[] getArrayText() {
        return arrayText;
    }

    /**
     * 文字列を設定し、改行ごとに配列化する
     */
    public void setText(String text) {
        this.text = text;

        // Windows line endings are tried first; splitting such text on a bare newline would leave
        // a carriage return at the end of each line.
        if (this.text.indexOf("\r\n") >= 0) {
            // The -1 limit keeps trailing empty strings, so "a\n" gives ["a", ""] and a trailing
            // newline still adds a line to the bitmap height.
            arrayText = this.text.split("\r\n", -1);
        }else if (this.text.indexOf("\n") >= 0) {
            arrayText = this.text.split("\n", -1);
        }else{
            arrayText = new String[1];
            arrayText[0] = this.text;
        }
    }

    //----------------------------------------
    //Get public controlled data function
    //----------------------------------------
    public final float[] getTextSizeCondition() {
        // Condition arrays are ordered min, max, step, current, and the other condition getters
        // use the same order.
        return new float[]{textSizeMin, textSizeMax, textSizeUnit, textSize};
    }
    public final String[] getTextSizeLabel() {
        return new String[]{lblTextSize, lblUnitTextSize};
    }
    public final float getTextSize() {
        return textSize;
    }
    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public final float[] getBoldSizeCondition() {
        return new float[]{boldSizeMin, boldSizeMax, boldSizeUnit, boldSize};
    }
    public final String[] getBoldSizeLabel() {
        return new String[]{lblBoldSize, lblUnitBoldSize};
    }
    public final float getBoldSize() {
        return boldSize;
    }
    public final void setBoldSize(float boldSize) {
        this.boldSize = boldSize;
    }

    public final float[] getLineIntervalCondition() {
        return new float[]{lineIntervalMin, lineIntervalMax, lineIntervalUnit, lineInterval};
    }
    public final String[] getLineIntervalLabel() {
        return new String[]{lblLineInterval, lblUnitLineInterval};
    }
    public final float getLineInterval() {
        return lineInterval;
    }
    public final void setLineInterval(float lineInterval) {
        this.lineInterval = lineInterval;
    }

    public final int getTextAlign() {
        return textAlign;
    }
    public final void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }
    /**
     * Maps the stored integer 0, 1, 2 to LEFT, CENTER, RIGHT; any other value returns null.
     */
    public final Paint.Align getPaintTextAlign(){
        switch(textAlign){
            case 0:
                return Paint.Align.LEFT;
            case 1:
                return Paint.Align.CENTER;
            case 2:
                return Paint.Align.RIGHT;
        }
        return null;
    }

    public final float[] getBlurRadiusCondition() {
        return new float[]{blurRadiusMin, blurRadiusMax, blurRadiusUnit, blurRadius};
    }
    public final String[] getBlurRadiusLabel() {
        return new String[]{lblBlurRadius, lblUnitBlurRadius};
    }
    public final float getBlurRadius() {
        return blurRadius;
    }
    public final void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    public final int getBlurType() {
        return blurType;
    }
    public final void setBlurType(int blurType) {
        this.blurType = blurType;
    }
    protected final BlurMaskFilter.Blur getPaintBlurType(int blurType) {
        switch(blurType){
            case 0:
                return BlurMaskFilter.Blur.NORMAL;
            case 1:
                return BlurMaskFilter.Blur.SOLID;
            case 2:
                return BlurMaskFilter.Blur.INNER;
            case 3:
                return BlurMaskFilter.Blur.OUTER;
        }
        return null;
    }
    
    public final boolean isDrawUnderline() {
        // Kept as an int flag, 1 or 0 from the setter, and any nonzero value counts as on.
        return drawUnderline != 0;
    }
    public final void setDrawUnderline(boolean drawUnderline) {
        this.drawUnderline = drawUnderline ? 1 : 0;
    }
    public int getColor() {
        return color;
    }
    public void setColor(int color) {
        this.color = color;
    }
    
    //======================================================================
    //Mehod of Data Set
    //======================================================================

    /**
     * 描画情報をデフォルト値に戻す
     */
    public final void reset() {
        // Restores every style setting to its default; the text itself is left as it is.
        textSize = defaultTextSize;
        boldSize = defaultBoldSize;
        blurRadius = defaultBlurRadius;

        textAlign = defaultTextAlign;
        blurType = defaultBlurType;
        lineInterval = defaultLineInterval;

        drawUnderline = defaultDrawUnderline;

        color = defaultColor;
    }


    public Bitmap getTextBitmap() {
        Bitmap bmp = null;

        Paint paint = getPaint();

        float lineHeight = 0;
        float lineMaxWidth = 0;

        float basePosX;
        float basePosY;
        float calcWidth;

        String[] arrStr = getArrayText();

        // The bitmap height is the first line's text size plus one lineHeight for each further
        // line: size 30 at density 2 with interval 5 gives 60 px text and 70 px spacing, so three
        // lines need 60 + 2 * 70 = 200 px before margins.
        float drawTextHeights = paint.getTextSize();
        lineHeight = drawTextHeights;

        lineHeight += getLineInterval() * density; //lineヒント
        drawTextHeights += lineHeight * (float)(arrStr.length - 1); //lineヒント

        drawTextHeights = (float)Math.ceil(drawTextHeights);
        String drawText = null;
        for (int i=0; i<arrStr.length; i++) {
            drawText = arrStr[i];
            // An empty line is measured as a single space, so it still has a width.
            if(drawText.equals("")){
                drawText = " ";
            }
            calcWidth = (float)Math.ceil(paint.measureText(drawText));
            if (lineMaxWidth < calcWidth) {
                lineMaxWidth = calcWidth;
            }
        }

        // If the widest line measures zero, no bitmap is made and null is returned.
        if (lineMaxWidth != 0) {
            bmp = Bitmap.createBitmap((int)(lineMaxWidth + margin * 2f), (int)(drawTextHeights + margin * 2f), Bitmap.Config.ARGB_8888);

            //bmpのCanvas取得
            Canvas canvas = new Canvas(bmp);

            Paint.FontMetrics fm = paint.getFontMetrics();

            basePosX = margin;
            // ascent is negative in Android font metrics, so descent - ascent - bottom is the full
            // glyph height less the bottom overhang; the first baseline sits that far below the
            // top margin.
            basePosY = fm.descent - fm.ascent - fm.bottom + margin;
            
            // Paint anchors CENTER and RIGHT text at x, so x moves to the middle or right edge of
            // the widest line and shorter lines align within it.
            if (getPaintTextAlign() == Paint.Align.CENTER) {
                basePosX = margin + (lineMaxWidth * 0.5f);
                
            }else if (getPaintTextAlign() == Paint.Align.RIGHT) {
                basePosX = margin + lineMaxWidth;

            }
    
            //Draw text
            for (int i=0; i<arrStr.length; i++) {
                drawText = arrStr[i];
                canvas.drawText(drawText, basePosX, basePosY, paint);
                // Each following baseline is one lineHeight lower, matching the height computed
                // above.
                basePosY += lineHeight;
            }
        }

        return bmp;
    }



}
