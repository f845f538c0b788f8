/*
 * Holds the settings and touch-to-path logic shared by every eraser kind, and leaves the actual
 * Paint objects and the preview image to subclasses. Touch events go through getPath. It records
 * each point in a history shared by all instances, then rebuilds the caller's Path as either a
 * smoothed freehand curve or a line, rectangle, circle or oval spanning the first and last points.
 * Stroke width, blur radius and blur type are plain fields: setters change them, and reset
 * restores the defaults each subclass sets in its constructor. The constructor must run before any
 * path building, since it creates the shared lists and sets the shared density.
 */
package com.drarofen.paintart.erase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.drarofen.paintart.Defines;
import com.drarofen.paintart.R;

import java.util.ArrayList;

/**
 * Subclasses set eraseName, the width range and the blur flags in their own constructors after
 * super, since the base constructor sets only labels and shared state.
 */
public abstract class BaseErase
{
    // フリーハンドやパターンを書き込んで行くパス
    protected Path shapePath = null;

    // 座標情報の履歴（x, y, pressure）
    protected static ArrayList<float[]> touchHistory = null;
    // 描画に利用したタッチポイントの履歴インデックス
    protected static int touchPathIdx = 0;

    // パスの長さの保持
    protected static ArrayList<Float> pathLengths = null;

    // =========
    // 基礎パラメータ
    // =========
    // 線幅
    protected float strokeWidth = 1.0f;
    /**
     * reset copies the default back into strokeWidth. The min, max and unit are only reported
     * through getStrokeWidthCondition, and setStrokeWidth does not clamp to them.
     */
    protected float defaultStrokeWidth = 1.0f;
    protected float strokeWidthMin = 1.0f;
    protected float strokeWidthMax = 100.0f;
    protected float strokeWidthUnit = 1.0f;

    // =========
    // 拡張パラメータ
    // =========
    // ブラーレベル
    protected float blurRadius = 0.0f;
    /**
     * These four are reported by getBlurRadiusCondition only while canBlurRadius is true.
     */
    protected float defaultBlurRadius = 0.0f;
    protected float blurRadiusMin = 0.0f;
    protected float blurRadiusMax = 100.0f;
    protected float blurRadiusUnit = 1.0f;

    // ブラーリング
    protected int blurType = 0;
    /**
     * An index for getPaintBlurType: 0 normal, 1 solid, 2 inner, 3 outer.
     */
    protected int defaultBlurType = 0;

    // その他の設定
    protected Defines.PaintDrawType paintDrawType = Defines.PaintDrawType.FREE;
    /**
     * canBlurRadius decides whether getBlurRadiusCondition returns a range or null. isShapeErase
     * is set by subclasses that stamp shapePath along the stroke.
     */
    protected boolean canBlurRadius = true;
    protected boolean canBlurType = true;
    protected boolean canDrawType = true;
    protected boolean isShapeErase = false;

    // デバイス情報
    protected static float density;
    /**
     * Static like density, so the context of the most recently constructed eraser sets the scale
     * and preview background for every instance.
     */
    protected static int sampleBackColor = 0;
    protected String eraseName = null;
    protected String lblStrokeWidth;
    protected String lblUnitStrokeWidth;
    protected String lblBlurRadius;
    protected String lblUnitBlurRadius;

    //==============================================================
    // コンストラクタ・インスタンス化
    //==============================================================
    public BaseErase(Context context)
    {
        // Density turns the dp-style widths of subclasses into pixels. The shared history lists
        // are replaced below, so constructing any eraser drops the points recorded so far for all
        // of them.
        density = context.getResources().getDisplayMetrics().density;
        sampleBackColor = context.getResources().getColor(R.color.erasePreviewBkColor);

        lblStrokeWidth = context.getString(R.string.label_size);
        lblBlurRadius = context.getString(R.string.label_blur);
        lblUnitStrokeWidth = "";
        // Blur is labelled as a percentage because subclasses scale the radius against the stroke
        // width.
        lblUnitBlurRadius = "%";

        touchHistory = new ArrayList<>();
        pathLengths = new ArrayList<>();
    }

    //==============================================================
    // public関数：アクセッサ関連
    //==============================================================
    // ブラーリングタイプが有効か否か
    public final boolean canBlurType()
    {
        return this.canBlurType;
    }

    // ドローイングタイプが有効か否か
    public final boolean canDrawType()
    {
        return this.canDrawType;
    }

