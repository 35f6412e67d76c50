/*
 * Request contract implemented by HYHttpUtil: form POST, multipart file POST and two GET variants,
 * each taking its parameters as a name-to-value map.
 */
package com.zenleren.qinglv.hyhttp;

import java.util.Map;

public interface HttpUtil {
    void doRequestFormPost(String url, Map<String, Object> paramsMap, boolean https);
    void doRequestFormFilePost(String url, Map<String, Object> paramsMap, boolean https);

    void doRequestGet(String url, Map<String, Object> paramsMap, boolean https);
    void doGetRequest(String url, Map<String, Object> paramsMap);

}
