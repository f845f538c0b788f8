/*
 * Walks the brush, fill, shape, text and erase catalogues by index from 0 to each count and builds
 * every kind. It checks that each kind exists, has a name used by no earlier kind and draws
 * something in a 90 by 90 sample. One name set spans all five catalogues, so names must also
 * differ between catalogues, and the set's final size is checked against a fixed total.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/** Each catalogue of the older version makes every kind it lists, and each kind draws its sample. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldCataloguesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The caller passes a null name and sample when the kind is null, so the first assert stops
     * before they are used. names.add returns false on a repeat, which fails with the catalogue
     * and index.
     */
    private static void check(String catalogue, int index, Object kind, String name, Bitmap sample, Set<String> names) {
        assertNotNull(catalogue + " " + index, kind);
        assertTrue(catalogue + " " + index + " repeats " + name, names.add(name));
        boolean drawn = false;
        // Scans every second row and column, a quarter of the pixels, and stops at the first
        // non-zero one; 0 is fully transparent, so any other value counts as drawn.
        for (int y = 0; y < sample.getHeight() && !drawn; y += 2) {
            for (int x = 0; x < sample.getWidth() && !drawn; x += 2) {
                drawn = sample.getPixel(x, y) != 0;
            }
        }
        assertTrue(catalogue + " " + index + " " + name + " draws no sample", drawn);
    }

    @Test
    public void everyCatalogueMakesEveryKindItLists() {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < com.drarofen.paintart.brush.Utils.BRUSH_COUNT; i++) {
            com.drarofen.paintart.brush.BaseBrush b = com.drarofen.paintart.brush.Utils.getBrush(context,
                    context.getSharedPreferences("test", Context.MODE_PRIVATE), i);
            check("brush", i, b, b == null ? null : b.getBrushName(), b == null ? null : b.getSampleBitmap(90, 90), names);
        }
        for (int i = 0; i < com.drarofen.paintart.fill.Utils.FILL_COUNT; i++) {
            com.drarofen.paintart.fill.BaseFill f = com.drarofen.paintart.fill.Utils.getFill(context, i);
            check("fill", i, f, f == null ? null : f.getFillName(), f == null ? null : f.getSampleBitmap(90, 90), names);
        }
        for (int i = 0; i < com.drarofen.paintart.shape.Utils.SHAPE_COUNT; i++) {
            com.drarofen.paintart.shape.BaseShape s = com.drarofen.paintart.shape.Utils.getShape(context, i);
            check("shape", i, s, s == null ? null : s.getShapeName(), s == null ? null : s.getSampleBitmap(90, 90), names);
        }
        for (int i = 0; i < com.drarofen.paintart.text.Utils.TEXT_COUNT; i++) {
            com.drarofen.paintart.text.BaseText t = com.drarofen.paintart.text.Utils.getText(context, i);
            check("text", i, t, t == null ? null : t.getTextName(), t == null ? null : t.getSampleBitmap(90, 90), names);
        }
        for (int i = 0; i < com.drarofen.paintart.erase.Utils.ERASE_COUNT; i++) {
            com.drarofen.paintart.erase.BaseErase e = com.drarofen.paintart.erase.Utils.getErase(context, i);
            check("erase", i, e, e == null ? null : e.getEraseName(), e == null ? null : e.getSampleBitmap(90, 90), names);
        }
        // Every add passed, so the set size equals the sum of the five counts; the assertion fixes
        // that sum at 250.
        assertEquals(115 + 75 + 40 + 15 + 5, names.size());
    }
}
