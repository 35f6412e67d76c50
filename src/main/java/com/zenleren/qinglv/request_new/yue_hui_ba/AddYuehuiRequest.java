/*
 * Submits a date entry to the submitUserDate.open action, with its title, day, content, shop,
 * address, reminder time and id. sendRequest copies its seven positional arguments into fields and
 * calls httpConnect(true). getParams builds the form from those fields plus the current user's id.
 * onHttpSuccess posts MSG_RSP_SUCESS to the Handler when isSucess accepts the response.
 */
package com.zenleren.qinglv.request_new.yue_hui_ba;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class AddYuehuiRequest extends BaseRequest{

    public static final int MSG_RSP_SUCESS = 171;

    private String title;
    private String dateDay;
    private String content;
    private String shopId;
    private String address;
    private String dateRemindTime;
    private String id;
    public AddYuehuiRequest(Handler lisenter) {
        super(lisenter);
    }

    @Override
    public void sendRequest(String... params) {
        title = params[0];
        dateDay = params[1];
        content = params[2];
        shopId = params[3];
        address = params[4];
        dateRemindTime = params[5];
        id = params[6];
        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("id",id);
        // memberId is not passed to sendRequest; it is read from the application's user info each
        // time getParams runs.
        params.put("memberId", LoveApplication.getInstance().getUserInfo().getId());
        params.put("dateRemindTime",dateRemindTime);
        params.put("address",address);
        params.put("shopId",shopId);
        params.put("content",content);
        params.put("dateDay",dateDay);
        params.put("title", title);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("submitUserDate.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_SUCESS;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }
}
