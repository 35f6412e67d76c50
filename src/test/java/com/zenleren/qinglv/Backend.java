package com.zenleren.qinglv;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendServer;

/**
 * The backend's stand-in for the tests: one server for the whole run on a free port of this
 * machine, with the app's host setting pointed at it (call it before the app starts, e.g. in a
 * static initializer). Also lets the main looper and the app's worker threads run.
 */
public final class Backend {
    private static BackendServer server;

    public static synchronized String url() {
        try {
            if (server == null) {
                server = BackendServer.start(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("qinglv.host", url);
        return url;
    }

    /** A form POST to the stand-in (an action or an admin call), its reply text. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return body.toString("UTF-8");
        }
    }

    /** Runs the main looper, in step with real time, until done answers true or ms have passed. */
    public static boolean await(long ms, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.call()) return true;
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return done.call();
    }
}
