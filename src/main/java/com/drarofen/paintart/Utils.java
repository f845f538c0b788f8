/*
 * Static helpers for a layered painting app that size the layout, request permissions, build small
 * icon and swatch bitmaps, configure Paint objects, and read and write files and settings. File
 * locations are plain strings: any string containing "://" is handled as a Uri through
 * DocumentFile or ContentResolver, and anything else as a java.io.File. Layer history is kept as
 * PNG files named layer_<id>_<millis>.png in the work folder under getFilesDir(). Lists and
 * settings are kept as tab- or semicolon-joined text rows in table T_TEMP, grouped by C_TAG and
 * ordered by C_KEY. Save and list methods report through a Message whose what is 0 on success and
 * 1 on failure.
 */
package com.drarofen.paintart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Has no fields, so no state is kept between calls; each method works only from its arguments, the
 * file system, preferences or the database.
 */
public class Utils {

	/**
	********************************************************
	 * スクリーンのピクセルをDPに変換して画面サイズを調整する.
	 * @param activity 呼び出し元Activity
	 * @param layout 調整対象layout
	 * @return 画面幅(DP)
	********************************************************
	*/
	public static int adjustScreenSize(Activity activity, LinearLayout layout) {
		// density is pixels per dp, so dividing the pixel width by it gives the width in dp, and
		// the +0.5 before the int cast rounds to the nearest value. Example: 2560 px at density
		// 2.0 gives 1280 dp.
		float scale = activity.getResources().getDisplayMetrics().density;    // DP変換係数
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int width = (int)(displayMetrics.widthPixels / scale + 0.5f);
		
		// タブレットPCで幅を800に制限.
		if (width > 800) {
			// The layout is narrowed only on screens wider than 800 dp: 800 dp is turned back into
			// pixels (800 × 2.0 = 1600 px in the example) and written to its LayoutParams, so
			// layout.getLayoutParams() must not be null here.
			ViewGroup.LayoutParams lp = layout.getLayoutParams();
			lp.width = (int)(800 * scale + 0.5f);
			layout.setLayoutParams(lp);
			width = 800;
		}
		// Returns the dp width actually in use, capped at 800, so callers can size content to it.
		return width;
	}

