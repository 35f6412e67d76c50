/*
 * Submits a list of file paths to the album-add action as one comma-joined parameter. The outcome
 * goes to the handler as 1000 on success, or 1001 on a server or transport failure. The list must
 * be set through sendRequest(List) before httpConnect runs, because getParams reads it there.
 */
package com.zenleren.qinglv.request_new.album;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

import java.util.List;

public class AlbumAddOSSRequest extends BaseRequest {

    public AlbumAddOSSRequest(Handler mHandler) {
        super(mHandler);
    }

    private List<String> listOssPaths;

    @Override
    public void sendRequest(String... mStrings) {

        // The varargs form ignores its arguments and sends whatever list is already stored.
        httpConnect();
    }

    public void sendRequest(List<String> listOssPaths) {

        this.listOssPaths = listOssPaths;
        httpConnect();

    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {

        BaseBean obj = (BaseBean) GsonUtil.fromGson(content);
        if (isSucess(obj)) {

            mHandler.sendEmptyMessage(1000);
        } else {

            // A server-side failure also maps to 1001, so the handler cannot tell it from a
            // transport error; isSucess may add the server text as a tip.
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {

        mHandler.sendEmptyMessage(1001);

        return false;
    }

    @Override
    public String getPrefix() {

        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams map = new AbRequestParams();

        // 以逗号拼接所有ossPath，去掉末尾的逗号
        StringBuilder ossPaths = new StringBuilder();

        for (int i = 0; i < listOssPaths.size(); i++) {
            String ossPath = listOssPaths.get(i);
            ossPaths.append(ossPath).append(",");
        }
        // Example: ["a","b"] builds "a,b,", whose last comma is at index 3, so substring(0, 3)
        // gives "a,b". The list must hold at least one path, because with no comma lastIndexOf
        // gives -1 and substring throws.
        map.put("ossPaths", ossPaths.substring(0, ossPaths.toString().lastIndexOf(',')));

        return map;
    }

    @Override
    public String getAction() {

        return getSessionAction("/albumAdd.open");
    }

}
