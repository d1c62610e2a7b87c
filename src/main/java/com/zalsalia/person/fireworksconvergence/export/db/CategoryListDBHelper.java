/*
 * Keeps the store's category list in the categoryList table of the shared SQLite database and
 * rebuilds it as a two-level tree. saveCategoryList replaces the whole table and tags each row as
 * package or not by its name, and the readers filter on that tag and on stc_parent_id. Each method
 * gets the shared database and closes it before returning. getMainCategorys calls
 * getChildCategorys while its own cursor is still open, which is why it takes an extra database
 * reference first.
 */
package com.zalsalia.person.fireworksconvergence.export.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.person.fireworksconvergence.export.manager.SQLiteManager;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;

import java.util.ArrayList;

public class CategoryListDBHelper {
    public static final String TABLE_NAME = "categoryList";
    public static final String COLUMN_NAME_STCID = "stcId";
    public static final String COLUMN_NAME_STCNAME = "stcName";
    /**
     * Parent category id; 0 marks a top-level category for getMainCategorys.
     */
    public static final String COLUMN_NAME_PARENTID = "stc_parent_id";
    public static final String COLUMN_NAME_IS_HAVE_CHILD = "is_have_child";
    /**
     * 1 when the category name starts with the prefix tested in saveCategoryList, otherwise 0;
     * every filtered reader keeps only rows with 0.
     */
    public static final String COLUMN_NAME_IS_PACKAGE = "isPackage";
    private Context context;
    private SQLiteManager sqLiteManager;

    public CategoryListDBHelper(Context context) {
        this.context = context;
        sqLiteManager = SQLiteManager.getInstance(context);
    }


    /**
     * Deletes every row before inserting, so afterwards the table holds exactly the given list,
     * and an empty list leaves it empty. The list and each getStcName() must be non-null, because
     * the delete has already run when the loop or startsWith throws.
     */
    public void saveCategoryList(ArrayList<CategoryInfo> categoryList) {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            // 清空表
            db.execSQL("DELETE FROM " + TABLE_NAME);
            // 保存数据到表
            ContentValues values;
            for (CategoryInfo categoryInfo : categoryList) {
                values = new ContentValues();
                values.put(COLUMN_NAME_STCID, categoryInfo.getStcId());
                values.put(COLUMN_NAME_STCNAME, categoryInfo.getStcName());
                values.put(COLUMN_NAME_PARENTID, categoryInfo.getStc_parent_id());
                values.put(COLUMN_NAME_IS_HAVE_CHILD, categoryInfo.getIsHaveChild());
                // The prefix must sit at the very start, so a name that contains it only later is
                // stored with 0.
                if (categoryInfo.getStcName().startsWith("套餐单品")){
                    values.put(COLUMN_NAME_IS_PACKAGE, 1);
                } else {
                    values.put(COLUMN_NAME_IS_PACKAGE, 0);
                }
                db.insert(TABLE_NAME, null, values);
            }
            db.close();
        }
    }

    /**
     * Returns every row, package ones included, with only stcId and name filled in; the list is
     * empty if the table is empty or the database isn't open.
     */
    public ArrayList<CategoryInfo> getCategoryList() {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        CategoryInfo categoryInfo;
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                categoryInfo = new CategoryInfo();
                int stcId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STCID));
                String stcName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STCNAME));
                categoryInfo.setStcId(stcId);
                categoryInfo.setStcName(stcName);
                categoryInfos.add(categoryInfo);
            }
            cursor.close();
            db.close();
        }
        return categoryInfos;
    }

    /**
     * Same fields as getCategoryList, but only for rows whose package tag is 0.
     */
    public ArrayList<CategoryInfo> getCategoryListWithoutPackage() {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        CategoryInfo categoryInfo;
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_IS_PACKAGE + " = ?";

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{"0"});
            while (cursor.moveToNext()) {
                categoryInfo = new CategoryInfo();
                int stcId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STCID));
                String stcName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STCNAME));
                categoryInfo.setStcId(stcId);
                categoryInfo.setStcName(stcName);
                categoryInfos.add(categoryInfo);
            }
            cursor.close();
            db.close();
        }
        return categoryInfos;
    }

    /**
     * Returns the top-level non-package rows (parent id 0), each with id, name, parent id and a
     * non-null children list. For example, a row with stcId 5 and is_have_child 1 gets, as
     * children, the non-package rows whose parent id is 5; any other flag value gets an empty
     * list. The child flag itself is not copied onto the result.
     */
    public ArrayList<CategoryInfo> getMainCategorys() {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        CategoryInfo categoryInfo;
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_IS_PACKAGE + " = ? and "
                + COLUMN_NAME_PARENTID + " = ?";

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{"0", "0"});
            while (cursor.moveToNext()) {
                categoryInfo = new CategoryInfo();
                int stcId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STCID));
                String stcName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STCNAME));
                int stc_parent_id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PARENTID));
                int isHaveChild = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_HAVE_CHILD));
                if (isHaveChild == 1) {
                    // getChildCategorys closes this same shared database once; the extra reference
                    // keeps it open for the cursor still being read here.
                    db.acquireReference();
                    categoryInfo.setChildren(getChildCategorys(stcId));
                } else {
                    // An empty list rather than null, so callers can walk getChildren() on every
                    // returned category.
                    categoryInfo.setChildren(new ArrayList<CategoryInfo>());
                }
                categoryInfo.setStcId(stcId);
                categoryInfo.setStcName(stcName);
                categoryInfo.setStc_parent_id(stc_parent_id);
                categoryInfos.add(categoryInfo);
            }
            cursor.close();
            db.close();
        }
        return categoryInfos;
    }

    /**
     * Returns the non-package rows whose stc_parent_id is parentId. Each child is marked as having
     * no children, so the tree stops at two levels.
     */
    public ArrayList<CategoryInfo> getChildCategorys(int parentId) {
        // Called on its own, this opens and closes the database like the other readers. Called
        // from getMainCategorys, its close at the end uses up the reference taken there.
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        CategoryInfo categoryInfo;
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_IS_PACKAGE + " = ? and "
                + COLUMN_NAME_PARENTID + " = ?";

        if (db.isOpen()) {
            // parentId is bound as its decimal string; passing 0 returns the same top-level set as
            // getMainCategorys, but without children.
            Cursor cursor = db.rawQuery(sql, new String[]{"0", "" + parentId});
            while (cursor.moveToNext()) {
                categoryInfo = new CategoryInfo();
                int stcId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STCID));
                String stcName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STCNAME));
                int stc_parent_id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PARENTID));
                categoryInfo.setStcId(stcId);
                categoryInfo.setStcName(stcName);
                categoryInfo.setStc_parent_id(stc_parent_id);
                categoryInfo.setIsHaveChild(0);
                categoryInfos.add(categoryInfo);
            }
            cursor.close();
            db.close();
        }
        return categoryInfos;
    }


    /**
     * Delegates to the shared manager, which affects every helper that uses it.
     */
    public void closeDB() {
        sqLiteManager.closeDB();
    }
}
