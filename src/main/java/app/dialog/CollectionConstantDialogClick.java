/*
 * Dialog button listener whose every branch is empty, whatever the mode. The three shared
 * instances give dialogs a button with no action beyond the dialog's own handling.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CollectionConstantDialogClick implements DialogInterface.OnClickListener {
    public static final CollectionConstantDialogClick NO_OP_ZERO = new CollectionConstantDialogClick(0);
    public static final CollectionConstantDialogClick NO_OP_ONE = new CollectionConstantDialogClick(1);
    public static final CollectionConstantDialogClick NO_OP_TWO = new CollectionConstantDialogClick(2);

    /**
     * Only picks among empty branches, so its value has no effect.
     */
    public final int mode;

    public CollectionConstantDialogClick(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            default:
        }
    }
}
