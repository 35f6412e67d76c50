package com.zenleren.qinglv;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import standin.BackendClient;
import standin.backend.BackendServer;

/**
 * The backend's stand-in for the tests: one server for the whole run on a free port of this
 * machine, with the app's host setting pointed at it (call it before the app starts, e.g. in a
 * static initializer). Also lets the main looper and the app's worker threads run.
 */
public final class Backend {
    private static BackendServer server;

    /**
     * One server per JVM. Port 0 lets the system pick a free port. synchronized keeps concurrent
     * first callers from starting two servers.
     */
    public static synchronized String url() {
        try {
            if (server == null) {
                server = BackendServer.start(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        // Set on every call, so the host setting points at this server even if it was changed
        // since.
        System.setProperty("qinglv.host", url);
        return url;
    }

    /** A form POST to the stand-in (an action or an admin call), its reply text. */
    public static String post(String path, String form) throws Exception {
        url(); // the host setting, which BackendClient reads, points at this run's stand-in
        return BackendClient.post(path, form);
    }

    /** The last code the stand-in sent to phone (what its console prints as the SMS). */
    @SuppressWarnings("unchecked")
    public static String sms(String phone) throws Exception {
        // The private store field is read by reflection. url() must have run first, or there is no
        // server to read from.
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object st = store.get(server);
        // The codes map is read while holding the store's lock.
        synchronized (st) {
            return ((Map<String, String>) st.getClass().getField("codes").get(st)).get(phone);
        }
    }

    /** Runs the main looper, in step with real time, until done answers true or ms have passed. */
    public static boolean await(long ms, Callable<Boolean> done) throws Exception {
        // Loops by wall-clock time so the app's real worker threads and HTTP calls can progress.
        // The looper's clock advances 50 ms per round.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.call()) return true;
            Thread.sleep(50);
        }
        // A last full idle and check, so a result arriving right at the deadline still counts.
        ShadowLooper.idleMainLooper();
        return done.call();
    }
}
