/*
 * A serializable chat message record mapped to the ChatMessageItem table through TABLE, ID and
 * COLUMN annotations on its stored fields. The constructors that take content fill the sender uid
 * from the application's userInfo, targetUid from bindMemInfo, createTime from getNowTime and uuid
 * from a random UUID. Those application members must therefore be non-null, apart from the guarded
 * two-argument case. Items sort by _id through compareTo, and the rest are plain accessors.
 */
package com.zenleren.qinglv.model;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.sql.hibernate.annotation.COLUMN;
import com.zenleren.qinglv.sql.hibernate.annotation.ID;
import com.zenleren.qinglv.sql.hibernate.annotation.TABLE;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

@TABLE(name = "ChatMessageItem")
public class ChatMessageItem implements Serializable,
		Comparable<ChatMessageItem> {

	public boolean isIsnew() {
		return isnew;
	}
	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}
	public int getIs_message() {
		return is_message;
	}
	public int isIs_message() {
		return is_message;
	}
	public void setIs_message(int is_message) {
		this.is_message = is_message;
	}

	private static final long serialVersionUID = 1L;
	@ID
	@COLUMN(name = "_id")
	private int _id;
	@COLUMN(name = "is_message")
	private int is_message;// 是否是消息
	@COLUMN(name = "uid")
	// 发送者用户ID
	private int uid;
	@COLUMN(name = "targetUid")
	// 接收者用户ID
	private int targetUid;
	@COLUMN(name = "createTime")
	// 创建时间
	private String createTime;
	@COLUMN(name = "uuid")
	// 消息唯一值uuid
	public String uuid;
	@COLUMN(name = "msg_uuid")
	// 收到的消息唯一值uuid
	public String msg_uuid;
	@COLUMN(name = "msgType")
	// 消息类型
	private int msgType;
	@COLUMN(name = "status")
	// 状态
	private int status;
	@COLUMN(name = "msgOptHandel")
	// 消息操作处理
	private int msgOptHandel;
	@COLUMN(name = "opt")
	// 操作类型
	private int opt;
	@COLUMN(name = "msgContent")
	// 消息内容
	private String msgContent;

	/**
	 * Unlike the fields above it has no COLUMN annotation, and it starts as false.
	 */
	private boolean isnew;
	
	public void builderByType(int isMessage, int type) {
		this.is_message= isMessage;
	}

	public ChatMessageItem() {
	}

	/**
	 * Builds a message with msgType, status, msgOptHandel and opt all set to 1.
	 */
	public ChatMessageItem(String Msg) {
		this.uid = LoveApplication.getInstance().userInfo.id;
		this.targetUid = LoveApplication.getInstance().bindMemInfo.id;
		this.createTime = getNowTime();
		this.uuid = UUID.randomUUID().toString();
		msgType = 1;
		this.status = 1;
		this.msgOptHandel = 1;
		this.opt = 1;
		this.msgContent = Msg;
	}

	public ChatMessageItem(String Msg, int type) {
		// When userInfo is null nothing is assigned, so ints stay 0 and createTime, uuid and
		// msgContent stay null; bindMemInfo is only read when userInfo is present.
		if (LoveApplication.getInstance().userInfo != null) {
			this.uid = LoveApplication.getInstance().userInfo.id;
			this.targetUid = LoveApplication.getInstance().bindMemInfo.id;
			this.createTime = getNowTime();
			this.uuid = UUID.randomUUID().toString();
			msgType = type;
			this.status = 1;
			this.msgOptHandel = 1;
			this.opt = 1;
			this.msgContent = Msg;
		}
	}

	/**
	 * Same as the one-argument form, but the four codes come from the caller, with msgOpt stored
	 * in msgOptHandel.
	 */
	public ChatMessageItem(String Msg, int msgType, int opt, int msgOpt,
			int status) {
		this.uid = LoveApplication.getInstance().userInfo.id;
		this.targetUid = LoveApplication.getInstance().bindMemInfo.id;
		this.createTime = getNowTime();
		this.uuid = UUID.randomUUID().toString();
		this.msgType = msgType;
		this.status = status;
		this.opt = opt;
		this.msgOptHandel = msgOpt;
		this.msgContent = Msg;
	}

	/**
	 * Formats the current time in the default time zone as a 19-character yyyy-MM-dd HH:mm:ss
	 * string with a 24-hour clock; parsing the millisecond text back to long gives the same value.
	 */
	public static String getNowTime() {
		String miao = System.currentTimeMillis() + "";
		long temp = Long.parseLong(miao);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		String time = df.format(new Date(temp));
		return time;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getTargetUid() {
		return targetUid;
	}

	public void setTargetUid(int targetUid) {
		this.targetUid = targetUid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getMsgOptHandel() {
		return msgOptHandel;
	}

	public void setMsgOptHandel(int msgOptHandel) {
		this.msgOptHandel = msgOptHandel;
	}

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMsg_uuid() {
		return msg_uuid;
	}

	public void setMsg_uuid(String msg_uuid) {
		this.msg_uuid = msg_uuid;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public int compareTo(ChatMessageItem arg0) {
		if (arg0.get_id() > _id)
			return -1;
		else if (arg0.get_id() < _id)
			return 1;
		else
			return 0;
	}
}
