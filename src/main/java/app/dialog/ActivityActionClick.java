/*
 * Runs one of three activity actions on a dialog button press, chosen by mode. Mode 0 opens the
 * pressure measurement screen from settings for a result. Mode 1 deletes the checked gallery
 * entries. Any other mode saves the measured pressure range and closes the measurement activity.
 * The activity is cast to the type each mode expects, so the mode must match the activity passed
 * in.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drarofen.paintart.AppSettings;
import com.drarofen.paintart.ProjectUtils;
import com.drarofen.paintart.GalleryMain;
import com.drarofen.paintart.PressureMeasurement;
import com.drarofen.paintart.R;

public final class ActivityActionClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;

    public ActivityActionClick(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                AppSettings settings = (AppSettings) activity;
                settings.startActivityForResult(new Intent(settings, PressureMeasurement.class), 1);
                break;
            case 1:
                GalleryMain gallery = (GalleryMain) activity;
                // Walks from the last index down so removing entry i never shifts an index still
                // to be checked. With entries 0 to 3 and entries 1 and 3 checked, 3 goes first and
                // 1 still matches the grid. An entry whose delete fails stays listed.
                for (int i = gallery.fileList.size() - 1; i >= 0; i--) {
                    if (gallery.gridView.isItemChecked(i)
                            && ProjectUtils.deleteFileOrUri(gallery, (String) gallery.fileList.get(i).get("DATA_FILE_PATH"))) {
                        gallery.fileList.remove(i);
                    }
                }
                ProjectUtils.showToast(gallery, R.string.msg_data_deleted);

                gallery.exitSelectionMode();
                gallery.gridAdapter.notifyDataSetChanged();
                break;
            default:
                PressureMeasurement pm = (PressureMeasurement) activity;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(pm).edit();
                // The maximum is stored as the strong pressure and the minimum as the weak one.
                // commit writes them before finish closes the activity.
                editor.putFloat("touch_strong_pressure", pm.maxPressure);
                editor.putFloat("touch_weak_pressure", pm.minPressure);
                editor.commit();
                pm.finish();
        }
    }
}
