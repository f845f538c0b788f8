package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.brush.BaseCustomBrush;
import com.drarofen.paintart.erase.BaseErase;
import com.drarofen.paintart.fill.BaseFill;
import java.util.ArrayList;
import java.util.HashMap;

public class CanvasView extends View {
    //移動などのアクション
    enum RulerAction {
        NONE,
        MOVE,
        MOVE2,
        ROTATE,
        SIZE,
        LESS,
        PAINT
    }

    private ArrayList<HashMap<String, Object>> mLayerList;          //レイヤーリスト

    private final Path mPath;                                       //描画用のPath
    private Bitmap mPaintBitmap;                                    //描画用のBitmap
    private Bitmap mPathBitmap;                                     //Path描画用のBitmap
    private final int mViewWidth, mViewHeight;                      //View自体のサイズ
    private int mCanvasWidth, mCanvasHeight;                        //実際にお絵描きする範囲のサイズ
    private BaseBrush mBrush;
    private BaseErase mErase;
    private BaseFill mFill;
    private Defines.PaintTool mPaintTool;
    private float mStartX, mStartY;                                 //起動座標
    private float mPreX, mPreY;                                     //前回移動時の座標
    private float mPreX2, mPreY2;                                   //前回移動時の座標(２点目)
    private float mRealPreX, mRealPreY;                             //前回移動時の実際の座標
    private float mActiveX, mActiveY;                               //アクティブなレイヤーの座標
    private final float mTouchTolerance;                            //移動とみなす最小距離

    private int mXYInterval;                                        //カーソルの座標の間隔
    private Matrix mMatrix;                                       //キャンバス拡大率と移動量のマトリックス
    private float mScaleFactor;                                     //キャンバスの拡大率
    private boolean mCanCanvasRotation;                             //回転OKかどうか
    private Matrix mInvertMatrix;                                 //Matrixの逆行列
    private Matrix mRangeMatrix;                                  //選択範囲の移動用Matrix
    private int mRangeRotate;                                       //選択範囲の回転角度
    private Canvas mFillCanvas;                                 //塗りつぶし用の一時ビットマップ・キャンバス
    private boolean mIsRulerMode;                                   //定規モードかどうか
    private boolean mIsCursorOn;                                    //カーソルが有効かどうか
    private float[][] mCursorPos;                                   //カーソルの位置
    private RulerAction mRulerAction;                               //アクションの種類
    private float mTempActionRotate;                                //回転アクションの時に前回の角度を保持しておく
    private boolean mIsDrawing;                                     //お絵描き中かどうか
    private final TextView mTxtRotateInfo;
    private int mActiveLayerId;                                     //アクティブレイヤーのID
    private final Paint mClearPaint;

