/*
 * Mirrors GoodsInfo objects into one SQLite table and reads them back. toValues and fromCursor map
 * each field to a column by the same names. All reads go through query, which wraps a fixed
 * where-fragment in a select on the table and appends a single sort order. Stale rows are pruned
 * in three steps that must run in order: updateAllTag sets every row's tag to 0, updateTagById
 * re-marks each goods still present, and deleteGoodsMore removes whatever is still 0. The database
 * object comes from the shared SQLiteManager.
 */
package com.zalsalia.person.fireworksconvergence.export.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsalia.person.fireworksconvergence.export.manager.SQLiteManager;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsAttribute;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 本地商品表 localGoodsInfo. goods_stcids is kept in the stcId column and goods_attr as Gson JSON,
 * so a stored list reads back equal to the one the server sent. Each method opens its own
 * connection and closes it before returning.
 */
public class LocalGoodsInfoDBHelper {
    public static final String TABLE_NAME = "localGoodsInfo";
    /**
     * The leading space is needed because this text is appended directly after the where clause.
     * goods_id breaks ties between equal order_values, so the order of results is fully
     * determined.
     */
    private static final String ORDER_BY = " order by order_values, goods_id";
    private Context context;
    private SQLiteManager sqLiteManager;
    /**
     * One Gson instance per helper, used both to write goods_attr as JSON and to read it back.
     */
    private Gson gson = new Gson();

    public LocalGoodsInfoDBHelper(Context context) {
        this.context = context;
        sqLiteManager = SQLiteManager.getInstance(context);
    }

    /**
     * Insert only. Rewriting an existing row goes through updateGoodsById.
     */
    public void saveGoodsInfo(GoodsInfo goodsInfo) {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        // If the database is not open, nothing is written and no error is reported.
        if (db.isOpen()) {
            db.insert(TABLE_NAME, null, toValues(goodsInfo));
            db.close();
        }
    }

    /**
     * Rewrites every column of the row with this goods_id.
     */
    public void updateGoodsById(GoodsInfo goodsInfo) {
        // The int id is turned into a string because selection arguments are passed as String[].
        update(toValues(goodsInfo), "goods_id = ?", new String[]{"" + goodsInfo.getGoods_id()});
    }

    /**
     * 更新前把全部商品标记为无用数据 (tag 0).
     */
    public void updateAllTag() {
        ContentValues values = new ContentValues();
        values.put("tag", 0);
        // A null where clause updates every row in the table.
        update(values, null, null);
    }

    /**
     * Marks the goods the server still sends with its tag (1 by default).
     */
    public void updateTagById(GoodsInfo goodsInfo) {
        ContentValues values = new ContentValues();
        values.put("tag", goodsInfo.getTag());
        update(values, "goods_id = ?", new String[]{"" + goodsInfo.getGoods_id()});
    }

