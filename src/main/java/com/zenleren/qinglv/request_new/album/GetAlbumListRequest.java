/*
 * Fetches one page of the album list, sending currentPage and pageSize as given. On success it
 * passes the raw JSON body to the handler with what 996 for the receiver to parse. Failures of
 * either kind post 997.
 */
package com.zenleren.qinglv.request_new.album;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**  
 * 获取相册列表
 *  
 */
public class GetAlbumListRequest extends BaseRequest {

    public GetAlbumListRequest(Handler mHandler) {
        super(mHandler);
    }

    String currentPage;
    String pageSize;

    @Override
    public void sendRequest(String... mStrings) {
        // Expects two arguments, page number then page size, both as strings; they are stored for
        // getParams, which httpConnect calls.
        currentPage = mStrings[0];
        pageSize = mStrings[1];
        httpConnect();
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        BaseBean bean = (BaseBean) GsonUtil.fromGson(content);
        if (isSucess(bean)) {
            Message message = mHandler.obtainMessage();
            message.what = 996;
            // The body is forwarded whole after only the status check, so the receiver must decode
            // the list itself.
            message.obj = content;
            mHandler.sendMessage(message);
        } else {
            mHandler.sendEmptyMessage(997);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        mHandler.sendEmptyMessage(997);
        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams abRequestParams = new AbRequestParams();
        abRequestParams.put("currentPage", currentPage);
        abRequestParams.put("pageSize", pageSize);
        return abRequestParams;
    }

    @Override
    public String getAction() {

        return getSessionAction("/albumList.open");
    }

}
