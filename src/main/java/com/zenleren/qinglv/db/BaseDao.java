/*
 * Gives each table's DAO class shared create, update and read-all calls over the process-wide
 * DatabaseHelper. A subclass only has to supply getDao.
 */
package com.zenleren.qinglv.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Table access over DatabaseHelper; a subclass names its table's Dao.
 */
public abstract class BaseDao<T> {

	protected DatabaseHelper mDatabaseHelper;

	public BaseDao(Context context) {
		mDatabaseHelper = DatabaseHelper.getHelper(context);
	}

	public abstract Dao<T, Integer> getDao() throws SQLException;

	/**
	 * Returns the number of rows written. SQL errors pass on to the caller.
	 */
	public int save(T t) throws SQLException {
		return getDao().create(t);
	}

	public int update(T t) throws SQLException {
		return getDao().update(t);
	}

	/**
	 * Unlike save and update, a failure here is only logged and gives an empty list, so a caller
	 * cannot tell an error from an empty table.
	 */
	public List<T> queryAll() {
		try {
			return getDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			return new java.util.ArrayList<T>();
		}
	}
}
