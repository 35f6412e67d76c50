/*
 * Sends tracking events through the ZhugeSDK tracker, turning a property map into a JSON object
 * attached to a named event; setFromWhere builds that map from the current time and an optional
 * source.
 */
package com.netease.nim.uikit.session.fragment;

import android.content.Context;

import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZhuGeUtil {

    public static void colltion(Context context, String name, Map ZhuMap) {
        ZhugeSDK.getInstance().track(context, name, getJson(ZhuMap));
    }

    private static JSONObject getJson(Map ZhuMap) {
        JSONObject jsonObject = new JSONObject(ZhuMap);
        return jsonObject;
    }

    public static String getTime() {
        // A new formatter is built on each call and formats in the default time zone with a
        // 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        //获取当前时间
        String time = formatter.format(curDate);
        return time;
    }

    public static void setFromWhere(Context context, String key, String to) {
        Map<String, String> ZhuMap = new HashMap<>();
        ZhuMap.put("时间", getTime());
        // A null source is left out of the map instead of being stored as a property.
        if (to != null) {
            ZhuMap.put("来源", to);
        }
        colltion(context, key, ZhuMap);
    }
}
