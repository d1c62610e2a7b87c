/*
 * Stores and reads BrandPublicity rows in the brandPublicity table of the SQLite database reached
 * through SQLiteManager. Every method gets the database from the manager, runs its statement, and
 * closes the database before returning; when the database isn't open, it does nothing and returns
 * an empty result or null. saveBrandPublicity only inserts, so replacing the stored set means
 * calling clearData first and then saving each item.
 */
package com.zalsalia.person.fireworksconvergence.export.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.person.fireworksconvergence.export.manager.SQLiteManager;
import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;

import java.util.ArrayList;

public class BrandPublicityDBHelper {
    public static final String TABLE_NAME = "brandPublicity";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_IMAGE_PATH = "imagePath";
    /**
     * Filter key for selectByClassName.
     */
    public static final String COLUMN_NAME_CLASS_NAME = "class_name";
    public static final String COLUMN_NAME_URL = "url";
    private Context context;
    private SQLiteManager sqLiteManager;

    public BrandPublicityDBHelper(Context context) {
        this.context = context;
        // The manager comes from SQLiteManager.getInstance, the same call that each DB helper here
        // makes, so they all work on one database.
        sqLiteManager = SQLiteManager.getInstance(context);
    }


    public void clearData(){
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            // No WHERE clause, so every row is removed.
            db.execSQL("DELETE FROM " + TABLE_NAME);
            db.close();
        }
    }

    public void saveBrandPublicity(BrandPublicity brandPublicity) {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            // 保存数据到表
            ContentValues values = new ContentValues();
            // The caller's id is written as given, and it is the key that selectById and
            // updateById later match on.
            values.put(COLUMN_NAME_ID, brandPublicity.getId());
            values.put(COLUMN_NAME_IMAGE_PATH, brandPublicity.getImagePath());
            values.put(COLUMN_NAME_CLASS_NAME,brandPublicity.getAclass_name());
            values.put(COLUMN_NAME_URL,brandPublicity.getUrl());
            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * Returns the rows whose class_name equals className, bound as a ? parameter. Only imagePath
     * is copied into each result; id, class name and url are left as a new BrandPublicity has
     * them. The list is empty when nothing matches or the database isn't open.
     */
    public ArrayList<BrandPublicity> selectByClassName(String className) {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        BrandPublicity brandPublicity;
        ArrayList<BrandPublicity> brandPublicities = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_CLASS_NAME + " = ?";

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{className});
            while (cursor.moveToNext()) {
                brandPublicity = new BrandPublicity();
                String imagePath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_PATH));
                brandPublicity.setImagePath(imagePath);
                brandPublicities.add(brandPublicity);
            }
            cursor.close();
            db.close();
        }
        return brandPublicities;
    }

    /**
     * Returns the first row whose id matches, or null when none matches or the database isn't
     * open. The id is bound as its decimal string, so 42 is sent as "42", and the returned
     * object's id is set from the argument, not read from the row.
     */
    public BrandPublicity selectById(int id) {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        BrandPublicity brandPublicity;
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_ID + " = ?";

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{"" + id});
            while (cursor.moveToNext()) {
                brandPublicity = new BrandPublicity();
                String imagePath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_PATH));
                String className = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CLASS_NAME));
                String url = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_URL));
                brandPublicity.setImagePath(imagePath);
                brandPublicity.setAclass_name(className);
                brandPublicity.setId(id);
                brandPublicity.setUrl(url);
                // The loop returns on its first row, so the cursor and database are closed here,
                // before that early return.
                cursor.close();
                db.close();
                return brandPublicity;
            }
            cursor.close();
            db.close();
        }
        return null;
    }

    /**
     * Rewrites imagePath, class name and url of the row whose id equals brandPublicity.getId();
     * the id column itself is never changed, and when no row matches, nothing is written.
     */
    public void updateById(BrandPublicity brandPublicity) {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_IMAGE_PATH, brandPublicity.getImagePath());
            values.put(COLUMN_NAME_CLASS_NAME, brandPublicity.getAclass_name());
            values.put(COLUMN_NAME_URL, brandPublicity.getUrl());
            db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{"" + brandPublicity.getId()});
            db.close();
        }
    }


    /**
     * Delegates to the shared manager, which affects every helper that uses it.
     */
    public void closeDB() {
        sqLiteManager.closeDB();
    }
}
