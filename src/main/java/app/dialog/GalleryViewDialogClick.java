/*
 * Dialog button listener that does nothing in either mode. Its two shared instances give dialogs a
 * button with no action of its own.
 */
package app.dialog;

import android.content.DialogInterface;

public final class GalleryViewDialogClick implements DialogInterface.OnClickListener {
    public static final GalleryViewDialogClick NO_OP_ZERO = new GalleryViewDialogClick(0);
    public static final GalleryViewDialogClick NO_OP_ONE = new GalleryViewDialogClick(1);

    public final int mode;

    public GalleryViewDialogClick(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                break;
            default:
        }
    }
}
