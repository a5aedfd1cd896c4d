/*
 * Keeps package names in a single "updates" table of "update.db", each row under an auto-numbered
 * id. MainActivity replaces all rows after a scan, and the update card in AppActivity deletes one;
 * every call opens its database handle through the helper.
 */
package com.torteren.update.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages with an update, as the last update scan stored them.
 */
public class SQLite extends SQLiteOpenHelper {

    private static final String TABLE = "updates";

    public SQLite(Context context) {
        // Version 1; onUpgrade is empty, so raising the version would leave the existing table as
        // it is.
        super(context, "update.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, pkname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void additem(String pkName) {
        ContentValues values = new ContentValues();
        values.put("pkname", pkName);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<SQLiteData> getAllitems() {
        List<SQLiteData> items = new ArrayList<SQLiteData>();
        // Ordered by id, which with AUTOINCREMENT is insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "pkname"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            items.add(new SQLiteData(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return items;
    }

    public void deleteitem(int id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