    /**
     * Scanline flood fill from the tapped pixel over pixels that isTargetColor matches with the
     * tapped colour. areaPos is reset to the tapped point and widened through setTargetArea. The
     * returned array has one entry per pixel of srcBitmap.
     */
    private byte[] getTargetAreaPixels(Bitmap srcBitmap, int tappedX, int tappedY, int[] targetPixels,
                                       int[] areaPos, boolean writeAll) {
        //キューを作成
        ArrayList<Integer[]> arrayUp = new ArrayList<>();
        ArrayList<Integer[]> arrayDown = new ArrayList<>();

        //既に描画済みの情報を保持しておく座標配列を作成
        byte[] pageArray = new byte[targetPixels.length];

        //範囲のリセット
        areaPos[0] = tappedX;
        areaPos[1] = tappedY;
        areaPos[2] = tappedX;
        areaPos[3] = tappedY;

        //ターゲットカラーを取得
        int tColor = srcBitmap.getPixel(tappedX, tappedY);

        //キャッシュ化
        int[] srcPixels = new int[srcBitmap.getWidth() * srcBitmap.getHeight()];

        //全体の幅を取得
        int cWidth = srcBitmap.getWidth();

        //キャッシュ
        srcBitmap.getPixels(srcPixels, 0, srcBitmap.getWidth(), 0, 0,
                srcBitmap.getWidth(), srcBitmap.getHeight());

        //タップした位置の色と一緒かどうかチェックしながら左へ進む
        int js = 0;
        boolean touchTop = false;

        // The tapped pixel always matches its own colour, so js never exceeds tappedX. On a
        // mismatch, j++ steps back to the last matching column. Running off column 0 leaves js at
        // 0.
        for (int j = tappedX; j >= 0; j--) {
            int pixelPos = j + tappedY * cWidth;
            if (isTargetColor(srcPixels[pixelPos], tColor)) {

                //同じ色、指定箇所を塗り潰す
                setTargetPixels(targetPixels, pixelPos, srcPixels[pixelPos], writeAll, pageArray);
            } else {

                //同色ではないので左端に到達したことにして、ループを抜ける
                j++;
                touchTop = true;
                js = j;
                break;
            }
            js = j;
        }

        //左端まで到達した場合は0にする
        if (!touchTop) js = 0;

        //タップした位置の色と一緒かどうかチェックしながら横に進む
        //右端まで到着しているかどうかを保持する
        boolean touchRight = false;
        // The bound is mCanvasWidth while rows are indexed with the bitmap width cWidth, so the
        // two must be equal. If tappedX is the last column, this loop is skipped and defRight
        // becomes mCanvasWidth - 1.
        int defRight = tappedX + 1;

        for (int j = defRight; j < mCanvasWidth; j++) {
            int pixelPos = j + tappedY * cWidth;
            if (isTargetColor(srcPixels[pixelPos], tColor)) {

                //同じ色、指定箇所を塗り潰す
                setTargetPixels(targetPixels, pixelPos, srcPixels[pixelPos], writeAll, pageArray);
            } else {
                //同色ではないので判定終了
                defRight = j - 1;
                touchRight = true;
                break;
            }
            defRight = j;
        }

        //右端まで到達した場合
        if (!touchRight) defRight = mCanvasWidth - 1;

        //範囲を設定
        setTargetArea(js, defRight, tappedY, areaPos);

        //基準点と、左右の端を取得
        int curY = tappedY;
        int curLeft = js;
        int curRight = defRight;

        //初期配列を作成
        Integer[] arrayData = new Integer[3]; {
            arrayData[0] = js;
            arrayData[1] = curRight;
            arrayData[2] = curY;
        }

        //格納
        arrayUp.add(arrayData);
        // The seed run goes into both queues so the fill spreads above and below the tapped row.
        // Up-queue runs are scanned one row above their own row and down-queue runs one row below.
        // One queue is drained before switching to the other, and the loop ends only when both are
        // empty.
        arrayDown.add(arrayData);

        //ベースには上を設定
        boolean base_direction = true;

        //キューが一つでも残っていれば処理継続する
        while (arrayUp.size() != 0 || arrayDown.size() != 0) {

            //上の配列が全てなくなっていれば下にして処理継続
            if (base_direction && arrayUp.size() == 0) base_direction = false;
            if (!base_direction && arrayDown.size() == 0) base_direction = true;

            //ベースを取得
            Integer[] base;

            //保持されている配列を取得
            if (base_direction) {
                //上から調べる
                base = arrayUp.get(0);
                arrayUp.remove(0);
            } else {
                //下から調べる
                base = arrayDown.get(0);
                arrayDown.remove(0);
            }

            //ベースを上下に設定
            if (base_direction) {
                //上
                curY = base[2] - 1;
            } else {
                //下
                curY = base[2] + 1;
            }

            //座標が範囲外であればスルー
            if (curY < 0 || curY >= mCanvasHeight) {
                // Runs whose next row lies outside 0..mCanvasHeight-1 are dropped.
                continue;
            }

            //初期値
            curLeft = base[0];
            curRight = base[1];

            for (int x = curLeft; x <= base[1]; x++) {

                // Pixels whose pageArray entry is non-zero are skipped.
                int j = x + curY * cWidth;
                //同色かを調べて一致すれば器を作成して次の判定
                if (pageArray[j] == 0 && isTargetColor(srcPixels[j], tColor)) {

                    setTargetPixels(targetPixels, j, srcPixels[j], writeAll, pageArray);

                    curLeft = x;

                    //左への探査
                    if (x == base[0]) {

                        //左の座標群調整
                        for (int k = curLeft - 1; k >= 0; k--) {
                            j = k + curY * cWidth;
                            if (pageArray[j] == 0 && isTargetColor(srcPixels[j], tColor)) {

                                setTargetPixels(targetPixels, j, srcPixels[j], writeAll, pageArray);

                                curLeft = k;
                            } else {
                                break;
                            }
                        }
                        // A run grown to the left is queued in the opposite direction only when it
                        // reaches at least two pixels past the parent run's left edge. For
                        // example, base[0]=10 and curLeft=8 queues [8, 9] so the row just scanned
                        // is revisited there.
                        if (curLeft < base[0] - 1) {

                            //新規座標配列を作成
                            arrayData = new Integer[3]; {
                                arrayData[0] = curLeft;             //左座標
                                arrayData[1] = base[0] - 1;     //右座標
                                arrayData[2] = curY;                //Y座標
                            }

                            //格納
                            if (base_direction) {
                                //下へ格納
                                arrayDown.add(arrayData);
                            } else {
                                //上へ格納
                                arrayUp.add(arrayData);
                            }
                        }
                    }

                    //右への探査
                    curRight = x;
                    for (int k = x + 1; k < mCanvasWidth; k++) {
                        j = k + curY * cWidth;
                        if (pageArray[j] == 0 && isTargetColor(srcPixels[j], tColor)) {

                            setTargetPixels(targetPixels, j, srcPixels[j], writeAll, pageArray);

                            curRight = k;
                        } else {
                            curRight = k - 1;
                            break;
                        }
                    }

                    // Same rule on the right. base[1]=20 and curRight=23 queue [21, 23] in the
                    // opposite direction.
                    if (curRight > base[1] + 1) {

                        //新規座標配列を作成
                        arrayData = new Integer[3]; {
                            arrayData[0] = base[1] + 1;             //左座標
                            arrayData[1] = curRight;                //右座標
                            arrayData[2] = curY;                    //Y座標
                        }

                        if (base_direction) {
                            //下へ格納
                            arrayDown.add(arrayData);
                        } else {
                            //上へ格納
                            arrayUp.add(arrayData);
                        }
                    }

                    //範囲を設定
                    setTargetArea(curLeft, curRight, curY, areaPos);

                    //新規座標配列を作成
                    arrayData = new Integer[3]; {
                        // The whole matched run is queued in the current direction so the fill
                        // keeps going. x then jumps to curRight, so the outer loop resumes just
                        // past this run.
                        arrayData[0] = curLeft;                     //左座標
                        arrayData[1] = curRight;                    //右座標
                        arrayData[2] = curY;                        //座標
                    }

                    if (base_direction) {
                        //上へ格納
                        arrayUp.add(arrayData);
                    } else {
                        //下へ格納
                        arrayDown.add(arrayData);
                    }

                    //xの値
                    x = curRight;
                }
            }
        }
        return pageArray;
    }

