/*
 * Creates and versions the SQLite database holding one stepInfo table, whose rows keep a date and
 * a step count, both stored as text beside an autoincrement id.
 */
package com.belrofen.step.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbOpenHelper extends SQLiteOpenHelper {

	private static final int VERSION_CODE = 1;
	private static final String DB_NAME = "stepCount.db";
	
	public MyDbOpenHelper (Context context) {
		super(context,DB_NAME,null,VERSION_CODE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table stepInfo(" + 
						"id integer primary key autoincrement, " +
						"sdate varchar(20)," +
                        "step varchar(20)" +
                ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every stored row and rebuilds an empty table.
		db.execSQL("DROP TABLE IF EXISTS stepInfo");
		onCreate(db);
	}

}
