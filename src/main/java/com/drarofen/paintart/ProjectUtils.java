package com.drarofen.paintart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.dialog.FileNameComparator;
import app.dialog.PaintArtDbHelper;
import app.dialog.ReverseFileComparator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import androidx.documentfile.provider.DocumentFile;

/**
 * Static helpers that persist a painting project: temporary settings and layer rows in the T_TEMP
 * table, layer PNG files in work folders, and ZIP archives with a CSV manifest. A path containing
 * "://" is handled as a URI throughout.
 */
public final class ProjectUtils {
    /**
     * Loads the palette, color arrays and tool settings from the temporary table.
     *
     * @param context Application context.
     * @param brushData Mutable brush parameter map.
     * @param fillData Mutable fill parameter map.
     * @param shapeData Mutable shape parameter map.
     * @param textData Mutable text parameter map.
     * @param blurData Mutable blur parameter map.
     * @param eraseData Mutable eraser parameter map.
     * @param paletteColors Mutable list for extra palette colors.
     * @param colorArrayList Mutable list for restored color sets.
     * @return True when temporary settings were loaded successfully.
     */
    public static boolean loadTempData(Context context, HashMap<String, String[]> brushData,
                                        HashMap<String, String[]> fillData, HashMap<String, String[]> shapeData,
                                        HashMap<String, String[]> textData, HashMap<String, String[]> blurData,
                                        HashMap<String, String[]> eraseData, ArrayList<Integer> paletteColors,
                                        ArrayList<Integer[]> colorArrayList) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        boolean loaded = false;

        try {
            helper = new PaintArtDbHelper(context);
            database = helper.getReadableDatabase();

            // Append the stored palette colors that are not yet in the list after the built-in entries.
            Cursor cursor = database.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ? "
                            + " ORDER BY C_KEY;", new String[] { "MyColorPalette" });

            if (cursor != null && cursor.moveToFirst()) {
                // Only the first MyColorPalette row is read. Colors are checked only against
                // entries after the built-in palette, and colors appended in this loop count too,
                // so a repeat inside the stored row is added once. A color equal to a built-in one
                // is still appended.
                for (int paletteColor : parseIntArray(cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")))) {
                    boolean exists = false;

                    for (int i = PaintConstants.palette.length; i < paletteColors.size(); i++) {
                        if (paletteColor == paletteColors.get(i)) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        paletteColors.add(paletteColor);
                    }
                }

                cursor.close();
            }

            // Restore all stored color sets.
            cursor = database.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ? "
                            + " ORDER BY C_KEY;", new String[] { "ColorArrayList" });

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // An empty C_DATA splits into one empty string, and parseInt throws, ending
                    // the whole load with false.
                    String[] colorStrings = cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split(";");
                    Integer[] colors = new Integer[colorStrings.length];

                    for (int i = 0; i < colorStrings.length; i++) {
                        colors[i] = Integer.parseInt(colorStrings[i]);
                    }

