/*
 * Shows one saved painting and lets the user act on it. onCreate unzips the data file into the
 * work folder and reads data_info.csv to stack the visible layer images into layersBitmap. It then
 * paints that stack over a solid colour to make backgroundBitmap and deletes the unzipped files.
 * The menu can toggle the background, move, delete, show info, save or share, or hand the file
 * back for editing; edit and refresh requests go back to the caller through setResult with a
 * REQUEST_ACTION extra. Save and share go through showExportDialog, and once a target is known,
 * exportImage writes whichever bitmap is on screen.
 */
package com.drarofen.paintart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.dialog.DeleteDataListener;
import app.dialog.GalleryExportListener;
import app.dialog.GalleryMoveListener;
import app.dialog.GalleryViewDialogClick;
import app.dialog.GalleryViewReadClick;
import app.dialog.MixedDialogClick;
import app.dialog.RequestCodeListener;

public class GalleryView extends AppCompatActivity {
    /**
     * Either a content URI string or a plain file path; onCreate and the info dialog tell the two
     * apart before opening it.
     */
    public String dataFilePath;
    public String dataFolderPath;
    /**
     * Layers drawn over the background colour, at the size of layersBitmap; stays null when no
     * layer image was loaded.
     */
    public Bitmap backgroundBitmap;
    /**
     * Transparent stack of the visible layers, sized by the first layer image that loads.
     */
    public Bitmap layersBitmap;
    /**
     * Picks which bitmap imageView and exportImage use; the CanvasBackground row overwrites the
     * default, and the menu toggles it.
     */
    public boolean showBackground = true;

    /**
     * Index into PaintConstants.monoColors for the background fill.
     */
    public int backgroundIndex;
    /**
     * When true, onDestroy empties the send folder.
     */
    public boolean cleanupOnDestroy = false;
    /**
     * When true, back and up finish with a REFRESH result instead of a plain close.
     */
    public boolean refreshOnBack = false;
    /**
     * Each map carries a display label under C_LABEL and a folder path under C_PATH; the move and
     * info dialogs match C_PATH against dataFolderPath.
     */
    public ArrayList<HashMap<String, String>> saveFolderList;

    public SharedPreferences prefs;
    /**
     * Export target, a URI string or a file path; exportImage reads it together with formatIndex
     * and withAlpha, so all three must be set before it runs.
     */
    public String selectedPath;
    public int formatIndex;
    public boolean withAlpha;

