/*
 * Asks the server to delete one comment of a feed for the logged-in user id. The success callback
 * checks the response with isSucess but acts on neither outcome, and the failure callback only
 * returns false, so callers are not notified through the handler.
 */
package com.zenleren.qinglv.request_new.complains.comment;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;

public class CommentDeleteRequest extends BaseRequest {
    String commentId;
    String feedId;

    public CommentDeleteRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... args) {
        // Order matters: the feed id comes first and the comment id second. A swapped call would
        // send each id under the other's key.
        feedId = args[0];
        commentId = args[1];
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int rspCode, String rspDesc) {
        if (isSucess(GsonUtil.fromGson(rspDesc))) {
        }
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
        params.put("feedId", feedId);
        params.put("commentId", commentId);
        params.put("userId", "" + SharePreUtils.getAutoLoginInt("id"));
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("delFeedComment.open");
    }
}
