/*
 * Renders a live sample of the selected painting tool (brush, eraser, fill, shape or text) over a
 * background that is painted once with the shader from Utils.getTransparencyShader. Each setter
 * stores the tool object and sets mPaintTool. Where needed it also precomputes geometry, such as a
 * sample stroke in mPath, an erase curve, a full-view fill rectangle or a square shape box, and
 * then calls invalidate. onDraw redraws the sample into a scratch bitmap on every frame and copies
 * it over the background. mPath is shared by the brush, eraser and fill tools, mPaints is shared
 * by brush and eraser, and mIsPortrait decides how each sample area is laid out.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.brush.BaseCustomBrush;
import com.drarofen.paintart.erase.BaseErase;
import com.drarofen.paintart.fill.BaseFill;
import com.drarofen.paintart.shape.BaseShape;
import com.drarofen.paintart.text.BaseText;

public class PaintPreview extends View {

	/**
	 * Stays null until a setter runs; until then onDraw draws only the background.
	 */
	private Defines.PaintTool mPaintTool = null;

	private BaseBrush mBrush;
	private BaseErase mErase;
	private BaseFill mFill;
	private BaseShape mShape;
	/**
	 * Holds two corner points, {left, top} and {right, bottom}, which calcShapeArea fills when
	 * setShape is called.
	 */
	private float[][] mShapeArea;		// 図形プレビューの範囲
	private BaseText mText;
	/**
	 * Taken from the brush or eraser in setBrush or setErase; onDraw strokes mPath once per paint,
	 * in array order.
	 */
	private Paint mPaints[];	// ブラシやイレーザーで使用するペイント

	private float mViewWidth;
	private float mViewHeight;

	private float mCellMargin;
	private float mDensity = getResources().getDisplayMetrics().density;

	private Bitmap mBitmap;
	private Bitmap mTempBitmap;
	/**
	 * ALPHA_8 mask that custom-draw brushes render into when they do not use a custom paint;
	 * mPaintBitmap takes their place when they do, and it is also passed to the fill tool.
	 */
	private Bitmap mPathBitmap;
	private Bitmap mPaintBitmap;
	private Paint mColorPaint;
	private Paint mCellBoxPaint;
	private Paint mFocusPaint;
	private Paint mPendingPaint;
	private Paint mBitmapPaint;		// ビットマップ用ペイント
	private Paint mClearPaint;			// キャンバス消去用ペイント

	/**
	 * Same {left, top}, {right, bottom} layout as mShapeArea; brush samples use these coordinates
	 * directly, while the erase curve is drawn relative to the top-left corner.
	 */
	private float[][] mPathArea;		// ブラシやイレーザーのプレビューの範囲指定
	private Path mPath;				// プレビュー用パス

	private boolean mIsPortrait;

	private String sampleText;		// 文字サンプルの文字列
	private String previewText;		// 文字プレビューの文字列

	/**
	 * Width and height are truncated to int for the bitmap sizes, so each must be at least one
	 * pixel or Bitmap.createBitmap throws.
	 */
	public PaintPreview( Context context, float width, float height, boolean isPortrait ) {
		super( context );

		mCellMargin = context.getResources().getDimension( R.dimen.must_icon_margin );
		mPath = new Path();
		mViewWidth = width;
		mViewHeight = height;
		mIsPortrait = isPortrait;

		mColorPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		mColorPaint.setStyle( Paint.Style.FILL );
		mColorPaint.setColor( Color.BLACK );

		mCellBoxPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		mCellBoxPaint.setStyle( Paint.Style.STROKE );
		mCellBoxPaint.setStrokeWidth( mDensity );
		mCellBoxPaint.setColor( getResources().getColor( R.color.black ) );

		mFocusPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		mFocusPaint.setStyle( Paint.Style.STROKE );
		mFocusPaint.setStrokeWidth( context.getResources().getDimension( R.dimen.focus_stroke_size ) );
		mFocusPaint.setColor( getResources().getColor( R.color.focusColor ) );
		
		mPendingPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		mPendingPaint.setStyle( Paint.Style.FILL );
		mPendingPaint.setColor( getResources().getColor( R.color.iconPressedColor ) );

		mBitmapPaint = new Paint( Paint.FILTER_BITMAP_FLAG );
		
		sampleText = context.getResources().getString( R.string.label_sample_text );
		previewText = sampleText;
		
		// The background is drawn only here; onDraw reuses it unchanged on every frame.
		mBitmap = Bitmap.createBitmap( (int)mViewWidth, (int)mViewHeight, Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( mBitmap );
		Paint tPaint = new Paint( Paint.FILTER_BITMAP_FLAG );
		tPaint.setShader( Utils.getTransparencyShader( context ) );
		canvas.drawPaint( tPaint );

		mTempBitmap = Bitmap.createBitmap( (int)mViewWidth, (int)mViewHeight, Bitmap.Config.ARGB_8888 );
		mPathBitmap = Bitmap.createBitmap( (int)mViewWidth, (int)mViewHeight, Bitmap.Config.ALPHA_8 );
		mPaintBitmap = Bitmap.createBitmap( (int)mViewWidth, (int)mViewHeight, Bitmap.Config.ARGB_8888 );

		mClearPaint = new Paint();
		mClearPaint.setAntiAlias( false );
		mClearPaint.setDither( false );
		mClearPaint.setStyle( Paint.Style.FILL );
		// CLEAR mode sets every pixel to transparent, so drawPaint with this paint wipes a reused
		// bitmap.
		mClearPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.CLEAR ) );

		mEraseBkColor = getResources().getColor( R.color.erasePreviewBkColor );
		
		// For example, a 400x200 portrait view gets an area from (40,50) to (360,150).
		if ( mIsPortrait ) {
			mPathArea = new float[][]{ { mViewWidth*0.1f, mViewHeight*0.25f }, { mViewWidth*0.9f, mViewHeight*0.75f } };
		} else {
			mPathArea = new float[][]{ { mViewWidth*0.25f, mViewHeight*0.1f }, { mViewWidth*0.75f, mViewHeight*0.9f } };
		}
	}

	/**
	 * Builds a square whose side is the view's cross dimension minus four margins. In portrait,
	 * with height 200, margin 10 and width 400, the side is 160, left is 120 and top is 20, giving
	 * (120,20) to (280,180).
	 */
	private void calcShapeArea() {
		mShapeArea = new float[2][2];
		
		if ( mIsPortrait ) {
			float width = mViewHeight - mCellMargin*4;
			mShapeArea[0][0] = mViewWidth*0.5f - width*0.5f;
			mShapeArea[0][1] = mCellMargin*2;
			mShapeArea[1][0] = mShapeArea[0][0] + width;
			mShapeArea[1][1] = mShapeArea[0][1] + width;
		} else {
			float height = mViewWidth - mCellMargin*4;
			mShapeArea[0][0] = mCellMargin*2;
			mShapeArea[0][1] = mViewHeight*0.5f - height*0.5f;
			mShapeArea[1][0] = mShapeArea[0][0] + height;
			mShapeArea[1][1] = mShapeArea[0][1] + height;
		}
	}
	
	/**
	 * Replays the sample points as synthetic touches: the first is ACTION_DOWN, the rest are
	 * ACTION_MOVE, and the third sample column is passed as pressure. A final ACTION_UP lets the
	 * brush finish building mPath.
	 */
	private void createBrushPath() {
		float samples[][] = getSampleTouch(
				mPathArea[0][0], mPathArea[0][1],
				mPathArea[1][0]-mPathArea[0][0], mPathArea[1][1]-mPathArea[0][1] );
		
		MotionEvent event;
		
		for ( int i=0; i<samples.length; i++ ) {
			event = MotionEvent.obtain( 0, 0,
					( i == 0 ) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					samples[i][0], samples[i][1],
					samples[i][2], 0, 0, 0, 0, 0, 0 );
			mBrush.getPath( mPath, event, samples[i][0], samples[i][1], BaseBrush.DrawMode.SAMPLE );
		}
		event = MotionEvent.obtain( 0, 0, MotionEvent.ACTION_UP,
				0, 0, 0, 0, 0, 0, 0, 0, 0 );
		mBrush.getPath( mPath, event, 0, 0, BaseBrush.DrawMode.SAMPLE );
	}
	
	/**
	 * Used only for brushes whose isCustomDrawBrush is true; the cast expects such a brush to be a
	 * BaseCustomBrush and throws ClassCastException otherwise.
	 */
	private void createBrushPathBitmap() {
		// The target bitmap is cleared first so that strokes from an earlier preview do not pile
		// up.
		Canvas canvas = new Canvas( mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap );
		canvas.drawPaint( mClearPaint );

		Matrix matrix = new Matrix();
		
		float samples[][] = getSampleTouch(
				mPathArea[0][0], mPathArea[0][1],
				mPathArea[1][0]-mPathArea[0][0], mPathArea[1][1]-mPathArea[0][1] );
		
		MotionEvent event;
		
		for ( int i=0; i<samples.length; i++ ) {
			event = MotionEvent.obtain( 0, 0,
					( i == 0 ) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					samples[i][0], samples[i][1],
					samples[i][2], 0, 0, 0, 0, 0, 0 );
			((BaseCustomBrush)mBrush).drawPathBitmap( mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap, event, samples[i][0], samples[i][1], matrix, BaseBrush.DrawMode.PREVIEW );
		}
		event = MotionEvent.obtain( 0, 0, MotionEvent.ACTION_UP,
				0, 0, 0, 0, 0, 0, 0, 0, 0 );
		((BaseCustomBrush)mBrush).drawPathBitmap( mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap, event, 0, 0, matrix, BaseBrush.DrawMode.PREVIEW );

	}

	/**
	 * Builds the curve in local coordinates starting at the origin; onDraw translates by the
	 * area's top-left corner. In portrait it waves from middle-left to the top, back through the
	 * middle, down to the bottom and back to middle-right. In landscape it zigzags from top to
	 * bottom.
	 */
	private void createErasePath() {
		float width = mPathArea[1][0]-mPathArea[0][0];
		float height = mPathArea[1][1]-mPathArea[0][1];
		mPath.reset();
		if ( mIsPortrait ) {
			mPath.moveTo( 0, height*0.5f );
			mPath.quadTo( width*1/8, 0, width*2/8, 0 );
			mPath.quadTo( width*3/8, 0, width*4/8, height*0.5f );
			mPath.quadTo( width*5/8, height, width*6/8, height );
			mPath.quadTo( width*7/8, height, width*8/8, height*0.5f );
		} else {
			mPath.moveTo( width*0.25f, 0 );
			mPath.quadTo( width, height*0.15f, width, height*0.3f );
			mPath.quadTo( width, height*0.45f, width*0.5f, height*0.5f );
			mPath.quadTo( 0, height*0.55f, 0, height*0.7f );
			mPath.quadTo( 0, height*0.85f, width*0.75f, height*1 );
		}
	}
	
	/**
	 * Each row is {x, y, pressure}. The portrait set has 12 points sweeping left to right, with
	 * pressure rising from 0.6 to 1.0 and then falling to 0.3. The landscape set has 15 points
	 * sweeping top to bottom.
	 */
	protected float[][] getSampleTouch( float offsetX, float offsetY, float width, float height ) {
		float ret[][] = null;
		if ( mIsPortrait ) {
			ret = new float[][] {
					{ offsetX,				offsetY + height*0.5f,		0.6f },
					{ offsetX + width*0.05f,	offsetY + height*0.35f,		0.7f },
					{ offsetX + width*0.1f,	offsetY + height*0.2f,		0.8f },
					{ offsetX + width*0.2f,	offsetY + height*0.0f,		0.9f },
					{ offsetX + width*0.3f,	offsetY + height*0.0f,		1.0f },
					{ offsetX + width*0.4f,	offsetY + height*0.2f,		0.9f },
					{ offsetX + width*0.5f,	offsetY + height*0.5f,		0.8f },
					{ offsetX + width*0.6f,	offsetY + height*0.8f,		0.7f },
					{ offsetX + width*0.7f,	offsetY + height*1.0f,		0.6f },
					{ offsetX + width*0.8f,	offsetY + height*1.0f,		0.5f },
					{ offsetX + width*0.9f,	offsetY + height*0.8f,		0.4f },
					{ offsetX + width*1.0f,	offsetY + height*0.5f,		0.3f },
			};
		} else {
			ret = new float[][] {
					{ offsetX + width*0.2f,	offsetY + height*0.0f,		0.5f },
					{ offsetX + width*0.5f,	offsetY + height*0.05f,		0.6f },
					{ offsetX + width*0.8f,	offsetY + height*0.15f,		0.7f },
					{ offsetX + width*0.9f,	offsetY + height*0.2f,		0.8f },
					{ offsetX + width*1.0f,	offsetY + height*0.3f,		0.9f },
					{ offsetX + width*0.9f,	offsetY + height*0.4f,		1.0f },
					{ offsetX + width*0.75f,	offsetY + height*0.45f,		1.0f },
					{ offsetX + width*0.5f,	offsetY + height*0.5f,		0.9f },
					{ offsetX + width*0.25f,	offsetY + height*0.55f,		0.85f },
					{ offsetX + width*0.1f,	offsetY + height*0.6f,		0.8f },
					{ offsetX + width*0.0f,	offsetY + height*0.7f,		0.7f },
					{ offsetX + width*0.1f,	offsetY + height*0.8f,		0.6f },
					{ offsetX + width*0.2f,	offsetY + height*0.85f,		0.5f },
					{ offsetX + width*0.32f,	offsetY + height*0.9f,		0.4f },
					{ offsetX + width*0.7f,	offsetY + height*1.0f,		0.3f },
			};
		}
		return ret;
	}

	public float getViewHeight() {
		return mViewHeight;
	}

	public float getViewWidth() {
		return mViewWidth;
	}
	
	/**
	 * Fills the scratch bitmap before the eraser strokes are drawn over it.
	 */
	private int mEraseBkColor;
	
	@Override
	protected void onDraw( Canvas canvas ) {
		if ( mBitmap != null ) {
			canvas.drawBitmap( mBitmap, 0, 0, mBitmapPaint );
		}
		if ( mPaintTool != null ) {
			// The scratch canvas is recreated and cleared on every draw, so output from a previous
			// tool never remains.
			Canvas tempCanvas = new Canvas( mTempBitmap );
			tempCanvas.drawPaint( mClearPaint );

			// The translations below apply only to tempCanvas, so this save and restore leaves the
			// view canvas state unchanged.
			canvas.save();

			if ( mPaintTool == Defines.PaintTool.BRUSH ) {
				// Ordinary brushes stroke mPath with each paint; custom-draw brushes instead
				// composite their prerendered bitmap once per paint.
				if ( ! mBrush.isCustomDrawBrush() ) {
					for ( Paint p : mPaints ) {
						tempCanvas.drawPath( mPath, p );
					}
				} else {
					for ( Paint p : mBrush.getPaints() ) {
						tempCanvas.drawBitmap( mBrush.isCustomPaint() ? mPaintBitmap : mPathBitmap, 0, 0, p );
					}
				}
			} else if ( mPaintTool == Defines.PaintTool.FILL ) {
				// mPath here is the full-view rectangle that setFill set up.
				mFill.fillPath( tempCanvas, null, mPaintBitmap, mPath, 0, 0, 0, 0, mViewWidth, mViewHeight, BaseFill.DrawMode.PREVIEW );

			} else if ( mPaintTool == Defines.PaintTool.SHAPE ) {
				Path shapePath = mShape.getShapePath();
				Matrix matrix = new Matrix();
				// Scale is recomputed on every draw. With a 160x160 area and an 80x40 path, scaleX
				// is 2 and scaleY is 4. Portrait averages these to 3, giving 240x120 and spaceX
				// -80, so it shifts left by 40. Landscape takes 2, giving 160x80, so it shifts
				// down by 40.
				float scaleX = ( mShapeArea[1][0] - mShapeArea[0][0] ) / mShape.getPathWidth();
				float scaleY = ( mShapeArea[1][1] - mShapeArea[0][1] ) / mShape.getPathHeight();
				float scale;
				if ( mIsPortrait ) {
					scale = ( scaleX + scaleY ) / 2;
				} else {
					scale = Math.min( scaleX, scaleY );
				}
				float spaceX = ( mShapeArea[1][0] - mShapeArea[0][0] ) - mShape.getPathWidth()*scale;
				float spaceY = ( mShapeArea[1][1] - mShapeArea[0][1] ) - mShape.getPathHeight()*scale;
				matrix.postScale( scale, scale );
				matrix.postTranslate( spaceX*0.5f, spaceY*0.5f );
				shapePath.transform( matrix );
				Paint shapePaint = mShape.getPaint();
				tempCanvas.translate( mShapeArea[0][0], mShapeArea[0][1] );
				tempCanvas.drawPath( shapePath, shapePaint );
			} else if ( mPaintTool == Defines.PaintTool.TEXT ) {
				// Text starts one cell margin in from the top-left corner.
				tempCanvas.translate( mCellMargin, mCellMargin );
				mText.drawText( tempCanvas, previewText, BaseText.DrawMode.PREVIEW );
			
			} else if ( mPaintTool == Defines.PaintTool.ERASE ) {
				tempCanvas.drawColor( mEraseBkColor );
				tempCanvas.translate( mPathArea[0][0], mPathArea[0][1] );
				for ( Paint p : mPaints ) {
					tempCanvas.drawPath( mPath, p );
				}
			}

			// The finished scratch bitmap is copied over the background drawn above.
			canvas.drawBitmap( mTempBitmap, 0, 0, mBitmapPaint );
			canvas.restore();
		}
	}

	/**
	 * Only brush geometry needs rebuilding here; the other tools are read directly by onDraw, so a
	 * redraw is enough for them.
	 */
	public void refresh() {
		if ( mPaintTool == Defines.PaintTool.BRUSH ) {
			if ( ! mBrush.isCustomDrawBrush() ) {
				createBrushPath();
			} else {
				createBrushPathBitmap();
			}
		}
		invalidate();
	}
	
	/**
	 * When initProperty is false, the path or bitmap generated earlier is kept as it is.
	 */
	public void setBrush( BaseBrush brush, boolean initProperty ) {
		mBrush = brush;
		mPaints = mBrush.getPaints();
		mPaintTool = Defines.PaintTool.BRUSH;
		if ( initProperty ) {
			if ( ! mBrush.isCustomDrawBrush() ) {
				createBrushPath();
			} else {
				createBrushPathBitmap();
			}
		}
		invalidate();
	}
	
	/**
	 * When initProperty is false, mPath keeps whatever geometry it last held.
	 */
	public void setErase( BaseErase erase, boolean initProperty ) {
		mErase = erase;
		mPaints = mErase.getPaints();
		mPaintTool = Defines.PaintTool.ERASE;
		if ( initProperty ) {
			createErasePath();
		}
		invalidate();
	}
	
	public void setFill( BaseFill fill ) {
		mFill = fill;
		mPaintTool = Defines.PaintTool.FILL;
		mPath.reset();
		// The fill preview covers the whole view.
		mPath.addRect( 0, 0, mViewWidth, mViewHeight, Path.Direction.CW );
		invalidate();
	}
	
	public void setShape( BaseShape shape ) {
		mPaintTool = Defines.PaintTool.SHAPE;
		mShape = shape;
		// mShapeArea must be set before onDraw runs, because the SHAPE branch reads it.
		calcShapeArea();
		invalidate();
	}
	
	/**
	 * previewText is left unchanged, so the last value from setTextValue, or the sample string at
	 * the start, is what gets drawn.
	 */
	public void setText( BaseText text ) {
		mText = text;
		mPaintTool = Defines.PaintTool.TEXT;
		invalidate();
	}
	
	public void setTextValue( String value ) {
		previewText = value;
		invalidate();
	}
	
	
}
