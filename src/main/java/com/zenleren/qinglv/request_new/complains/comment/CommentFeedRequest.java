/*
 * Posts a new comment or reply on a feed and reports the result through the handler. It sends 1134
 * when the response passes isSucess, and 1135 when it does not or when the HTTP call fails.
 * sendRequest copies eleven positional arguments into fields, and getParams reads them back when
 * the request is built, adding the stored user id and module 1.
 */
package com.zenleren.qinglv.request_new.complains.comment;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;

public class CommentFeedRequest extends BaseRequest {
    String feedId;
    String content;
    String parentId;
    String userName;
    String userHead;
    String userSex;
    String replyUserId;
    String replyUserName;
    String replyUserHead;
    String userCity;
    String feedCreateUserId;

    public CommentFeedRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... args) {
        // At least eleven values are needed, in this order: content, feed id, parent id, user
        // name, head, sex, reply user id, reply name, reply head, city, feed creator id. A shorter
        // array throws before connecting.
        content = args[0];
        feedId = args[1];
        parentId = args[2];
        userName = args[3];
        userHead = args[4];
        userSex = args[5];
        replyUserId = args[6];
        replyUserName = args[7];
        replyUserHead = args[8];
        userCity = args[9];
        feedCreateUserId = args[10];
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int rspCode, String rspDesc) {
        if (isSucess(GsonUtil.fromGson(rspDesc))) {
            mHandler.sendEmptyMessage(1134);

        } else {
            mHandler.sendEmptyMessage(1135);
        }
    }

    @Override
    public boolean onHttpFail(int rspCode, String rspDesc, Throwable error) {
        // A rejected response and a transport failure send the same 1135 code, so the handler
        // cannot tell them apart.
        mHandler.sendEmptyMessage(1135);
        return false;
    }

    @Override
    public String getPrefix() {
        return "http://community.example/";
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("userId", "" + SharePreUtils.getAutoLoginInt("id"));//用户id
        params.put("content", content);
        params.put("feedId", feedId);
        params.put("parentId", parentId); //父ID
        params.put("userName", userName);
        params.put("feedCreateUserId", feedCreateUserId);
        params.put("userHead", userHead);
        params.put("userSex", userSex);
        params.put("replyUserId", replyUserId);
        params.put("replyUserName", replyUserName);
        params.put("replyUserHead", replyUserHead);
        params.put("moduleId", "1");
        params.put("userCity ", userCity);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("forumFeedCommentInput.open");
    }
}
