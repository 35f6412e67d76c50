/*
 * Loads a page of comment records for the user in the auto-login store, with the server action
 * chosen by the caller. sendRequest replaces the default action name, the end id and the page
 * number. getAction then builds the session action from that name, and getParams sends the values
 * with a fixed page size. onHttpSuccess branches on page "1" versus later pages: 1149/1152 carry a
 * non-empty data list, 1151/1154 mean no data, and 1150/1153 mean the reply parsed to null. A
 * failed status or an HTTP failure posts nothing.
 */
package com.zenleren.qinglv.request_new.complains.topic;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.bean.complains.comment.ReceiveCommentBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;


public class MineSendCommentRequest extends BaseRequest
{
    /**
     * This is the default action, but sendRequest overwrites it with str[0] before it calls
     * httpConnect.
     */
    private String loadUrl = "sendFeedCommentList.open";

    private String endId;

    private String currentPage;

    /**
     * The page size is fixed at 15 and sent as a string; sendRequest offers no way to change it.
     */
    private String pageSize = "15";

    public MineSendCommentRequest(Handler mHandler)
    {
        super(mHandler);
    }

    @Override
    public void sendRequest(String... str)
    {
        // Argument order: str[0] is the action name, str[1] the end id and str[2] the page number.
        // str[0] must name a real action because it replaces the default.
        loadUrl = str[0];
        endId = str[1];
        currentPage = str[2];
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content)
    {
        BaseBean mMap = GsonUtil.fromGson(content);
        if (isSucess(mMap))
        {
            // 加载成功

            ReceiveCommentBean meBean = GsonUtil.fromGson(content, ReceiveCommentBean.class);
            if (meBean != null)
            {
                if (meBean.getObj() != null)
                {
                    // A null list and an empty list both count as no data; for example, page "2"
                    // with [] posts 1154.
                    if (meBean.getObj().getDataList() != null && meBean.getObj().getDataList().size() != 0)
                    {

                        // This compares strings, so only exactly "1" counts as a refresh.
                        if (currentPage.equals("1"))
                        {
                            // 刷新成功
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1149;
                            msg.obj = meBean.getObj().getDataList();
                            mHandler.sendMessage(msg);
                        }
                        else
                        {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1152;
                            msg.obj = meBean.getObj().getDataList();
                            mHandler.sendMessage(msg);
                        }

                    }
                    else
                    {// size = 0
                        if (currentPage.equals("1"))
                        {
                            // 刷新成功-无数据
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1151;
                            mHandler.sendMessage(msg);
                        }
                        else
                        {
                            // 加载更多成功-无数据
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1154;
                            mHandler.sendMessage(msg);
                        }
                    }

                }
                else
                {
                    // A missing obj is reported as no data.
                    if (currentPage.equals("1"))
                    {
                        // 刷新成功-无数据
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1151;
                        mHandler.sendMessage(msg);
                    }
                    else
                    {
                        // 加载更多成功-无数据
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1154;
                        mHandler.sendMessage(msg);
                    }
                }

            }
            else
            {
                // The parse returned null after the status check passed.
                if (currentPage.equals("1"))
                {
                    // 刷新成功-解析失败
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1150;
                    mHandler.sendMessage(msg);
                }
                else
                {
                    // 加载更多成功-解析失败
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1153;
                    mHandler.sendMessage(msg);
                }
            }
        }

    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error)
    {

        // No message is posted here, so the handler is not told about transport failures.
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
        mParams.put("userId", SharePreUtils.getAutoLoginInt("id"));
        mParams.put("endId", endId);
        mParams.put("currentPage", currentPage);
        mParams.put("pageSize", pageSize);
        mParams.put("moduleId", "1");
        return mParams;
    }

    @Override
    public String getAction()
    {
        return getSessionAction(loadUrl);
    }

}
