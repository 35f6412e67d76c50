/*
 * Fetches the forum user's embrace totals for the user id in the auto-login store, passing along
 * an isClear flag from the caller. On a successful status the reply is parsed to UserEmbraceBean
 * and posted to the handler as the message object. The flag decides the message code: 1156 when it
 * is "1", and 1155 for any other value.
 */
package com.zenleren.qinglv.request_new.complains.login;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.bean.complains.login.UserEmbraceBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;


public class GetUserEmbraceRequest extends BaseRequest
{

    private String isClear;

    public GetUserEmbraceRequest(Handler mHandler)
    {
        super(mHandler);
    }

    @Override
    public void sendRequest(String... params)
    {
        // params[0] is required and must be non-null, since onHttpSuccess calls equals on it and
        // getParams sends it as isClear.
        isClear = params[0];

        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content)
    {
        BaseBean mMap = GsonUtil.fromGson(content);
        if (isSucess(mMap))
        {
            UserEmbraceBean userEmbraceBean = GsonUtil.fromGson(content, UserEmbraceBean.class);
            Message msg = mHandler.obtainMessage();

            // Only the exact string "1" selects 1156; for example "0", "" or "true" all give 1155.
            if (!isClear.equals("1"))
            {
                msg.what = 1155;
            }
            else
            {// 只需要clear的值
                msg.what = 1156;
            }

            msg.obj = userEmbraceBean;

            mHandler.sendMessage(msg);
        }

    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error)
    {
        // HTTP failure posts nothing, and a failed status posts nothing either, so the handler
        // hears back only on success.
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
        mParams.put("moduleId", "1");
        mParams.put("isClear", isClear);

        return mParams;
    }

    @Override
    public String getAction()
    {
        return getSessionAction("userEmbraceSum.open");
    }

}
