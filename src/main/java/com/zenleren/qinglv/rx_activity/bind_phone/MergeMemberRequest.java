/*
 * Posts a phone number to the mergeMember.open action and reports the outcome to the caller's
 * Handler. A successful response is parsed into a MergeMemberBean and sent as message 1196. An
 * unsuccessful body or an HTTP failure sends empty message 1197. sendRequest must be given the
 * phone first, because getParams reads the field that sendRequest sets.
 */
package com.zenleren.qinglv.rx_activity.bind_phone;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MergeMemberRequest extends BaseRequest {

    String phone;

    public MergeMemberRequest(Handler mHandler) {
        super(mHandler);
    }

    @Override
    public void sendRequest(String... params) {
        // Only the first argument is used, and an empty params array throws here before any
        // connection is made.
        phone = (String) params[0];
        httpConnect();
    }

    @Override
    public void onHttpSuccess(final int statusCode, final String content) {
        try {
            if (isSucess(GsonUtil.fromGson(content))) {
                JSONObject jsonObject = new JSONObject(content);
                // If the body has no obj, this chain throws, the catch below prints the exception,
                // and the handler gets no message at all.
                JSONArray jsonArray = jsonObject.optJSONObject("obj").optJSONArray("userInvite");
                if (jsonArray == null)
                    jsonObject.optJSONObject("obj").put("userInvite", null);

                MergeMemberBean mergeMemberBean = GsonUtil.fromGson(content, MergeMemberBean.class);

                Message message = mHandler.obtainMessage();
                message.what = 1196;
                message.obj = mergeMemberBean;
                mHandler.sendMessage(message);
            } else
                mHandler.sendEmptyMessage(1197);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        mHandler.sendEmptyMessage(1197);
        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("phone", phone);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("mergeMember.open");
    }
}
