/*
 * Shows the saved works of one chosen folder as a grid of thumbnails, with a folder dropdown in
 * the action bar and a long-press multi-selection mode for deleting or moving works. startLoading
 * runs run() on a worker thread, which lists the folder (a document tree URI or a plain path) into
 * a fresh list and posts it back through resultHandler, which refills fileList and refreshes the
 * grid. GalleryAdapter binds each cell from fileList and takes its picture from bitmapCache or
 * from a ThumbnailLoadTask that fills that cache. Tapping a work opens GalleryView, whose result
 * can reload the list or pass a file back to this activity's caller for editing.
 */
package com.drarofen.paintart;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import app.dialog.ActivityActionClick;
import app.dialog.ConstantDialogClick;
import app.dialog.DescendingKeyComparator;
import app.dialog.EmptyClickListener;
import app.dialog.MoveDataListener;
import app.dialog.ReverseNameComparator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The activity is its own grid click listener, action bar navigation callback and background list
 * loader.
 */
public class GalleryMain extends AppCompatActivity implements
    AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener,
    ActionBar.OnNavigationListener,
    Runnable {
  public static final int DEFAULT_VALUE = 0;
  public SharedPreferences prefs;
  public GridView gridView;
  public BitmapLruCache bitmapCache;
  public GalleryAdapter gridAdapter;
  /**
   * Each folder entry holds a display label under "C_LABEL" and a path or tree URI under "C_PATH";
   * selectedFolderIndex indexes this list.
   */
  public ArrayList<HashMap<String, String>> folderList;
  /**
   * Entries hold "DATA_FILE_PATH" and "FILE_LAST_MODIFIED"; the same list object is handed to
   * gridAdapter, so it is changed in place and never replaced.
   */
  public ArrayList<HashMap<String, Object>> fileList;
  public ActionBar actionHelper;
  /**
   * True while the grid is in multiple-choice mode; it picks the options menu and changes what a
   * tap, Back and Up do.
   */
  public boolean selectionMode = false;
  /**
   * thumbSize is the side of a square thumbnail cell in pixels.
   */
  public int thumbSize, selectedFolderIndex;

  // Hides the progress indicator and refreshes the grid once the file list is loaded
  @SuppressLint("HandlerLeak")
  public final Handler resultHandler = new Handler() {
    @Override
    public void handleMessage(final Message message) {
      findViewById(R.id.progress).setVisibility(View.GONE);
      findViewById(R.id.txt_empty).setVisibility(View.VISIBLE);
      gridAdapter.notifyDataSetChanged();
      // A nonzero what carries the error text in obj, as set by run when listing fails.
      if (message.what != 0) {
        ProjectUtils.showErrorDialog(GalleryMain.this, (String)message.obj);
      }
    }
  };

  /**
   * The empty text is hidden first so it does not show beside the progress indicator; each call
   * starts a new thread, which reads selectedFolderIndex when it runs.
   */
  public void startLoading() {
    findViewById(R.id.txt_empty).setVisibility(View.GONE);
    findViewById(R.id.progress).setVisibility(View.VISIBLE);
    new Thread(this).start();
  }

  public void refreshFolderSpinner() {
    // Labels are built in folderList order, so dropdown positions equal folder indices.
    int count = folderList.size();
    String[] labels = new String[count];
    for (int i = 0; i < count; i++) {
      labels[i] = folderList.get(i).get("C_LABEL");
    }
    actionHelper.setDisplayShowTitleEnabled(false);
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.actionbar_item_spinner, labels);
    // Mode 1 is list navigation, which shows the dropdown in place of the title; if selecting the
    // current index calls back onNavigationItemSelected, that call loads nothing because the index
    // is unchanged.
    actionHelper.setNavigationMode(1);
    actionHelper.setListNavigationCallbacks(adapter, this);
    actionHelper.setSelectedNavigationItem(selectedFolderIndex);
  }

  /**
   * Undoes onItemLongClick: clears the checks, restores the folder dropdown in place of the count
   * title and rebuilds the normal menu.
   */
  public void exitSelectionMode() {
    gridView.clearChoices();
    gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
    selectionMode = false;
    gridAdapter.notifyDataSetChanged();
    refreshFolderSpinner();
    invalidateOptionsMenu();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Request 1 is the GalleryView opened by onItemClick.
      case 1:
        if (resultCode == RESULT_OK) {
          PaintConstants.PaletteMode action = (PaintConstants.PaletteMode)data.getSerializableExtra(
              "REQUEST_ACTION");
          if (action == null) {
            break;
          }
          // 0: reload the list, 1: hand the file over for editing
          switch (action.ordinal()) {
            case 0:
              startLoading();
              break;
            // Passes the chosen file on to this activity's caller with the EDIT action and closes
            // the gallery.
            case 1:
              String filePath = data.getStringExtra(
                  "DATA_FILE_PATH");
              Intent intent = new Intent();
              intent.putExtra("REQUEST_ACTION", PaintConstants.PaletteMode.EDIT);
              intent.putExtra("DATA_FILE_PATH", filePath);
              setResult(RESULT_OK, intent);
              finish();
            default:
              break;
          }
        }
        break;
      // Request 2 is GallerySettings; the folder list is reloaded whatever the result code, and
      // the folder shown before is found again by its path, so if it moved from index 2 to index 0
      // the selection becomes 0, and if it is gone the first folder is used.
      case 2:
        // The path must be read before folderList is replaced.
        String defaultPath = folderList.get(selectedFolderIndex).get("C_PATH");
        folderList = ProjectUtils.loadFolderList(this);
        selectedFolderIndex = 0;
        for (int i = 0, count = folderList.size(); i < count; i++) {
          if (defaultPath.equals(folderList.get(i).get("C_PATH"))) {
            selectedFolderIndex = i;
            break;
          }
        }
        refreshFolderSpinner();
        startLoading();
        break;
      default:
        break;
    }
  }

  /**
   * Choosing another folder in the action bar dropdown lists that folder's works.
   */
  @Override
  public boolean onNavigationItemSelected(int itemPosition, long itemId) {
    // Reselecting the current folder does not reload it.
    if (itemPosition != selectedFolderIndex) {
      selectedFolderIndex = itemPosition;
      startLoading();
    }
    return true;
  }

  @Override
  public void onBackPressed() {
    // Back first leaves selection mode and closes the gallery only when no selection is active.
    if (selectionMode) {
      exitSelectionMode();
    } else {
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    prefs = PreferenceManager.getDefaultSharedPreferences(this);

    actionHelper = getSupportActionBar();
    actionHelper.setDisplayHomeAsUpEnabled(true);
    actionHelper.setTitle(R.string.label_gallery);
    setContentView(R.layout.gallery_grid_form);

    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    // Thumbnails take 45% of the shorter screen side; a 1080 by 1920 screen gives min(486, 864) =
    // 486 pixels.
    thumbSize = (int)Math.min(metrics.widthPixels * 0.45F, metrics.heightPixels * 0.45F);

    folderList = ProjectUtils.loadFolderList(this);
    // A stored default index beyond the current folder list falls back to the first folder.
    selectedFolderIndex = ProjectUtils.getDefaultSaveFolder(prefs);
    if (selectedFolderIndex >= folderList.size()) {
      selectedFolderIndex = 0;
    }
    refreshFolderSpinner();

    // A quarter of the maximum heap, in kilobytes to match BitmapLruCache.sizeOf; a 262144 KB heap
    // gives 65536 KB.
    final int cacheSize = (int)(Runtime.getRuntime().maxMemory() / 1024) / 4;
    bitmapCache = new BitmapLruCache(cacheSize);
    fileList = new ArrayList<HashMap<String, Object>>();
    // The adapter shares fileList, so refilling that list and notifying gridAdapter is enough to
    // redraw the grid.
    gridAdapter = new GalleryAdapter(
        this,
        fileList,
        new String[] { "DATA_FILE_PATH" },
        new int[] { R.id.img_preview } );

    gridView = (GridView)findViewById(R.id.grid_view);
    gridView.setOnItemClickListener(this);
    gridView.setAdapter(gridAdapter);
    gridView.setOnItemLongClickListener(this);
    gridView.setEmptyView(findViewById(R.id.txt_empty));
    gridView.setColumnWidth(thumbSize);
    gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
    startLoading();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // The menu depends on selectionMode, so invalidateOptionsMenu is called after each mode change
    // to rebuild it.
    inflater.inflate((selectionMode)
        ? R.menu.gallery_selected_menu
        : R.menu.gallery_main_menu, menu);
    return true;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (!selectionMode) {
      // The tapped cell is the shared element for the transition into GalleryView, which gets the
      // file, its folder path and the whole folder list.
      ActivityOptions transitionActivityOptions =
          ActivityOptions.makeSceneTransitionAnimation(
              this,
              view,
              getString(R.string.shared_element_name));
      Intent intent = new Intent(this, GalleryView.class);
      intent.putExtra("DATA_FILE_PATH",
          (String)fileList.get(position).get("DATA_FILE_PATH"));
      intent.putExtra("DATA_FOLDER_PATH",
          folderList.get(selectedFolderIndex).get("C_PATH"));
      intent.putExtra("SAVE_FOLDER_LIST", folderList);
      startActivityForResult(intent, 1, transitionActivityOptions.toBundle());
    } else {
      // In multiple-choice mode the grid has already toggled the tapped item's check before this
      // listener runs, so the count includes this tap; unchecking the last item leaves selection
      // mode.
      if (gridView.getCheckedItemCount() > 0) {
        actionHelper.setTitle(PaintConstants.integerFormat.format(
              gridView.getCheckedItemCount()));
      } else {
        exitSelectionMode();
      }
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // Returning true consumes the long press so no click follows it; navigation mode 0 removes the
    // dropdown so the title can show the checked count.
    gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
    selectionMode = true;
    gridView.setItemChecked(position, true);
    actionHelper.setDisplayShowTitleEnabled(true);
    actionHelper.setNavigationMode(0);
    actionHelper.setTitle(PaintConstants.integerFormat.format(
          gridView.getCheckedItemCount()));
    invalidateOptionsMenu();
    return true;
  }

  @SuppressLint("NonConstantResourceId")
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_delete:
        // Deleting needs confirmation; the positive button hands action 1 to ActivityActionClick
        // with this activity.
        new AlertDialog.Builder(this)
        .setIcon(R.drawable.ic_delete_black_24dp)
        .setTitle(R.string.msg_confirm_data_delete)
        .setMessage(R.string.msg_cannot_undo)
        .setPositiveButton(R.string.label_delete,
            new ActivityActionClick(this, 1))
        .setNegativeButton(android.R.string.cancel,
            ConstantDialogClick.NO_OP_ONE)
        .create().show();
        return true;

      case R.id.menu_move:
        // The move dialog offers the same folder labels, preselected on the current folder, and
        // MoveDataListener gets the spinner to read the chosen target.
        final LayoutInflater inflater = LayoutInflater.from(this);
        View folderView = inflater.inflate(R.layout.move_data_dialog, null);
        Spinner spinner = (Spinner)folderView.findViewById(R.id.spn_saveFolder);
        int count = folderList.size();
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
          labels[i] = folderList.get(i).get("C_LABEL");
        }
        spinner.setAdapter(new ArrayAdapter<String>(
            this, android.R.layout.simple_dropdown_item_1line, labels));
        spinner.setSelection(selectedFolderIndex);

        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(R.string.label_move)
            .setView(folderView)
            .setIcon(R.drawable.ic_folder_open_black_24)
            .setPositiveButton(android.R.string.ok, new MoveDataListener(this, spinner))
            .setNegativeButton(android.R.string.cancel, EmptyClickListener.INSTANCE)
            .create().show();
        return true;

      case R.id.menu_settings:
        startActivityForResult(new Intent(this, GallerySettings.class), 2);
        return true;

      // The Up button behaves exactly like Back.
      case android.R.id.home:
        if (selectionMode) {
          exitSelectionMode();
        } else {
          setResult(RESULT_CANCELED);
          finish();
        }
        return true;

      default:
        break;
    }
    return false;
  }

  /**
   * This runs off the UI thread (see startLoading). The entries are loaded into a separate list, and
   * fileList is refilled from it on the UI thread before the grid is notified through resultHandler.
   */
  @Override
  public void run() {
    // A path containing "://" is opened as a storage access framework tree URI, anything else as a
    // file system directory.
    String rootPath = folderList.get(selectedFolderIndex).get("C_PATH");
    final ArrayList<HashMap<String, Object>> loaded = new ArrayList<HashMap<String, Object>>();
    final Message message = new Message();
    try {
      if (rootPath.contains("://")) {
        DocumentFile[] files = DocumentFile.fromTreeUri(
            this, Uri.parse(rootPath)).listFiles();
        final DescendingKeyComparator cmp = DescendingKeyComparator.INSTANCE;
        // A null listing gives an empty list rather than an error.
        if (files != null) {
          // Sorting happens before filtering, so the list keeps the comparator's order. Both
          // branches apply the same name filter.
          Arrays.sort(files, cmp);
          HashMap<String, Object> item;
          DocumentFile sourceDocument;
          String fileName;
          for (int i = 0, count = files.length; i < count; i++) {
            sourceDocument = files[i];
            if (sourceDocument.isFile()) {
              fileName = sourceDocument.getName().toLowerCase();
              // Only files whose lowercased name starts with one of the first two folderNames
              // entries and ends in "zip" are kept, so a name with the right prefix ending in
              // ".png" is skipped.
              if ((fileName.startsWith(PaintConstants.folderNames[0])
                  || fileName.startsWith(PaintConstants.folderNames[1]))
                  && fileName.endsWith("zip")) {
                item = new HashMap<String, Object>();
                item.put("DATA_FILE_PATH", sourceDocument.getUri().toString());
                item.put("FILE_LAST_MODIFIED", sourceDocument.lastModified());
                loaded.add(item);
              }
            }
          }
        }
      } else {
        File folder = new File(rootPath);
        File[] files = folder.listFiles();
        final ReverseNameComparator cmp = ReverseNameComparator.INSTANCE;
        if (files != null) {
          Arrays.sort(files, cmp);
          HashMap<String, Object> item;
          File sourceDocument;
          String fileName;
          for (int i = 0, count = files.length; i < count; i++) {
            sourceDocument = files[i];
            if (sourceDocument.isFile()) {
              fileName = sourceDocument.getName().toLowerCase();
              if ((fileName.startsWith(PaintConstants.folderNames[0])
                  || fileName.startsWith(PaintConstants.folderNames[1]))
                  && fileName.endsWith("zip")) {
                item = new HashMap<String, Object>();
                // This branch stores a plain path where the tree branch stores a URI string, so
                // DATA_FILE_PATH can hold either form.
                item.put("DATA_FILE_PATH", sourceDocument.getPath());
                item.put("FILE_LAST_MODIFIED", sourceDocument.lastModified());
                loaded.add(item);
              }
            }
          }
        }
      }
      message.what = 0;
    } catch (Exception e) {
      // Any failure marks the message as an error, and items added before it are still posted.
      message.what = 1;
      message.obj = e.toString();
    }
    // The handler was created on the UI thread, so this runnable refills fileList there;
    // handleMessage is then called directly rather than sent.
    resultHandler.post(new Runnable() {
      @Override
      public void run() {
        fileList.clear();
        fileList.addAll(loaded);
        resultHandler.handleMessage(message);
      }
    });
  }

  /**
   * Holds a cell's child views so a recycled cell is not searched again.
   */
  public static final class ItemViewHolder {
    public CheckBox checkBox;
    public LinearLayout previewLayout;
    public ImageView previewImage;
    public LinearLayout itemLayout;
  }

  public final class GalleryAdapter extends SimpleAdapter {
    public GalleryAdapter(
        final Context context,
        final ArrayList<HashMap<String, Object>> data,
        final String[] from,
        final int[] to) {
      super(context, data, R.layout.grid_gallery_item, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ItemViewHolder holder;
      // A new cell is inflated only when the grid has none to recycle; otherwise its holder comes
      // from the view's tag.
      if (convertView == null) {
        convertView = LayoutInflater
            .from(getBaseContext())
            .inflate(R.layout.grid_gallery_item, parent, false);
        holder = new ItemViewHolder();
        holder.previewImage = ((ImageView)convertView.findViewById(R.id.img_preview));
        holder.previewLayout = ((LinearLayout)convertView.findViewById(R.id.layout_preview));
        holder.itemLayout = ((LinearLayout)convertView.findViewById(R.id.layout_item));
        holder.checkBox = ((CheckBox)convertView.findViewById(R.id.chk_item));
        convertView.setTag(holder);
      } else {
        holder = (ItemViewHolder)convertView.getTag();
      }

      // A position past the current list size leaves the cell unbound.
      if (fileList.size() > position) {
        HashMap<String, Object> item = fileList.get(position);
        ViewGroup.LayoutParams params = holder.previewLayout.getLayoutParams();
        // Each bind forces a square preview of thumbSize.
        params.height = params.width = thumbSize;
        holder.previewLayout.setLayoutParams(params);

        String filePath = (String)item.get("DATA_FILE_PATH");
        ImageView imageView = holder.previewImage;
        // The cell keeps the path it shows, so a decode for a file it showed before is not set.
        imageView.setTag(filePath);
        Bitmap bitmap = bitmapCache.get(filePath);
        // A cache hit is shown at once. A miss clears the recycled picture and starts a background
        // decode that sets this ImageView when it finishes.
        if (bitmap != null) {
          imageView.setImageBitmap(bitmap);
        } else {
          imageView.setImageDrawable(null);
          new ThumbnailLoadTask(imageView).
              execute(filePath);
        }

        // Outside selection mode a recycled cell loses any selection background and its checkbox
        // is hidden; in selection mode they are left as they are.
        if (!selectionMode) {
          holder.itemLayout.setBackgroundDrawable(null);
          holder.checkBox.setChecked(false);
          holder.checkBox.setVisibility(View.GONE);
        }
      }
      return convertView;
    }
  }

  /**
   * Decodes one preview in the background, stores it in bitmapCache and shows it only if its
   * ImageView still displays the same path.
   */
  public final class ThumbnailLoadTask extends AsyncTask {
      public final ImageView imageView;
      public String filePath;

      public ThumbnailLoadTask(final ImageView imageView) {
        super();
        this.imageView = imageView;
      }

      @Override
      public Object doInBackground(Object[] arguments) {
        Bitmap bitmap = null;
        // The path is kept for onPostExecute to compare with the view's tag.
        filePath = (String)arguments[0];
        synchronized (this) {
          bitmap = ProjectUtils.extractPreviewBitmap(
              GalleryMain.this, (String)arguments[0]);
          if (bitmap != null) {
            // A bitmap already cached under this path is kept and not replaced, though this task
            // still returns its own decoded copy.
            if (bitmapCache.get((String)arguments[0]) == null) {
              bitmapCache.put((String)arguments[0], bitmap);
            }
          }
        }
        return bitmap;
      }

      @Override
      public void onPostExecute(Object bitmap) {
        // A cell recycled for another file since the task began ignores this result.
        if (!filePath.equals(imageView.getTag())) {
          return;
        }
        if (bitmap != null) {
          imageView.setImageBitmap((Bitmap)bitmap);
        } else {
          // A file with no extractable preview shows the generic image icon instead.
          imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_black_24));
        }
      }
  }
}