    public ActionBar actionBar;
    public ImageView imageView;
    /**
     * Success code in Message.what, also passed to DeleteDataListener.
     */
    public static final int RESULT_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            dataFilePath = intent.getStringExtra("DATA_FILE_PATH");
            dataFolderPath = intent.getStringExtra("DATA_FOLDER_PATH");
            saveFolderList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("SAVE_FOLDER_LIST");
        } else {
            finish();
        }

        /* アクションバー設定 */
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        /* データ表示 */
        setContentView(R.layout.gallery_view_form);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        imageView = findViewById(R.id.img_view);

        // Used only as a local status holder: what 0 means success, 1 means failure with the
        // exception text in obj.
        Message message = new Message();
        String workDirectoryPath = ProjectUtils.getWorkFolder(this);
        ArrayList<String> fileNameList = new ArrayList<>();
        String filePath = "";
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // URI strings are opened through the ContentResolver; anything else is opened as a
            // file path.
            if (ProjectUtils.isUriString(dataFilePath)) {
                InputStream inputStream =
                        getContentResolver().openInputStream(Uri.parse(dataFilePath));
                zipInputStream = new ZipInputStream(inputStream);
            } else {
                zipInputStream = new ZipInputStream(new FileInputStream(dataFilePath));
            }

            // 作業フォルダにデータファイルを解凍
            ZipEntry zipEntry;
            File extractFile;
            File workDirectory = new File(workDirectoryPath);
            byte[] buffer = new byte[1024];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Entry names are resolved against the work folder, so a name with ".." can point
                // outside it.
                extractFile = new File(workDirectoryPath, zipEntry.getName());
                // 解凍後のディレクトリ罠排除
                if (!extractFile.getCanonicalPath().startsWith(workDirectory.getCanonicalPath() + File.separator)) {
                    continue;
                }
                fileOutputStream = new FileOutputStream(extractFile);
                int count;
                while ((count = zipInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.close();
                zipInputStream.closeEntry();
                // Each written path is recorded so the finally block can delete it whether parsing
                // succeeds or not.
                fileNameList.add(workDirectoryPath + "/" + zipEntry.getName());
            }
            zipInputStream.close();

            // 設定ファイルを読み込み
            filePath = workDirectoryPath + "/data_info.csv";
            CsvReader configurationFileReader = new CsvReader(
                    this, Uri.fromFile(new File(filePath)), ",", Charset.defaultCharset().name());
            // Defaults to 2 when no FormatVersion row comes first. Rows are read in order, so only
            // LayerSettings rows after that row use the newer opacity rule.
            int formatVersion = 2;
            String[] values;
            Canvas canvas = new Canvas();
            Canvas layerCanvas = null;
            Paint layerPaint;
            boolean boolValue;
            Bitmap layerBitmap;

            layersBitmap = null;
            backgroundIndex = 0;
            while ((values = configurationFileReader.readNext()) != null) {
                if (values[0].equals("FormatVersion")) {
                    formatVersion = Integer.parseInt(values[1]);
                } else if (values[0].equals("LayerSettings")) {
                    // Only rows whose third column is "1" are drawn; hidden layers are never
                    // loaded.
                    boolValue = values[2].equals("1");
                    layerPaint = new Paint();
                    if (boolValue) {
                        layerBitmap = ProjectUtils.loadLayerBitmap(this, canvas, workDirectoryPath,
                                "layer_" + Integer.parseInt(values[1]) + ".png");
                        // A null result from both lookups skips the layer without error.
                        if (layerBitmap == null) {
                            layerBitmap = ProjectUtils.loadLayerBitmap(this, canvas, workDirectoryPath,
                                    String.format("layer_%d.png",
                                            Integer.parseInt(values[1])));
                        }
                        if (layerBitmap != null) {
                            // The first layer that loads fixes the size of the stack. Later layers
                            // are drawn at 0,0 on it, so anything outside that size is cut off.
                            if (layersBitmap == null) {
                                layersBitmap = Bitmap.createBitmap(layerBitmap.getWidth(),
                                        layerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                layerCanvas = new Canvas(layersBitmap);
                            }
                            // Opacity comes from the fourth column: from format 3 on it is used
                            // as-is, while older files store the inverse, so 30 becomes 70. A
                            // missing column means 100. The fifth column defaults to 100, and the
                            // blend mode to an empty string.
                            ProjectUtils.applyLayerPaint(layerPaint,
                                    values.length >= 4 ? (formatVersion >= 3 ?
                                            Integer.parseInt(values[3]) :
                                            100 - Integer.parseInt(values[3])) :
                                            100,
                                    values.length >= 5 ? Integer.parseInt(values[4]) : 100);
                            ProjectUtils.applyBlendMode(layerPaint,
                                    values.length >= 6 ? values[5] : "");
                            // Layers are drawn in CSV row order, so later rows land on top.
                            layerCanvas.drawBitmap(layerBitmap, 0, 0, layerPaint);
                        }
                    }
                } else if (values[0].equals("CanvasBackground")) {
                    backgroundIndex = Integer.parseInt(values[1]);
                    showBackground = values[2].equals("1");
                }
            }
            configurationFileReader.close();

            // With no layers loaded both bitmaps stay null, and the view is given null.
            if (layersBitmap != null) {
                backgroundBitmap = Bitmap.createBitmap(layersBitmap.getWidth(),
                        layersBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas backgroundCanvas = new Canvas(backgroundBitmap);
                backgroundCanvas.drawColor(PaintConstants.monoColors[backgroundIndex]);
                // The colour fill goes down first, then the layer stack is drawn over it with
                // bitmap filtering.
                backgroundCanvas.drawBitmap(layersBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            message.what = RESULT_NONE;
        } catch (Exception e) {
            message.what = 1;
            message.obj = e.toString();
        } finally {
            // Runs on success and failure alike: closes any stream still open mid-entry and passes
            // each extracted path to deleteFileOrUri. The bitmaps are already in memory by then.
            ProjectUtils.closeStreams(fileOutputStream, zipInputStream);
            for (String iconFilePath : fileNameList) {
                ProjectUtils.deleteFileOrUri(this, iconFilePath);
            }
        }

        if (message.what == RESULT_NONE) {
            imageView.setImageBitmap(showBackground ? backgroundBitmap : layersBitmap);
        } else {
            ProjectUtils.showErrorDialog(this, (String) message.obj);
            finish();
        }
    }

    //戻るボタンが押されたとき
    @Override
    public final void onBackPressed() {
        // Sets the REFRESH result and finishes before the default back handling.
        if (refreshOnBack) finishWithRefresh();
        super.onBackPressed();
    }

    //保存先の選択から戻ってきたとき
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 returns a URI in getData(); code 2 returns a path in the SELECTED_FILE_PATH
        // extra. Cancels and null results do nothing.
        if ((requestCode == 1
                || requestCode == 2)
                && resultCode == RESULT_OK) {
            selectedPath = null;
            if (requestCode == 1) {
                Uri uri = data.getData();
                if (uri != null) selectedPath = uri.toString();
            } else if (requestCode == 2) {
                selectedPath = data.getStringExtra("SELECTED_FILE_PATH");
            }
            if (selectedPath != null) {
                exportImage();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Export is retried only when the first requested permission was granted, using the
        // selectedPath already stored.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportImage();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        //メニュー作成
        getMenuInflater().inflate(R.menu.gallery_view_menu, menu);
        // The check mark follows showBackground, which onCreate may have changed from the CSV.
        menu.findItem(R.id.menu_background).setChecked(showBackground);
        return true;
    }

    @Override
    public final void onDestroy() {
        if (cleanupOnDestroy) {
            try {
                // listFiles returns null when the folder is missing or not a directory, so that
                // case is skipped; only direct entries are deleted.
                File[] tempFiles = new File(ProjectUtils.getSendFolder(this)).listFiles();
                if (tempFiles != null) {
                    for (File file : tempFiles) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                // A failure while deleting is shown in a dialog, and super.onDestroy still runs.
                ProjectUtils.showExceptionDialog(this, e);
            }
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
        View dialogView;

        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // With refreshOnBack the up button finishes with a REFRESH result; otherwise it
            // behaves like back.
            if (refreshOnBack) finishWithRefresh();
            else onBackPressed();
            return true;
        } else if (itemId == R.id.menu_edit) {
            // データ編集
            intent = new Intent();
            // Sends the file back to the caller with an EDIT action and closes this screen.
            intent.putExtra("REQUEST_ACTION", PaintConstants.PaletteMode.EDIT);
            intent.putExtra("DATA_FILE_PATH", dataFilePath);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else if (itemId == R.id.menu_move) {
            // 移動
            dialogView = View.inflate(this, R.layout.move_data_dialog, null);
            Spinner spinner = dialogView.findViewById(R.id.spn_saveFolder);
            String[] labels = new String[saveFolderList.size()];
            int position = 0;
            // labels shares its indices with saveFolderList. The spinner preselects the folder
            // that holds this file, or stays at 0 when none matches.
            for (int i = 0; i < saveFolderList.size(); i++) {
                labels[i] = saveFolderList.get(i).get("C_LABEL");
                if (dataFolderPath.equals(saveFolderList.get(i).get("C_PATH"))) {
                    position = i;
                }
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                    this, android.R.layout.simple_dropdown_item_1line, labels);
            spinner.setAdapter(arrayAdapter);
            spinner.setSelection(position);

            //ダイアログ表示
            dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.label_move);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setIcon(R.drawable.ic_folder_open_black_24);
            dialogBuilder.setPositiveButton(android.R.string.ok, new GalleryMoveListener(this, spinner));
            dialogBuilder.setNegativeButton(android.R.string.cancel, GalleryViewReadClick.INSTANCE);
            dialogBuilder.create().show();
            return true;
        } else if (itemId == R.id.menu_background) {
            // 背景表示切り替え
            item.setChecked(showBackground = !item.isChecked());
            imageView.setImageBitmap(showBackground ? backgroundBitmap : layersBitmap);
            return true;
        } else if (itemId == R.id.menu_export) {
            // 保存
            showExportDialog(1);
            return true;
        } else if (itemId == R.id.menu_share) {
            // 共有
            showExportDialog(2);
            return true;
        } else if (itemId == R.id.menu_delete) {
            //削除
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_delete_black_24dp)
                    .setTitle(R.string.msg_confirm_data_delete)
                    .setMessage(R.string.msg_cannot_undo)
                    .setPositiveButton(R.string.label_delete, new DeleteDataListener(this, GalleryView.RESULT_NONE))
                    .setNegativeButton(android.R.string.cancel, MixedDialogClick.NO_OP_ZERO)
                    .create()
                    .show();
            return true;
        } else if (itemId == R.id.menu_info) {
            // 情報
            dialogView = View.inflate(this, R.layout.data_info_dialog, null);

            TextView widthTextView = dialogView.findViewById(R.id.txt_width);
            TextView heightTextView = dialogView.findViewById(R.id.txt_height);
            TextView fileNameTextView = dialogView.findViewById(R.id.txt_saveFolder);
            TextView fileDateTextView = dialogView.findViewById(R.id.txt_saveDate);

            // Size comes from backgroundBitmap, which matches layersBitmap; the fields stay empty
            // when no layer loaded.
            if (backgroundBitmap != null) {
                widthTextView.setText(PaintConstants.integerFormat.format(backgroundBitmap.getWidth()) + getString(R.string.label_px));
                heightTextView.setText(PaintConstants.integerFormat.format(backgroundBitmap.getHeight()) + getString(R.string.label_px));
            }

            String fileDateString = null;
            try {
                DocumentFile namedEntry;
                // Uses a "://" test rather than isUriString to choose between a document URI and a
                // file.
                if (dataFilePath.contains("://")) {
                    Uri fileUri = Uri.parse(dataFilePath);
                    namedEntry = DocumentFile.fromSingleUri(this, fileUri);
                } else {
                    File file = new File(dataFilePath);
                    namedEntry = DocumentFile.fromFile(file);
                }
                if (namedEntry.exists()) {
                    String[] fileNameValues = namedEntry.getName().split("_");
                    // A name like "x_YYYYMMDD_HHMMSS.zip" splits into three parts with the last
                    // one 10 characters long, and turns into "YYYY-MM-DD HH:mm". Any other name
                    // falls back to the last-modified time.
                    if (fileNameValues.length == 3
                            && fileNameValues[1].length() == 8
                            && fileNameValues[2].length() == 10) {
                        fileDateString =
                                fileNameValues[1].substring(0, 4) + "-" +
                                        fileNameValues[1].substring(4, 6) + "-" +
                                        fileNameValues[1].substring(6, 8) + " " +
                                        fileNameValues[2].substring(0, 2) + ":" +
                                        fileNameValues[2].substring(2, 4);
                    } else {
                        fileDateString = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                                .format(namedEntry.lastModified());
                    }
                }
            } catch (Exception ignored) {
            }
            fileDateTextView.setText(fileDateString);

            // Shows the label of the first save folder whose path matches; it is left blank when
            // none does.
            for (int i = 0; i < saveFolderList.size(); i++) {
                if (dataFolderPath.equals(saveFolderList.get(i).get("C_PATH"))) {
                    fileNameTextView.setText(saveFolderList.get(i).get("C_LABEL"));
                    break;
                }
            }

            //ダイアログ表示
            dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.label_info);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setPositiveButton(android.R.string.ok, RequestCodeListener.SECOND);
            dialogBuilder.create().show();
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("SetTextI18n")
    public final void showExportDialog(final int exportMode) {
        final View dialogView = View.inflate(this, R.layout.save_image_dialog, null);
        final RadioGroup saveFolderRadio = dialogView.findViewById(R.id.grp_saveFolder);
        final RadioButton imageFolderRadio = dialogView.findViewById(R.id.radio_imageFolder);
        String labelString = getString(R.string.label_image_folder);
        // Each radio label ends with the last path segment of the Environment directory constant,
        // or the whole constant when it has no '/'.
        String dirPath = Environment.DIRECTORY_PICTURES;
        imageFolderRadio.setText(labelString + " (" +
                dirPath.substring(dirPath.lastIndexOf("/") + 1) + ")");
        final RadioButton photoFolderRadio = dialogView.findViewById(R.id.radio_photoFolder);
        labelString = getString(R.string.label_photo_folder);
        dirPath = Environment.DIRECTORY_DCIM;
        photoFolderRadio.setText(labelString + " (" +
                dirPath.substring(dirPath.lastIndexOf("/") + 1) + ")");
        final RadioButton freeFolderRadio = dialogView.findViewById(R.id.radio_freeFolder);
        final Spinner spinner = dialogView.findViewById(R.id.spn_fileFormat);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.file_format_array));
        spinner.setAdapter(arrayAdapter);

        // 1: 保存, 2: 共有
        int titleId = 0, iconId = 0;
        switch (exportMode) {
            case 1:
                saveFolderRadio.setVisibility(View.VISIBLE);
                // Preference values "0", "1" and "2" preselect the picture, photo and free folder;
                // any other value leaves none checked.
                String folderId = prefs.getString("export_folder", "0");
                if (folderId.equals("0")) {
                    imageFolderRadio.setChecked(true);
                } else if (folderId.equals("1")) {
                    photoFolderRadio.setChecked(true);
                } else if (folderId.equals("2")) freeFolderRadio.setChecked(true);
                titleId = R.string.label_save_image;
                iconId = R.drawable.ic_get_app_black_24;
                break;
            case 2:
                saveFolderRadio.setVisibility(View.GONE);
                titleId = R.string.label_share;
                iconId = R.drawable.ic_share_black_24;
                break;
            // An unknown mode hides the folder choice and leaves titleId and iconId at 0.
            default:
                saveFolderRadio.setVisibility(View.GONE);
                break;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(titleId);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setIcon(iconId);
        // The listener gets the mode, the format spinner and all three radios, and reads their
        // state when OK is pressed.
        dialogBuilder.setPositiveButton(android.R.string.ok,
                new GalleryExportListener(this, spinner, exportMode, imageFolderRadio,
                        photoFolderRadio, freeFolderRadio));
        dialogBuilder.setNegativeButton(android.R.string.cancel, GalleryViewDialogClick.NO_OP_ZERO);
        dialogBuilder.create().show();
    }

    public final void exportImage() {
        // Writes the bitmap currently on screen, so toggling the background changes what is
        // exported. A result code of 0 shows a toast; anything else shows obj as the error text.
        Message savedMessage = ProjectUtils.saveImageToGallery(this,
                showBackground ? backgroundBitmap : layersBitmap, selectedPath,
                formatIndex, withAlpha);
        if (savedMessage.what == 0) {
            ProjectUtils.showToast(this, getString(R.string.msg_file_output_complete));
        } else {
            ProjectUtils.showErrorDialog(this, (String) savedMessage.obj);
        }
    }

    public final void finishWithRefresh() {
        // The REFRESH action tells the caller to reload its data; used instead of a plain finish
        // when refreshOnBack is set.
        Intent intent = new Intent();
        intent.putExtra("REQUEST_ACTION", PaintConstants.PaletteMode.REFRESH);
        setResult(RESULT_OK, intent);
        finish();
    }
}
