/*
 * Sends a like or unlike call for a single comment. It carries the comment id, its feed id, the
 * cancel flag and the stored user id. Neither callback reports back through the handler.
 */
package com.zenleren.qinglv.request_new.complains.comment;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.SharePreUtils;

public class CommentFeedParise extends BaseRequest {
   String feedCommentId;
    String feedId;
    String isCancel;
    public CommentFeedParise(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... args) {
        // args are read by position as comment id, feed id, cancel flag. All three are needed, or
        // an ArrayIndexOutOfBoundsException is thrown before httpConnect.
        feedCommentId = args[0];
        feedId = args[1];
        isCancel = args[2];
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int rspCode, String rspDesc) {
    }

    @Override
    public boolean onHttpFail(int rspCode, String rspDesc, Throwable error) {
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
        params.put("feedCommentId", feedCommentId);
        params.put("feedId", feedId);
        params.put("isCancel", isCancel); // 1是0否

        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("forumFeedCommentParise.open");
    }
}
