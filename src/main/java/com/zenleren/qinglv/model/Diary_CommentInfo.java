/*
 * Serializable comment record, held in lists by Couple_DiaryInfo. Identity appears twice: int
 * uid/to_uid pairs with user names, and String memId/refMemId pairs with nicknames, along with
 * separate createTime and ctime strings.
 */
package com.zenleren.qinglv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Diary_CommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public int diaryId;
	// 日记所属用户memId
	public int uid;
	public String uname;
	public String createTime;
	// 评论所属用户id
	public int to_uid;
	public String to_uname;
	// 评论返回id
	public int to_comment_id;
	// 附件列表
	public List<String> attachs = new ArrayList<String>();
	public String content;
	public int comment_id;
	public String memId;
	public String nickName;
	public String ctime;
	public String refMemId;
	public String refNickName;
	
}
