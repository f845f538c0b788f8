/*
 * Gathers shared constants in an interface, so every field is implicitly public static final and
 * every nested enum is a static member. It holds operation enums, names of files and folders for
 * saved work, tags and keys for stored rows and passed values, preference keys, number and date
 * formatters, and colour tables. Several arrays are parallel and must be read with the same index.
 * Each formatter is created once and shared by all code that uses the interface.
 */
package com.drarofen.paintart;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * タブレペ定義群
 */
public interface Defines {

    // 処理種別
    enum FileSelectMode { OUTPUT, FOLDER }
    enum CanvasOperation { NEW, CHANGE }
    /**
     * An enum's ordinal() follows declaration order, so inserting a constant mid-list shifts the
     * ordinals of every constant after it.
     */
    enum HistoryType { PAINT, LAYER_ADD, LAYER_REMOVE, LAYER_JOIN, LAYER_MOVE, LAYER_TUNE }
    enum RequestAction { REFRESH, EDIT }
    enum TransRangeType { SIZE, POLY }
    enum SelectRangeType { RECT, FREE, CIRCLE, OVAL, ALL, AUTO }
    enum PaintDrawType { FREE, LINE, RECT, CIRCLE, OVAL }
    enum PaintFillType { NORMAL, RECT, CIRCLE, OVAL }
    enum BrushTuneControl { STROKE_WIDTH, INTERVAL, SHAPE_RATE, DISCRETE, FLEX_RATE, ANGLE, TRANS_RATE, SHADOW_RATE, BLUR_RADIUS }
    enum EraseTuneControl { STROKE_WIDTH, BLUR_RADIUS }
    enum FillTuneControl { SIZE, ANGLE, STROKE_WIDTH, HORIZONTAL_SIZE, VERTICAL_SIZE, INTERVAL, RANDOM_SCALE, TRANS_RATE, BLUR_RADIUS }
    enum ShapeTuneControl { STROKE_WIDTH, BLUR_RADIUS, CORNER_RATE, DISC_DEVIATION, DISC_LENGTH, ROTATE }
    enum TextTuneControl { TEXT_SIZE, ANGLE, BLUR_RADIUS, BOLD_SIZE, LINE_INTERVAL, ROTATE }
    enum PaintTool { BRUSH, FILL, SHAPE, TEXT, ERASE, SELECT, IMAGE }
    enum CursorType { NORMAL, FULL }
    enum RulerType { STRAIGHT, ROUND }

    // バージョン
    int FORMAT_VERSION = 2;

    // 定数定義
    String CRLF = "\r\n";
    /**
     * CRLF and LF are kept apart because splitting CRLF-terminated text on LF leaves a trailing
     * carriage return on each line.
     */
    String LF = "\n";
    String COMMA = ",";
    String SEMICOLON = ";";
    String TAB = "\t";
    /**
     * The two int values for an on/off flag held as a number: 0 for off and 1 for on.
     */
    int CHECK_OFF = 0;
    int CHECK_ON = 1;
    /**
     * Fixed caps shared by all code that reads them, so changing one value moves that limit
     * everywhere at once.
     */
    int MAX_LAYER_NUMBER = 30;
    int MAX_SAVE_BITMAP_HISTORY_NUMBER = 10;

    /**
     * df0 rounds to whole numbers, so 12.6 prints as "13", while df1 and df2 keep one and two
     * decimals, turning 3.14159 into "3.1" and "3.14".
     */
    DecimalFormat df0 = new DecimalFormat("##0");
    DecimalFormat df1 = new DecimalFormat("##0.0");
    DecimalFormat df2 = new DecimalFormat("##0.00");
    /**
     * The percent suffix makes DecimalFormat multiply by 100, so 0.25 prints as "25%"; dfAngle
     * appends a degree sign, so 45 prints as "45°".
     */
    DecimalFormat dfPercent = new DecimalFormat("##0%");
    DecimalFormat dfAngle = new DecimalFormat("##0\u00B0");
    /**
     * The optional # digits drop trailing zeros: 0.5 prints "0.5", 1.0 prints "1" and 0.12345
     * rounds to "0.123".
     */
    DecimalFormat dfPressure = new DecimalFormat("0.###");
    /**
     * Pads to at least three digits, so 7 becomes "007" while 1234 still prints in full.
     */
    DecimalFormat df000 = new DecimalFormat("000");