    // ブラーのブラーリング度：０～１００
    public final float getBlurRadius()
    {
        return this.blurRadius;
    }
    // ブラーのブラーリング度範囲取得：[min, max, unit, 現在値]
    public final float[] getBlurRadiusCondition()
    {
        // Returns null when blur is disabled, otherwise [min, max, unit, current].
        return !this.canBlurRadius
                ? null : new float[] {this.blurRadiusMin, this.blurRadiusMax, this.blurRadiusUnit, this.blurRadius};
    }
    // ブラーとエッジ度合の単位取得
    public final String[] getBlurRadiusLabel() {
        return new String[] {this.lblBlurRadius, this.lblUnitBlurRadius};
    }

    // ブラーの種類：通常，ソリッド，内側，外側
    public final int getBlurType()
    {
        return this.blurType;
    }

    // ドローイングの種類：フリーハンド，直線，長方形，円，楕円
    public final Defines.PaintDrawType getDrawType()
    {
        return this.paintDrawType;
    }

    // 消しゴムの名称取得
    public final String getEraseName()
    {
        return this.eraseName;
    }

    // 線の幅
    public final float getStrokeWidth()
    {
        return this.strokeWidth;
    }
    // 線の幅の範囲取得：[min, max, unit, 現在値]
    public final float[] getStrokeWidthCondition()
    {
        return new float[] {this.strokeWidthMin, this.strokeWidthMax, this.strokeWidthUnit, this.strokeWidth};
    }
    // 線の幅の単位取得
    public final String[] getStrokeWidthLabel()
    {
        return new String[] {this.lblStrokeWidth, this.lblUnitStrokeWidth};
    }

    // 形の消しゴムかどうか
    public final boolean isShapeErase()
    {
        return this.isShapeErase;
    }

    // 形パス取得
    public final Path getShapePath()
    {
        return this.shapePath;
    }

    // ブラーの種類取得
    protected final BlurMaskFilter.Blur getPaintBlurType(int type)
    {
        BlurMaskFilter.Blur blurType = null;
        // Any type outside 0 to 3 leaves the result null.
        switch (type)
        {
            case 0:
                blurType = BlurMaskFilter.Blur.NORMAL;
                break;
            case 1:
                blurType = BlurMaskFilter.Blur.SOLID;
                break;
            case 2:
                blurType = BlurMaskFilter.Blur.INNER;
                break;
            case 3:
                blurType = BlurMaskFilter.Blur.OUTER;
                break;
        }

        return blurType;
    }

