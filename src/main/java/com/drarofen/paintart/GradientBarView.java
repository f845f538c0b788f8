/*
 * Draws a horizontal slider over a two-colour gradient and maps its thumb to a value from 0 to
 * 255, blending colors[0] toward colors[1] by value / 255. setContrastColors must supply the end
 * colours first, since onDraw draws nothing without them and getColor reads them. Touches and
 * increment or decrement report the axis, the value and the blended colour to the hosting Context,
 * which must implement OnValueChangeListener. When reversed, value stays in colour order while the
 * thumb position, the touch maths and the drawn gradient are mirrored on screen.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public final class GradientBarView extends View {

    // フィールド定数
    public final int thumbRadius; // つまみの半径
    public final int height; // 表示領域の高さ
    public final int barThickness; // バーの厚さ
    public final int width; // 表示領域の幅
    public final int trackLength; // バーの長さ
    public final int trackLeft; // バーの左端のx座標
    public final int trackTop; // バーの上端のy座標
    public final Axis axis; // バーの種類（X, Y）
    public final Paint thumbPaint; // つまみのペイント
    public final Paint trackPaint; // バーのペイント
    public final Path trackPath; // バーのパス
    public final boolean reversed; // 色の配列を逆順にするならtrue

    // フィールド変数
    public int[] colors; // 色の配列
    /**
     * Colour order: 0 means colors[0] whatever the screen direction, and the thumb sits at 255 -
     * value when reversed.
     */
    public int value; // つまみの位置
    public float lastTouchX; // 最後のタッチ位置x座標
    public OnValueChangeListener listener; // つまみの位置が変わったときに色を通知するリスナー

   @SuppressWarnings("deprecation")
    public GradientBarView(Context context, Axis axis, int viewWidth, final boolean reversed) {
        super(context);

        // 色を通知するリスナーを設定
        listener = (OnValueChangeListener)context;

        // 引数に応じてフィールドを設定
        this.reversed = reversed;
        this.axis = axis;
        this.width = viewWidth;

        // つまみの半径は小さいボタンの幅の半分
        Resources resources = context.getResources();
        // Same layout as the colour slider: the view is one thumb diameter high, with a bar half
        // as thick centred in it.
        thumbRadius = (int)(0.5f * resources.getDimension(R.dimen.small_button_size));

        // 縦の表示領域の広さ（パディングはない）はつまみと同じ大きさ
        height = thumbRadius * 2;

        // バーの厚さは表示領域の高さの半分
        barThickness = (int)(height * 0.5f);

        // バーの長さは表示領域の幅からつまみの直径分を除く
        trackLength = width - height;

        // バー左端のx座標はつまみの半径と同じ距離
        trackLeft = thumbRadius;

        // バー上端のy座標は表示領域の中央からバーの太さの半分を引いたところ
        trackTop = (int)(height * 0.5f - barThickness * 0.5f);

        // つまみの位置
        value = 0;

        // ペイントを初期化
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);

        // バーのパスを設定
        trackPath = new Path();
        trackPath.moveTo(trackLeft, trackTop + barThickness * 0.5f);
        trackPath.quadTo(trackLeft, trackTop, trackLeft + barThickness * 0.5f, trackTop);
        trackPath.lineTo(trackLeft + trackLength - barThickness * 0.5f, trackTop);
        trackPath.quadTo(trackLeft + trackLength, trackTop, trackLeft + trackLength, trackTop + barThickness * 0.5f);
        trackPath.quadTo(trackLeft + trackLength, trackTop + barThickness, trackLeft + trackLength - barThickness * 0.5f, trackTop + barThickness);
        trackPath.lineTo(trackLeft + barThickness * 0.5f, trackTop + barThickness);
        trackPath.quadTo(trackLeft, trackTop + barThickness, trackLeft, trackTop + barThickness * 0.5f);
    }

    public final void increment() {
        // Steps value rather than screen position, so when reversed the thumb moves left; stops
        // silently at 255.
        if (value < 255) {
            value += 1;
            listener.onValueChanged(axis, value, getColor());
            invalidate();
        }
    }

    public final void decrement() {
        if (value > 0) {
            value -= 1;
            listener.onValueChanged(axis, value, getColor());
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (colors == null) return;

        // バーのパスをバーのシェーダーにより描画する
        canvas.drawPath(trackPath, trackPaint);

        // つまみの位置を求める
        final float thumbPositionX = trackLeft + Math.round((float)(reversed ? 255 - value : value) / 255 * trackLength);

        // つまみの外側と内側の半径の差（外側の円の上に内側の円を描く）
        float innerCircleRadiusDiff = getResources().getDimension(R.dimen.border_stroke_width);

        // つまみの外側の円を描く（外側の色にペイントを設定する）
        thumbPaint.setColor(getResources().getColor(R.color.normalBorderColor));
        // The thumb x converts value to screen order, then scales it across the track; the discs
        // are drawn border, white, border, then the blended colour.
        canvas.drawCircle(thumbPositionX, thumbRadius, thumbRadius, thumbPaint);

        // つまみ内側の円を描く
        thumbPaint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(thumbPositionX, thumbRadius, thumbRadius - innerCircleRadiusDiff, thumbPaint);

        // つまみの中央の円を描く（外側の色にペイントを設定する）
        thumbPaint.setColor(getResources().getColor(R.color.normalBorderColor));
        canvas.drawCircle(thumbPositionX, thumbRadius, thumbRadius * 0.7f, thumbPaint);

        // つまみの中央の色にペイントを設定する
        thumbPaint.setColor(getColor());
        canvas.drawCircle(thumbPositionX, thumbRadius, thumbRadius * 0.7f - innerCircleRadiusDiff, thumbPaint);

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 移動後のタッチ位置
        float touchX = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // つまみの位置を求める
                float thumbPositionX = trackLeft + Math.round((float)(reversed ? 255 - value : value) /255 * trackLength);

                // つまみをタッチしているなら何もせず、そうでないならつまみをタッチした位置にする
                if (touchX < thumbPositionX - thumbRadius || thumbPositionX + thumbRadius < touchX) {
                    // The touch gives a screen-order value clamped to the track, which is mirrored
                    // into colour order when reversed.
                    float diff = touchX - trackLeft;
                    if (diff < 0) {
                        value = 0;
                    } else if (diff > trackLength) {
                        value = 255;
                    } else {
                        value = Math.round((diff / trackLength) * 255);
                    }
                    if (reversed) {
                        value = 255 - value;
                    }
                    listener.onValueChanged(axis, value, getColor());
                    invalidate();
                }

                lastTouchX = touchX;
                break;
                
            case MotionEvent.ACTION_MOVE:
                float touchDiff = touchX - lastTouchX;
                if (Math.abs(touchDiff) >= (float)trackLength / 255) {
                    // Converts to screen order, adds the truncated pixel delta and clamps, then
                    // converts back. Example when reversed: value 55 is screen 200, and a move
                    // worth 10 steps gives 210 and so value 45.
                    int newPosition = (reversed ? 255 - value : value) + (int)(touchDiff / trackLength * 255);
                    if (newPosition < 0) {
                        newPosition = 0;
                    } else if (newPosition > 255) {
                        newPosition = 255;
                    }
                    if (reversed) {
                        newPosition = 255 - newPosition;
                    }
                    // The anchor moves only on a change, so small moves accumulate.
                    if (newPosition != value) {
                        value = newPosition;
                        lastTouchX = touchX;
                        listener.onValueChanged(axis, value, getColor());
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            default:
        }

        return true;
    }

    public void setContrastColors(int[] colors) {
        this.colors = colors;
        // When reversed, the drawn ends are swapped on screen, but colors keeps its given order,
        // so getColor still blends from colors[0].
        trackPaint.setShader(new LinearGradient(trackLeft, trackTop, trackLeft + trackLength, trackTop + barThickness, reversed ? new int[]{colors[1], colors[0]} : colors, null, Shader.TileMode.CLAMP));
        invalidate();
    }
    
    public final void setColorsAndValue(int[] colors, int value) {
        setContrastColors(colors);
        // Only an X value is mirrored when reversed; a Y value is stored as given. Unlike the
        // touch and step paths, this does not notify the listener.
        this.value = (reversed && axis == Axis.X) ? 255 - value : value;
    }

    public int getViewHeight() {
        return height;
    }

    public int getViewWidth() {
        return width;
    }

    public int getColor() {
        // Each channel moves from colors[0] toward the red channel of colors[1] by value / 255.
        // Example: (255, 128, 128) and black with value 128 give (127, 64, 64).
        int red = Color.red(colors[0]);
        // もう一方の端は灰色か黒なので赤の成分だけを使う
        int grey = Color.red(colors[1]);
        int green = Color.green(colors[0]);
        int blue = Color.blue(colors[0]);
        double valueDouble = value / 255f;
        return Color.rgb(
            red + (int)Math.round((grey - red) * valueDouble),
            green + (int)Math.round((grey - green) * valueDouble),
            blue + (int)Math.round((grey - blue) * valueDouble)
        );
    }        
    
    /**
     * Implemented by the hosting Context; receives the axis, the colour-order value and the
     * blended colour.
     */
    public interface OnValueChangeListener {
        void onValueChanged(Axis axis, int value, int color);
    }

    public enum Axis {
        X,
        Y
    }
}
