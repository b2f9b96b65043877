/*
 * Keeps local rows in SQLite, each holding a dish id, price, count, a selected flag (mode 1 means
 * selected) and goods, store and timer fields. One shared instance wraps a PitchOnOpenHelper.
 * Every method opens the writable database, runs one insert, update, delete or query, then closes
 * the cursor and database, so nothing stays open between calls. Keyed lookups match the gcsId
 * column, except findGoodsId, findBuyType, isGoodsAddTimer and updateAddTimer, which match
 * goodsId. findPitchCount, findTotal, the two id lists and findUserId and findStoreId read only
 * rows with mode 1.
 */
package com.lanranor.dongkang.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

//记住选中的菜品数据库操作类
public class PitchDao {
    /**
     * Owns the database file; built once, from the context passed to the first getInstance call.
     */
    private PitchOnOpenHelper mHelper;
    /**
     * Process-wide singleton; later getInstance calls return it and ignore their context argument.
     */
    private static PitchDao mInstance;

    private PitchDao(Context context) {
        mHelper = new PitchOnOpenHelper(context);
    }

    public static PitchDao getInstance(Context context) {
        // The outer test skips locking once the instance exists; the inner test stops two threads
        // that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (PitchDao.class) {
                if (mInstance == null) {
                    mInstance = new PitchDao(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 新增
     */
    public void add(String gcsid, String gcsPrice, int gcsCount, int mode, String goodsMainPhotoPath, String userId, String goodsId, String storeId, String gStatus, String buyType, String shangou_startTime, String shangou_nowTime, String shangou_endTime, int isAddTimer) {
        // Each call inserts a new row, and the table has no key or unique constraint, so adding
        // one gcsId twice leaves two rows, both touched by later updates and deletes on that
        // gcsId.
        SQLiteDatabase db = mHelper.getWritableDatabase();

        ContentValues values = new ContentValues();//这里关联的是一个字段与字段值得映射的关系
        values.put("gcsId", gcsid);
        values.put("gcsPrice", gcsPrice);
        values.put("gcsCount", gcsCount);
        values.put("mode", mode);
        values.put("goodsMainPhotoPath", goodsMainPhotoPath);
        values.put("userId", userId);
        values.put("goodsId", goodsId);
        values.put("storeId", storeId);
        values.put("gStatus", gStatus);
        values.put("buyType", buyType);
        values.put("shangou_startTime", shangou_startTime);
        values.put("shangou_nowTime", shangou_nowTime);
        values.put("shangou_endTime", shangou_endTime);
        values.put("isAddTimer", isAddTimer);

        // insert reports failure by returning -1 rather than throwing; that value is not read
        // here.
        db.insert("pitch", null, values);
        db.close();
    }

    /**
     * 删除
     */
    public void delete(String id) {
        SQLiteDatabase db = mHelper.getWritableDatabase();

        // Removes every row with this gcsId, duplicates included.
        db.delete("pitch", "gcsId=?", new String[]{id});
        db.close();
    }

    /**
     * 更新
     */
    public void update(String id, int mode) {
        SQLiteDatabase db = mHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("mode", mode);

        // update returns how many rows changed; 0 means no row had this gcsId.
        int update = db.update("pitch", values, "gcsId=?", new String[]{id});
        LogUtil.e("有没选中更新状态", update + "");
        db.close();

    }

    /**
     * 查询
     */
    public int findMode(String id) {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query("pitch", new String[]{"mode"}, "gcsId=?", new String[]{id}, null,
                null, null);
        // -1 marks a missing row, since the schema comment gives stored modes as 0 or 1.
        int mode = -1;
        if (cursor.moveToFirst()) {
            mode = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return mode;
    }

    /**
     * 查询
     */
    public int findTimer(String goodsId) {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Matches the goodsId argument against the gcsId column; isGoodsAddTimer reads the same
        // column through goodsId and returns 0, not -1, when nothing matches.
        Cursor cursor = db.query("pitch", new String[]{"isAddTimer"}, "gcsId=?", new String[]{goodsId}, null,
                null, null);
        int isAddTimer = -1;
        if (cursor.moveToFirst()) {
            isAddTimer = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return isAddTimer;
    }

    // 查询数据库中选中状态的多少个菜
    public int findPitchCount() {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Counts rows, not quantities: two selected rows with gcsCount 3 and 5 give 2 here, while
        // getGoodsTotalCount gives 8 plus the counts of unselected rows.
        Cursor cursor = db.rawQuery("select count(mode) from pitch  where mode == 1 ", null);
        int findPitchCount = 0;
        if (cursor.moveToFirst()) {
            findPitchCount = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return findPitchCount;
    }

    // 查询有没有该商品,返回布尔值
    public boolean findGoodsId(String gcsId) {
        // a null id never matched any row
        if (gcsId == null) {
            return false;
        }

        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Matches the goodsId column; one or more matching rows give true.
        Cursor cursor = db.rawQuery("select *from pitch where goodsId == ?", new String[]{gcsId});
        boolean b = false;
        while (cursor.moveToNext()) {
            b = true;
        }
        cursor.close();
        db.close();

        return b;
    }

    // 返回总共的商品件数
    public int getGoodsTotalCount() {

        int count = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Sums gcsCount over every row, selected or not; an empty table gives 0.
        Cursor cursor = db.rawQuery("select gcsCount from pitch ", null);
        while (cursor.moveToNext()) {
            count += cursor.getInt(0);

        }
        cursor.close();
        db.close();

        System.out.println("查询数据库中总共有几件商品" + count);
        return count;
    }


    public boolean find(String id) {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query("pitch", new String[]{"gcsId", "mode"}, "gcsId=?", new String[]{id}, null,
                null, null);
        // True when at least one row has this gcsId; the mode column is fetched but not read.
        boolean b = cursor.moveToFirst();
        cursor.close();
        db.close();
        return b;
    }

    //查询某一条
    public String findPrice(String gestid) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query("pitch", new String[]{"gcsPrice"}, "gcsId=?", new String[]{gestid}, null, null, null);
        // Returns "-1" when no row matches; a row with a null price comes back as the text "null"
        // because of the concatenation below.
        String price = "-1";
        if (cursor.moveToFirst()) {
            price = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return "" + price;
    }

    //查询某一条
    public int findNum(String gestid) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query("pitch", new String[]{"gcsCount"}, "gcsId=?", new String[]{gestid}, null, null, null);
        // -1 when no row has this gcsId.
        int num = -1;
        if (cursor.moveToFirst()) {
            num = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return num;


    }

    /**
     * 结算
     */
    public double findTotal() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Reads by position: columns 1 and 2 are gcsPrice and gcsCount in the order onCreate
        // declares them. The price is stored as text and parsed here, so a non-numeric price
        // throws NumberFormatException. Example: selected rows ("12.5", 2) and ("3", 1) give
        // 12.5*2 + 3*1 = 28.0.
        Cursor cursor = db.rawQuery("select * from pitch where mode == 1", null);
        double total = 0;
        while (cursor.moveToNext()) {
            Double price = new Double(cursor.getString(1));
            int num = cursor.getInt(2);

            total = total + price * num;
        }
        cursor.close();
        db.close();

        return total;

    }


    // 查询选中的所有gcsId
    public ArrayList<String> findGcsIdList() {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        // One entry per selected row, duplicates kept, in whatever order SQLite returns without
        // ORDER BY.
        Cursor cursor = db.rawQuery("select gcsId from pitch where mode == 1", null);
        ArrayList<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String gcsid = cursor.getString(0);
            list.add(gcsid);
        }
        cursor.close();
        db.close();
        return list;
    }


    // 查询选中的所有goodsId
    public ArrayList<String> findGoodsIdList() {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select goodsId from pitch where mode == 1", null);
        ArrayList<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String goodsId = cursor.getString(0);
            list.add(goodsId);
        }
        cursor.close();
        db.close();
        return list;
    }

    // 查询选中的userId
    public String findUserId() {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Takes the userId of the first selected row and ignores the rest; an empty string when
        // nothing is selected.
        Cursor cursor = db.rawQuery("select userId from pitch where mode == 1", null);
        String userId = "";
        if (cursor.moveToFirst()) {
            userId = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return userId;
    }


    // 查询选中的storeId
    public String findStoreId() {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Same rule as findUserId: the first selected row's storeId, or an empty string when none
        // is selected.
        Cursor cursor = db.rawQuery("select storeId from pitch where mode == 1", null);
        String storeId = "";
        if (cursor.moveToFirst()) {
            storeId = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return storeId;
    }


    public void updateNum(String id, int num) {
        SQLiteDatabase db = mHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("gcsCount", num);

        // Sets gcsCount on every row with this gcsId; if none matches, nothing is written and no
        // row is created.
        db.update("pitch", values, "gcsId=?", new String[]{id});
        db.close();


    }

    /**
     * 查询本地数据库中有多少条条目
     */
    public int getTotalCount() {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Counts all rows, whatever their mode.
        Cursor cursor = db.rawQuery("select count(*) from pitch", null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return count;
    }

    /**
     * 返回所有数据
     */
    public HashMap<String, Integer> findAll() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query("pitch", new String[]{"gcsId", "mode"}, null, null, null, null,
                null);

        // Rows that share a gcsId collapse to one key, and the last one read wins.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        while (cursor.moveToNext()) { // 存下一条取下一条

            map.put(cursor.getString(0), cursor.getInt(1));
        }
        cursor.close();
        db.close();
        return map;
    }

    // 查询当前点击的主图地址
    public String findGoodsMainPhotoPath(String gcsId) {
        // Stays null when no row has this gcsId.
        String path = null;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query("pitch", new String[]{"goodsMainPhotoPath"}, "gcsId=?", new String[]{gcsId}, null,
                null, null);
        if (cursor.moveToFirst()) {
            path = cursor.getString(0);
        }

        cursor.close();
        db.close();

        return path;
    }


    //删除整张表
    public int deleteAll() {
        int num = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("delete from pitch", null);

        if (cursor.moveToFirst()) {
            num = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return num;
    }

    public String findBuyType(String gcsId) {
        // Matches on goodsId and takes the first match; an empty string when nothing matches.
        String buyType = "";
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query("pitch", new String[]{"buyType"}, "goodsId=?", new String[]{gcsId}, null,
                null, null);
        if (cursor.moveToFirst()) {
            buyType = cursor.getString(0);
        }

        cursor.close();
        db.close();

        return buyType;
    }


    public int isGoodsAddTimer(String gcsId) {
        int isTimer = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query("pitch", new String[]{"isAddTimer"}, "goodsId=?", new String[]{gcsId}, null,
                null, null);
        if (cursor.moveToFirst()) {
            isTimer = cursor.getInt(0);
        }

        cursor.close();
        db.close();
        return isTimer;
    }

    public void updateAddTimer(String goodsId, int isAddTimer) {
        SQLiteDatabase db = mHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("isAddTimer", isAddTimer);

        // Changes every row sharing this goodsId; the logged number says how many.
        int update = db.update("pitch", values, "goodsId=?", new String[]{goodsId});
        LogUtil.e("计时器更新状态", update + "");
        db.close();

    }


}
