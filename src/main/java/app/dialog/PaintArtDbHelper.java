/*
 * Opens the SQLite database PAINT_ART.DB at schema version 2. A new database gets T_TEMP, keyed by
 * tag and key, and T_FOLDER, keyed by id, inside one transaction. Upgrading from version 1 adds
 * only T_FOLDER.
 */
package app.dialog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PaintArtDbHelper extends SQLiteOpenHelper {
    public PaintArtDbHelper(Context context) {
        super(context, "PAINT_ART.DB", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE T_TEMP (C_TAG TEXT,C_KEY TEXT,C_DATA TEXT,PRIMARY KEY(C_TAG,C_KEY));");
            db.execSQL("CREATE TABLE T_FOLDER (C_ID TEXT,C_LABEL TEXT,C_PATH TEXT,C_SEQ INTEGER,PRIMARY KEY(C_ID));");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables that a version 1 database already has are left as they are.
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE T_FOLDER (C_ID TEXT,C_LABEL TEXT,C_PATH TEXT,C_SEQ INTEGER,PRIMARY KEY(C_ID));");
        }
    }
}
