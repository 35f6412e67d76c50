/*
 * Files a report against one feed, sending module 1, the stored user id and the feed id. The
 * response is not examined, and no handler message is sent.
 */
package com.zenleren.qinglv.request_new.complains.comment;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.SharePreUtils;

public class ReportRequest extends BaseRequest {
    private String feedId;
    public ReportRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... args) {
        // Only the first argument is read, and extra values are ignored. An empty array throws
        // before the connection starts.
        feedId=args[0];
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
        params.put("moduleId", "1");
        params.put("userId", "" + SharePreUtils.getAutoLoginInt("id"));
        params.put("feedId", feedId);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("inputUserReport.open");
    }
}