    //タッチアクションから回転の角度(度に変換)を取得
    private float getTouchActionRotate(MotionEvent event) {

        //角度
        float angle = 0f;

        //2点以上でもう一度設定
        if (event.getPointerCount() >= 2) {

            // Angle of the line from pointer 1 to pointer 0, in degrees within -180..180. For
            // example, pointer 0 at (100, 0) and pointer 1 at (0, 100) give atan2(-100, 100) =
            // -45. With fewer than two pointers the angle is 0.
            double x = event.getX(0) - event.getX(1);
            double y = event.getY(0) - event.getY(1);

            //角度を計算
            angle = (float) Math.toDegrees(Math.atan2(y, x));
        }

        //実際の角度を返す
        return angle;
    }

    //レイヤー座標の移動間隔を調整したX,Y位置を取得
    private float getXYIntervalPos(float point, boolean inverse) {

        // With inverse set, a view coordinate is divided by mScaleFactor to bring it to canvas
        // scale.
        if (inverse) point /= mScaleFactor;

        float resultPoint;

        // Snapping is skipped when the interval is 0 or while the ruler is in PAINT. With an
        // interval of 10, 237 becomes round(23.7) * 10 = 240.
        if (mXYInterval > 0 && (!mIsRulerMode || mRulerAction != RulerAction.PAINT)) {
            resultPoint = Math.round(point / mXYInterval) * mXYInterval;
        } else {
            resultPoint = point;
        }
        return resultPoint;
    }

    //キャンバスを初期化する
    private void initCanvasMatrix() {
        //タテヨコの拡大移動座標をお絵描き用キャンバス座標から、実際のViewの座標に変換するのに使用する
        mMatrix = new Matrix();

        //Bitmapのサイズとビューのサイズを比較して、どちらかが小さければ拡大率を設定する
        if (mViewWidth < mCanvasWidth || mViewHeight < mCanvasHeight) {
            //画像サイズとビューのサイズを比較して小さいほうを設定
            mScaleFactor = Math.min(mViewWidth / (float) mCanvasWidth, mViewHeight / (float) mCanvasHeight);
        } else {
            //BitmapがViewの実寸以内に収まっているので拡大行わない
            mScaleFactor = 1.0f;
        }

        //座標の中央位置の設定を行う
        //ビューのサイズから拡大後のキャンバスのサイズを引いて、半分にすることで座標が取得できる
        mMatrix.postTranslate((mViewWidth - mCanvasWidth * mScaleFactor) * 0.5f / mScaleFactor,
                (mViewHeight - mCanvasHeight * mScaleFactor) * 0.5f / mScaleFactor);

        //画面上のキャンバス拡大率を表示する
        setCanvasScaleInfo();

        //画面上のキャンバスの角度を表示する
        setCanvasRotateInfo();
    }


