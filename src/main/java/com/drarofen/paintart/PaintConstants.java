/*
 * Collects shared painting constants: DecimalFormat and SimpleDateFormat objects for labels and
 * file names, color tables as int values, file-type arrays and enums. Every field of an interface
 * is implicitly public static final, so each format and array is one shared instance whose
 * contents any caller can still change. imageExtensions, compressFormats, mimeTypes and qualities
 * pair up by position: index 0 is png, PNG, image/png and 100, and index 1 is jpg, JPEG,
 * image/jpeg and 100. paletteSeven and paletteSevenAlt hold the same seven values in the same
 * order. The dialogs build one swatch per entry of paletteSeven or gridPalette.
 */
package com.drarofen.paintart;

import android.graphics.Bitmap;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

//絵画のパラメータを指定する定数群
//enumで可能なグループはまとめる
public interface PaintConstants {

    //数値フォーマット(整数値)
    DecimalFormat integerFormat = new DecimalFormat("##0");
    //数値フォーマット(小数点以下一桁まで表示)
    DecimalFormat oneDecimalFormat = new DecimalFormat("##0.0");
    //数値フォーマット(小数点以下二桁まで表示)
    DecimalFormat twoDecimalFormat = new DecimalFormat("##0.00");
    //パーセンテージ表示
    DecimalFormat percentFormat = new DecimalFormat("##0%");
    //角度表示
    DecimalFormat degreeFormat = new DecimalFormat("##0°");
    //比率
    DecimalFormat ratioFormat = new DecimalFormat("0.###");
    //連番用のフォーマット
    DecimalFormat paddedFormat = new DecimalFormat("000");
    //標準色パレット
    int[] palette = new int[]{
            -16777216, -1237980, -32985, -3584, -14503604, -16735512, -12629812, -6075996, -32833, -7864299, -1,
            -14650, -14066, -1055568, -4856291, -6694422, -9399618, -3620889, -15904, -4621737, -13619152, -11513776,
            -9408400, -7303024, -6250336, -5197648, -4144960, -3092272, -2039584, -986896, -4776932, -3790808, -2937041,
            -1754827, -769226, -1092784, -1739917, -1074534, -12846, -5138, -7860657, -5434281, -4056997, -2614432,
            -1499549, -1294214, -1023342, -749647, -476208, -203540, -11922292, -9823334, -8708190, -7461718, -6543440,
            -5552196, -4560696, -3238952, -1982745, -793099, -13558894, -12245088, -11457112, -10603087, -10011977,
            -8497214, -6982195, -5005861, -3029783, -1185802, -15064194, -14142061, -13615201, -13022805, -12627531,
            -10720320, -8812853, -6313766, -3814679, -1512714, -15906911, -15374912, -15108398, -14776091, -14575885,
            -12409355, -10177034, -7288071, -4464901, -1838339, -16689253, -16615491, -16611119, -16540699, -16537100,
            -14043402, -11549705, -8268550, -4987396, -1968642, -16752540, -16743537, -16738393, -16732991, -16728876,
            -14235942, -11677471, -8331542, -5051406, -2033670, -16757440, -16750244, -16746133, -16742021, -16738680,
            -14244198, -11684180, -8336444, -5054501, -2034959, -14983648, -13730510, -13070788, -12345273, -11751600,
            -10044566, -8271996, -5908825, -3610935, -1509911, -13407970, -11171025, -9920712, -8604862, -7617718,
            -6501275, -5319295, -3808859, -2298424, -919319, -8227049, -6382300, -5262293, -4142541, -3285959, -2825897,
            -2300043, -1642852, -985917, -394265, -688361, -415707, -278483, -141259, -5317, -4520, -3722, -2659, -1596,
            -537, -37120, -28928, -24576, -19712, -16121, -13784, -10929, -8062, -4941, -1823, -1683200, -1086464,
            -689152, -291840, -26624, -22746, -18611, -13184, -8014, -3104, -4246004, -2604267, -1684967, -765666,
            -43230, -36797, -30107, -21615, -13124, -267801, -12703965, -11652050, -10665929, -9614271, -8825528,
            -7508381, -6190977, -4412764, -2634552, -1053719, -14273992, -13154481, -12232092, -11243910, -10453621,
            -8875876, -7297874, -5194043, -3155748, -1249295
    };

    //白・黒表示用の設定
    int[] monoColors = new int[]{-1, -16777216};

    //初期設定用パレット(7色)
    int[] paletteSeven = new int[]{
            -16735512, -32833, -12629812, -1237980, -14503604,
            -16777216, -1
    };

    //グリッド表示用の色パレット
    int[] gridPalette = new int[]{
            -3092272, -6250336, -9408400, -16777216, -1, -6250241, -24416
    };

    //デフォルト色パレット(7色)
    int[] paletteSevenAlt = new int[]{
            -16735512, -32833, -12629812, -1237980, -14503604,
            -16777216, -1
    };

    //カーソルサイズ
    enum CursorSize {
        /**
         * CursorSettingDialog reads this enum back from a Bundle with getSerializable. Java
         * serializes enum constants by name, so renaming NORMAL or FULL stops values saved under
         * the old name from being read.
         */
        NORMAL,
        FULL
    }