	/**
	********************************************************
	 * パーミッションチェック
	 * @param activity 呼び出し元Activity
	 * @param permission 権限名
	 * @param requestCode 要求コード
	 * @return パーミッション結果
	********************************************************
	*/
	public static boolean checkAppPermission(Activity activity, String permission, int requestCode) {
		// Returns true only when the permission is already granted. Otherwise it starts the system
		// request and returns false at once; the user's answer arrives later in the Activity's
		// onRequestPermissionsResult with the same requestCode, so the action must be retried from
		// there.
		boolean permissionResult = false;
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
			//最初に許可を求める時に流されます。拒否されるとこちらに入ります。
			ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
		} else {
			// 許可を選択している時はこちらに入ります。
			permissionResult = true;
		}
		return permissionResult;
	}

	/**
	********************************************************
	 * 送信ディレクトリ初期化
	 * @param context 呼び出し元Context
	********************************************************
	*/
	public static void cleanSendDir(Context context) {
		try {
			// Deletes each entry directly inside the send folder, which getSendPath creates if
			// needed; subfolders are not walked, and File.delete removes a folder only when it is
			// empty. Failed deletes are ignored, while exceptions are shown in a dialog, so
			// context must be able to show one.
			File packagePathDir = new File(getSendPath(context));
			File[] files = packagePathDir.listFiles();
			if (files != null) {
				for (File file: files) {
					file.delete();
				}
			}
		} catch (Exception ex) {
			showExceptionMessage(context, ex);
		}
	}

	/**
	********************************************************
	 * 使用不可ファイル文字を除いたファイル名を生成
	 * @param fileName ファイル名
	 * @return 安全なファイル名
	********************************************************
	*/
	public static String convertSafeFileName(String fileName) {
		// Null or empty input yields an empty string, never null.
		String resFileName = "";
		if (fileName != null && !fileName.equals("")) {
			// Each entry is used as a regular expression by replaceAll, which is why ? and * are
			// escaped while the other characters are already literal in a regex. Example:
			// "a/b:c?.png" loses /, : and ? and becomes "abc.png".
			String[] unUsefulLetters = {
				"\r",		// CR
				"\n",		// LF
				"\t",		// TAB
				";",		// リスト区切り文字
				"\"",		// ダブルコーテーション
				",",		// カンマ区切り文字
				"/",		// スラッシュ
				":",		// コロン
				"<",		// 不等号(<)
				">",		// 不等号(>)
				"\\?", 		// クエッションマーク
				"\\*"		// アスタリスク
			};
			resFileName = fileName;
			for (String word : unUsefulLetters) {
				resFileName = resFileName.replaceAll(word, "");
			}
		}
		return resFileName;
	}

	/**
	********************************************************
	 * 回転させた画像を生成する
	 * @param src 入力画像
	 * @param currentAngle 回転角
	 * @return 出力画像
	********************************************************
	*/
	public static Bitmap createChangeRotaBmp(Bitmap src, int currentAngle) {
		// Builds a rotated copy of src through a Matrix; currentAngle is in degrees, as postRotate
		// expects.
		final int srcWidth = src.getWidth();
		final int srcHeight = src.getHeight();
		final int resWidth = (int)(srcWidth * Math.abs(Math.cos(Math.PI * (currentAngle / 180)))
													+ Math.abs(srcHeight * Math.sin(Math.PI * (currentAngle / 180)) + 0.5));
		final int resHeight = (int)(srcWidth * Math.abs(Math.sin(Math.PI * (currentAngle / 180)))
													+ Math.abs(srcHeight * Math.cos(Math.PI * (currentAngle / 180)) + 0.5));
		Matrix matrix = new Matrix();
		matrix.postRotate(currentAngle);
		Bitmap resBmp = Bitmap.createBitmap(src, 0, 0, resWidth, resHeight, matrix, true);
		// src is recycled here, so callers must drop their reference to it and use only the
		// returned bitmap, as getBitmapFromUri does by replacing its variable.
		src.recycle();
		return resBmp;
	}

	/**
	********************************************************
	 * 作業ディレクトリからのレイヤー情報すべてを削除
	 * @param context 呼び出し元Context
	 * @param packageWorkPath ディレクトリ
	 * @return true=成功、false=エラー
	********************************************************
	*/
	public static boolean deleteAllHistoryLayer(Context context, String packageWorkPath) {
		// Clears all saved undo state: first the layer_ PNG files in packageWorkPath, then the HL
		// (history) and LS (layer) rows of T_TEMP, so a later loadTempHistory finds nothing to
		// restore. Returns false and shows a dialog if any step throws; files deleted before that
		// point stay deleted.
		boolean result = true;
		try {
			File packagePathDir = new File(packageWorkPath);
			File[] files = packagePathDir.listFiles();
			if (files != null) {
				for (File file: files) {
					// Names are lower-cased before the prefix test, so files starting with LAYER_
					// in any case also match.
					if (file.isFile() && file.getName().toLowerCase().substring(0, 6).equals("layer_")) {
						file.delete();
					}
				}
			}
			DbHelper dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete("T_TEMP", "C_TAG = ?", new String[]{"HL"});		// Histories
			db.delete("T_TEMP", "C_TAG = ?", new String[]{"LS"});		// Layers
		} catch (Exception ex) {
			showExceptionMessage(context, ex);
			result = false;
		}
		return result;
	}

	/**
	********************************************************
	 * 通常またはUriパスのファイルを削除する
	 * @param context 呼び出し元Context
	 * @param filePath ファイルパス
	 * @return true=成功、false=エラー
	********************************************************
	*/
	public static boolean deleteFile(Context context, String filePath) {
		// Returns true only when the file existed and its delete reported success; a missing file,
		// a null DocumentFile or any exception gives false. deleteHistoryLayerBitmap, by contrast,
		// treats a missing file as success.
		boolean result = false;
		try {
			if (isUriPath(filePath)) {
				// fromSingleUri is used because filePath names one document, not a folder tree.
				DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(filePath));
				if (documentFile != null && documentFile.exists()) {
					result = documentFile.delete();
				}
			} else {
				File file = new File(filePath);
				if (file.exists()) {
					result = file.delete();
				}
			}
		} catch (Exception ex) {}
		return result;
	}

	/**
	********************************************************
	 * 作業ディレクトリからレイヤーBitmap情報を削除する
	 * @param packageWorkPath ディレクトリパス
	 * @param name ファイル名
	 * @return true=成功、false=エラー
	********************************************************
	*/
	public static boolean deleteHistoryLayerBitmap(String packageWorkPath, String name) {
		// name is joined to packageWorkPath with "/", so it must be a bare file name such as the
		// one returned by saveHistoryLayerBitmap.
		boolean result = false;
		try {
			File file = new File(packageWorkPath + "/" + name);
			if (file.exists()) {
				result = file.delete();
			} else {
				// A file that is already gone counts as deleted, so repeating the call returns
				// true.
				result = true;
			}
		} catch (Exception ex) {}
		return result;
	}

	/**
	********************************************************
	 * 線の位置(左詰、中央、右詰)切替ボタン用のBitmap配列を取得する
	 * @param context 呼び出し元Context
	 * @param bitmapWidth Bitmap幅
	 * @param bitmapHeight Bitmap高さ
	 * @return ボタン用Bitmap配列
	********************************************************
	*/
	public static Bitmap[] getAlignTypeBitmaps(Context context, int bitmapWidth, int bitmapHeight) {
		// FILTER_BITMAP_FLAG smooths the icons when the matrix scales them.
		Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// The returned array always has three entries, each a new ARGB_8888 bitmap of the
		// requested size: 0 holds the left-aligned icon, 1 the centred one and 2 the right-aligned
		// one.
		Bitmap[] bitmaps = new Bitmap[3];

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_format_align_left_black_24);
		Matrix matrix = new Matrix();
		// The icon is scaled to 60% of the target size on each axis; with the 20% translate below
		// this leaves a 20% margin on every side. Example: for a 100×100 target and a 48 px icon,
		// the scale is 60/48 = 1.25 and the icon covers 20..80 px.
		matrix.postScale((float)bitmapWidth * 0.6f / bitmap.getWidth(), (float)bitmapHeight * 0.6f / bitmap.getHeight());
		Bitmap outputBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas outputBitmapCanvas = new Canvas(outputBitmap);
		outputBitmapCanvas.translate((float)bitmapWidth * 0.2f, (float)bitmapHeight * 0.2f);
		outputBitmapCanvas.drawBitmap(bitmap, matrix, bitmapPaint);
		bitmaps[0] = outputBitmap;

		// The matrix computed for the left icon is reused, so the centre and right icons come out
		// at the intended size only when they decode to the same pixel size as the left one.
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_format_align_center_black_24);
		outputBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		outputBitmapCanvas = new Canvas(outputBitmap);
		outputBitmapCanvas.translate((float)bitmapWidth * 0.2f, (float)bitmapHeight * 0.2f);
		outputBitmapCanvas.drawBitmap(bitmap, matrix, bitmapPaint);
		bitmaps[1] = outputBitmap;

		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_format_align_right_black_24);
		outputBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		outputBitmapCanvas = new Canvas(outputBitmap);
		outputBitmapCanvas.translate((float)bitmapWidth * 0.2f, (float)bitmapHeight * 0.2f);
		outputBitmapCanvas.drawBitmap(bitmap, matrix, bitmapPaint);
		bitmaps[2] = outputBitmap;

		return bitmaps;
	}

	/**
	********************************************************
	 * アルファ値の色を変更する
	 * @param alpha アルファ値
	 * @param baseColor 変更元色
	 * @return 変更後の色
	********************************************************
	*/
	public static int getAlphaChangeColor(int alpha, int baseColor) {
		// Keeps the red, green and blue of baseColor and replaces only its alpha. Example: alpha
		// 128 on opaque red 0xFFFF0000 gives 0x80FF0000.
		return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
	}

	/**
	********************************************************
	 * アルファ値から透明度を返す.
	 * @param alpha アルファ値
	 * @return 透明度(0～100)
	********************************************************
	*/
	public static int getAlphaToTransparency(int alpha) {
		// Maps alpha 0–255 onto transparency 100–0, rounding the opacity percentage up before
		// subtracting. Example: alpha 128 → 128/255×100 = 50.2 → ceil 51 → 49; alpha 255 → 0;
		// alpha 0 → 100. Going back through getTransparencyToAlpha(49) gives 130, not 128, so
		// repeated round trips can drift.
		return 100 - (int)Math.ceil(((double)alpha / 255 * 100));
	}

	/**
	********************************************************
	 * Uri画像ファイルからBitmapを取得する
	 * @param context 呼び出し元Context
	 * @param uri Uri画像ファイル
	 * @param requiredX 必要な横幅
	 * @param requiredY 必要な縦幅
	 * @throws Exception OutOfMemoryError発生時
	 * @return Bitmap
	********************************************************
	*/
	public static Bitmap getBitmapFromUri(Context context, Uri uri, int requiredX, int requiredY) throws Exception {
		// Decodes the image twice: once with inJustDecodeBounds to read only its size, then again
		// with a sample size, so the full-resolution pixels never have to sit in memory. Each pass
		// opens a fresh stream because the first read consumes it.
		Bitmap bitmap = null;
		try {
			// アプリで使用するサイズに縮小する画像のオリジナルサイズを取得.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(inputStream, null, options);
			ProjectUtils.closeStreams(inputStream);
			int originX = options.outWidth;
			int originY = options.outHeight;
			// 縮小比率の算出.
			int scaleFactor = Math.min(originX / requiredX, originY / requiredY);
			// 縮小された画像のBitmapを取得.
			options.inJustDecodeBounds = false;
			// scaleFactor is the smaller of the two integer ratios, so neither side drops below
			// the requested size. Example: a 4000×3000 image with 1000×1000 required gives min(4,
			// 3) = 3. requiredX and requiredY must be non-zero, since a zero divisor throws
			// ArithmeticException, which this method passes on; an image smaller than required
			// gives 0, which the decoder treats like 1.
			options.inSampleSize = scaleFactor;
			options.inPurgeable = true;
			inputStream = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			ProjectUtils.closeStreams(inputStream);
			// 上下逆さまだったり横倒しの写真は回転を補正する.
			Cursor cursor = null;
			try {
				// If the orientation query fails or returns no usable row, the exception is
				// swallowed and the bitmap is returned unrotated.
				cursor = MediaStore.Images.Media.query(context.getContentResolver(), uri,
													new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
													null, null);
				cursor.moveToFirst();
				int orientation = cursor.getInt(0);
				// A non-zero orientation in degrees hands the decoded bitmap to
				// createChangeRotaBmp, which recycles it, so the variable is replaced by the
				// rotated result.
				if (orientation != 0) {
					Bitmap changeBmp = createChangeRotaBmp(bitmap, orientation);
					bitmap = changeBmp;
				}
			} catch (Exception ex) {
			} finally {
				ProjectUtils.closeStreams(cursor);
			}
		} catch (OutOfMemoryError oomErr) {
			// Running out of memory is turned into an ordinary Exception carrying a localized
			// message, so callers can catch Exception and show it.
			throw new Exception(context.getString(R.string.msg_out_of_memory_load_image));
		}
		return bitmap;
	}

	/**
	********************************************************
	 * 透明度と彩度適用後のPaintを取得
	 * @param transparency 透明度(0～100)
	 * @param saturation 彩度(0～200)
	 * @return 適用後のPaint
	********************************************************
	*/
	public static Paint getBitmapPaint(int transparency, int saturation) {
		// Returns a new Paint for drawing a layer bitmap; saturation 100 and transparency 0 are
		// the neutral values and leave the paint unfiltered and opaque.
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		if (saturation != 100) {
			ColorMatrix colorMatrix = new ColorMatrix();
			// Saturation 0–200 maps to a ColorMatrix factor of 0.0–2.0: 0 gives grayscale, 150
			// gives 1.5, and 200 doubles the saturation.
			colorMatrix.setSaturation(1.0f + ((float)(saturation - 100) / 100));
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			paint.setColorFilter(filter);
		}
		if (transparency != 0) {
			// Alpha is set outright here, not combined with an existing alpha as
			// setPaintTransparencyAndSaturation does. Example: transparency 30 → alpha 178.
			paint.setAlpha(getTransparencyToAlpha(transparency));
		}
		return paint;
	}

	/**
	********************************************************
	 * コレクションフォルダ内のファイル数を返す
	 * @param context 呼び出し元Context
	 * @return ファイル数
	********************************************************
	*/
	public static int getCollectionCount(Context context) {
		// Counts files in filesDir/collection whose lower-cased name starts with collection_ and
		// ends with .png, the names saveCollectionData writes. Returns 0 when the folder is
		// missing or cannot be listed.
		int result = 0;
		try {
			String packageFilesPath = context.getFilesDir().getPath();
			String packageCollectionPath = packageFilesPath + "/collection";
			File packageCollectionPathDir = new File(packageCollectionPath);
			if (!packageCollectionPathDir.exists()) {
				return result;
			}
			File[] files = packageCollectionPathDir.listFiles();
			if (files == null) {
				return result;
			}
			for (File file: files) {
				if (file.isFile()) {
					String fileName = file.getName().toLowerCase();
					if (fileName.substring(0, 11).equals("collection_")
						&& fileName.substring(fileName.length() - 4).equals(".png")) {
						result++;
					}
				}
			}
		} catch (Exception ex) {}
		return result;
	}

	/**
	********************************************************
	 * コレクションファイルリストの取得をする
	 * @param context 呼び出し元Context
	 * @param collectionList コレクションリスト配列
	 * @return メッセージ
	********************************************************
	*/
	public static Message getCollectionFileList(Context context, ArrayList<HashMap<String, Object>> collectionList) {
		// The caller's list is cleared first, so after a failure it holds only the entries added
		// before the exception. Each entry maps DATA_FILE_PATH to the file path and
		// DATA_PREVIEW_BITMAP to a reduced preview.
		collectionList.clear();
		Message message = new Message();
		try {
			String packageFilesPath = context.getFilesDir().getPath();
			String packageCollectionPath = packageFilesPath + "/collection";
			File packageCollectionPathDir = new File(packageCollectionPath);
			if (packageCollectionPathDir.exists()) {
				File[] files = packageCollectionPathDir.listFiles();
				if (files != null) {
					// ファイル名称の降順に並べ替える.
					Arrays.sort(files, new Comparator<File>() {
						public int compare(File src, File target) {
							// Sorts by name in descending order; since saveCollectionData names
							// files collection_<millis>.png, newer collections come first as long
							// as the millisecond values have the same number of digits.
							return target.getName().compareTo(src.getName());
						}
					});
					for (File file: files) {
						if (file.isFile()) {
							String fileName = file.getName().toLowerCase();
							if (fileName.substring(0, 11).equals("collection_")
								&& fileName.substring(fileName.length() - 4).equals(".png")) {
								String filePath = file.getPath();
								// プレビューイメージを取得する.
								BitmapFactory.Options options1 = new BitmapFactory.Options();
								options1.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(filePath, options1);
								options1.inJustDecodeBounds = false;
								// inSampleSize 2 decodes at half width and half height, e.g.
								// 1200×800 becomes 600×400, so each preview takes about a quarter
								// of the full image's memory.
								options1.inSampleSize = 2;
								Bitmap previewBitmap = BitmapFactory.decodeFile(filePath, options1);
								// コレクション情報を保存する.
								HashMap<String, Object> collection = new HashMap<>();
								collection.put("DATA_FILE_PATH", filePath);
								collection.put("DATA_PREVIEW_BITMAP", previewBitmap);
								collectionList.add(collection);
							}
						}
					}
				}
			}
			// what is 0 also when the folder does not exist, in which case the list stays empty.
			message.what = 0;

		} catch (Exception ex) {
			// On failure what is 1 and obj holds the exception text.
			message.what = 1;
			message.obj = ex.toString();
		}
		return message;
	}

	/**
	********************************************************
	 * カーソル座標表示の色用Bitmap配列を取得する
	 * @param bitmapWidth Bitmap幅
	 * @param bitmapHeight Bitmap高さ
	 * @return 色のBitmap配列
	********************************************************
	*/
	public static Bitmap[] getCursorColorBitmaps(int bitmapWidth, int bitmapHeight) {
		// Builds one solid swatch per entry of Defines.CURSOR_LINE_COLOR, in the same index order,
		// each filled edge to edge with that colour.
		Bitmap[] bitmaps = new Bitmap[Defines.CURSOR_LINE_COLOR.length];
		for (int i = 0; i < Defines.CURSOR_LINE_COLOR.length; i++) {
			Bitmap outputBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas outputBitmapCanvas = new Canvas(outputBitmap);
			outputBitmapCanvas.drawColor(Defines.CURSOR_LINE_COLOR[i]);
			bitmaps[i] = outputBitmap;
		}
		return bitmaps;
	}

	/**
	********************************************************
	 * 画像ファイルリストの取得をする
	 * @param context 呼び出し元Context
	 * @param dataFilePath 画像ファイルパス
	 * @param dataList 画像ファイルリスト配列
	 * @return メッセージ
	********************************************************
	*/
	public static Message getDataFileList(Context context, String dataFilePath, ArrayList<HashMap<String, Object>> dataList) {
		// Lists saved data archives in dataFilePath with names in descending order. Both branches
		// keep only files whose lower-cased name starts with one of the two DATA_FILE_PREFIXS and
		// ends with zip; each entry holds DATA_FILE_PATH, DATA_PREVIEW_BITMAP read from the
		// archive by getPreviewBitmap, and FILE_LAST_MODIFIED in epoch milliseconds.
		dataList.clear();
		Message message = new Message();
		try {
			if (isUriPath(dataFilePath)) {
				// A Uri here must name a document tree, hence fromTreeUri; each entry's path is
				// stored as a document Uri string, so later calls such as getPreviewBitmap and
				// deleteFile take their Uri branches.
				DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(dataFilePath));
				DocumentFile[] files = null;
				if (documentFile != null) {
					files = documentFile.listFiles();
				}
				if (files != null) {
					// ファイル名称の降順に並べ替える.
					Arrays.sort(files, new Comparator<DocumentFile>() {
						public int compare(DocumentFile file1, DocumentFile file2) {
							return file2.getName().compareTo(file1.getName());
						}
					});
					for (DocumentFile file: files) {
						if (file.isFile()) {
							String fileName = file.getName().toLowerCase();
							if ((fileName.startsWith(Defines.DATA_FILE_PREFIXS[0])
								|| fileName.startsWith(Defines.DATA_FILE_PREFIXS[1]))
								&& fileName.endsWith("zip")) {
								// プレビューイメージを取得する.
								HashMap<String, Object> data = new HashMap<>();
								data.put("DATA_FILE_PATH", file.getUri().toString());
								// Each preview opens and scans its own zip, so the cost of listing
								// grows with the number of archives.
								data.put("DATA_PREVIEW_BITMAP", getPreviewBitmap(context, file.getUri().toString()));
								data.put("FILE_LAST_MODIFIED", file.lastModified());
								dataList.add(data);
							}
						}
					}
				}
			} else {
				// For a plain folder path, listFiles returns null when the folder is missing or
				// unreadable, which leaves the list empty with what 0.
				File dataFileDir = new File(dataFilePath);
				File[] files = dataFileDir.listFiles();
				if (files != null) {
					// ファイル名称の降順に並べ替える.
					Arrays.sort(files, new Comparator<File>() {
						public int compare(File src, File target) {
							return target.getName().compareTo(src.getName());
						}
					});
					for (File file: files) {
						if (file.isFile()) {
							String fileName = file.getName().toLowerCase();
							if ((fileName.startsWith(Defines.DATA_FILE_PREFIXS[0])
								|| fileName.startsWith(Defines.DATA_FILE_PREFIXS[1]))
								&& fileName.endsWith("zip")) {
								// プレビューイメージを取得する.
								HashMap<String, Object> data = new HashMap<>();
								data.put("DATA_FILE_PATH", file.getPath());
								data.put("DATA_PREVIEW_BITMAP", getPreviewBitmap(context, file.getPath()));
								data.put("FILE_LAST_MODIFIED", file.lastModified());
								dataList.add(data);
							}
						}
					}
				}
			}
			message.what = 0;
		} catch (Exception ex) {
			message.what = 1;
			message.obj = ex.toString();
		}
		return message;
	}

	/**
	********************************************************
	 * デフォルト保存先の設定インデックスを取得する.
	 * @param sp SharedPreferences
	********************************************************
	*/
	public static int getDefaultFolderIdx(SharedPreferences sp) {
		// Index into the list built by getSaveFolderList; 0, the default when nothing is stored,
		// is its first entry, the primary app pictures folder or filesDir.
		return sp.getInt("default_save_folder", 0);
	}

	/**
	********************************************************
	 * 最も古い履歴ファイルを取得する.
	 * @param packageWorkPath ディレクトリ
	 * @param layerId レイヤーID
	 * @return ファイル名
	********************************************************
	*/
	public static String getFirstHistoryLayerBitmapName(String packageWorkPath, int layerId) {
		// Scans packageWorkPath for the history files of one layer and returns the lower-cased
		// name with the smallest timestamp, or null when none match. Names are expected as
		// layer_<id>_<millis>.png: stripping .png and splitting on _ gives layer, id and millis.
		String fileName = null;
		try {
			File packagePathDir = new File(packageWorkPath);
			File[] files = packagePathDir.listFiles();
			long timeStamp = 0;
			if (files != null) {
				for (File file: files) {
					if (file.isFile()) {
						String baseFileName = file.getName().toLowerCase();
						if (baseFileName.substring(0, 6).equals("layer_")) {
							// replaceAll takes a regular expression in which the dot matches any
							// character; for names written by saveHistoryLayerBitmap this removes
							// only the extension.
							String[] splitFileName = baseFileName.replaceAll(".png", "").split("_");
							if (splitFileName.length >= 2 && Integer.parseInt(splitFileName[1]) == layerId) {
								// A name with no timestamp part gets -1, so it counts as the
								// oldest file of its layer.
								long time = -1;
								if (splitFileName.length >= 3) {
									time = Long.parseLong(splitFileName[2]);
								}
								// fileName == null takes the first match whatever its time; after
								// that only a smaller timestamp replaces it. Example: for layerId
								// 3, layer_3_2000.png followed by layer_3_1000.png returns
								// layer_3_1000.png, while layer_30_500.png is skipped because 30 ≠
								// 3.
								if (fileName == null || timeStamp > time) {
									fileName = baseFileName;
									timeStamp = time;
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {}
		return fileName;
	}

	/**
	********************************************************
	 * グリッド線刷色用Bitmap配列を取得する
	 * @param bitmapWidth Bitmap幅
	 * @param bitmapHeight Bitmap高さ
	 * @return 色のBitmap配列
	********************************************************
	*/
	public static Bitmap[] getGridColorBitmaps(int bitmapWidth, int bitmapHeight) {
		// Same pattern as getCursorColorBitmaps, using Defines.GRID_LINE_COLOR for length, order
		// and colours.
		Bitmap[] bitmaps = new Bitmap[Defines.GRID_LINE_COLOR.length];
		for (int i = 0; i < Defines.GRID_LINE_COLOR.length; i++) {
			Bitmap outputBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas outputBitmapCanvas = new Canvas(outputBitmap);
			outputBitmapCanvas.drawColor(Defines.GRID_LINE_COLOR[i]);
			bitmaps[i] = outputBitmap;
		}
		return bitmaps;
	}

	/**
	********************************************************
	 * ファイル保存用のフォルダパスを取得する<br>
	 * 0=内部ストレージ、1=外部ストレージ(SDカード)
	 * @param context 呼び出し元Context
	 * @return フォルダパス
	********************************************************
	*/
	public static String[] getInternalFolderPaths(Context context) {
		// Returns one or two folder paths. Index 0 is the primary app pictures folder, or filesDir
		// when none is mounted; index 1 is added only when a second folder is found, a removable
		// SD card folder or, before Lollipop, the external files folder. When a primary folder is
		// found, data archives are also moved out of filesDir into it, so the call is not a pure
		// query.
		String[] folderPaths;
		ArrayList<String> folderPathList = new ArrayList<>();
		try {
			String internalStorageDir = null;
			String externalStorageDir = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// getExternalFilesDirs returns one entry per storage volume and may contain null
				// for an unavailable one; null and unmounted entries are skipped.
				File[] dirs = context.getExternalFilesDirs(Environment.DIRECTORY_PICTURES);
				for (File dir : dirs) {
					if (dir == null || !Environment.getExternalStorageState(dir).equals(Environment.MEDIA_MOUNTED)) {
						continue;
					}
					// The emulated volume is the built-in storage and a removable one is the SD
					// card; only the first folder of each kind is kept.
					if (Environment.isExternalStorageEmulated(dir)) {
						// 内部ストレージ
						if (internalStorageDir == null) {
							internalStorageDir = dir.getPath();
						}
					} else if (Environment.isExternalStorageRemovable(dir)) {
						// 外部ストレージ(SDカード)
						if (externalStorageDir == null) {
							externalStorageDir = dir.getPath();
						}
					}
				}
			} else {
				// Before Lollipop only one external folder can be queried, so it becomes the
				// second choice and filesDir the first.
				File packagePathDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
				if (packagePathDir != null) {
					externalStorageDir = packagePathDir.getPath();
				}
			}
			// 内部ストレージ取得
			if (internalStorageDir == null) {
				// 内部ストレージが取得できない場合はFilesDirを使う.
				internalStorageDir = context.getFilesDir().getPath() + "";
			} else {
				// メインデータファイルは外部ストレージを使う.
				try {
					// 内部ディレクトリから外部ディレクトリに移動.
					File packagePathDir = new File(context.getFilesDir().getPath());
					// Each archive in filesDir that matches the DATA_FILE_PREFIXS and zip rules is
					// copied into the primary folder under its lower-cased name and then deleted,
					// so later calls find nothing left to move. A failure here is swallowed and
					// leaves the remaining files in filesDir.
					File[] files = packagePathDir.listFiles();
					if (files != null) {
						for (File file: files) {
							if (file.isFile()) {
								String fileName = file.getName().toLowerCase();
								if ((fileName.startsWith(Defines.DATA_FILE_PREFIXS[0])
									|| fileName.startsWith(Defines.DATA_FILE_PREFIXS[1]))
									&& fileName.endsWith("zip")) {
									// データファイル(zip)
									FileInputStream fis = new FileInputStream(file);
									FileOutputStream fos = new FileOutputStream(internalStorageDir + "/" + fileName);
									byte[] bytes = new byte[1024];
									int i;
									// Copies in 1 KB chunks until the end of the file.
									while ((i = fis.read(bytes)) > 0) {
										fos.write(bytes, 0, i);
									}
									fos.close();
									fis.close();
									file.delete();
								}
							}
						}
					}
				} catch (Exception ex) {
					ex.toString();
				}
			}
			folderPathList.add(internalStorageDir);
			if (externalStorageDir != null) {
				folderPathList.add(externalStorageDir);
			}

		} catch (Exception ex) {
			showExceptionMessage(context, ex);
		}
		// If anything in the outer try throws before index 0 is added, the dialog is shown and the
		// returned array is empty, so callers must check its length before reading index 0.
		folderPaths = folderPathList.toArray(new String[0]);
		return folderPaths;
	}

	/**
	********************************************************
	 * 最も新しい履歴ファイルを取得する.
	 * @param packageWorkPath ディレクトリ
	 * @param layerId レイヤーID
	 * @return ファイル名
	********************************************************
	*/
	public static String getLastHistoryLayerBitmapName(String packageWorkPath, int layerId) {
		// Mirror of getFirstHistoryLayerBitmapName that keeps the largest timestamp instead; a
		// name without a timestamp (time -1) wins only when it is the only match for the layer.
		// Example: layer_3_1000.png and layer_3_2000.png for layerId 3 return layer_3_2000.png.
		String fileName = null;
		try {
			File packagePathDir = new File(packageWorkPath);
			File[] files = packagePathDir.listFiles();
			long timeStamp = 0;
			if (files != null) {
				for (File file: files) {
					if (file.isFile()) {
						String baseFileName = file.getName().toLowerCase();
						if (baseFileName.substring(0, 6).equals("layer_")) {
							String[] splitFileName = baseFileName.replaceAll(".png", "").split("_");
							if (splitFileName.length >= 2 && Integer.parseInt(splitFileName[1]) == layerId) {
								long time = -1;
								if (splitFileName.length >= 3) {
									time = Long.parseLong(splitFileName[2]);
								}
								if (fileName == null || timeStamp < time) {
									fileName = baseFileName;
									timeStamp = time;
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {}
		return fileName;
	}

	/**
	********************************************************
	 * レイヤーの設定情報を文字列で返す.
	 * @param context 呼び出し元Context
	 * @param layer レイヤー情報
	********************************************************
	*/
	public static String getLayerTuneToString(Context context, HashMap<String, Object> layer) {
		// The casts expect Integer and Boolean values under these keys, as layers built by
		// loadTempHistory always have; a missing key throws NullPointerException when unboxed.
		int layerTransparency = (int)layer.get("KEY_LAYER_TRANSPARENCY");		// 透明度(0～100)
		int layerSaturation = (int)layer.get("KEY_LAYER_SATURATION");			// 彩度(0～200)
		String layerBlendMode = (String)layer.get("KEY_LAYER_BLEND_MODE");		// 合成モード(0または""はデフォルト)

		String layerBlendModeValue;
		// The first entry of the layer_blend_mode_values resource is the default mode; it and null
		// are both stored as an empty field, so the string does not depend on that entry's text.
		if (layerBlendMode == null
				|| layerBlendMode.equals(context.getResources().getStringArray(R.array.layer_blend_mode_values)[0])) {
			layerBlendModeValue = "";
		} else {
			layerBlendModeValue = layerBlendMode;
		}

		boolean layerProtectTransparency = (boolean)layer.get("KEY_LAYER_PROTECT_TRANSPARENCY");	// 透明部保護
		boolean layerLock = (boolean)layer.get("KEY_LAYER_LOCK");					// ロック

		// Produces the five comma-separated fields that setLayerTuneToHashMap reads back:
		// transparency, saturation, blend mode, protect flag and lock flag. Example: 30, 120,
		// default mode, protected, unlocked gives "30,120,,1,0". Blend mode names must not contain
		// commas, or the field count changes.
		String layerTune = layerTransparency + ","
				+ layerSaturation + ","
				+ layerBlendModeValue + ","
				+ (layerProtectTransparency ? 1 : 0) + ","
				+ (layerLock ? 1 : 0);

		return layerTune;
	}

	/**
	********************************************************
	 * 新しいデータファイル名を取得する.
	 * @return データファイル名
	********************************************************
	*/
	public static String getNewDataFileName() {
		// Joins the first DATA_FILE_PREFIXS entry, the current time formatted by
		// Defines.dateTimeFmtB and .zip, the same prefix and ending that getDataFileList filters
		// on.
		return Defines.DATA_FILE_PREFIXS[0]
				+ Defines.dateTimeFmtB.format(new Date())
				+ ".zip";
	}

	/**
	********************************************************
	 * データファイルからプレビューイメージを取得する
	 * @param context 呼び出し元Context
	 * @param filePath ファイル名
	 * @return Bitmap
	********************************************************
	*/
	public static Bitmap getPreviewBitmap(Context context, String filePath) {
		// 作業ディレクトリを取得.
		String packageWorkPath = getWorkPath(context);
		// Returns the preview.png entry of a data archive as a bitmap, or null when the archive
		// has no such entry or anything fails. The entry is first streamed to preview.png in the
		// work folder, decoded from there, and that file is then deleted.
		Bitmap previewBitmap = null;
		ZipInputStream zipInputStream = null;
		try {
			if (isUriPath(filePath)) {
				InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(filePath));
				zipInputStream = new ZipInputStream(inputStream);
			} else {
				FileInputStream inputStream  = new FileInputStream(filePath);
				zipInputStream = new ZipInputStream(inputStream);
			}
			ZipEntry zipEntry;
			String pngFilePath = null;
			// Entries are scanned in archive order and the name match ignores case; the first
			// preview.png found ends the loop.
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				if (zipEntry.getName().toLowerCase().equals("preview.png")) {
					pngFilePath = packageWorkPath + "/preview.png";
					FileOutputStream fileOutputStream = new FileOutputStream(pngFilePath);
					byte[] bytes = new byte[1024];
					int length;
					// Within an entry, ZipInputStream.read returns -1 at the end of that entry,
					// not of the whole archive, so only the preview is copied.
					while ((length = zipInputStream.read(bytes)) != -1) {
						fileOutputStream.write(bytes, 0, length);
					}
					fileOutputStream.close();
					break;
				}
			}
			zipInputStream.closeEntry();
			if (pngFilePath != null) {
				previewBitmap = BitmapFactory.decodeFile(pngFilePath);
				new File(pngFilePath).delete();		// ダミーファイルを削除する.
			}
		} catch (Exception ex) {
		} finally {
			// The zip stream wraps the opened input stream, so closing it closes both.
			ProjectUtils.closeStreams(zipInputStream);
		}
		return previewBitmap;
	}

	/**
	********************************************************
	 * 定規の色用Bitmap配列を取得する
	 * @param bitmapWidth Bitmap幅
	 * @param bitmapHeight Bitmap高さ
	 * @return 色のBitmap配列
	********************************************************
	*/
	public static Bitmap[] getRulerColorBitmaps(int bitmapWidth, int bitmapHeight) {
		// Same pattern as getCursorColorBitmaps, using Defines.RULER_COLOR.
		Bitmap[] bitmaps = new Bitmap[Defines.RULER_COLOR.length];
		for (int i = 0; i < Defines.RULER_COLOR.length; i++) {
			Bitmap outputBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas outputBitmapCanvas = new Canvas(outputBitmap);
			outputBitmapCanvas.drawColor(Defines.RULER_COLOR[i]);
			bitmaps[i] = outputBitmap;
		}
		return bitmaps;
	}

	/**
	********************************************************
	 * 定規タイプ切替ボタン用のBitmap配列を取得する
	 * @param context 呼び出し元Context
	 * @param bitmapWidth Bitmap幅
	 * @param bitmapHeight Bitmap高さ
	 * @return ボタン用Bitmap配列
	********************************************************
	*/
	public static Bitmap[] getRulerTypeBitmaps(Context context, int bitmapWidth, int bitmapHeight) {
		// Two-icon counterpart of getAlignTypeBitmaps: index 0 holds the straight-ruler icon and
		// index 1 the second icon, both drawn at 60% size with a 20% margin and reusing the scale
		// computed from the first icon.
		Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		Bitmap[] bitmaps = new Bitmap[2];

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_straighten_black_36);
		Matrix matrix = new Matrix();
		matrix.postScale((float)bitmapWidth * 0.6f / bitmap.getWidth(), (float)bitmapHeight * 0.6f / bitmap.getHeight());
		Bitmap outputBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas outputBitmapCanvas = new Canvas(outputBitmap);
		outputBitmapCanvas.translate((float)bitmapWidth * 0.2f, (float)bitmapHeight * 0.2f);
		outputBitmapCanvas.drawBitmap(bitmap, matrix, bitmapPaint);
		bitmaps[0] = outputBitmap;

		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_architecture_black_36);
		outputBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		outputBitmapCanvas = new Canvas(outputBitmap);
		outputBitmapCanvas.translate((float)bitmapWidth * 0.2f, (float)bitmapHeight * 0.2f);
		outputBitmapCanvas.drawBitmap(bitmap, matrix, bitmapPaint);
		bitmaps[1] = outputBitmap;

		return bitmaps;
	}

	/**
	********************************************************
	 * 保存日時文字列の取得をする
	 * @param context 呼び出し元Context
	 * @param filePath ファイルパス
	 * @return 保存日時(yyyy-MM-dd HH:mm)
	********************************************************
	*/
	public static String getSaveDateStr(Context context, String filePath) {
		// Returns "yyyy-MM-dd HH:mm" text for a saved file, or null when the file is missing or an
		// exception occurs. The time comes from the file name when it has the expected shape,
		// otherwise from the file's last-modified time.
		String saveDateStr = null;
		try {
			DocumentFile documentFile;
			if (isUriPath(filePath)) {
				documentFile = DocumentFile.fromSingleUri(context, Uri.parse(filePath));
			} else {
				File file = new File(filePath);
				documentFile = DocumentFile.fromFile(file);
			}
			if (documentFile != null && documentFile.exists()) {
				String dateStr = documentFile.getName();
				String[] split = dateStr.split("_");
				// The name must split on _ into exactly three parts, the middle one eight
				// characters and the last ten. Example: a name of the form P_YYYYMMDD_HHmmss.zip
				// gives P, YYYYMMDD and HHmmss.zip (10 characters) and produces YYYY-MM-DD HH:mm,
				// dropping the seconds and extension. A prefix that itself contains _ changes the
				// count and falls back to lastModified.
				if (split.length == 3 && split[1].length() == 8 && split[2].length() == 10) {
					saveDateStr = split[1].substring(0, 4) + "-"
							+ split[1].substring(4, 6) + "-"
							+ split[1].substring(6, 8) + " "
							+ split[2].substring(0, 2) + ":"
							+ split[2].substring(2, 4);
				} else {
					// Formats with the device's default time zone and locale.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					saveDateStr = dateFormat.format(documentFile.lastModified());
				}
			}
		} catch (Exception ex) {}
		return saveDateStr;
	}

	/**
	********************************************************
	 * 画像ファイル保存フォルダリストの取得をする<br>
	 * キー（C_ID、C_LABEL、C_PATH）
	 * @param context 呼び出し元Context
	 ********************************************************
	*/
	public static ArrayList<HashMap<String, String>> getSaveFolderList(Context context) {
		// Builds the save-folder choices: first the one or two entries from getInternalFolderPaths
		// with a null C_ID and a fixed label, then each folder from T_FOLDER in C_SEQ order that
		// still exists.
		ArrayList<HashMap<String, String>> saveFolderList = new ArrayList<>();
		String[] internalFolderPaths = getInternalFolderPaths(context);
		for (int i = 0; i < internalFolderPaths.length; i++) {
			HashMap<String, String> folder = new HashMap<>();
			folder.put("C_ID", null);
			// Index 0 gets the local-folder label and any later built-in entry the SD-card label,
			// matching the order getInternalFolderPaths returns.
			folder.put("C_LABEL", context.getString(i == 0 ? R.string.label_local_folder : R.string.label_local_sd_folder));
			folder.put("C_PATH", internalFolderPaths[i]);
			saveFolderList.add(folder);
		}
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM T_FOLDER ORDER BY C_SEQ;", null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					HashMap<String, String> folder = new HashMap<>();
					String folderId = cursor.getString(cursor.getColumnIndexOrThrow("C_ID"));
					String folderPath = cursor.getString(cursor.getColumnIndexOrThrow("C_PATH"));
					boolean folderExists = false;
					if (isUriPath(folderPath)) {
						DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(folderPath));
						folderExists = documentFile.exists();
					} else {
						File folderDir = new File(folderPath);
						if (folderDir.exists()) {
							folderExists = true;
						}
					}
					if (!folderExists) {
						// Folders that no longer exist are skipped, so later entries move up an
						// index; continue in a do-while still evaluates moveToNext, so the scan
						// goes on to the next row.
						continue;
					}
					folder.put("C_ID", folderId);
					folder.put("C_LABEL", cursor.getString(cursor.getColumnIndexOrThrow("C_LABEL")));
					folder.put("C_PATH", folderPath);
					saveFolderList.add(folder);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception ex) {
			// On error the built-in entries and any folders read so far stay in the returned list.
			showExceptionMessage(context, ex);
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return saveFolderList;
	}

	/**
	********************************************************
	 * 送信ディレクトリの取得をする
	 * @param context 呼び出し元Context
	 * @return 送信ディレクトリ
	********************************************************
	*/
	public static String getSendPath(Context context) {
		// Returns filesDir/send, creating it when absent, or null when mkdir fails; mkdir creates
		// only the last level, which is enough because getFilesDir already exists.
		String packageSendPath = null;
		try {
			String packageFilesPath = context.getFilesDir().getPath();
			packageSendPath = packageFilesPath + "/send";
			File packageWorkPathDir = new File(packageSendPath);
			if (!packageWorkPathDir.exists()) {
				// 送信ディレクトがなければ新規作成.
				if (!packageWorkPathDir.mkdir()) {
					return null;
				}
			}
		} catch (Exception ex) {
			showExceptionMessage(context, ex);
		}
		return packageSendPath;
	}

	/**
	********************************************************
	 * 文字列色を配列に変換する
	 * @param strColors 文字列色
	 * @return 配列
	********************************************************
	*/
	private static int[] getStringToColorArray(String strColors) {
		// Parses semicolon-joined colour ints as savePaintSettings writes them. Example:
		// "-16777216;-1" gives Color.BLACK and Color.WHITE. An empty string splits into one empty
		// part and throws NumberFormatException, which loadPaintSettings turns into a false
		// result.
		String[] splitColors = strColors.split(";");
		int[] resColors = new int[splitColors.length];
		for (int i = 0; i < splitColors.length; i++) {
			resColors[i] = Integer.parseInt(splitColors[i]);
		}
		return resColors;
	}

	/**
	********************************************************
	 * 一時ディレクトリの取得をする
	 * @param context 呼び出し元Context
	 * @return 一時ディレクトリ
	********************************************************
	*/
	public static String getTempPath(Context context) {
		// Same pattern as getSendPath for filesDir/temp.
		String packageTempPath = null;
		try {
			String packageFilesPath = context.getFilesDir().getPath();
			packageTempPath = packageFilesPath + "/temp";
			File packageTempPathDir = new File(packageTempPath);
			if (!packageTempPathDir.exists()) {
				if (!packageTempPathDir.mkdir()) {
					return null;
				}
			}
		} catch (Exception ex) {
			showExceptionMessage(context, ex);
		}
		return packageTempPath;
	}

	/**
	********************************************************
	 * 透過背景を取得する
	 * @param context 呼び出し元Context
	 * @param bitmapWidth Bitmap幅
	 * @param bitmapHeight Bitmap高さ
	********************************************************
	*/
	public static Bitmap getTransparencyBitmap(Context context, int bitmapWidth, int bitmapHeight) {
		// Fills a new bitmap of the given size with the repeating checkerboard from
		// getTransparencyShader; drawPaint covers the whole canvas, so no rectangle is needed.
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		Shader shader = getTransparencyShader(context);
		paint.setShader(shader);
		canvas.drawPaint(paint);
		return bitmap;
	}

	/**
	********************************************************
	 * 透過背景のShaderを生成する(市松模様パターン)
	 * @param context 呼び出し元Context
	 * @return 透過背景Shaderイメージ
	********************************************************
	*/
	public static Shader getTransparencyShader(Context context) {
		// The tile is 2×2 cells of elementSize pixels, white with gray cells at top right and
		// bottom left, so REPEAT tiling on both axes gives a continuous checkerboard. Example:
		// elementSize 10 gives a 20×20 tile with gray squares at (10,0)-(20,10) and
		// (0,10)-(10,20).
		int elementSize = (int)context.getResources().getDimension(R.dimen.transparency_shader_element_size);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(context.getResources().getColor(R.color.transparencyShaderGray));
		Bitmap bitmap = Bitmap.createBitmap(elementSize * 2, elementSize * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawRect(elementSize, 0, elementSize * 2, elementSize, paint);
		canvas.drawRect(0, elementSize, elementSize, elementSize * 2, paint);
		return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	/**
	********************************************************
	 * 透明度からアルファ値を返す.
	 * @param transparency 透明度(0～100)
	 * @return アルファ値
	********************************************************
	*/
	public static int getTransparencyToAlpha(int transparency) {
		// Linear inverse of transparency, truncated toward zero: 0 → 255, 100 → 0. Example: 30 →
		// 70 × 255 / 100 = 178.5 → 178.
		return (int)(((float)(100 - transparency) * 255) / 100);
	}

	/**
	********************************************************
	 * 作業ディレクトリの取得をする
	 * @param context 呼び出し元Context
	 * @return 作業ディレクトリ
	********************************************************
	*/
	public static String getWorkPath(Context context) {
		// Same pattern as getSendPath for filesDir/work, the folder that holds the layer history
		// PNGs and the temporary preview.png.
		String packageWorkPath = null;
		try {
			String packageFilesPath = context.getFilesDir().getPath();
			packageWorkPath = packageFilesPath + "/work";
			File packageWorkPathDir = new File(packageWorkPath);
			if (!packageWorkPathDir.exists()) {
				if (!packageWorkPathDir.mkdir()) {
					return null;
				}
			}
		} catch (Exception ex) {
			showExceptionMessage(context, ex);
		}
		return packageWorkPath;
	}

	/**
	********************************************************
	 * レイヤーBitmapファイルの存在を確認する
	 * @param packageWorkPath ディレクトリパス
	 * @param fileName レイヤーBitmapファイル名
	 * @return true=存在する、false=存在しない
	********************************************************
	*/
	public static boolean isExistsHistoryLayerBitmap(String packageWorkPath, String fileName) {
		// Joins packageWorkPath and fileName with "/"; loadTempHistory relies on it to drop
		// history entries whose PNG is gone.
		boolean result = false;
		try {
			File file = new File(packageWorkPath + "/" + fileName);
			if (file.exists()) {
				result = true;
			}
		} catch (Exception ex) {}
		return result;
	}

	/**
	********************************************************
	 * ファイルの存在を確認する
	 * @param context 呼び出し元Context
	 * @param filePath 画像ファイルパス
	 * @return true=存在する、false=存在しない
	********************************************************
	*/
	public static boolean isFileExists(Context context, String filePath) {
		// Checks either a single-document Uri or a plain path; any exception gives false.
		boolean result = false;
		try {
			if (isUriPath(filePath)) {
				DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(filePath));
				if (documentFile != null && documentFile.exists()) {
					result = true;
				}
			} else {
				File file = new File(filePath);
				result = file.exists();
			}
		} catch (Exception ex) {}
		return result;
	}

	/**
	********************************************************
	 * Preferenceからの圧力検知を取得
	 * @param sp SharedPreferences
	 * @return 圧力検知設定値
	********************************************************
	*/
	public static boolean isPressureJudgment(SharedPreferences sp) {
		// Reads the pressure_judgment flag, migrating once from the older touch_strong_pressure
		// key when the new key is absent.
		boolean judgment = false;

		if (sp.contains("pressure_judgment")) {
			// 圧力検知判定値.
			judgment = sp.getBoolean("pressure_judgment", false);
		} else {
			// 旧設定の圧力検知判定値を引き継ぐ.
			if (sp.contains("touch_strong_pressure")) {
				// 強い押しタッチを選択.
				SharedPreferences.Editor editor = sp.edit();
				// Only the presence of the old key is checked, not its value; storing true here
				// makes every later call take the first branch.
				editor.putBoolean("pressure_judgment", true);
				editor.commit();
				judgment = true;
			} else {
				// 弱い押しタッチを選択.
				judgment = false;
			}
		}

		return judgment;
	}

	/**
	********************************************************
	 * 通常またはUri形式のファイルパスかチェック
	 * @param filePath ファイルパス名
	 * @return true=Uri、false=通常
	********************************************************
	*/
	public static boolean isUriPath(String filePath) {
		return filePath.contains("://");
	}

	/**
	********************************************************
	 * レイヤーBitmapファイルを読み込む
	 * @param context 呼び出し元Context
	 * @param packageWorkPath ディレクトリ
	 * @param fileName ファイル名
	 * @throws Exception OutOfMemoryError発生時
	********************************************************
	*/
	public static Bitmap loadBitmapFile(Context context, String packageWorkPath, String fileName) throws Exception {
		// Returns null when either argument is null, the file is missing or it cannot be decoded.
		Bitmap bitmap = null;
		if (packageWorkPath != null && fileName != null) {
			try {
				File file = new File(packageWorkPath + "/" + fileName);
				if (file.exists()) {
					Bitmap loadBitmap = BitmapFactory.decodeFile(packageWorkPath + "/" + fileName);
					if (loadBitmap != null) {
						// Drawing into a freshly created ARGB_8888 bitmap yields a mutable result
						// that can be painted on, whereas a bitmap decoded from a file is
						// immutable by default; the decoded one is recycled right after.
						bitmap = Bitmap.createBitmap(loadBitmap.getWidth(), loadBitmap.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						canvas.drawBitmap(loadBitmap, 0, 0, null);
					    loadBitmap.recycle();
					}
				}
			} catch (OutOfMemoryError oomErr) {
				// Running out of memory while decoding or copying becomes a regular Exception with
				// a localized message.
				throw new Exception(context.getString(R.string.msg_out_of_memory_load_image));
			}
		}
		return bitmap;
	}

	/**
	********************************************************
	 * コレクションBitmapを読み込む
	 * @param context 呼び出し元Context
	 * @param collectionFilePath ファイルパス
	 * @return Bitmap
	********************************************************
	*/
	public static Bitmap loadCollectionData(Context context, String collectionFilePath) {
		Bitmap collectionBitmap = null;
		try {
			// Returns the decoded image or null; decodeFile reports an unreadable file by
			// returning null rather than throwing, so the dialog appears only for other errors.
			collectionBitmap = BitmapFactory.decodeFile(collectionFilePath);
		} catch (Exception ex) {
			showExceptionMessage(context, ex);
		}
		return collectionBitmap;
	}

	/**
	********************************************************
	 * 描画設定を読み込む
	 * @param context 呼び出し元Context
	********************************************************
	*/
	public static boolean loadPaintSettings(Context context,
										HashMap<String, String[]> brushSettings,
										HashMap<String, String[]> fillSettings,
										HashMap<String, String[]> shapeSettings,
										HashMap<String, String[]> textSettings,
										ArrayList<Integer> colorPalette,
										ArrayList<Integer[]> startBackColors) {
		// Reads back what savePaintSettings wrote, each group from T_TEMP rows with its own C_TAG:
		// custom palette colours, start background colour lists, and brush, fill, shape and text
		// settings. The maps and lists passed in are added to, not cleared. Returns false on any
		// exception, and groups read before the failure stay filled.
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();

			Cursor cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ?  ORDER BY C_KEY;",
										new String[]{"MyColorPalette"});
			if (cursor != null && cursor.moveToFirst()) {
				// The palette is a single row whose C_DATA holds semicolon-joined colour ints.
				int[] palette = getStringToColorArray(cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")));
				// セーブしたパレットをロードする.（追加済みのパレットにない色のみ）
				for (int col: palette) {
					boolean containFlg = false;
					// Only the part of colorPalette after the built-in Defines.COLOR_PALETTE
					// entries is searched, so a saved colour equal to a built-in one is still
					// appended, while loading twice does not duplicate custom colours.
					for (int i = Defines.COLOR_PALETTE.length; i < colorPalette.size(); i++) {
						if (col == colorPalette.get(i)) {
							containFlg = true;
							break;
						}
					}
					if (!containFlg) {
						colorPalette.add(col);
					}
				}
			}
			cursor.close();

			cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ?  ORDER BY C_KEY;",
										new String[]{"ColorArrayList"});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String strColors = cursor.getString(cursor.getColumnIndexOrThrow("C_DATA"));
					// Each row becomes one Integer array, taken in C_KEY order (000, 001, …); for
					// example "1;2;3" gives {1, 2, 3}.
					String[] splitColors = strColors.split(";");
					Integer[] colors = new Integer[splitColors.length];
					for (int i = 0; i < splitColors.length; i++) {
						colors[i] = Integer.valueOf(splitColors[i]);
					}
					startBackColors.add(colors);
				} while (cursor.moveToNext());
			}
			cursor.close();

			cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ?  ORDER BY C_KEY;",
										new String[]{"BrushSettings"});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// C_KEY becomes the map key and C_DATA is split on tabs into the setting
					// values; an existing key is overwritten.
					brushSettings.put(cursor.getString(cursor.getColumnIndexOrThrow("C_KEY")),
													cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t"));
				} while (cursor.moveToNext());
			}
			cursor.close();

			cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ?  ORDER BY C_KEY;",
										new String[]{"FillSettings"});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					fillSettings.put(cursor.getString(cursor.getColumnIndexOrThrow("C_KEY")),
													cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t"));
				} while (cursor.moveToNext());
			}
			cursor.close();

			cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ?  ORDER BY C_KEY;",
										new String[]{"ShapeSettings"});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					shapeSettings.put(cursor.getString(cursor.getColumnIndexOrThrow("C_KEY")),
													cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t"));
				} while (cursor.moveToNext());
			}
			cursor.close();

			cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ?  ORDER BY C_KEY;",
										new String[]{"TextSettings"});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					textSettings.put(cursor.getString(cursor.getColumnIndexOrThrow("C_KEY")),
													cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t"));
				} while (cursor.moveToNext());
				cursor.close();
			}

		} catch (Exception ex) {
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return true;
	}

	/**
	********************************************************
	 * 一時保存されている背景設定を復帰する.
	 * @param context 呼び出し元Context
	 * @param backgoundSettings 透明度,保護状態
	********************************************************
	*/
	public static boolean loadTempBackgroundSettings(Context context, Object[] backgoundSettings) {
		// backgoundSettings must have room for two entries: index 0 receives the transparency as
		// Integer and index 1 the protect flag as Boolean. Example: a stored "40\t1" gives 40 and
		// true. Returns false when no BS row exists or reading fails.
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			// 背景設定を取得する.
			Cursor cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ?  ORDER BY C_KEY;",
					new String[]{"BS"});
			if (cursor != null && cursor.moveToFirst()) {
				String[] dataSplit = cursor.getString(cursor.getColumnIndexOrThrow("C_DATA")).split("\t");
				backgoundSettings[0] = Integer.parseInt(dataSplit[0]);
				backgoundSettings[1] = (Integer.parseInt(dataSplit[1]) == 1);
				cursor.close();
				result = true;
			}
		} catch (Exception ex) {
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return result;
	}

	/**
	********************************************************
	 * 一時保存されている履歴を復帰する.
	 * @param context 呼び出し元Context
	 * @param packageWorkPath Workディレクトリ
	 * @param historyList 履歴リスト
	 * @param layerList レイヤーリスト
	 * @param earliestAvailableHistoryIndex 参照可能な履歴インデックス
	 * -1=最も古い履歴ファイル, >=0=該当インデックス以前の履歴
	 * @throws Exception OutOfMemoryError発生時
	********************************************************
	*/
	public static boolean loadTempHistory(Context context,
			String packageWorkPath, ArrayList<HashMap<String,Object>> historyList,
			ArrayList<HashMap<String,Object>> layerList, int earliestAvailableHistoryIndex) throws Exception {
		// Restores the undo history and layers saved by saveTempHistory. HL rows are rebuilt first
		// because layer bitmaps are then chosen through that history; LS rows then become layers,
		// each needing a readable PNG in packageWorkPath. Parsing errors are not caught here and
		// reach the caller.
		DbHelper dbHelper = new DbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		HashMap<String, Object> history;
		Cursor cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ?  ORDER BY C_KEY;",
									new String[] {"HL"});
		if (cursor != null && cursor.moveToFirst()) {
			do {
				history = new HashMap<>();
				boolean addData = true;
				String tempHistory = cursor.getString(cursor.getColumnIndexOrThrow("C_DATA"));
				// C_DATA holds tab-separated key/value pairs; the trailing tab written by
				// saveTempHistory yields no empty part because split drops trailing empty strings.
				String[] histories = tempHistory.split("\t");
				for (String keyValue: histories) {
					// Only the first / separates key from value, so a value may itself contain /.
					// A pair that ends right after the / gives a null value, which is how the
					// empty text saveTempHistory writes for null comes back as null.
					int sepIdx = keyValue.indexOf("/");
					String key = keyValue.substring(0, sepIdx);
					int valueIdx = sepIdx + 1;
					String value = null;
					if (valueIdx < keyValue.length()) {
						value = keyValue.substring(valueIdx);
					}
					if (key.equals("KEY_HISTORY_LAYER_FILE_NAME")) {
						// A history whose layer PNG no longer exists is dropped as a whole, not
						// just this key.
						if (isExistsHistoryLayerBitmap(packageWorkPath, value)) {
							history.put(key, value);
						} else {
							addData = false;
						}
					} else if (key.equals("KEY_HISTORY_TYPE")) {
						// HistoryType is rebuilt with valueOf from the text String.valueOf wrote,
						// so the enum's toString must keep returning the constant name.
						history.put(key, Defines.HistoryType.valueOf(value));
					} else if (key.equals("KEY_HISTORY_LAYER_TUNE_BEFORE")
							|| key.equals("KEY_HISTORY_LAYER_TUNE_AFTER")) {
						history.put(key, value);
					} else {
						// Every other key is read as an int, so history values under other keys
						// must be integers; a null or non-numeric value throws
						// NumberFormatException.
						history.put(key, Integer.parseInt(value));
					}
				}
				// 履歴ファイルが存在している場合のみ追加する.
				if (addData) {
					historyList.add(history);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		HashMap<String, Object> layer;
		cursor = db.rawQuery("SELECT * FROM T_TEMP WHERE C_TAG = ?  ORDER BY C_KEY;",
									new String[] {"LS"});
		if (cursor != null && cursor.moveToFirst()) {
			do {
				layer = new HashMap<>();
				boolean addData = true;
				String tempLayer = cursor.getString(cursor.getColumnIndexOrThrow("C_DATA"));
				// Defaults are filled in first so a record lacking some key still gives a complete
				// layer: visible, transparency 0, saturation 100, default blend mode, unlocked and
				// unprotected.
				layer.put("KEY_LAYER_VISIBILITY", true);
				layer.put("KEY_LAYER_TRANSPARENCY", 0);
				layer.put("KEY_LAYER_SATURATION", 100);
				layer.put("KEY_LAYER_BLEND_MODE", "");
				layer.put("KEY_LAYER_LOCK", false);
				layer.put("KEY_LAYER_PROTECT_TRANSPARENCY", false);
				String[] layers = tempLayer.split("\t");
				for (String keyValue: layers) {
					int sepIdx = keyValue.indexOf("/");
					String key = keyValue.substring(0, sepIdx);
					int valueIdx = sepIdx + 1;
					String value = null;
					if (valueIdx < keyValue.length()) {
						value = keyValue.substring(valueIdx);
					}
					if (key.equals("KEY_LAYER_ID")
							|| key.equals("KEY_LAYER_TRANSPARENCY")
							|| key.equals("KEY_LAYER_SATURATION")) {
						layer.put(key, Integer.parseInt(value));
					} else if (key.equals("KEY_LAYER_BLEND_MODE")) {
						layer.put(key, value);
					} else if (key.equals("KEY_LAYER_VISIBILITY")
							|| key.equals("KEY_LAYER_LOCK")
							|| key.equals("KEY_LAYER_PROTECT_TRANSPARENCY")) {
						// Flags are stored as 1 or 0, and only 1 reads as true.
						layer.put(key, Integer.parseInt(value) == 1);
					}
				}
				// レイヤーBitmapの復帰.
				Bitmap bitmap = null;
				// With an index inside the history, the list is walked backwards from that index
				// to 0, and the first entry for this layer that names a file supplies the bitmap.
				// Example: index 5 with this layer's entries at 4 and 1 loads the file named by
				// entry 4.
				if (earliestAvailableHistoryIndex >= 0 && historyList != null && historyList.size() > earliestAvailableHistoryIndex) {
					for (int i = earliestAvailableHistoryIndex; i >= 0; i--) {
						HashMap<String, Object> backHistory = historyList.get(i);
						if (layer.get("KEY_LAYER_ID").equals(backHistory.get("KEY_HISTORY_LAYER_ID"))
								&& backHistory.get("KEY_HISTORY_LAYER_FILE_NAME") != null) {
							bitmap = loadBitmapFile(context, packageWorkPath,
													(String)backHistory.get("KEY_HISTORY_LAYER_FILE_NAME"));
							break;
						}
					}
				}
				// -1 selects the oldest history file on disk for the layer instead.
				if (earliestAvailableHistoryIndex == -1) {
					bitmap = loadBitmapFile(context, packageWorkPath,
							Utils.getFirstHistoryLayerBitmapName(packageWorkPath, (int)layer.get("KEY_LAYER_ID")));
				}
				// When no history entry supplied a bitmap, or its file did not load, the newest
				// history file for the layer is used.
				if (bitmap == null) {
					bitmap = loadBitmapFile(context, packageWorkPath,
							Utils.getLastHistoryLayerBitmapName(packageWorkPath, (int)layer.get("KEY_LAYER_ID")));
				}
				if (bitmap != null) {
					layer.put("KEY_LAYER_BITMAP", bitmap);
				} else {
					// そのIDでBitmapが再生できない場合はレイヤーを生成しない.
					addData = false;
				}
				// レイヤーBitmapがあった場合はレイヤー情報を追加する.
				if (addData) {
					layerList.add(layer);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		dbHelper.close();

		// Layers already in layerList are counted too, so a non-empty list passed in makes this
		// true even when nothing was restored.
		return layerList.size() > 0;
	}

	/**
	********************************************************
	 * データファイルを移動する
	 * @param context 呼び出し元Context
	 * @param srcFilePath ソースファイルパス
	 * @param tgtFolderPath ターゲットフォルダ名
	 * @return ファイルパス
	********************************************************
	*/
	public static String moveDataFile(Context context, String srcFilePath, String tgtFolderPath) {
		// Moves a data archive into tgtFolderPath by copying it and then deleting the source, for
		// plain paths and document Uris alike. Returns the new file's path or Uri string, or null
		// on failure.
		String resultPath = null;
		DataOutputStream dataOutputStream = null;
		DataInputStream dataInputStream = null;
		DocumentFile targetDocumentFile = null;
		try {
			DocumentFile srcDocumentFile;
			if (isUriPath(srcFilePath)) {
				srcDocumentFile = DocumentFile.fromSingleUri(context, Uri.parse(srcFilePath));
			} else {
				File srcFile = new File(srcFilePath);
				srcDocumentFile = DocumentFile.fromFile(srcFile);
			}

			String targetPath;
			if (isUriPath(tgtFolderPath)) {
				DocumentFile folderDocumentFile = DocumentFile.fromTreeUri(context, Uri.parse(tgtFolderPath));
				// In a document tree the target is created first with the source's name and the
				// zip MIME type; the provider may adjust the name if one already exists, so the
				// returned Uri, not the name, identifies the result.
				targetDocumentFile = folderDocumentFile.createFile("application/zip", srcDocumentFile.getName());
				targetPath = targetDocumentFile.getUri().toString();
			} else {
				targetPath = tgtFolderPath + "/" + srcDocumentFile.getName();
				File destFile = new File(targetPath);
				targetDocumentFile = DocumentFile.fromFile(destFile);
			}

			if (srcDocumentFile.exists()) {
				OutputStream outputStream = context.getContentResolver().openOutputStream(targetDocumentFile.getUri());
				dataOutputStream = new DataOutputStream(outputStream);
				InputStream inputStream = context.getContentResolver().openInputStream(srcDocumentFile.getUri());
				dataInputStream = new DataInputStream(inputStream);
				byte[] buff = new byte[1024];
				int len;
				while ((len = dataInputStream.read(buff)) > 0) {
					dataOutputStream.write(buff, 0, len);
				}
				// The source is deleted only after the whole copy loop finished without an
				// exception.
				srcDocumentFile.delete();
			}
			resultPath = targetPath;
		} catch (Exception ex) {
			showExceptionMessage(context, ex);
			// On failure the partly written target is removed so no truncated archive is left
			// behind.
			if (targetDocumentFile != null && targetDocumentFile.exists()) {
				targetDocumentFile.delete();
			}
		} finally {
			// Closing the DataOutputStream flushes and closes the underlying stream.
			try {
				if (dataOutputStream != null) {
					dataOutputStream.close();
				}
				if (dataInputStream != null) {
					dataInputStream.close();
				}
			} catch (Exception ex) {}
		}
		return resultPath;
	}

	/**
	********************************************************
	 * コレクションBitmapを保存する
	 * @param context 呼び出し元Context
	 * @param bitmap Bitmap
	 * @return true=保存成功、false=保存失敗
	********************************************************
	*/
	public static boolean saveCollectionData(Context context, Bitmap bitmap) {
		// Writes the bitmap to filesDir/collection/collection_<millis>.png, creating the folder if
		// needed, the name pattern getCollectionCount and getCollectionFileList look for. Returns
		// false and shows a dialog on failure.
		boolean result = false;
		try {
			String packageFilesPath = context.getFilesDir().getPath();
			String packageCollectionPath = packageFilesPath + "/collection";
			File packageCollectionPathDir = new File(packageCollectionPath);
			if (packageCollectionPathDir.exists() || packageCollectionPathDir.mkdir()) {
				String collectionName = packageCollectionPath + "/collection_" + new Date().getTime() + ".png";
				// The file is opened through a FileProvider content Uri with this authority;
				// getUriForFile throws IllegalArgumentException when that provider is not
				// configured for this folder.
				Uri imagePathUri = FileProvider.getUriForFile(context, "com.drarofen.paintart.fileprovider", new File(collectionName));
				OutputStream fileOutputStream = context.getContentResolver().openOutputStream(imagePathUri);
				DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, dataOutputStream);
				dataOutputStream.close();
				result = true;
			}
		} catch (Exception ex) {
			showExceptionMessage(context, ex);
		}
		return result;
	}

	/**
	********************************************************
	 * レイヤー情報をBitmapを作業ディレクトリに保存する.
	 * @param packageWorkPath ディレクトリ
	 * @param layerId レイヤーID
	 * @param bitmap Bitmap
	 * @return メッセージ
	********************************************************
	*/
	public static Message saveHistoryLayerBitmap(String packageWorkPath, int layerId, Bitmap bitmap) {
		// Saves one layer snapshot and returns its file name in obj with what 0. The form
		// layer_<id>_<millis>.png, e.g. layer_3_1000.png, is what getFirstHistoryLayerBitmapName
		// and getLastHistoryLayerBitmapName split into id 3 and time 1000.
		Message message = new Message();
		try {
			// Bitmapファイル名
			String fileName = "layer_" + layerId + "_" + (new Date().getTime()) + ".png";
			// レイヤーBitmapファイルセーブ
			DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(packageWorkPath + "/" + fileName));
			// PNG keeps the layer's alpha channel exactly.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, dataOutputStream);
			dataOutputStream.close();

			message.what = 0;
			message.obj = fileName;

		} catch (Exception ex) {
			message.what = 1;
			message.obj = ex.toString();
		}
		return message;
	}

	/**
	********************************************************
	 * イメージファイル保存
	 * @param activity 呼び出し元Activity
	 * @param bitmap Bitmap
	 * @param outputFilePath 保存先ファイル名
	 * @param compressFormat 圧縮フォーマット
	 * @param exportToMethods true=外部アプリ連携モード、false=通常モード
	 * @return メッセージ
	********************************************************
	*/
	public static Message saveImageFile(Activity activity, Bitmap bitmap, String outputFilePath,
										int compressFormat, boolean exportToMethods) {
		// Exports a bitmap in the format chosen by compressFormat, an index into the parallel
		// Defines arrays for format, quality and MIME type. A Uri target is written through
		// ContentResolver; a plain path is written directly and then registered in MediaStore.
		Message message = new Message();
		try {
			if (isUriPath(outputFilePath)) {
				ContentResolver contentResolver = activity.getContentResolver();
				Uri write = Uri.parse(outputFilePath);
				OutputStream fileOutputStream = contentResolver.openOutputStream(write);
				DataOutputStream imageOutputStream = new DataOutputStream(fileOutputStream);
				// compress returns false instead of throwing when encoding fails, so the result is
				// checked and turned into an exception.
				boolean success = bitmap.compress(Defines.IMAGE_FILE_COMPRESS_FORMAT[compressFormat],
						Defines.IMAGE_FILE_COMPRESS_QUALITY[compressFormat], imageOutputStream);
				if (!success) {
					throw new Exception(activity.getString(R.string.msg_failed_save_image));
				}
				imageOutputStream.close();
				// Setting IS_PENDING to 0 clears the pending state of the MediaStore entry, which
				// makes it visible to other apps.
				if (exportToMethods) {
					// 外部アプリ連携モードでは一時ファイルから本ファイルに変換する.
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.IS_PENDING, 0);
					contentResolver.update(write, values, null, null);
				}
			} else {
				// The first MediaStore row that already points at outputFilePath is deleted before
				// writing, so saving again to the same path does not leave a second row for it.
				String[] selectProj = new String[]{ MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
														selectProj, MediaStore.Images.Media.DATA + " = ?",
														new String[]{outputFilePath}, null);
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					Uri deleteUri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))).build();
					ContentResolver contentResolver = activity.getContentResolver();
					contentResolver.delete(deleteUri, null, null);
				}
				DataOutputStream imageOutputStream = new DataOutputStream(new FileOutputStream(outputFilePath));
				boolean success = bitmap.compress(Defines.IMAGE_FILE_COMPRESS_FORMAT[compressFormat],
						Defines.IMAGE_FILE_COMPRESS_QUALITY[compressFormat], imageOutputStream);
				if (!success) {
					throw new Exception(activity.getString(R.string.msg_failed_save_image));
				}
				imageOutputStream.close();

				// ファイルの保存が終わったのでMediaStoreに登録する
				String displayName = outputFilePath.substring(outputFilePath.lastIndexOf("/") + 1);
				// The title is the part after the last /; the new row points DATA at the written
				// file and carries the format's MIME type.
				ContentResolver contentResolver = activity.getContentResolver();
				ContentValues contentValues = new ContentValues();
				contentValues.put(MediaStore.Images.Media.TITLE, displayName);
				contentValues.put(MediaStore.Images.Media.MIME_TYPE, Defines.IMAGE_FILE_MIME_TYPE[compressFormat]);
				contentValues.put(MediaStore.Images.Media.DATA, outputFilePath);
				contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			}
			message.what = 0;
			// On success obj holds the completion text; on failure it holds the exception text.
			message.obj = activity.getString(R.string.msg_file_output_complete);

		} catch (Exception ex) {
			message.what = 1;
			message.obj = ex.toString();
		}
		return message;
	}

	/**
	********************************************************
	 * レイヤー情報を一時保存する
	 * @param db SQLiteDatabase
	 * @param layerList レイヤーリスト
	********************************************************
	*/
	public static void saveLayerInfo(SQLiteDatabase db, ArrayList<HashMap<String,Object>> layerList) {
		// Replaces all LS rows with the current layers but opens no transaction itself;
		// saveLayerInfoOnly and saveTempHistory wrap it so the delete and inserts commit together.
		// Only the settings are stored, not the bitmaps.
		db.delete("T_TEMP", "C_TAG = ?", new String[]{"LS"});		// Layer
		if (layerList != null && layerList.size() > 0) {
			ContentValues contentValues = new ContentValues();
			for (int i = 0; i < layerList.size(); i++) {
				contentValues.clear();
				contentValues.put("C_TAG", "LS");
				// Three-digit zero-padded keys make the text ORDER BY C_KEY return layers in list
				// order; e.g. index 7 becomes 007, which sorts before 010.
				contentValues.put("C_KEY", String.format("%03d", i));
				HashMap<String,Object> layerData = layerList.get(i);
				String layerSetting = "";
				// Each field is written as key/value joined by tabs with no trailing tab; booleans
				// become 1 or 0 and the blend mode is written as its text.
				layerSetting = layerSetting + "KEY_LAYER_ID" + "/" + layerData.get("KEY_LAYER_ID") + "\t";
				layerSetting = layerSetting + "KEY_LAYER_VISIBILITY" + "/" + ((boolean)layerData.get("KEY_LAYER_VISIBILITY") ? 1 : 0) + "\t";
				layerSetting = layerSetting + "KEY_LAYER_TRANSPARENCY" + "/" + layerData.get("KEY_LAYER_TRANSPARENCY") + "\t";
				layerSetting = layerSetting + "KEY_LAYER_SATURATION" + "/" + layerData.get("KEY_LAYER_SATURATION") + "\t";
				layerSetting = layerSetting + "KEY_LAYER_BLEND_MODE" + "/" + layerData.get("KEY_LAYER_BLEND_MODE") + "\t";
				layerSetting = layerSetting + "KEY_LAYER_LOCK" + "/" + ((boolean)layerData.get("KEY_LAYER_LOCK") ? 1 : 0) + "\t";
				layerSetting = layerSetting + "KEY_LAYER_PROTECT_TRANSPARENCY" + "/"
						+ ((boolean)layerData.get("KEY_LAYER_PROTECT_TRANSPARENCY") ? 1 : 0);
				contentValues.put("C_DATA", layerSetting);
				db.insert("T_TEMP", null, contentValues);
			}
		}
	}

	/**
	********************************************************
	 * レイヤー情報のみを一時保存する
	 * @param context 呼び出し元Context
	 * @param layerList レイヤーリスト
	********************************************************
	*/
	public static Message saveLayerInfoOnly(Context context, ArrayList<HashMap<String,Object>> layerList) {
		// Saves only the layer settings, in their own transaction, and leaves the history rows as
		// they are.
		Message message = new Message();
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			// レイヤー情報を保存する.
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			saveLayerInfo(db, layerList);
			db.setTransactionSuccessful();
			message.what = 0;

		} catch (Exception ex) {
			message.what = 1;
			message.obj = ex.toString();
		} finally {
			try {
				if (db != null) {
					// endTransaction commits only when setTransactionSuccessful was reached; after
					// an exception it rolls back and the old LS rows remain.
					db.endTransaction();
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			} catch (Exception ignored) {}
		}
		return message;
	}

	/**
	********************************************************
	 * 描画設定を保存する
	 * @param context 呼び出し元Context
	********************************************************
	*/
	public static Message savePaintSettings(Context context,
										HashMap<String, String[]> brushSettings,
										HashMap<String, String[]> fillSettings,
										HashMap<String, String[]> shapeSettings,
										HashMap<String, String[]> textSettings,
										ArrayList<Integer> colorPalette,
										ArrayList<Integer[]> startBackColors) {
		// Each group's old rows are deleted and rewritten inside one transaction, so a failure
		// rolls back every group and the previous settings survive. Brush, fill, shape and text
		// rows use the map keys as C_KEY and tab-joined values as C_DATA.
		Message message = new Message();
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues contentValues = new ContentValues();
			db.delete("T_TEMP", "C_TAG = ?", new String[]{"MyColorPalette"});
			// Only colours after the built-in Defines.COLOR_PALETTE entries are saved, as one
			// semicolon-joined row; with no custom colours the row is simply deleted.
			if (colorPalette.size() > Defines.COLOR_PALETTE.length) {
				{
					// オリジナルカラーセット（デフォルトパレットより後ろの色のみ）
					String cols = "";
					for (int i = Defines.COLOR_PALETTE.length; i < colorPalette.size(); i++) {
						// Example: custom colours 5 and 7 give "5;7".
						cols += (cols.equals("") ? "" : ";") + colorPalette.get(i);
					}
					contentValues.put("C_TAG", "MyColorPalette");
					contentValues.put("C_KEY", "");
					contentValues.put("C_DATA", cols);
					db.insert("T_TEMP", null, contentValues);
				}
			}
			{
				// 開始時背景色リスト.
				db.delete("T_TEMP", "C_TAG = ?", new String[]{"ColorArrayList"});
				contentValues.clear();
				contentValues.put("C_TAG", "ColorArrayList");
				// Each array becomes one row keyed by its list index through Defines.df000 and
				// must hold at least one colour, since element 0 starts the string.
				for (int i = 0; i < startBackColors.size(); i++) {
					Integer[] interList = startBackColors.get(i);
					String cols = Integer.toString(interList[0]);
					for (int j = 1; j < interList.length; j++) {
						cols += ";" + interList[j];
					}
					contentValues.put("C_KEY", Defines.df000.format(i));
					contentValues.put("C_DATA", cols);
					db.insert("T_TEMP", null, contentValues);
				}
			}
			{
				db.delete("T_TEMP", "C_TAG = ?", new String[]{"BrushSettings"});
				contentValues.clear();
				contentValues.put("C_TAG", "BrushSettings");
				for (String key : brushSettings.keySet()) {
					contentValues.put("C_KEY", key);
					// Values are joined with tabs, so setting values must not contain tabs
					// themselves or they split apart on load.
					String[] values = brushSettings.get(key);
					String bs = "";
					for (String value: values) {
						bs = bs + (bs.equals("") ? "" : "\t") + value;
					}
					contentValues.put("C_DATA", bs);
					db.insert("T_TEMP", null, contentValues);
				}
			}
			{
				db.delete("T_TEMP", "C_TAG = ?", new String[]{"FillSettings"});
				contentValues.clear();
				contentValues.put("C_TAG", "FillSettings");
				for (String key : fillSettings.keySet()) {
					contentValues.put("C_KEY", key);
					String[] values = fillSettings.get(key);
					String bs = "";
					for (String value: values) {
						bs = bs + (bs.equals("") ? "" : "\t") + value;
					}
					contentValues.put("C_DATA", bs);
					db.insert("T_TEMP", null, contentValues);
				}
			}
			{
				db.delete("T_TEMP", "C_TAG = ?", new String[]{"ShapeSettings"});
				contentValues.clear();
				contentValues.put("C_TAG", "ShapeSettings");
				for (String key : shapeSettings.keySet()) {
					contentValues.put("C_KEY", key);
					String[] values = shapeSettings.get(key);
					String bs = "";
					for (String value: values) {
						bs = bs + (bs.equals("") ? "" : "\t") + value;
					}
					contentValues.put("C_DATA", bs);
					db.insert("T_TEMP", null, contentValues);
				}
			}
			{
				db.delete("T_TEMP", "C_TAG = ?", new String[]{"TextSettings"});
				contentValues.clear();
				contentValues.put("C_TAG", "TextSettings");
				for (String key : textSettings.keySet()) {
					contentValues.put("C_KEY", key);
					String[] values = textSettings.get(key);
					String bs = "";
					for (String value: values) {
						bs = bs + (bs.equals("") ? "" : "\t") + value;
					}
					contentValues.put("C_DATA", bs);
					db.insert("T_TEMP", null, contentValues);
				}
			}
			db.setTransactionSuccessful();
			message.what = 0;

		} catch (Exception ex) {
			message.what = 1;
			message.obj = ex.toString();
		} finally {
			if (db != null) {
				// endTransaction commits only after setTransactionSuccessful; otherwise every
				// delete and insert above is undone.
				db.endTransaction();
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return message;
	}

	/**
	********************************************************
	 * 背景設定を一時保存する.
	 * @param context 呼び出し元Context
	 * @param backTransparency 透明度
	 * @param backProtectTransparency 保護状態
	********************************************************
	*/
	public static Message saveTempBackgroundSettings(Context context, int backTransparency, boolean backProtectTransparency) {
		// Stores one BS row with key 001 holding the transparency and a 1/0 protect flag separated
		// by a tab, e.g. 40 and true give "40\t1", the form loadTempBackgroundSettings parses.
		Message message = new Message();
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			db.delete("T_TEMP", "C_TAG = ?", new String[]{"BS"});
			ContentValues contentValues = new ContentValues();
			contentValues.put("C_TAG", "BS");
			contentValues.put("C_KEY", "001");
			contentValues.put("C_DATA", backTransparency + "\t" + (backProtectTransparency ? 1 : 0));
			db.insert("T_TEMP", null, contentValues);
			db.setTransactionSuccessful();
			message.what = 0;

		} catch (Exception ex) {
			message.what = 1;
			message.obj = ex.toString();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return message;
	}

	/**
	********************************************************
	 * 履歴情報を一時保存する
	 * @param context 呼び出し元Context
	 * @param historyList 履歴リスト
	 * @param layerList レイヤーリスト
	********************************************************
	*/
	public static Message saveTempHistory(Context context,
					ArrayList<HashMap<String,Object>> historyList,
					ArrayList<HashMap<String,Object>> layerList) {
		// Rewrites the HL rows from historyList and then the LS rows through saveLayerInfo in one
		// transaction, so the stored history and layers always come from the same call.
		Message message = new Message();
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			// 履歴情報を保存する.
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			db.delete("T_TEMP", "C_TAG = ?", new String[]{"HL"});			// Histories
			if (historyList != null && historyList.size() > 0) {
				ContentValues contentValues = new ContentValues();
				for (int i = 0; i < historyList.size(); i++) {
					contentValues.clear();
					contentValues.put("C_TAG", "HL");
					// Rows keyed 000, 001, … keep list order under ORDER BY C_KEY when loaded.
					contentValues.put("C_KEY", String.format("%03d", i));
					HashMap<String,Object> hashMap = historyList.get(i);
					String history = "";
					// Keys come out in HashMap order, which loadTempHistory accepts because it
					// reads pairs by name, not by position.
					for (String key : hashMap.keySet()) {
						// Null values are written as empty text and read back as null; other
						// values go through String.valueOf, so enums are saved by their toString
						// and numbers as decimal text.
						String keyData = hashMap.get(key) != null ? String.valueOf(hashMap.get(key)) : "";
						history = history + key + "/" + keyData + "\t";
					}
					contentValues.put("C_DATA", history);
					db.insert("T_TEMP", null, contentValues);
				}
			}
			// レイヤー情報を保存する.
			saveLayerInfo(db, layerList);
			db.setTransactionSuccessful();
			message.what = 0;

		} catch (Exception ex) {
			message.what = 1;
			message.obj = ex.toString();
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			} catch (Exception ignored) {}
		}
		return message;
	}

	/**
	********************************************************
	 * デフォルトエクスポート先の設定値を保存する.
	 * @param sp SharedPreferences
	 * @param path 設定値
	********************************************************
	*/
	public static void setDefaultExportFolder(SharedPreferences sp, String path) {
		// commit writes the export_folder value to storage before returning.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("export_folder", path);
		editor.commit();
	}

	/**
	********************************************************
	 * デフォルト保存先の設定値を保存する.
	 * @param sp SharedPreferences
	 * @param idx 設定値
	********************************************************
	*/
	public static void setDefaultFolderIdx(SharedPreferences sp, int idx) {
		// Stores the index that getDefaultFolderIdx later returns.
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("default_save_folder", idx);
		editor.commit();
	}

	/**
	********************************************************
	 * レイヤー設定をレイヤーのMapデータに割り当てる
	 * @param layerTune レイヤー設定
	 * @param layerData レイヤーMapデータ
	********************************************************
	*/
	public static boolean setLayerTuneToHashMap(String layerTune, HashMap<String, Object> layerData) {
		// Inverse of getLayerTuneToString: returns false without touching layerData unless the
		// string has exactly five comma fields. Example: "30,120,,1,0" sets transparency 30,
		// saturation 120, the default blend mode, protected and unlocked.
		if (layerTune == null || layerData == null) {
			return false;
		}
		// split drops trailing empty strings, so an empty field survives only when a later field
		// follows; a non-numeric value in a numeric field throws NumberFormatException to the
		// caller.
		String[] layerTunes = layerTune.split(",");
		if (layerTunes.length != 5) {
			return false;
		}
		layerData.put("KEY_LAYER_TRANSPARENCY", Integer.parseInt(layerTunes[0]));	// 透明度(0～100)
		layerData.put("KEY_LAYER_SATURATION", Integer.parseInt(layerTunes[1]));		// 彩度(0～200)
		layerData.put("KEY_LAYER_BLEND_MODE", layerTunes[2]);	// 合成モード(0または""はデフォルト).
		layerData.put("KEY_LAYER_PROTECT_TRANSPARENCY", Integer.parseInt(layerTunes[3]) == 1 ? true : false);	// 透明部保護.
		layerData.put("KEY_LAYER_LOCK", Integer.parseInt(layerTunes[4]) == 1 ? true : false);					// ロック.
		return true;
	}

	/**
	********************************************************
	 * ブレンドモードをPaintに適応する.
	 * @param paint 条件を適応するPaint
	 * @param blendModeStr 変更するブレンドモード文字列
	********************************************************
	*/
	public static void setPaintBlendMode(Paint paint, String blendModeStr) {
		// Null or empty leaves the paint untouched, which is how the default mode is represented;
		// unknown names are ignored without error as well.
		if (blendModeStr != null && !blendModeStr.equals("")) {
			// Below Android 10 (API 29) the name is mapped to a PorterDuff.Mode, from API 29 on to
			// a BlendMode. The two sets differ: ADD, CLEAR, DST and SRC take effect only on the
			// older path, while COLOR_BURN, HUE, SOFT_LIGHT and the other BlendMode-only names
			// take effect only on the newer one.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				// 標準合成モードを選択.
				if (blendModeStr.equals("ADD")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("CLEAR")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("DARKEN")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("DST")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("DST_ATOP")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("DST_IN")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("DST_OUT")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("DST_OVER")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("LIGHTEN")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("MULTIPLY")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("OVERLAY")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("SCREEN")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("SRC")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("SRC_ATOP")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("SRC_IN")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("SRC_OUT")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("SRC_OVER")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
					paint.setXfermode(mode);
				} else if (blendModeStr.equals("XOR")) {
					PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
					paint.setXfermode(mode);
				}
			} else {
				// BlendModeで合成モードを選択.
				if (blendModeStr.equals("COLOR")) {
					paint.setBlendMode(BlendMode.COLOR);
				} else if (blendModeStr.equals("COLOR_BURN")) {
					paint.setBlendMode(BlendMode.COLOR_BURN);
				} else if (blendModeStr.equals("COLOR_DODGE")) {
					paint.setBlendMode(BlendMode.COLOR_DODGE);
				} else if (blendModeStr.equals("DARKEN")) {
					paint.setBlendMode(BlendMode.DARKEN);
				} else if (blendModeStr.equals("DIFFERENCE")) {
					paint.setBlendMode(BlendMode.DIFFERENCE);
				} else if (blendModeStr.equals("DST_ATOP")) {
					paint.setBlendMode(BlendMode.DST_ATOP);
				} else if (blendModeStr.equals("DST_IN")) {
					paint.setBlendMode(BlendMode.DST_IN);
				} else if (blendModeStr.equals("DST_OUT")) {
					paint.setBlendMode(BlendMode.DST_OUT);
				} else if (blendModeStr.equals("DST_OVER")) {
					paint.setBlendMode(BlendMode.DST_OVER);
				} else if (blendModeStr.equals("EXCLUSION")) {
					paint.setBlendMode(BlendMode.EXCLUSION);
				} else if (blendModeStr.equals("HARD_LIGHT")) {
					paint.setBlendMode(BlendMode.HARD_LIGHT);
				} else if (blendModeStr.equals("HUE")) {
					paint.setBlendMode(BlendMode.HUE);
				} else if (blendModeStr.equals("LIGHTEN")) {
					paint.setBlendMode(BlendMode.LIGHTEN);
				} else if (blendModeStr.equals("LUMINOSITY")) {
					paint.setBlendMode(BlendMode.LUMINOSITY);
				} else if (blendModeStr.equals("MODULATE")) {
					paint.setBlendMode(BlendMode.MODULATE);
				} else if (blendModeStr.equals("MULTIPLY")) {
					paint.setBlendMode(BlendMode.MULTIPLY);
				} else if (blendModeStr.equals("OVERLAY")) {
					paint.setBlendMode(BlendMode.OVERLAY);
				} else if (blendModeStr.equals("PLUS")) {
					paint.setBlendMode(BlendMode.PLUS);
				} else if (blendModeStr.equals("SATURATION")) {
					paint.setBlendMode(BlendMode.SATURATION);
				} else if (blendModeStr.equals("SCREEN")) {
					paint.setBlendMode(BlendMode.SCREEN);
				} else if (blendModeStr.equals("SOFT_LIGHT")) {
					paint.setBlendMode(BlendMode.SOFT_LIGHT);
				} else if (blendModeStr.equals("SRC_ATOP")) {
					paint.setBlendMode(BlendMode.SRC_ATOP);
				} else if (blendModeStr.equals("SRC_IN")) {
					paint.setBlendMode(BlendMode.SRC_IN);
				} else if (blendModeStr.equals("SRC_OUT")) {
					paint.setBlendMode(BlendMode.SRC_OUT);
				} else if (blendModeStr.equals("SRC_OVER")) {
					paint.setBlendMode(BlendMode.SRC_OVER);
				} else if (blendModeStr.equals("XOR")) {
					paint.setBlendMode(BlendMode.XOR);
				}
			}
		}
	}

	/**
	********************************************************
	 * 透明部保護をPaintに適応する.
	 * @param paint 条件を適応するPaint
	********************************************************
	*/
	public static void setPaintProtectTransparency(Paint paint) {
		// SRC_ATOP draws the source only where the destination already has alpha, so strokes stay
		// inside existing pixels and transparent areas stay transparent. It replaces whatever mode
		// the paint had, including one set by setPaintBlendMode.
		PorterDuffXfermode xm = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
		paint.setXfermode(xm);
	}

	/**
	********************************************************
	 * 透明度と彩度をPaintに適応する.
	 * @param paint 条件を適応するPaint
	 * @param transparency 透明度(0～100)
	 * @param saturation 彩度(0～200)
	********************************************************
	*/
	public static void setPaintTransparencyAndSaturation(Paint paint, int transparency, int saturation) {
		// Same saturation mapping as getBitmapPaint, applied to an existing paint.
		if (saturation != 100) {
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(1.0f + ((float)(saturation - 100) / 100));
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			paint.setColorFilter(filter);
		}
		if (transparency != 0) {
			// アルファ値を加味する.
			int newAlpha = (int)((float)getTransparencyToAlpha(transparency)
					* paint.getAlpha() / 255);
			// Transparency is multiplied into the paint's current alpha instead of replacing it.
			// Example: alpha 200 and transparency 50 → getTransparencyToAlpha gives 127, then 127
			// × 200 / 255 = 99.6 → 99.
			paint.setAlpha(newAlpha);
		}
	}

	/**
	********************************************************
	 * エラーメッセージの表示
	 * @param context 呼び出し元Context
	 * @param informationStr メッセージ
	********************************************************
	*/
	public static void showErrorMessage(Context context, String informationStr) {
		// Shows the dialog and returns at once; context must be able to host a window, such as an
		// Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.label_error);
		builder.setIconAttribute(android.R.attr.alertDialogIcon);
		builder.setMessage(informationStr);
		builder.show();
	}

	/**
	********************************************************
	 * 例外メッセージの表示
	 * @param context 呼び出し元Context
	 * @param ex 例外
	********************************************************
	*/
	public static void showExceptionMessage(Context context, Exception ex) {
		// Called from the catch blocks of several methods here, so those methods also need a
		// window-capable context; getMessage can be null, which gives a dialog with a title only.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.label_exception);
		builder.setMessage(ex.getMessage());
		builder.show();
	}

	/**
	********************************************************
	 * 汎用メッセージの表示
	 * @param context 呼び出し元Context
	 * @param informationStr メッセージ
	********************************************************
	*/
	public static void showMessage(Context context, String informationStr) {
		// Plain dialog with neither title nor icon.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(informationStr);
		builder.show();
	}

	/**
	********************************************************
	 * トースト表示する.
	 * @param context 呼び出し元Context
	 * @param resourceId StringリソースID
	********************************************************
	*/
	public static void showToast(Context context, int resourceId) {
		// Short toast centred on screen; resourceId must be a string resource.
		Toast toast = Toast.makeText(context, resourceId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	********************************************************
	 * トースト表示する.
	 * @param context 呼び出し元Context
	 * @param text メッセージ
	********************************************************
	*/
	public static void showToast(Context context, String text) {
		// Same as the resource overload, but with literal text.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	********************************************************
	 * 最も古い履歴ファイルを切り替える.
	 * @param packageWorkPath ディレクトリ
	 * @param layerId レイヤーID
	 * @param baseFileName ベースファイル名
	 * @return true=切り替え成功、false=切り替え失敗
	********************************************************
	*/
	public static boolean switchFirstHistoryLayerBitmap(String packageWorkPath, int layerId, String baseFileName) {
		// Deletes the oldest history file of the layer unless it is baseFileName, which is kept;
		// returns true when the file was deleted or kept. With no history files for the layer the
		// name is null, the comparison throws and the result is false. baseFileName must be lower
		// case to match, since the names found are lower-cased.
		boolean result = false;
		try {
			String fileName = getFirstHistoryLayerBitmapName(packageWorkPath, layerId);
			if (!fileName.equals(baseFileName)) {
				File file = new File(packageWorkPath + "/" + fileName);
				result = file.delete();
			} else {
				result = true;
			}
		} catch (Exception ex) {}
		return result;
	}
}
