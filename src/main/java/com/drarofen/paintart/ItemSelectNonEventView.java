/*
 * Shows a row of item bitmaps side by side inside a margin and lets the user pick one by tapping.
 * A touch-down marks the item under the finger as pending. Moving too far from the touch-down
 * point clears it. Lifting the finger makes it the selection. onDraw reads the two shared indices,
 * mSelectItemIdx and mPendingItemIdx, to paint a pressed fill over the pending item and a focus
 * outline over the selected one. getViewWidth and getViewHeight report the size needed to hold the
 * row and its margins.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ItemSelectNonEventView extends View {
	private Paint mBitmapPaint;
	private Paint mFocusPaint;
	private Paint mBorderPaint;
	private Paint mPendingPaint;
	private Bitmap[] mItemBitmaps;
	/**
	 * Selection starts at the first item; a pending index of -1 means no item is being pressed.
	 */
	private int mSelectItemIdx = 0;
	private int mPendingItemIdx = -1;
	private float mDensity;
	private float mViewWidth;
	private float mViewHeight;
	private float mMarginSize;
	/**
	 * Touch-down point, kept so ACTION_MOVE can measure how far the finger has travelled.
	 */
	private float mX, mY;
	
	public ItemSelectNonEventView(Context context, Bitmap[] itemBitmaps) {
		super(context);

		mItemBitmaps = itemBitmaps;
		mDensity = getResources().getDisplayMetrics().density;
		mViewWidth = 0; mViewHeight = 0;
		// Width is the sum of all bitmap widths and height is the tallest bitmap; widths 40 and 50
		// with heights 30 and 45 give 90 by 45 before margins.
		for (int i=0; i<mItemBitmaps.length; i++) {
			mViewWidth += mItemBitmaps[i].getWidth();
			if (mViewHeight < mItemBitmaps[i].getHeight())
				mViewHeight = mItemBitmaps[i].getHeight();
		}
		mMarginSize = context.getResources().getDimension(R.dimen.must_icon_margin);
		// The margin is added on both sides of each axis.
		mViewWidth += mMarginSize * 2;
		mViewHeight += mMarginSize * 2;
		
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		
		mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFocusPaint.setStyle(Paint.Style.STROKE);
		mFocusPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.focus_stroke_size));
		mFocusPaint.setColor(getResources().getColor(R.color.focusColor));
		
		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(getResources().getColor(R.color.normalBorderColor));
		mBorderPaint.setStrokeWidth(1 * mDensity);

		mPendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPendingPaint.setStyle(Paint.Style.FILL);
		mPendingPaint.setColor(getResources().getColor(R.color.iconPressedColor));
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Shifts drawing inside the margin, the same offset checkTouchItemIdx subtracts from touch
		// points.
		canvas.translate(mMarginSize, mMarginSize);

		float x = 0;
		for (int i=0; i<mItemBitmaps.length; i++) {
			Bitmap bmp = mItemBitmaps[i];
			canvas.drawBitmap(bmp, x, 0, mBitmapPaint);
			x += bmp.getWidth();
		}

		x = 0;
		for (int i=0; i<mItemBitmaps.length; i++) {
			Bitmap bmp = mItemBitmaps[i];
			canvas.drawRect(x, 0, x + bmp.getWidth(), bmp.getHeight(), mBorderPaint);
			x += bmp.getWidth();
		}

		x = 0;
		// Drawn last so the pressed fill and focus outline sit above the bitmaps and borders; the
		// fill comes before the outline, so the outline stays visible when both mark the same
		// item.
		for (int i=0; i<mItemBitmaps.length; i++) {
			Bitmap bmp = mItemBitmaps[i];
			if (mPendingItemIdx == i)
				canvas.drawRect(x, 0, x + bmp.getWidth(), bmp.getHeight(), mPendingPaint);
			if (mSelectItemIdx == i)
				canvas.drawRect(x, 0, x + bmp.getWidth(), bmp.getHeight(), mFocusPaint);
			x += bmp.getWidth();
		}
		
		canvas.restore();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mX = x; mY = y;
			// Gets -1 when the touch lands in the margin or below a shorter bitmap, so nothing
			// shows as pressed.
			mPendingItemIdx = checkTouchItemIdx(x, y);
		
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			{
				float dx = Math.abs(x - mX);
				float dy = Math.abs(y - mY);

				// A drag beyond 20 dp on either axis (40 px at density 2) drops the pending item,
				// and returning the finger does not restore it.
				if (mPendingItemIdx >= 0 &&
					(dx > 20 * mDensity || dy > 20 * mDensity)
					) {
					mPendingItemIdx = -1;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Only an item still pending when the finger lifts becomes the selection.
			if (mPendingItemIdx >= 0 &&
				mPendingItemIdx != mSelectItemIdx) {
				mSelectItemIdx = mPendingItemIdx;
			}
			mPendingItemIdx = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			mPendingItemIdx = -1;
			invalidate();
			break;
		}
		
		// Claims every event so the view keeps receiving the rest of the gesture.
		return true;
	}
	// Returns the index of the item under (x, y), or -1 if none is hit.
	private int checkTouchItemIdx(float x, float y) {
		int ret = -1;
		float gatherX = 0;
		// Moves the point into the same item space that onDraw uses after its translate.
		x -= mMarginSize;
		y -= mMarginSize;
		for (int i=0; i<mItemBitmaps.length; i++) {
			Bitmap bmp = mItemBitmaps[i];
			// Edges are inclusive, so a point on a shared boundary goes to the left item because
			// the loop stops at the first match.
			if(x >= gatherX &&
				x <= (gatherX + bmp.getWidth()) &&
				y >= 0 &&
				y <= bmp.getHeight()) {
				ret = i;
				break;
			}
			gatherX += bmp.getWidth();
		}

		return ret;
	}
	
	public int getViewWidth() { 
		return (int)mViewWidth;
	}
	public int getViewHeight() { 
		return (int)mViewHeight; 
	}
	/**
	 * No range check is made; an index that matches no item leaves no outline drawn.
	 */
	public void setSelection(int idx) {
		mSelectItemIdx = idx;
		invalidate();
	}
	public int getSelectedPosition() {
		return mSelectItemIdx;
	}
}
