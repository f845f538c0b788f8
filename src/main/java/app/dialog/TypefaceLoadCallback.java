/*
 * Receives the outcome of a font request for one font name and stores the typeface under that
 * name, or null on failure. In both cases it posts message 0 to the paint activity's font handler
 * after 100 ms.
 */
package app.dialog;

import android.graphics.Typeface;

import com.drarofen.paintart.PaintArt;

public final class TypefaceLoadCallback extends androidx.core.provider.FontsContractCompat.FontRequestCallback {
    public final PaintArt art;
    public final String fontName;

    public TypefaceLoadCallback(PaintArt art, String fontName) {
        this.art = art;
        this.fontName = fontName;
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface) {
        art.typefaceMap.put(fontName, typeface);
        art.fontHandler.sendEmptyMessageDelayed(0, 100L);
    }

    @Override
    public final void onTypefaceRequestFailed(int error) {
        // Storing null still adds the key, so the name appears in the map after a failed request
        // as well as a successful one.
        art.typefaceMap.put(fontName, null);
        art.fontHandler.sendEmptyMessageDelayed(0, 100L);
    }
}
