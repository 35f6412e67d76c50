/*
 * HYHttpUtil calls onSuccess and then onSuccessWithFullResult for a reply whose success is 1, and
 * calls onFailed for anything else.
 */
package com.zenleren.qinglv.hyhttp;

public interface HttpCallback {

    //获取到interface字段中的obj值，（一般用于无需考虑state是否为1的界面）
    void onSuccess(String result);

    //interface字段的state为1时
    //获取的json数据为完整json数据，解析的时候直接new JSONObject即可
    void onSuccessWithFullResult(String jsonResult);

    //失败时返回错误信息给message
    void onFailed(String message);
}
