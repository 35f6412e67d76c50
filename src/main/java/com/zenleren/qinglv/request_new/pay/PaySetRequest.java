/*
 * Sends a payment status update for one order to Constant.PAY_SET with an empty action.
 * sendRequest stores the order number and payment type, then calls the base class httpConnect.
 * getParams posts them as out_trade_no and payment_type.
 */
package com.zenleren.qinglv.request_new.pay;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.LogUtils;

public class PaySetRequest extends BaseRequest{
	String order_sn;
	String pay_status;

	public PaySetRequest(Handler mHandler) {
		super(mHandler);
	}
	@Override
	public void sendRequest(String... s) {
		// Needs at least two arguments; fewer throws ArrayIndexOutOfBoundsException.
		this.order_sn=s[0];
		this.pay_status=s[1];
		httpConnect();
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		LogUtils.e(content);
		Message message=mHandler.obtainMessage();
		// On success the body is logged and forwarded as message 997 in obj; on failure it is only
		// logged, false is returned and no message is sent.
		message.what=997;
		message.obj=content;
		mHandler.sendMessage(message);
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		LogUtils.e(content);
		return false;
	}

	@Override
	public String getPrefix() {
		return Constant.PAY_SET;
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("out_trade_no", order_sn);
		params.put("payment_type", pay_status);
		return params;
	}
	@Override
	public String getAction() {
		return "";
	}

}
