// Stand-in for AndBase (com.ab), not served by any registry: ordered key/value request parameters.
package com.ab.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class AbRequestParams {
    private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();

    /** Sets a parameter (replacing an earlier value); a null key or value is not stored. */
    public void put(String key, String value) {
        if (key != null && value != null) urlParams.put(key, value);
    }

    /** Sets a number parameter as its decimal text. */
    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    /** The parameters as a map (the callers send it as a form body, which url-encodes it). */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    @Override
    public String toString() {
        return urlParams.toString();
    }
}
