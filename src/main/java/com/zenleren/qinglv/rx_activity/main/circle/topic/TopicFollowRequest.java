/*
 * Sends a follow-topic request for the current user. sendRequest stores the topic id from args[0]
 * before starting the call, because getParams reads that field. Success does nothing. Failure
 * shows a toast and posts message 1124, with the row position in arg1 and the tapped button in
 * obj, so the handler's owner can tell which row failed.
 */
package com.zenleren.qinglv.rx_activity.main.circle.topic;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.ToastUtil;

public class TopicFollowRequest extends BaseRequest {

    Button button;

    int position;

    String topicId;

    public TopicFollowRequest(Handler handler, Button button,int position) {
        super(handler);
        this.button = button;
        this.position = position;
    }

    @Override
    public void sendRequest(String... args) {
        // args must hold at least one element, or this throws; it must also be set before
        // httpConnect so that getParams sends a filled topicId.
        this.topicId = args[0];
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {

    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        // The user sees a short failure notice before the handler is told.
        ToastUtil.showShortToast("关注失败");
        Message message = mHandler.obtainMessage();
        // 1124 identifies a follow failure; TopicCancleFollowRequest uses 1125 for an unfollow
        // failure.
        message.what = 1124;
        message.arg1 =  position;
        message.obj =  button;
        mHandler.sendMessage(message);
        return false;
    }

    @Override
    public String getPrefix() {
        return "https://forum.app-host.example/";
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        // Appending "" turns the id into a String before it is put into the params.
        params.put("userId", SharePreUtils.getAutoLoginInt("id")+"");
        params.put("topicId", topicId);
        return params;
    }

    @Override
    public String getAction() {
        // Builds the endpoint from this action name through the base class's session helper.
        return getSessionAction("topicFollow.open");
    }
}
