/*
 * Rewrites each OkHttp request as a POST whose form body holds only appSessionId from the current
 * user, or an empty form when there is no user info, and then sends it on. Any body the request
 * already had is replaced.
 */
package com.zenleren.qinglv.rx_activity.httpUtil.interceptor;

import com.zenleren.qinglv.LoveApplication;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        FormBody.Builder builder = new FormBody.Builder();
        if (LoveApplication.getInstance().getUserInfo() != null) {
            builder.add("appSessionId",LoveApplication.getInstance().getUserInfo().getAppSessionId());
        }
        Request authorised = request.newBuilder().post(builder.build()).build();
        return chain.proceed(authorised);
    }
}