                    colorArrayList.add(colors);
                } while (cursor.moveToNext());

                cursor.close();
            }

            // Restore brush, fill, shape, text, blur, and eraser settings.
            cursor = database.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ? "
                    + " ORDER BY C_KEY;", new String[] { "BrushSettings" });

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // C_KEY becomes the map key, and an existing entry with the same key is
                    // replaced.
                    brushData.put(
                            cursor.getString(cursor.getColumnIndexOrThrow("C_KEY")),
                            cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t"));
                } while (cursor.moveToNext());

                cursor.close();
            }

            cursor = database.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ? "
                    + " ORDER BY C_KEY;", new String[] { "FillSettings" });

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    fillData.put(
                            cursor.getString(cursor.getColumnIndexOrThrow("C_KEY")),
                            cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t"));
                } while (cursor.moveToNext());

                cursor.close();
            }

            cursor = database.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ? "
                    + " ORDER BY C_KEY;", new String[] { "ShapeSettings" });

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    shapeData.put(
                            cursor.getString(cursor.getColumnIndexOrThrow("C_KEY")),
                            cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t"));
                } while (cursor.moveToNext());

                cursor.close();
            }

            cursor = database.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ? "
                    + " ORDER BY C_KEY;", new String[] { "TextSettings" });

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    textData.put(
                            cursor.getString(cursor.getColumnIndexOrThrow("C_KEY")),
                            cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t"));
                } while (cursor.moveToNext());

                cursor.close();
            }

            cursor = database.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ? "
                    + " ORDER BY C_KEY;", new String[] { "BlurSettings" });

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    blurData.put(
                            cursor.getString(cursor.getColumnIndexOrThrow("C_KEY")),
                            cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t"));
                } while (cursor.moveToNext());

                cursor.close();
            }

            cursor = database.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ? "
                    + " ORDER BY C_KEY;", new String[] { "EraseSettings" });

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    eraseData.put(
                            cursor.getString(cursor.getColumnIndexOrThrow("C_KEY")),
                            cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t"));
                } while (cursor.moveToNext());

                cursor.close();
            }

            // Any exception skips the remaining sections. Maps already filled stay filled while
            // the method returns false.
            loaded = true;
        } catch (Exception e) {
            // Read failures are reported through the return value.
        } finally {
            if (database != null) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }

        return loaded;
    }

    /**
     * Loads the saved history and restores layer bitmap assets.
     *
     * @param context Application context.
     * @param filesDirectory Folder holding the layer files.
     * @param historyList Output history stack.
     * @param layerList Output raster layer stack.
     * @param selectedLayerIndex History index to restore from, or -1 to use the oldest layer file of each layer.
     * @return True when at least one layer was restored.
     */
    public static boolean loadHistoryAndLayers(Context context, String filesDirectory,
            ArrayList<HashMap<String, Object>> historyList,
            ArrayList<HashMap<String, Object>> layerList, int selectedLayerIndex) {
        // Restore the history stack and layer stack from SQLite plus the layer files in the given folder.
        SQLiteOpenHelper helper = new PaintArtDbHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        // Rows are tagged "HL" and ordered by C_KEY. Each C_DATA holds tab-separated "KEY/value"
        // tokens. Nothing in this method catches exceptions, so a malformed row propagates to the
        // caller.
        Cursor cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ? "
                + " ORDER BY C_KEY;", new String[] { "HL" });

        if (cursor != null && cursor.moveToFirst()) {
            do {
                HashMap<String, Object> historyData = new HashMap<>();

                for (String token : cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t")) {
                    // Only the first "/" splits the token, so a value may itself contain "/". A
                    // token without "/" makes substring throw.
                    int si = token.indexOf("/");
                    String key = token.substring(0, si);
                    // "KEY/" yields an empty value; for the integer keys below, that empty string
                    // makes parseInt throw.
                    String value = ((si + 1) < token.length()) ? token.substring(si + 1) : "";

                    switch (key) {
                        case "KEY_HISTORY_TYPE":
                            // valueOf throws for a name that is not an EditOperation constant.
                            historyData.put(key, PaintConstants.EditOperation.valueOf(value));
                            break;
                        case "KEY_HISTORY_LAYER_ID":
                        case "KEY_HISTORY_LAYER_INDEX":
                        case "KEY_HISTORY_PRE_LAYER_INDEX":
                        case "KEY_HISTORY_JOIN1_LAYER_INDEX":
                        case "KEY_HISTORY_JOIN1_LAYER_ID":
                        case "KEY_HISTORY_JOIN2_LAYER_INDEX":
                        case "KEY_HISTORY_JOIN2_LAYER_ID":
                        case "KEY_HISTORY_CANVAS_WIDTH_BEFORE":
                        case "KEY_HISTORY_CANVAS_WIDTH_AFTER":
                        case "KEY_HISTORY_CANVAS_HEIGHT_BEFORE":
                        case "KEY_HISTORY_CANVAS_HEIGHT_AFTER":
                        case "KEY_HISTORY_BACKGROUND_COLOR_INDEX_BEFORE":
                        case "KEY_HISTORY_BACKGROUND_COLOR_INDEX_AFTER":
                            // These are stored as Integer, so the layer id comparison below can
                            // use equals by value.
                            historyData.put(key, Integer.parseInt(value));
                            break;
                        default:
                            historyData.put(key, value);
                            break;
                    }
                }

                historyList.add(historyData);
            } while (cursor.moveToNext());

            cursor.close();
        }

        cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ? "
                + " ORDER BY C_KEY;", new String[] { "LS" });

        if (cursor != null && cursor.moveToFirst()) {
            String layerFileName;
            // One Canvas is reused for every load; loadLayerBitmap rebinds it to each new bitmap.
            Canvas canvas = new Canvas();

            do {
                HashMap<String, Object> layerData = new HashMap<>();
                boolean discard = false;

                // Defaults for settings missing from the stored row.
                layerData.put("KEY_LAYER_VISIBILITY", true);
                layerData.put("KEY_LAYER_OPACITY", 100);
                layerData.put("KEY_LAYER_SATURATION", 100);
                layerData.put("KEY_LAYER_BLEND_MODE", "");
                layerData.put("KEY_LAYER_LOCK", false);
                layerData.put("KEY_LAYER_PROTECT_TRANSPARENCY", false);
                layerData.put("KEY_LAYER_TITLE", "");

                for (String token : cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t")) {
                    int si = token.indexOf("/");
                    String key = token.substring(0, si);
                    String value = ((si + 1) < token.length()) ? token.substring(si + 1) : "";

                    switch (key) {
                        case "KEY_LAYER_ID":
                        case "KEY_LAYER_OPACITY":
                        case "KEY_LAYER_SATURATION":
                            layerData.put(key, Integer.parseInt(value));
                            break;
                        case "KEY_LAYER_VISIBILITY":
                        case "KEY_LAYER_PROTECT_TRANSPARENCY":
                        case "KEY_LAYER_LOCK":
                            layerData.put(key, Integer.parseInt(value) == 1);
                            break;
                        case "KEY_LAYER_BLEND_MODE":
                        case "KEY_LAYER_TITLE":
                            layerData.put(key, value);
                            break;
                        case "KEY_LAYER_TRANSPARENCY":
                            // Older rows hold transparency instead of opacity: 30 becomes opacity
                            // 70. If a row has both keys, the later token wins.
                            layerData.put("KEY_LAYER_OPACITY", 100 - Integer.parseInt(value));
                            break;
                    }
                }

                Bitmap layerBitmap = null;

                // Use the layer image of the latest history entry at or before the given index.
                if ((selectedLayerIndex >= 0) && (historyList != null) && (historyList.size() > selectedLayerIndex)) {
                    // The walk goes from the selected entry back to the oldest. The first entry
                    // for this layer that names a file wins, even if that file then fails to load.
                    for (int i = selectedLayerIndex; i >= 0; i--) {
                        HashMap<String, Object> historyData = historyList.get(i);

                        // A canvas change moved the older files to its folder (KEY_HISTORY_LAYER_FILE_NAME),
                        // so the layer as changed is its oldest file left here.
                        if (historyData.get("KEY_HISTORY_TYPE") == PaintConstants.EditOperation.CANVAS_MODIFY) {
                            layerBitmap = loadLayerBitmap(context, canvas, filesDirectory, findLatestLayerFile(filesDirectory, (int)layerData.get("KEY_LAYER_ID")));
                            discard = (layerBitmap == null);
                            break;
                        }

                        // Every LS row needs KEY_LAYER_ID; without it this get returns null and
                        // the call throws. Both ids are Integer, so equals compares values.
                        if (layerData.get("KEY_LAYER_ID").equals(historyData.get("KEY_HISTORY_LAYER_ID"))
                                && (historyData.get("KEY_HISTORY_LAYER_FILE_NAME") != null)) {
                            layerBitmap = loadLayerBitmap(context, canvas, filesDirectory, (String)historyData.get("KEY_HISTORY_LAYER_FILE_NAME"));
                            discard = (layerBitmap == null);
                            break;
                        }
                    }
                }

                // An index of -1 loads the oldest layer file of the layer.
                if (selectedLayerIndex == -1) {
                    // findLatestLayerFile returns the file with the smallest timestamp.
                    layerFileName = findLatestLayerFile(filesDirectory, (int)layerData.get("KEY_LAYER_ID"));
                    layerBitmap = loadLayerBitmap(context, canvas, filesDirectory, layerFileName);
                    discard = (layerBitmap == null);
                }

                // Fall back to the newest matching file in the folder if no image was found.
                if (layerBitmap == null) {
                    int layerId = (int)layerData.get("KEY_LAYER_ID");
                    layerFileName = null;

                    try {
                        File[] fileArray = (new File(filesDirectory)).listFiles();

                        if (fileArray != null) {
                            long maxId = 0;

                            for (File file : fileArray) {
                                if (file.isFile()) {
                                    String fileName = file.getName().toLowerCase();

                                    // Names follow layer_<id>_<timestamp>.png as written by
                                    // saveLayerImage, and this scan keeps the largest timestamp. A
                                    // name without a timestamp counts as -1, and the first match
                                    // is always taken.
                                    if (fileName.startsWith("layer_")) {
                                        String[] nameParts = fileName.replaceAll(".png", "").split("_");

                                        if ((nameParts.length >= 2) && (Integer.parseInt(nameParts[1]) == layerId)) {
                                            long id = (nameParts.length >= 3) ? Long.parseLong(nameParts[2]) : -1;

                                            if ((layerFileName == null) || (maxId < id)) {
                                                layerFileName = fileName;
                                                maxId = id;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Ignore file system errors here and handle the missing bitmap below.
                    }

                    layerBitmap = loadLayerBitmap(context, canvas, filesDirectory, layerFileName);
                    discard = (layerBitmap == null);
                }

                if (!discard) {
                    layerData.put("KEY_LAYER_BITMAP", layerBitmap);

                    layerList.add(layerData);
                }
            } while (cursor.moveToNext());

            cursor.close();
        }

        db.close();
        helper.close();

        // History rows stay in historyList even when this returns false.
        return (layerList.size() > 0);
    }

    /**
     * Moves one source file or URI into a destination directory or URI.
     *
     * @param context Application context.
     * @param sourcePath Source path or URI.
     * @param destinationPath Destination path or URI.
     * @return Destination file path or URI, or null on failure.
     */
    public static String copyFileTo(Context context, String sourcePath, String destinationPath) {
        String destinationFilePath = null;
        DocumentFile destinationEntry = null;

        try {
            DocumentFile sourceEntry;
            OutputStream outputStream;
            DataOutputStream output;
            InputStream inputStream;
            DataInputStream input;
            byte[] buf;
            int len;

            // Resolve source and destination entries for either file paths or document URIs.
            if (isUriString(sourcePath)) {
                sourceEntry = DocumentFile.fromSingleUri(context, Uri.parse(sourcePath));
            } else {
                sourceEntry = DocumentFile.fromFile(new File(sourcePath));
            }

            if (isUriString(destinationPath)) {
                Uri outUri = Uri.parse(destinationPath);

                destinationEntry = DocumentFile.fromTreeUri(context, outUri).createFile("application/zip", sourceEntry.getName());
                destinationFilePath = destinationEntry.getUri().toString();
            } else {
                // File targets keep the source name: "/dir" and "a.zip" give "/dir/a.zip".
                destinationFilePath = destinationPath + "/" + sourceEntry.getName();
                destinationEntry = DocumentFile.fromFile(new File(destinationFilePath));
            }

            // Copy the bytes, then delete the source.
            if (sourceEntry.exists()) {
                outputStream = context.getContentResolver().openOutputStream(destinationEntry.getUri());
                output = new DataOutputStream(outputStream);

                inputStream = context.getContentResolver().openInputStream(sourceEntry.getUri());
                input = new DataInputStream(inputStream);

                buf = new byte[1024];
                // read returns -1 at the end; the loop also stops on a zero-length read.
                while ((len = input.read(buf)) > 0) {
                    output.write(buf, 0, len);
                }
                // Closing commits the copy; a failure here, as during the copy, keeps the source.
                output.close();
                input.close();

                // A failure during the copy skips this step, so the source stays in place.
                sourceEntry.delete();
            }
        } catch (Exception e) {
            // Failures show a dialog, remove the partly written destination and return null.
            showExceptionDialog(context, e);

            if ((destinationEntry != null) && destinationEntry.exists()) {
                destinationEntry.delete();
            }

            destinationFilePath = null;
        }

        return destinationFilePath;
    }

    /**
     * Swaps the layer files between a folder and one of its subfolders and reloads the layer bitmaps.
     *
     * @param context Application context.
     * @param workFolder Folder holding the layer files.
     * @param layerFileName Name of the subfolder to swap with.
     * @param layerList Existing layer list whose bitmaps are replaced.
     * @param isReverseOrder Sort order passed to the file comparator.
     * @return False when the subfolder is missing or on failure, otherwise true.
     */
    public static boolean reloadLayers(Context context, String workFolder, String layerFileName,
            ArrayList<HashMap<String, Object>> layerList, boolean isReverseOrder) {
        String sourceFilePath;
        File sourceFile;
        File[] fileArray;

        try {
            // Swap the layer files of the subfolder with those of the folder.
            sourceFilePath = workFolder + "/" + layerFileName;
            sourceFile = new File(sourceFilePath);

            if (!sourceFile.exists()) {
                return false;
            }

            File sourceFolder = new File(workFolder);

            // Both listings are taken before any file moves, so the second loop only moves files
            // that were in the folder at the start. Listing the folder after the first loop would
            // send the subfolder's files straight back.
            fileArray = sourceFile.listFiles();

            File[] folderFileArray = sourceFolder.listFiles();

            if (fileArray != null) {
                for (File file : fileArray) {
                    if (file.isFile() && file.getName().toLowerCase().startsWith("layer_")) {
                        // Names are lowercased on the way, so the prefix check and id parsing
                        // later match. The results of renameTo are not checked.
                        File destinationFile = new File(workFolder + "/" + file.getName().toLowerCase());

                        file.renameTo(destinationFile);
                    }
                }
            }

            if (folderFileArray != null) {
                for (File file : folderFileArray) {
                    if (file.isFile() && file.getName().toLowerCase().startsWith("layer_")) {
                        File destinationFile = new File(sourceFilePath + "/" + file.getName().toLowerCase());

                        file.renameTo(destinationFile);
                    }
                }
            }

            // Load the first layer file of each layer id in sorted order and replace the layer bitmap.
            fileArray = (new File(workFolder)).listFiles();

            if (fileArray != null) {
                // Only the first file seen per id is loaded, so which file of a layer wins depends
                // on the comparator's order.
                Arrays.sort(fileArray, new FileNameComparator(isReverseOrder));

                ArrayList<Integer> idList = new ArrayList<>();
                Canvas canvas = new Canvas();

                for (File file : fileArray) {
                    if (!file.isFile() || !file.getName().toLowerCase().startsWith("layer_")) {
                        continue;
                    }

                    String fileName = file.getName().toLowerCase();
                    // The id is the second "_" part: "layer_3_1700.png" gives 3. A non-numeric
                    // part throws, and the method returns false after the files were already
                    // swapped.
                    int id = Integer.parseInt(fileName.split("_")[1]);

                    // Ids without a matching layer are still recorded, so later files of that id
                    // are skipped. Layers with no file keep their old bitmap.
                    if (!idList.contains(id)) {
                        for (int i = 0; i < layerList.size(); i++) {
                            HashMap<String, Object> layerData = layerList.get(i);

                            if (id == (int)layerData.get("KEY_LAYER_ID")) {
                                Bitmap bitmap = loadLayerBitmap(context, canvas, workFolder, fileName);

                                // Overwrite only the bitmap so visibility, saturation, and blend settings stay untouched.
                                layerData.put("KEY_LAYER_BITMAP", bitmap);
                                layerList.set(i, layerData);
                                break;
                            }
                        }

                        idList.add(id);
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Saves the layers, the preview and the settings into a ZIP archive.
     *
     * @param context Application context.
     * @param layerList Current layer list.
     * @param backgroundColorIndex Background color index.
     * @param isBackgroundVisible True when the background is shown.
     * @param previewBitmap Preview bitmap.
     * @param savePath Output folder path or URI.
     * @param isOverwriting True to delete deleteFilePath after a successful save.
     * @param deleteFilePath Original file or URI to delete after a successful overwrite.
     * @return Result message: what is 0 with the archive path in obj, or 1 with the error text.
     */
    public static Message saveProjectArchive(Context context, ArrayList<HashMap<String, Object>> layerList,
            int backgroundColorIndex, boolean isBackgroundVisible, Bitmap previewBitmap,
            String savePath, boolean isOverwriting, String deleteFilePath) {
        Message message = new Message();
        DataOutputStream output;
        OutputStream outputStream;
        InputStream inputStream;
        byte[] buf;
        String dataFolder = getWorkFolder(context);

        ArrayList<String> tempFileList = new ArrayList<>();
        String outputFilePath = null;
        DocumentFile zipEntry;

        try {
            ZipOutputStream zipOutput;

            // Build a CSV manifest plus PNG layer bitmaps, then zip them in one step.
            String dataInfoFilePath = dataFolder + "/data_info.csv";

            tempFileList.add(dataInfoFilePath);

            CsvWriter writer = new CsvWriter(context, Uri.fromFile(new File(dataInfoFilePath)), ",", Charset.defaultCharset().name());

            // The loader treats an archive without this row as version 2, where the opacity column
            // holds transparency. The layer rows below write opacity, so this row must stay first.
            writer.write(new String[] { "FormatVersion", Integer.toString(3) });

            String previewFileName = dataFolder + "/preview.png";

            output = new DataOutputStream(new FileOutputStream(previewFileName));

            previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

            output.close();

            tempFileList.add(previewFileName);

            // Save every layer bitmap with its per-layer settings into the temporary work folder.
            for (int i = 0; i < layerList.size(); i++) {
                HashMap<String, Object> layerData = layerList.get(i);
                Bitmap layerBitmap = (Bitmap)layerData.get("KEY_LAYER_BITMAP");
                // Files are named by stack position, not by layer id; loadProjectArchive rebuilds
                // ids as position plus one.
                String layerFileName = dataFolder + "/layer_" + i + ".png";

                output = new DataOutputStream(new FileOutputStream(layerFileName));

                if (!layerBitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                    throw new Exception(context.getString(R.string.msg_failed_save_image));
                }

                output.close();

                tempFileList.add(layerFileName);

                // The column order (index, visibility, opacity, saturation, blend mode, lock,
                // protect transparency, title) must match the csv indexes read in
                // loadProjectArchive. Each of these map values must be non-null, since the casts
                // unbox them; a null throws and the save reports failure.
                writer.write(new String[] { "LayerSettings", Integer.toString(i),
                        ((boolean)layerData.get("KEY_LAYER_VISIBILITY")) ? "1" : "0",
                        Integer.toString((int)layerData.get("KEY_LAYER_OPACITY")),
                        Integer.toString((int)layerData.get("KEY_LAYER_SATURATION")),
                        (String)layerData.get("KEY_LAYER_BLEND_MODE"),
                        ((boolean)layerData.get("KEY_LAYER_LOCK")) ? "1" : "0",
                        ((boolean)layerData.get("KEY_LAYER_PROTECT_TRANSPARENCY")) ? "1" : "0",
                        (String)layerData.get("KEY_LAYER_TITLE") });
            }

            // Persist the separate background color and background visibility.
            writer.write(new String[] { "CanvasBackground",
                    Integer.toString(backgroundColorIndex),
                    isBackgroundVisible ? "1" : "0" });

            writer.close();

            // Choose the final archive destination after all intermediate files exist.
            String outputFileName = createArchiveName();

            if (isUriString(savePath)) {
                zipEntry = DocumentFile.fromTreeUri(context, Uri.parse(savePath)).createFile("application/zip", outputFileName);
                outputFilePath = zipEntry.getUri().toString();

                outputStream = context.getContentResolver().openOutputStream(zipEntry.getUri());
                zipOutput = new ZipOutputStream(new BufferedOutputStream(outputStream));
            } else {
                outputFilePath = savePath + "/" + outputFileName;
                zipOutput = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFilePath)));
            }

            // Add every temporary file to the archive and remove it from the work folder immediately.
            buf = new byte[1024];
            for (int i = 0; i < tempFileList.size(); i++) {
                File file = new File(tempFileList.get(i));

                if (file.exists()) {
                    // Entries are stored flat under their file name, e.g. "layer_0.png", which is
                    // the name the loader looks for in the work folder.
                    zipOutput.putNextEntry(new ZipEntry(file.getName()));

                    inputStream = new BufferedInputStream(new FileInputStream(file));

                    int count;
                    while ((count = inputStream.read(buf)) != -1) {
                        zipOutput.write(buf, 0, count);
                    }

                    // Each temporary file is removed as soon as it is copied, so on a later
                    // failure the cleanup below only has leftovers and the partial archive to
                    // remove.
                    file.delete();
                }
            }

            zipOutput.close();

            // The previous file is deleted only after the new archive is closed, so a failed write
            // never removes the earlier project; one saved in the same second is the new archive.
            if (isOverwriting && !outputFilePath.equals(deleteFilePath)) {
                deleteFileOrUri(context, deleteFilePath);
            }

            // Store the saved path in the result message.
            message.what = 0;
            message.obj = outputFilePath;
        } catch (Exception e) {
            message.what = 1;

            message.obj = e.toString();
        }

        // On failure both the partial archive and any remaining temporary files are removed;
        // deleting one that is already gone just returns false.
        if (message.what == 1) {
            if (outputFilePath != null) {
                deleteFileOrUri(context, outputFilePath);
            }

            for (int i = 0; i < tempFileList.size(); i++) {
                deleteFileOrUri(context, tempFileList.get(i));
            }
        }

        return message;
    }

    /**
     * Saves a layer bitmap as a timestamped PNG file; the file name is returned in Message.obj.
     * @param historyFilePath Folder to save into.
     * @param layerId Layer id.
     * @param bitmap Bitmap to save.
     * @return Result message: what is 0 with the file name, or 1 with the error text.
     */
    public static Message saveLayerImage(String historyFilePath, int layerId, Bitmap bitmap) {
        Message message = new Message();
        DataOutputStream output;
        // The layer_<id>_<millis>.png format is what findLatestLayerFile and the fallback in
        // loadHistoryAndLayers split on "_". Two saves of one layer in the same millisecond write
        // the same name.
        String fileName = "layer_" + layerId + "_" + (new Date()).getTime() + ".png";

        try {
            output = new DataOutputStream(new FileOutputStream(historyFilePath + "/" + fileName));

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

            output.close();

            message.what = 0;
            message.obj = fileName;
        } catch (Exception e) {
            message.what = 1;
            message.obj = e.toString();
        }

        return message;
    }

    /**
     * Saves an image to the configured output path and registers it with MediaStore when it is a file path.
     *
     * @param activity Calling activity.
     * @param bitmap Bitmap to save.
     * @param path Output file path or URI.
     * @param imageFileFormatIndex Zero-based format index.
     * @param autoPublish True to clear the pending flag of the output URI.
     * @return Background task result message.
     */
    public static Message saveImageToGallery(Activity activity, Bitmap bitmap, String path, int imageFileFormatIndex, boolean autoPublish) {
        Message message = new Message();
        DataOutputStream output;
        OutputStream outputStream;

        try {
            if (isUriString(path)) {
                // Write to the content URI and clear its pending flag when requested.
                ContentResolver resolver = activity.getContentResolver();
                Uri outUri = Uri.parse(path);

                outputStream = resolver.openOutputStream(outUri);
                output = new DataOutputStream(outputStream);

                // imageFileFormatIndex indexes compressFormats, qualities and mimeTypes alike, so
                // it must be valid for all three.
                if (!bitmap.compress(PaintConstants.compressFormats[imageFileFormatIndex],
                        PaintConstants.qualities[imageFileFormatIndex], output)) {
                    throw new Exception(activity.getString(R.string.msg_failed_save_image));
                }

                output.close();

                if (autoPublish) {
                    ContentValues contentValues = new ContentValues();

                    // "is_pending" is the MediaStore pending flag; 0 makes the item visible to
                    // other apps.
                    contentValues.put("is_pending", 0);
                    resolver.update(outUri, contentValues, null, null);
                }
            } else {
                // Path output replaces an existing MediaStore row with the same file path.
                String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
                Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        proj, proj[1] + " = ?", new String[] { path }, null);

                // Removing the old row first keeps the insert below from leaving two entries for
                // one path.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    Uri uri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(),
                            cursor.getLong(cursor.getColumnIndexOrThrow(proj[0]))).build();

                    activity.getContentResolver().delete(uri, null, null);
                }

                output = new DataOutputStream(new FileOutputStream(path));

                if (!bitmap.compress(PaintConstants.compressFormats[imageFileFormatIndex],
                        PaintConstants.qualities[imageFileFormatIndex], output)) {
                    throw new Exception(activity.getString(R.string.msg_failed_save_image));
                }

                output.close();

                // The title is the part after the last "/": "/a/b/pic.png" gives "pic.png".
                String fileName = path.substring(path.lastIndexOf("/") + 1);

                ContentResolver resolver = activity.getContentResolver();
                ContentValues contentValues = new ContentValues();

                contentValues.put(MediaStore.Images.Media.TITLE, fileName);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, PaintConstants.mimeTypes[imageFileFormatIndex]);
                contentValues.put(MediaStore.Images.Media.DATA, path);

                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }

            message.what = 0;
        } catch (Exception e) {
            message.what = 1;
            message.obj = e.toString();
        }

        return message;
    }

    /**
     * Deletes and rewrites layer metadata rows from the in-memory layer list.
     *
     * @param db Writable temporary-data database.
     * @param layerList Layer list to persist.
     */
    public static void saveLayerRows(SQLiteDatabase db, ArrayList<HashMap<String, Object>> layerList) {
        // Rebuild the stored layer metadata snapshot from the current in-memory stack.
        db.delete("T_TEMP", "C_TAG = ?", new String[] { "LS" });

        // An empty or null list leaves no LS rows at all.
        if ((layerList != null) && (layerList.size() > 0)) {
            ContentValues values = new ContentValues();

            for (int i = 0; i < layerList.size(); i++) {
                // One ContentValues is reused, and clear drops the previous row's values.
                values.clear();

                values.put("C_TAG", "LS");
                // Zero padding keeps the string sort of C_KEY in stack order: "002" before "010",
                // where "10" would sort before "2". Past 999 layers, "1000" sorts before "999".
                values.put("C_KEY", String.format("%03d", i));

                HashMap<String, Object> layerData = layerList.get(i);

                // Persist every editable layer property needed by later history and reload operations.
                String layerSettings = "";

                layerSettings = layerSettings + "KEY_LAYER_ID" + "/" + layerData.get("KEY_LAYER_ID") + "\t";
                layerSettings = layerSettings + "KEY_LAYER_VISIBILITY" + "/" + (((boolean)layerData.get("KEY_LAYER_VISIBILITY")) ? 1 : 0) + "\t";
                layerSettings = layerSettings + "KEY_LAYER_OPACITY" + "/" + layerData.get("KEY_LAYER_OPACITY") + "\t";
                layerSettings = layerSettings + "KEY_LAYER_SATURATION" + "/" + layerData.get("KEY_LAYER_SATURATION") + "\t";
                layerSettings = layerSettings + "KEY_LAYER_BLEND_MODE" + "/" + layerData.get("KEY_LAYER_BLEND_MODE") + "\t";
                layerSettings = layerSettings + "KEY_LAYER_LOCK" + "/" + (((boolean)layerData.get("KEY_LAYER_LOCK")) ? 1 : 0) + "\t";
                layerSettings = layerSettings + "KEY_LAYER_PROTECT_TRANSPARENCY" + "/" + (((boolean)layerData.get("KEY_LAYER_PROTECT_TRANSPARENCY")) ? 1 : 0) + "\t";
                layerSettings = layerSettings + "KEY_LAYER_TITLE" + "/" + layerData.get("KEY_LAYER_TITLE");

                values.put("C_DATA", layerSettings);

                db.insert("T_TEMP", null, values);
            }
        }
    }

    /**
     * Creates a modify_* folder and moves the current layer PNG files into it.
     *
     * @param filesDirectory Folder holding the layer files.
     * @return Created folder name, or null on failure.
     */
    public static String createModifiedFolder(String filesDirectory) {
        // Move the current layer files into a new modify_* folder.
        String modifyFolder = null;

        try {
            // The name uses the current milliseconds. mkdir fails if the folder already exists,
            // and then the method returns null.
            modifyFolder = "modify_" + (new Date()).getTime();

            File newFolder = new File(filesDirectory + "/" + modifyFolder);

            if (newFolder.mkdir()) {
                File[] fileList = (new File(filesDirectory)).listFiles();

                if (fileList != null) {
                    for (File file : fileList) {
                        if (file.isFile() && file.getName().toLowerCase().startsWith("layer_")) {
                            File destinationFile = new File(newFolder + "/" + file.getName().toLowerCase());

                            // Files moved before a failed rename stay in the new folder while the
                            // method returns null.
                            if (!file.renameTo(destinationFile)) {
                                modifyFolder = null;
                                break;
                            }
                        }
                    }
                }
            } else {
                modifyFolder = null;
            }
        } catch (Exception e) {
            modifyFolder = null;
        }

        return modifyFolder;
    }

    /**
     * Applies layer opacity and saturation to a shared Paint instance.
     *
     * @param paint Shared paint object.
     * @param opacity Layer opacity percentage.
     * @param saturation Layer saturation percentage.
     */
    public static void applyLayerPaint(Paint paint, int opacity, int saturation) {
        // Reset the shared Paint before applying the layer settings.
        paint.reset();
        // reset also clears any xfermode or blend mode, so applyBlendMode must run after this
        // call.
        paint.setFilterBitmap(true);

        if (saturation != 100) {
            ColorMatrix colorMatrix = new ColorMatrix();

            // Percent to matrix factor: 100 gives 1, 50 gives 0.5, 0 gives grayscale, 150 gives
            // 1.5.
            colorMatrix.setSaturation(((float)(saturation - 100) / (float)100) + 1);

            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }

        // At 100 or more the alpha stays at 255 from the reset.
        if (opacity < 100) {
            paint.setAlpha(percentToAlpha(opacity));
        }
    }

    /**
     * Converts a comma-separated layer setting string into a layer metadata map.
     *
     * @param settings Comma-separated layer settings string.
     * @param layerData Mutable layer metadata map.
     */
    public static void parseLayerSettings(String settings, HashMap<String, Object> layerData) {
        if ((settings == null) || (layerData == null)) {
            return;
        }

        // The order is opacity, saturation, blend mode, protect transparency, lock, title, as
        // written by buildLayerSettingsString; protect comes before lock here, unlike the CSV and
        // LS rows. String.split drops trailing empty strings, so an empty title yields five parts
        // and the stored title is left unchanged. A title with commas keeps only the text before
        // the first comma.
        String[] parts = settings.split(",");

        // Fewer than five parts leaves the map untouched.
        if (parts.length >= 5) {
            layerData.put("KEY_LAYER_OPACITY", Integer.parseInt(parts[0]));
            layerData.put("KEY_LAYER_SATURATION", Integer.parseInt(parts[1]));
            layerData.put("KEY_LAYER_BLEND_MODE", parts[2]);
            layerData.put("KEY_LAYER_PROTECT_TRANSPARENCY", Integer.parseInt(parts[3]) == 1);
            layerData.put("KEY_LAYER_LOCK", Integer.parseInt(parts[4]) == 1);

            if (parts.length >= 6) {
                layerData.put("KEY_LAYER_TITLE", parts[5]);
            }
        }
    }

    /**
     * Applies one blend mode by name to a shared Paint instance.
     *
     * @param paint Shared paint object.
     * @param blendModeName Blend mode constant stored on the layer map.
     */
    public static void applyBlendMode(Paint paint, String blendModeName) {
        // Translate the layer blend-mode names into the mode available on the current platform.
        // Unknown or empty values leave the paint unchanged.
        if ((blendModeName == null) || blendModeName.equals("")) {
            return;
        }

        // Below API 29 only PorterDuff modes exist. CLEAR, SRC, DST and ADD are accepted only in
        // this branch, while PLUS, MODULATE and the color modes are accepted only in the BlendMode
        // branch. A name missing from the active branch leaves the paint as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PorterDuff.Mode mode = null;

            switch (blendModeName) {
                case "CLEAR":
                    mode = PorterDuff.Mode.CLEAR;
                    break;
                case "SRC":
                    mode = PorterDuff.Mode.SRC;
                    break;
                case "DST":
                    mode = PorterDuff.Mode.DST;
                    break;
                case "SRC_OVER":
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                case "DST_OVER":
                    mode = PorterDuff.Mode.DST_OVER;
                    break;
                case "SRC_IN":
                    mode = PorterDuff.Mode.SRC_IN;
                    break;
                case "DST_IN":
                    mode = PorterDuff.Mode.DST_IN;
                    break;
                case "SRC_OUT":
                    mode = PorterDuff.Mode.SRC_OUT;
                    break;
                case "DST_OUT":
                    mode = PorterDuff.Mode.DST_OUT;
                    break;
                case "SRC_ATOP":
                    mode = PorterDuff.Mode.SRC_ATOP;
                    break;
                case "DST_ATOP":
                    mode = PorterDuff.Mode.DST_ATOP;
                    break;
                case "XOR":
                    mode = PorterDuff.Mode.XOR;
                    break;
                case "DARKEN":
                    mode = PorterDuff.Mode.DARKEN;
                    break;
                case "LIGHTEN":
                    mode = PorterDuff.Mode.LIGHTEN;
                    break;
                case "MULTIPLY":
                    mode = PorterDuff.Mode.MULTIPLY;
                    break;
                case "SCREEN":
                    mode = PorterDuff.Mode.SCREEN;
                    break;
                case "OVERLAY":
                    mode = PorterDuff.Mode.OVERLAY;
                    break;
                case "ADD":
                    mode = PorterDuff.Mode.ADD;
                    break;
            }

            // No earlier mode is cleared, so a paint reused across layers has to be reset first,
            // as applyLayerPaint does.
            if (mode != null) {
                paint.setXfermode(new PorterDuffXfermode(mode));
            }
        } else {
            BlendMode mode = null;

            switch (blendModeName) {
                case "SRC_OVER":
                    mode = BlendMode.SRC_OVER;
                    break;
                case "DST_OVER":
                    mode = BlendMode.DST_OVER;
                    break;
                case "SRC_IN":
                    mode = BlendMode.SRC_IN;
                    break;
                case "DST_IN":
                    mode = BlendMode.DST_IN;
                    break;
                case "SRC_OUT":
                    mode = BlendMode.SRC_OUT;
                    break;
                case "DST_OUT":
                    mode = BlendMode.DST_OUT;
                    break;
                case "SRC_ATOP":
                    mode = BlendMode.SRC_ATOP;
                    break;
                case "DST_ATOP":
                    mode = BlendMode.DST_ATOP;
                    break;
                case "XOR":
                    mode = BlendMode.XOR;
                    break;
                case "DARKEN":
                    mode = BlendMode.DARKEN;
                    break;
                case "LIGHTEN":
                    mode = BlendMode.LIGHTEN;
                    break;
                case "MULTIPLY":
                    mode = BlendMode.MULTIPLY;
                    break;
                case "SCREEN":
                    mode = BlendMode.SCREEN;
                    break;
                case "OVERLAY":
                    mode = BlendMode.OVERLAY;
                    break;
                case "PLUS":
                    mode = BlendMode.PLUS;
                    break;
                case "MODULATE":
                    mode = BlendMode.MODULATE;
                    break;
                case "COLOR_BURN":
                    mode = BlendMode.COLOR_BURN;
                    break;
                case "COLOR_DODGE":
                    mode = BlendMode.COLOR_DODGE;
                    break;
                case "SOFT_LIGHT":
                    mode = BlendMode.SOFT_LIGHT;
                    break;
                case "HARD_LIGHT":
                    mode = BlendMode.HARD_LIGHT;
                    break;
                case "DIFFERENCE":
                    mode = BlendMode.DIFFERENCE;
                    break;
                case "EXCLUSION":
                    mode = BlendMode.EXCLUSION;
                    break;
                case "HUE":
                    mode = BlendMode.HUE;
                    break;
                case "SATURATION":
                    mode = BlendMode.SATURATION;
                    break;
                case "COLOR":
                    mode = BlendMode.COLOR;
                    break;
                case "LUMINOSITY":
                    mode = BlendMode.LUMINOSITY;
                    break;
            }

            if (mode != null) {
                paint.setBlendMode(mode);
            }
        }
    }

    /**
     * Shows an alert dialog with a string message.
     * @param context Context for the dialog.
     * @param error Error message.
     */
    public static void showErrorDialog(Context context, String error) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);

        dialog.setTitle(R.string.label_error);
        dialog.setIconAttribute(android.R.attr.alertDialogIcon);
        dialog.setMessage(error);
        dialog.show();
    }

    /**
     * Shows an alert dialog with an exception message.
     * @param context Context for the dialog.
     * @param e Exception to show.
     */
    public static void showExceptionDialog(Context context, Exception e) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);

        dialog.setTitle(R.string.label_exception);
        dialog.setMessage(e.getMessage());
        dialog.show();
    }

    /**
     * Shows a Toast message.
     *
     * @param context Application context.
     * @param id String resource id.
     */
    public static void showToast(Context context, int id) {
        Toast toast = Toast.makeText(context, id, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows a toast.
     * @param context Application context.
     * @param text Message text.
     */
    public static void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Deletes the oldest layer file of the layer id unless it is the kept file.
     * @param historyPath Folder holding the layer files.
     * @param layerId Layer id.
     * @param keepFileName Layer file name to keep.
     * @return True when the file was deleted or is the kept file; false on failure.
     */
    public static boolean deleteOldLayerFile(String historyPath, int layerId, String keepFileName) {
        boolean result;

        try {
            String latestFileName = findLatestLayerFile(historyPath, layerId);

            // When no file exists for the layer, the name is null, this call throws, and the
            // method returns false.
            if (!latestFileName.equals(keepFileName)) {
                File file = new File(historyPath + "/" + latestFileName);

                result = file.delete();
            } else {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Shrinks the caller's layout width up to the width limit.
     *
     * @param activity Calling activity.
     * @param linearLayout Layout to resize.
     * @return Display width in dp after applying the limit.
     */
    public static int fitLayoutWidth(Activity activity, LinearLayout linearLayout) {
        // Cap the layout width at 800dp while preserving the original height.
        float scale = activity.getResources().getDisplayMetrics().density;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        // Pixels to dp, rounded. 2000 px at density 2.0 gives 1000 dp, which is capped to 800 and
        // set as 1600 px. Narrower screens leave the layout untouched and return their own dp
        // width.
        int dpWidth = (int)((metrics.widthPixels / scale) + 0.5f);

        if (dpWidth > 800) {
            dpWidth = 800;

            ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();

            lp.width = (int)((dpWidth * scale) + 0.5f);

            linearLayout.setLayoutParams(lp);
        }

        return dpWidth;
    }

    /**
     * Removes invalid path characters from a user-entered file name.
     * @param fileName File name to clean.
     * @return Cleaned name, or an empty string for null or empty input.
     */
    public static String sanitizeFileName(String fileName) {
        // The entries are regex patterns for replaceAll, so "?" and "*" are escaped; the others
        // match themselves.
        String filterTexts[] = { "\r", "\n", "\t", ";", "\"", ",", "/", ":",
                "<", ">", "\\?", "\\*" };
        String result = "";

        if ((fileName != null) && !fileName.equals("")) {
            for (int i = 0; i < filterTexts.length; i++) {
                fileName = fileName.replaceAll(filterTexts[i], "");
            }

            result = fileName;
        }

        return result;
    }

    /**
     * Rotates a bitmap.
     * @param bitmap Source bitmap; it is recycled.
     * @param angle Angle in degrees.
     * @return Rotated bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();

        matrix.setRotate(angle, 0, 0);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        bitmap.recycle();

        return result;
    }

    /** Closes each stream that is not null and ignores errors; for finally blocks. */
    public static void closeStreams(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Deletes a file or a document URI.
     *
     * @param context Application context.
     * @param filePath File path or URI.
     * @return True when the target was deleted.
     */
    public static boolean deleteFileOrUri(Context context, String filePath) {
        // The result is false when the target does not exist.
        boolean result = false;

        try {
            if (isUriString(filePath)) {
                DocumentFile entry = DocumentFile.fromSingleUri(context, Uri.parse(filePath));

                if (entry.exists()) {
                    result = entry.delete();
                }
            } else {
                File file = new File(filePath);

                if (file.exists()) {
                    result = file.delete();
                }
            }
        } catch (Exception e) {
            // Ignore delete failures; callers treat cleanup as best-effort.
        }

        return result;
    }

    /**
     * Deletes a folder and the files directly inside it.
     *
     * @param folderPath Parent folder path.
     * @param folderName Child folder name.
     * @return True when the folder and all direct children were deleted.
     */
    public static boolean deleteFolder(String folderPath, String folderName) {
        File folder, file;
        File[] fileList;

        try {
            folder = new File(folderPath + "/" + folderName);

            if (!folder.exists()) {
                return false;
            }

            fileList = folder.listFiles();

            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    file = fileList[i];

                    // Only direct children are removed. A non-empty subfolder fails to delete, and
                    // the method returns false with the earlier files already gone.
                    if (!file.delete()) {
                        return false;
                    }
                }
            }

            return folder.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads a downsized bitmap to avoid OutOfMemoryError.
     * @param context Application context.
     * @param imageUri Image URI.
     * @param width Width.
     * @param height Height.
     * @return Decoded bitmap, rotated by its orientation.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri imageUri, int width, int height) throws java.io.FileNotFoundException {
        try {
            // First, only the size is checked without loading the whole image.
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            // Each decode opens its own stream, since the bounds pass consumes the first.
            InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(inputStream, null, options);
            closeStreams(inputStream);

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            // Load the downsampled image using the calculated scale.
            options.inJustDecodeBounds = false;
            // width and height must be nonzero, or this divides by zero. A 4000x3000 image
            // requested at 1000x1000 gives min(4, 3) = 3; BitmapFactory rounds that down to 2, and
            // values below 1 act as 1. So the result can be larger than requested.
            options.inSampleSize = Math.min(imageWidth / width, imageHeight / height);
            options.inPurgeable = true;

            inputStream = context.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            closeStreams(inputStream);

            // Prefer the orientation exposed by MediaStore, then fall back to EXIF.
            try {
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = MediaStore.Images.Media.query(cr, imageUri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                        null, null);

                // No cursor or no row leaves 0, so EXIF is read as for a 0 from MediaStore.
                int orientation = 0;
                if (cursor != null) {
                    if (cursor.moveToFirst()) orientation = cursor.getInt(0);
                    cursor.close();
                }

                // A value of 0 may only mean MediaStore has no orientation, so EXIF is checked.
                // Mirrored EXIF values leave the image unrotated.
                if (orientation == 0) {
                    inputStream = cr.openInputStream(imageUri);
                    ExifInterface exif = new ExifInterface(inputStream);
                    closeStreams(inputStream);
                    String attribute = exif.getAttribute("Orientation");
                    int exifOrientation = 0;

                    if (attribute != null) {
                        try {
                            exifOrientation = Integer.parseInt(attribute);
                        } catch (NumberFormatException e) {
                            // Keep the default orientation.
                        }
                    }

                    // EXIF orientation values for 90, 180 and 270 degrees.
                    if (exifOrientation == 6) {
                        orientation = 90;
                    } else if (exifOrientation == 3) {
                        orientation = 180;
                    } else if (exifOrientation == 8) {
                        orientation = 270;
                    }
                }

                // rotateBitmap recycles the decoded bitmap, so only its result may be kept.
                if (orientation != 0) {
                    bitmap = rotateBitmap(bitmap, orientation);
                }
            } catch (Exception e) {
                // Ignore orientation read failures and keep the decoded bitmap as-is.
            }

            return bitmap;
        } catch (OutOfMemoryError e) {
            // Report the error as an exception.
            throw sneakyThrow(new Exception(context.getString(R.string.msg_out_of_memory_load_image)));
        }
    }

    /**
     * Loads the in-app gallery list used by the collection dialog.
     *
     * @param context Application context.
     * @param galleryList Output list of entries.
     * @return Background task result message.
     */
    public static Message loadCollectionList(Context context, ArrayList<HashMap<String, Object>> galleryList) {
        // Sort the collection files, then load a half-size preview of each.
        galleryList.clear();

        Message message = new Message();

        try {
            String collectionPath = context.getFilesDir().getPath() + "/collection";
            File collectionFolder = new File(collectionPath);

            if (collectionFolder.exists()) {
                File[] fileArray = collectionFolder.listFiles();

                if (fileArray != null) {
                    Arrays.sort(fileArray, ReverseFileComparator.INSTANCE);

                    for (File file : fileArray) {
                        if (file.isFile()) {
                            String fileName = file.getName().toLowerCase();

                            if (fileName.startsWith("collection_")
                                    && fileName.endsWith(".png")) {
                                String filePath = file.getPath();
                                BitmapFactory.Options options = new BitmapFactory.Options();

                                // Decode the preview at half size.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(filePath, options);
                                options.inJustDecodeBounds = false;
                                // Sample size 2 halves each side: 2000x1500 becomes 1000x750.
                                options.inSampleSize = 2;

                                // decodeFile gives null for an unreadable file, so an entry's
                                // preview may be null.
                                Bitmap previewBitmap = BitmapFactory.decodeFile(filePath, options);
                                HashMap<String, Object> dataMap = new HashMap<>();

                                dataMap.put("DATA_FILE_PATH", filePath);
                                dataMap.put("DATA_PREVIEW_BITMAP", previewBitmap);

                                galleryList.add(dataMap);
                            }
                        }
                    }
                }
            }

            message.what = 0;
        } catch (Exception e) {
            // Entries added before a failure stay in the list.
            message.what = 1;
            message.obj = e.toString();
        }

        return message;
    }

    /**
     * Finds the layer file with the smallest timestamp for the specified layer id.
     * @param path Folder holding the layer files.
     * @param layerId Layer id.
     * @return File name, or null when none was found.
     */
    public static String findLatestLayerFile(String path, int layerId) {
        long lastDate = 0;
        String fileName = null;
        File[] fileArray;

        try {
            fileArray = (new File(path)).listFiles();

            if (fileArray != null) {
                for (File file : fileArray) {
                    if (file.isFile()) {
                        String name = file.getName().toLowerCase();

                        if (name.startsWith("layer_")) {
                            String[] fileNames = name.replaceAll(".png", "").split("_");

                            if ((fileNames.length >= 2) && (Integer.parseInt(fileNames[1]) == layerId)) {
                                // A name without a timestamp counts as -1 and so beats any
                                // timestamped file. With layer_3_1000.png and layer_3_2000.png the
                                // result is layer_3_1000.png.
                                long date = (fileNames.length >= 3) ? Long.parseLong(fileNames[2]) : -1;

                                // The first match is always taken, so the starting value of
                                // lastDate never decides.
                                if ((fileName == null) || (lastDate > date)) {
                                    fileName = name;
                                    lastDate = date;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore file enumeration errors and return what was found.
        }

        // The returned name is lowercased. A parse error ends the scan and returns the best match
        // so far.
        return fileName;
    }

    /**
     * Returns the list of storage folders available to the app.
     *
     * @param context Application context.
     * @return Storage folder paths.
     */
    public static String[] getStorageDirs(Context context) {
        // Collect the primary app storage plus removable storage and move archives into the primary folder.
        ArrayList<String> resultList = new ArrayList<>();

        try {
            String localPath = null, sdPath = null;
            File[] pathArray = context.getExternalFilesDirs(Environment.DIRECTORY_PICTURES);

            for (File path : pathArray) {
                // An entry is null for storage that is not available.
                if (path != null) {
                    String pathState = Environment.getExternalStorageState(path);

                    if (pathState.equals(Environment.MEDIA_MOUNTED)) {
                        if (Environment.isExternalStorageEmulated(path)) {
                            // Only the first emulated volume and the first removable volume are
                            // kept.
                            if (localPath == null) {
                                localPath = path.getPath();
                            }
                        } else {
                            if (Environment.isExternalStorageRemovable(path)) {
                                if (sdPath == null) {
                                    sdPath = path.getPath();
                                }
                            }
                        }
                    }
                }
            }

            // Index 0 is always the local folder and index 1 the SD folder when present;
            // loadFolderList labels them by that position.
            if (localPath == null) {
                localPath = context.getFilesDir().getPath();
            } else {
                // If a local folder exists, move archive files from the app files folder into that folder.
                try {
                    File fileArray[] = (new File(context.getFilesDir().getPath())).listFiles();

                    if (fileArray != null) {
                        for (File file : fileArray) {
                            if (file.isFile()) {
                                String fileName = file.getName().toLowerCase();

                                // Archives named by createArchiveName start with folderNames[0].
                                // Each matching zip is copied into the local folder and then
                                // deleted from the app files folder.
                                if ((fileName.startsWith(PaintConstants.folderNames[0])
                                        || fileName.startsWith(PaintConstants.folderNames[1]))
                                        && fileName.endsWith("zip")) {
                                    FileInputStream fis = new FileInputStream(file);
                                    FileOutputStream fos = new FileOutputStream(localPath + "/" + fileName);
                                    byte[] buf = new byte[1024];
                                    int length;

                                    while ((length = fis.read(buf)) > 0) {
                                        fos.write(buf, 0, length);
                                    }
                                    fos.close();
                                    fis.close();

                                    file.delete();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    showExceptionDialog(context, e);
                }
            }

            resultList.add(localPath);

            if (sdPath != null) {
                resultList.add(sdPath);
            }
        } catch (Exception e) {
            showExceptionDialog(context, e);
        }

        // After a failure the array may be empty.
        return resultList.toArray(new String[0]);
    }

    /**
     * Builds a comma-separated layer settings string.
     *
     * @param context Application context.
     * @param layerData Layer metadata map.
     * @return Comma-separated settings string.
     */
    public static String buildLayerSettingsString(Context context, HashMap<String, Object> layerData) {
        int opacity = (int)layerData.get("KEY_LAYER_OPACITY");
        int saturation = (int)layerData.get("KEY_LAYER_SATURATION");
        String blendMode = (String)layerData.get("KEY_LAYER_BLEND_MODE");
        String layerTitle = (String)layerData.get("KEY_LAYER_TITLE");

        if (blendMode == null) {
            blendMode = "";
        } else {
            // The first entry of the blend-mode label array is stored as empty, which
            // applyBlendMode treats as no mode.
            if (blendMode.equals(context.getResources().getStringArray(R.array.layer_blend_mode_array)[0])) {
                blendMode = "";
            }
        }

        if (layerTitle == null) {
            layerTitle = "";
        }

        // Opacity, saturation and the two flags must be present, since their casts unbox and throw
        // on null.
        return opacity + "," + saturation + "," + blendMode + ","
                + ((boolean)layerData.get("KEY_LAYER_PROTECT_TRANSPARENCY") ? 1 : 0) + ","
                + ((boolean)layerData.get("KEY_LAYER_LOCK") ? 1 : 0) + "," + layerTitle;
    }

    /**
     * This method searches the zip file for a preview image file and decodes that as Bitmap,
     * then returns it.
     * @param context Application context.
     * @param zipFilePath Archive path or URI.
     * @return Preview bitmap, or null when not found or on failure.
     */
    public static Bitmap extractPreviewBitmap(Context context, String zipFilePath) {
        String dataFolder = getWorkFolder(context);
        Bitmap previewBitmap = null;
        FileOutputStream output = null;
        ZipInputStream input = null;

        try {
            String fileName = null;
            ZipEntry entry;

            // Open the input stream.
            if (isUriString(zipFilePath)) {
                Uri zipUri = Uri.parse(zipFilePath);

                input = new ZipInputStream(context.getContentResolver().openInputStream(zipUri));
            } else {
                input = new ZipInputStream(new FileInputStream(zipFilePath));
            }

            while ((entry = input.getNextEntry()) != null) {
                // Only the first entry named preview.png, in any case, is used. The copy in the
                // work folder is removed after decoding.
                if (entry.getName().toLowerCase().equals("preview.png")) {
                    fileName = dataFolder + "/preview.png";
                    output = new FileOutputStream(fileName);

                    byte[] buffer = new byte[1024];
                    int len;

                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }

                    output.close();
                    break;
                }
            }

            input.closeEntry();

            if (fileName != null) {
                previewBitmap = BitmapFactory.decodeFile(fileName);

                (new File(fileName)).delete();
            }
        } catch (Exception e) {
        } finally {
            closeStreams(output, input);
        }

        // The result is null when the archive has no preview or anything fails.
        return previewBitmap;
    }

    /**
     * Builds a Paint that applies opacity, hue, saturation, brightness, RGB scale and negative filters.
     * @param alpha Opacity percentage.
     * @param hue Hue rotation in degrees.
     * @param saturation Saturation percentage.
     * @param brightness Brightness percentage.
     * @param red Red scale percentage.
     * @param green Green scale percentage.
     * @param blue Blue scale percentage.
     * @param negative True to invert the colors.
     * @return Configured paint.
     */
    public static Paint createColorPaint(int alpha, int hue, int saturation, int brightness,
            int red, int green, int blue, boolean negative) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // With every value neutral no filter is set, and the paint only carries alpha.
        if ((hue != 0) || (saturation != 100) || (brightness != 100) || (red != 100) || (green != 100) || (blue != 100) ||negative) {
            ColorMatrix colorMatrix, temp;

            colorMatrix = new ColorMatrix();

            // Saturation
            colorMatrix.setSaturation((float)saturation * 0.01f);
            // Brightness
            float array[] = colorMatrix.getArray();

            // Each 1% above 100 adds 2 to R, G and B: 150 gives +100, 50 gives -100. Indexes 4, 9
            // and 14 are the offset column of the red, green and blue rows.
            float translate = ((float)(brightness - 100) / (float)100) * 200;

            array[4] = translate;
            array[9] = translate;
            array[14] = translate;
            colorMatrix.set(array);

            // Hue
            temp = new ColorMatrix();
            array = temp.getArray();

            // Each weight is a cosine clamped at zero. Hue 0 gives x=1, y=0, z=0, the identity.
            // Hue 60 gives x=0.5, y=0.5, z=0, so red becomes half red plus half green. Hue 120
            // gives y=1, shifting each channel one place.
            float x = (float)Math.max(0, Math.cos(1.0f * hue / 360.0f * (2.0f * (float)Math.PI)));
            float y = (float)Math.max(0, Math.cos(1.0f * (hue - 120.0f) / 360.0f * (2.0f * (float)Math.PI)));
            float z = (float)Math.max(0, Math.cos(1.0f * (hue - 240.0f) / 360.0f * (2.0f * (float)Math.PI)));

            // Dividing by the sum keeps each row's weights totalling 1, so overall brightness is
            // kept.
            array[0] = x / (x + y + z);
            array[1] = y / (x + y + z);
            array[2] = z / (x + y + z);
            array[5] = z / (x + y + z);
            array[6] = x / (x + y + z);
            array[7] = y / (x + y + z);
            array[10] = y / (x + y + z);
            array[11] = z / (x + y + z);
            array[12] = x / (x + y + z);
            temp.set(array);
            // postConcat applies the new matrix after the existing one, so the order is saturation
            // and brightness, then hue, then RGB scale, then inversion.
            colorMatrix.postConcat(temp);

            // RGB
            temp = new ColorMatrix();
            array = temp.getArray();
            array[0] = (float)red * 0.01f;
            array[6] = (float)green * 0.01f;
            array[12] = (float)blue * 0.01f;
            // Index 18 is the alpha scale and stays 1, so this filter never changes alpha.
            array[18] = 1.0f;
            temp.set(array);
            colorMatrix.postConcat(temp);

            // Negative
            if (negative) {
                temp = new ColorMatrix();
                array = temp.getArray();
                // Each channel becomes 255 minus itself, e.g. 200 turns into 55.
                array[0] = -1.0f;
                array[4] = 255.0f;
                array[6] = -1.0f;
                array[9] = 255.0f;
                array[12] = -1.0f;
                array[14] = 255.0f;
                array[18] = 1.0f;
                temp.set(array);
                colorMatrix.postConcat(temp);
            }

            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);

            paint.setColorFilter(colorMatrixColorFilter);
        }

        // Opacity of 100 or more leaves the default alpha of 255.
        if (alpha < 100) {
            paint.setAlpha(percentToAlpha(alpha));
        }

        return paint;
    }

    /**
     * Loads the folder list: the storage folders plus the folders registered in the app database.
     *
     * @param context Application context.
     * @return Folder list entries.
     */
    public static ArrayList<HashMap<String, String>> loadFolderList(Context context) {
        // Start with the storage folders and then append every registered folder that still exists.
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        String[] storageFolders = getStorageDirs(context);

        for (int i = 0; i < storageFolders.length; i++) {
            HashMap<String, String> entry = new HashMap<>();

            // Storage entries have no id; only registered folders carry C_ID.
            entry.put("C_ID", null);
            entry.put("C_LABEL", context.getString(((i == 0) ? R.string.label_local_folder : R.string.label_local_sd_folder)));
            entry.put("C_PATH", storageFolders[i]);
            list.add(entry);
        }

        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;

        try {
            helper = new PaintArtDbHelper(context);
            db = helper.getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT * FROM T_FOLDER ORDER BY C_SEQ;", null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<>();
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("C_ID"));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("C_PATH"));
                    boolean exists;

                    if (isUriString(path)) {
                        exists = DocumentFile.fromTreeUri(context, Uri.parse(path)).exists();
                    } else {
                        exists = (new File(path)).exists();
                    }

                    // Registered folders that no longer exist are skipped here but stay in
                    // T_FOLDER.
                    if (exists) {
                        map.put("C_ID", id);
                        map.put("C_LABEL", cursor.getString(cursor.getColumnIndexOrThrow("C_LABEL")));
                        map.put("C_PATH", path);
                        list.add(map);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            showExceptionDialog(context, e);
        } finally {
            if (db != null) {
                db.close();
            }

            if (helper != null) {
                helper.close();
            }
        }

        return list;
    }

    /**
     * Returns the folder used for exported send files and creates it when needed.
     *
     * @param context Application context.
     * @return Send folder path, or null when it could not be created.
     */
    public static String getSendFolder(Context context) {
        String sendFolderPath = null;
        String commonFolderPath = null;

        try {
            commonFolderPath = context.getFilesDir().getPath() + "/send";
            File folder = new File(commonFolderPath);

            if (!folder.exists()) {
                // The method returns null only when mkdir fails. If an exception is thrown, the
                // path is still returned after the dialog.
                if (!folder.mkdir()) {
                    return sendFolderPath;
                }
            }
        } catch (Exception e) {
            showExceptionDialog(context, e);
        }

        sendFolderPath = commonFolderPath;

        return sendFolderPath;
    }

    /**
     * Parses semicolon-separated integer values.
     *
     * @param values Format: value;value.
     * @return Parsed integer values.
     */
    public static int[] parseIntArray(String values) {
        String[] strings = values.split(";");
        int[] integers = new int[strings.length];

        for (int i = 0; i < strings.length; i++) {
            integers[i] = Integer.parseInt(strings[i]);
        }

        return integers;
    }

    /**
     * Creates the shader used for the transparency-grid background.
     */
    public static Shader createTransparencyShader(Context context) {
        int size = (int)context.getResources().getDimension(R.dimen.transparency_shader_element_size);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.transparencyShaderGray));

        // Draw a 2x2 checker tile.
        Bitmap bitmap = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(0xFFFFFFFF);
        // The tile is two squares of "size" on each side: white, with gray in the top-right and
        // bottom-left, repeated into a checkerboard.
        canvas.drawRect(size, 0, size * 2, size, paint);
        canvas.drawRect(0, size, size, size * 2, paint);

        return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    /**
     * Returns the temporary work folder used while importing or exporting archives.
     *
     * @param context Application context.
     * @return Work folder path, or null when it could not be created.
     */
    public static String getWorkFolder(Context context) {
        // Create the work folder under the app files folder when missing.
        String workFolderPath = null;
        String path = null;

        try {
            path = context.getFilesDir().getPath() + "/work";

            File folder = new File(path);

            if (!folder.exists()) {
                // The method returns null only when mkdir fails. If an exception is thrown, the
                // path is still returned after the dialog.
                if (!folder.mkdir()) {
                    return workFolderPath;
                }
            }
        } catch (Exception e) {
            showExceptionDialog(context, e);
        }

        workFolderPath = path;

        return workFolderPath;
    }

    /** Returns true when the file or document URI exists. */
    public static boolean pathExists(Context context, String path) {
        boolean exists = false;

        // Any exception counts as not existing.
        try {
            if (isUriString(path)) {
                DocumentFile entry = DocumentFile.fromSingleUri(context, Uri.parse(path));

                exists = entry.exists();
            } else {
                File file = new File(path);

                exists = file.exists();
            }
        } catch (Exception e) {
        }

        return exists;
    }

    /**
     * Reads the pressure-judgment preference, setting it when the touch_strong_pressure key exists.
     *
     * @param sp Shared preferences instance.
     * @return True when pressure-based drawing must be used.
     */
    public static boolean migratePressureSetting(SharedPreferences sp) {
        // Read the pressure_judgment preference first, then migrate from the touch_strong_pressure key if present.
        if (sp.contains("pressure_judgment")) {
            return sp.getBoolean("pressure_judgment", false);
        }
        // The old key's value is ignored, and its presence alone turns the setting on. Writing the
        // new key makes later calls take the first branch.
        if (sp.contains("touch_strong_pressure")) {
            SharedPreferences.Editor editor = sp.edit();

            editor.putBoolean("pressure_judgment", true);
            editor.apply();

            return true;
        }
        return false;
    }

    /**
     * Loads a layer file into a new editable bitmap.
     * @param context Application context.
     * @param canvas Canvas used for drawing.
     * @param historyFilePath Folder holding the file.
     * @param fileName File name.
     * @return Bitmap, or null when the file is missing or cannot be decoded.
     */
    public static Bitmap loadLayerBitmap(Context context, Canvas canvas, String historyFilePath, String fileName) {
        Bitmap bitmap = null;

        if ((historyFilePath != null) && (fileName != null)) {
            try {
                File imageFile = new File(historyFilePath + "/" + fileName);

                if (imageFile.exists()) {
                    // decodeFile returns null for a file it cannot decode, and then this method
                    // returns null as well.
                    Bitmap bitmap2 = BitmapFactory.decodeFile(historyFilePath + "/" + fileName);

                    if (bitmap2 != null) {
                        // Convert the disk bitmap into an editable ARGB_8888 bitmap before assigning it to the layer.
                        bitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
                        // The caller's canvas stays bound to the returned bitmap after this method
                        // returns.
                        canvas.setBitmap(bitmap);
                        canvas.drawBitmap(bitmap2, 0, 0, null);

                        bitmap2.recycle();
                    }
                }
            } catch (OutOfMemoryError e) {
                // Report the error as an exception.
                throw sneakyThrow(new Exception(context.getString(R.string.msg_out_of_memory_load_image)));
            }
        }

        return bitmap;
    }

    /**
     * Loads a zip archive.
     * @param context Application context.
     * @param zipFilePath Archive path or URI.
     * @return First, store the data in the work folder.
     * Then, read the CSV data and decode each layer file as Bitmap.
     *
     * The return value is a message object.
     * <Success>
     *  message.what = 0
     *  message.obj = Array[0] ArrayList<HashMap<String, Object>> layer list.
     *  message.obj = Array[1] Background color index.
     *  message.obj = Array[2] Background visibility.
     *
     * <Error>
     *  message.what = 1
     *  message.obj = Exception String.
     */
    public static Message loadProjectArchive(Context context, String zipFilePath) {
        Message message = new Message();

        String dataFolder = getWorkFolder(context);

        ArrayList<String> tempFilePathList = new ArrayList<>();
        FileOutputStream output = null;
        ZipInputStream input = null;

        try {
            ZipEntry entry;
            CsvReader reader;

            // Open the input stream.
            if (isUriString(zipFilePath)) {
                Uri zipUri = Uri.parse(zipFilePath);

                input = new ZipInputStream(context.getContentResolver().openInputStream(zipUri));
            } else {
                input = new ZipInputStream(new FileInputStream(zipFilePath));
            }

            // Store the zip entries as files and list them.
            String filePath;
            File dataFolderFile = new File(dataFolder), destinationFile;

            while ((entry = input.getNextEntry()) != null) {
                destinationFile = new File(dataFolder, entry.getName());

                // Skip entries that would be written outside the work folder.
                if (!destinationFile.getCanonicalPath().startsWith(dataFolderFile.getCanonicalPath() + File.separator)) {
                    continue;
                }

                filePath = destinationFile.getPath();
                output = new FileOutputStream(destinationFile);

                byte[] buffer = new byte[1024];
                int len;

                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }

                output.close();
                input.closeEntry();

                tempFilePathList.add(filePath);
            }

            input.close();

            // Read CSV data and reconstruct the layer list and background setting from the extracted work files.
            String dataInfoFilePath = dataFolder + "/data_info.csv";

            reader = new CsvReader(context, Uri.fromFile(new File(dataInfoFilePath)), ",", Charset.defaultCharset().name());

            ArrayList<HashMap<String, Object>> bitmapList = new ArrayList<>();
            String[] csv;
            int backgroundColorIndex = 0, formatVersion = 2;
            boolean isBackgroundVisible = true;
            HashMap<String, Object> layerData;
            Bitmap layerBitmap;
            Canvas canvas = new Canvas();

            while ((csv = reader.readNext()) != null) {
                if (csv[0].equals("FormatVersion")) {
                    // The version has to arrive before the layer rows, because each row's opacity
                    // column is read with the version known at that point; saveProjectArchive
                    // writes it first. An archive without this row counts as version 2.
                    formatVersion = Integer.parseInt(csv[1]);
                } else if (csv[0].equals("LayerSettings")) {
                    layerData = new HashMap<>();
                    layerBitmap = loadLayerBitmap(context, canvas, dataFolder, "layer_" + Integer.parseInt(csv[1]) + ".png");

                    // Try the name formatted with String.format as well.
                    if (layerBitmap == null) {
                        // String.format uses the default locale, so under a locale with other
                        // digits this name can differ from the first attempt.
                        layerBitmap = loadLayerBitmap(context, canvas, dataFolder, String.format("layer_%d.png", Integer.parseInt(csv[1])));
                    }

                    if (layerBitmap != null) {
                        // Ids come from the file index plus one, so layer_0.png becomes id 1. Rows
                        // whose image cannot be loaded are dropped and leave a gap in the ids.
                        layerData.put("KEY_LAYER_ID", Integer.parseInt(csv[1]) + 1);
                        layerData.put("KEY_LAYER_BITMAP", layerBitmap);
                        layerData.put("KEY_LAYER_VISIBILITY", csv[2].equals("1"));
                        // Version 3 stores opacity, older archives store transparency, so 30
                        // becomes opacity 70. A missing column gives 100.
                        layerData.put("KEY_LAYER_OPACITY", (csv.length >= 4) ? ((formatVersion >= 3) ? Integer.parseInt(csv[3]) : 100 - Integer.parseInt(csv[3])) : 100);
                        layerData.put("KEY_LAYER_SATURATION", (csv.length >= 5) ? Integer.parseInt(csv[4]) : 100);
                        layerData.put("KEY_LAYER_BLEND_MODE", (csv.length >= 6) ? csv[5] : "");
                        layerData.put("KEY_LAYER_LOCK", (csv.length >= 7) && csv[6].equals("1"));
                        layerData.put("KEY_LAYER_PROTECT_TRANSPARENCY", (csv.length >= 8) && csv[7].equals("1"));
                        layerData.put("KEY_LAYER_TITLE", (csv.length >= 9) ? csv[8] : "");

                        bitmapList.add(layerData);
                    }
                } else if (csv[0].equals("CanvasBackground")) {
                    backgroundColorIndex = Integer.parseInt(csv[1]);
                    isBackgroundVisible = csv[2].equals("1");
                }
            }

            reader.close();

            // Return the restored layer list together with the background settings.
            message.what = 0;
            message.obj = new Object[] { bitmapList, backgroundColorIndex, isBackgroundVisible };
        } catch (Exception e) {
            message.what = 1;

            message.obj = e.toString();
        } finally {
            closeStreams(output, input);
            // Delete temporary files.
            for (int i = 0; i < tempFilePathList.size(); i++) {
                deleteFileOrUri(context, tempFilePathList.get(i));
            }
        }

        return message;
    }

    /** Converts a 0-100 percentage value to Android alpha. */
    public static int percentToAlpha(int percent) {
        // Truncates: 50 gives 127 (from 127.5), 100 gives 255. Inputs outside 0-100 give values
        // outside 0-255.
        return (int)((255.0f * percent) / 100.0f);
    }

    /** Returns true when the path string is encoded as a URI. */
    public static boolean isUriString(String path) {
        return path.contains("://");
    }

    /** Returns the default save folder preference value. */
    public static int getDefaultSaveFolder(SharedPreferences sp) {
        return sp.getInt("default_save_folder", 0);
    }

    /** Sets the SRC_ATOP transfer mode. */
    public static void applySrcAtopMode(Paint paint) {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /** Creates an ARGB color value with replaced alpha. */
    public static int withAlpha(int alpha, int color) {
        // alpha is 0-255, not a percentage; use percentToAlpha to convert.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Creates a timestamped ZIP archive name. */
    public static String createArchiveName() {
        // The name starts with folderNames[0], the prefix getStorageDirs uses to find archives to
        // move. The timestamp has seconds resolution.
        return PaintConstants.folderNames[0] + PaintConstants.timeStampSecondsFormat.format(new Date())
                + ".zip";
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the checked exception leaves through a method that declares none.
        // Callers write "throw sneakyThrow(...)" only to satisfy the compiler; this never returns.
        throw (T) thrown;
    }

}
