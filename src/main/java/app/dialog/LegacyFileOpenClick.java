/*
 * Hands the path fixed at construction back to the legacy file selector through returnSelectedPath
 * when the dialog button is pressed.
 */
package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.LegacyFileSelect;

public final class LegacyFileOpenClick implements DialogInterface.OnClickListener {
    public final LegacyFileSelect legacyFileSelect;
    public final String path;

    public LegacyFileOpenClick(LegacyFileSelect legacyFileSelect, String path) {
        this.legacyFileSelect = legacyFileSelect;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        legacyFileSelect.returnSelectedPath(path);
    }
}
