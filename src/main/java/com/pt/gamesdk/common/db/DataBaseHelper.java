/*
 * Wraps SQLiteOpenHelper but does no work in onCreate or onUpgrade, so tables exist only through
 * creatDataBase. isDbExist and creatDataBase always open the class's OPERATE_PATH, whatever name
 * the constructor received. They keep their handle in the instance field dataBase, which close
 * also shuts.
 */
package com.pt.gamesdk.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.ToolUtil;

/**
 * 功能说明：SQLite帮助类
 * 
 */
public class DataBaseHelper extends SQLiteOpenHelper{
	private final static String TAG="DataBaseHelper";
    private final static int DB_VERSION = 1; 
    private static String setStr1="";
    private static boolean setBoolean1=false;
    private static boolean setBoolean2=false;
    private static String setStr2="";
    /**
     * Resolved once, when the class loads.
     */
    private static final String DB_DIR_PATH  = getSDPath();
    public static String DB_NAME = "shortm.db"; 
	private static String OPERATE_PATH= DB_DIR_PATH+DB_NAME;
    
    /**
     * Static, so each constructor call overwrites it with the newest context.
     */
    private static Context context;
    private SQLiteDatabase dataBase = null;
	
	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		DataBaseHelper.context = context;
	}
	
	public DataBaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}
	
	public DataBaseHelper(Context context, String name) {
		// Defaults to DB_VERSION 1; with empty onUpgrade, a higher version changes no schema.
		this(context, name, DB_VERSION);
	}
	
	public DataBaseHelper(Context context) {
		// OPERATE_PATH becomes the helper's database name.
		this(context, OPERATE_PATH);
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	@Override
	public synchronized void close() {
		// Closes the directly opened handle as well as the one the parent class manages.
		if(dataBase!=null){
			dataBase.close();
		}
		super.close();
	}
    
	/**
     * 检查数据库文件是否存在
     * @return 存在返回true，否则返回false
     */
    public boolean isDbExist() {
        try {
        	 LogUtil.i(TAG, "看下路径和DB名称:"+ OPERATE_PATH);
            dataBase = SQLiteDatabase.openDatabase(OPERATE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
        	LogUtil.e(TAG,"检查数据库文件异常：" + e.getMessage());
        	dataBase = null;
        }
        if (dataBase != null) {
            dataBase.close();
        }
        // A failed open clears the field, so a handle from an earlier call cannot yield true.
        return dataBase != null;
    }
    
    /**
     * @param exuSql 建表语句
     */
    public void creatDataBase(String exuSql) {
    	try {
    		LogUtil.i(TAG ,"创建数据库路径:"+ OPERATE_PATH);
			// Creates the file if needed and runs the given SQL; any failure is printed and
			// swallowed after the handle is closed.
			dataBase = SQLiteDatabase.openOrCreateDatabase(OPERATE_PATH, null);
			dataBase.execSQL(exuSql);
			dataBase.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (dataBase != null && dataBase.isOpen()) {
				dataBase.close();
			}
		}
    }
    
    private static String getSDPath(){
    	return ToolUtil.getSDPath("ldata");
    }
}
