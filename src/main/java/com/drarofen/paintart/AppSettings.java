/*
 * Shows the app preference screen loaded from pref_app and fills in summaries for dominant hand,
 * canvas button size and pressure measurement from the default SharedPreferences, then attaches
 * the change and click listeners that keep those entries current. The pressure summary is built by
 * updatePressureSummary both during onCreate and when a result with request code 1 comes back. If
 * no strong-pressure value is stored at that point, the pressure judgment switch is turned off.
 * The version entry shows the installed package's version name, and the home button closes the
 * screen.
 */
package com.drarofen.paintart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import app.dialog.DelegatingPreferenceActivity;
import app.dialog.ListSummaryChangeListener;
import app.dialog.PresetSummaryChangeListener;
import app.dialog.PressureMeasureClick;
import app.dialog.PressureSwitchChangeListener;

import androidx.appcompat.app.ActionBar;

public class AppSettings extends DelegatingPreferenceActivity {

	public static final int DEFAULT_INDEX = 0;

	/**
	 * Assigned in onCreate before any summary is built; updatePressureSummary and onActivityResult
	 * read it, so they rely on onCreate having run first.
	 */
	public SharedPreferences prefs;

	public final void updatePressureSummary() {
		// 筆圧表示の文字列表示
		Preference prefPressure = findPreference("pressure_measurement");
		// A stored strong-pressure key counts as "measured", and the weak value then falls back to
		// 0; for example, weak 0.2 and strong 0.8 give the summary "weak - strong" in ratioFormat,
		// with the weak value first.
		if (prefs.contains("touch_strong_pressure")) {
			float strongPressure = prefs.getFloat("touch_strong_pressure", 0f);
			float weakPressure = prefs.getFloat("touch_weak_pressure", 0f);
			prefPressure.setSummary(PaintConstants.ratioFormat.format(weakPressure)
					+ " - " + PaintConstants.ratioFormat.format(strongPressure));

		} else {
			prefPressure.setSummary(getString(R.string.msg_unmeasured));
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 rebuilds the pressure summary from whatever values are stored now.
		case 1:
			updatePressureSummary();
			// With still no measured value, the switch is forced off so pressure judgment cannot
			// stay enabled without data behind it.
			if (!prefs.contains("touch_strong_pressure")) {
				// 筆圧未検出のため、「筆圧による判断」を無効にする
				SwitchPreference prefPressureSw = (SwitchPreference) findPreference("pressure_judgment");
				prefPressureSw.setChecked(false);
			}
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getDelegate().getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.label_app_settings);

		// The preferences must be inflated before any findPreference call below, or those lookups
		// find nothing.
		addPreferencesFromResource(R.xml.pref_app);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// 「利き手」のサマリ用に、選択リストを取得する。
		String[] dispArray = getResources().getStringArray(R.array.dominant_hand_array);
		Preference pref = findPreference("dominant_hand");
		// The list value is stored as a numeric string and used as an index into the display
		// array; the default "0" selects the first entry, and a value that does not parse or lies
		// outside the array throws here.
		int selectedIdx = Integer.parseInt(prefs.getString("dominant_hand", "0"));
		pref.setSummary(dispArray[selectedIdx]);
		PresetSummaryChangeListener prefDominant = new PresetSummaryChangeListener(pref, dispArray);
		pref.setOnPreferenceChangeListener(prefDominant);

		// 「キャンバス描画ボタンのサイズ」のサマリを設定
		dispArray = getResources().getStringArray(R.array.canvas_button_size_array);
		pref = findPreference("canvas_button_size_no");
		// The default "1" selects the second size entry when nothing has been stored yet.
		selectedIdx = Integer.parseInt(prefs.getString("canvas_button_size_no", "1"));
		pref.setSummary(dispArray[selectedIdx]);
		ListSummaryChangeListener prefCanvas = new ListSummaryChangeListener(pref, dispArray);
		pref.setOnPreferenceChangeListener(prefCanvas);

		// 「筆圧による判断」のイベントハンドラ
		pref = findPreference("pressure_judgment");
		PressureSwitchChangeListener prefPressureSw = new PressureSwitchChangeListener(this);
		pref.setOnPreferenceChangeListener(prefPressureSw);

		// 「筆圧の測定」のイベントハンドラ
		Preference prefPressure = findPreference("pressure_measurement");
		// The summary is set once now; later refreshes come from onActivityResult.
		updatePressureSummary();
		PressureMeasureClick prefPressureMeasure = new PressureMeasureClick(AppSettings.this);
		prefPressure.setOnPreferenceClickListener(prefPressureMeasure);

		// アプリのバージョン
		pref = findPreference("app_version");
		// If the package lookup fails, the version summary simply stays unset.
		try {
			PackageInfo pkg = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			pref.setSummary(pkg.versionName);
		} catch (Exception e) {
			// Do nothing
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
