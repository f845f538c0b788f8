/*
 * Shows saved collection entries as a grid of thumbnails. The entries are loaded on a background
 * thread and handed to the adapter on the main thread. A tap outside selection mode returns the
 * entry's DATA_FILE_PATH as the result. A long press switches to a multiple-choice selection mode
 * in which the title shows the checked count and the menu offers delete with confirmation.
 * selectionMode is shared by menu creation, back and home handling, and the adapter, and
 * exitSelectionMode resets choices, menu and title together.
 */
package com.drarofen.paintart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.dialog.CollectionConstantDialogClick;
import app.dialog.CollectionDeleteClick;
import app.dialog.TransparentPreviewView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionSelect extends AppCompatActivity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Runnable {

	public static final int DEFAULT_INDEX = 0;

	public ActionBar actionBar;
	public int thumbnailSize;
	/**
	 * Backing list of the adapter; each map has DATA_PREVIEW_BITMAP and DATA_FILE_PATH, and
	 * entries are added only on the main thread from the runnable posted in run.
	 */
	public ArrayList<HashMap<String, Object>> items;
	public GalleryAdapter adapter;
	public GridView gridView;
	public TextView emptyText;
	public ProgressBar progressBar;

	public boolean selectionMode = false;

	/**
	 * 選択モードを終了する。
	 */
	public final void exitSelectionMode() {
		// Choices are cleared before the mode goes to none; the adapter refresh redraws items
		// without checks, and invalidating the menu makes onCreateOptionsMenu drop the delete
		// menu.
		gridView.clearChoices();
		gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
		selectionMode = false;
		adapter.notifyDataSetChanged();
		invalidateOptionsMenu();
		actionBar.setTitle(R.string.label_collection);
	}

	@Override
	public final void onBackPressed() {
		// 選択モード時のバック処理
		if (selectionMode) {
			exitSelectionMode();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.label_collection);

		setContentView(R.layout.gallery_grid_form);

		progressBar = (ProgressBar) findViewById(R.id.progress);
		emptyText = (TextView) findViewById(R.id.txt_empty);

		// サムネイルの大きさを決定
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Thumbnails take 30% of the shorter screen side; for example, 1080×2340 gives 324 px,
		// which is also the grid column width.
		thumbnailSize = (int) Math.min(metrics.widthPixels * 0.3F,
				metrics.heightPixels * 0.3F);

		items = new ArrayList<HashMap<String, Object>>();
		adapter = new GalleryAdapter(this,
				items,
				new String[] { "DATA_PREVIEW_BITMAP" },
				new int[] { R.id.img_preview });

		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemLongClickListener(this);
		gridView.setEmptyView(findViewById(R.id.txt_empty));
		gridView.setColumnWidth(thumbnailSize);
		gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);

		// The progress bar shows and the empty text stays hidden until resultHandler runs after
		// loading.
		emptyText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		// データを取得する
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		if (selectionMode) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.collection_selected_menu, menu);
		}
		return true;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!selectionMode) {
			Intent intent = new Intent();
			intent.putExtra("DATA_FILE_PATH", (String) items.get(position).get("DATA_FILE_PATH"));
			setResult(RESULT_OK, intent);
			finish();

		} else {
			// 選択モード中は選択数をタイトルに表示し、選択がなくなれば選択モードを終了する。
			if (gridView.getCheckedItemCount() > 0) {
				String selectedNumber = PaintConstants.integerFormat.format(gridView.getCheckedItemCount());
				actionBar.setTitle(selectedNumber);

			} else {
				exitSelectionMode();
			}
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// 選択モードに切り替える。
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
		selectionMode = true;
		gridView.setItemChecked(position, true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		String selectedNumber = PaintConstants.integerFormat.format(gridView.getCheckedItemCount());
		actionBar.setTitle(selectedNumber);

		invalidateOptionsMenu();
		// Returning true consumes the long press so no item click follows it.
		return true;
	}

	/**
	 * メニュー選択イベントの実装。
	 * @param item メニューアイテム
	 */
	@SuppressLint("NonConstantResourceId")
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemID = item.getItemId();

		if (itemID == android.R.id.home) {
			if (selectionMode) {
				exitSelectionMode();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}

		} else if (itemID == R.id.menu_delete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_delete_black_24dp)
				.setTitle(R.string.msg_confirm_data_delete)
				.setMessage(R.string.msg_cannot_undo)
				.setPositiveButton(R.string.label_delete, new CollectionDeleteClick(this))
				.setNegativeButton(android.R.string.cancel, CollectionConstantDialogClick.NO_OP_ZERO)
				.create()
				.show();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Loading fills a local list while holding a lock on this activity. The posted runnable then
	 * adds the entries to items and calls handleMessage directly on the main thread, so the
	 * adapter's list is never changed off that thread.
	 */
	@Override
	public final void run() {
		final Message msg;
		final ArrayList<HashMap<String, Object>> loaded = new ArrayList<HashMap<String, Object>>();
		// The entries are loaded into a separate list and added to the adapter's list on the main thread.
		synchronized (this) {
			msg = ProjectUtils.loadCollectionList(this, loaded);
		}
		resultHandler.post(new Runnable() {
			@Override
			public void run() {
				items.addAll(loaded);
				resultHandler.handleMessage(msg);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	public final Handler resultHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			progressBar.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			// A non-zero what marks a load error, with the text to show in obj.
			if (msg.what != 0) {
				ProjectUtils.showErrorDialog(CollectionSelect.this, (String) msg.obj);
			}

			// The empty text is shown only once loading has finished with no entries.
			if (items.size() == 0) {
				emptyText.setVisibility(View.VISIBLE);
			}
		}
	};

	public static final class ViewHolder {
		public LinearLayout previewLayout;
		public LinearLayout itemLayout;
		public CheckBox itemCheckBox;
	}

	public final class GalleryAdapter extends SimpleAdapter {

		public GalleryAdapter(Context context, ArrayList<HashMap<String, Object>> items, final String[] indexes, final int[] resIds) {
			super(context, items, R.layout.grid_collection_item, indexes, resIds);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			HashMap<String, Object> item;

			// A view is inflated only when no recycled one is given; its child lookups are cached
			// in a ViewHolder on the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.grid_collection_item, parent, false);

				// リスト部品のキャッシュ作成
				holder = new ViewHolder();
				holder.previewLayout = (LinearLayout) convertView.findViewById(R.id.layout_preview);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
				holder.itemCheckBox = (CheckBox) convertView.findViewById(R.id.chk_item);

				// キャッシュを結びつけ
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// キャッシュから設定
			item = items.get(position);

			// 画像を配置
			TransparentPreviewView preview = new TransparentPreviewView(CollectionSelect.this,
					(Bitmap) item.get("DATA_PREVIEW_BITMAP"), thumbnailSize);
			android.view.ViewGroup.LayoutParams lnParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
			lnParams.height = thumbnailSize;
			lnParams.width = thumbnailSize;
			preview.setLayoutParams(lnParams);

			// レイアウトビューを配置する
			holder.previewLayout.removeAllViews();
			holder.previewLayout.addView(preview);

			// Outside selection mode, a recycled view may still carry check visuals from an
			// earlier selection, so they are reset here; in selection mode they are left as they
			// are.
			if (!selectionMode) {
				holder.itemLayout.setBackgroundDrawable(null);
				holder.itemCheckBox.setChecked(false);
				holder.itemCheckBox.setVisibility(View.GONE);
			}

			return (convertView);
		}
	}
}