    /**
     * FileProvider.getUriForFile only accepts an authority that matches a provider the app
     * declares, so this text must match that declaration.
     */
    String FILE_PROVIDER_AUTHORITY = "com.drarofen.paintart.fileprovider";

    /**
     * Saved work files use the zip MIME type together with the zip extension.
     */
    String APP_FILE_MIME_TYPE = "application/zip";
    String DATA_FILE_EXT = "zip";

    String INFO_FILE_NAME = "data_info.csv";
    String PREVIEW_FILE_NAME = "preview.png";
    String HISTORY_LAYER_FILE_NAME_PREFIX = "layer_";
    String HISTORY_LAYER_FILE_NAME_SUFFIX = ".png";
    String LAYER_FILE_NAME_PREFIX = "layer_";
    String LAYER_FILE_NAME_SUFFIX = ".png";
    /**
     * String.format(OLD_LAYER_FILE_NAME, 3) yields "layer_3.png", the same shape that the prefix
     * and suffix pair gives with a number between them.
     */
    String OLD_LAYER_FILE_NAME = "layer_%d.png";

    String COLLECTION_FILE_NAME_PREFIX = "collection_";
    String COLLECTION_FILE_NAME_SUFFIX = ".png";
    String WORK_DIR_NAME = "work";
    String SEND_DIR_NAME = "send";
    String TEMP_DIR_NAME = "temp";
    String COLLECTION_DIR_NAME = "collection";

    String TAG_HISTORY_LIST = "HL";
    String TAG_LAYER_SETTINGS = "LS";
    String TAG_BACKGROUND_SETTINGS = "BS";

    String ROW_FORMAT_VERSION = "FormatVersion";
    String ROW_COLOR_ARRAY_LIST = "ColorArrayList";
    String ROW_BRUSH_SETTINGS = "BrushSettings";
    String ROW_FILL_SETTINGS = "FillSettings";
    String ROW_SHAPE_SETTINGS = "ShapeSettings";
    String ROW_TEXT_SETTINGS = "TextSettings";
    String ROW_LAYER_SETTINGS = "LayerSettings";
    String ROW_CANVAS_BACKGROUND = "CanvasBackground";
    String ROW_MY_COLOR_PALETTE = "MyColorPalette";
    
    /**
     * Each key's text repeats its constant name; lookups use the text, not the constant, so
     * altering the text stops values saved under the old text from being found.
     */
    String KEY_HISTORY_INDEX = "KEY_HISTORY_INDEX";
    String KEY_HISTORY_TYPE = "KEY_HISTORY_TYPE";
    String KEY_HISTORY_LAYER_FILE_NAME = "KEY_HISTORY_LAYER_FILE_NAME";
    String KEY_HISTORY_LAYER_ID = "KEY_HISTORY_LAYER_ID";
    String KEY_HISTORY_LAYER_INDEX = "KEY_HISTORY_LAYER_INDEX";
    String KEY_HISTORY_PRE_LAYER_INDEX = "KEY_HISTORY_PRE_LAYER_INDEX";
    String KEY_HISTORY_JOIN1_LAYER_ID = "KEY_HISTORY_JOIN1_LAYER_ID";
    String KEY_HISTORY_JOIN1_LAYER_INDEX = "KEY_HISTORY_JOIN1_LAYER_INDEX";
    String KEY_HISTORY_JOIN2_LAYER_ID = "KEY_HISTORY_JOIN2_LAYER_ID";
    String KEY_HISTORY_JOIN2_LAYER_INDEX = "KEY_HISTORY_JOIN2_LAYER_INDEX";
    String KEY_HISTORY_LAYER_TUNE_BEFORE = "KEY_HISTORY_LAYER_TUNE_BEFORE";
    String KEY_HISTORY_LAYER_TUNE_AFTER = "KEY_HISTORY_LAYER_TUNE_AFTER";

