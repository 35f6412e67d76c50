/*
 * Binds the generic DAO implementation to ChatMessageItem rows, opening them through a new
 * DBHelper for the given context, so the database file, version and table list come from DBHelper.
 */
package com.zenleren.qinglv.sql.dao.impl;

import android.content.Context;

import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.sql.dao.ChatMessageItemDAO;
import com.zenleren.qinglv.sql.hibernate.clientdb.DBHelper;
import com.zenleren.qinglv.sql.hibernate.dao.impl.BaseDaoImpl;

public class ChatMessageItemDAOImpl extends BaseDaoImpl<ChatMessageItem>
		implements ChatMessageItemDAO {

	public ChatMessageItemDAOImpl(Context context) {
		super(new DBHelper(context));
	}

}
