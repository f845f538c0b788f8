/*
 * Dialog button listener that does nothing in either mode. Its two shared instances give dialogs a
 * button with no action of its own.
 */
package app.dialog;

import android.content.DialogInterface;

public final class PaintArtInfoDialogClick implements DialogInterface.OnClickListener {
    public static final PaintArtInfoDialogClick NO_OP_ZERO = new PaintArtInfoDialogClick(0);
    public static final PaintArtInfoDialogClick NO_OP_ONE = new PaintArtInfoDialogClick(1);

    public final int mode;

    public PaintArtInfoDialogClick(int mode) {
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