    //==============================================================
    // public関数：パス取得
    //==============================================================
    // タッチで書き込まれたPath取得
    public Path getPath(Path path, MotionEvent event, float touchX, float touchY)
    {
        // Edits the given path in place and returns that same object.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // 書き込みパスが始まったため履歴とカウンタをリセットする
                BaseErase.touchPathIdx = 0;
                BaseErase.touchHistory.clear();

                // 書き込みパスの第１座標
                float[] touchPoint = {touchX, touchY, event.getPressure()};
                // Only the down point is stored. No path is built until a move adds a second
                // point.
                BaseErase.touchHistory.add(touchPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down has no start point, so it is ignored.
                if (BaseErase.touchHistory == null || BaseErase.touchHistory.size() < 1)
                {
                    break;
                }

                // 書き込みパスの第ｎ座標
                touchPoint = new float[] {touchX, touchY, event.getPressure()};
                BaseErase.touchHistory.add(touchPoint);

                // Shapes are rebuilt from the first and latest points on each move, which gives a
                // live preview. Freehand only appends the new segments.
                if (this.paintDrawType == Defines.PaintDrawType.FREE)
                {
                    // 書き込みパスの座標登録
                    getFreeDrawPath(path, false);
                }
                else
                {
                    // 書き込みパスの座標登録
                    getShapeDrawPath(path);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Needs a start point and at least one more. The up event's own coordinates are
                // never added to the history, so the path ends at the last move point.
                if (BaseErase.touchHistory == null || BaseErase.touchHistory.size() < 2)
                {
                    break;
                }

                // For freehand, isEnd true joins the path to the last point and sets touchPathIdx
                // back to 0.
                if (this.paintDrawType == Defines.PaintDrawType.FREE)
                {
                    // 書き込みパスの座標登録
                    getFreeDrawPath(path, true);
                }
                else
                {
                    // 書き込みパスの座標登録
                    getShapeDrawPath(path);
                }
                break;
        }

        return path;
    }

    // フリードローイングで書き込まれたPath取得
    protected void getFreeDrawPath(Path path, boolean isEnd)
    {
        // Works incrementally: each call consumes history entries only from touchPathIdx onward,
        // so repeated moves extend the path without rebuilding it. Example: with history
        // (0,0),(10,0), index 0 resets the path and calls moveTo(0,0), then index 1 adds
        // lineTo(5,0). A later point (20,10) starts from previous (10,0) and adds quadTo(10,0,
        // 15,5). On up, lineTo(20,10) reaches the real end.
        float previousX = 0.0f;
        float previousY = 0.0f;
        // パス書き込みの開始
        if (BaseErase.touchPathIdx == 0)
        {
            path.reset();

            // 書き込みパスの始点座標登録
            previousX = BaseErase.touchHistory.get(0)[0];
            previousY = BaseErase.touchHistory.get(0)[1];
            path.moveTo(previousX,  previousY);
            BaseErase.touchPathIdx++;
        }
        else
        {
            // 履歴からタッチ座標を取得（1つ前の座標）
            previousX = BaseErase.touchHistory.get(BaseErase.touchPathIdx - 1)[0];
            previousY = BaseErase.touchHistory.get(BaseErase.touchPathIdx - 1)[1];
        }

        // 今まで登録されていない追加分のタッチ座標を利用
        for (; BaseErase.touchPathIdx < BaseErase.touchHistory.size(); BaseErase.touchPathIdx++)
        {
            // 履歴からタッチ座標を取得（現在の座標）
            float currentX = BaseErase.touchHistory.get(BaseErase.touchPathIdx)[0];
            float currentY = BaseErase.touchHistory.get(BaseErase.touchPathIdx)[1];

            // 前回ｘＹと現在ｘＹの中間点を取得
            float midX = (previousX + currentX) / 2;
            float midY = (previousY + currentY) / 2;

            // 並び順２ならば曲線ではなく直線
            if (BaseErase.touchPathIdx == 1)
            {
                // Index 1 has no earlier midpoint to curve from, so the first segment runs
                // straight from the start to the first midpoint.
                path.lineTo(midX, midY);
            }
            else
            {
                // ベジェ曲線としてパスを設定
                path.quadTo(previousX, previousY, midX, midY);
            }

            // 書き込みパスの中途座標登録
            previousX = currentX;
            previousY = currentY;
        }

        if (isEnd)
        {
            // 書き込みパスの終点座標登録
            path.lineTo(previousX, previousY);
            // The next freehand call then resets the path and starts again from history index 0.
            BaseErase.touchPathIdx = 0;
        }
    }

    // シェイプの種類で書き込まれたPath取得
    public void getShapeDrawPath(Path path)
    {
        // The whole path is rebuilt from only the first and latest history points, and the points
        // between them are ignored. At least one history entry must exist.
        path.reset();
        float startX = BaseErase.touchHistory.get(0)[0];
        float startY = BaseErase.touchHistory.get(0)[1];
        float endX = BaseErase.touchHistory.get(BaseErase.touchHistory.size() - 1)[0];
        float endY = BaseErase.touchHistory.get(BaseErase.touchHistory.size() - 1)[1];
        switch (getDrawType())
        {
            // FREE and any other draw type leave the path empty after the reset.
            default:
                break;
            case LINE:
                // 直線を描く
                path.moveTo(startX, startY);
                path.lineTo(endX, endY);
                break;
            case RECT:
                // 四角形を描く
                path.addRect(startX, startY, endX, endY, Path.Direction.CW);
                break;
            case CIRCLE:
                {
                    // 円を描く
                    // 最大となる辺を半径とする（startX/Yが始点＝中心点とする）
                    float radius = Math.max(Math.abs(endX - startX), Math.abs(endY - startY));
                    path.addCircle(startX, startY, radius, Path.Direction.CW);
                }
                break;
            case OVAL:
                // だ円を描く
                path.addOval(new RectF(startX, startY, endX, endY), Path.Direction.CW);
                break;
        }
    }

    // 表示サンプル用のビットマップ取得
    public abstract Bitmap getSampleBitmap(int paintWidth, int paintHeight);

    // オブジェクトのリセット
    public final void reset()
    {
        // Restores only the three user-adjustable values. The draw type and the ranges are kept.
        this.strokeWidth = this.defaultStrokeWidth;
        this.blurRadius = this.defaultBlurRadius;
        this.blurType = this.defaultBlurType;
    }

    // ぼかす度合いの設定：０～１００
    public final void setBlurRadius(float radius)
    {
        // Stored as given, with no check against blurRadiusMin or blurRadiusMax.
        this.blurRadius = radius;
    }

    // ブラーリングの種類を設定：通常，ソリッド，内側，外側
    public final void setBlurType(int type)
    {
        this.blurType = type;
    }

    // 消しゴムのタイプ設定
    public final void setDrawType(Defines.PaintDrawType type)
    {
        this.paintDrawType = type;
    }

    // 線の幅の設定
    public final void setStrokeWidth(float width)
    {
        this.strokeWidth = width;
    }

    //==============================================================
    // ペイント取得
    //==============================================================
    public abstract Paint[] getPaints();
}