    String KEY_LAYER_ID = "KEY_LAYER_ID";
    String KEY_LAYER_VISIBILITY = "KEY_LAYER_VISIBILITY";
    String KEY_LAYER_LOCK = "KEY_LAYER_LOCK";
    String KEY_LAYER_BLEND_MODE = "KEY_LAYER_BLEND_MODE";
    String KEY_LAYER_SATURATION = "KEY_LAYER_SATURATION";
    String KEY_LAYER_TRANSPARENCY = "KEY_LAYER_TRANSPARENCY";
    String KEY_LAYER_PROTECT_TRANSPARENCY = "KEY_LAYER_PROTECT_TRANSPARENCY";
    String KEY_LAYER_BITMAP = "KEY_LAYER_BITMAP";

    String DATA_FOLDER_PATH = "DATA_FOLDER_PATH"; // ※データフォルダパス
    String DATA_FILE_PATH = "DATA_FILE_PATH"; // ※データファイルパス
    String DATA_PREVIEW_BITMAP = "DATA_PREVIEW_BITMAP"; // ※プレビュービットマップ
    String REQUEST_ACTION = "REQUEST_ACTION";
    String CANVAS_WIDTH = "CANVAS_WIDTH"; // キャンバス幅
    String CANVAS_HEIGHT = "CANVAS_HEIGHT"; // キャンバス高さ
    String CANVAS_OPERATION = "CANVAS_OPERATION";
    String BACKGROUND_COLOR_IDX = "BACKGROUND_COLOR_IDX"; // ※背景色配列インデックス

    String FILTER_FILE_EXTS = "FILTER_FILE_EXTS"; // ※フィルタリング対象拡張子群
    String DEFAULT_FILE_NAME = "DEFAULT_FILE_NAME"; // ※デフォルトファイル名
    String DEFAULT_FOLDER_PATH = "DEFAULT_FOLDER_PATH"; // ※デフォルトフォルダ名
    String FILE_SELECT_MODE = "FILE_SELECT_MODE"; // ※処理種別
    String SAVE_FOLDER_LIST = "SAVE_FOLDER_LIST"; // ※フォルダパス群
    String SELECTED_FILE_PATH = "SELECTED_FILE_PATH"; // ★ファイルパス
    String FILE_LAST_MODIFIED = "FILE_LAST_MODIFIED"; // ★ファイル最終更新日時
    String IS_RESIZE_IMAGE = "IS_RESIZE_IMAGE";

    // ユーザ設定
    String PREF_TOUCH_WEAK_PRESSURE = "touch_weak_pressure"; // 筆圧（微弱）
    String PREF_TOUCH_STRONG_PRESSURE = "touch_strong_pressure"; // 筆圧（強力）
    String PREF_PRESSURE_MEASUREMENT = "pressure_measurement"; // 圧力測定タイプ
    String PREF_PRESSURE_JUDGEMENT = "pressure_judgment";
    String PREF_DEFAULT_SAVE_FOLDER = "default_save_folder";
    String PREF_EDIT_TEXT_VALUE = "edit_text_value";
    String PREF_APP_VERSION = "app_version";
    String PREF_EXPORT_FOLDER = "export_folder";
    String PREF_SHARE_TOOLS_COLOR = "share_tools_color";
    String PREF_COMMON_COLOR = "common_color";
    String PREF_CANVAS_ROTATION = "canvas_rotation";
    String PREF_DOMINANT_HAND  = "dominant_hand";
    String PREF_IS_XY_INTERVAL = "is_xy_interval";
    String PREF_XY_INTERVAL = "xy_interval";


    /**
     * These distances are in dp, so to use them as pixels they must be scaled by the display
     * density; for example, 20 dp at density 2.0 is 40 px.
     */
    float TOUCH_TOLERANCE_DP = 1.0f;
    float TOUCH_MOVE_INVALID_DP = 20.0f;
    
    String SKU_ADVERTISING_OFF = "sku_advertising_off"; // 広告非表示アイテムのSKU

