/*
 * Sends a like on a comment of a forum post, or cancels one, with the user id read from the
 * auto-login store. sendRequest takes the comment id, post id and cancel flag in that order, and
 * getParams forwards them unchanged. Neither callback notifies the handler, so the caller gets no
 * result back.
 */
package com.zenleren.qinglv.request_new.complains.topic;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.SharePreUtils;

/**
 * 类说明 贴子评论点赞
 */
public class FeedCommentParise extends BaseRequest
{

    String feedCommentId;
    String feedId;
    String isCancel;

    public FeedCommentParise(Handler mHandler)
    {
        super(mHandler);
    }

    @Override
    public void sendRequest(String... params)
    {
        // Order matters: params[0] is the comment id, [1] the feed id and [2] isCancel; all three
        // are read, so the array needs at least three entries.
        feedCommentId = params[0];
        feedId = params[1];
        isCancel = params[2];

        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content)
    {
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error)
    {
        return false;
    }

    @Override
    public String getPrefix()
    {
        return "http://forum.lovers-app.example/";
    }

    @Override
    public AbRequestParams getParams()
    {
        AbRequestParams mParams = new AbRequestParams();
        mParams.put("userId", SharePreUtils.getAutoLoginInt("id"));
        mParams.put("feedCommentId", feedCommentId);
        mParams.put("feedId", feedId);
        mParams.put("isCancel", isCancel);
        return mParams;
    }

    @Override
    public String getAction()
    {
        return getSessionAction("forumFeedCommentParise.open");
    }

}
