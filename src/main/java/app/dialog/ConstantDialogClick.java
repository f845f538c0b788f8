/*
 * Dialog button listener that takes no action in any mode. Its shared instances serve as
 * do-nothing buttons, such as the No button of the pressure measurement prompt.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ConstantDialogClick implements DialogInterface.OnClickListener {
    public static final ConstantDialogClick NO_OP_ZERO = new ConstantDialogClick(0);
    public static final ConstantDialogClick NO_OP_ONE = new ConstantDialogClick(1);
    public static final ConstantDialogClick NO_OP_TWO = new ConstantDialogClick(2);

    /**
     * onClick only chooses among empty branches.
     */
    public final int mode;

    public ConstantDialogClick(int mode) {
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
