/*
 * Singleton SQLite helper that builds its schema by running a raw SQL script and wraps delete,
 * query, update and insert on one shared database handle. getInstant must run before openDB, which
 * opens the writable database on first use and caches it statically. The wrappers use that static
 * handle, so openDB must precede them. closeDB closes and clears both the handle and the helper,
 * so later use needs getInstant and openDB again.
 */
package com.quadenix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadenix.dslr.R;
import com.quadenix.utils.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 根据.sql脚本文件创建数据库表
 */
public class DBUtil extends SQLiteOpenHelper {

	private static SQLiteDatabase db;
	private static DBUtil util;// 创建单例模式的DB实例
	/**
	 * Holds the context from the constructor; onCreate reads it to open the raw script.
	 */
	private static Context context;
	private static int VERSION = 1;

	private DBUtil(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		DBUtil.context = context;
	}

	// 单例模式
	public static DBUtil getInstant(Context context) {
		// Only the first call's context is used; later calls return the same instance until
		// closeDB clears it.
		if (util == null) {
			util = new DBUtil(context, Constant.DATABASE_NAME, null, VERSION);
		}
		return util;
	}

	public static SQLiteDatabase openDB() {
		if (db == null) {
			db = util.getWritableDatabase();
		}
		return db;
	}

	/**
	 * 数据库创建时根据.sql脚本自动创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		context.getDatabasePath(Constant.DATABASE_NAME);
		try {
			InputStream is = context.getResources().openRawResource(R.raw.mrmf);
			BufferedReader buff = new BufferedReader(new InputStreamReader(is,
					"GB2312"));// 脚本中可能有中文字符，按GB2312读入
			String line = null;
			// Each line is run as one statement, so every statement in the script must fit on a
			// single line.
			while ((line = buff.readLine()) != null) {
				db.execSQL(line);
			}
			is.close();
			buff.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 如果数据库更新版本，则删除shop表，再调用onCreate()方法创建新的表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the shop table is dropped before the whole script runs again.
		String sql = "drop table shop";
		db.execSQL(sql);
		onCreate(db);

	}

	/**
	 * 释放数据库
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
			db = null;
		}
		if (util != null) {
			util.close();
			util = null;
		}

	}

	/**
	 * 本类实现删除功能
	 * 
	 * @param tableName
	 * @param term
	 * @param termArray
	 * @return
	 */
	public int delete(String tableName, String term, String[] termArray) {
		// All wrappers go through the static handle set by openDB.
		return db.delete(tableName, term, termArray);
	}

	/**
	 * 本类实现查询功能
	 * 
	 * @param tableName
	 * @param column
	 * @param term
	 * @param termArray
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor query(String tableName, String[] column, String term,
			String[] termArray, String groupBy, String having, String orderBy) {
		return db.query(tableName, column, term, termArray, groupBy,
				having, orderBy);
	}

	/**
	 * 本类实现更新功能,返回更新的行数
	 * 
	 * @param tableName
	 * @param values
	 * @param term
	 * @param termArray
	 * @return
	 */
	public int updata(String tableName, ContentValues values, String term,
			String[] termArray) {
		return db.update(tableName, values, term, termArray);
	}

	/**
	 * 本类实现添加功能，返回行号
	 * 
	 * @param tableName
	 * @param values
	 * @return
	 */
	public long insert(String tableName, ContentValues values) {
		// Returns the new row ID, or -1 if the insert fails.
		return db.insert(tableName, null, values);
	}

}
