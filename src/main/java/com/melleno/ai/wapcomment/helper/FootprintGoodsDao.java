/*
 * Stores browsed goods as rows of the footprints table opened through FootprintSQLiteOpenHelper
 * and reads them back as KtBrowFootprintsEntity objects or as name lists. Each method asks the
 * helper for a database, runs one query or write, and closes the cursor it opened. The recordsDb
 * field is shared and is reassigned by each call that uses it. addRecords calls isHasRecord first,
 * which opens and closes the database on its own, then opens it again for the insert. Rows are
 * matched by the goods id column, not by the _id key.
 */
package com.melleno.ai.wapcomment.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melleno.ai.wapcomment.entity.KtBrowFootprintsEntity;

import java.util.ArrayList;
import java.util.List;

public class FootprintGoodsDao {
    /**
     * Holds whichever database the latest method opened; it is reassigned on every call.
     */
    SQLiteDatabase recordsDb;
    FootprintSQLiteOpenHelper recordHelper;

    public FootprintGoodsDao(Context context) {
        recordHelper = new FootprintSQLiteOpenHelper(context);
    }

    //添加Records内容
    public void addRecords(String record, Integer id,Double minPrice,String creaTime,String cover) {
        // Inserts only when no row has this id, so addRecords stores each goods id at most once.
        if (!isHasRecord(id)) {
            // getReadableDatabase returns the same writable database as getWritableDatabase unless
            // the database can only be opened read-only, so the insert normally succeeds here.
            recordsDb = recordHelper.getReadableDatabase(); //获取可读数据库
            ContentValues values = new ContentValues();
            values.put("name",record);
            values.put("id",id);
            values.put("minPrice",minPrice);
            values.put("creaTime",creaTime);
            values.put("cover",cover);
            Log.e("recordsDb", values.toString());
            // insert returns the new row id, or -1 on failure instead of throwing.
            recordsDb.insert("footprints", null, values);
            recordsDb.close();
        }
    }

    //判断是否有重复的Records
    public boolean isHasRecord(Integer id) {
        boolean isHasRecord = false;
        recordsDb = recordHelper.getReadableDatabase();
        // Reads every row and compares ids in Java rather than filtering in SQL, so the cost grows
        // with the table size.
        Cursor cursor = recordsDb.query("footprints",
                null, null,
                null, null, null, null);
        while (cursor.moveToNext()) {
            // The id column is TEXT; getInt parses the stored "42" back to 42. The Integer
            // argument is unboxed for ==, so a null id throws NullPointerException.
            if (id == cursor.getInt(cursor.getColumnIndexOrThrow("id"))) {
                // The scan keeps going after a match; the result is true if any row matches.
                isHasRecord = true;
            }
        }
        recordsDb.close();
        cursor.close();
        return isHasRecord;
    }

    //从数据库中获取所有Records
    public List<KtBrowFootprintsEntity> getRecordsList() {
        List<KtBrowFootprintsEntity> recordsList = new ArrayList<>();
        recordsDb = recordHelper.getReadableDatabase();
        Cursor cursor = recordsDb.query("footprints",
                null, null,
                null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            Integer id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            String cover = cursor.getString(cursor.getColumnIndexOrThrow("cover"));
            String creaTime = cursor.getString(cursor.getColumnIndexOrThrow("creaTime"));
            // minPrice is stored in a TEXT column; getDouble converts text such as "19.9" to 19.9.
            double minPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("minPrice"));
            KtBrowFootprintsEntity chargeStationListRefreshEvent = new KtBrowFootprintsEntity();
            chargeStationListRefreshEvent.setName(name);
            chargeStationListRefreshEvent.setId(id);
            chargeStationListRefreshEvent.setCover(cover);
            chargeStationListRefreshEvent.setMinPrice(minPrice);
            chargeStationListRefreshEvent.setCreaTime(creaTime);
            recordsList.add(chargeStationListRefreshEvent);

        }
        recordsDb.close();
        cursor.close();

        return recordsList;
    }


    public List<String> querySimlarRecord(String record) {
        String selectSql = "select * from footprints "
                + "where name like ? order by name ";
        List<String> similarRecords = new ArrayList<>();
        Cursor cursor = recordHelper.getReadableDatabase().rawQuery(selectSql, new String[]{"%" + record + "%"});
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor
                    .getColumnIndexOrThrow("name"));
            similarRecords.add(name);
        }
        cursor.close();
        return similarRecords;
    }


    public void deleteAllRecords() {
        recordsDb = recordHelper.getWritableDatabase();
        // Empties the table but keeps it. The AUTOINCREMENT counter for _id is not reset, so new
        // rows continue from the old highest value.
        recordsDb.execSQL("delete from footprints");
        recordsDb.close();
    }

    public int delete(int id){
        SQLiteDatabase db = recordHelper.getWritableDatabase();
        // The id is bound as text ("42"). Returns the number of rows deleted, which is 0 when none
        // match.
        int d = db.delete("footprints","id=?",new String[]{""+id});
        db.close();
        return d;
    }



}
