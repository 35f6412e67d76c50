/*
 * Shared base for HTTP requests that report their results to an Android Handler as Message
 * objects. A subclass supplies the host prefix, the action path, the POST parameters and its own
 * success and failure handlers. httpConnect joins prefix and action, adds a version parameter and
 * sends the call through a Retrofit service with an Rx subscriber. That subscriber's onNext feeds
 * onHttpSuccess and its onError feeds onHttpFail. isSucess checks the parsed status field and can
 * post the server's error text as MSG_FAIL_TIP, while hyRequestSend posts the fixed 300/520 codes
 * that several subclasses use.
 */
package com.zenleren.qinglv.request_new;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.rx_activity.httpUtil.ServiceFactoty;
import com.zenleren.qinglv.rx_activity.httpUtil.rxjava.ApplySchedulers;
import com.zenleren.qinglv.rx_activity.net.RetrofitControler;
import com.zenleren.qinglv.util.LogUtils;
import com.zenleren.qinglv.util.ToastUtil;

import rx.Subscriber;

/**
 * 请求基类
 */
public abstract class BaseRequest {

    /**
     * isSucess treats this value of BaseBean.success as success; any other value, or a null bean,
     * counts as failure.
     */
    public static final String STATUS_SUCESS = "1";//成功

    /**
     * what value used by showMsgTip; obj carries the text the receiver should show.
     */
    public static final int MSG_FAIL_TIP = 9999;//textView显示错误提示
    public static final int MSG_UNLOGIN = 9998;//未登录

    /**
     * Receives every result message. showMsgTip tolerates null, but the subclasses call mHandler
     * directly, so they need a non-null handler.
     */
    public Handler mHandler;

    /**
     * When false, neither isSucess nor onFailure posts a tip; it defaults to true.
     */
    private boolean isShowErrorToast = true;//是否显示提示语接口返回的fail提示信息