    //アクティブレイヤーがロックされているかどうか
    private boolean isLockActiveLayer() {

        //アクティブレイヤーのロック状態を取得
        return (boolean) mLayerList.get(getLayerIndex(mActiveLayerId)).get("KEY_LAYER_LOCK");
    }

    //ターゲット範囲かどうか
    private boolean isTargetColor(int color1, int color2) {

        //色の許容誤差を設定
        int tolerance = 20;

        //各色味でチェックする
        return (Math.abs(Color.red(color2) - Color.red(color1)) <= tolerance
                && Math.abs(Color.green(color2) - Color.green(color1)) <= tolerance
                && Math.abs(Color.blue(color2) - Color.blue(color1)) <= tolerance)
                && ((Color.alpha(color2) > 0 && Color.alpha(color1) > 0)
                || (Color.alpha(color2) == 0 && Color.alpha(color1) == 0));

    }

    //カーソルを移動する
    private void moveCursor(float[] pos) {

        float x = pos[0], y = pos[1];

        // The cursor moves by the finger's displacement since the last event, not to the finger's
        // position.
        mCursorPos[0][0] += x - mRealPreX;
        mCursorPos[0][1] += y - mRealPreY;

        //カーソル位置を調整
        calcCursorPosition(!mIsCursorOn);

        //実際のX,Yを保持
        mRealPreX = x;
        mRealPreY = y;
    }

    //紙をタッチ移動させる
    private void movePaper(MotionEvent event) {

        //移動量を取得
        float x = getXYIntervalPos(event.getX(), true);
        // Both coordinates are divided by mScaleFactor, so the translation posted to mMatrix is in
        // canvas units.
        float y = getXYIntervalPos(event.getY(), true);

        //移動量だけ移動
        mMatrix.postTranslate(x - mPreX, y - mPreY);

        //再度キャンバスの最新座標を保持
        mPreX = x;
        // The rotation below pivots on the current finger point. It runs only with no interval, so
        // snapping and rotation never combine. Only the change since the previous event is
        // applied.
        mPreY = y;

        //回転移動が有効、かつインターバルが０(間隔指定なし)の場合
        if (mCanCanvasRotation && mXYInterval == 0) {

            //現在の角度を取得
            float mTempRotate = getTouchActionRotate(event);

            //現在の角度から設定されている角度を減算
            float rotate = mTempRotate - mTempActionRotate;

            //一時角度変数に現在の角度を格納
            mTempActionRotate = mTempRotate;

            //疑似ポイントから回転角度分マトリックスを回転する
            mMatrix.postRotate(rotate, x, y);

            //角度表示
            setCanvasRotateInfo();
        }
    }

