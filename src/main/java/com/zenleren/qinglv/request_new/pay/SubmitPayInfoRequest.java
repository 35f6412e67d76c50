/*
 * Posts a parameter set supplied by the caller to Constant.HOST_PING_PP. The handler gets message
 * 998 with the body on success, or 999 on failure.
 */
package com.zenleren.qinglv.request_new.pay;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;

public class SubmitPayInfoRequest extends BaseRequest {

	public SubmitPayInfoRequest(Handler mHandler) {
		super(mHandler);
	}

	 /**
	  * Starts as an empty set, so a request sent without sendMessage posts no parameters.
	  */
	 AbRequestParams hashMap=new AbRequestParams();
   /**
    * This is the entry point: it stores the parameters before httpConnect so that getParams
    * returns them, while sendRequest does nothing.
    */
   public void sendMessage(AbRequestParams hashMap){
	   this.hashMap=hashMap;
	   httpConnect();
   }
	@Override
	public void sendRequest(String... s) {

	}

	@Override
	public void onHttpSuccess(int statusCode,String s) {
		Message message=mHandler.obtainMessage();
		message.obj=s;
		message.what=998;
		mHandler.sendMessage(message);
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		mHandler.sendEmptyMessage(999);
		return false;
	}
	@Override
	public String getPrefix() {
		return Constant.HOST_PING_PP;
	}

	@Override
	public AbRequestParams getParams() {
		return hashMap;
	}
	@Override
	public String getAction() {
		return "";
	}
}
