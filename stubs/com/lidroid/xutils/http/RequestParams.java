// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: query-string, form and file parameters of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> query = new LinkedHashMap<String, String>();
    private final Map<String, Object> body = new LinkedHashMap<String, Object>();

    /**
     * A repeated name overwrites the earlier value; xUtils sends both.
     */
    public void addQueryStringParameter(String name, String value) { query.put(name, value); }

    public void addBodyParameter(String name, String value) { body.put(name, value); }

    public void addBodyParameter(String name, File file) { body.put(name, file); }

    public Map<String, String> getQueryStringParams() { return query; }

    /** Values are String or File. */
    public Map<String, Object> getBodyParams() { return body; }
}
