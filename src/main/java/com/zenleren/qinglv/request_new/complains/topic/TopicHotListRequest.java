/*
 * A shared list request for several forum lists. On each send the caller chooses the server
 * action, the page, the page size, the end id and a topic id. The success message code is fixed
 * once, at construction. On a successful status the raw reply string goes to the handler as the
 * message object under that code, and the receiver does the parsing; a failed status or an HTTP
 * failure posts 1113.
 */
package com.zenleren.qinglv.request_new.complains.topic;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;


/**
 * 类说明 热吐，等公共请求
 */
public class TopicHotListRequest extends BaseRequest
{

    /**
     * No method changes moduleId, so every request sends "1".
     */
    String moduleId = "1";

    String currentPage;
    String pageSize;

    /** 最后一条记录的id */
    String endId;

    /** 列表加载的url */
    String lodingUrl;
    
    String topicId;
    
    int successCode;
    
    public TopicHotListRequest(Handler mHandler,int successCode)
    {
        super(mHandler);
        // The success code belongs to each instance, so one handler can tell apart lists fetched
        // by different instances.
        this.successCode = successCode;
    }

    @Override
    public void sendRequest(String... params)
    {
        // Argument order: [0] page, [1] page size, [2] end id, [3] action name, [4] topic id; all
        // five are read, so the array needs at least five entries.
        currentPage = params[0];
        pageSize = params[1];
        endId = params[2];
        lodingUrl = params[3];
        topicId =params[4];
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content)
    {
        BaseBean mMap = GsonUtil.fromGson(content);
        if (isSucess(mMap))
        {
            Message msg=new Message();
            // The unparsed JSON text is passed on, not a bean.
            msg.obj=content;
            msg.what=successCode;
            mHandler.sendMessage(msg);
        }
        else
        {
            mHandler.sendEmptyMessage(1113);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error)
    {
        mHandler.sendEmptyMessage(1113);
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
        mParams.put("currentPage", currentPage);
        mParams.put("moduleId", moduleId);
        mParams.put("pageSize", pageSize);
        mParams.put("endId", endId);
        mParams.put("topicId", topicId);
        mParams.put("userId", "" + SharePreUtils.getAutoLoginInt("id"));
        return mParams;
    }

    @Override
    public String getAction()
    {
        return getSessionAction(lodingUrl);
    }

}
