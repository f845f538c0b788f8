/*
 * Opens the app's SQLite database through SQLiteOpenHelper and defines its schema: a key-value
 * table T_TEMP keyed by tag and key, and a folder table T_FOLDER. A new database gets both tables
 * in onCreate, while one stored at version 1 gets only T_FOLDER added in onUpgrade.
 */
package com.drarofen.paintart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * データベースの作成・更新を行う。
 */
public class DbHelper extends SQLiteOpenHelper {
    /** DB名*/
    public static final String DB_NAME = "PAINT_ART.DB";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored older version, so each
     * new schema step needs its own version guard there.
     */
    public static final int DB_VERSION = 2;
    /** カラムID */
    public static final String C_ID  = "C_ID";
    /** カラムラベル */
    public static final String C_LABEL = "C_LABEL";
    /** カラムパス */
    public static final String C_PATH = "C_PATH";
    /** カラムシーケンス */
    public static final String C_SEQ  = "C_SEQ";
    /** カラムタグ */
    public static final String C_TAG = "C_TAG";
    /** カラムキー（項目名） */
    public static final String C_KEY  = "C_KEY";
    /** カラムデータ（項目値） */
    public static final String C_DATA = "C_DATA";
    /** テーブルT_TEMP */
    public static final String T_TEMP = "T_TEMP";
    /** テーブルT_FOLDER */
    public static final String T_FOLDER = "T_FOLDER";

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * T_FOLDERテーブルの作成
     * @param db データベース
     */
    private void createTFolder(SQLiteDatabase db){
        // The SQL spells out column names literally, so renaming the C_ constants does not change
        // the schema.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE T_FOLDER (");
        sb.append("C_ID TEXT,");
        sb.append("C_LABEL TEXT,");
        sb.append("C_PATH TEXT,");
        sb.append("C_SEQ INTEGER,");
        sb.append("PRIMARY KEY(C_ID)");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // テーブルの作成
        db.beginTransaction();
        try {
            // The composite key allows one row per tag and key pair, so a second plain insert of
            // the same pair breaks the constraint.
            db.execSQL("CREATE TABLE T_TEMP (C_TAG TEXT,C_KEY TEXT,C_DATA TEXT,PRIMARY KEY(C_TAG,C_KEY));");
            createTFolder(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // A stored version of 2 or above has already been through onCreate or this step, so
        // T_FOLDER exists and is not created again.
        if(oldVersion < 2) {
            createTFolder(db);
        }
    }
}
