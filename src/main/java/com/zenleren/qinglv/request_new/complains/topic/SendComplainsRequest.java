/*
 * Publishes a new post to the forum. Topics and image paths arrive as JSON arrays through the
 * constructor. The text, place, coordinates, audio path and recording length arrive through
 * sendRequest. getParams sends them all with the user id from the auto-login store and the sex
 * from the application's user info. A successful status posts 1108 to the handler; a failed status
 * or an HTTP failure posts 1109.
 */
package com.zenleren.qinglv.request_new.complains.topic;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;

import org.json.JSONArray;


public class SendComplainsRequest extends BaseRequest
{

    /** 消息内容 */
    String content;

    /** 地址 */
    String address;

    /** 纬度 */
    String lat;

    /** 经度 */
    String lng;

    /** 音频url */
    String ossMusicPaths;

    /** 话题 */
    JSONArray topics;

    /** 图片 */
    JSONArray ossImgPaths;

    /** 录音时长 */
    String spendTime;

    /**
     * Both arrays must be non-null because getParams calls length() on them.
     */
    public SendComplainsRequest(Handler mHandler, JSONArray topics, JSONArray ossImgPaths)
    {
        super(mHandler);
        this.topics = topics;
        this.ossImgPaths = ossImgPaths;
    }

    @Override
    public void sendRequest(String... params)
    {
        // Argument order: [0] content, [1] address, [2] lat, [3] lng, [4] audio path, [5]
        // recording time; all six are read.
        content = params[0];
        address = params[1];
        lat = params[2];
        lng = params[3];
        ossMusicPaths = params[4];
        spendTime = params[5];
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content)
    {
        // The content parameter here is the server reply, and it hides the field that holds the
        // post text.
        BaseBean mMap = GsonUtil.fromGson(content);
        if (isSucess(mMap))
        {
            mHandler.sendEmptyMessage(1108);
        }
        else
        {
            mHandler.sendEmptyMessage(1109);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error)
    {

        mHandler.sendEmptyMessage(1109);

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

        // The stored int id becomes a string by concatenation; for example, 42 becomes "42".
        mParams.put("userId", "" + SharePreUtils.getAutoLoginInt("id"));
        mParams.put("content", content);
        mParams.put("address", address);
        mParams.put("lat", lat);
        mParams.put("lng", lng);
        mParams.put("moduleId", "1");
        mParams.put("userSex", LoveApplication.getInstance().getUserInfo().getSex());
        mParams.put("ossMusicPaths", ossMusicPaths);
        // An empty array is put as null instead of "[]"; a non-empty one goes as its JSON text,
        // for example ["a","b"].
        mParams.put("topics", topics.length() == 0 ? null : topics.toString());
        mParams.put("ossImgPaths", ossImgPaths.length() == 0 ? null : ossImgPaths.toString());
        // The recording length is sent under the key recordTime, not spendTime.
        mParams.put("recordTime", spendTime);

        return mParams;
    }

    @Override
    public String getAction()
    {
        return getSessionAction("inputInvitation.open");
    }

}
