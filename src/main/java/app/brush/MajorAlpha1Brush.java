/*
 * Stamp brush built on MajorPenBrush that takes its stamp from a drawable resource chosen by
 * variant. Variant 1 keeps MajorPenBrush's settings except for the name and bitmap use. Every
 * other variant gets its own size, angle and spread settings and turns its stamps with the stroke.
 * createStampBitmap stamps brush_alpha1 for variant 0 and brush_pen4 for any other variant.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

/**
 * アルファ画像のスタンプブラシ。
 * variant が 1 のときはペン画像のブラシになる。
 */
public class MajorAlpha1Brush extends MajorPenBrush {

    /**
     * Fixed at construction; createStampBitmap reads it to pick the image.
     */
    public final int variant;

    /**
     * variant が 1 のときは MajorPen6Brush として、それ以外は MajorAlpha1Brush として初期化する。
     */
    public MajorAlpha1Brush(Context context, SharedPreferences prefs, int variant) {
        super(context, prefs);
        this.variant = variant;

        if (variant == 1) {
            brushName = "MajorPen6Brush";
            useBitmap = true;
            // The early return leaves every other setting as MajorPenBrush set it.
            return;
        }
        brushName = "MajorAlpha1Brush";
        useBitmap = true;

        // Stamps turn with the stroke direction instead of at random.
        followRotation = true;
        randomRotation = false;

        flagS = false;

        flagW = false;

        flagT = false;

        flagX = false;

        sizeCurrent = 30;

        sizeBase = 30;

        sizeMin = 1;

        sizeMax = 200;

        sizeStep = 1;

        angleCurrent = 5;

        angleBase = 5;

        spreadCurrent = 10;

        spreadBase = 10;

        sampleSize = 20;
    }

    @Override
    public Bitmap createStampBitmap() {
        switch (variant) {
            case 0:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_alpha1);
            default:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_pen4);
        }
    }}
