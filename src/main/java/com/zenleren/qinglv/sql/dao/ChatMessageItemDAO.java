/*
 * Data-access type for stored chat messages, adding nothing beyond the generic BaseDao operations.
 */
package com.zenleren.qinglv.sql.dao;

import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.sql.hibernate.dao.BaseDao;

public interface ChatMessageItemDAO extends BaseDao<ChatMessageItem> {

}
