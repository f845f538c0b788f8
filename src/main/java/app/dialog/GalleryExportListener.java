/*
 * Handles the confirm button of the gallery's image dialog, either exporting the current image to
 * a chosen place or sharing it through a chooser. For export, it reads the format from the spinner
 * and the destination from the radio buttons, and it saves the destination choice. It then sets
 * selectedPath and withAlpha on the GalleryView before handing off to exportImage, to a permission
 * request or to a document picker. The share path writes the file itself and hands a content URI
 * to other apps.
 */
package app.dialog;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.drarofen.paintart.GalleryView;
import com.drarofen.paintart.PaintConstants;
import com.drarofen.paintart.ProjectUtils;
import com.drarofen.paintart.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.Date;

public final class GalleryExportListener implements DialogInterface.OnClickListener {

    public final int action;
    /**
     * onClick maps the three destination buttons to the codes "0", "1" and "2".
     */
    public final RadioButton picturesButton;
    public final RadioButton dcimButton;
    public final RadioButton documentButton;
    public final GalleryView galleryView;
    public final Spinner spinner;

    public GalleryExportListener(GalleryView galleryView, Spinner spinner, int action, RadioButton picturesButton, RadioButton dcimButton, RadioButton documentButton) {
        this.galleryView = galleryView;
        this.spinner = spinner;
        this.action = action;
        this.picturesButton = picturesButton;
        this.dcimButton = dcimButton;
        this.documentButton = documentButton;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Stored on the GalleryView before anything else, so formatIndex must be a valid index
        // into the PaintConstants arrays for extensions, MIME types, compress formats and
        // qualities.
        galleryView.formatIndex = spinner.getSelectedItemPosition();
        // action 1 exports the image, any other value shares it
        if (action == 1) {
            // Pictures wins over DCIM, and DCIM wins over document. With nothing checked the code
            // falls back to "0", so an unchecked group exports to Pictures.
            String extPath = picturesButton.isChecked()
                    ? "0"
                    : dcimButton.isChecked()
                    ? "1"
                    : documentButton.isChecked()
                    ? "2"
                    : "0"
            ;
            // The code is saved as a string under export_folder, even when the export then has to
            // wait for permission.
            SharedPreferences.Editor edit = galleryView.prefs.edit();
            edit.putString("export_folder", extPath);
            edit.apply();
            // The name is the localized label, followed by a timestamp and the extension for the
            // chosen format.
            String fileName = galleryView.getString(R.string.label_image) + PaintConstants.timeStampFormat.format(new Date()) + "." + PaintConstants.imageExtensions[galleryView.formatIndex];
            // Both are reset before branching so that values from an earlier export never carry
            // over, and only the MediaStore branch sets withAlpha to true.
            galleryView.selectedPath = null;
            galleryView.withAlpha = false;
            if (extPath.equals("0") || extPath.equals("1")) {
                // From Q onward the image is inserted as a pending MediaStore row in Pictures or
                // DCIM, so no storage permission is needed. In this branch selectedPath holds the
                // row's content URI string rather than a file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = galleryView.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, extPath.equals("0") ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DCIM);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, PaintConstants.mimeTypes[galleryView.formatIndex]);
                    // IS_PENDING 1 hides the entry from other apps until the writer clears the
                    // flag.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                    galleryView.selectedPath = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values).toString();
                    galleryView.withAlpha = true;
                    galleryView.exportImage();
                } else {
                    // Before Q, selectedPath is an absolute file path under external storage.
                    // Without write permission the export does not run here; instead a permission
                    // request is made with code 1, while selectedPath stays set.
                    boolean runExport = true;
                    galleryView.selectedPath = Environment.getExternalStorageDirectory() + "/" + (extPath.equals("0") ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DCIM) + "/" + fileName;
                    if (ContextCompat.checkSelfPermission(galleryView, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        runExport = false;
                        ActivityCompat.requestPermissions(galleryView, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                    if (runExport) {
                        galleryView.exportImage();
                    }
                }
            } else {
                // Code "2" lets the user pick a location through the system document picker, with
                // the file name pre-filled, and the result comes back with request code 1.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(PaintConstants.mimeTypes[galleryView.formatIndex]);
                intent.putExtra(Intent.EXTRA_TITLE, fileName);
                galleryView.startActivityForResult(intent, 1);
            }
        } else {
            // On the share path the image is written into the app's send folder and exposed
            // through the FileProvider authority, so receiving apps get a content URI instead of a
            // file path.
            try {
                final String mimeType;
                Bitmap bitmap;
                String imageFilePath = ProjectUtils.getSendFolder(galleryView) + "/" + galleryView.getString(R.string.label_image) + PaintConstants.timeStampFormat.format(new Date()) + "." + PaintConstants.imageExtensions[galleryView.formatIndex];
                File imageFile = new File(imageFilePath);
                Uri imageFileUri = FileProvider.getUriForFile(galleryView, "com.drarofen.paintart.fileprovider", imageFile);
                OutputStream outputStream = galleryView.getContentResolver().openOutputStream(imageFileUri);
                OutputStream stream = new DataOutputStream(outputStream);
                // When showBackground is set the background bitmap is written; otherwise the
                // layers bitmap is.
                if (galleryView.showBackground) {
                    bitmap = galleryView.backgroundBitmap;
                } else {
                    bitmap = galleryView.layersBitmap;
                }
                // Compress format and quality both come from the same formatIndex as the file
                // extension.
                bitmap.compress(PaintConstants.compressFormats[galleryView.formatIndex], PaintConstants.qualities[galleryView.formatIndex], stream);
                stream.close();
                // Implicit intent
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The MIME type is read back from the provider for this URI, so it follows the
                // file's extension.
                mimeType = galleryView.getContentResolver().getType(imageFileUri);
                shareIntent.setDataAndType(imageFileUri, mimeType);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
                Intent chooser = Intent.createChooser(shareIntent, galleryView.getString(R.string.label_share));
                // The chooser starts only if some activity can take the send intent; otherwise
                // nothing is shown, but the written file stays.
                if (shareIntent.resolveActivity(galleryView.getPackageManager()) != null) {
                    galleryView.startActivity(chooser);
                }
                // Set once the file is written, even when no chooser was shown.
                galleryView.cleanupOnDestroy = true;
            } catch (Exception e) {
                // Any failure on the share path is shown in a dialog instead of being thrown.
                ProjectUtils.showExceptionDialog(galleryView, e);
            }
        }
    }
}
