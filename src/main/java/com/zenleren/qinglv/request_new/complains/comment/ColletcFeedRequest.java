/*
 * Sends a collect or cancel-collect call for one feed, along with the stored user id and module 1.
 * The response is not read, so the handler receives no message from this request.
 */
package com.zenleren.qinglv.request_new.complains.comment;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.SharePreUtils;

/*
* 吐槽收藏
**/
public class ColletcFeedRequest extends BaseRequest {
    //需要用到的数据
    String feedId;  //主题ID
    String isCancel; // 1是0否

    public ColletcFeedRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... args) {
        // args are read as feed id and then the cancel flag. An array shorter than two throws
        // ArrayIndexOutOfBoundsException before the connection starts.
        feedId = args[0];
        isCancel = args[1];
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
        params.put("moduleId", "1");//模块id
        params.put("userId", "" + SharePreUtils.getAutoLoginInt("id"));//用户id
        params.put("feedId", feedId);
        params.put("isCancel", isCancel);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("collectFeed.open");
    }
}
