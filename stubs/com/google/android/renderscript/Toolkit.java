// Stand-in for the RenderScript Intrinsics Replacement Toolkit (com.google.android.renderscript),
// which ships only Android native code and is not served here. Only Toolkit.INSTANCE.blur(Bitmap, int)
// is called; it is done in plain Java: a separable box blur, three passes, on the bitmap's pixels.
package com.google.android.renderscript;

import android.graphics.Bitmap;

public final class Toolkit {
    public static final Toolkit INSTANCE = new Toolkit();

    private Toolkit() {
    }

    /** Returns a new ARGB_8888 bitmap: the input blurred with the given radius (1 to 25). */
    public Bitmap blur(Bitmap inputBitmap, int radius) {
        if (radius < 1 || radius > 25) {
            throw new IllegalArgumentException("The radius should be between 1 and 25. " + radius + " provided.");
        }
        int w = inputBitmap.getWidth();
        int h = inputBitmap.getHeight();
        int[] px = new int[w * h];
        int[] tmp = new int[w * h];
        inputBitmap.getPixels(px, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / 3 + (radius % 3 == 0 ? 0 : 1));
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(px, tmp, w, h, r, true);
            boxBlur(tmp, px, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    // One box pass along rows (horizontal) or columns, edges clamped, premultiplied by alpha.
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            long a = 0, rr = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = src[base + clamp(i, len) * step];
                int ca = c >>> 24;
                a += ca;
                rr += ((c >> 16) & 0xff) * ca;
                g += ((c >> 8) & 0xff) * ca;
                b += (c & 0xff) * ca;
            }
            for (int i = 0; i < len; i++) {
                int oa = (int) (a / div);
                dst[base + i * step] = a == 0 ? 0 : (oa << 24) | (int) (rr / a) << 16 | (int) (g / a) << 8 | (int) (b / a);
                int cOut = src[base + clamp(i - r, len) * step];
                int cIn = src[base + clamp(i + r + 1, len) * step];
                int aOut = cOut >>> 24;
                int aIn = cIn >>> 24;
                a += aIn - aOut;
                rr += ((cIn >> 16) & 0xff) * aIn - ((cOut >> 16) & 0xff) * aOut;
                g += ((cIn >> 8) & 0xff) * aIn - ((cOut >> 8) & 0xff) * aOut;
                b += (cIn & 0xff) * aIn - (cOut & 0xff) * aOut;
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
