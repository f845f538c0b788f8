/*
 * Shows a hue ring on the right half and, on the left half, a square that shades that hue toward
 * white across and toward black downward; each control has a round thumb. A touch that starts on
 * the ring sets the hue, rebuilds the square's pixels and bitmap, then re-reads the color under
 * the square's thumb. A touch that starts in the square reads the pixel under it. Picked colors go
 * to the hosting context's listener, while setColor derives the hue and both thumb spots from an
 * RGB value without notifying it.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View
{
	private static final float PI = 3.1415925f;

	/**
	 * Hue stops spread evenly over one turn of the ring; red at both ends lets the last segment
	 * wrap back to the start.
	 */
	private final int BASE_COLORS[] = new int[]{
		0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
	};
	private float mMarginSize;
	private float mThumbRadius;
	private float mThumbInnerRadius;
	private int mBaseColor = 0xFFFF0000;
	private int mColor = 0xFFFF0000;
	private int mBasePicCenterX;
	private int mBasePicCenterY;
	/**
	 * Square thumb position in pixels from the square's top-left corner, so it indexes
	 * mGradientPixels as column and row.
	 */
	private int mColorPicPosX;
	private int mColorPicPosY;
	private int mBasePicPosX;
	private int mBasePicPosY;
	private int mBasePicRadius;
	private int mPixelCols;
	private int mPixelRows;
	private float mDensity;
	private float mViewWidth;
	/**
	 * Square corners as {x, y} view coordinates, in the order top-left, top-right, bottom-left,
	 * bottom-right.
	 */
	private int[][] mGradientPicArea;
	private Bitmap mGradientBitmap;
	private int mGradientPixels[];
	private Paint mLinePaint;
	private Paint mThumbPaint;
	private Paint mPaint;
	private Paint mBasePicPaint;
	private Paint mBitmapPaint;
	private boolean mIsChangeBasePic;
	private boolean mIsChangeColorPic;
	/**
	 * The constructor casts the context to this type, so a context that does not implement
	 * EventListener throws ClassCastException.
	 */
	EventListener mEventListener;

	public ColorPickerView(Context context, float viewWidth, float thumbSize) {
		super(context);
		mEventListener = (EventListener) context;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mDensity = metrics.density;
		mViewWidth = viewWidth;
		mMarginSize = context.getResources().getDimension(R.dimen.must_icon_margin);
		mThumbRadius = thumbSize * 0.5f;
		mThumbInnerRadius = mThumbRadius * 0.8f;

		// Ring and square share one center Y, at three quarters and one quarter of the width.
		// Example: width 400, margin 10 and thumb size 40 give thumb radius 20, diam 90, ring
		// radius 70, ring center (300, 100), and a square from (30, 30) to (170, 170), 141 pixels
		// each way.
		mBasePicCenterX = (int) (mViewWidth * 0.75f);
		float diam = (mViewWidth * 0.5f - mMarginSize * 2.0f) * 0.5f;
		mBasePicRadius = (int) (diam - mThumbRadius);
		mBasePicCenterY = (int)(diam + mMarginSize);

		int baseX = (int) (mViewWidth * 0.25f);
		mGradientPicArea = new int[][] {
			{baseX - mBasePicRadius, mBasePicCenterY - mBasePicRadius},
			{baseX + mBasePicRadius, mBasePicCenterY - mBasePicRadius},
			{baseX - mBasePicRadius, mBasePicCenterY + mBasePicRadius},
			{baseX + mBasePicRadius, mBasePicCenterY + mBasePicRadius},
		};
		mPixelCols = mGradientPicArea[1][0] - mGradientPicArea[0][0] + 1;
		mPixelRows = mGradientPicArea[2][1] - mGradientPicArea[0][1] + 1;
		calcBasePicPos(0.0f);
		calcGradientPixels();


		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(mDensity * 1.0f);
		mLinePaint.setColor(getResources().getColor(R.color.darkGray));
		mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mThumbPaint.setStyle(Paint.Style.FILL);
		mThumbPaint.setColor(getResources().getColor(R.color.white));
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.white));

		// Centered at the origin because onDraw translates to the ring center before drawing the
		// ring; the stroke width equals the inner thumb diameter.
		SweepGradient gradient = new SweepGradient(0.0f, 0.0f, BASE_COLORS, null);
		mBasePicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBasePicPaint.setShader(gradient);
		mBasePicPaint.setStyle(Paint.Style.STROKE);
		mBasePicPaint.setStrokeWidth(mThumbInnerRadius * 2.0f);
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Linear interpolation from start (fraction=0) to end (fraction=1), rounded.
	 */
	private int interpolate(int start, int end, float fraction) {
		return start + java.lang.Math.round(fraction * (end - start));
	}

	private void calcBasePicPos(float rad) {
		mBasePicPosX = (int) (Math.cos(rad) * mBasePicRadius);
		mBasePicPosY = (int) (Math.sin(rad) * mBasePicRadius);
	}

	private void calcGradientPixels() {
		mGradientPixels = new int[mPixelCols * mPixelRows];
		int red = Color.red(mBaseColor);
		int green = Color.green(mBaseColor);
		int blue = Color.blue(mBaseColor);

		// Row brightness u falls from 1 at the top to 0 at the bottom, and across a row v moves
		// each channel from the scaled base color toward scaled white, so the top-left pixel is
		// the base color, the top-right is white and the bottom row is black.
		for (int r = 0; r < mPixelRows; r++) {
			float u = 1.0f - (float) r / (mPixelRows - 1);
			int red_base = (int) (red * u);
			int green_base = (int) (green * u);
			int blue_base = (int) (blue * u);
			int red_delta = ((int) (0xFF * u)) - red_base;
			int green_delta = ((int) (0xFF * u)) - green_base;
			int blue_delta = ((int) (0xFF * u)) - blue_base;
			for (int c = 0; c < mPixelCols; c++) {
				float v = (float) c / (mPixelCols - 1);
				int new_red = red_base + (int) (red_delta * v);
				int new_green = green_base + (int) (green_delta * v);
				int new_blue = blue_base + (int) (blue_delta * v);
				int argb = Color.rgb(new_red, new_green, new_blue);
				mGradientPixels[mPixelCols * r + c] = argb;
			}
		}
		if (mGradientBitmap != null) {
			mGradientBitmap.recycle();
		}

		try {
			mGradientBitmap = Bitmap.createBitmap(mGradientPixels, 0, mPixelCols, mPixelCols, mPixelRows, Bitmap.Config.ARGB_8888);
		}
		catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Reads the pixel under the square thumb into mColor and reports it; touch clamping keeps the
	 * index inside the grid.
	 */
	private void changePickColor() {
		int c = mColorPicPosX;
		int r = mColorPicPosY;
		if (mGradientPixels != null) {
			mColor = mGradientPixels[r * mPixelCols + c];
			mEventListener.onPickerColorChanged(mColor);
		}
	}

	/**
	 * Recovers the pure hue's middle channel from a shaded color by undoing the square's mapping:
	 * min/max is the white blend p, and removing that blend from mid and scaling by 255/max gives
	 * the hue channel, rounded up. Example: (200, 120, 40) gives p 0.2, u = 120 - 80 / 0.8 * 0.2 =
	 * 100, v = 127.5, returned as 128.
	 */
	private int getBase2ndColor(int max, int mid, int min) {
		double p = (double) min / max;
		double u = mid - (double) (max - mid) / (1.0 - p) * p;
		double v = (255.0f / max) * u;
		return (int) Math.ceil(v);
	}

	/**
	 * Interpolates between neighboring BASE_COLORS stops, six segments over 0..1. Example: pos
	 * 0.25 gives u 1.5, halfway from magenta to blue, red 255 + round(-127.5) = 128, so the result
	 * is (128, 0, 255).
	 */
	private int getBaseColor(float pos) {
		if (pos <= 0.0f) return BASE_COLORS[0];
		if (pos >= 1.0f) return BASE_COLORS[BASE_COLORS.length - 1];
		float u = pos * (BASE_COLORS.length - 1);
		int idx = (int) u;
		float v = u - idx;
		int c1 = BASE_COLORS[idx];
		int c2 = BASE_COLORS[idx + 1];
		return Color.argb(interpolate(Color.alpha(c1), Color.alpha(c2), v),
			interpolate(Color.red(c1), Color.red(c2), v),
			interpolate(Color.green(c1), Color.green(c2), v),
			interpolate(Color.blue(c1), Color.blue(c2), v));
	}

	public int getColor() {
		return mColor;
	}

    @Override
    protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(mBasePicCenterX, mBasePicCenterY);
		canvas.drawCircle(0.0f, 0.0f, mBasePicRadius, mBasePicPaint);
		canvas.drawCircle(mBasePicPosX, mBasePicPosY, mThumbRadius, mThumbPaint);
		// mPaint is shared by both thumbs, so its color is set before each inner disc is drawn.
		mPaint.setColor(mBaseColor);
		canvas.drawCircle(mBasePicPosX, mBasePicPosY, mThumbInnerRadius, mPaint);
		canvas.drawCircle(mBasePicPosX, mBasePicPosY, mThumbRadius, mLinePaint);
		canvas.drawCircle(mBasePicPosX, mBasePicPosY, mThumbInnerRadius, mLinePaint);
		canvas.restore();

		canvas.save();
		canvas.translate(mGradientPicArea[0][0], mGradientPicArea[0][1]);
		if (mGradientBitmap != null) {
			canvas.drawBitmap(mGradientBitmap, 0.0f, 0.0f, mBitmapPaint);
		}
		canvas.drawCircle(mColorPicPosX, mColorPicPosY, mThumbRadius, mThumbPaint);
		mPaint.setColor(mColor);
		canvas.drawCircle(mColorPicPosX, mColorPicPosY, mThumbInnerRadius, mPaint);
		canvas.drawCircle(mColorPicPosX, mColorPicPosY, mThumbRadius, mLinePaint);
		canvas.drawCircle(mColorPicPosX, mColorPicPosY, mThumbInnerRadius, mLinePaint);
		canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

        // Actions are compared unmasked, and any action code other than the four listed is
        // consumed without change.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Which control a drag moves is fixed at ACTION_DOWN: the ring if the touch is
                // within one thumb radius of its circle, the square if it is inside the square
                // grown by one thumb radius. DOWN and MOVE then fall through to the updates below.
                double dist = Math.hypot(x - mBasePicCenterX, y - mBasePicCenterY);
                mIsChangeBasePic = (dist >= (mBasePicRadius - mThumbRadius))
					&& (dist <= (mBasePicRadius + mThumbRadius));
				mIsChangeColorPic =
					(x >= (mGradientPicArea[0][0] - mThumbRadius))
					&& (x <= (mGradientPicArea[1][0] + mThumbRadius))
					&& (y >= (mGradientPicArea[0][1] - mThumbRadius))
					&& (y <= (mGradientPicArea[2][1] + mThumbRadius));
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsChangeBasePic = false;
                mIsChangeColorPic = false;
                return true;

            default:
                return true;
        }

		if (mIsChangeBasePic) {
			// Angle as a fraction of a turn; touches above the center give negative angles because
			// y grows downward, so one turn is added: straight up gives -0.25, then 0.75.
			float rad = (float) Math.atan2((y - mBasePicCenterY), (x - mBasePicCenterX));
			float deg = rad / 6.283185f;
			if (deg < 0.0f) deg += 1.0f;
			mBaseColor = getBaseColor(deg);
			// Rebuilt before changePickColor so the reported color comes from the new hue at the
			// unmoved square thumb.
			calcGradientPixels();
			calcBasePicPos(rad);
			changePickColor();
			invalidate();
		}

		if (mIsChangeColorPic) {
			int ix = (int) x;
			int iy = (int) y;
			// Touches in the thumb margin around the square are clamped to the edge pixels before
			// becoming grid coordinates.
			if (ix < mGradientPicArea[0][0]) ix = mGradientPicArea[0][0];
			else if (ix > mGradientPicArea[1][0]) ix = mGradientPicArea[1][0];
			if (iy < mGradientPicArea[0][1]) iy = mGradientPicArea[0][1];
			else if (iy > mGradientPicArea[2][1]) iy = mGradientPicArea[2][1];
			mColorPicPosX = ix - mGradientPicArea[0][0];
			mColorPicPosY = iy - mGradientPicArea[0][1];
			changePickColor();
			invalidate();
		}

		return true;
	}

	/**
	 * Alpha is forced to opaque so the value can match gradient pixels, which Color.rgb also makes
	 * opaque.
	 */
	public void setColor(int collor) {
		collor = Color.rgb(Color.red(collor), Color.green(collor), Color.blue(collor));
		if (mColor == collor)
			return;
		mColor = collor;
		int red = Color.red(mColor);
		int green = Color.green(mColor);
		int blue = Color.blue(mColor);
		int new_red, new_green, new_blue;
		float deg;

		// The branches test channel order, covering six sectors with a strict middle channel and
		// six boundaries with a tie. Each yields the pure hue (max 255, min 0) and its ring angle
		// in degrees, laid out like BASE_COLORS. Example: (200, 40, 120) falls in the
		// red-to-magenta sector, new_blue = getBase2ndColor(200, 120, 40) = 128, and deg = 60 *
		// 128 / 255, about 30.1.
		if ((red > blue) && (blue == green)) {
			new_red = 255;
			new_green = 0;
			new_blue = 0;
			deg = 0.0f;
		}
		else if ((red > blue) && (blue > green)) {
			new_red = 255;
			new_green = 0;
			new_blue = getBase2ndColor(red, blue, green);
			deg = 60.0f * new_blue / 255.0f;
		}
		else if ((red == blue) && (blue > green)) {
			new_red = 255;
			new_green = 0;
			new_blue = 255;
			deg = 60.0f;
		}
		else if ((blue > red) && (red > green)) {
			new_red = getBase2ndColor(blue, red, green);
			new_green = 0;
			new_blue = 255;
			deg = 60.0f + 60.0f * (255 - new_red) / 255.0f;
		}
		else if ((blue > red) && (red == green)) {
			new_red = 0;
			new_green = 0;
			new_blue = 255;
			deg = 120.0f;
		}
		else if ((blue > green) && (green > red)) {
			new_red = 0;
			new_green = getBase2ndColor(blue, green, red);
			new_blue = 255;
			deg = 120.0f + 60.0f * new_green / 255.0f;
		}
		else if ((blue == green) && (green > red)) {
			new_red = 0;
			new_green = 255;
			new_blue = 255;
			deg = 180.0f;
		}
		else if ((green > blue) && (blue > red)) {
			new_red = 0;
			new_green = 255;
			new_blue = getBase2ndColor(green, blue, red);
			deg = 180.0f + 60.0f * (255 - new_blue) / 255.0f;
		}
		else if ((green > blue) && (blue == red)) {
			new_red = 0;
			new_green = 255;
			new_blue = 0;
			deg = 240.0f;
		}
		else if ((green > red) && (red > blue)) {
			new_red = getBase2ndColor(green, red, blue);
			new_green = 255;
			new_blue = 0;
			deg = 240.0f + 60.0f * new_red / 255.0f;
		}
		else if ((green == red) && (red > blue)) {
			new_red = 255;
			new_green = 255;
			new_blue = 0;
			deg = 300.0f;
		}
		else if ((red > green) && (green > blue)) {
			new_red = 255;
			new_green = getBase2ndColor(red, green, blue);
			new_blue = 0;
			deg = 300.0f + 60.0f * (255 - new_green) / 255.0f;
		}
		else {
			new_red = 255;
			new_green = 0;
			new_blue = 0;
			deg = 0.0f;
		}

		mBaseColor = Color.rgb(new_red, new_green, new_blue);
		calcGradientPixels();
		calcBasePicPos((float) Math.toRadians(deg));

        // Finds the exact color, or else the nearest pixel with a summed channel difference under
        // 20; if none qualifies, the thumb stays at (0, 0), the pure base color. An exact match
        // breaks both loops, and mColor keeps the requested color.
        mColorPicPosX = 0;
        mColorPicPosY = 0;
        int min_diff = 20;
        for (int r = 0; r < mPixelRows; r++) {
			for (int c = 0; c < mPixelCols; c++) {
				int clr = mGradientPixels[r * mPixelCols + c];
				int diff = Math.abs(red - Color.red(clr))
					+ Math.abs(green - Color.green(clr))
					+ Math.abs(blue - Color.blue(clr));
				if (diff == 0) {
					min_diff = 0;
					mColorPicPosY = r;
					mColorPicPosX = c;
					break;
				}
				if (diff < min_diff) {
					min_diff = diff;
					mColorPicPosY = r;
					mColorPicPosX = c;
				}
			}
			if (min_diff == 0) break;
		}

        invalidate();
    }

    /**
     * Implemented by the hosting context to receive each color picked by touch.
     */
    public interface EventListener
	{
        public void onPickerColorChanged(int color);
    }
}
