/*
 * Lets the user browse external storage and returns a path as the activity result. In OUTPUT mode
 * it returns a full file path for saving; in FOLDER mode it returns a folder path. The location is
 * held as rootPath plus a relative currentPath, which is empty at the root. loadFiles rebuilds
 * fileItems for that folder, and each navigation step then notifies the adapter and updates the
 * path label. The action bar home button confirms the choice through returnSelectedPath, while the
 * cancel menu item ends with RESULT_CANCELED. FileAdapter draws folders in orange and draws files
 * in blue or gray, depending on whether their extension is in the filter list.
 */
package com.drarofen.paintart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog.AddFolderClickListener;
import app.dialog.CaseInsensitiveFileComparator;
import app.dialog.FolderDeleteListener;
import app.dialog.LegacyFileOpenClick;
import app.dialog.RequestCodeListener;
import app.dialog.ResultCodeListener;

public class LegacyFileSelect extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final int NO_VALUE = 0;

    /**
     * Absolute path of the external storage directory; browsing starts here and no path is built
     * above it.
     */
    public String rootPath;
    /**
     * Path below rootPath with segments joined by "/", with no leading or trailing slash; "" means
     * the root itself.
     */
    public String currentPath;
    /**
     * One map per entry with keys FILE_NAME (String) and IS_DIR (Boolean); loadFiles refills it in
     * place, so the adapter keeps showing this same list.
     */
    public ArrayList<HashMap<String,Object>> fileItems;
    public ListView fileList;
    public FileAdapter fileAdapter;
    public TextView currentDirView;
    public Bitmap folderIcon;
    public Bitmap fileIcon;
    /**
     * OUTPUT shows the name field and returns a file path; FOLDER hides the field and returns the
     * folder path.
     */
    public PaintConstants.SaveTarget selectMode;
    /**
     * Lower-case extensions without the dot; when null, hasFilterExt matches nothing.
     */
    public String[] filterExts;
    public String defaultFileName;
    /**
     * Text after the last dot of the default name, or the whole name when it has no dot.
     */
    public String defaultFileExt;
    public String defaultFolderPath;
    public EditText fileNameEdit;

    //ファイルアイテムの読み込み
    public final void loadFiles() {
        try {
            // For example, rootPath "/storage/emulated/0" and currentPath "Pictures/art" give
            // "/storage/emulated/0/Pictures/art"; a null or empty currentPath gives rootPath
            // alone.
            String currentDirPath = rootPath + ((currentPath!=null && !currentPath.equals("")) ? "/" + currentPath : "");
            File[] fileArray = new File(currentDirPath).listFiles();
            // The list is cleared in place because the adapter holds this same instance; when
            // listFiles returns null, the folder simply shows as empty.
            fileItems.clear();
            if (fileArray != null) {
                Arrays.sort(fileArray, CaseInsensitiveFileComparator.INSTANCE);
                for (File file : fileArray) {
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("FILE_NAME", file.getName());
                    item.put("IS_DIR", file.isDirectory());
                    fileItems.add(item);
                }
            }
        } catch (Exception ex) {
            // Any exception is shown in a dialog, and fileItems keeps whatever was added before
            // the failure.
            ProjectUtils.showExceptionDialog(this, ex);
        }
    }

    //フィルタ対象の拡張子かチェック
    public final boolean hasFilterExt(String fileName) {
        boolean result = false;
        if (filterExts != null) {
            // Only the text after the last dot counts, lower-cased, so "Photo.PNG" is checked as
            // "png"; a name without a dot never matches.
            int extPos = fileName.lastIndexOf(".");
            String ext;
            if (extPos >= 0) {
                ext = fileName.substring(extPos + 1).toLowerCase();
                result = Arrays.asList(filterExts).contains(ext);
            }
        }
        return result;
    }

    //選択パスをResultへセット＆画面終了する
    public final void returnSelectedPath(String selectedPath) {
        Intent intent = new Intent();
        // The path goes back under SELECTED_FILE_PATH with RESULT_OK, and the activity closes.
        intent.putExtra("SELECTED_FILE_PATH", selectedPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    //ボタンClick時
    public void onClickButton(View v) {
        switch (v.getId())
        {
            //上位へ
            case R.id.btn_upDir:
                // At the root there is no parent inside the browsable tree, so the button does
                // nothing.
                if (!currentPath.equals("")) {
                    // The last segment is dropped and the rest rejoined: "a/b/c" becomes "a/b",
                    // and "a" becomes "".
                    String[] currentPathSplit = currentPath.split("/");
                    currentPath = "";
                    for (int i = 0; i < (currentPathSplit.length - 1); i++) {
                        currentPath += (i > 0 ? "/" : "") + currentPathSplit[i];
                    }
                    // Reload first, then notify, so the adapter redraws from the refilled list
                    // before the label changes.
                    loadFiles();
                    fileAdapter.notifyDataSetChanged();
                    currentDirView.setText(currentPath);
                }
                break;
        }
    }

    //***********************************************************************************
    //  画面オーバーライド
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            selectMode = (PaintConstants.SaveTarget)intent.getSerializableExtra("FILE_SELECT_MODE");
            defaultFileName = intent.getStringExtra("DEFAULT_FILE_NAME");
            if (defaultFileName != null) {
                defaultFileExt = defaultFileName.substring(defaultFileName.lastIndexOf(".") + 1);
            }
            defaultFolderPath = intent.getStringExtra("DEFAULT_FOLDER_PATH");
            filterExts = intent.getStringArrayExtra("FILTER_FILE_EXTS");
        }
        else {
            finish();
        }

        //ActionBar設定
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the OUTPUT and FOLDER modes get a specific title.
        if (selectMode == PaintConstants.SaveTarget.OUTPUT) {
            getSupportActionBar().setTitle(R.string.label_save_image);
        }
        else if (selectMode == PaintConstants.SaveTarget.FOLDER) {
            getSupportActionBar().setTitle(R.string.label_select_folder);
        }

        //レイアウト
        setContentView(R.layout.legacy_file_select_form);
        ProjectUtils.fitLayoutWidth(this, (LinearLayout)findViewById(R.id.layout_screen));
        currentDirView = (TextView) findViewById(R.id.txt_currentDir);
        fileNameEdit = (EditText) findViewById(R.id.edit_fileName);
        LinearLayout layoutFileName = (LinearLayout) findViewById(R.id.layout_fileName);
        if (selectMode == PaintConstants.SaveTarget.OUTPUT) {
            layoutFileName.setVisibility(View.VISIBLE);
            fileNameEdit.setText(defaultFileName);
        }
        else if (selectMode == PaintConstants.SaveTarget.FOLDER) {
            layoutFileName.setVisibility(View.GONE);
        }

        Resources resourceMaster = this.getResources();
        folderIcon = BitmapFactory.decodeResource(resourceMaster, R.drawable.ic_folder_black_24);
        fileIcon = BitmapFactory.decodeResource(resourceMaster, R.drawable.ic_insert_drive_file_black_24);
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        currentPath = "";
        // Only FOLDER mode opens at a given default folder, and only when that folder exists and
        // contains rootPath.
        if (selectMode == PaintConstants.SaveTarget.FOLDER) {
            if (defaultFolderPath != null) {
                boolean isExists = false;
                try {
                    isExists = (new File(defaultFolderPath)).exists();
                }
                catch (Exception ex) {
                    ProjectUtils.showExceptionDialog(this, ex);
                }
                if (isExists) {
                    if (defaultFolderPath.indexOf(rootPath) >= 0) {
                        // Strips the root and the leading slash, so "/storage/emulated/0/Pictures"
                        // becomes "Pictures".
                        currentPath = defaultFolderPath.replaceAll(rootPath, "");
                        if ((currentPath.length() >= 1) && (currentPath.charAt(0) == '/')) {
                            currentPath = currentPath.substring(1);
                        }
                    }
                }
            }
        }

        // The list must exist before loadFiles, which clears and fills it.
        fileItems = new ArrayList<>();
        loadFiles();
        // The from/to mapping is passed to SimpleAdapter, but the overridden getView binds both
        // views itself.
        fileAdapter = new FileAdapter(this,
                        fileItems,
                        new String[]{"FILE_NAME", "IS_DIR"},
                        new int[]{R.id.txt_file, R.id.img_icon});
        fileList = (ListView) findViewById(R.id.list_file);
        fileList.setOnItemClickListener(this);
        fileList.setOnItemLongClickListener(this);
        fileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fileList.setScrollingCacheEnabled(false);
        fileList.setEmptyView(findViewById(R.id.txt_empty));
        fileList.setAdapter(fileAdapter);

        FloatingActionButton addFolderButton = (FloatingActionButton) findViewById(R.id.new_folder);
        addFolderButton.setOnClickListener(new AddFolderClickListener(this));

    }

    //Optionsメニュー作成
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel_only_menu, menu);
        return true;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.list_file:
                // The position indexes fileItems directly, which is the same list the adapter
                // displays.
                HashMap<String,Object> clickItem = fileItems.get(position);
                String itemFileName = (String)clickItem.get("FILE_NAME");
                Boolean isDir = (Boolean)clickItem.get("IS_DIR");
                if (isDir) {
                    // Entering a folder appends its name: "" plus "Pictures" gives "Pictures",
                    // then "Pictures/art".
                    currentPath = currentPath + (!currentPath.equals("") ? "/" : "") + itemFileName;
                    loadFiles();
                    fileAdapter.notifyDataSetChanged();
                    currentDirView.setText(currentPath);
                }
                else {
                    // Tapping a file copies its name into the field only in OUTPUT mode and only
                    // for a filtered extension; any other tap on a file does nothing.
                    if ((selectMode == PaintConstants.SaveTarget.OUTPUT) && hasFilterExt(itemFileName)) {
                        fileNameEdit.setText(itemFileName);
                    }
                }
                break;
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.list_file:
                HashMap<String,Object> longClickItem = fileItems.get(position);
                Boolean isDir = (Boolean)longClickItem.get("IS_DIR");
                // Only folders react to a long press; the folder is deleted only through
                // FolderDeleteListener when the user confirms.
                if (isDir) {
                    String itemDirName = (String)longClickItem.get("FILE_NAME");
                    androidx.appcompat.app.AlertDialog.Builder dc = new androidx.appcompat.app.AlertDialog.Builder(this);
                    dc.setTitle(R.string.msg_confirm_delete);
                    dc.setMessage(R.string.msg_cannot_undo);
                    dc.setPositiveButton(R.string.label_delete, new FolderDeleteListener(this, itemDirName));
                    dc.setNegativeButton(android.R.string.cancel, ResultCodeListener.FIRST);
                    dc.create().show();
                }
                break;
        }
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                if (selectMode == PaintConstants.SaveTarget.OUTPUT) {
                    String fileName = fileNameEdit.getText().toString();
                    String fileExt = defaultFileExt;
                    // An entered extension is kept only if it is in the filter. "sketch.JPG" with
                    // "jpg" allowed gives "sketch" and "jpg". "sketch.txt" with "txt" not allowed
                    // keeps the whole name, and the default extension is appended, giving for
                    // example "sketch.txt.png".
                    int extPos = fileName.lastIndexOf(".");
                    if (extPos >= 0) {
                        String enteredFileExt = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                        if (Arrays.asList(filterExts).contains(enteredFileExt)) {
                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                            fileExt = enteredFileExt;
                        }
                    }
                    fileName = ProjectUtils.sanitizeFileName(fileName);
                    // When the sanitized name is null, empty or whitespace, nothing happens and
                    // the screen stays open.
                    if ((fileName != null) && !fileName.trim().equals("")) {
                        fileName += "." + fileExt;
                        // The field is updated so it shows the final name with its extension.
                        fileNameEdit.setText(fileName);
                        // For example, rootPath + "/" + "Pictures/" + "sketch.png"; at the root
                        // the folder part is left out.
                        String selectFilePath = rootPath + "/" +
                                (currentPath != null && !currentPath.equals("") ? currentPath + "/" : "") +
                                fileName;
                        File dupSourceFile = null;
                        boolean isExists = false;
                        try {
                            dupSourceFile = new File(selectFilePath);
                            // If the existence check throws, isExists stays false and the path is
                            // returned without asking.
                            isExists = dupSourceFile.exists();
                        } catch (Exception ex) {
                            ProjectUtils.showExceptionDialog(this, ex);
                        }
                        // An existing file triggers an overwrite confirmation, and
                        // LegacyFileOpenClick receives the path for the OK button; a new file is
                        // returned at once.
                        if (isExists) {
                            AlertDialog.Builder dc = new AlertDialog.Builder(this);
                            dc.setMessage(getString(R.string.msg_confirm_overwrite_file, fileName));
                            dc.setPositiveButton(android.R.string.ok, new LegacyFileOpenClick(this, selectFilePath));
                            dc.setNegativeButton(android.R.string.cancel, RequestCodeListener.THIRD);
                            dc.create().show();
                        } else {
                            returnSelectedPath(selectFilePath);
                        }
                    }
                }
                else {
                    // FOLDER mode returns the current folder, or rootPath alone when at the root.
                    String selectFolderPath = rootPath
                            + ((currentPath!=null && !currentPath.equals("")) ? "/" + currentPath : "");
                    returnSelectedPath(selectFolderPath);
                }
                return true;
            case R.id.menu_cancel:
                // Cancel returns no intent, only RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                // Returning false leaves any other menu item to default handling.
                return false;
        }
    }

    //***********************************************************************************
    //  ListViewのアイテムアダプタ
    public final class FileAdapter extends SimpleAdapter {
        public FileAdapter(
                Context context,
                List<? extends Map<String, ?>> data,
                String[] from,
                int[] to)
        {
            super(context, data, R.layout.row_file_dir, from, to);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            final FileViewHolder holder;
            // Only new rows look up their views; recycled rows reuse the tagged holder.
            if(convertView == null){
                convertView = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.row_file_dir, parent, false);
                holder = new FileViewHolder();
                holder.name = (TextView)convertView.findViewById(R.id.txt_file);
                holder.icon = (ImageView)convertView.findViewById(R.id.img_icon);
                convertView.setTag(holder);
            }else{
                holder = (FileViewHolder) convertView.getTag();
            }
            // Reads fileItems directly rather than the adapter's own data, which works because
            // both are the same list.
            HashMap<String,Object> item = fileItems.get(position);
            String fileName = (String)item.get("FILE_NAME");
            holder.name.setText(fileName);
            Boolean isDir = (Boolean)item.get("IS_DIR");
            // Folders always get black text and an orange-tinted icon, whatever the filter.
            if (isDir) {
                holder.name.setTextColor(getResources().getColor(R.color.black));
                holder.icon.setImageBitmap(folderIcon);
                holder.icon.setColorFilter(
                        new PorterDuffColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP));
            }
            else {
                // Files with a filtered extension get black text and a blue icon; all others are
                // gray, which includes every file when filterExts is null.
                boolean hasFilter = hasFilterExt(fileName);
                holder.name.setTextColor(hasFilter ? getResources().getColor(R.color.black) : getResources().getColor(R.color.gray));
                holder.icon.setImageBitmap(fileIcon);
                holder.icon.setColorFilter(
                        new PorterDuffColorFilter(getResources().getColor(hasFilter ? R.color.lightBlueA700 : R.color.gray), PorterDuff.Mode.SRC_ATOP));
            }
            return convertView;
        }
    }

    public static final class FileViewHolder {
        public ImageView icon;
        public TextView name;
    }

}
