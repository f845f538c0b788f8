/*
 * Dialog button listener that does nothing in either mode, so the button gets no action of its
 * own.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CanvasGallerySettingsClick implements DialogInterface.OnClickListener {
    /**
     * Shared instances, so dialogs need not create a listener each.
     */
    public static final CanvasGallerySettingsClick NO_OP_ZERO = new CanvasGallerySettingsClick(0);
    public static final CanvasGallerySettingsClick NO_OP_ONE = new CanvasGallerySettingsClick(1);

    public final int mode;

    public CanvasGallerySettingsClick(int mode) {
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
