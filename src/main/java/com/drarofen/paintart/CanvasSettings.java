/*
 * Lets the user choose width, height and background color, either for a new canvas or to change an
 * existing one, depending on the CANVAS_OPERATION extra. Each seek bar holds a size as an offset
 * above minSize, and onProgressChanged turns progress back into pixels in selectedWidth and
 * selectedHeight while updating the labels. Preset buttons move both bars to the screen or
 * full-display size in portrait or landscape order, and the plus and minus buttons step a bar by
 * one pixel. Home confirms: a new canvas returns its size and color at once, while a changed
 * existing canvas first asks in a dialog. Cancel, or home with nothing changed, returns
 * RESULT_CANCELED.
 */
package com.drarofen.paintart;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.CanvasGallerySettingsClick;
import app.dialog.CanvasResultClick;

import com.drarofen.paintart.PaintConstants.ChangeKind;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class CanvasSettings extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

	public static final int DEFAULT_INDEX = 0;

	public ChangeKind operation;
	/**
	 * For CHANGE these come from the intent; for NEW, onCreate sets them to the screen size after
	 * maxSize has been worked out.
	 */
	public int originalWidth;
	public int originalHeight;
	public int originalColorIdx;
	/**
	 * Kept in pixels by onProgressChanged and read by onOptionsItemSelected when building the
	 * result.
	 */
	public int selectedWidth;
	public int selectedHeight;
	public int minSize;
	public int maxSize;
	public DisplayMetrics screenMetrics;
	public DisplayMetrics realMetrics;
	public Spinner colorSpinner;
	public SeekBar widthSeekBar;
	public SeekBar heightSeekBar;
	public CheckBox resizeImageCheck;

	/**
	 * Each row is {seek bar, minus button, plus button}; onClickSeekButton searches these rows to
	 * find which bar a tapped button belongs to.
	 */
	public final int[][] seekButtonIds = {
			{ R.id.seek_canvasWidth, R.id.btn_canvasWidthMinus, R.id.btn_canvasWidthPlus },
			{ R.id.seek_canvasHeight, R.id.btn_canvasHeightMinus, R.id.btn_canvasHeightPlus } };

	/**
	 * Progress is the pixel size minus minSize. For example, on a 1080×2340 screen the portrait
	 * button sets width progress 1070 and height progress 2330. SeekBar keeps any progress within
	 * 0..max.
	 */
	public void onClickButton(View view) {
		switch (view.getId()) {
		case R.id.btn_portraitSize:
			widthSeekBar.setProgress(Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels) - minSize);
			heightSeekBar.setProgress(Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels) - minSize);
			break;
		case R.id.btn_landscapeSize:
			widthSeekBar.setProgress(Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels) - minSize);
			heightSeekBar.setProgress(Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels) - minSize);
			break;
		case R.id.btn_portraitRealSize:
			widthSeekBar.setProgress(Math.min(realMetrics.widthPixels, realMetrics.heightPixels) - minSize);
			heightSeekBar.setProgress(Math.max(realMetrics.widthPixels, realMetrics.heightPixels) - minSize);
			break;
		case R.id.btn_landscapeRealSize:
			widthSeekBar.setProgress(Math.max(realMetrics.widthPixels, realMetrics.heightPixels) - minSize);
			heightSeekBar.setProgress(Math.min(realMetrics.widthPixels, realMetrics.heightPixels) - minSize);
			break;
		}
	}

	/**
	 * Minus stops at progress 0 and plus stops at the bar's max, so the pixel value stays within
	 * minSize..maxSize. The loop ends at the first row whose button matches.
	 */
	public void onClickSeekButton(View view) {
		final int viewId = view.getId();
		for (int[] item : seekButtonIds) {
			final SeekBar seekBar = (SeekBar) findViewById(item[0]);
			boolean isMatch = false;
			if (viewId == item[1]) {
				if (seekBar.getProgress() > 0) {
					seekBar.setProgress(seekBar.getProgress() - 1);
				}
				isMatch = true;
			} else if (viewId == item[2]) {
				if (seekBar.getMax() > seekBar.getProgress()) {
					seekBar.setProgress(seekBar.getProgress() + 1);
				}
				isMatch = true;
			}
			if (isMatch) {
				break;
			}
		}
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 元々のキャンバスサイズを取得する
		Intent i = getIntent();
		if (i != null) {
			// 初期パラメータを取得
			operation = (ChangeKind) i.getSerializableExtra("CANVAS_OPERATION");
			// Only CHANGE reads the existing size and color index, each defaulting to 0; for NEW
			// these fields stay 0 until set further down.
			if (operation == ChangeKind.CHANGE) {
				originalWidth = i.getIntExtra("CANVAS_WIDTH", 0);
				originalHeight = i.getIntExtra("CANVAS_HEIGHT", 0);
				originalColorIdx = i.getIntExtra("BACKGROUND_COLOR_IDX", 0);
			}

		} else {
			// 初期パラメータが取得できない場合は処理を終了
			finish();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(operation == ChangeKind.NEW ? R.string.label_new_canvas : R.string.label_modify_canvas);

		setContentView(R.layout.canvas_setting_form);

		ProjectUtils.fitLayoutWidth(this,
				(LinearLayout) findViewById(R.id.layout_screen));

		// 画面サイズを取得
		Display display = getWindowManager().getDefaultDisplay();
		screenMetrics = new DisplayMetrics();
		display.getMetrics(screenMetrics);

		// ナビゲーションバーも含むフルサイズを取得
		realMetrics = new DisplayMetrics();
		display.getRealMetrics(realMetrics);

		DisplayMetrics metrics = (realMetrics != null) ? realMetrics : screenMetrics;

		// 画面辺のBitmapサイズの最大値（キャンバスの最大サイズでもある）
		final int max = Math.max(metrics.widthPixels, metrics.heightPixels);

		// 本アプリでは1024px、2048px、4096pxの範囲。元キャンバスが超える場合は拡張する。
		final int supportSize = (max <= 800) ? 1024
				: ((max <= 1600) ? 2048 : ((max <= 4096) ? 4096 : max));
		// The original canvas's longer side is also included, so an existing canvas bigger than
		// its tier still fits on the bars. For example, a 5000×300 canvas with tier 4096 gives
		// maxSize 5000.
		maxSize = Math.max(supportSize, Math.max(originalWidth, originalHeight));
		minSize = 10;

		// 新規キャンバスの場合の処理を追加
		if (operation == ChangeKind.NEW) {
			originalWidth = screenMetrics.widthPixels;
			originalHeight = screenMetrics.heightPixels;
			originalColorIdx = 0;
		}

		// 横幅設定
		widthSeekBar = (SeekBar) findViewById(R.id.seek_canvasWidth);
		widthSeekBar.setOnSeekBarChangeListener(this);
		// Bar range 0..maxSize-minSize maps to pixel sizes minSize..maxSize.
		widthSeekBar.setMax(maxSize - minSize);
		widthSeekBar.setProgress(originalWidth - minSize);

		// 縦幅設定
		heightSeekBar = (SeekBar) findViewById(R.id.seek_canvasHeight);
		heightSeekBar.setOnSeekBarChangeListener(this);
		heightSeekBar.setMax(maxSize - minSize);
		heightSeekBar.setProgress(originalHeight - minSize);

		// 画像リサイズ設定
		resizeImageCheck = (CheckBox) findViewById(R.id.chk_resizeImage);

		if (operation == ChangeKind.NEW) {
			// Resizing the existing image only makes sense when changing a canvas, so the option
			// is hidden for a new one.
			resizeImageCheck.setVisibility(LinearLayout.GONE);
		}

		// 例示サイズ設定
		Button portraitRatio = (Button) findViewById(R.id.btn_portraitSize);
		portraitRatio.setText(PaintConstants.integerFormat.format(Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels))
				+ " × " + PaintConstants.integerFormat.format(Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels)));

		Button landscapeRatio = (Button) findViewById(R.id.btn_landscapeSize);
		landscapeRatio.setText(PaintConstants.integerFormat
				.format(Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels))
				+ " × " + PaintConstants.integerFormat.format(Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels)));

		Button portraitReal = (Button) findViewById(R.id.btn_portraitRealSize);
		Button landscapeReal = (Button) findViewById(R.id.btn_landscapeRealSize);

		// 実サイズが画面サイズと同じ場合は実サイズのボタンを表示しない
		if (realMetrics == null ||
				(realMetrics.widthPixels == screenMetrics.widthPixels
				&& realMetrics.heightPixels == screenMetrics.heightPixels)) {
			portraitReal.setVisibility(LinearLayout.GONE);
			landscapeReal.setVisibility(LinearLayout.GONE);

		} else {
			portraitReal.setText(PaintConstants.integerFormat.format(Math.min(realMetrics.widthPixels, realMetrics.heightPixels))
					+ " × " + PaintConstants.integerFormat.format(Math.max(realMetrics.widthPixels, realMetrics.heightPixels)));

			landscapeReal.setText(PaintConstants.integerFormat.format(Math.max(realMetrics.widthPixels, realMetrics.heightPixels))
					+ " × " + PaintConstants.integerFormat.format(Math.min(realMetrics.widthPixels, realMetrics.heightPixels)));
		}

		// 背景色設定
		colorSpinner = (Spinner) findViewById(R.id.spn_canvasColor);
		colorSpinner.setSelection(originalColorIdx);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.cancel_only_menu, menu);
		return true;
	}

	/**
	 * メニュー選択イベントの実装。
	 * @param item メニューアイテム
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemID = item.getItemId();

		// Home works as the confirm action here and never just leaves the screen.
		if (itemID == android.R.id.home) {
			// 選択された背景色のインデックス
			int colorIndex = colorSpinner.getSelectedItemPosition();

			if (operation == ChangeKind.NEW) {
				Intent i = new Intent();
				i.putExtra("CANVAS_WIDTH", selectedWidth);
				i.putExtra("CANVAS_HEIGHT", selectedHeight);
				i.putExtra("BACKGROUND_COLOR_IDX", colorIndex);
				setResult(RESULT_OK, i);
				finish();

			} else {
				// 変更がある場合のみ、確認ダイアログを表示する。
				if (originalWidth != selectedWidth ||
						originalHeight != selectedHeight ||
						originalColorIdx != colorIndex) {
					// 確認ダイアログを表示
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// The chosen color index goes to CanvasResultClick, which handles the OK
					// answer.
					builder.setMessage(R.string.msg_confirm_canvas_change)
							.setPositiveButton(android.R.string.ok, new CanvasResultClick(this, colorIndex))
							.setNegativeButton(android.R.string.cancel, CanvasGallerySettingsClick.NO_OP_ZERO)
							.create()
							.show();

				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
			}

		} else if (itemID == R.id.menu_cancel) {
			// キャンバスの変更なし
			setResult(RESULT_CANCELED);
			finish();

		} else {
			// Returning false leaves other menu items to the default handling.
			return false;
		}
		return true;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Value displaying
		switch (seekBar.getId()) {
		case R.id.seek_canvasWidth:
			// Converts progress back to pixels; for example, progress 1070 with minSize 10 gives
			// 1080 px.
			selectedWidth = progress + minSize;
			// 横幅表示
			((TextView) findViewById(R.id.txt_canvasWidth))
					.setText(getString(R.string.label_width) +
							"  " + PaintConstants.integerFormat.format(selectedWidth) +
							" " + getString(R.string.label_px));
			break;

		case R.id.seek_canvasHeight:
			selectedHeight = progress + minSize;
			// 縦幅表示
			((TextView) findViewById(R.id.txt_canvasHeight))
					.setText(getString(R.string.label_height) +
							"  " + PaintConstants.integerFormat.format(selectedHeight) +
							" " + getString(R.string.label_px));
			break;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
