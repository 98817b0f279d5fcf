/*
 * Runs SQL for callers on a database file given by path, opening a handle for each operation and
 * closing it afterwards. getListMap turns query rows into maps keyed by lowercased column names.
 * updateData runs a parameterized statement and reports whether it finished.
 */
package com.pt.gamesdk.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pt.gamesdk.tools.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能说明：SQLite操作类
 */
public class DataBaseTool extends DataBaseHelper{
	private final static String TAG="DatabaseTool";
	/**
	 * Set by the two-argument constructor; the one-argument constructor takes the parent's name,
	 * OPERATE_PATH.
	 */
	private String DBPATH ;
	private Context context;

	/**
	 * One handle per instance, so calls on other threads, each with its own instance, cannot
	 * overwrite or close it.
	 */
	private SQLiteDatabase dataBase;
	
	private static String setStr1="";
	private static boolean setBoolean1=false;
	private static boolean setBoolean2=false;
	private static String setStr2="";
	public DataBaseTool(Context context) {
		super(context);
		this.DBPATH = getDatabaseName();
	}

	/**
	 * @param context 上下文
	 * @param dbPath 数据库路径 
	 */
	public DataBaseTool(Context context , String dbPath) {
		super(context, dbPath);
		this.DBPATH = dbPath;
		this.context = context;
	}
	
	/**
	 * desc：创建表语句
	 * @param sql
	 */
	@Override
	public void creatDataBase(String sql) {
		try {
	    	// The helper's own handle opens first; the field is then pointed at a direct handle on
	    	// DBPATH, which runs the SQL and is closed.
	    	dataBase = getWritableDatabase();
    		LogUtil.i(TAG ,"创建数据库路径:"+ DBPATH);
			dataBase = SQLiteDatabase.openOrCreateDatabase(DBPATH, null);
			dataBase.execSQL(sql);
			dataBase.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (dataBase != null && dataBase.isOpen()) {
				dataBase.close();
			}
		}
    }
	
	/**
	 * desc:获取查询出的数据集合
	 * @param context
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public List<HashMap<String, String>> getListMap(Context context , String sql , String [] selectionArgs){
		// Stays null if the query throws or returns no cursor; a query with no rows yields an
		// empty list.
		List<HashMap<String, String>> dataList = null;
		Cursor cur = null;
		try {
			dataBase = getWritableDatabase();
			LogUtil.i(TAG , "开始查询");
			cur = dataBase.rawQuery(sql,selectionArgs);
			if(cur==null){
				LogUtil.i(TAG, "没有记录");
			}else{
				dataList = new ArrayList<HashMap<String, String>>();
				int len = cur.getColumnCount();
				if(cur.moveToFirst()){
					do {
						HashMap<String, String> map = new HashMap<String, String>();
						for(int i=0;i<len;i++){
							// Lowercasing keeps keys such as "resid" and "upcount" stable for
							// callers.
							String key = cur.getColumnName(i).toLowerCase();
							// A NULL column comes back as a null value in the map.
							String value = cur.getString(i);
							map.put(key, value);
						}
						dataList.add(map);
					} while (cur.moveToNext());
				}
			}
			// Skipped on exception; the finally then closes the cursor and database.
			cur.close();
			dataBase.close();
		} catch (Exception e) {
			LogUtil.i(TAG , "查询本地错误："+ e.getMessage());
		}finally{
			if(cur!=null && !cur.isClosed()){
				cur.close();
			}
			if(dataBase!=null){
				if(dataBase.isOpen()){
					dataBase.close();
				}
				// Clearing the field means a later call never reuses a closed handle.
				dataBase=null;
				LogUtil.i(TAG, "关闭数据库");
			}
		}
		return dataList;
	}
	
	
	/**
	 * desc:插入数据到数据库
	 * @param context
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public boolean updateData(Context context , String sql , String [] selectionArgs){
		// Becomes true only if execSQL returns without throwing.
		boolean flag = false;
		try {
			dataBase = getWritableDatabase();
			LogUtil.i(TAG,"开始执行");
			// The argument count must match the placeholders: twelve for the insert, three or two
			// for the updates.
			dataBase.execSQL(sql, selectionArgs);
			flag = true;
			dataBase.close();
		} catch (Exception e) {
			LogUtil.i(TAG, "更新本地DB错误："+ e.getMessage());
		}finally{
			// On failure the handle is not closed here; only the field is cleared.
			if(dataBase!=null){
				dataBase=null;
				LogUtil.i(TAG, "关闭数据库");
			}
		}
		LogUtil.i(TAG, "执行结果：" + flag);
		return flag;
	}
	
}
