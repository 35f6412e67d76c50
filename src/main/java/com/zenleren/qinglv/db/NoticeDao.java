/*
 * ORMLite data access for NoticeItemBean rows, shared through a lazily created single instance.
 * countUnReadCount counts rows whose flag is 0 and queryAll returns rows newest createTime first;
 * both catch SQLException so callers never see it.
 */
package com.zenleren.qinglv.db;

import android.content.Context;

import com.zenleren.qinglv.bean.db.NoticeItemBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NoticeDao extends BaseDao<NoticeItemBean> {

	private static NoticeDao dao;

	public NoticeDao(Context context) {
		super(context);
	}

	/**
	 * Created on the first call with that call's context; later calls return the same instance and
	 * ignore their argument.
	 */
	public static NoticeDao getInstance(Context context){
		if(dao == null){
			dao = new NoticeDao(context);
		}
		return dao;
	}

	@Override
	public Dao<NoticeItemBean, Integer> getDao() throws SQLException  {
		return mDatabaseHelper.getDao(NoticeItemBean.class);
	}

	public long countUnReadCount(){
		long count = 0;
		try {
			QueryBuilder<NoticeItemBean, Integer> queryBuilder = getDao()
			.queryBuilder();
			Where<NoticeItemBean, Integer> where = queryBuilder.where();
			where.eq("flag", 0);
			// countOf needs a query prepared as a count, so without this flag the call fails.
			queryBuilder.setCountOf(true);
			count = getDao().countOf(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Stays 0 when the query throws, which callers cannot tell apart from no unread rows.
		return count;
	}
	
	@Override
	public List<NoticeItemBean> queryAll() {
		List<NoticeItemBean> list = null;
		try {
			QueryBuilder<NoticeItemBean, Integer> qb = getDao().queryBuilder();
			// false sorts descending.
			qb.orderBy("createTime", false);
			list = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
			// On failure an empty list is returned instead of null.
			list = new ArrayList<NoticeItemBean>();
		}
		return list;
	}
}
