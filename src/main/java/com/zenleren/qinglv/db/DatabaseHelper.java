package com.zenleren.qinglv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenleren.qinglv.bean.db.NoticeItemBean;
import com.zenleren.qinglv.config.BaseConstant;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's ORMLite database (BaseConstant.DB_NAME) with the notice table; one helper for the
 * whole process, closed by LoveApplication.exit.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising this runs onUpgrade, which only creates missing tables; an existing table keeps its
	 * columns as they are.
	 */
	private static final int DB_VERSION = 1;

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, BaseConstant.DB_NAME, null, DB_VERSION);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			// Holds the application context, so the process-wide helper never keeps an Activity
			// alive.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// IfNotExists lets onUpgrade run this again on a database that already has the table.
			TableUtils.createTableIfNotExists(connectionSource, NoticeItemBean.class);
		} catch (SQLException e) {
			// A failure is only printed, which leaves the notice table missing.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		onCreate(database, connectionSource);
	}

	/**
	 * Closes the database; the helper stays usable (the DAOs kept by the *Dao singletons reopen it
	 * on their next call through a fresh connection source).
	 */
	@Override
	public void close() {
		super.close();
		connectionSource = new AndroidConnectionSource(this);
	}
}
