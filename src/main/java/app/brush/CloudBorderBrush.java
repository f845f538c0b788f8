/*
 * Draws a scalloped border by stamping an arch shape again and again along a stroke path, turning
 * each copy to follow the path. The arch is built once on touch-down. handleEvent collects touch
 * points and decides when drawAlongPath runs. drawAlongPath either extends strokePath or rebuilds
 * it as a whole shape, then walks it by arc length. strokePath, distanceCovered and stampIndex are
 * kept between calls, so a freehand stroke only adds arches past the last one placed, while shape
 * modes clear the bitmap and start again from zero.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import util.DistanceUtil;

/**
 * クラス：ストロークに沿って雲形の線を描くクラス
 */
public class CloudBorderBrush extends StampBrush {
    /**
     * The path the arches follow. It is reset on touch-down and then either extended or replaced
     * in drawAlongPath.
     */
    public Path strokePath = new Path();
    /**
     * Arc length along strokePath where the next arch starts. It is kept across calls so freehand
     * drawing resumes where it stopped.
     */
    public float distanceCovered = 0;
    public int stampIndex = 0;
    /**
     * Arch shapes, picked in turn by stampIndex modulo the array length. With one element, every
     * arch uses the same shape.
     */
    public Path[] stampPaths = new Path[]{ new Path() };

    public CloudBorderBrush(Context context){
        super(context);
        brushName = "BorderCloud1Brush";


        // サイズ
        sizeCurrent = 2; sizeBase = 2; sizeMin = 0.1f; sizeMax = 50; sizeStep = 0.1f;

        // 角度
        angleCurrent = 20; angleBase = 20; angleEnabled = true; angleMin = 2f; angleMax = 100; angleStep = 1;
        // The angle slider serves both as the spacing between arches and as the arch span in
        // buildCloudPaths.
        intervalLabel = context.getString(R.string.label_interval);

        spreadCurrent = 10; spreadBase = 10;  spreadEnabled = true; spreadMin = 0; spreadMax = 100; spreadStep = 1;
        // The spread slider sets how far each arch rises from the path.
        deviationLabel = context.getString(R.string.label_height);
        // 描画モード(塗る/線のみ)
        glowEnabled = true;
        drawModeIndex = 0; flagM = true;

        sizeSample = 2;
        spreadSample = 6;
        angleSample = 10;
        
    }

