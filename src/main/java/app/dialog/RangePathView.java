/*
 * Draws rangePath as a moving dashed outline whose accent and white dashes alternate. Each draw
 * paints the path and then calls invalidate, so the view keeps repainting. About every 200 ms the
 * dash offset advances by one density unit and both dash effects are rebuilt. getRangePath returns
 * this same Path object, so changes to it appear on the next frame.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.ColorInt;

import com.drarofen.paintart.R;

import java.util.Date;

public final class RangePathView extends View {
    public final Path rangePath;
    public final Paint[] dashPaints = new Paint[2];
    public float dashOffset = 0;
    public Date lastTick;
    public final float dashInterval;
    public final float density;

    public RangePathView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        dashPaints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaints[0].setAntiAlias(true);
        dashPaints[0].setDither(true);
        dashPaints[0].setStyle(Paint.Style.STROKE);
        dashPaints[0].setStrokeWidth(getResources().getDimension(R.dimen.range_path_stroke_width));
        dashInterval = getResources().getDimension(R.dimen.range_path_dash_interval);
        float intervals[] = new float[] { dashInterval, dashInterval };
        @ColorInt int color = context.getResources().getColor(R.color.colorAccent);
        dashPaints[0].setColor(color);
        dashPaints[0].setPathEffect(new DashPathEffect(intervals, dashOffset));
        dashPaints[1] = new Paint(dashPaints[0]);
        dashPaints[1].setColor(Color.WHITE);
        // The white paint is shifted by one interval, so its dashes fill the gaps between the
        // accent dashes.
        dashPaints[1].setPathEffect(new DashPathEffect(intervals, dashOffset + dashInterval));
        lastTick = new Date();
        rangePath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != rangePath && !rangePath.isEmpty()) {
            canvas.drawPath(rangePath, dashPaints[0]);
            canvas.drawPath(rangePath, dashPaints[1]);
            Date tick = new Date();
            // Stepping by elapsed time rather than once per frame keeps the dash speed independent
            // of the frame rate.
            if (tick.getTime() - lastTick.getTime() > 200) {
                lastTick = tick;
                dashOffset += density;
                // Wraps after one dash and one gap. With an interval of 8 and a density of 2, the
                // offset steps 2, 4 and so on up to 16, and the next step, 18, resets it to 0.
                if (dashOffset > dashInterval * 2) {
                    dashOffset = 0;
                }
                float intervals[] = new float[] { dashInterval, dashInterval };
                dashPaints[0].setPathEffect(new DashPathEffect(intervals, dashOffset));
                dashPaints[1].setPathEffect(new DashPathEffect(intervals, dashOffset + dashInterval));
            }
        }
        // Called even when the path is empty, so the redraw loop never stops.
        invalidate();
    }

    public Path getRangePath() {
        return rangePath;
    }
}
