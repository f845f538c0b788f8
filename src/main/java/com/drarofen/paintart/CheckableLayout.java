/*
 * A LinearLayout whose checked state is held by a child CheckBox with id chk_item. Every call
 * looks up that box again, and when it is missing isChecked returns false and the other methods do
 * nothing. setChecked also shows the box only while checked, and gives the child layout_item the
 * selected background or clears it.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 選択可能なレイアウト。
 */
public class CheckableLayout extends LinearLayout implements Checkable {

	public int checkBoxId = R.id.chk_item;
	public int itemLayoutId = R.id.layout_item;
	public CheckBox checkBox;

	// 必要なコンストラクタ
	public CheckableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean isChecked() {
		checkBox = (CheckBox) findViewById(checkBoxId);
		if (checkBox == null) {
			return false;
		}
		return checkBox.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		checkBox = (CheckBox) findViewById(checkBoxId);
		if (checkBox == null) {
			return;
		}

		checkBox.setChecked(checked);
		checkBox.setVisibility(checked ? View.VISIBLE : View.GONE);
		((LinearLayout) findViewById(itemLayoutId)).setBackgroundDrawable(
				checked ? getResources().getDrawable(R.drawable.bg_selected_gallery) : null);
	}

	@Override
	public final void toggle() {
		checkBox = (CheckBox) findViewById(checkBoxId);
		if (checkBox == null) {
			return;
		}

		// Only the box's state flips here; its visibility and the item background are not updated,
		// unlike in setChecked.
		checkBox.toggle();
	}
}
