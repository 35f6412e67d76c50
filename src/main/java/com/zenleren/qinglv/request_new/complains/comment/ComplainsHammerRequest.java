/*
 * Sends a hammer or cancel-hammer call for one feed, with the stored user id, the feed id, the
 * creator's id and the cancel flag. Like the embrace request, it keeps an image view and a
 * position from its constructor. Its callbacks post nothing to the handler.
 */
package com.zenleren.qinglv.request_new.complains.comment;

import android.os.Handler;
import android.widget.ImageView;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.SharePreUtils;

public class ComplainsHammerRequest extends BaseRequest {
    private String feedId;  //主题ID
    private String isCancel; // 1是0否
    private String feedCreateUserId;
    int position;
    ImageView imageView;

    public ComplainsHammerRequest(Handler handler, ImageView imageView, int position) {
        super(handler);
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void sendRequest(String... args) {
        // Positional input: args[0] is the feed id, args[1] the cancel flag, args[2] the feed
        // creator id. A shorter array throws before the connection starts.
        feedId = args[0];
        isCancel = args[1];
        feedCreateUserId = args[2];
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
        params.put("feedId", feedId);
        params.put("feedCreateUserId", feedCreateUserId);
        params.put("isCancel", isCancel);

        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("hammerFeed.open");
    }
}
