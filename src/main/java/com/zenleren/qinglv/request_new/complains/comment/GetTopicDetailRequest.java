/*
 * Fetches the detail of one feed and hands it to the handler as a single DataListBean. The
 * response is first checked with isSucess. Its obj member is then pulled out with org.json and
 * parsed by Gson into the bean type used for list rows. Success sends 1170 with the bean. A null
 * bean, a parsing exception or an HTTP failure sends 1171.
 */
package com.zenleren.qinglv.request_new.complains.comment;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;

import org.json.JSONObject;

public class GetTopicDetailRequest extends BaseRequest {
    private String feedId;  //主题ID

    public GetTopicDetailRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... args) {
        feedId = args[0];
        httpConnect(true);
    }


    @Override
    public void onHttpSuccess(int rspCode, String rspDesc) {
        // A response that fails isSucess sends no message at all, unlike every other failure path
        // here.
        if (isSucess(GsonUtil.fromGson(rspDesc))) {
            try {
                // org.json throws JSONException on malformed text, and the catch below turns that
                // into 1171. optString yields an empty string when obj is missing.
                JSONObject object = new JSONObject(rspDesc);
                ComplainsLastestBean.ObjBean.DataListBean dataList =
                        GsonUtil.fromGson(object.optString("obj"), ComplainsLastestBean.ObjBean.DataListBean.class);

                if (dataList != null) {
                    Message message = mHandler.obtainMessage();
                    message.obj = dataList;
                    message.what = 1170;
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = 1171;
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                Message message = mHandler.obtainMessage();
                message.what = 1171;
                mHandler.sendMessage(message);
            }
        }
    }

    @Override
    public boolean onHttpFail(int rspCode, String rspDesc, Throwable error) {
        Message message = mHandler.obtainMessage();
        message.what = 1171;
        mHandler.sendMessage(message);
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
        params.put("moduleId", "1");
        // Here the int from SharePreUtils is passed directly, without the empty-string
        // concatenation the other requests use.
        params.put("userId", SharePreUtils.getAutoLoginInt("id"));

        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("userFeedDetail.open");
    }
}