    public BaseRequest(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setShowErrorToast(boolean isShowErrorToast) {
        this.isShowErrorToast = isShowErrorToast;
    }

    //发送成功消息(what = 300)，obj为响应内容
    public void hyRequestSend(String string, Handler handler) {
        // Success protocol: what 300 with the raw response body in obj, so the receiver can parse
        // it itself.
        Message message = handler.obtainMessage();
        message.obj = string;
        message.what = 300;
        handler.sendMessage(message);
    }

    //发送失败消息(what = 520)
    public void hyRequestSend(Handler handler) {

        // Failure carries no payload; the receiver only sees what 520.
        handler.sendEmptyMessage(520);
    }

    public abstract void sendRequest(String... mStrings);

    /**
     * post参数
     */
    public abstract AbRequestParams getParams();

    /**
     * 请求操作
     */
    public abstract String getAction();

    /**
     * 前缀
     */
    public abstract String getPrefix();

    /**
     * 请求成功
     *
     * @param statusCode
     * @param content
     */
    public abstract void onHttpSuccess(int statusCode, String content);

    /**
     * 请求失败-如果返回true 则自处理错误
     *
     * @param statusCode
     * @param content
     * @param error
     * @return
     */
    public abstract boolean onHttpFail(int statusCode, String content, Throwable error);

    /**
     * 请求完成回调-记录日志后交给onHttpSuccess处理
     *
     * @param statusCode
     * @param content 响应内容
     */
    public void onSuccess(int statusCode, String content) {
        // Null content is logged as an empty string, but onHttpSuccess still receives null.
        AbLogUtil.d(this.toString(), content != null ? content : "");
        onHttpSuccess(statusCode, content);
    }

    /**
     * @param bean
     * @param isSetMsg 接口返回失败时  是否显示接口返回的错误提示
     * @return
     */
    public boolean isSucess(BaseBean bean, boolean isSetMsg) {

        // Example: success "0" with message "busy", toasts on and isSetMsg true posts MSG_FAIL_TIP
        // with "busy" and returns false; a null bean returns false without a tip.
        if (bean != null && STATUS_SUCESS.equals(bean.success)) {
            return true;
        } else if (isShowErrorToast && isSetMsg) {
            if (bean != null && !TextUtils.isEmpty(bean.message)) {
                //接口提示的错误信息
                showMsgTip(bean.message);
            }
        }

        return false;
    }

    /**
     * @param bean
     * @return
     */
    public boolean isSucess(BaseBean bean) {

        return isSucess(bean, true);
    }

    /**
     * @param statusCode
     * @param content
     * @param error
     */
    public void onFailure(int statusCode, String content, Throwable error) {
        // A subclass returning true from onHttpFail suppresses the generic "请求失败" tip; every
        // subclass here returns false.
        if (!onHttpFail(statusCode, content, error) && isShowErrorToast) {
            showMsgTip("请求失败");
        }
    }

    /**
     * 获得带appSessionId的接口地址
     *
     * @param action
     * @return
     */
    public String getSessionAction(String action) {

        String sessionAction = action;

        //保存了用户信息
        if (LoveApplication.getInstance().getUserInfo() != null) {

            // Example: action "bindApply.open" with session id "abc" becomes
            // "bindApply.open?appSessionId=abc"; without stored user info the action is returned
            // unchanged.
            sessionAction += "?appSessionId="
                    + LoveApplication.getInstance().getUserInfo().getAppSessionId();
        }

        return sessionAction;
    }

    /**
     * 显示消息提示
     *
     * @param msg
     */
    public void showMsgTip(String msg) {
        //显示消息提示
        if (mHandler != null) {
            // Does nothing when mHandler is null, so a tip can be lost silently.
            Message messageMsg = mHandler.obtainMessage();
            messageMsg.what = MSG_FAIL_TIP;
            messageMsg.obj = msg;
            mHandler.sendMessage(messageMsg);
        }
    }

    /**
     * 发起请求
     */
    public void httpConnect() {
        // The no-argument form sends a POST.
        httpConnect(true);
    }

    public void httpConnect(boolean b) {
        httpConnect(b, false);
    }

    public void httpConnect(boolean isPost, boolean isJson) {
        String prefix = getPrefix();
        String action = getAction();

        StringBuffer buffer = new StringBuffer();

        if (!TextUtils.isEmpty(prefix)) {
            buffer.append(prefix);
        }

        if (!TextUtils.isEmpty(action)) {
            buffer.append(action);
        }
        AbRequestParams params = getParams();
        // A subclass may return null (for example UnBindExecRequest before its data is built), so
        // an empty set is used instead.
        if (params == null) {
            params = new AbRequestParams();
        }
        // Every request carries version "2" in addition to the subclass parameters.
        params.put("version", 2 + "");
        if (isPost) {
            final AbRequestParams finalParams = params;
            // 使用rx&retrofit
            RetrofitControler retrofitControler = null;
            try {
                // The service is looked up by prefix, and the full URL, including any appSessionId
                // query from getAction, is passed together with the parameter map.
                retrofitControler = (RetrofitControler) ServiceFactoty.getService(RetrofitControler.class, getPrefix());
                retrofitControler.getRequest(getPrefix() + getAction(), finalParams.getUrlParams())
                        .compose(new ApplySchedulers<String>())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Shows the raw exception text, then reports to onHttpFail with
                                // status 0 and that text as content; its return value is not
                                // checked here.
                                ToastUtil.showShortToast(e.getMessage());
                                onHttpFail(0, e.getMessage(), e);
                            }

                            @Override
                            public void onNext(String s) {
                                // Status is fixed at 200 because the stream carries only the body;
                                // onSuccess and its logging are not used on this path.
                                BaseRequest.this.onHttpSuccess(200, s);
                                LogUtils.e(getAction() + "--->" + s);
                            }
                        });
            } catch (Exception e) {
                // A failure while getting the service or subscribing is only printed; neither
                // onHttpFail nor the handler is told.
                e.printStackTrace();
            }
        }
    }
}
