/*
 * Creates and opens footprint.db at version 1 with the single footprints table; FootprintGoodsDao
 * does all of its reads and writes through it.
 */
package com.melleno.ai.wapcomment.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FootprintSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "footprint.db";
    private static final int DB_VERSION = 1;

    public FootprintSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the SQLite row key. The goods id and minPrice go into TEXT columns, so readers
        // convert them back with getInt and getDouble.
        String sqlStr = "CREATE TABLE IF NOT EXISTS footprints (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,id TEXT,minPrice TEXT,creaTime TEXT,cover TEXT);";
        db.execSQL(sqlStr);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
