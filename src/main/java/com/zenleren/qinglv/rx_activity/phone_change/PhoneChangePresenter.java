/*
 * Presenter for the phone-change screen: it sends the code and change requests through the view's
 * handler, then turns that handler's reply codes into view callbacks.
 */
package com.zenleren.qinglv.rx_activity.phone_change;

import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.request_new.bind.ReSetPhoneRequest;
import com.zenleren.qinglv.request_new.login.GetIdentifyCodeRequest;
import com.zenleren.qinglv.rx_activity.base.BasePresenter;

public class PhoneChangePresenter extends BasePresenter<IPhoneChange> {

    private IPhoneChange iview;

    public PhoneChangePresenter(IPhoneChange main) {
        attachView(main);
        // The view is cached once here, and every later call goes through this reference.
        iview = getView();
    }

    public void sendSM(String phone) {
        new GetIdentifyCodeRequest(iview.getmHandler()).sendRequest(phone);
    }

    public void changePhone(String... prm) {
        new ReSetPhoneRequest(iview.getmHandler()).sendRequest(prm);
    }

    protected void switchMessage(Message msg, Handler mHandler) {
        // 1178 calls changeSuccess and 1179 calls changeFail; any other code is ignored.
        switch (msg.what) {
            case 1178:
                iview.changeSuccess();
                break;
            case 1179:
                iview.changeFail();
                break;
        }
    }
}
