/*
 * Stores StepInfo records in the stepInfo table through one writable database opened at
 * construction and kept for the object's life. Each method is synchronized on the instance, so
 * calls don't interleave on the shared handle. Rows are matched on the sdate column, and the
 * varargs values are bound to its single placeholder. Failures are logged and swallowed, so
 * callers get a default: nothing on writes, null from queryByDate, and a possibly partial list
 * from queryAll.
 */
package com.belrofen.step.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 步数统计数据 DAO操作类
 *
 */
public class SqliteDbDaoImpl implements SpliteDbDao {
	
	private MyDbOpenHelper helper;
	private final SQLiteDatabase db;
	private Context mContext;

	
	public SqliteDbDaoImpl(Context context) {
		super();
		this.mContext = context;
		helper = new MyDbOpenHelper(mContext);
		// Opening here runs onCreate on first use, or onUpgrade if the version rose.
		db = helper.getWritableDatabase();  //获得一个可写 的SQLiteDatabase
	}

	@Override
	public synchronized void addStep(StepInfo info) {
		long result = 0;
		try {
			ContentValues content = new ContentValues();
			content.put("sdate", info.getDate());
			content.put("step",info.getStep());
			// insert returns the new row id, or -1 when it fails without throwing.
			result = db.insert("stepInfo", null, content);
		} catch (Exception e) {
            Log.e("addStep",e+"");
		} finally {
		    Log.e("addStep",result + "");
            if (info != null) {
                Log.e("addStep step", info.getStep());
            }
        }
	}

	@Override
	public synchronized void deleteStep(String... args) {
		int result = 0;
		try {
			 // The clause has one placeholder, so one argument is expected; every row with that
			 // date is removed and result counts them.
			 result = db.delete("stepInfo", "sdate=?", args);
		} catch (Exception e) {
            Log.e("deleteStep",e+"");
		} finally {
            Log.e("deleteStep",result + "");
        }
	}

	@Override
	public synchronized void updateStep(StepInfo info, String... args) {
		int result = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("sdate", info.getDate());
			values.put("step",info.getStep());
			// Updates every row whose sdate matches args, and may rewrite sdate itself from info.
			result = db.update("stepInfo", values, "sdate=?", args);
		} catch (Exception e) {
            Log.e("updateStep",e+"");
		} finally {
            Log.e("update",result + "");
        }
	}

	@Override
	public synchronized StepInfo queryByDate(String... args) {
		Cursor cursor = null;
		StepInfo info = null;
		try {
			cursor = db.rawQuery("select * from  stepInfo where sdate=?",args);
			// Only the first matching row is read when the same date is stored more than once.
			if (cursor.moveToFirst()) {
                info = new StepInfo();
                info.setDate(cursor.getString(cursor
						.getColumnIndex("sdate")));
                info.setStep(cursor.getString(cursor.getColumnIndex("step")));
                info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			}
		} catch (Exception e) {
            Log.e("queryByDate",e+"");
		} finally {
		    if (info != null) {
                Log.e("StepInfo=", info.toString());
            }
            if (cursor != null) {
                cursor.close();
            }

		}
		return info;
	}

	@Override
	public synchronized List<StepInfo> queryAll() {
		List<StepInfo> infos = new ArrayList<StepInfo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from stepInfo", null);
			while (cursor.moveToNext()) {
				String date = cursor.getString(cursor
						.getColumnIndex("sdate"));
				String step = cursor.getString(cursor.getColumnIndex("step"));
                int id = cursor.getInt(cursor.getColumnIndex("id"));
				StepInfo stepInfo = new StepInfo(id,step,date);
				infos.add(stepInfo);
			}
		}  catch (Exception e) {
            Log.e("queryAll",e+"");
		} finally {
            Log.e("queryAll", infos.size() + "");
            if (cursor != null) {
                cursor.close();
            }
        }
		return infos;
	}

}
