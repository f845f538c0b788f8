/*
 * Dialog button handler that sets the ruler dialog's show switch to false and then passes all six
 * ruler fields to that dialog's listener.
 */
package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.RulerSettingDialogFragment;

/**
 * スイッチをオフにして定規設定を通知する
 */
public final class CancelSettingsListener implements DialogInterface.OnClickListener {
    /** 定規設定 */
    public final RulerSettingDialogFragment settings;

    /**
     * コンストラクタ
     * @param settings 定規設定
     */
    public CancelSettingsListener(RulerSettingDialogFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared first so the listener sees false; the other five values are passed exactly as
        // they are currently stored in the fragment.
        settings.showSwitch = false;
        settings.listener.onRulerSettingsChanged(
                settings.showSwitch,
                settings.rulerType,
                settings.radiationAngleUnit,
                settings.hideRulerDrawing,
                settings.drawRulerPosition,
                settings.colorIndex);
    }
}
