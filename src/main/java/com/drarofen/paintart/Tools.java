/*
 * Writes PNG images into subdirectories of the app's internal files directory. One set is 90-pixel
 * sample images taken from every brush, fill, shape, text and erase type. The other is toolbar
 * icons drawn directly onto a Canvas for five screen densities. Both generators create their
 * target directory first and stop if it cannot be made, then pass every bitmap to saveBitmap.
 * Exceptions are not rethrown but handed to Utils.showExceptionMessage, and an exception inside a
 * generation loop ends the remaining work.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.drarofen.paintart.brush.BaseBrush;
import com.drarofen.paintart.erase.BaseErase;
import com.drarofen.paintart.fill.BaseFill;
import com.drarofen.paintart.shape.BaseShape;
import com.drarofen.paintart.text.BaseText;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

//--------------------------------------------------------------------------
// ツール関連のクラス。
// 現時点ではBitmap生成関連のみ。
//--------------------------------------------------------------------------
public class Tools {

	//--------------------------------------------------------------------------
	// Bitmapファイルを作成する。
	//--------------------------------------------------------------------------
	static public void createCatalogImageFile(final Context context, final SharedPreferences pref) {
		// Stays null unless the directory step succeeds; null is the signal checked below to skip
		// all image generation.
		String path = null;

		try {
			// 保存先ディレクトリパス。
			path = context.getFilesDir().getPath() + "/catalog";

			// ディレクトリの作成。
			File file = new File(path);
			// An existing entry at this path is reused as is; the path is cleared only when
			// nothing exists there and mkdir fails. mkdir creates a single level, so the files
			// directory itself must already exist.
			if (!file.exists() && !file.mkdir()) {
				path = null;
			}
		} catch (Exception e) {
			Utils.showExceptionMessage(context, e);
		}
		if (path == null) {
			return;
		}

		// One try wraps all five loops, so an exception from any sample or save stops every later
		// catalog image, including all images of the later categories.
		try {
			// ブラシカタログ。
			for (int idx = 0; idx < com.drarofen.paintart.brush.Utils.BRUSH_COUNT; idx++) {
				BaseBrush brush = com.drarofen.paintart.brush.Utils.getBrush(context, pref, idx);
				// Each sample is 90 by 90 pixels and is saved under its lowercased name plus .png,
				// so two items whose names differ only in case write the same file and the later
				// one wins.
				saveBitmap(path, brush.getBrushName(), brush.getSampleBitmap(90, 90));
			}

			// 色処理カタログ。
			for (int idx = 0; idx < com.drarofen.paintart.fill.Utils.FILL_COUNT; idx++) {
				BaseFill fill = com.drarofen.paintart.fill.Utils.getFill(context, idx);
				saveBitmap(path, fill.getFillName(), fill.getSampleBitmap(90, 90));
			}

			// 図形カタログ。
			for (int idx = 0; idx < com.drarofen.paintart.shape.Utils.SHAPE_COUNT; idx++) {
				BaseShape shape = com.drarofen.paintart.shape.Utils.getShape(context, idx);
				saveBitmap(path, shape.getShapeName(), shape.getSampleBitmap(90, 90));
			}

			// 文字タイプカタログ。
			for (int idx = 0; idx < com.drarofen.paintart.text.Utils.TEXT_COUNT; idx++) {
				BaseText text = com.drarofen.paintart.text.Utils.getText(context, idx);
				saveBitmap(path, text.getTextName(), text.getSampleBitmap(90, 90));
			}

			// 塗り取りカタログ。
			for (int idx = 0; idx < com.drarofen.paintart.erase.Utils.ERASE_COUNT; idx++) {
				BaseErase erase = com.drarofen.paintart.erase.Utils.getErase(context, idx);
				saveBitmap(path, erase.getEraseName(), erase.getSampleBitmap(90, 90));
			}
		} catch (Exception e) {
			Utils.showExceptionMessage(context, e);
		}
	}

	//--------------------------------------------------------------------------
	// Bitmapファイルを作成する。
	//--------------------------------------------------------------------------
	static public void createMyIconBitmaps(final Context context) {
		// Same directory pattern as the catalog: null here means the icon root could not be made,
		// and nothing is drawn.
		String rootPath = null;

		try {
			// 保存先ディレクトリパス。
			rootPath = context.getFilesDir().getPath() + "/icon";

			// ディレクトリの作成。
			File file = new File(rootPath);
			if (!file.exists() && !file.mkdir()) {
				rootPath = null;
			}
		} catch (Exception e) {
			Utils.showExceptionMessage(context, e);
		}
		if (rootPath == null) {
			return;
		}

		// 画像解像度のディレクトリ名。
		final String DIR_NAMES[] = {
			"mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi",
		};

		// ディレクトリ出力先の幅(高さ)。
		final int DIR_SIZES[] = {
			48, 72, 96, 144, 192,
		};

		// ディレクトリごとに処理。
		for (int dir = 0; dir < 5; ++dir) {
			// Each density has its own try, but the catch returns, so a failure at one density
			// also skips every density that follows it in DIR_NAMES.
			try {
				// ディレクトリの保存先ディレクトリパス。
				String path = rootPath + "/" + DIR_NAMES[dir];

				// ディレクトリの作成。
				try {
					File file = new File(path);
					if (!file.exists() && !file.mkdir()) {
						path = null;
					}
				} catch (Exception e) {
					Utils.showExceptionMessage(context, e);
				}
				// A density directory that cannot be created ends the whole method, not just this
				// iteration, leaving earlier densities written and later ones absent.
				if (path == null) {
					return;
				}

				// アイコンのサイズ。
				final int size = DIR_SIZES[dir];

				// 線の描画用ペイント。
				Paint pp = new Paint(Paint.ANTI_ALIAS_FLAG);
				pp.setDither(true);
				pp.setStyle(Paint.Style.STROKE);
				pp.setStrokeJoin(Paint.Join.MITER);
				pp.setColor(Color.BLACK);
				// All line widths, dash lengths and dot radii scale from this unit, one
				// twenty-fourth of the icon edge: at 48 pixels it is 2, giving 3-pixel dashed
				// strokes with 4-pixel dashes and gaps; at 192 pixels it is 8, giving 12-pixel
				// strokes and 16-pixel dashes.
				final float stroke = size / 24.0f;
				pp.setStrokeWidth(stroke * 1.5f);
				pp.setPathEffect(new DashPathEffect(new float[] {
					stroke * 2.0f, stroke * 2.0f,
				}, 0.0f));

				// 点の描画用ペイント。
				Paint fp = new Paint(Paint.ANTI_ALIAS_FLAG);
				fp.setDither(true);
				fp.setStyle(Paint.Style.FILL);
				fp.setColor(Color.BLACK);

				// ペンの描画用ペイント。
				Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
				tp.setDither(true);
				tp.setStyle(Paint.Style.STROKE);
				tp.setStrokeJoin(Paint.Join.MITER);
				tp.setStrokeCap(Paint.Cap.SQUARE);
				tp.setColor(Color.BLACK);
				tp.setStrokeWidth(stroke * 1.5f);

				// 塗りつぶしの描画用ペイント。
				Paint sp = new Paint(Paint.ANTI_ALIAS_FLAG);
				sp.setDither(true);
				sp.setStyle(Paint.Style.FILL);
				sp.setColor(Color.GRAY);

				// 消しゴム描画用ペイント。
				Paint clp = new Paint(Paint.ANTI_ALIAS_FLAG);
				clp.setAntiAlias(true);
				clp.setDither(true);
				clp.setStyle(Paint.Style.STROKE);
				clp.setStrokeJoin(Paint.Join.MITER);
				clp.setStrokeCap(Paint.Cap.ROUND);
				// CLEAR mode makes this stroke set pixels to full transparency instead of
				// painting, which lets the selection-off icon cut a gap through the dashed square.
				clp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				clp.setStrokeWidth(stroke * 2.5f);

				// 空のビットマップを作成。
				Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				// One Canvas is reused for every icon; each later icon calls setBitmap with a
				// fresh transparent bitmap, so nothing carries over from the previous icon.
				// Coordinates are fractions of size, so the same layout comes out at each density.
				Canvas cv = new Canvas(bmp);
				cv.drawRect(size * 0.15f, size * 0.15f, size * 0.70f, size * 0.70f, pp);
				Path shape = new Path();
				shape.moveTo(size * 0.55f, size * 0.45f);
				shape.quadTo(size * 0.55f, size * 0.30f, size * 0.70f, size * 0.30f);
				shape.quadTo(size * 0.85f, size * 0.30f, size * 0.85f, size * 0.45f);
				shape.lineTo(size * 0.85f, size * 0.65f);
				shape.quadTo(size * 0.85f, size * 0.85f, size * 0.65f, size * 0.85f);
				shape.lineTo(size * 0.45f, size * 0.85f);
				shape.quadTo(size * 0.30f, size * 0.85f, size * 0.30f, size * 0.70f);
				shape.quadTo(size * 0.30f, size * 0.55f, size * 0.45f, size * 0.55f);
				shape.quadTo(size * 0.55f, size * 0.55f, size * 0.55f, size * 0.45f);
				cv.drawPath(shape, pp);
				// The suffix is the literal 48 at every density, so each density directory
				// receives files with the same names and the pixel size is given by the directory,
				// not the name.
				saveBitmap(path, "ic_select_edit_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				cv.drawRect(size * 0.15f, size * 0.20f, size * 0.85f, size * 0.80f, pp);
				saveBitmap(path, "ic_select_square_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				shape.reset();
				shape.moveTo(size * 0.45f, size * 0.35f);
				shape.quadTo(size * 0.45f, size * 0.15f, size * 0.65f, size * 0.15f);
				shape.quadTo(size * 0.85f, size * 0.15f, size * 0.85f, size * 0.35f);
				shape.lineTo(size * 0.85f, size * 0.60f);
				shape.quadTo(size * 0.80f, size * 0.80f, size * 0.60f, size * 0.85f);
				shape.lineTo(size * 0.30f, size * 0.85f);
				shape.quadTo(size * 0.15f, size * 0.85f, size * 0.15f, size * 0.70f);
				shape.quadTo(size * 0.15f, size * 0.55f, size * 0.30f, size * 0.55f);
				shape.quadTo(size * 0.40f, size * 0.50f, size * 0.45f, size * 0.35f);
				cv.drawPath(shape, pp);
				saveBitmap(path, "ic_select_free_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				cv.drawCircle(size * 0.50f, size * 0.50f, size * 0.35f, pp);
				saveBitmap(path, "ic_select_circle_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				RectF rect = new RectF(size * 0.10f, size * 0.25f, size * 0.90f, size * 0.75f);
				cv.drawOval(rect, pp);
				saveBitmap(path, "ic_select_oval_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				cv.drawRect(size * 0.12f, size * 0.12f, size * 0.88f, size * 0.88f, pp);
				// The inner square uses the solid pen paint, giving a dashed outer frame around a
				// solid inner one.
				cv.drawRect(size * 0.30f, size * 0.30f, size * 0.70f, size * 0.70f, tp);
				saveBitmap(path, "ic_select_all_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				cv.drawRect(size * 0.20f, size * 0.20f, size * 0.80f, size * 0.80f, pp);
				// Filled dots with a radius of two units mark the four corners as handles.
				cv.drawCircle(size * 0.20f, size * 0.20f, stroke * 2.0f, fp);
				cv.drawCircle(size * 0.80f, size * 0.20f, stroke * 2.0f, fp);
				cv.drawCircle(size * 0.80f, size * 0.80f, stroke * 2.0f, fp);
				cv.drawCircle(size * 0.20f, size * 0.80f, stroke * 2.0f, fp);
				saveBitmap(path, "ic_trans_scale_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				shape.reset();
				shape.moveTo(size * 0.30f, size * 0.30f);
				shape.lineTo(size * 0.60f, size * 0.20f);
				shape.lineTo(size * 0.85f, size * 0.85f);
				shape.lineTo(size * 0.20f, size * 0.70f);
				shape.lineTo(size * 0.30f, size * 0.30f);
				cv.drawPath(shape, pp);
				cv.drawCircle(size * 0.30f, size * 0.30f, stroke * 2.0f, fp);
				cv.drawCircle(size * 0.60f, size * 0.20f, stroke * 2.0f, fp);
				cv.drawCircle(size * 0.85f, size * 0.85f, stroke * 2.0f, fp);
				cv.drawCircle(size * 0.20f, size * 0.70f, stroke * 2.0f, fp);
				saveBitmap(path, "ic_trans_point_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				cv.drawRect(size * 0.20f, size * 0.20f, size * 0.80f, size * 0.80f, pp);
				// The erase line is offset 0.03 of size to the right of the black diagonal drawn
				// next, so part of the cleared band stays visible beside the black line as a
				// transparent gap through the dashed square.
				cv.drawLine(size * 0.17f, size * 0.15f, size * 0.87f, size * 0.85f, clp);
				// tp is shared by all later icons, so this wider width stays in effect until it is
				// set back to 1.5 units before the free-draw icon; moving either setStrokeWidth
				// call changes the width of the pen icons after it.
				tp.setStrokeWidth(stroke * 2.5f);
				cv.drawLine(size * 0.14f, size * 0.15f, size * 0.84f, size * 0.85f, tp);
				saveBitmap(path, "ic_select_off_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				shape.reset();
				shape.moveTo(size * 0.15f, size * 0.15f);
				shape.quadTo(size * 0.50f, size * 0.15f, size * 0.50f, size * 0.50f);
				shape.quadTo(size * 0.50f, size * 0.85f, size * 0.85f, size * 0.85f);
				tp.setStrokeWidth(stroke * 1.5f);
				cv.drawPath(shape, tp);
				saveBitmap(path, "ic_draw_free_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				cv.drawLine(size * 0.15f, size * 0.15f, size * 0.85f, size * 0.85f, tp);
				saveBitmap(path, "ic_draw_straight_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				cv.drawRect(size * 0.15f, size * 0.20f, size * 0.85f, size * 0.80f, tp);
				saveBitmap(path, "ic_draw_square_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				cv.drawCircle(size * 0.50f, size * 0.50f, size * 0.35f, tp);
				saveBitmap(path, "ic_draw_circle_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				// Reuses the rect from the oval selection icon, so the drawn and selected ovals
				// have identical bounds.
				cv.drawOval(rect, tp);
				saveBitmap(path, "ic_draw_oval_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				cv.drawRect(size * 0.15f, size * 0.20f, size * 0.85f, size * 0.80f, sp);
				saveBitmap(path, "ic_fill_square_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				cv.drawCircle(size * 0.50f, size * 0.50f, size * 0.35f, sp);
				saveBitmap(path, "ic_fill_circle_black_" + 48, bmp);

				// 空のビットマップを作成。
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				cv.setBitmap(bmp);
				rect = new RectF(size * 0.10f, size * 0.25f, size * 0.90f, size * 0.75f);
				cv.drawOval(rect, sp);
				saveBitmap(path, "ic_fill_oval_black_" + 48, bmp);
			} catch (Exception e) {
				Utils.showExceptionMessage(context, e);
				return; // 失敗したら、それ以上の処理を中断。
			}
		}
	}

	//--------------------------------------------------------------------------
	// BitmapをPNGファイルとして保存する。
	//--------------------------------------------------------------------------
	public static void saveBitmap(final String path ,final String name, final Bitmap b) throws Exception {
		// The name is lowercased and given a .png extension; FileOutputStream replaces any
		// existing file of that name.
		String fname = path + "/" + name.toLowerCase() + ".png";
		DataOutputStream stream = new DataOutputStream(new FileOutputStream(fname));
		// PNG is lossless, so the quality argument of 100 does not change the output.
		b.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
	}
}
