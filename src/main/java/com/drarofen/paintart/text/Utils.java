/*
 * Static helpers for the text styles: two parallel lookups from a style index (0 to 14) to its
 * catalog image and to a new style object, a repeating rotated gradient shader, and small circle
 * and square marker paths centred on the origin. Both lookups keep the same index order, and
 * TEXT_COUNT equals the number of indexes they handle.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Shader;

import com.drarofen.paintart.R;

public class Utils {
    public static int TEXT_COUNT = 15;


    /**
     * Any index outside 0 to 14 returns 0, which is not a valid resource id.
     */
    public static int getCatalogDrawableId(int textId) {
        if (textId == 0) return R.drawable.normal1text;
        if (textId == 1) return R.drawable.normal2text;
        if (textId == 2) return R.drawable.normal3text;
        if (textId == 3) return R.drawable.normal4text;
        if (textId == 4) return R.drawable.normal5text;
        if (textId == 5) return R.drawable.gradientclamp1text;
        if (textId == 6) return R.drawable.gradientclamp2text;
        if (textId == 7) return R.drawable.gradientclamp3text;
        if (textId == 8) return R.drawable.gradientclamp4text;
        if (textId == 9) return R.drawable.gradientclamp5text;
        if (textId == 10) return R.drawable.gradientrepeat1text;
        if (textId == 11) return R.drawable.gradientrepeat2text;
        if (textId == 12) return R.drawable.gradientrepeat3text;
        if (textId == 13) return R.drawable.gradientrepeat4text;
        if (textId == 14) return R.drawable.gradientrepeat5text;
        return 0;
    }


    public static Shader getGradientRepeatShader(float[] params, float angle, int[] gradientColors, Matrix matrix) {
        // The colors are copied and the first one is appended again, so each repeated tile ends on
        // the color the next one starts with and the bands join without a jump. For example, {red,
        // blue} becomes {red, blue, red}. An empty array fails at gradientColors[0].
        int[] colors = new int[gradientColors.length+1];
        for (int i = 0; i < gradientColors.length; i++) colors[i] = gradientColors[i];
        colors[colors.length-1] = gradientColors[0];

        //前処理
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, params[4], colors, null, Shader.TileMode.REPEAT);

        // One tile spans params[4] pixels downward from the origin. setRotate overwrites whatever
        // the caller's matrix held and turns the gradient by angle degrees about the point
        // (params[0] / 2, params[1] / 2).
        matrix.setRotate(angle, params[0] * 0.5f, params[1] * 0.5f);
        linearGradient.setLocalMatrix(matrix);

        return linearGradient;
    }


    /**
     * The radius is 0.05 times density times scale, and the return value is a tenth of it. For
     * example, density 2 and scale 100 give a radius of 10 and return 1.
     */
    public static float getShapeCirclePath(Path path, float density, float scale) {
        path.reset();

        float r = 0.05f;
        r *= density * scale;
        path.addCircle(0, 0, r, Path.Direction.CW);

        path.close();

        return r * 0.1f;
    }

    /**
     * Same sizing as the circle, with l used as the half side, so the square is 2l wide.
     */
    public static float getShapeRectPath(Path path, float density, float scale) {
        path.reset();

        float l = 0.05f;
        l *= density * scale;
        path.addRect(-l, -l, l, l, Path.Direction.CW);

        path.close();

        return l * 0.1f;
    }


    /**
     * Any position outside 0 to 14 returns null, so callers must check the result before using it.
     */
    public static BaseText getText(Context context, int position) {

        if (position == 0) return new Normal1Text(context);
        if (position == 1) return new Normal2Text(context);
        if (position == 2) return new Normal3Text(context);
        if (position == 3) return new Normal4Text(context);
        if (position == 4) return new Normal5Text(context);
        if (position == 5) return new GradientClamp1Text(context);
        if (position == 6) return new GradientClamp2Text(context);
        if (position == 7) return new GradientClamp3Text(context);
        if (position == 8) return new GradientClamp4Text(context);
        if (position == 9) return new GradientClamp5Text(context);
        if (position == 10) return new GradientRepeat1Text(context);
        if (position == 11) return new GradientRepeat2Text(context);
        if (position == 12) return new GradientRepeat3Text(context);
        if (position == 13) return new GradientRepeat4Text(context);
        if (position == 14) return new GradientRepeat5Text(context);

        return null;
    }


}
