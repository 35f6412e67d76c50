/*
 * Configures the local SQLite database by handing SQLHelper the file name, schema version 1 and
 * ChatMessageItem as the single mapped class. onUpgrade adds nothing of its own and defers
 * entirely to SQLHelper.
 */
package com.zenleren.qinglv.sql.hibernate.clientdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.sql.hibernate.sql.SQLHelper;

public class DBHelper extends SQLHelper {
	private static final String DBNAME = "couple.db";
	private static final int DBVERSION = 1;
	private static final Class<?>[] clazz = { ChatMessageItem.class };

	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}
}
