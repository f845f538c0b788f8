/*
 * Confirms one of two dialogs, chosen by kind. Kind 0 treats the target as a CursorSettingDialog,
 * copies its switch, size radio and palette choice into its fields, and reports them to its
 * listener. Any other kind treats the target as PaintArt and applies the checked font from its
 * font list. The target's class must match the kind, or the cast throws ClassCastException.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.TextView;

import com.drarofen.paintart.CursorSettingDialog;
import com.drarofen.paintart.PaintArt;
import com.drarofen.paintart.R;
import com.drarofen.paintart.PaintConstants;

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
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                CursorSettingDialog cursorDialog = (CursorSettingDialog)target;
                cursorDialog.withSwitch = cursorDialog.drawSwitch.isChecked();
                // Only the full-size radio gives FULL; any other radio state falls back to NORMAL.
                if (cursorDialog.fullSizeRadio.isChecked()) {
                    cursorDialog.cursorType = PaintConstants.CursorSize.FULL;
                } else {
                    cursorDialog.cursorType = PaintConstants.CursorSize.NORMAL;
                }
                cursorDialog.colorIndex = cursorDialog.colorPalette.getSelectedPosition();
                cursorDialog.listener.onCursorSettingChanged(
                        cursorDialog.withSwitch,
                        cursorDialog.cursorType,
                        cursorDialog.colorIndex);
                break;
            default:
                PaintArt paintArt = (PaintArt)target;
                // Only the first checked id is used.
                long items[] = paintArt.fontListView.getCheckItemIds();
                String fontName;
                // Skips a missing or empty selection, a negative id and an id past fontNames. For
                // example, a first id of 3 needs at least four names; otherwise nothing changes.
                if ((null != items) && (0 < items.length) && (0 <= items[0]) &&
                        paintArt.fontNames.size() > items[0]) {
                    fontName = paintArt.fontNames.get((int) items[0]);
                    paintArt.textSetting.fontName = fontName;
                    paintArt.textSetting.tf = paintArt.typefaces.get(fontName);
                    // フォント名表示部更新
                    TextView textViewFontName = paintArt.findViewById(R.id.txt_fontName);
                    textViewFontName.setText(fontName);
                    // The preview redraws so the new font shows at once.
                    paintArt.textToolView.refreshPreview();
                }
                break;
        }
    }
}
