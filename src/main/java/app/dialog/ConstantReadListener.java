/*
 * Dialog button handler tagged with a kind, with shared ZERO and ONE instances; onClick has no
 * effect for any kind value.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ConstantReadListener implements DialogInterface.OnClickListener {
    public final int kind;

    public ConstantReadListener(int kind) {
        this.kind = kind;
    }

    public static final ConstantReadListener ZERO = new ConstantReadListener(0);
    public static final ConstantReadListener ONE = new ConstantReadListener(1);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                break;
            default:
        }
    }
}
