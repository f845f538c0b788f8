/*
 * Manages the list of folders used by the gallery. The list starts with the device storage
 * directories and follows with the folders registered in the T_FOLDER table, ordered by C_SEQ.
 * Each row is a map with the keys C_ID, C_LABEL, C_PATH, IS_LOCAL and IS_INVALID, and
 * FolderAdapter draws the rows straight from that list. A picker result reaches onActivityResult,
 * which either opens the save dialog for a new folder or, when replacingFolder is set, calls
 * updateFolder. updateFolder rewrites the row named by selectedFolderId and selectedPosition, so
 * both must already point at the folder being replaced.
 */
package com.drarofen.paintart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.CanvasGallerySettingsClick;
import app.dialog.CollectionConstantDialogClick;
import app.dialog.ConfirmDeleteListener;
import app.dialog.CreateFolderListener;
import app.dialog.PaintArtDbHelper;
import app.dialog.RenameFolderListener;

public class GallerySettings extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	public static final int DEFAULT_POSITION = 0;
	/**
	 * Shared by the adapter and every handler, so a list index is also a ListView position; local
	 * entries always come before database entries.
	 */
	public ArrayList<HashMap<String, Object>> folders;
	public FolderAdapter folderAdapter;
	public ListView listView;
	public String selectedFolderId;
	public int selectedPosition = DEFAULT_POSITION;
	/**
	 * When true, the next picker result replaces the selected folder instead of registering a new
	 * one; it is reset before updateFolder runs.
	 */
	public boolean replacingFolder = false;
	
	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	public static final class ViewHolder
	{
		public TextView label, invalidLabel;
		public ImageView removeButton;
	}
	public final class FolderAdapter extends SimpleAdapter
	{
		public final GallerySettings settings = GallerySettings.this;
		public FolderAdapter(final Context context, final ArrayList items, final String [] fieldName, final int [] fieldId)
		{
			super(context, items, R.layout.row_save_folder, fieldName, fieldId);
		}
		/**
		 * Binds each row by hand from folders by position. The remove button is hidden for local
		 * entries, and other rows get a new ConfirmDeleteListener on every bind, so a recycled row
		 * never keeps an old position.
		 */
		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent)
		{
			View row = convertView;
			ViewHolder holder = null;

			if (row == null)
			{
				final LayoutInflater inflater = LayoutInflater.from(getBaseContext());
				row = inflater.inflate(R.layout.row_save_folder, parent, false);
				holder = new ViewHolder();
				holder.label = (TextView)row.findViewById(R.id.txt_label);
				holder.invalidLabel = (TextView)row.findViewById(R.id.txt_invalid);
				holder.removeButton = (ImageView)row.findViewById(R.id.btn_remove);
				row.setTag(holder);
			}
			else
				holder = (ViewHolder)row.getTag();

			final HashMap<String, Object> folder = folders.get(position);
			holder.label.setText((String)(folder.get("C_LABEL")));
			// Each map must hold a Boolean under IS_INVALID and IS_LOCAL, because unboxing a
			// missing value would throw.
			holder.invalidLabel.setVisibility((boolean)(folder.get("IS_INVALID")) ? View.VISIBLE : View.GONE);
			if ((boolean)(folder.get("IS_LOCAL")))
			{
				holder.removeButton.setVisibility(View.GONE);
			}
			else
			{
				holder.removeButton.setVisibility(View.VISIBLE);
				holder.removeButton.setOnClickListener(new ConfirmDeleteListener(this, position));
			}
			return row;
		}
	}
	public void onClickButton(final View v)
	{
		final int id = v.getId();
		// Only btn_add is handled; request code 1 opens the system tree picker and is matched in
		// onActivityResult.
		if (id == R.id.btn_add)
		{
			final Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
			startActivityForResult(i, 1);
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			if (data != null)
			{
				final Uri uri = data.getData();
				// Persist access permissions.
				@SuppressLint("WrongConstant") final int flag = (data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
				getContentResolver().takePersistableUriPermission(uri, flag);
				if (!replacingFolder)
				{
					// Save folder.
					showSaveFolderDialog(uri.toString());
				}
				else
				{
					// Replace folder.
					replacingFolder = false;
					updateFolder(uri.toString());
				}
			}
		}
		else if (requestCode == 2 && resultCode == RESULT_OK)
		{
			final String selectedPath = data.getStringExtra("SELECTED_FILE_PATH");
			if (!replacingFolder)
			{
				// Save folder.
				showSaveFolderDialog(selectedPath);
			}
			else
			{
				// Replace folder.
				replacingFolder = false;
				updateFolder(selectedPath);
			}
		}
	}
	/**
	 * Derives the new C_ID the same way showSaveFolderDialog does: a URI gives its tree document
	 * ID, and a plain path is its own ID. It updates the database row matched by the old
	 * selectedFolderId, then changes the in-memory entry at selectedPosition. C_LABEL is kept, and
	 * the entry is marked valid again.
	 */
	public final void updateFolder(final String path)
	{
		SQLiteDatabase db = null;
		PaintArtDbHelper helper = null;
		final String folderId;
		try
		{
			helper = new PaintArtDbHelper(GallerySettings.this);
			db = helper.getWritableDatabase();
			folderId = path.contains("://") ? DocumentsContract.getTreeDocumentId(Uri.parse(path)) : path;

			final ContentValues values = new ContentValues();
			values.put("C_ID", folderId);
			values.put("C_PATH", path);
			// If no row matches selectedFolderId, the update changes nothing, but the in-memory
			// entry below is still rewritten.
			db.update("T_FOLDER", values, "C_ID = ?", new String [] { selectedFolderId });

			final HashMap<String, Object> folder = folders.get(selectedPosition);
			folder.put("C_ID", folderId);
			folder.put("C_PATH", path);
			folder.put("IS_INVALID", false);
			folders.set(selectedPosition, folder);
			folderAdapter.notifyDataSetChanged();
		}
		catch (final	Exception e)
		{
			ProjectUtils.showExceptionDialog(GallerySettings.this, e);
		}
		finally
		{
			// Both handles are closed in finally, so they are released even after the error dialog
			// is shown.
			if (db != null)
				db.close();
			if (helper != null)
				helper.close();
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.label_gallery_settings);
		setContentView(R.layout.gallery_setting_form);

		ProjectUtils.fitLayoutWidth(this, (LinearLayout)findViewById(R.id.layout_screen));

		this.folders = new ArrayList<HashMap<String, Object>>();

		// The first directory gets the local label and every later one gets the SD card label.
		final String [] storageDirs = ProjectUtils.getStorageDirs(this);
		for (int i = 0; i < storageDirs.length; i++)
		{
			final HashMap<String, Object> folder = new HashMap<String, Object>();
			folder.put("C_ID", storageDirs[i]);
			folder.put("C_LABEL", getString(i == 0 ? R.string.label_local_folder : R.string.label_local_sd_folder));
			folder.put("C_PATH", storageDirs[i]);
			folder.put("IS_LOCAL", true);
			folder.put("IS_INVALID", false);
			folders.add(folder);
		}

		SQLiteDatabase db = null;
		PaintArtDbHelper helper = null;
		try
		{
			helper = new PaintArtDbHelper(GallerySettings.this);
			db = helper.getReadableDatabase();
			// C_SEQ order keeps the registered folders in their saved order after the local
			// entries.
			final Cursor c = db.rawQuery("SELECT * FROM T_FOLDER ORDER BY C_SEQ;", null);
			if (c != null && c.moveToFirst())
			{
				do
				{
					final HashMap<String, Object> folder = new HashMap<String, Object>();
					final String id = c.getString(c.getColumnIndexOrThrow("C_ID"));
					final String path = c.getString(c.getColumnIndexOrThrow("C_PATH"));
					final boolean invalid;
					// A URI is checked as a document tree and a plain path with File.exists. A
					// missing folder is flagged invalid, not dropped, so the user can pick a
					// replacement.
					if (ProjectUtils.isUriString(path))
					{
						// URI string.
						final DocumentFile documentFile = DocumentFile.fromTreeUri(this, Uri.parse(path));
						invalid = !documentFile.exists();
					}
					else
					{
						// Normal path.
						final File file = new File(path);
						invalid = !file.exists();
					}
					folder.put("C_ID", id);
					folder.put("C_LABEL", c.getString(c.getColumnIndexOrThrow("C_LABEL")));
					folder.put("C_PATH", path);
					folder.put("IS_LOCAL", false);
					folder.put("IS_INVALID", invalid);
					folders.add(folder);
				} while (c.moveToNext());
			}
			c.close();
		}
		catch	(final	Exception e)
		{
			ProjectUtils.showExceptionDialog(GallerySettings.this, e);
		}
		finally
		{
			if (db != null)
				db.close();
			if (helper != null)
				helper.close();
		}

		// The field arrays satisfy the SimpleAdapter constructor, while FolderAdapter.getView does
		// the actual binding.
		folderAdapter = new GallerySettings.FolderAdapter(
			this,
			folders,
			new String [] { "C_LABEL", "IS_INVALID" },
			new int [] { R.id.txt_label, R.id.txt_invalid }
		);

		listView = (ListView)findViewById(R.id.list_main);
		listView.setOnItemClickListener(this);
		listView.setAdapter(folderAdapter);
	}
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		if (parent.getId() == R.id.list_main)
		{
			final HashMap<String, Object> folder = folders.get(position);
			final View dialogView = LayoutInflater.from(this).inflate(R.layout.save_folder_dialog, null);
			final EditText textLabel = (EditText)dialogView.findViewById(R.id.edit_label);
			final TextView textFolder = (TextView)dialogView.findViewById(R.id.txt_folder);
			final TextView textInvalid = (TextView)dialogView.findViewById(R.id.txt_invalid);

			final String folderId = (String)(folder.get("C_ID"));
			final String label = (String)(folder.get("C_LABEL"));
			final boolean isLocal = (boolean)(folder.get("IS_LOCAL"));
			final boolean isInvalid = (boolean)(folder.get("IS_INVALID"));

			textFolder.setText(folderId);
			textFolder.setTextIsSelectable(true);
			textLabel.setText(label);
			textLabel.setEnabled(!isLocal && !isInvalid);
			textInvalid.setVisibility(!isInvalid ? View.GONE : View.VISIBLE);

			new AlertDialog.Builder(this).setTitle(R.string.label_save_folder)
			.setIcon(R.drawable.ic_folder_open_black_24)
			.setView(dialogView)
			.setPositiveButton(!isInvalid ? android.R.string.ok : R.string.label_select_folder, new RenameFolderListener(
				this,
				isLocal, 
				isInvalid, 
				textLabel, 
				folderId,
				position))
			.setNegativeButton(android.R.string.cancel, CollectionConstantDialogClick.NO_OP_ONE)
			.create()
			.show();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			case	android.R.id.home:
				finish();
				break;
			default:
				// Returning false leaves menu items other than Up to the default handling.
				return	false;
		}
		return	true;
	}

	/**
	 * Works out a folder ID and a default label from a URI or a path. For example, the tree ID
	 * "primary:Pictures/Art" contains "/" and gives the label "Art". "primary:Pictures" gives
	 * "Pictures", the part after the colon. "primary:" has nothing after the colon and gives
	 * "primary". An ID without either separator serves as its own label.
	 */
	public final void showSaveFolderDialog(final String path)
	{
		final LayoutInflater inflater = LayoutInflater.from(this);
		final View dialogView = inflater.inflate(R.layout.save_folder_dialog, null);
		final EditText textLabel = (EditText)dialogView.findViewById(R.id.edit_label);
		final TextView textFolder = (TextView)dialogView.findViewById(R.id.txt_folder);
		final TextView textInvalid = (TextView)dialogView.findViewById(R.id.txt_invalid);
		final String folderId;
		final String label;
		if (path.contains("://"))
		{
			// URI string.
			String folderIdFull = DocumentsContract.getTreeDocumentId(Uri.parse(path));
			if (folderIdFull.contains("/"))
			{
				label = folderIdFull.substring(folderIdFull.lastIndexOf("/") + 1);
				folderId = folderIdFull;
			}
			else if (folderIdFull.contains(":"))
			{
				// The check stops a trailing colon from producing an empty label.
				if (folderIdFull.indexOf(":") < folderIdFull.length() - 1)
					label = folderIdFull.substring(folderIdFull.indexOf(":") + 1);
				else
					label = folderIdFull.substring(0, folderIdFull.indexOf(":"));
				folderId = folderIdFull;
			}
			else
			{
				label = folderId = folderIdFull;
			}
		}
		else
		{
			// Normal path.
			label = path.contains("/") ? path.substring(path.lastIndexOf("/") + 1) : path;
			folderId = path;
		}
		SQLiteDatabase db = null;
		PaintArtDbHelper helper = null;
		Cursor c = null;
		boolean isDuplicate = false;
		// Duplicates are detected by C_ID alone, so the same folder cannot be registered twice
		// under different labels.
		final String sql = "SELECT COUNT(*) CNT FROM T_FOLDER WHERE C_ID = ?";
		try
		{
			helper = new PaintArtDbHelper(this);
			db = helper.getReadableDatabase();
			c = db.rawQuery(sql, new String [] { folderId });
			if (c != null && c.moveToFirst())
			{
				int count1 = c.getInt(c.getColumnIndexOrThrow("CNT"));
				isDuplicate = count1 >= 1;
				c.close();
			}
		}
		catch	(final Exception ex)
		{
			ProjectUtils.showExceptionDialog(this, ex);
		}
		finally
		{
			if (db != null)
				db.close();
			if (helper != null)
				helper.close();
		}
		// A duplicate ends the method before any dialog is built.
		if (isDuplicate)
		{
			ProjectUtils.showErrorDialog(this, getString(R.string.msg_is_registered_folder));
			return;
		}
		textLabel.setText(label);
		textFolder.setText(folderId);
		textFolder.setTextIsSelectable(true);
		textInvalid.setVisibility(View.GONE);
		// CreateFolderListener gets the editable label field, the derived default label, the ID
		// and the original path or URI string.
		new AlertDialog.Builder(this).setTitle(R.string.label_save_folder)
		.setIcon(R.drawable.ic_folder_open_black_24)
		.setView(dialogView)
		.setPositiveButton(android.R.string.ok, new CreateFolderListener(this, textLabel, label, folderId, path))
		.setNegativeButton(android.R.string.cancel, CanvasGallerySettingsClick.NO_OP_ONE)
		.create()
		.show();
	}

}
