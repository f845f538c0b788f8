/*
 * Static drawable helpers that composite a centred overlay, build tint filters, set outline paths
 * and prepare a drawable for tinting. Each helper branches by API level where the platform calls
 * differ.
 */
package drawable.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableUtils {

    /**
     * If either drawable is null, the other is returned unchanged. The overlay keeps its own size
     * when it fits inside the base; otherwise it is shrunk to fit, keeping its aspect ratio. An
     * overlay with no intrinsic size takes the base's size.
     */
    public static Drawable layerDrawableCentered(Drawable baseDrawable, Drawable drawable) {
        if (baseDrawable == null) {
            return drawable;
        }
        if (drawable == null) {
            return baseDrawable;
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{baseDrawable, drawable});
        int width, height;
        if (drawable.getIntrinsicWidth() == -1 || drawable.getIntrinsicHeight() == -1) {
            width = baseDrawable.getIntrinsicWidth();
            height = baseDrawable.getIntrinsicHeight();
        } else {
            // Example: a 100x100 base and a 200x100 overlay give ratios 1 and 2, so width becomes
            // 100 and height becomes 100 / 2 = 50.
            if (drawable.getIntrinsicWidth() > baseDrawable.getIntrinsicWidth() || drawable.getIntrinsicHeight() > baseDrawable.getIntrinsicHeight()) {
                float drawableRatio = ((float) drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
                float baseDrawableRatio = ((float) baseDrawable.getIntrinsicWidth()) / baseDrawable.getIntrinsicHeight();
                if (drawableRatio >= baseDrawableRatio) {
                    width = baseDrawable.getIntrinsicWidth();
                    height = (int) (width / drawableRatio);
                } else {
                    height = baseDrawable.getIntrinsicHeight();
                    width = (int) (height * drawableRatio);
                }
            } else {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
        }
        // From M onward, layer 1 is sized and centred directly. Older levels inset it by half the
        // leftover space on each side, so the 100x50 overlay gets insets of 0 left and right and
        // 25 top and bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerSize(1, width, height);
            layerDrawable.setLayerGravity(1, Gravity.CENTER);
        } else {
            int vInset = (baseDrawable.getIntrinsicWidth() - width) / 2;
            int hInset = (baseDrawable.getIntrinsicHeight() - height) / 2;
            layerDrawable.setLayerInset(1, vInset, hInset, vInset, hInset);
        }
        return layerDrawable;
    }

    /**
     * Returns null when either tint input is missing. Otherwise the colour is picked for the
     * drawable's current state, falling back to transparent when the list has no entry for that
     * state.
     */
    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList tintList, PorterDuff.Mode tintMode) {
        if (tintList == null || tintMode == null) {
            return null;
        }
        final int color = tintList.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    /**
     * From R onward any path is accepted. On Q a non-convex path throws, and the outline is left
     * as it was. Earlier levels set the path only when it is convex.
     */
    public static void setOutlinePath(Outline outline, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outline.setPath(path);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                outline.setConvexPath(path);
            } catch (IllegalArgumentException ignored) {
            }
        } else if (path.isConvex()) {
            outline.setConvexPath(path);
        }
    }

    /**
     * A null drawable gives null. Without a tint list the same drawable comes back, mutated in
     * place only before M. Otherwise it is wrapped with DrawableCompat and mutated so later tint
     * changes stay off shared state, and the mode is applied when one is given.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tintList, PorterDuff.Mode tintMode) {
        final boolean originalMutation = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        if (drawable == null) {
            return null;
        }
        if (tintList == null) {
            if (originalMutation) {
                drawable.mutate();
            }
            return drawable;
        }
        drawable = DrawableCompat.wrap(drawable).mutate();
        if (tintMode != null) {
            DrawableCompat.setTintMode(drawable, tintMode);
        }
        return drawable;
    }

}
