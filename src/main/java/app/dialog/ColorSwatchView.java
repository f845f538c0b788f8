/*
 * Shows one color as a square over the pattern from ProjectUtils.createTransparencyShader, so the
 * pattern shows through partly transparent colors. setColor changes the fill and requests a
 * redraw. onDraw paints the pattern, then the color, then a thin border, in that order.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.ColorInt;

import com.drarofen.paintart.ProjectUtils;
import com.drarofen.paintart.R;

public final class ColorSwatchView extends View {
    public final RectF rect;
    public final Paint fillPaint;
    public final Paint shaderPaint;
    public final Paint borderPaint;
    public final float cellSize;

    public ColorSwatchView(Context context) {
        super(context);
        // The side is the large button size minus its padding on both sides; for example, 48 px
        // minus 2 * 6 px gives 36 px.
        cellSize = getResources().getDimension(R.dimen.large_button_size) -
                getResources().getDimension(R.dimen.large_button_padding) * 2.0f;
        rect = new RectF(0, 0, cellSize, cellSize);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        shaderPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        shaderPaint.setShader(ProjectUtils.createTransparencyShader(context));
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getResources().getColor(R.color.normalBorderColor));
        // The stroke width is one density unit, so the border stays about one dp wide on any
        // screen.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setColor(@ColorInt int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(rect, shaderPaint);
        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, borderPaint);
    }

    public float getCellSize() {
        return cellSize;
    }
}
