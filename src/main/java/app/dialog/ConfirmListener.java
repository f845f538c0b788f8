package app.dialog;

import android.content.DialogInterface;
import android.widget.TextView;

import com.drarofen.paintart.CursorSettingDialog;
import com.drarofen.paintart.PaintArt;
import com.drarofen.paintart.R;
import com.drarofen.paintart.PaintConstants;

/**
 * OK handler shared by two dialogs. Kind 0 expects a CursorSettingDialog target and any other kind
 * a PaintArt target.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    /** 識別値 */
    public final int kind;
    /** インスタンス */
    public final Object target;

    /**
     * コンストラクタ
     * @param target 対象インスタンス
     * @param kind 識別値
     */
    public ConfirmListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        switch (kind) {
            case 0:
                CursorSettingDialog target0 = (CursorSettingDialog)target;
                // Widget state is copied into the dialog fields first so the listener receives the
                // values just confirmed.
                target0.withSwitch = target0.drawSwitch.isChecked();
                // Any state other than full size falls back to normal.
                if (target0.fullSizeRadio.isChecked()) {
                    target0.cursorType = PaintConstants.CursorSize.FULL;
                } else {
                    target0.cursorType = PaintConstants.CursorSize.NORMAL;
                }
                target0.colorIndex = target0.colorPalette.getSelectedPosition();
                target0.listener.onCursorSettingChanged(
                        target0.withSwitch,
                        target0.cursorType,
                        target0.colorIndex);
                break;
            default:
                PaintArt target1 = (PaintArt)target;
                long items[] = target1.fontListView.getCheckItemIds();
                String fontName;
                // Applies only when the first checked id is a valid index into fontNames. No
                // selection, or an out-of-range id, leaves the font untouched.
                if ((null != items) && (0 < items.length) && (0 <= items[0]) &&
                        target1.fontNames.size() > items[0]) {
                    fontName = target1.fontNames.get((int) items[0]);
                    target1.textSetting.fontName = fontName;
                    target1.textSetting.tf = target1.typefaces.get(fontName);
                    // フォント名表示部更新
                    TextView textViewFontName = target1.findViewById(R.id.txt_fontName);
                    textViewFontName.setText(fontName);
                    // The preview redraws so the new font shows at once.
                    target1.textToolView.refreshPreview();
                }
                break;
        }
    }
}
