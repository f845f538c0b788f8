/*
 * Handles the confirm button of the main screen's export dialog by saving the destination choice
 * and then exporting the painting to Pictures, DCIM or a user-picked document. It records
 * exportPath and mediaStorePending on the PaintArt activity. Then it either runs action 6
 * directly, asks for storage permission, or opens the document picker with request code 6.
 */
package app.dialog;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.drarofen.paintart.PaintArt;
import com.drarofen.paintart.PaintConstants;
import com.drarofen.paintart.R;

import java.util.Date;

public final class PaintArtExportListener implements DialogInterface.OnClickListener {

    public final RadioButton picturesButton;
    public final RadioButton dcimButton;
    public final RadioButton documentButton;
    public final Spinner spinner;
    public final PaintArt paintArt;

    public PaintArtExportListener(PaintArt paintArt, Spinner spinner, RadioButton picturesButton, RadioButton dcimButton, RadioButton documentButton) {
        this.paintArt = paintArt;
        this.spinner = spinner;
        this.picturesButton = picturesButton;
        this.dcimButton = dcimButton;
        this.documentButton = documentButton;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // formatIndex must be a valid index into PaintConstants.imageExtensions and mimeTypes,
        // both of which are used below.
        paintArt.formatIndex = spinner.getSelectedItemPosition();
        // Uses the same priority as the gallery dialog: Pictures, then DCIM, then document, with
        // "0" when nothing is checked.
        String extPath = picturesButton.isChecked()
                ? "0"
                : dcimButton.isChecked()
                ? "1"
                : documentButton.isChecked()
                ? "2"
                : "0"
        ;
        // Saved before the export starts, so the choice persists even if permission is then
        // refused.
        SharedPreferences.Editor edit = paintArt.preferences.edit();
        edit.putString("export_folder", extPath);
        edit.apply();
        String fileName = paintArt.getString(R.string.label_image) + PaintConstants.timeStampFormat.format(new Date()) + "." + PaintConstants.imageExtensions[paintArt.formatIndex];
        // Both are cleared so that only the branch taken below decides their values.
        paintArt.exportPath = null;
        paintArt.mediaStorePending = false;
        if (extPath.equals("0") || extPath.equals("1")) {
            // From Q onward the image goes into a pending MediaStore row, exportPath holds that
            // row's content URI string, and mediaStorePending is true only in this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = paintArt.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, extPath.equals("0") ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DCIM);
                values.put(MediaStore.MediaColumns.MIME_TYPE, PaintConstants.mimeTypes[paintArt.formatIndex]);
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                paintArt.exportPath = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values).toString();
                paintArt.mediaStorePending = true;
                // Runs action 6 straight away, since this branch asks for no permission.
                paintArt.runAction(6, true);
            } else {
                // Before Q, exportPath is an absolute file path. Without WRITE_EXTERNAL_STORAGE,
                // permission is requested with code 1 and action 6 does not run here.
                boolean runExport = true;
                paintArt.exportPath = Environment.getExternalStorageDirectory() + "/" + (extPath.equals("0") ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DCIM) + "/" + fileName;
                if (androidx.core.content.ContextCompat.checkSelfPermission(paintArt, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    runExport = false;
                    androidx.core.app.ActivityCompat.requestPermissions(paintArt, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                if (runExport) {
                    paintArt.runAction(6, true);
                }
            }
        } else {
            // Code "2" opens the document picker with the file name pre-filled, and its result
            // returns with request code 6, the same number as the export action.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(PaintConstants.mimeTypes[paintArt.formatIndex]);
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
            paintArt.startActivityForResult(intent, 6);
        }
    }
}