    private void movePathPaint(float[] curPos, MotionEvent event) {

        // Points are snapped and scaled the same way as the previous point, so the distances below
        // compare like with like.
        float x = getXYIntervalPos(curPos[0], true), y = getXYIntervalPos(curPos[1], true);

        float dif_x = Math.abs(x - mPreX);
        float dif_y = Math.abs(y - mPreY);

        // The tolerance is divided by the scale, so it stays constant in view pixels. Tolerance 4
        // at scale 0.5 needs 8 canvas units. Smaller moves leave mPreX/mPreY untouched, so they
        // add up until one passes the threshold.
        if (dif_x >= mTouchTolerance / mScaleFactor || dif_y >= mTouchTolerance / mScaleFactor) {

            //移動先を繋げる
            //線を引くパスに現在のタッチしている座標を伝えて線を引く
            if (mPaintTool == Defines.PaintTool.BRUSH) {
                // A custom brush draws straight into a bitmap. It uses mPaintBitmap when it paints
                // itself, otherwise mPathBitmap.
                if (mBrush.isCustomDrawBrush()) {

                    //ブラシのカスタム描画
                    ((BaseCustomBrush) mBrush).drawPathBitmap(
                            mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap, event, x, y, mInvertMatrix, BaseBrush.DrawMode.CANVAS);
                } else {

                    //ブラシの描画
                    mBrush.getPath(mPath, event, x, y, BaseBrush.DrawMode.CANVAS);
                }
                //消しゴムの描画
            } else if (mPaintTool == Defines.PaintTool.ERASE) {
                mErase.getPath(mPath, event, x, y);
            } else if (mPaintTool == Defines.PaintTool.FILL) {

                //塗りつぶし
                //四角形や円形の場合は移動距離を計算する必要がある
                if (mFill.getFillType() != Defines.PaintFillType.NORMAL) {

                    // The temporary canvas is cleared on every move, so it only ever holds the
                    // shape for the current drag. NORMAL fills draw nothing here.
                    float[] minPos, maxPos;

                    //一時キャンバスをクリアする
                    mFillCanvas.drawPaint(mClearPaint);

                    //座標位置を調整
                    minPos = new float[] {Math.min(mStartX, x), Math.min(mStartY, y)};
                    // Start (100, 100) dragged to (40, 130) gives the box (40, 100)-(100, 130).
                    // The rect and oval paths are built at the origin with size 60x30 and placed
                    // at minPos.
                    maxPos = new float[] {Math.max(mStartX, x), Math.max(mStartY, y)};

                    mPath.reset();

                    //塗りつぶすオブジェクトの形を変化させる
                    switch (mFill.getFillType()) {
                        case RECT:

                            //四角形を作成
                            mPath.addRect(0, 0, maxPos[0] - minPos[0], maxPos[1] - minPos[1], Path.Direction.CW);

                            //一時キャンバス上で塗りつぶす
                            mFill.fillPath(mFillCanvas, mInvertMatrix, mPaintBitmap, mPath, minPos[0], minPos[1],
                                    0, 0, maxPos[0] - minPos[0], maxPos[1] - minPos[1], BaseFill.DrawMode.CANVAS);

                            break;
                        // The circle stays centred on the start point. Its radius is the larger
                        // side of the drag box, 60 in the example above.
                        case CIRCLE:

                            //円形を作成
                            float radius = Math.max(maxPos[0] - minPos[0], maxPos[1] - minPos[1]);

                            mPath.addCircle(0, 0, radius, Path.Direction.CW);

                            //一時キャンバス上で塗りつぶす
                            mFill.fillPath(mFillCanvas, mInvertMatrix, mPaintBitmap, mPath, mStartX, mStartY,
                                    -radius, -radius, radius, radius, BaseFill.DrawMode.CANVAS);

                            break;
                        case OVAL:

                            RectF rect = new RectF(0, 0, maxPos[0] - minPos[0], maxPos[1] - minPos[1]);

                            //楕円を作成
                            mPath.addOval(rect, Path.Direction.CW);

                            //一時キャンバス上で塗りつぶす
                            mFill.fillPath(mFillCanvas, mInvertMatrix, mPaintBitmap, mPath, minPos[0], minPos[1],
                                    0, 0, maxPos[0] - minPos[0], maxPos[1] - minPos[1], BaseFill.DrawMode.CANVAS);

                            break;
                    }
                }
            }

            //描画中にする
            mIsDrawing = true;

            // The previous point only advances once a move passes the threshold.
            mPreX = x;
            mPreY = y;

            mActiveX = x;
            mActiveY = y;
        }
    }

