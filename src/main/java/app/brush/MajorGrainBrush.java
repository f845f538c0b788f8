/*
 * Grain-style pen brush with two presets chosen by variant. Variant 1 draws with a decoded
 * watercolour bitmap and larger default sizes. Any other variant gets the grain settings and no
 * stamp bitmap, and createCirclePath gives it either a randomly jittered dot pattern (variant 0)
 * or a plain circle.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;

import com.drarofen.paintart.R;

import java.util.Random;

public class MajorGrainBrush extends MajorPenBrush {

    /**
     * Fixed at construction; the constructor, createStampBitmap and createCirclePath all branch on
     * it.
     */
    public final int variant;

    public MajorGrainBrush(Context context, SharedPreferences sp, int variant) {
        super(context, sp);
        this.variant = variant;

        if (variant == 1) {
            brushName = "MajorWatercolor1Brush";
            useBitmap = true;
            randomRotation = true;
            followRotation = false;
            flagS = false;
            flagU = false;
            flagT = false;
            flagV = false;

            sizeCurrent = 30f;
            sizeBase    = 30f;
            sizeMin     = 1f;
            sizeMax     = 200f;
            sizeStep    = 1f;

            angleCurrent = 30f;
            angleBase    = 30f;

            spreadCurrent = 70f;
            spreadBase    = 70f;

            sampleSize = 20f;
        } else {
            brushName = "MajorGrain1Brush";
            randomRotation = true;
            followRotation = false;
            flagS = false;
            flagU = false;
            flagT = false;
            flagV = false;

            sizeCurrent = 10f;
            sizeBase    = 10f;
            sizeMin     = 3f;
            sizeMax     = 200f;
            sizeStep    = 1f;

            angleCurrent = 10f;
            angleBase    = 10f;

            spreadCurrent = 80f;
            spreadBase    = 80f;

            sampleSize = 7f;
        }
    }

    @Override
    public Bitmap createStampBitmap() {
        switch (variant) {
            // Decodes the resource again on each call.
            case 1: return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_watercolor1);
            default: return null;
        }
    }

    @Override
    public Path createCirclePath() {
        Path path;

        switch (variant) {
            case 0: {
                // grid of randomly shifted dots inside a circle
                path = new Path();
                float radius = sizeCurrent;
                float r = radius * BrushBase.density * 0.5f;
                Random rand = random;
                path.reset();
                float negR = -r;
                // Example: size 10 and BrushBase.density 2 give r = 10, dot radius ≈ 0.63 and spacing ≈
                // 3.79. The first grid point is then ≈ −4.31.
                float stuples = (float)(BrushBase.density * Math.sqrt(radius) * 0.10000000149011612);
                float spacing = stuples * 6f;
                float startPos = (spacing * 1.5f) + negR;
                float yP = startPos;
                float xP = yP;
                while (true) {
                    if (yP < r) {
                        float dist = (yP * yP) + (xP * xP);
                        if (Math.sqrt(dist) <= r) {
                            // Each dot is shifted by −2 to +2 dot radii on each axis using the
                            // shared random, so the pattern differs between calls.
                            float x = ((float)(rand.nextInt(5) - 2) * stuples) + xP;
                            path.addCircle(x, ((float)(rand.nextInt(5) - 2) * stuples) + yP, stuples, Path.Direction.CW);
                        }
                        xP += spacing;
                        // Past the right edge the scan moves down one row and restarts at
                        // startPos; the loop ends once yP reaches r.
                        if (xP > r) {
                            yP += spacing;
                            xP = startPos;
                        }
                    } else break;
                }
                path.close();
                break;
            }
            default: {
                path = new Path();
                // This radius of 12 is not scaled by BrushBase.density.
                path.addCircle(0f, 0f, 12f, Path.Direction.CW);
                break;
            }
        }
        return path;
    }
}
