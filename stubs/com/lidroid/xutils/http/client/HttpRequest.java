// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: holds the HTTP method names HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    private HttpRequest() {}

    /**
     * Only GET and POST here; xUtils also has PUT, DELETE and other verbs.
     */
    public enum HttpMethod { GET, POST }
}
