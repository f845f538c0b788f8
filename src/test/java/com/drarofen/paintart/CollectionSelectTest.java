/*
 * Starts CollectionSelect with no extras and checks the collection grid. Only files named
 * collection_* in the app's collection folder are listed, newest first. A tap returns the picked
 * file's path. A long press enters selection mode, and the delete item, once confirmed, removes
 * the chosen files. The list is loaded on a background thread, so launch polls until the progress
 * bar hides before any test reads the grid.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** CollectionSelect started as PaintArt starts it, with no extras. */
@RunWith(RobolectricTestRunner.class)
public class CollectionSelectTest {

	/**
	 * Writes an opaque 40 x 20 PNG, so each clip is a real image file that the loader can decode.
	 */
	private static File writeClip(File folder, String name) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name);
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Starts the screen and waits for its loading thread to hand the list back. */
	static CollectionSelect launch() throws Exception {
		CollectionSelect screen = Robolectric.buildActivity(CollectionSelect.class,
				new Intent(RuntimeEnvironment.getApplication(), CollectionSelect.class)).setup().get();
		// Polls up to 500 times at 10 ms, about 5 s. Each pass idles the main looper so that the
		// list posted back by the loading thread gets applied.
		for (int i = 0; i < 500 && screen.progressBar.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	@Test
	public void listsClipsAndReturnsThePickedPath() throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "collection");
		File older = writeClip(folder, "collection_1.png");
		File newer = writeClip(folder, "collection_2.png");
		// other.png lacks the collection_ prefix, so only two items are listed.
		writeClip(folder, "other.png");

		CollectionSelect screen = launch();
		assertEquals(2, screen.gridView.getCount());
		// collection_2, written last, comes first in the list.
		assertEquals(newer.getPath(), screen.items.get(0).get("DATA_FILE_PATH"));

		// Position 1 is the older clip, whose path must come back in the result.
		screen.gridView.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(older.getPath(), shadowOf(screen).getResultIntent().getStringExtra("DATA_FILE_PATH"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deletesTheChosenClips() throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "collection");
		File kept = writeClip(folder, "collection_1.png");
		File deleted = writeClip(folder, "collection_2.png");

		CollectionSelect screen = launch();
		// A long press on position 0, the newer collection_2, starts selection mode with that clip
		// chosen, which is why deleted refers to collection_2.
		screen.gridView.getOnItemLongClickListener().onItemLongClick(screen.gridView, null, 0, 0);
		assertTrue(screen.selectionMode);
		shadowOf(screen).clickMenuItem(R.id.menu_delete);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(deleted.exists());
		assertTrue(kept.exists());
		assertEquals(1, screen.items.size());
		assertFalse(screen.selectionMode);
		// After deleting, selection mode ends and the screen stays open with the one remaining
		// clip.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void noCollectionShowsTheEmptyText() throws Exception {
		// No clips are written, so the grid is empty and the empty text shows; back then gives
		// RESULT_CANCELED.
		CollectionSelect screen = launch();
		assertEquals(0, screen.gridView.getCount());
		assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
		screen.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
