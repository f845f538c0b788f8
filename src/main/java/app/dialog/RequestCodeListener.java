/*
 * Dialog button handler tagged with a kind, with shared FIRST to FOURTH instances for kinds 0 to
 * 3; onClick has no effect for any kind value.
 */
package app.dialog;

import android.content.DialogInterface;

public final class RequestCodeListener implements DialogInterface.OnClickListener {
    public final int kind;

    public RequestCodeListener(int kind) {
        this.kind = kind;
    }

    public static final RequestCodeListener FIRST = new RequestCodeListener(0);
    public static final RequestCodeListener SECOND = new RequestCodeListener(1);
    public static final RequestCodeListener THIRD = new RequestCodeListener(2);
    public static final RequestCodeListener FOURTH = new RequestCodeListener(3);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
        }
    }
}
