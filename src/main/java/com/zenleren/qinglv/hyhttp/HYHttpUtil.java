/*
 * Sends form POST, multipart file POST and GET requests with xUtils HttpUtils, and turns each
 * reply into calls on one HttpCallback. Every successful transfer goes through
 * validateHttpResponseData, which passes the ResponseInfo to validateHttpResponseHandler. That
 * handler parses the JSON body and, depending on its success field, calls onSuccess and
 * onSuccessWithFullResult, or onFailed. Transport failures call onFailed with the library's
 * message. All requests of an instance share the callback field, so setCallback also redirects
 * replies to requests already in flight.
 */
package com.zenleren.qinglv.hyhttp;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HYHttpUtil implements HttpUtil{
    private HttpCallback callback;
    public HYHttpUtil(HttpCallback httpCallback) {
        this.callback = httpCallback;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void doRequestFormPost(String url, Map<String, Object> paramsMap, boolean https) {
        // Passes null RequestParams so that doRequest builds the body from paramsMap, and passes
        // true to select POST.
        doRequest(url, paramsMap, null, true);
    }

    @Override
    public void doRequestFormFilePost(String url, Map<String, Object> paramsMap, boolean https) {
        RequestParams params = new RequestParams();
        // HttpFormFile values become file parts, null values are left out, and every other value
        // is sent as its String.valueOf text. Unlike doRequest, this method needs a non-null
        // paramsMap.
        Set<String> keys = paramsMap.keySet();
        for(String key : keys){
            Object val = paramsMap.get(key);
            if (val instanceof HttpFormFile){
                params.addBodyParameter(key, ((HttpFormFile)val).getFile());
            }else if (val != null){
                params.addBodyParameter(key, String.valueOf(val));
            }
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        LogUtils.i("文件开始上传...");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("文件上传成功");
                        validateHttpResponseData(responseInfo);
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callback.onFailed(msg);
                    }
                });
    }

    @Override
    public void doRequestGet(String url, Map<String, Object> paramsMap, boolean https) {
        doGetRequest(url, paramsMap);
    }
    /**
     * Wraps the response in a Message with what 0, so parsing and the callback calls run on the
     * looper of validateHttpResponseHandler rather than inside the library callback.
     */
    public void validateHttpResponseData(ResponseInfo<String> response){
        Message message = new Message();
        message.what = 0;
        message.obj = response;
        validateHttpResponseHandler.sendMessage(message);
    }
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this HYHttpUtil. That thread must have a Looper, and every callback method then
     * runs on it.
     */
    Handler validateHttpResponseHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ResponseInfo<String> response = (ResponseInfo<String>)msg.obj;
                    String result = response.result;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt and get throw JSONException when success or obj is missing or the
                        // body is not JSON; that path ends in the fixed failure text below. With
                        // success 1 the same reply is reported twice: the obj text goes to
                        // onSuccess, then the whole body goes to onSuccessWithFullResult. Any
                        // other value passes the server's message to onFailed.
                        int success = jsonObject.getInt("success");
                        if (success == 1){
                            String data = jsonObject.get("obj").toString();
                            callback.onSuccess(data);
                            callback.onSuccessWithFullResult(result);
                        }else {
                            String msg_string = jsonObject.getString("message");
                            callback.onFailed(msg_string);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailed("服务器大叔又任性了，要不您换个姿势再安抚一次……");
                    }
                    break;
            }
        }
    };
    public void httpRequestFailed(String error){
        callback.onFailed(error);
    }

    public void doRequest(String url, Map<String, Object> paramsMap, RequestParams params, boolean isPost){
        // A null map is treated as empty. When the caller supplies RequestParams, paramsMap is
        // ignored. Otherwise each value is added as a body parameter through String.valueOf, so a
        // null value is sent as the text null.
        if(paramsMap == null){
            paramsMap = new HashMap<>();
        }
        RequestParams p = params;
        if(p == null){
            p = new RequestParams();
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                p.addBodyParameter(key, String.valueOf(paramsMap.get(key)));
            }
        }
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10000);
        http.send(isPost ? HttpRequest.HttpMethod.POST : HttpRequest.HttpMethod.GET, url, p,
                new RequestCallBack<String>() {


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        httpRequestFailed(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        validateHttpResponseData(response);
                    }
                });
    }

    @Override
    public void doGetRequest(String url, Map<String, Object> paramsMap) {
        if(paramsMap == null){
            paramsMap = new HashMap<>();
        }
        RequestParams params = null;
        if(params == null){
            params = new RequestParams();
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                // Values go into the query string as String.valueOf text, so a null value appears
                // in the URL as null.
                params.addQueryStringParameter(key, String.valueOf(paramsMap.get(key)));
            }
        }
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        httpRequestFailed(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        validateHttpResponseData(response);
                    }
                });
    }
}
