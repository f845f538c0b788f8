/*
 * Shows a single row of colored square cells and lets a tap choose one, reporting the chosen index
 * to the hosting Context, which must implement EventListener or the constructor's cast fails. The
 * constructor fixes the cell and view sizes, and setColors supplies the colors and optionally the
 * selection. onDraw paints each cell with a transparency backdrop, its color, a pressed tint and
 * borders, and onTouchEvent tracks a pending cell from press to release. Selection and the pending
 * press are plain indices into the color array shared by drawing and touch handling, and every
 * change redraws through invalidate.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

//--------------------------------------------------------------------------
// カラー選択ビュー。
//--------------------------------------------------------------------------
public class UseColorsSelectView extends View {
	//--------------------------------------------------------------------------
	// インターフェイス。
	//--------------------------------------------------------------------------
	public interface EventListener {
		/**
		 * Called only when a release lands on a cell other than the one already selected, with
		 * that cell's index.
		 */
		public void onUseColorSelected(int idx);
	}

	//--------------------------------------------------------------------------
	// プライベート変数
	//--------------------------------------------------------------------------
	EventListener mEventListener;

	// 描画用ペイント。
	private Paint mPaint;
	private Paint mShaderPaint;
	private Paint mBorderPaint;


	// 現在の色。
	private int mSelectIdx = 0;
	/**
	 * Index of the cell under a press that has not been released yet, or -1 when none; onDraw
	 * tints this cell.
	 */
	private int mPendingIdx = -1;
	/**
	 * Position of the initial press, used to measure how far later moves have strayed.
	 */
	private float mX;
	private float mY;
	/**
	 * Held by reference from setColors and returned as is by getColors, so changes to the caller's
	 * array show on the next draw.
	 */
	private int[] mUseColors;

	// ビューサイズ。
	private float mViewWidth;

	// ディスプレイのサイズ補正。
	private float mDensity;

	// ボタンサイズ。
	private float mCellSize;

	// セル間のマージンサイズ。
	private float mMarginSize;

	// フォーカス枠の線の太さ。
	private float mFocusStrokeSize;

	// タッチムーブ誤差範囲。
	private float mTouchMoveInvalid;

	//--------------------------------------------------------------------------
	// コンストラクタ。
	//--------------------------------------------------------------------------
	public UseColorsSelectView(final Context context, float width) {
		super(context);

		// インターフェース取得。
		mEventListener = (EventListener) context;

		// ディスプレイの密度。
		mDensity =  getResources().getDisplayMetrics().density;
		// A press that moves more than 20 density-independent pixels on either axis no longer
		// counts as a tap.
		mTouchMoveInvalid = 20.0f * mDensity;

		// ボタンのサイズ。
		mCellSize = context.getResources().getDimension(R.dimen.small_button_size);
		mMarginSize = context.getResources().getDimension(R.dimen.must_icon_margin);
		mFocusStrokeSize = context.getResources().getDimension(R.dimen.focus_stroke_size);

		// ビュー幅計算。
		mViewWidth = mCellSize * 9.0f + mMarginSize * 8.0f;
		// Space is sized for nine cells and eight gaps; a narrower width keeps the margins and
		// shrinks the cells. With 40-pixel cells, 4-pixel margins and a width of 300, the natural
		// 392 is cut to 300 and each cell becomes (300 - 32) / 9, about 29.8.
		if (width < mViewWidth) {
			mViewWidth = width;
			mCellSize = (mViewWidth - mMarginSize * 8.0f) / 9.0f;
		}

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);

		// 透明描画用のペイントシェーダ。
		mShaderPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mShaderPaint.setShader(Utils.getTransparencyShader(context));

		// 枠の描画用ペイント。
		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	//--------------------------------------------------------------------------
	// タッチされたアイテムのＩＤを取得する。
	//--------------------------------------------------------------------------
	private int checkTouchItemIdx(float tx) {
		// Only the horizontal position is tested, so the y of a touch never matters.
		if (mUseColors == null) {
			return -1;
		}

		float px = 0.0f;

		for (int n = 0; n < mUseColors.length; ++n) {
			// Cell n spans n*(cell+margin) to that plus cell; with 40 and 4, a touch at x=86 falls
			// between cell 1 (44 to 84) and cell 2 (88 to 128) and yields -1.
			px = (mCellSize + mMarginSize) * n;
			if ((tx >= px) && (tx <= (px + mCellSize))) {
				return n;
			}
		}

		return -1;
	}

	//--------------------------------------------------------------------------
	// 色履歴を取得する。
	//--------------------------------------------------------------------------
	public int[] getColors() {
		return mUseColors;
	}

	//--------------------------------------------------------------------------
	// 選択中の色履歴の数を取得する。
	//--------------------------------------------------------------------------
	public int getColorsNumber() {
		return (mUseColors == null)?0: mUseColors.length;
	}

	//--------------------------------------------------------------------------
	// 選択中の色インデックスを取得する。
	//--------------------------------------------------------------------------
	public int getSelectedPosition() {
		return mSelectIdx;
	}

	//--------------------------------------------------------------------------
	// ビューの高さを取得する。
	//--------------------------------------------------------------------------
	public int getViewHeight() {
		// The view is one cell tall, matching the single row laid out in onDraw.
		return (int) mCellSize;
	}

	//--------------------------------------------------------------------------
	// ビューの幅を取得する。
	//--------------------------------------------------------------------------
	public int getViewWidth() {
		return (int) mViewWidth;
	}

	//--------------------------------------------------------------------------
	// 描画処理。
	//--------------------------------------------------------------------------
	@Override
	protected void onDraw(final Canvas canvas) {
		if (mUseColors == null) {
			return;
		}

		// カラーのセル描画。
		float x = 0.0f;
		RectF rect = null;
		for (int n = 0; n < mUseColors.length; ++n) {
			x = (mCellSize + mMarginSize) * n;
			// Inset by half the focus stroke on every side so a border of that width, centered on
			// the edge, stays inside the cell.
			rect = new RectF(
				x + mFocusStrokeSize * 0.5f,
				mFocusStrokeSize * 0.5f,
				x + mCellSize - mFocusStrokeSize * 0.5f,
				mCellSize - mFocusStrokeSize * 0.5f);

			// 透明表示の描画。
			canvas.drawRect(rect, mShaderPaint);

			// カラー表示の描画。
			mPaint.setColor(mUseColors[n]);
			// The color is painted over the transparency backdrop, so a translucent color lets the
			// backdrop show through.
			canvas.drawRect(rect, mPaint);

			// 押下中のときの処理。
			if (n == mPendingIdx) {
				mPaint.setColor(getResources().getColor(R.color.iconPressedColor));
				canvas.drawRect(rect, mPaint);
			}

			// 枠の描画。
			mBorderPaint.setColor(getResources().getColor(R.color.normalBorderColor));
			// Color and width are reset on each pass because the selected cell's focus frame
			// changes both.
			mBorderPaint.setStrokeWidth(1.0f * mDensity);
			canvas.drawRect(rect, mBorderPaint);
			// If mSelectIdx lies outside the array, no cell gets the focus frame.
			if (n == mSelectIdx) {
				mBorderPaint.setColor(getResources().getColor(R.color.focusColor));
				mBorderPaint.setStrokeWidth(mFocusStrokeSize);
				canvas.drawRect(rect, mBorderPaint);
			}
		}
	}

	//--------------------------------------------------------------------------
	// タッチイベント処理。
	//--------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		float dx = 0.0f;
		float dy = 0.0f;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mX = x;
			mY = y;

			// Is -1 when the press lands in a gap or no colors are set, so the release then
			// selects nothing.
			mPendingIdx = checkTouchItemIdx(x);
			break;

		case MotionEvent.ACTION_UP:
			// 選択されたアイテムにする。
			if ((mPendingIdx >= 0) && (mPendingIdx != mSelectIdx)) {
				// Releasing on the already selected cell changes nothing and sends no event.
				mSelectIdx = mPendingIdx;
				mEventListener.onUseColorSelected(mSelectIdx);
			}

			// Cleared after every release so the pressed tint is gone on the redraw below.
			mPendingIdx = -1;
			break;

		case MotionEvent.ACTION_CANCEL:
			mPendingIdx = -1;
			break;

		case MotionEvent.ACTION_MOVE:
			// 誤差以上に移動しているならキャンセル。
			dx = Math.abs(x - mX);
			dy = Math.abs(y - mY);
			// Distance is measured from the press point, not the previous move, so a slow drift
			// still cancels once the total passes the limit.
			if ((mPendingIdx >= 0)&&
				((dx > mTouchMoveInvalid) || (dy > mTouchMoveInvalid))) {
				mPendingIdx = -1;
			}
			break;

		default:
			break;
		}

		// Every event redraws, and returning true keeps the view receiving the rest of the gesture
		// after ACTION_DOWN.
		invalidate();
		return true;
	}

	//--------------------------------------------------------------------------
	// 履歴を設定する。
	//--------------------------------------------------------------------------
	public void setColors(final int[] colors) {
		mUseColors = colors;
		invalidate();
	}

	//--------------------------------------------------------------------------
	// 履歴を設定する。
	//--------------------------------------------------------------------------
	public void setColors(final int[] colors, int sel) {
		mUseColors = colors;
		// sel is stored without a range check; getSelectedPosition returns it as given.
		mSelectIdx = sel;
		invalidate();
	}

	//--------------------------------------------------------------------------
	// 選択項目を設定する。
	//--------------------------------------------------------------------------
	public void setSelectedPosition(int idx) {
		mSelectIdx = idx;
		invalidate();
	}
}
