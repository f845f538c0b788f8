/*
 * Configures a circle-based color brush with smoothing on, jitter enabled but starting at zero,
 * and no blur. It also sets a nine-color palette and its own sample size, spread and stroke width.
 */
package app.brush;

import android.content.Context;

public class NatureColorsBrush extends ColorsCircleBrush {
    public NatureColorsBrush(Context context) {
        super(context);

        brushName = "ColorsNature1Brush";

        smoothEnabled    = true;

        sizeCurrent = sizeBase = 15.0f;

        angleCurrent = angleBase = 2.0f;

        spreadCurrent = spreadBase = 2.0f;

        strokeWidthCurrent = strokeWidthBase = 3.0f;

        blurCurrent   = blurBase   = 0.0f;
        jitterEnabled = true;
        jitterCurrent = jitterSample = 0.0f;
        // colorsDefault and colors are separate arrays with equal values, so editing colors leaves
        // the defaults untouched.
        colorsDefault = new int[] {0xff22b14c,
                0xffb5e61d,
                0xfffff200,
                0xffffc90e,
                0xffff7f27,
                0xffb97a57,
                0xff880015,
                0xffed1c24,
                0xffffc6c6 };
        colors        = new int[] {0xff22b14c,
                0xffb5e61d,
                0xfffff200,
                0xffffc90e,
                0xffff7f27,
                0xffb97a57,
                0xff880015,
                0xffed1c24,
                0xffffc6c6 };

        sizeSample    = 8.0f;

        spreadSample  = 2.0f;

        strokeWidthSample = 3.0f;

        // A second, three-color set kept apart from the main palette.
        colors2       = new int[] { 0xff303030, 0xff808080, 0xffc0c0c0 };
    }
}
