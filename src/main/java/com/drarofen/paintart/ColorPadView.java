/*
 * Draws a square pad for one hue and lets the user drag a thumb across it to pick a colour.
 * setPrimaryColor fills colorGrid with the two end colours of each of 256 rows: the hue, darkened
 * further down the pad, at one end and a grey of the same darkness at the other. It paints those
 * rows into a 255-pixel bitmap that the matrix stretches onto the pad. Touches and the setters
 * move contrastX and contrastY within 0 to 255, and updateColorFromPosition blends the current
 * row's ends into color. Touch changes are reported to the hosting Context, which must implement
 * OnPadChangeListener; with reversed set, the hue end sits on the right and grey on the left.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public final class ColorPadView extends View {

    // フィールド定数
    public final int thumbRadius; // つまみの半径
    public final int padWidth; // パッドの幅
    public final int padHeight; // パッドの高さ
    public final Matrix matrix; // ビットマップ描画のためのマトリックス
    public final Paint thumbPaint; // つまみのペイント
    /**
     * Row y holds the two end colours used when contrastY equals y, the hue end in slot 0 and the
     * grey end in slot 1, swapped when reversed; every entry is 0 until setPrimaryColor fills it.
     */
    public final int[][] colorGrid; // パッド上の色
    public final Bitmap bitmap; // パッドのビットマップ
    public final Paint bitmapPaint; // ビットマップのペイント
    public final boolean reversed; // 色の配列を逆順にするならtrue

    // フィールド変数
    public int primaryColor = 0xFFFF0000; // 色相により決まるパッド上の色
    /**
     * Set either by blending in updateColorFromPosition or directly by setColor, so it need not
     * lie exactly on a grid step.
     */
    public int color = 0xFFFF0000; // 現在選択されている色
    public float lastTouchY; // 最後のタッチ位置y座標
    public float lastTouchX; // 最後のタッチ位置x座標
    /**
     * Stored in screen order, so 0 is the left edge even when reversed; the colour maths and
     * setContrastX mirror it for that reason.
     */
    public int contrastX; // 色パレットxの値 0～255
    public int contrastY; // 色パレットyの値 0～255
    public OnPadChangeListener listener; // パレットの位置が変わったら色を通知するリスナー

    public ColorPadView(Context context, int viewWidth, int viewHeight, boolean reversed) {
        super(context);

        // The Context is cast to the listener, so a host that does not implement
        // OnPadChangeListener throws ClassCastException here.
        listener = (OnPadChangeListener)context;

        this.reversed = reversed;

        // リソースから直径分余白を持ったパッドの幅と高さを得る
        thumbRadius = (int)(0.5f * context.getResources().getDimension(R.dimen.small_button_size));
        // The thumb centre travels from thumbRadius to thumbRadius plus the pad size, so a thumb
        // at either edge stays inside the view; e.g. a 300-pixel view with a 20-pixel radius
        // leaves 260.
        padWidth = viewWidth - 2 * thumbRadius;
        padHeight = viewHeight - 2 * thumbRadius;
        // ビットマップをパッドの幅と高さに収めるためのマトリックス
        matrix = new Matrix();
        // Scaling by pad size / 255 maps the 255-pixel bitmap onto the pad, and the translate
        // shifts it by thumbRadius to line it up with the thumb's range of travel.
        matrix.setScale(padWidth / 255f, padHeight / 255f);
        matrix.postTranslate(thumbRadius, thumbRadius);

        // ペイントを初期化
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);

        // パッドの色の2次元配列の要素数は０～２５５の256
        colorGrid = new int[256][2];

        // パッドのビットマップを作る
        bitmap = Bitmap.createBitmap(255, 255, Bitmap.Config.ARGB_8888);

        // Bitmap filtering smooths the bitmap when the matrix scales it up.
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    }

    // contrastYの行の両端の色からcontrastXの座標の色を計算する
    public final void updateColorFromPosition() {
        // Linear blend from the hue end toward the grey end by contrastX / 255, mirrored when
        // reversed so that screen position 0 still shows the left-hand colour. Example with a pure
        // red hue, row 0 and contrastX 128, not reversed: the rate is about 0.502, giving (255,
        // 128, 128).
        int red = Color.red(colorGrid[contrastY][reversed ? 1 : 0]);
        // もう一方の端は灰色なので赤の成分だけを使う
        int grey = Color.red(colorGrid[contrastY][reversed ? 0 : 1]);
        int green = Color.green(colorGrid[contrastY][reversed ? 1 : 0]);
        int blue = Color.blue(colorGrid[contrastY][reversed ? 1 : 0]);
        double contrastXRate = (reversed ? 255 - contrastX : contrastX) / 255f;
        color = Color.rgb(
            red + (int)Math.round((grey - red) * contrastXRate),
            green + (int)Math.round((grey - green) * contrastXRate),
            blue + (int)Math.round((grey - blue) * contrastXRate)
        );
    }

    // 上端の行のcontrastXの座標の色と黒を返す
    public int[] getYColors() {
        // Uses row 0 whatever contrastY is, so the first colour is what the top of the pad shows
        // at the current contrastX; the second is black because row 255 is black at both ends,
        // making the pair the range of the vertical axis.
        int red = Color.red(colorGrid[0][reversed ? 1 : 0]);
        // もう一方の端は灰色なので赤の成分だけを使う
        int grey = Color.red(colorGrid[0][reversed ? 0 : 1]);
        int green = Color.green(colorGrid[0][reversed ? 1 : 0]);
        int blue = Color.blue(colorGrid[0][reversed ? 1 : 0]);
        double contrastXRate = (reversed ? 255 - contrastX : contrastX) / 255f;
        return new int[]{
            Color.rgb(
                red + (int)Math.round((grey - red) * contrastXRate),
                green + (int)Math.round((grey - green) * contrastXRate),
                blue + (int)Math.round((grey - blue) * contrastXRate)
            ),
            0xFF000000
        };
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (bitmap == null) return;

        // パッドのビットマップを描画する
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        // つまみの座標xとy
        final float thumbPositionX = thumbRadius + Math.round(contrastX / 255f * padWidth);
        // Same mapping as the matrix: value 0 sits at thumbRadius and 255 at thumbRadius plus the
        // pad size.
        final float thumbPositionY = thumbRadius + Math.round(contrastY / 255f * padHeight);

        // つまみ外側の半径と内側の半径の差（つまみの外側の円の上に描く内側の円の半径の差）
        float diff = getResources().getDimension(R.dimen.border_stroke_width);

        // つまみの外側の円を描く（外側の色でペイントを設定する）
        thumbPaint.setColor(getResources().getColor(R.color.normalBorderColor));
        // Four discs are drawn, each over the last and each inner one shrunk by the border width:
        // border, white ring, inner border, then the selected colour.
        canvas.drawCircle(thumbPositionX, thumbPositionY, thumbRadius, thumbPaint);

        // つまみの内側の円を描く（内側の色でペイントを設定する）
        thumbPaint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(thumbPositionX, thumbPositionY, thumbRadius - diff, thumbPaint);

        // つまみの中央の円を描く（中央の外径の色でペイントを設定する）
        thumbPaint.setColor(getResources().getColor(R.color.normalBorderColor));
        canvas.drawCircle(thumbPositionX, thumbPositionY, thumbRadius * 0.7f, thumbPaint);

        // つまみの中央の円を描く（中央の内径の色でペイントを設定する）
        thumbPaint.setColor(color);
        canvas.drawCircle(thumbPositionX, thumbPositionY, thumbRadius * 0.7f - diff, thumbPaint);
    }

    // タッチにより、つまみをドラッグする処理
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // タッチの位置（x, y)
        float touchX = event.getX();
        float touchY = event.getY();

        // ACTION_DOWN on the thumb only records an anchor while a press elsewhere jumps the thumb
        // there; ACTION_MOVE then drags relative to that anchor rather than following the finger
        // absolutely.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // つまみの座標(x, y)を取得する
                float thumbPositionX = thumbRadius + Math.round((contrastX / 255f) * padWidth);
                float thumbPositionY = thumbRadius + Math.round((contrastY / 255f) * padHeight);

                // つまみ以外をタッチしているなら、つまみをタッチした位置にする
                if (touchX < thumbPositionX - thumbRadius
                    || touchX > thumbPositionX + thumbRadius
                    || touchY < thumbPositionY - thumbRadius
                    || touchY > thumbPositionY + thumbRadius) {
                    // touchXとtouchYの値からcontrastXとcontrastYの値に変換する
                    float diff = touchX - thumbRadius;
                    // A touch outside the pad clamps to its edge. Example: thumbRadius 20,
                    // padWidth 500 and touchX 270 give diff 250 and contrastX round(127.5) = 128.
                    if (diff < 0) {
                        contrastX = 0;
                    } else if (diff > padWidth) {
                        contrastX = 255;
                    } else {
                        contrastX = Math.round((diff / padWidth) * 255);
                    }
                    diff = touchY - thumbRadius;
                    if (diff < 0) {
                        contrastY = 0;
                    } else if (diff > padHeight) {
                        contrastY = 255;
                    } else {
                        contrastY = Math.round((diff / padHeight) * 255);
                    }

                    // 色を計算する
                    updateColorFromPosition();

                    // パレットの位置が変わったので通知する
                    listener.onPadChanged(color, contrastX, contrastY);

                    // 再描画させる
                    invalidate();
                }

                // Recorded even when the thumb itself was hit, so the following MOVE events
                // measure from this press.
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;

            case MotionEvent.ACTION_MOVE:
                float touchDiffX = touchX - lastTouchX;
                float touchDiffY = touchY - lastTouchY;
                // Nothing happens until the finger has moved at least one step's worth of pixels
                // on either axis.
                if (Math.abs(touchDiffX) >= (float)padWidth / 255
                    || Math.abs(touchDiffY) >= (float)padHeight / 255) {
                    // touchDiffXとtouchDiffYの差からcontrastXとcontrastYの値の変化量を決める
                    int newContrastX = contrastX + (int)((touchDiffX / padWidth) * 255);
                    // The int cast truncates toward zero; e.g. padWidth 510 and a 5-pixel move
                    // give 2.5, so contrastX rises by 2.
                    if (newContrastX < 0) newContrastX = 0;
                    else if (newContrastX > 255) newContrastX = 255;
                    int newContrastY = contrastY + (int)((touchDiffY / padHeight) * 255);
                    if (newContrastY < 0) newContrastY = 0;
                    else if (newContrastY > 255) newContrastY = 255;
                    // The anchor moves only when a value changes, so slow movements below one step
                    // keep accumulating against the old anchor instead of being lost.
                    if (newContrastX != contrastX || newContrastY != contrastY) {
                        contrastX = newContrastX;
                        contrastY = newContrastY;
                        // 色を計算する
                        updateColorFromPosition();
                        // パレットの位置が変わったので通知する
                        listener.onPadChanged(color, contrastX, contrastY);
                        lastTouchX = touchX;
                        lastTouchY = touchY;
                        // 再描画させる
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            default:
        }

        // Consuming every event, including ACTION_DOWN, keeps the MOVE events of the gesture
        // coming to this view.
        return true;
    }

    // 色の変更
    public void setColor(int c) {
        // Alpha is dropped and the colour is kept exactly as given rather than recomputed from the
        // found position; the listener is not notified.
        color = Color.rgb(Color.red(c), Color.green(c), Color.blue(c));
        int colorRed = Color.red(c);
        int colorGreen = Color.green(c);
        int colorBlue = Color.blue(c);
        // contrastYの値を見つける（条件に合う最後の行になる）
        for (int contrastY = 0; contrastY <=255; contrastY++) {
            // A row matches when each channel lies between its hue end and its grey end; the loop
            // does not break, so the last matching row wins. If no row matches, contrastX and
            // contrastY keep their old values, and before setPrimaryColor has run only black can
            // match.
            if ((Color.red(colorGrid[contrastY][reversed ? 1 : 0]) <= colorRed && colorRed <= Color.red(colorGrid[contrastY][reversed ? 0 : 1]))
                && (Color.green(colorGrid[contrastY][reversed ? 1 : 0]) <= colorGreen && colorGreen <= Color.green(colorGrid[contrastY][reversed ? 0 : 1]))
                && (Color.blue(colorGrid[contrastY][reversed ? 1 : 0]) <= colorBlue && colorBlue <= Color.blue(colorGrid[contrastY][reversed ? 0 : 1]))) {
                this.contrastY = contrastY;
                int red = Color.red(colorGrid[contrastY][reversed ? 1 : 0]);
                int green = Color.green(colorGrid[contrastY][reversed ? 1 : 0]);
                int blue = Color.blue(colorGrid[contrastY][reversed ? 1 : 0]);
                // もう一方の端は灰色なので赤の成分だけを使う
                int grey = Color.red(colorGrid[contrastY][reversed ? 0 : 1]);
                // この行で色の各成分に届く最初のcontrastXを見つける
                for (int contrastX = 0; contrastX <= 255; contrastX++) {
                    // The blend is scanned in unmirrored order and the first step where all three
                    // channels reach the target is taken, then mirrored into screen order when
                    // reversed; if no step reaches it, contrastX is left as it was.
                    double contrastXRate = contrastX / 255f;
                    if (red + (int)Math.round((grey - red) * contrastXRate) >= colorRed
                        && green + (int)Math.round((grey - green) * contrastXRate) >= colorGreen
                        && blue + (int)Math.round((grey - blue) * contrastXRate) >= colorBlue) {
                        this.contrastX = reversed ? 255 - contrastX : contrastX;
                        break;
                    }
                }
            }
        }
        invalidate();
    }

    public int getColor() { return color; }
    public int getContrastX() { return contrastX; }
    public int getContrastY() { return contrastY; }
    public void setContrastX(int contrastX) {
        // Mirrored when reversed so that an argument of 0 always means the hue end; getContrastX
        // returns the stored screen-order value.
        this.contrastX = reversed ? 255 - contrastX : contrastX;
        updateColorFromPosition();
        invalidate();
    }
    public void setContrastY(int contrastY) {
        // Not mirrored: row 0 is always the undarkened top. Neither setter notifies the listener.
        this.contrastY = contrastY;
        updateColorFromPosition();
        invalidate();
    }
    public int[] getXColors() {
        // Returns the current row's hue end first and its grey end second, whatever reversed is.
        return new int[]{colorGrid[contrastY][reversed ? 1 : 0], colorGrid[contrastY][reversed ? 0 : 1]};
    }

    /**
     * Rebuilds the whole pad for a new hue while keeping contrastX and contrastY, so the thumb
     * stays put and only color changes; the listener is not notified.
     */
    public void setPrimaryColor(int primaryColor) {

        // 選択した色相を変数に保持する
        this.primaryColor = primaryColor;

        // 色相の赤、青、緑の成分
        final int red = Color.red(this.primaryColor);
        final int green = Color.green(this.primaryColor);
        final int blue = Color.blue(this.primaryColor);

        // ビットマップの描画をクリアする
        bitmap.eraseColor(Color.TRANSPARENT);

        // ビットマップのキャンバスを作る
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // 縦の位置
        int yPosition;

        // 縦の位置が０～２５５
        for (yPosition = 0; yPosition <= 255; yPosition++) {

            // 縦の位置の割合
            final double marginRate = 1f - yPosition / 255f;

            // 色相の色を縦の位置の割合で暗くする
            final int hueRed = (int) Math.round(red * marginRate);
            // Row y scales the hue and a white grey by 1 - y / 255. Example: pure red at y = 51
            // gives a rate of 0.8, a hue end of (204, 0, 0) and a grey of 204, while row 255 is
            // black at both ends.
            final int hueGreen = (int) Math.round(green * marginRate);
            final int hueBlue = (int) Math.round(blue * marginRate);

            // 色相側の端の色
            final int hueColor = Color.rgb(hueRed, hueGreen, hueBlue);

            // 灰色の濃度
            final int grey = (int)Math.round(255f * marginRate);

            // 灰色側の端の色
            final int greyColor = Color.rgb(grey, grey, grey);

            // yPosition行の両端の色
            colorGrid[yPosition][reversed ? 1 : 0] = hueColor;
            // Which slot gets the hue sets the gradient's direction, because LinearGradient
            // spreads the two-element row from x 0 to 255 with slot 0 on the left.
            colorGrid[yPosition][reversed ? 0 : 1] = greyColor;

            // y行のペイントに左端から右端へのシェーダーを設定する
            paint.setShader(new LinearGradient(0, 0, 255, 0, colorGrid[yPosition], null, Shader.TileMode.CLAMP));

            // yPosition行の長方形を描く
            canvas.drawRect(0, yPosition, 255, yPosition + 1, paint);

        }

        // 色を計算する
        updateColorFromPosition();

        // 再描画させる
        invalidate();

    }

    /**
     * Implemented by the hosting Context; receives the blended colour and the screen-order
     * contrastX and contrastY after each touch change.
     */
    public interface OnPadChangeListener {

        void onPadChanged(int color, int contrastX, int contrastY);

    }

}
