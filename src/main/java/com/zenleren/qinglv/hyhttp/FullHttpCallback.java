package com.zenleren.qinglv.hyhttp;

/**
 * 处理http响应的回调类，根据自己的需求来决定在哪里使用哪个方法
 */
public interface FullHttpCallback {

    //获取到interface字段中的obj值，（一般用于无需考虑state是否为1的界面）
    void onSuccess(String result);

    //失败时返回错误信息给message
    void onFailed(String message);
}
