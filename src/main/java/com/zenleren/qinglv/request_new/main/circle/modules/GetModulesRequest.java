/*
 * Fetches the forum's module list and caches it in preferences under "modulesBean". The Handler
 * gets 1192 with the new bean only when it differs from the cached copy. An empty list, a rejected
 * reply or a network failure posts 1193. An unchanged list posts no message at all.
 */
package com.zenleren.qinglv.request_new.main.circle.modules;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.main.circle.modules.ModulesBean;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**
 *
 *获得社区大模块信息
 */

public class GetModulesRequest extends BaseRequest{

    public GetModulesRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        httpConnect();
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if(isSucess(GsonUtil.fromGson(content))){
            // If this typed parse returns null, the method ends without posting any message.
            ModulesBean modulesBean = GsonUtil.fromGson(content,ModulesBean.class);
            Message message = mHandler.obtainMessage();
            if(null!=modulesBean){
                // An empty module list counts as failure: it posts 1193 and leaves the cache as it
                // was.
                if (modulesBean.getObj().size()!=0){
                    message.obj = modulesBean;
                    message.what = 1192;
                    // The fresh list is compared with the cached one using equals. A match skips
                    // both the cache write and the message.
                    Object localObj = PrefUtil.getInstance().getPreferencesObj("modulesBean");
                    if (localObj instanceof ModulesBean) {
                        if (!((ModulesBean)localObj).equals(modulesBean)) {
                            PrefUtil.getInstance().putPreferencesObj("modulesBean", modulesBean);
                            mHandler.sendMessage(message);
                        }
                    } else {
                        // With no usable cached copy (missing or of another type), the fresh list
                        // is stored and 1192 is always posted.
                        PrefUtil.getInstance().putPreferencesObj("modulesBean", modulesBean);
                        mHandler.sendMessage(message);
                    }
                }else {
                    mHandler.sendEmptyMessage(1193);
                }
            }
        }else {
            mHandler.sendEmptyMessage(1193);
        }

    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        mHandler.sendEmptyMessage(1193);
        return false;
    }

    @Override
    public String getPrefix() {
        return "http://forum.lovers.example/";
    }

    @Override
    public AbRequestParams getParams() {
        // No parameters are sent; the request relies on the session action alone.
        return null;
    }

    @Override
    public String getAction() {
        return getSessionAction("getModuleList.open");
    }

}
