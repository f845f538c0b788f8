/*
 * Draws a horizontal slider with a capsule-shaped track that shows either a full hue spectrum or a
 * black-to-channel ramp, and turns the thumb position into a colour. position runs from 0 to
 * maxValue, 255 per segment between neighbouring gradient stops, so the spectrum's six segments
 * give 1530 and each single-channel ramp gives 255. updateColor derives color from position.
 * Touches and increment or decrement report the new colour to the hosting Context, which must
 * implement OnColorChangeListener, while setColor places the thumb without reporting. With
 * reversed set the stop array is flipped, so position stays in left-to-right screen order.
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

public final class ColorSliderView extends View {

    // 公開定数
    static final public int[] BLACK_RED_COLORS = {0xFF000000, 0xFFFF0000};
    static final public int[] BLACK_GREEN_COLORS = {0xFF000000, 0xFF00FF00};
    static final public int[] BLACK_BLUE_COLORS = {0xFF000000, 0xFF0000FF};

    // フィールド定数
    public final int thumbRadius; // つまみの半径
    public final int height; // 表示領域の高さ
    public final int barThickness; // バーの厚さ
    public final int maxValue; // 選べる色のバリエーション数－１
    public final int width; // 表示領域の幅
    public final int trackLength; // バーの長さ
    public final int trackLeft; // バーの左端のx座標
    public final int trackTop; // バーの上端のy座標
    public final BarType mode; // バーの種類（PRIMARY, RED, GREEN, BLUE）
    public final Paint thumbPaint; // つまみのペイント
    public final Paint trackPaint; // バーのペイント
    public final Path trackPath; // バーのパス
    public final boolean reversed; // 色の配列を逆順にするならtrue

    // フィールド変数
    public int[] gradientColors; // 色の配列
    /**
     * Screen order: 0 at the left end of the track and maxValue at the right.
     */
    public int position; // つまみの位置
    public int color; // つまみの位置が表す色
    public float lastTouchX; // 最後のタッチ位置x座標
    public OnColorChangeListener listener; // つまみの位置が変わったときに色を通知するリスナー

   @SuppressWarnings("deprecation")
    public ColorSliderView(Context context, BarType mode, int viewWidth, final boolean reversed) {
        super(context);

        // 色を通知するリスナーを設定
        listener = (OnColorChangeListener)context;

        // 引数に応じてフィールドを設定
        this.reversed = reversed;
        this.mode = mode;
        this.width = viewWidth;

        // つまみの半径は小さいボタンの幅の半分
        Resources resources = context.getResources();
        // Example layout: a radius of 20 gives a view 40 high and a bar 20 thick with its top at
        // 10, so the bar is centred on y = 20, where the thumb is drawn.
        thumbRadius = (int)(0.5f * resources.getDimension(R.dimen.small_button_size));

        // 縦の表示領域の広さ（パディングはない）はつまみと同じ大きさ
        height = thumbRadius * 2;

        // バーの厚さは表示領域の高さの半分
        barThickness = (int)(height * 0.5f);

        // バーの長さは表示領域の幅からつまみの直径分を除く
        trackLength = viewWidth - height;

        // バー左端のx座標はつまみの半径と同じ距離
        trackLeft = thumbRadius;

        // バー上端のy座標は表示領域の中央からバーの太さの半分を引いたところ
        trackTop = (int)(height * 0.5f - barThickness * 0.5f);

        // バーの色の配列
        switch (mode) {
            case PRIMARY:
                gradientColors = new int[]{0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
                break;
            case RED:
                gradientColors = BLACK_RED_COLORS;
                break;
            case GREEN:
                gradientColors = BLACK_GREEN_COLORS;
                break;
            case BLUE:
                gradientColors = BLACK_BLUE_COLORS;
                break;
        }
        // Spectrum: 255 * 6 = 1530; single channel: 255 * 1 = 255.
        maxValue = 255 * (gradientColors.length - 1);

        // つまみの位置
        position = 0;

        // ペイントを初期化
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);

        // 色の配列を逆順にする
        if (reversed) {
            int[] reversedGradientColors = new int[gradientColors.length];
            for (int i = 0; i < gradientColors.length; i++) {
                // Flipped before the shader and updateColor use the array, so both see the stops
                // in screen order.
                reversedGradientColors[reversedGradientColors.length - 1 - i] = gradientColors[i];
            }
            gradientColors = reversedGradientColors;
        }

        // バーのペイントのシェーダーを設定
        trackPaint.setShader(new LinearGradient(trackLeft, trackTop, trackLeft + trackLength, trackTop + barThickness, gradientColors, null, Shader.TileMode.CLAMP));

        // つまみの位置が表す色を初期化
        updateColor();

        // バーのパスを設定
        trackPath = new Path();
        // Capsule outline: straight top and bottom edges joined by quadratic curves whose control
        // points are the bar's corners, rounding each end with a radius of half the thickness.
        trackPath.moveTo(trackLeft, trackTop + barThickness * 0.5f);
        trackPath.quadTo(trackLeft, trackTop, trackLeft + barThickness * 0.5f, trackTop);
        trackPath.lineTo(trackLeft + trackLength - barThickness * 0.5f, trackTop);
        trackPath.quadTo(trackLeft + trackLength, trackTop, trackLeft + trackLength, trackTop + barThickness * 0.5f);
        trackPath.quadTo(trackLeft + trackLength, trackTop + barThickness, trackLeft + trackLength - barThickness * 0.5f, trackTop + barThickness);
        trackPath.lineTo(trackLeft + barThickness * 0.5f, trackTop + barThickness);
        trackPath.quadTo(trackLeft, trackTop + barThickness, trackLeft, trackTop + barThickness * 0.5f);
    }

    /**
     * Moves toward the logical end of the range, which lies at the left when reversed.
     */
    public final void stepTowardEnd() { if (reversed) decrement(); else increment(); }

    public final void increment() {
        // Stops silently at maxValue; each real step updates color, notifies the listener and
        // redraws.
        if (position < maxValue) {
            position += 1;
            updateColor();
            listener.onColorChanged(mode, color);
            invalidate();
        }
    }

    // つまみの位置から色を求める（区間ごとに変化するひとつの成分を決める）
    public final void updateColor() {
        // Picks the segment from position / 255, clamped so that position equal to maxValue uses
        // the last segment with offset 255. It sets the one changing channel to the offset,
        // counted down when that channel falls across the segment. Example for the spectrum, not
        // reversed: position 300 gives segment 1 (yellow to green), offset 45 and a falling red,
        // so color is (210, 255, 0); position 1530 gives segment 5 with blue falling to 0, so pure
        // red.
        int index = position / 255;
        if (index > gradientColors.length - 2) {
            index = gradientColors.length - 2;
        }
        int offset = position - index * 255;
        if (Color.red(gradientColors[index]) != Color.red(gradientColors[index + 1])) {
            if (Color.red(gradientColors[index]) >= Color.red(gradientColors[index + 1])) {
                offset = 255 - offset;
            }
            color = Color.rgb(offset, Color.green(gradientColors[index]), Color.blue(gradientColors[index]));
        } else if (Color.green(gradientColors[index]) != Color.green(gradientColors[index + 1])) {
            if (Color.green(gradientColors[index]) >= Color.green(gradientColors[index + 1])) {
                offset = 255 - offset;
            }
            color = Color.rgb(Color.red(gradientColors[index]), offset, Color.blue(gradientColors[index]));
        } else {
            if (Color.blue(gradientColors[index]) >= Color.blue(gradientColors[index + 1])) {
                offset = 255 - offset;
            }
            color = Color.rgb(Color.red(gradientColors[index]), Color.green(gradientColors[index]), offset);
        }
    }

    /**
     * Moves toward the logical start, at the right when reversed; decrement stops silently at 0.
     */
    public final void stepTowardStart() { if (reversed) increment(); else decrement(); }
    public final void decrement() {
        if (position > 0) {
            position -= 1;
            updateColor();
            listener.onColorChanged(mode, color);
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // バーのパスをバーのシェーダーにより描画する
        canvas.drawPath(trackPath, trackPaint);

        // つまみの位置を求める
        final float thumbPositionX = trackLeft + Math.round((float)position / maxValue * trackLength);

        // つまみの外側と内側の半径の差（外側の円の上に内側の円を描く）
        float innerCircleRadiusDiff = getResources().getDimension(R.dimen.border_stroke_width);

        // つまみの外側の円を描く（外側の色にペイントを設定する）
        thumbPaint.setColor(getResources().getColor(R.color.normalBorderColor));
        // The thumb centre is at y = thumbRadius, the middle of the view, and its x scales
        // position across the track; the discs are drawn border, white, border, then color.
        canvas.drawCircle(thumbPositionX, thumbRadius, thumbRadius, thumbPaint);

        // つまみ内側の円を描く
        thumbPaint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(thumbPositionX, thumbRadius, thumbRadius - innerCircleRadiusDiff, thumbPaint);

        // つまみの中央の円を描く（外側の色にペイントを設定する）
        thumbPaint.setColor(getResources().getColor(R.color.normalBorderColor));
        canvas.drawCircle(thumbPositionX, thumbRadius, thumbRadius * 0.7f, thumbPaint);

        // つまみの中央の色にペイントを設定する
        thumbPaint.setColor(color);
        canvas.drawCircle(thumbPositionX, thumbRadius, thumbRadius * 0.7f - innerCircleRadiusDiff, thumbPaint);

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 移動後のタッチ位置
        float touchX = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // つまみの位置を求める
                float thumbPositionX = trackLeft + Math.round(((float)position / maxValue) * trackLength);

                // つまみをタッチしているなら何もせず、そうでないならつまみをタッチした位置にする
                if (touchX < thumbPositionX - thumbRadius || thumbPositionX + thumbRadius < touchX) {
                    // Clamped to the track. Example: a 612-pixel track in spectrum mode and a
                    // touch 306 pixels past trackLeft give round(0.5 * 1530) = 765, which
                    // updateColor turns into cyan.
                    float diff = touchX - trackLeft;
                    if (diff < 0) {
                        position = 0;
                    } else if (diff > trackLength) {
                        position = maxValue;
                    } else {
                        position = Math.round((diff / trackLength) * maxValue);
                    }
                    updateColor();
                    listener.onColorChanged(mode, color);
                    invalidate();
                }

                // Recorded even when the thumb was hit, so drags measure from the press.
                lastTouchX = touchX;
                break;

            case MotionEvent.ACTION_MOVE:
                float touchDiff = touchX - lastTouchX;
                // One step is trackLength / maxValue pixels, e.g. 0.4 for a 612-pixel track in
                // spectrum mode and 2.4 in a channel mode.
                if (Math.abs(touchDiff) >= (float)trackLength / maxValue) {
                    // The cast truncates toward zero: a 3-pixel move on that spectrum track gives
                    // 7.5 and adds 7. The anchor moves only when position changes, so small moves
                    // accumulate.
                    int newPosition = position + (int)(touchDiff / trackLength * maxValue);
                    if (newPosition < 0) {
                        newPosition = 0;
                    } else if (newPosition > maxValue) {
                        newPosition = maxValue;
                    }
                    if (newPosition != position) {
                        position = newPosition;
                        updateColor();
                        lastTouchX = touchX;
                        listener.onColorChanged(mode, color);
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            default:
        }

        return true;
    }

    /**
     * Places the thumb for a colour without notifying the listener; color is then recomputed from
     * position, so it can differ slightly from c.
     */
    public void setColor(int c) {
        switch (mode) {
            case PRIMARY:
                int red = Color.red(c);
                int green = Color.green(c);
                int blue = Color.blue(c);
                // Channel comparisons find where c sits around the hue circle. Ties land exactly
                // on a stop (0 red, 255 yellow, 510 green, 765 cyan, 1020 blue, 1275 magenta, 1530
                // red again); otherwise computeHueOffset places it inside the segment, subtracted
                // from the next stop in the odd-numbered segments. Example: (128, 255, 0) gives
                // 510 - 128 = 382, which updateColor maps back to (128, 255, 0).
                if (red > green && green == blue) {
                    position = 0;
                } else if (red > green && green > blue) {
                    position = computeHueOffset(red, green, blue);
                } else if (green == red && red > blue) {
                    position = 255;
                } else if (green > red && red > blue) {
                    position = 2 * 255 - computeHueOffset(green, red, blue);
                } else if (green > blue && blue == red) {
                    position = 2 * 255;
                } else if (green > blue) {
                    position = 2 * 255 + computeHueOffset(green, blue, red);
                } else if (blue == green && green > red) {
                    position = 3 * 255;
                } else if (blue > green && green > red) {
                    position = 4 * 255 - computeHueOffset(blue, green, red);
                } else if (blue > red && red == green) {
                    position = 4 * 255;
                } else if (blue > red) {
                    position = 4 * 255 + computeHueOffset(blue, red, green);
                } else if (red == blue && blue > green) {
                    position = 5 * 255;
                } else if (red > blue) {
                    position = 6 * 255 - computeHueOffset(red, blue, green);
                } else {
                    // Reached only when all three channels are equal, so greys, black and white
                    // all go to 1530.
                    position = 6 * 255;
                }
                break;
            // Each channel mode uses that channel's value directly as position, 0 to 255.
            case RED:
                position = Color.red(c);
                break;
            case GREEN:
                position = Color.green(c);
                break;
            case BLUE:
                position = Color.blue(c);
            break;
        }
        if (reversed) {
            // Mirrored after the mapping so the thumb lands in screen order.
            position = maxValue - position;
        }
        updateColor();
        invalidate();
    }

    /**
     * Equals 255 * (mid - min) / (max - min), rounded up, where max > mid > min are the largest, middle
     * and smallest channels. Example: (255, 128, 0) gives 128. Callers pass only strictly ordered
     * values, which keeps max and max - min above zero.
     */
    public final int computeHueOffset(int max, int mid, int min) {
        return (int)Math.ceil((255f / max) * (mid - (max - mid) / (1 - (min / (double)max)) * (min / (double)max)));
    }

    public int getColor() { return color; }

    public int getViewHeight() {
        return height;
    }

    public int getViewWidth() {
        return width;
    }

    /**
     * Implemented by the hosting Context; gets the bar type along with each new colour.
     */
    public interface OnColorChangeListener {
        void onColorChanged(BarType type, int color);
    }

    public enum BarType {
        PRIMARY,
        RED,
        GREEN,
        BLUE
    }
}
