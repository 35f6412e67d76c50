/*
 * Process-wide access point for stored chat messages: the first shareManage call builds the single
 * instance and its DAO, and every read and write except getCount locks on that DAO so callers on
 * different threads are serialised. insert is the main entry: it filters by message type, then
 * inserts by uuid or updates the existing row.
 */
package com.zenleren.qinglv.sql.dao.manage;

import android.content.Context;

import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.sql.dao.ChatMessageItemDAO;
import com.zenleren.qinglv.sql.dao.impl.ChatMessageItemDAOImpl;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageItemDBManage {

    public static ChatMessageItemDBManage cmi;
    private ChatMessageItemDAO chatMessageDao = null;

    /**
     * Only the first call's context is used to create the DAO; contexts passed later are ignored.
     */
    public static ChatMessageItemDBManage shareManage(Context context) {
        if (cmi == null) {
            cmi = new ChatMessageItemDBManage();
            cmi.chatMessageDao = new ChatMessageItemDAOImpl(context);
        }
        return cmi;
    }

    /**
     * Stores only messages of types 1, 2, 3, 4 and 7. An existing message with
     * the same uuid is updated instead.
     *
     * @param chatMessage
     * @return true if a new row was inserted
     */
    public boolean insert(ChatMessageItem chatMessage) {
        boolean ret = false;
        if (chatMessage.getMsgType() == 1
                || chatMessage.getMsgType() == 2
                || chatMessage.getMsgType() == 3
                || chatMessage.getMsgType() == 4
                || chatMessage.getMsgType() == 7) {
            long rowid = 0;
            // The existence check and the insert or update sit in one lock, so two threads
            // inserting the same uuid cannot both see it as missing.
            synchronized (chatMessageDao) {
                boolean isExist = chatMessageDao.isExist(
                        " select * from ChatMessageItem where uuid = ?",
                        new String[]{chatMessage.getUuid()});
                if (!isExist) {
                    rowid = chatMessageDao.insert(chatMessage);
                } else {
                    // With both uid and targetUid at 0 only status and opt are written, so the
                    // stored row keeps its other columns; otherwise the whole message replaces the
                    // row with that uuid.
                    if (chatMessage.getUid() == 0 && chatMessage.getTargetUid() == 0) {
                        chatMessageDao.update(
                                new String[]{"status", "opt"},
                                new String[]{
                                        Integer.toString(chatMessage.getStatus()),
                                        Integer.toString(chatMessage.getOpt())},
                                chatMessage.uuid);
                    } else {
                        chatMessageDao.update(chatMessage, chatMessage.uuid);
                    }
                }
                // An update leaves rowid at 0, so for example a type-2 message whose uuid already
                // exists returns false even though the row changed; a type-5 message returns false
                // without touching the database.
                ret = rowid > 0 ? true : false;
            }
        }
        return ret;
    }

    public void delete(String uuid) {
        synchronized (chatMessageDao) {
            chatMessageDao.delete(uuid);
        }
    }

    public List<ChatMessageItem> find() {
        List<ChatMessageItem> list = new ArrayList<ChatMessageItem>();
        synchronized (chatMessageDao) {
            // The empty list created above is replaced by the DAO's result.
            list = chatMessageDao.find();
        }
        return list;
    }

    public List<ChatMessageItem> find(String[] columns, String selection,
                                      String[] selectionArgs, String groupBy, String having,
                                      String orderBy, String limit) {
        List<ChatMessageItem> list = new ArrayList<ChatMessageItem>();
        synchronized (chatMessageDao) {
            list = chatMessageDao.find(columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
        }
        return list;
    }

    public void insertAll(List<ChatMessageItem> ChatMessageItems) {
        synchronized (chatMessageDao) {
            chatMessageDao.insertAll(ChatMessageItems);
        }
    }

    /**
     * Counts by loading every row and taking the list size, and does so without taking the DAO
     * lock.
     */
    public int getCount() {
        return chatMessageDao.find().size();
    }

}
