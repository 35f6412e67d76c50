/*
 * Base for requests whose result goes to a presenter: a subclass supplies the prefix, action and
 * parameters, and httpConnect posts them through the Retrofit service. Because of ApplySchedulers,
 * the network call runs on an io thread and onHttpSuccess or onHttpFail is called on the main
 * thread.
 */
package com.zenleren.qinglv.request_new.base;

import android.text.TextUtils;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.rx_activity.httpUtil.ServiceFactoty;
import com.zenleren.qinglv.rx_activity.httpUtil.rxjava.ApplySchedulers;
import com.zenleren.qinglv.rx_activity.net.RetrofitControler;
import com.zenleren.qinglv.util.LogUtils;
import com.zenleren.qinglv.util.ToastUtil;

import java.util.HashMap;

import rx.Subscriber;

/**
 * Request of the MVP screens: posts getParams() to getPrefix() + getAction() like BaseRequest, and
 * hands the reply to the subclass, which reports to its presenter instead of a Handler.
 */
public abstract class BaseMvpRequest<P> {

    /**
     * The presenter is held strongly for the life of the request.
     */
    protected P mPresenter;

    public BaseMvpRequest(P mPresenter) {
        this.mPresenter = mPresenter;
    }

    public abstract void sendRequest(String... params);

    public abstract HashMap<String, String> getParams();

    public abstract String getAction();

    public abstract String getPrefix();

    public abstract void onHttpSuccess(String content);

    public abstract void onHttpFail(String content, Throwable error);

    /** True when success is "1"; otherwise the reply's message, if any, is shown. */
    public boolean isSucess(BaseBean bean) {
        // success is compared as a string with STATUS_SUCESS. A null bean counts as a failure and
        // shows no toast.
        if (bean != null && BaseRequest.STATUS_SUCESS.equals(bean.success)) {
            return true;
        }
        if (bean != null && !TextUtils.isEmpty(bean.message)) {
            ToastUtil.showShortToast(bean.message);
        }
        return false;
    }

    /** The action with the logged-in user's appSessionId appended. */
    public String getSessionAction(String action) {
        if (LoveApplication.getInstance().getUserInfo() != null) {
            // Appended with "?", so the action must not already carry a query string. With no user
            // logged in, the action goes out unchanged.
            action += "?appSessionId=" + LoveApplication.getInstance().getUserInfo().getAppSessionId();
        }
        return action;
    }

    public void httpConnect() {
        HashMap<String, String> params = getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // Every request carries version=2. put replaces any version value the subclass already
        // set.
        params.put("version", "2");
        try {
            // ServiceFactoty keeps one Retrofit per base URL, so this lookup does not rebuild the
            // client. The full URL getPrefix() + getAction() is passed as the request path.
            RetrofitControler controler = (RetrofitControler) ServiceFactoty.getService(RetrofitControler.class, getPrefix());
            controler.getRequest(getPrefix() + getAction(), params)
                    .compose(new ApplySchedulers<String>())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error text is shown to the user before the subclass is told, so
                            // onHttpFail receives an error that has already been shown.
                            ToastUtil.showShortToast(e.getMessage());
                            onHttpFail(e.getMessage(), e);
                        }

                        @Override
                        public void onNext(String s) {
                            LogUtils.e(getAction() + "--->" + s);
                            onHttpSuccess(s);
                        }
                    });
        } catch (Exception e) {
            // Failures while building the call are only printed; neither callback runs in that
            // case.
            e.printStackTrace();
        }
    }
}