    @Override
    public final boolean handleEvent(Bitmap bitmap, MotionEvent event, float x, float y, Matrix baseMatrix, DrawMode mode, boolean sampleForSelect, Path pathSelect){
        boolean result = true;
        // タッチイベントの種類ごとに処理分け
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchPoints.clear();
                pathIndex = 0;
                touchPoints.add(new float[]{x, y, event.getPressure()});
                // The arch shape is fixed at touch-down from the current sliders, so slider
                // changes apply from the next touch.
                buildCloudPaths(stampPaths, mode);
                strokePath.reset();
                distanceCovered = 0;
                stampIndex = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // A move that has no touch-down before it is refused.
                if (touchPoints.size() == 0) return false;
                touchPoints.add(new float[]{x, y, event.getPressure()});
                // Only canvas mode draws while moving; other modes just collect points.
                if (mode != DrawMode.CANVAS) return false;
                drawAlongPath(bitmap, baseMatrix, false, mode, sampleForSelect, pathSelect);
                break;

            case MotionEvent.ACTION_UP:
                // In canvas mode, the whole-shape modes already drew during the moves, so lifting
                // the finger adds nothing.
                if (mode == DrawMode.CANVAS && drawModeSample != 1) break;
                drawAlongPath(bitmap, baseMatrix,true, mode, sampleForSelect, pathSelect);
                break;
        }
        return result;
    }

    public final void drawAlongPath(Bitmap bitmap, Matrix baseMatrix, boolean end, DrawMode mode, boolean sampleForSelect, Path pathSelect) {
        float size = (mode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        size = size * BrushBase.density;
        float interval = (mode == DrawMode.SAMPLE) ? angleSample : angleCurrent;
        interval = interval * BrushBase.density;

        // 描画ターゲットをセット
        stampCanvas.setBitmap(bitmap);
        Paint paint = new Paint(fillPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(size);

        // Freehand, sample and preview extend strokePath in place, or copy the selection outline
        // when sampling for a selection.
        if (drawModeSample == 1 || mode == DrawMode.SAMPLE || mode == DrawMode.PREVIEW){
            if (!sampleForSelect){
                drawSmoothPath(strokePath, end);
            } else {
                strokePath.set(pathSelect);
            }
        } else {
            // Shape modes redraw from scratch: the bitmap is cleared to transparent and placement
            // restarts at the start of the path.
            bitmap.eraseColor(0);
            distanceCovered = 0;
            stampIndex = 0;
            addShapeToPath(strokePath, drawModeSample);
        }

        // ストローク上の点を取得して、スタンプを配置
        sharedMeasure.setPath(strokePath, false);
        float pathLength = sharedMeasure.getLength();

        float[] pos = {0,0};
        float[] tan = {0,0};
        float[] nextPos = {0,0};

        // Each pass places one arch at pos, then advances distanceCovered to where the next arch
        // begins.
        while (distanceCovered < pathLength && sharedMeasure.getPosTan(distanceCovered, pos, tan)) {
            // intervalの間隔内で点を探す
            float target = distanceCovered + interval;
            boolean found = false;
            // The search starts one interval ahead and moves forward 1 pixel at a time. It stops
            // once the square root of DistanceUtil.interpolate on the two points reaches interval.
            while (target < pathLength){
                if (sharedMeasure.getPosTan(target, nextPos, tan)){
                    float dx = nextPos[0] - pos[0];
                    float dy = nextPos[1] - pos[1];
                    if (Math.sqrt(DistanceUtil.interpolate(nextPos[1], pos[1], dy, dx * dx)) >= interval) {
                        found = true;
                        break;
                    }
                }
                target += 1;
            }
            // If no point is far enough, shape modes close the outline with one last arch aimed at
            // the path end. Freehand mode instead stops and waits for the stroke to grow, leaving
            // distanceCovered unchanged.
            if (!found && drawModeSample != 1) {
                if (!sharedMeasure.getPosTan(pathLength, nextPos, tan)) break;
                target = pathLength;
                found = true;
            }
            if (!found) break;

            // 回転を計算
            int rotateDegree = (int) Math.toDegrees(Math.atan2(nextPos[1] - pos[1], nextPos[0] - pos[0]));

            // The arch lies along the line from pos to nextPos, at the atan2 angle cut to whole
            // degrees; for example pos (0,0) and nextPos (0,40) give 90.
            stampCanvas.save();
            stampCanvas.setMatrix(baseMatrix);
            stampCanvas.translate(pos[0], pos[1]);
            stampCanvas.rotate(rotateDegree);

            stampCanvas.drawPath(stampPaths[stampIndex % stampPaths.length], paint);

            stampCanvas.restore();
            // The next arch starts where this one's chord ended, so the arches follow one another
            // end to end.
            distanceCovered = target;
            stampIndex++;
        }
    }

    /**
     * Builds an arch from (0,0) to (height,0) that peaks at (height/2, -width). With the defaults
     * (spread 10, angle 20) at density 2, it spans 40 pixels and rises 20. Because the span equals
     * the spacing interval, neighbouring arches meet.
     */
    public void buildCloudPaths(Path[] stampPaths, DrawMode mode){
        float width = (mode == BrushBase.DrawMode.SAMPLE) ?
                spreadSample :
                spreadCurrent;
        width = width * BrushBase.density;
        float height = (mode == BrushBase.DrawMode.SAMPLE) ?
                angleSample :
                angleCurrent;
        height = height * BrushBase.density;
        stampPaths[0].reset();
        stampPaths[0].moveTo(0, 0);
        stampPaths[0].quadTo(0.1f * height, -width, 0.5f * height, -width);
        stampPaths[0].quadTo(0.9f * height, -width, 1.0f * height, 0f);
    }

}