    //選択範囲の移動・回転
    private void moveRange(MotionEvent event) {

        // pointerSizeでタッチされたポイントの数を取得
        int pointerSize = event.getPointerCount();

        float doubleTouchPosX, doubleTouchPosY;
        float x, y;

        //ダブルタッチしているかどうかで座標の取得方法を変更する
        if (pointerSize >= 2) {
            // With two pointers each is tracked on its own against mPreX/mPreY and mPreX2/mPreY2.
            // With one pointer both pairs follow the same point.
            doubleTouchPosX = getXYIntervalPos(event.getX(0), true);
            doubleTouchPosY = getXYIntervalPos(event.getY(0), true);

            //２つ目のポイントの位置を取得
            x = getXYIntervalPos(event.getX(1), true);
            y = getXYIntervalPos(event.getY(1), true);
        } else {
            doubleTouchPosX = getXYIntervalPos(event.getX(), true);
            doubleTouchPosY = getXYIntervalPos(event.getY(), true);
            x = doubleTouchPosX;
            y = doubleTouchPosY;
        }

        //最初のポイント位置の移動量をMatrixを用いて生成
        float[] newPoint = new float[] {doubleTouchPosX, doubleTouchPosY}, newMapPoint = new float[] {0, 0};
        // Old and new points go through mInvertMatrix so the deltas are measured in canvas
        // coordinates before they are averaged.
        float[] oldPoint = new float[] {mPreX, mPreY}, oldMapPoint = new float[] {0, 0};

        //マトリックスの逆行列をそれぞれのポイント座標にかけて反映
        mInvertMatrix.mapPoints(newMapPoint, newPoint);
        mInvertMatrix.mapPoints(oldMapPoint, oldPoint);

        //２つ目に選択したポイント位置を取得
        float[] newPoint2 = new float[] {x, y}, newMapPoint2 = new float[] {0, 0};
        float[] oldPoint2 = new float[] {mPreX2, mPreY2}, oldMapPoint2 = new float[] {0, 0};

        //マトリックスの逆行列をそれぞれのポイント座標にかけて反映
        mInvertMatrix.mapPoints(newMapPoint2, newPoint2);
        mInvertMatrix.mapPoints(oldMapPoint2, oldPoint2);

        // An axis moves only when both pointers move the same way on it. A pinch or twist with
        // opposite motion therefore does not translate the range.
        float currentFavorPosX = 0, currentFavorPosY = 0;

        //移動分を設定するかどうか
        boolean movementPosXFlag = false, movementPosYFlag = false;

        //移動
        //X座標の移動量を取得
        if ((doubleTouchPosX - mPreX >= 0 && x - mPreX2 >= 0)
                || (doubleTouchPosX - mPreX <= 0 && x - mPreX2 <= 0)) {

            //各タッチ座標のベクトルを調べた結果が一致する時だけ移動量を取得する
            currentFavorPosX = getXYIntervalPos(((newMapPoint[0] - oldMapPoint[0]) + (newMapPoint2[0] - oldMapPoint2[0])) / 2.0f, false);
            // A snapped delta of 0 leaves the flag false, and the previous points are kept unless
            // something moved. With an interval of 10, a 4-unit drag does nothing, and the next
            // event measures from the old point, so 6 units snaps to 10.
            movementPosXFlag = currentFavorPosX != 0;
        }

        //Y座標の移動量を取得
        if ((doubleTouchPosY - mPreY >= 0 && y - mPreY2 >= 0)
                || (doubleTouchPosY - mPreY <= 0 && y - mPreY2 <= 0)) {

            //各タッチ座標のベクトルを調べた結果が一致する時だけ移動量を取得する
            currentFavorPosY = getXYIntervalPos(((newMapPoint[1] - oldMapPoint[1]) + (newMapPoint2[1] - oldMapPoint2[1])) / 2.0f, false);
            movementPosYFlag = currentFavorPosY != 0;
        }

        //回転
        float currentRotatePos = 0;
        boolean rotateFlag = false;

        //インターバルが０(間隔指定なし)の場合
        if (mXYInterval == 0) {

            //現在の角度を取得
            float mTempRotate = getTouchActionRotate(event);

            //現在の角度から設定されている角度を減算
            currentRotatePos = mTempRotate - mTempActionRotate;

            //一時角度変数に現在の角度を格納
            mTempActionRotate = mTempRotate;

            rotateFlag = true;
        }

        //Matirxの更新
        if (movementPosXFlag) mRangeMatrix.postTranslate(currentFavorPosX, 0);
        if (movementPosYFlag) mRangeMatrix.postTranslate(0, currentFavorPosY);

        if (rotateFlag) {
            // Only the whole-degree part of each event's change is added, so a change of 0.8 adds
            // 0. The difference of two atan2 angles lies within -360..360, so one wrap keeps the
            // angle within 0..359.
            mRangeRotate += (int) currentRotatePos;
            if (mRangeRotate >= 360) {
                mRangeRotate -= 360;
            } else if (mRangeRotate < 0) {
                mRangeRotate += 360;
            }

            mTxtRotateInfo.setText(Defines.dfAngle.format(mRangeRotate));
        }

        //移動、回転している場合のみ座標を更新
        if (movementPosXFlag || movementPosYFlag || rotateFlag) {

            //2点の座標を保持
            mPreX = doubleTouchPosX;
            mPreY = doubleTouchPosY;
            mPreX2 = x;
            mPreY2 = y;
        }
    }

}
