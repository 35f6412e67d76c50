/*
 * Deletes album files by sending the caller's fileIds string to the album-delete action. It
 * reports 998 to the handler on success and 999 on any failure.
 */
package com.zenleren.qinglv.request_new.album;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**  
 * 删除相册
 *  
 */
public class DeleteAblumRequest extends BaseRequest {

    public DeleteAblumRequest(Handler mHandler) {
        super(mHandler);
    }

    String fileIds;

    @Override
    public void sendRequest(String... mStrings) {
        // Only the first argument is used, and it is forwarded unchanged as fileIds.
        fileIds = mStrings[0];

        httpConnect();
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        BaseBean bean = (BaseBean) GsonUtil.fromGson(content);
        if (isSucess(bean)) {
            mHandler.sendEmptyMessage(998);
        } else {
            // 999 covers both a non-success status, after the optional tip from isSucess, and a
            // transport error through onHttpFail.
            mHandler.sendEmptyMessage(999);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        mHandler.sendEmptyMessage(999);
        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams abRequestParams = new AbRequestParams();
        abRequestParams.put("fileIds", fileIds);
        return abRequestParams;
    }

    @Override
    public String getAction() {
        return getSessionAction("/albumDel.open");
    }
}
