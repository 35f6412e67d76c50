/*
 * Fetches the header data for one topic's detail page, using a topic id from the caller and the
 * user id in the auto-login store. A successful status with a parsed reply posts 1147, with the
 * TopicDetailHeaderBean as the message object. A null parse result, a failed status or an HTTP
 * failure all post 1148 with no object, so the handler sees only these two codes.
 */
package com.zenleren.qinglv.request_new.complains.topic;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.bean.complains.topic.TopicDetailHeaderBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;


//详情topview上的数据请求
public class TopicDetailTopRequest extends BaseRequest
{

    String topicId;

    public TopicDetailTopRequest(Handler mHandler)
    {
        super(mHandler);
    }

    @Override
    public void sendRequest(String... params)
    {
        // params[0] is the topic id and the only argument read.
        topicId = params[0];
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content)
    {
        BaseBean mMap = GsonUtil.fromGson(content);
        if (isSucess(mMap))
        {
            // 加载成功
            /**
             * 1.解析成功 2.解析失败
             */

            TopicDetailHeaderBean meBean = GsonUtil.fromGson(content, TopicDetailHeaderBean.class);
            // Only a null bean is treated as a failure; the fields inside the bean are not checked
            // before it is handed over.
            if (meBean != null)
            {
                // 解析成功
                Message msg = mHandler.obtainMessage();
                msg.obj = meBean;

                msg.what = 1147;
                mHandler.sendMessage(msg);
            }
            else
            {
                // 解析失败
                Message msg = mHandler.obtainMessage();
                msg.what = 1148;
                mHandler.sendMessage(msg);
            }

        }
        else
        {
            // 加载失败
            Message msg = mHandler.obtainMessage();
            msg.what = 1148;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error)
    {
        // 加载失败
        Message msg = mHandler.obtainMessage();
        msg.what = 1148;
        mHandler.sendMessage(msg);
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
        // userId comes from the auto-login store, as in the other forum requests that call
        // getAutoLoginInt.
        mParams.put("userId", SharePreUtils.getAutoLoginInt("id"));
        mParams.put("topicId", topicId);
        return mParams;
    }

    @Override
    public String getAction()
    {
        return getSessionAction("topicDetail.open");
    }

}
