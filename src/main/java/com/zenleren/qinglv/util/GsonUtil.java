package com.zenleren.qinglv.util;

import com.google.gson.Gson;
import com.zenleren.qinglv.bean.BaseBean;

/** JSON replies read into beans; fromGson(json) reads the reply envelope alone. */
public class GsonUtil {
    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromGson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static BaseBean fromGson(String json) {
        // JSON fields beyond BaseBean's are skipped.
        return GSON.fromJson(json, BaseBean.class);
    }
}
