/*
 * Keeps the ids of coupons paid for on this device in a one-column SQLite table, kuponlar.
 * chechPaid reports whether an id is present, and addValue stores one.
 */
package com.dr365.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The coupons bought on this device. */
public class database extends SQLiteOpenHelper {
    public database(Context context) {
        super(context, "dr365.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so each coupon id is stored at most once.
        db.execSQL("CREATE TABLE kuponlar (id TEXT PRIMARY KEY)");
    }

    /**
     * With the version fixed at 1 in the constructor, there is no older schema to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean chechPaid(String id) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id FROM kuponlar WHERE id = ?", new String[]{id})) {
            // True exactly when a row with this id exists; the try block closes the cursor.
            return c.moveToFirst();
        }
    }

    public void addValue(String id) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        // With CONFLICT_IGNORE, adding an id already present does nothing instead of failing.
        getWritableDatabase().insertWithOnConflict("kuponlar", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