    // 色配列
    int[] COLOR_PALETTE = {
            -16777216, -1237980, -32985, -3584, -14503604, -16735512, -12629812, -6075996, -32833,
            -7864299, -1, -14650, -14066, -1055568, -4856291, -6694422, -9399618, -3620889, -15904, -4621737, -13619152,
            -11513776, -9408400, -7303024, -6250336, -5197648, -4144960, -3092272, -2039584, -986896, -4776932,
            -3790808, -2937041, -1754827, -769226, -1092784, -1739917, -1074534, -12846, -5138, -7860657, -5434281,
            -4056997, -2614432, -1499549, -1294214, -1023342, -749647, -476208, -203540, -11922292, -9823334, -8708190,
            -7461718, -6543440, -5552196, -4560696, -3238952, -1982745, -793099, -13558894, -12245088, -11457112,
            -10603087, -10011977, -8497214, -6982195, -5005861, -3029783, -1185802, -15064194, -14142061, -13615201,
            -13022805, -12627531, -10720320, -8812853, -6313766, -3814679, -1512714, -15906911, -15374912, -15108398,
            -14776091, -14575885, -12409355, -10177034, -7288071, -4464901, -1838339, -16689253, -16615491, -16611119,
            -16540699, -16537100, -14043402, -11549705, -8268550, -4987396, -1968642, -16752540, -16743537, -16738393,
            -16732991, -16728876, -14235942, -11677471, -8331542, -5051406, -2033670, -16757440, -16750244, -16746133,
            -16742021, -16738680, -14244198, -11684180, -8336444, -5054501, -2034959, -14983648, -13730510, -13070788,
            -12345273, -11751600, -10044566, -8271996, -5908825, -3610935, -1509911, -13407970, -11171025, -9920712,
            -8604862, -7617718, -6501275, -5319295, -3808859, -2298424, -919319, -8227049, -6382300, -5262293, -4142541,
            -3285959, -2825897, -2300043, -1642852, -985917, -394265, -688361, -415707, -278483, -141259, -5317, -4520,
            -3722, -2659, -1596, -537, -37120, -28928, -24576, -19712, -16121, -13784, -10929, -8062, -4941, -1823,
            -1683200, -1086464, -689152, -291840, -26624, -22746, -18611, -13184, -8014, -3104, -4246004, -2604267,
            -1684967, -765666, -43230, -36797, -30107, -21615, -13124, -267801, -12703965, -11652050, -10665929,
            -9614271, -8825528, -7508381, -6190977, -4412764, -2634552, -1053719, -14273992, -13154481, -12232092,
            -11243910, -10453621, -8875876, -7297874, -5194043, -3155748, -1249295
    };

    // 背景色配列
    int[] CANVAS_BACKGROUND_COLOR = {
            // 白・黒
            Color.WHITE, Color.BLACK
    };

    // カーソル色配列
    int[] CURSOR_LINE_COLOR = {
            -16735512, -32833, -12629812, -1237980, -14503604, Color.BLACK, Color.WHITE
    };

    // グリッド線色配列
    int[] GRID_LINE_COLOR = {
            -7303024, Color.BLACK, Color.WHITE, -16731905, -49023, -10937, -14816842
    };

    // ルーラー目盛り色配列
    int[] RULER_COLOR = {
            -16735512, -32833, -12629812, -1237980, -14503604, Color.BLACK, Color.WHITE
    };

    /**
     * These four arrays are parallel, with index 0 for PNG and index 1 for JPEG in each, so one
     * index picks the extension, compress format, MIME type and quality together; adding a format
     * means extending all four in the same order.
     */
    String[] IMAGE_FILE_FORMAT_EXT = {"png", "jpg"};
    Bitmap.CompressFormat[] IMAGE_FILE_COMPRESS_FORMAT = {Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.JPEG};
    String[] IMAGE_FILE_MIME_TYPE = {"image/png", "image/jpeg"};
    /**
     * 100 is the highest quality Bitmap.compress accepts, and the PNG format ignores this value
     * because it is lossless.
     */
    int[] IMAGE_FILE_COMPRESS_QUALITY = {100, 100};

    /**
     * Both outputs start with an underscore followed by eight date digits and another underscore;
     * A then adds four time digits and B six, including seconds, in the device's default time
     * zone.
     */
    SimpleDateFormat dateTimeFmtA = new SimpleDateFormat("_yyyyMMdd_HHmm");
    SimpleDateFormat dateTimeFmtB = new SimpleDateFormat("_yyyyMMdd_HHmmss");

    /**
     * Holds exactly two prefix strings at indices 0 and 1, so any code that reads this array by
     * index must stay within those two.
     */
    String[] DATA_FILE_PREFIXS = {"paintart", "data"};
}
