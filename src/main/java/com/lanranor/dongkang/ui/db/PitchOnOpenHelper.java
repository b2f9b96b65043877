/*
 * Creates and versions the local pitch.db SQLite file whose single table, pitch, backs PitchDao;
 * the table has no primary key, so rows are found only by matching column values.
 */
package com.lanranor.dongkang.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//存储被选中的条目的数据库
public class PitchOnOpenHelper extends SQLiteOpenHelper {

    public PitchOnOpenHelper(Context context) {
        // Version 1 with the default cursor factory; onCreate runs when the file is first opened
        // and the database does not yet exist.
        super(context, "pitch.db", null, 1);

    }

    /**
     * Column order matters: PitchDao.findTotal reads gcsPrice and gcsCount by positions 1 and 2.
     * Prices are kept as text and parsed when read.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表:列名,列的类型
        db.execSQL("create table pitch (" +
                "gcsId varchar(50),  " +//--商品的关联菜品id
                "gcsPrice varchar(50), " +//菜品售价
                "gcsCount integer, " +//菜品数量
                "mode integer, " +  //选中模式，1代表选中，0代表没选中
                "goodsMainPhotoPath varchar(100), " +//商品主图
                "userId varchar(50), " +//用户id
                "goodsId varchar(50), " +//被关联的商品id
                "storeId varchar(50), " +//商家id
                "gStatus varchar(50), " +
                "buyType varchar(30), " +//商品的购买类型
                "shangou_startTime varchar(30), " +//上架时间
                "shangou_nowTime varchar(30), " +
                "shangou_endTime varchar(30), " +//下架时间
                "isAddTimer integer" +//是否添加了计时器，0否，1是
                ")");
    }

    /**
     * With an empty body, raising the version above 1 leaves the existing table and its rows
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库升级的
    }

}
