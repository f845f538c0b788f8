/*
 * Dialog button handler that turns the cursor switch off and then reports the cursor settings to
 * the dialog's listener.
 */
package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.CursorSettingDialog;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    /** カーソル設定 */
    public final CursorSettingDialog settings;

    /**
     * コンストラクタ
     * @param settings カーソル設定
     */
    public CancelDialogListener(CursorSettingDialog settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared before the call, so the listener receives false together with the cursor type
        // and color index currently stored in the dialog.
        settings.withSwitch = false;
        settings.listener.onCursorSettingChanged(
                settings.withSwitch,
                settings.cursorType,
                settings.colorIndex);
    }
}
