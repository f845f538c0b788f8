package com.drarofen.paintart;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import app.dialog.PaintArtDbHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Test data for the gallery tests: works saved as the app saves them, and save folders. */
final class GalleryTestData {
    private GalleryTestData() {
    }

    /** Mounts the app's external Pictures folder as the device's emulated storage and returns it. */
    static File mountLocalFolder(Context context) {
        File dir = context.getExternalFilesDirs(Environment.DIRECTORY_PICTURES)[0];
        dir.mkdirs();
        ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageEmulated(dir, true);
        return dir;
    }

    /**
     * FileProvider keeps each authority's folders in a static map, which outlives the test that
     * filled it, while Robolectric gives every test a files folder of its own: emptied here so
     * the provider reads this test's folders.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Saves a one-layer work of the given size and colour into folder with saveProjectArchive. */
    static String saveWork(Context context, File folder, int width, int height, int color) {
        return saveWork(context, folder, width, height, color, true);
    }

    /** As saveWork, with the layer shown or hidden as the layer list's eye icon leaves it. */
    static String saveWork(Context context, File folder, int width, int height, int color,
            boolean visible) {
        folder.mkdirs();
        Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layer.eraseColor(color);
        HashMap<String, Object> layerData = new HashMap<>();
        layerData.put("KEY_LAYER_BITMAP", layer);
        layerData.put("KEY_LAYER_VISIBILITY", visible);
        layerData.put("KEY_LAYER_OPACITY", 100);
        layerData.put("KEY_LAYER_SATURATION", 100);
        layerData.put("KEY_LAYER_BLEND_MODE", "");
        layerData.put("KEY_LAYER_LOCK", false);
        layerData.put("KEY_LAYER_PROTECT_TRANSPARENCY", false);
        layerData.put("KEY_LAYER_TITLE", "layer");
        ArrayList<HashMap<String, Object>> layers = new ArrayList<>();
        layers.add(layerData);
        Message message = ProjectUtils.saveProjectArchive(context, layers, 0, true, layer,
                folder.getPath(), false, null);
        if (message.what != 0) {
            throw new AssertionError(message.obj);
        }
        return (String) message.obj;
    }

    /** Registers a save folder in T_FOLDER, as GallerySettings does. */
    static void addFolder(Context context, String label, String path, int seq) {
        SQLiteDatabase db = new PaintArtDbHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("C_ID", path);
        values.put("C_LABEL", label);
        values.put("C_PATH", path);
        values.put("C_SEQ", seq);
        db.insert("T_FOLDER", null, values);
        db.close();
    }

    /** Waits for GalleryMain's listing thread and delivers its result. */
    static void waitLoaded(GalleryMain gallery) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (gallery.findViewById(R.id.progress).getVisibility() != android.view.View.VISIBLE) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("listing did not finish");
    }
}
