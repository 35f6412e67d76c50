/*
 * Sends an analytics event through the ZhugeSDK singleton, converting the property map into a
 * JSONObject.
 */
package com.zenleren.qinglv.util;

import com.zenleren.qinglv.LoveApplication;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Map;

import org.json.JSONObject;

public class ZhuGeCollctionUtil {
    public static void colltion(String eventName, Map date) {

        ZhugeSDK.getInstance().track(LoveApplication.getInstance(), eventName, getJson(date));
    }

    private static JSONObject getJson(Map date) {
        return new JSONObject(date);
    }
}
