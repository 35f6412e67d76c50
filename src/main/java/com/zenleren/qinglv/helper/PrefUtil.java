/*
 * Wraps the app's private "love_pref" SharedPreferences file. The typed getters fall back to a
 * given default, the putters write with apply, and objects go through Java serialization into a
 * Base64 string. A stored object reads back as a new instance, so changing that instance changes
 * nothing stored until it is put again.
 */
package com.zenleren.qinglv.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenleren.qinglv.LoveApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's stored settings: values by type with a default, and objects, which are kept serialized
 * (an object that can't be serialized or read back counts as absent).
 */
public class PrefUtil {
    private static final String NAME = "love_pref";
    /**
     * Eager singleton with no state of its own. Every call fetches the store through
     * LoveApplication, so the application must already exist.
     */
    private static final PrefUtil INSTANCE = new PrefUtil();

    public static PrefUtil getInstance() {
        return INSTANCE;
    }

    /** The running app's store (Android keeps one per name). */
    private static SharedPreferences preferences() {
        return LoveApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * If the key holds a value of another type, these Android getters throw ClassCastException
     * instead of returning the default.
     */
    public String getPreferencesVal(String key, String def) {
        return preferences().getString(key, def);
    }

    public boolean getPreferencesVal(String key, boolean def) {
        return preferences().getBoolean(key, def);
    }

    public int getPreferencesVal(String key, int def) {
        return preferences().getInt(key, def);
    }

    public void putPreferencesVal(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void putPreferencesVal(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void putPreferencesVal(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void putPreferencesObj(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line, and decoding uses the same flag. The value and
            // everything it refers to must be Serializable.
            preferences().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // On failure the old value is removed, so a later read returns null instead of a stale
            // object.
            preferences().edit().remove(key).apply();
        }
    }

    public Object getPreferencesObj(String key) {
        String text = preferences().getString(key, null);
        // Null is also the result when nothing was stored. A stored null object is serialized as
        // well, and it reads back as null too.
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            // Corrupt text and a class that changed incompatibly since writing both end here as
            // null.
            return null;
        }
    }
}
