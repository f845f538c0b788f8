/*
 * Dialog button listener that does nothing for any mode. The shared instances for modes 0, 1 and 2
 * all behave alike.
 */
package app.dialog;

import android.content.DialogInterface;

public final class MixedDialogClick implements DialogInterface.OnClickListener {
    public static final MixedDialogClick NO_OP_ZERO = new MixedDialogClick(0);
    public static final MixedDialogClick NO_OP_ONE = new MixedDialogClick(1);
    public static final MixedDialogClick NO_OP_TWO = new MixedDialogClick(2);

    /**
     * Selects only among empty branches, so it has no effect.
     */
    public final int mode;

    public MixedDialogClick(int mode) {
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
