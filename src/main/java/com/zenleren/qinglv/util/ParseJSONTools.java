package com.zenleren.qinglv.util;

import com.google.gson.Gson;

import org.json.JSONObject;

/** Reads a JSON object into a bean of the given class (fields by name, through Gson). */
public class ParseJSONTools {
    private static ParseJSONTools instance;
    private final Gson gson = new Gson();

    /**
     * Synchronized so that two threads can't each build an instance.
     */
    public static synchronized ParseJSONTools getInstance() {
        if (instance == null) instance = new ParseJSONTools();
        return instance;
    }

    public Object fromJsonToJava(JSONObject jo, Class<?> cls) {
        // Round-trips through text. jo must not be null.
        return gson.fromJson(jo.toString(), cls);
    }
}
