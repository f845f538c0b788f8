/*
 * Shared dialog button handler whose onClick does nothing, for buttons that take no action of
 * their own.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * 空の動作
 */
public final class EmptyClickListener implements DialogInterface.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
