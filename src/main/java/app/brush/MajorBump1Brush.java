/*
 * Configures a MajorPenBrush variant whose stamp is a 24 × 16 oval turned 45 degrees.
 * createCirclePath builds it using the inherited stampMatrix. The constructor switches off eight
 * inherited flags and sets size, angle, spread and sample-size defaults. Subclasses replace only
 * the stamp shape.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * 傾けた楕円を使う
 * Stamps a tilted oval
 */
public class MajorBump1Brush extends MajorPenBrush {

    @SuppressWarnings("WeakerAccess")
    public MajorBump1Brush(@NonNull Context context, @NonNull SharedPreferences prefs) {
        super(context, prefs);
        brushName = "MajorBump1Brush";
        flagW = false;
        flagS = false;
        flagX = false;
        flagT = false;
        flagY = false;
        flagU = false;
        flagZ = false;
        flagV = false;
        float size = 10.0f;
        sizeCurrent = size;
        sizeBase = size;
        sizeMin = 1.0f;
        sizeMax = 100.0f;
        sizeStep = 1.0f;
        float angle = 10.0f;
        angleCurrent = angle;
        angleBase = angle;
        float spread = 100.0f;
        spreadCurrent = spread;
        spreadBase = spread;
        sampleSize = 7.0f;
    }

    /**
     * 45度回転した楕円のパスを作成する
     * Creates the stamp shape: an oval rotated by 45 degrees
     * @return 楕円のパス
     */
    @NonNull
    @Override
    public Path createCirclePath() {
        final Path circlePath= new Path();

        // The oval spans 24 by 16 units around the origin; its extent does not depend on the brush
        // size here.
        circlePath.addOval(new RectF(-12.0f, -8.0f, 12.0f, 8.0f), Path.Direction.CW );
        // setRotate replaces whatever stampMatrix held, so no earlier transform is combined into
        // this 45-degree turn.
        stampMatrix.setRotate( 45.0f );
        circlePath.transform( stampMatrix );

        return circlePath;
    }

}
