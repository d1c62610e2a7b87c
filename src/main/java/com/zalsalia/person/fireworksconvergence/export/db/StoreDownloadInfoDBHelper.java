/*
 * Keeps one store's StoreDownloadInfo as a single row in the storeInfo table of the shared SQLite
 * database. saveStoreDownloadInfo clears the table and then inserts the new row, getStoreInfo
 * reads the first row back or returns null, and clearInfos empties the table. Each method gets the
 * database from SQLiteManager and closes it before returning.
 */
package com.zalsalia.person.fireworksconvergence.export.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.person.fireworksconvergence.export.manager.SQLiteManager;
import com.zalsalia.person.fireworksconvergence.export.model.StoreDownloadInfo;

public class StoreDownloadInfoDBHelper {
    public static final String TABLE_NAME = "storeInfo";
    public static final String COLUMN_NAME_STORE_NAME = "store_name";
    /**
     * Written on save but not read back by getStoreInfo, so the loaded object's store id stays
     * unset.
     */
    public static final String COLUMN_NAME_STORE_ID = "store_id";
    public static final String COLUMN_NAME_AVATAR_PATH = "avatarPath";
    public static final String COLUMN_NAME_STORE_PHONE = "store_phone";
    public static final String COLUMN_NAME_STORE_DESCRIPTION = "store_description";
    public static final String COLUMN_NAME_STORE_INTRODUCE = "store_introduce";
    public static final String COLUMN_NAME_STORE_VIDEO_PATH = "videoPath";
    public static final String COLUMN_NAME_STORE_PIC_PATH = "picPath";
    public static final String COLUMN_NAME_STORE_GZH_PATH = "gzhPath";

    private Context context;
    private SQLiteManager sqLiteManager;

    public StoreDownloadInfoDBHelper(Context context) {
        this.context = context;
        sqLiteManager = SQLiteManager.getInstance(context);
    }

    public void clearInfos() {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            db.execSQL("DELETE FROM " + TABLE_NAME);
            db.close();
        }
    }

    /**
     * A null argument throws only after the table has already been cleared.
     */
    public void saveStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo) {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            // 保存数据到表
            db.execSQL("DELETE FROM " + TABLE_NAME);
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_STORE_NAME, storeDownloadInfo.getStore_name());
            values.put(COLUMN_NAME_STORE_ID, storeDownloadInfo.getStore_id());
            values.put(COLUMN_NAME_AVATAR_PATH, storeDownloadInfo.getAvatarPath());
            values.put(COLUMN_NAME_STORE_PHONE, storeDownloadInfo.getStore_phone());
            values.put(COLUMN_NAME_STORE_DESCRIPTION, storeDownloadInfo.getStore_description());
            values.put(COLUMN_NAME_STORE_INTRODUCE, storeDownloadInfo.getStore_introduce());
            values.put(COLUMN_NAME_STORE_VIDEO_PATH, storeDownloadInfo.getVideoPath());
            values.put(COLUMN_NAME_STORE_PIC_PATH, storeDownloadInfo.getPicPath());
            values.put(COLUMN_NAME_STORE_GZH_PATH, storeDownloadInfo.getGzhPath());

            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * Reads only the first row, since the cursor is advanced once. It returns null when the table
     * is empty or the database isn't open.
     */
    public StoreDownloadInfo getStoreInfo() {
        StoreDownloadInfo storeDownloadInfo = null;
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        String sql = "select * from " + TABLE_NAME;

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                storeDownloadInfo = new StoreDownloadInfo();
                String store_name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_NAME));
                String avatarPath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR_PATH));
                String store_phone = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_PHONE));
                String store_description = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_DESCRIPTION));
                String store_introduce = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_INTRODUCE));
                String videoPath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_VIDEO_PATH));
                String picPath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_PIC_PATH));
                String gzhPath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_GZH_PATH));

                storeDownloadInfo.setStore_name(store_name);
                storeDownloadInfo.setAvatarPath(avatarPath);
                storeDownloadInfo.setStore_phone(store_phone);
                storeDownloadInfo.setStore_description(store_description);
                storeDownloadInfo.setStore_introduce(store_introduce);
                storeDownloadInfo.setVideoPath(videoPath);
                storeDownloadInfo.setPicPath(picPath);
                storeDownloadInfo.setGzhPath(gzhPath);
                // Both branches close the cursor and the database, so nothing stays open whether
                // or not a row was found.
                cursor.close();
                db.close();
            } else {
                cursor.close();
                db.close();
            }
        }
        return storeDownloadInfo;
    }


    /**
     * Delegates to the shared manager, which affects every helper that uses it.
     */
    public void closeDB() {
        sqLiteManager.closeDB();
    }
}
