// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: real HTTP over HttpURLConnection.
// send() runs the request on a background thread and calls the RequestCallBack on the main thread. It
// contacts only the URL the caller passes. GET: query-string and body parameters all go into the URL.
// POST: query-string parameters go into the URL; body parameters are sent as
// application/x-www-form-urlencoded, or as multipart/form-data when one of them is a File. A 2xx reply's
// body (UTF-8 text) goes to onSuccess; anything else to onFailure. Replies are not cached.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });
    private static final int TIMEOUT_MS = 15000;

    /** Accepted for the callers; this stand-in keeps no reply cache. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) { return this; }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        // onStart runs on the calling thread, before the request starts; xUtils posts it to the
        // main thread.
        callBack.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<T> info = execute(method, url, params == null ? new RequestParams() : params, callBack, main);
                    main.post(new Runnable() {
                        @Override
                        public void run() { callBack.onSuccess(info); }
                    });
                } catch (final HttpException e) {
                    fail(main, callBack, e);
                } catch (final Exception e) {
                    fail(main, callBack, new HttpException(e));
                }
            }
        });
    }

    private static <T> void fail(Handler main, final RequestCallBack<T> callBack, final HttpException e) {
        main.post(new Runnable() {
            @Override
            public void run() { callBack.onFailure(e, e.getMessage() == null ? String.valueOf(e.getCause()) : e.getMessage()); }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> ResponseInfo<T> execute(HttpRequest.HttpMethod method, String url, RequestParams params,
                                               final RequestCallBack<T> callBack, Handler main) throws IOException, HttpException {
        boolean post = method == HttpRequest.HttpMethod.POST;
        Map<String, String> inUrl = new LinkedHashMap<String, String>(params.getQueryStringParams());
        boolean multipart = false;
        for (Map.Entry<String, Object> e : params.getBodyParams().entrySet()) {
            if (e.getValue() instanceof File) multipart = true;
            if (!post && e.getValue() != null) inUrl.put(e.getKey(), String.valueOf(e.getValue()));
        }
        String q = encode(inUrl);
        String full = q.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + q;
        // There is no retry, so one failed connection goes straight to onFailure, whereas xUtils
        // retries a request up to three times by default.
        HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            if (post) {
                byte[] body;
                if (multipart) {
                    String boundary = "----xutils" + System.nanoTime();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipartBody(params.getBodyParams(), boundary);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    Map<String, String> form = new LinkedHashMap<String, String>();
                    for (Map.Entry<String, Object> e : params.getBodyParams().entrySet())
                        if (e.getValue() != null) form.put(e.getKey(), String.valueOf(e.getValue()));
                    body = encode(form).getBytes("UTF-8");
                }
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                final long len = body.length;
                // Upload progress is a single onLoading call after the whole body is written, and
                // reading the reply reports none; xUtils reports progress in steps while sending
                // and receiving.
                main.post(new Runnable() {
                    @Override
                    public void run() { callBack.onLoading(len, len, true); }
                });
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, conn.getResponseMessage() == null ? "HTTP " + code : conn.getResponseMessage());
            }
            return new ResponseInfo<T>((T) readAll(conn.getInputStream()), code);
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipartBody(Map<String, Object> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (v == null) continue;
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (v instanceof File) {
                File f = (File) v;
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + f.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(f);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + v).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        // The reply is always decoded as UTF-8; xUtils takes the charset from the response's
        // Content-Type and falls back to UTF-8.
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
