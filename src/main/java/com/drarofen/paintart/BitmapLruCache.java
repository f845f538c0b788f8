/*
 * Caches decoded bitmaps by string key, weighing each entry in kilobytes, so the capacity passed
 * in is a kilobyte budget.
 */
package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {
  public BitmapLruCache(final int maxSizeKb) {
    super(maxSizeKb);
  }

  @Override
  public final int sizeOf(String key, Bitmap value) {
    return value.getByteCount() / 1024;
  }
}
