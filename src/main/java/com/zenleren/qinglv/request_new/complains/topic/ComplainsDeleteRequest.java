/*
 * Asks the forum to delete one feed item for the user id in the auto-login store. sendRequest
 * keeps the feed id from params[0] for getParams. Both callbacks are empty, so no message reaches
 * the handler on success or on failure.
 */
package com.zenleren.qinglv.request_new.complains.topic;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.SharePreUtils;

public class ComplainsDeleteRequest extends BaseRequest
{

    private String feedId;

    public ComplainsDeleteRequest(Handler mHandler)
    {
        super(mHandler);
    }

    @Override
    public void sendRequest(String... params)
    {
        // params[0] is the only argument read; it is sent as feedId.
        feedId = params[0];

        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content)
    {

    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error)
    {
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
        mParams.put("feedId", feedId);
        mParams.put("userId", SharePreUtils.getAutoLoginInt("id"));

        return mParams;
    }

    @Override
    public String getAction()
    {
        return getSessionAction("delFeed.open");
    }

}