    //変化種別
    enum ChangeKind {
        /**
         * NEW has ordinal 0 and CHANGE has ordinal 1. Reordering the constants changes what
         * ordinal() returns for each.
         */
        NEW,    //新規追加
        CHANGE  //変更
    }

    //直線タイプ
    enum LineShape {
        /**
         * Declaration order fixes the ordinals 0, 1 and 2 and the order that values() returns.
         */
        STRAIGHT,
        ROUND,
        RADIATION
    }

    //イメージファイルの拡張子配列
    String[] imageExtensions = {"png", "jpg"};
    //イメージファイル保存の圧縮形式
    Bitmap.CompressFormat[] compressFormats = {Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.JPEG};
    //イメージファイルのMIMETYPE
    String[] mimeTypes = {"image/png", "image/jpeg"};
    //圧縮率の配列
    int[] qualities = {100, 100};

    //ファイル保存先変更モード
    enum SaveTarget {
        /**
         * OUTPUT is ordinal 0 and FOLDER is ordinal 1. These are the only two targets, so a switch
         * over SaveTarget needs just these cases.
         */
        OUTPUT,  //出力先の変更
        FOLDER   //保存先の変更
    }

    //パレット編集モード
    enum PaletteMode {
        /**
         * REFRESH and EDIT are the only two modes, so a switch over PaletteMode needs just these
         * cases.
         */
        REFRESH,  //パレットを入れ替える
        EDIT      //パレットを閲覧・編集する
    }

    //ファイル名設定用の日時フォーマット
    SimpleDateFormat timeStampFormat = new SimpleDateFormat("_yyyyMMdd_HHmm");
    //時刻付きのファイル名設定用フォーマット
    SimpleDateFormat timeStampSecondsFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
    //フォルダ名
    String[] folderNames = new String[]{"paintart", "data"};

    //編集種別
    enum EditOperation {
        /**
         * values() lists the seven operations in this order, PAINT first and CANVAS_MODIFY last.
         * Inserting one in the middle shifts the ordinal of every later constant.
         */
        PAINT,          //絵画
        LAYER_ADD,      //レイヤを追加する
        LAYER_REMOVE,   //レイヤを削除する
        LAYER_JOIN,     //レイヤを結合する
        LAYER_MOVE,     //レイヤの順番を変更する
        LAYER_TUNE,     //レイヤのプロパティを変更する
        CANVAS_MODIFY   //キャンバスを修正する
    }

    //ツール種別
    enum ToolType {
        /**
         * Eight tools, from BRUSH at ordinal 0 to BLUR at ordinal 7.
         */
        BRUSH,  //筆
        FILL,   //塗りつぶし
        SHAPE,  //図形
        TEXT,   //文字
        ERASE,  //消し
        SELECT, //選択
        IMAGE,  //画像
        BLUR    //ぼかし
    }

    //絵画パラメータ
    enum PenParam {
        //線幅
        STROKE_WIDTH,
        //間隔
        INTERVAL,
        //形状比率
        SHAPE_RATE,
        //離散度
        DISCRETE,
        //伸縮比率
        FLEX_RATE,
        //角度
        ANGLE,
        //透明度比率
        TRANS_RATE,
        //影の比率
        SHADOW_RATE,
        //ぼかし半径
        BLUR_RADIUS
    }

    //消しパラメータ
    enum EraseParam {
        //消し幅
        STROKE_WIDTH,
        //ぼかし半径
        BLUR_RADIUS
    }

    //フィルパラメータ
    enum FillParam {
        //サイズ
        SIZE,
        //回転角
        ANGLE,
        //境界線の幅
        STROKE_WIDTH,
        //横拡大率
        HORIZONTAL_SIZE,
        //縦拡大率
        VERTICAL_SIZE,
        //密度
        INTERVAL,
        //乱数サイズ
        RANDOM_SCALE,
        //透明度
        TRANS_RATE,
        //ぼかし半径
        BLUR_RADIUS
    }

    //図形パラメータ
    enum ShapeParam {
        //線幅
        STROKE_WIDTH,
        //ぼかし半径
        BLUR_RADIUS,
        //角の比率
        CORNER_RATE,
        //離散の偏差
        DISC_DEVIATION,
        //離散の長さ
        DISC_LENGTH,
        //回転角
        ROTATE
    }

    //文字パラメータ
    enum TextParam {
        //サイズ
        TEXT_SIZE,
        //傾き角度
        ANGLE,
        //ぼかし半径
        BLUR_RADIUS,
        //線幅
        BOLD_SIZE,
        //字間
        CHAR_SPACING,
        //行間隔
        LINE_INTERVAL,
        //角度
        ROTATE,
        /**
         * FREE1 is the last TextParam, ordinal 7, after the seven commented parameters.
         */
        FREE1
    }

    //筆走行パラメータ
    enum BrushParam {
        //サイズ
        SIZE,
        //透明度
        ALPHA,
        //ぼかし半径
        BLUR_RADIUS,
        //流れ
        FLOW,
        //間隔
        INTERVAL
    }
}
