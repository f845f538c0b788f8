/*
 * One shared listener whose empty onClick gives a dialog button no action of its own.
 */
package app.dialog;

import android.content.DialogInterface;

public final class GalleryViewReadClick implements DialogInterface.OnClickListener {
    public static final GalleryViewReadClick INSTANCE = new GalleryViewReadClick();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
