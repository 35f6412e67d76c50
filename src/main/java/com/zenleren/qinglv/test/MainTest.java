/*
 * Saves three notice records through the NoticeDao singleton and logs the count that
 * countUnReadCount returns. add and query are separate methods, so query only reflects these
 * records after add has saved them to the same database.
 */
package com.zenleren.qinglv.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.zenleren.qinglv.bean.db.NoticeItemBean;
import com.zenleren.qinglv.db.NoticeDao;

import java.sql.SQLException;

public class MainTest extends AndroidTestCase {

	public void add()
	{
		Log.d("wcz", "wcz add");
		NoticeItemBean nb1 = new NoticeItemBean();
		nb1.content="ct1";
		nb1.title="t1";
		nb1.flag = 0;
		
		NoticeItemBean nb2 = new NoticeItemBean();
		nb2.content="ct2";
		nb2.title="t2";	
		nb2.flag = 0;
		// Only nb2 sets createTime; nb1 and nb3 keep whatever default NoticeItemBean gives that
		// field.
		nb2.createTime = "20150612";
		
		NoticeItemBean nb3 = new NoticeItemBean();
		nb3.content="ct3";
		nb3.title="t3";
		nb3.flag = 1;
		// If a save throws SQLException, the remaining saves are skipped, and the error is only
		// printed, so the method still ends normally.
		try {
			NoticeDao.getInstance(getContext()).save(nb1);
			NoticeDao.getInstance(getContext()).save(nb2);
			NoticeDao.getInstance(getContext()).save(nb3);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void query(){
		Log.d("wcz", "wcz query count="+NoticeDao.getInstance(getContext()).countUnReadCount());
	}
}
