/*
 * Updates the member's head image with the value in params[0]. On an accepted reply, it passes the
 * head path returned by the server to the owning AccountManagerActivity through editOther. It
 * keeps a direct reference to that activity, supplied in the constructor. A rejected reply, or a
 * body Gson cannot map, leaves the activity uncalled.
 */
package com.zenleren.qinglv.request_new.userinfo;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.activity.setting.AccountManagerActivity;
import com.zenleren.qinglv.model.UpLoadUserBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class UpLoadUserHeaderRequest extends BaseRequest{

    /**
     * Set by sendRequest and read by getParams during httpConnect.
     */
    String headImg;
    AccountManagerActivity accountManagerActivity;
    public UpLoadUserHeaderRequest(Handler handler, AccountManagerActivity accountManagerActivity) {
        super(handler);
        this.accountManagerActivity = accountManagerActivity;
    }

    @Override
    public void sendRequest(String... params) {

        this.headImg = params[0];
        // Uses the no-argument httpConnect, while the other requests here pass true.
        httpConnect();

    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (!isSucess(GsonUtil.fromGson(content))) {
            return;
        }
        UpLoadUserBean upLoadUserBean = GsonUtil.fromGson(content,UpLoadUserBean.class);

        if (upLoadUserBean!=null){
            // The server's head value is used rather than headImg, so the activity gets whatever
            // path the server returned.
            String head = upLoadUserBean.getObj().getHead();
            accountManagerActivity.editOther(head);
        }

    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {

        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams abRequestParams = new AbRequestParams();
        abRequestParams.put("headImg",headImg);
        return abRequestParams;
    }

    @Override
    public String getAction() {
        return getSessionAction("updateHeadImg.open");
    }
}