    /**
     * 删除本地多余的商品: the rows updateAllTag marked and updateTagById left unmarked.
     */
    public void deleteGoodsMore() {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            // Matches the 0 that updateAllTag writes. Deleting before updateTagById has run would
            // empty the table.
            db.delete(TABLE_NAME, "tag = ?", new String[]{"0"});
            db.close();
        }
    }

    /**
     * Returns null when no row has this goods_id.
     */
    public GoodsInfo getGoodsById(int goodsId) {
        ArrayList<GoodsInfo> goodsInfos = query("goods_id = ?", new String[]{"" + goodsId});
        // If several rows share the id, the first one in ORDER_BY order is returned.
        return goodsInfos.isEmpty() ? null : goodsInfos.get(0);
    }

    /**
     * stcId is passed wrapped in commas (",12,") and matched inside the stored list (",1,12,").
     */
    public ArrayList<GoodsInfo> getGoodsByStcId(String stcId) {
        // The commas keep ids from matching inside longer ones. "%,12,%" matches ",1,12," but not
        // ",112,".
        return query("stcId like ?", new String[]{"%" + stcId + "%"});
    }

    /**
     * 套餐商品: packageIds is a comma-separated list of goods ids; null or empty gives an empty list.
     */
    public ArrayList<GoodsInfo> getGoodsByIds(String packageIds) {
        ArrayList<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(packageIds)) {
            // Blank and padded entries are dropped. For example, "3, 7,,9" yields ["3","7","9"].
            for (String id : packageIds.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        // One placeholder per id, so three ids give "?,?,?". A duplicate id like "3,3" keeps two
        // placeholders, but the row is returned only once.
        String marks = TextUtils.join(",", Collections.nCopies(ids.size(), "?"));
        return query("goods_id in (" + marks + ")", ids.toArray(new String[ids.size()]));
    }

    /**
     * 搜索: goods whose name contains the keyword.
     */
    public ArrayList<GoodsInfo> getGoodsByKeyword(String keyWord) {
        // The backslash is doubled first so the escapes added next are not escaped again. For
        // example, "50%_off" becomes "%50\%\_off%", which matches those characters literally.
        return query("goods_name like ? escape '\\'", new String[]{"%" + keyWord.replace("\\", "\\\\")
                .replace("%", "\\%").replace("_", "\\_") + "%"});
    }

    private void update(ContentValues values, String where, String[] args) {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            db.update(TABLE_NAME, values, where, args);
            db.close();
        }
    }

    /**
     * where is concatenated into the SQL. Every caller passes a fixed fragment with ? placeholders
     * and sends the values through args.
     */
    private ArrayList<GoodsInfo> query(String where, String[] args) {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME + " where " + where + ORDER_BY;

        // A closed database yields an empty list rather than null.
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, args);
            // A new cursor sits before the first row, so moveToNext both advances it and ends the
            // loop once the rows run out.
            while (cursor.moveToNext()) {
                goodsInfos.add(fromCursor(cursor));
            }
            // The cursor is closed before the database that produced it.
            cursor.close();
            db.close();
        }
        return goodsInfos;
    }

    /**
     * The column names here must match those read in fromCursor. goods_stcids is stored in the
     * stcId column.
     */
    private ContentValues toValues(GoodsInfo goodsInfo) {
        ContentValues values = new ContentValues();
        values.put("goods_id", goodsInfo.getGoods_id());
        values.put("goods_name", goodsInfo.getGoods_name());
        values.put("goods_price", goodsInfo.getGoods_price());
        values.put("stcId", goodsInfo.getGoods_stcids());
        values.put("imageLocalPath", goodsInfo.getImageLocalPath());
        values.put("videoLocalPath", goodsInfo.getVideoLocalPath());
        values.put("goods_volume_chang", goodsInfo.getGoods_volume_chang());
        values.put("goods_volume_kuan", goodsInfo.getGoods_volume_kuan());
        values.put("goods_volume_gao", goodsInfo.getGoods_volume_gao());
        values.put("goods_volume", goodsInfo.getGoods_volume());
        values.put("weight", goodsInfo.getWeight());
        // Gson writes a null list as "null", and fromJson turns that back into null, so an absent
        // attribute list survives the round trip.
        values.put("goods_attr", gson.toJson(goodsInfo.getGoods_attr()));
        values.put("goods_serial", goodsInfo.getGoods_serial());
        values.put("hanliang", goodsInfo.getHanliang());
        values.put("goods_image", goodsInfo.getGoods_image());
        values.put("video_url_super", goodsInfo.getVideo_url_super());
        values.put("goods_image_size", goodsInfo.getGoods_image_size());
        values.put("tag", goodsInfo.getTag());
        values.put("package_id", goodsInfo.getPackage_id());
        values.put("tonggui", goodsInfo.getTonggui());
        values.put("order_values", goodsInfo.getOrder_values());
        values.put("custom_item", goodsInfo.getCustom_item());
        values.put("goods_effect", goodsInfo.getGoods_effect());
        values.put("goods_jingle", goodsInfo.getGoods_jingle());
        values.put("video_url_super_size", goodsInfo.getVideo_url_super_size());
        return values;
    }

    /**
     * Every column named here must exist. getColumnIndex returns -1 for a missing column, and the
     * following get call then fails.
     */
    private GoodsInfo fromCursor(Cursor cursor) {
        GoodsInfo goodsInfo = new GoodsInfo();
        goodsInfo.setGoods_id(cursor.getInt(cursor.getColumnIndex("goods_id")));
        goodsInfo.setGoods_name(cursor.getString(cursor.getColumnIndex("goods_name")));
        goodsInfo.setGoods_price(cursor.getFloat(cursor.getColumnIndex("goods_price")));
        goodsInfo.setGoods_stcids(cursor.getString(cursor.getColumnIndex("stcId")));
        goodsInfo.setImageLocalPath(cursor.getString(cursor.getColumnIndex("imageLocalPath")));
        goodsInfo.setVideoLocalPath(cursor.getString(cursor.getColumnIndex("videoLocalPath")));
        goodsInfo.setGoods_volume_chang(cursor.getFloat(cursor.getColumnIndex("goods_volume_chang")));
        goodsInfo.setGoods_volume_kuan(cursor.getFloat(cursor.getColumnIndex("goods_volume_kuan")));
        goodsInfo.setGoods_volume_gao(cursor.getFloat(cursor.getColumnIndex("goods_volume_gao")));
        goodsInfo.setGoods_volume(cursor.getFloat(cursor.getColumnIndex("goods_volume")));
        goodsInfo.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
        // The anonymous TypeToken keeps the element type at runtime, so list entries come back as
        // GoodsAttribute objects.
        ArrayList<GoodsAttribute> goodsAttr = gson.fromJson(cursor.getString(cursor.getColumnIndex("goods_attr")),
                new TypeToken<ArrayList<GoodsAttribute>>() {
                }.getType());
        goodsInfo.setGoods_attr(goodsAttr);
        goodsInfo.setGoods_serial(cursor.getString(cursor.getColumnIndex("goods_serial")));
        goodsInfo.setHanliang(cursor.getString(cursor.getColumnIndex("hanliang")));
        goodsInfo.setGoods_image(cursor.getString(cursor.getColumnIndex("goods_image")));
        goodsInfo.setVideo_url_super(cursor.getString(cursor.getColumnIndex("video_url_super")));
        goodsInfo.setGoods_image_size(cursor.getString(cursor.getColumnIndex("goods_image_size")));
        goodsInfo.setTag(cursor.getInt(cursor.getColumnIndex("tag")));
        goodsInfo.setPackage_id(cursor.getString(cursor.getColumnIndex("package_id")));
        goodsInfo.setTonggui(cursor.getString(cursor.getColumnIndex("tonggui")));
        goodsInfo.setOrder_values(cursor.getInt(cursor.getColumnIndex("order_values")));
        goodsInfo.setCustom_item(cursor.getString(cursor.getColumnIndex("custom_item")));
        goodsInfo.setGoods_effect(cursor.getString(cursor.getColumnIndex("goods_effect")));
        goodsInfo.setGoods_jingle(cursor.getString(cursor.getColumnIndex("goods_jingle")));
        goodsInfo.setVideo_url_super_size(cursor.getString(cursor.getColumnIndex("video_url_super_size")));
        return goodsInfo;
    }

    /**
     * Closing is delegated to SQLiteManager.
     */
    public void closeDB() {
        // The other methods close the database themselves after each call. This closes it through
        // the manager.
        sqLiteManager.closeDB();
    }
}
