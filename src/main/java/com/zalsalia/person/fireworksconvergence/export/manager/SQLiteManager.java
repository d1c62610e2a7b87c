/*
 * Lazily builds one shared SQLiteOpenHelper over the file "fw.db" at schema version 1, and
 * onCreate creates four tables: categoryList, localGoodsInfo, storeInfo and brandPublicity.
 * Callers get the helper through getInstance, which binds it to the application context. closeDB
 * closes the database and clears the cached helper, so the next getInstance call builds a new one.
 */
package com.zalsalia.person.fireworksconvergence.export.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteManager extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file to choose between
     * onCreate and onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Null until the first getInstance call, and null again after closeDB.
     */
    private static SQLiteManager instance = null;

    private static String getUserDatabaseName() {
        return "fw.db";
    }

    private SQLiteManager(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    /**
     * Binding to the application context keeps the cached helper from holding a short-lived
     * context such as an Activity; once the helper exists, later calls ignore their context
     * argument.
     */
    public static SQLiteManager getInstance(Context context) {
        if (instance == null) {
            instance = new SQLiteManager(context.getApplicationContext());
        }
        return instance;
    }

    //category_list
    private static final String CATEGORY_LIST_TABLE_CREATE = "CREATE TABLE categoryList (stcId INTEGER," +
            " stcName VARCHAR(100), isPackage INTEGER, stc_parent_id INTEGER, is_have_child INTEGER);";

    //本地GoodsInfo表
    private static final String LOCAL_GOODS_INFO_TABLE_CREATE = "CREATE TABLE localGoodsInfo (" +
            "goods_id INTEGER, " +
            "goods_name VARCHAR(100)," +
            " goods_price FLOAT, " +
            "stcId VARCHAR(100)," +
            " imageLocalPath TEXT," +
            " videoLocalPath TEXT," +
            " goods_volume_chang FLOAT," +
            " goods_volume_kuan FLOAT," +
            " goods_volume_gao FLOAT," +
            " goods_volume FLOAT," +
            " weight FLOAT," +
            " goods_attr TEXT," +
            " goods_serial VARCHAR(100)," +
            " hanliang VARCHAR(100)," +
            " goods_image TEXT," +
            " video_url_super TEXT," +
            " goods_image_size VARCHAR(100)," +
            " tag INTEGER," +
            " package_id TEXT," +
            " tonggui VARCHAR(100)," +
            " order_values INTEGER," +
            " custom_item TEXT," +
            " goods_effect TEXT," +
            " goods_jingle TEXT," +
            " video_url_super_size VARCHAR(100));";

    /**
     * store_id is an INTEGER column here, while the StoreInfo model holds store_id as a String.
     */
    private static final String STORE_INFO_TABLE_CREATE = "CREATE TABLE storeInfo (" +
            "store_id INTEGER, " +
            "store_name VARCHAR(100)," +
            " avatarPath TEXT, " +
            "store_phone VARCHAR(100)," +
            " store_description TEXT," +
            " store_introduce TEXT," +
            " videoPath TEXT," +
            " picPath TEXT," +
            " gzhPath TEXT);";
    //brand_publicity
    private static final String BRAND_PUBLICITY_TABLE_CREATE = "CREATE TABLE brandPublicity (id INTEGER, class_name VARCHAR(100), url TEXT, imagePath TEXT);";


    /**
     * The framework calls this only when the file has no schema yet; the four statements run in
     * order inside its transaction, so a failing statement leaves no tables behind.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CATEGORY_LIST_TABLE_CREATE);
        db.execSQL(LOCAL_GOODS_INFO_TABLE_CREATE);
        db.execSQL(STORE_INFO_TABLE_CREATE);
        db.execSQL(BRAND_PUBLICITY_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Acts on the static instance rather than on this object. getWritableDatabase may first open
     * or create the file before closing it. Exceptions are printed and swallowed, and instance is
     * cleared either way. Calling it when instance is already null does nothing.
     */
    public void closeDB() {
        if (instance != null) {
            SQLiteDatabase db;
            try {
                db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}
