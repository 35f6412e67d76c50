/*
 * Loads one page of the forum's hot topics and reports the result to the handler by message code.
 * It branches the same way as the followed-topics request: page "1" versus any other page, and
 * data present, empty, unparsed or failed. sendRequest keeps the page number and size in fields
 * that getParams sends with the user id from the auto-login store; both callbacks read the same
 * fields to choose codes. Non-empty pages carry the data list as the message object (1118 for the
 * first page, 1119 later); empty or missing lists give 1121/1120; parse, status and HTTP failures
 * give 1122/1123.
 */
package com.zenleren.qinglv.request_new.complains.topic;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.bean.complains.topic.CircleListTopicBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;


/**
 * 类说明 热门话题请求
 */
public class CircleTopicListRequest extends BaseRequest
{

    String currentPage;
    String pageSize;

    public CircleTopicListRequest(Handler mHandler)
    {
        super(mHandler);
    }

    @Override
    public void sendRequest(String... params)
    {
        // currentPage must be non-null because the callbacks call equals on it.
        currentPage = params[0];
        pageSize = params[1];
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content)
    {
        BaseBean mMap = GsonUtil.fromGson(content);
        if (isSucess(mMap))
        {
            /**
             * 1.返回成功，有值，显示（下拉刷新，到底后无，不更新）
             * 2.返回成功，没值，显示无数据（下拉刷新），到底后不显示（或者显示没有更多数据了）
             * 3.解析失败，返回
             */
            CircleListTopicBean meBean = GsonUtil.fromGson(content, CircleListTopicBean.class);

            if (meBean != null)
            {
                if (meBean.getObj() != null)
                {
                    // A null list and a list of size 0 both count as empty; for example, a reply
                    // whose dataList is [] on page "2" posts 1120.
                    if (meBean.getObj().getDataList() != null && meBean.getObj().getDataList().size() != 0)
                    {
                        // Only the string "1" counts as the first page, so a refresh must pass
                        // exactly "1".
                        if (currentPage.equals("1"))
                        {
                            // 显示（下拉刷新）
                            Message msg = mHandler.obtainMessage();
                            msg.obj = meBean.getObj().getDataList();

                            msg.what = 1118;
                            mHandler.sendMessage(msg);
                        }
                        else
                        {
                            // 到底后加载更多
                            Message msg = mHandler.obtainMessage();
                            msg.obj = meBean.getObj().getDataList();

                            msg.what = 1119;
                            mHandler.sendMessage(msg);
                        }
                    }
                    else
                    {// size = 0
                        if (currentPage.equals("1"))
                        {
                            // 无数据
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1121;
                            mHandler.sendMessage(msg);
                        }
                        else
                        {
                            // 无更多
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1120;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
                else
                {
                    // A missing obj gives the same codes as an empty list.
                    if (currentPage.equals("1"))
                    {
                        // 无数据
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1121;
                        mHandler.sendMessage(msg);
                    }
                    else
                    {
                        // 无更多
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1120;
                        mHandler.sendMessage(msg);
                    }
                }

            }
            else
            {// 解析失败
                // The bean parsed to null after the status passed, so the load-failure codes are
                // used.
                if (currentPage.equals("1"))
                {
                    // 加载失败
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1122;
                    mHandler.sendMessage(msg);
                }
                else
                {
                    // 加载更多失败
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1123;
                    mHandler.sendMessage(msg);
                }
            }
        }
        else
        {// 返回状态失败
            // A failed status reuses the load-failure codes.
            if (currentPage.equals("1"))
            {
                // 加载失败
                Message msg = mHandler.obtainMessage();
                msg.what = 1122;
                mHandler.sendMessage(msg);
            }
            else
            {
                // 加载更多失败
                Message msg = mHandler.obtainMessage();
                msg.what = 1123;
                mHandler.sendMessage(msg);
            }
        }

    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error)
    {

        // An HTTP failure reports the same way as a bad reply, and this request makes no retry.
        if (currentPage.equals("1"))
        {
            // 加载失败
            Message msg = mHandler.obtainMessage();
            msg.what = 1122;
            mHandler.sendMessage(msg);
        }
        else
        {
            // 加载更多失败
            Message msg = mHandler.obtainMessage();
            msg.what = 1123;
            mHandler.sendMessage(msg);
        }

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
        mParams.put("moduleId", "1");
        mParams.put("currentPage", currentPage);
        mParams.put("pageSize", pageSize);
        // userId is read from the auto-login values in shared preferences, not from the
        // application's user info.
        mParams.put("userId", SharePreUtils.getAutoLoginInt("id"));

        return mParams;
    }

    @Override
    public String getAction()
    {
        return getSessionAction("queryHotTopic.open");
    }

}
