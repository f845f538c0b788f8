/*
 * Dialog button handler tagged with a kind, with shared FIRST, SECOND and THIRD instances for
 * kinds 0 to 2; onClick has no effect for any kind value.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ResultCodeListener implements DialogInterface.OnClickListener {
    public final int kind;

    public ResultCodeListener(int kind) {
        this.kind = kind;
    }

    public static final ResultCodeListener FIRST = new ResultCodeListener(0);
    public static final ResultCodeListener SECOND = new ResultCodeListener(1);
    public static final ResultCodeListener THIRD = new ResultCodeListener(2);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            default:
        }
    }
}
