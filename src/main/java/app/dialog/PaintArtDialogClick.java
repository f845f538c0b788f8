/*
 * One shared listener whose empty onClick gives a dialog button no action of its own.
 */
package app.dialog;

import android.content.DialogInterface;

public final class PaintArtDialogClick implements DialogInterface.OnClickListener {
    public static final PaintArtDialogClick INSTANCE = new PaintArtDialogClick();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
