// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: the engine behind NIMClient's services; speaks the HTTP protocol documented in NIMClient.
package com.netease.nimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Each service call here is an HTTP form POST run on one background thread, and after login new
 * messages come from polling every 2 seconds, unlike the real SDK, which keeps its own connection
 * to the IM servers.
 */
public final class NimCore implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, UserService {
    private static final NimCore INSTANCE = new NimCore();
    private static final int UNREADABLE = 1000;

    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> daemon(r, "nim-io"));
    private final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "nim-poll"));
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> unread = new ConcurrentHashMap<>();
    private final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();
    private Handler main;
    private volatile StatusCode status = StatusCode.UNLOGIN;
    private volatile String account;
    private volatile String session;
    private volatile long lastId;
    private volatile IMMessageFilter filter;
    private ScheduledFuture<?> pollTask;

    public static NimCore get() {
        return INSTANCE;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /**
     * context and options are ignored here, though the real SDK takes its app key and setup from
     * them; a non-null info starts an auto login.
     */
    public void init(Context context, LoginInfo info, SDKOptions options) {
        if (info != null) login(info, true);
    }

    public StatusCode getStatus() {
        return status;
    }

    /** The logged-in account, or null. */
    public String getAccount() {
        return account;
    }

    public static IMMessage newMessage(String sessionId, SessionTypeEnum type, String text, long time) {
        Msg m = new Msg();
        m.uuid = UUID.randomUUID().toString();
        m.sessionId = sessionId;
        m.type = type;
        m.from = INSTANCE.account;
        m.text = text;
        m.time = time;
        return m;
    }

    // ---------------------------------------------------------------- auth

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return login(info, false);
    }

    private AbortableFuture<LoginInfo> login(final LoginInfo info, final boolean auto) {
        stopPolling();
        setStatus(StatusCode.LOGINING);
        return run(() -> {
            try {
                JSONObject r = post("im/login", "accid", info.getAccount(), "token", info.getToken());
                synchronized (this) {
                    account = info.getAccount();
                    session = r.optString("session");
                    lastId = r.optLong("lastId");
                    pollTask = poller.scheduleWithFixedDelay(this::poll, 2, 2, TimeUnit.SECONDS);
                }
                setStatus(StatusCode.LOGINED);
                return info;
            } catch (CodeException e) {
                setStatus(!auto ? StatusCode.UNLOGIN : e.code == 302 ? StatusCode.PWD_ERROR
                        : e.code == 422 ? StatusCode.FORBIDDEN : StatusCode.UNLOGIN);
                throw e;
            } catch (Exception e) {
                setStatus(StatusCode.UNLOGIN);
                throw e;
            }
        });
    }

    @Override
    public void logout() {
        final String a = account, s = session;
        stopPolling();
        account = null;
        session = null;
        unread.clear();
        if (s != null) io.execute(() -> {
            try {
                post("im/logout", "accid", a, "session", s);
            } catch (Exception ignored) {
            }
        });
        setStatus(StatusCode.UNLOGIN);
    }

    private synchronized void stopPolling() {
        if (pollTask != null) pollTask.cancel(false);
        pollTask = null;
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) statusObservers.add(observer);
        else statusObservers.remove(observer);
    }

    /**
     * Empty body: the observer is never called, whereas the real SDK reports the account's other
     * logged-in clients through it.
     */
    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
    }

    private void setStatus(final StatusCode code) {
        if (status == code) return;
        status = code;
        onMain(() -> {
            for (Observer<StatusCode> o : statusObservers) o.onEvent(code);
        });
    }

    private void poll() {
        String a = account, s = session;
        if (s == null) return;
        try {
            JSONObject r = post("im/poll", "accid", a, "session", s, "after", String.valueOf(lastId));
            JSONArray arr = r.optJSONArray("messages");
            final List<IMMessage> list = new ArrayList<>();
            for (int i = 0; arr != null && i < arr.length(); i++) {
                Msg m = Msg.fromJson(arr.getJSONObject(i), a);
                lastId = Math.max(lastId, m.id);
                IMMessageFilter f = filter;
                if (f != null && f.shouldIgnore(m)) continue;
                unread.put(m.sessionId, count(m.sessionId) + 1);
                list.add(m);
            }
            if (!list.isEmpty()) onMain(() -> {
                for (Observer<List<IMMessage>> o : messageObservers) o.onEvent(list);
            });
        } catch (CodeException e) {
            if (e.code == 417 && s.equals(session)) {
                stopPolling();
                session = null;
                setStatus(StatusCode.KICK_BY_OTHER_CLIENT);
            }
        } catch (Exception ignored) {
            // backend not reachable for now: try again at the next poll
        }
    }

    // ---------------------------------------------------------------- messages

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // resend is ignored, unlike the real SDK, where it marks a retry of an earlier send;
        // message must come from newMessage, since it is cast to this stub's own Msg class.
        final Msg m = (Msg) message;
        return run(() -> {
            m.from = account;
            String ext = m.ext == null ? null : new JSONObject(m.ext).toString();
            JSONObject r = postLoggedIn("im/send", "to", m.sessionId, "sessionType", m.type.name(), "uuid", m.uuid,
                    "text", m.text, "ext", ext, "time", String.valueOf(m.time));
            m.id = r.optLong("id");
            m.time = r.optLong("time", m.time);
            return null;
        });
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(final IMMessage anchor, final int limit, boolean persist) {
        // persist is ignored: fetched history is never stored locally, while the real SDK saves it
        // to its local database when persist is true.
        return run(() -> {
            JSONObject r = postLoggedIn("im/history", "with", anchor.getSessionId(), "sessionType",
                    anchor.getSessionType().name(), "before", String.valueOf(anchor.getTime()), "limit", String.valueOf(limit));
            JSONArray arr = r.optJSONArray("messages");
            List<IMMessage> list = new ArrayList<>();
            for (int i = 0; arr != null && i < arr.length(); i++) list.add(Msg.fromJson(arr.getJSONObject(i), account));
            return list;
        });
    }

    @Override
    public void deleteChattingHistory(final IMMessage message) {
        // The delete goes to the backend and its outcome is dropped; the real SDK removes the
        // message from its local database only.
        run(() -> postLoggedIn("im/delete", "uuid", message.getUuid()));
    }

    @Override
    public int getTotalUnreadCount() {
        int n = 0;
        for (int c : unread.values()) n += c;
        return n;
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        // sessionType is ignored, so counts are kept per session id alone.
        unread.remove(account);
    }

    private int count(String sessionId) {
        Integer c = unread.get(sessionId);
        return c == null ? 0 : c;
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        this.filter = filter;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) messageObservers.add(observer);
        else messageObservers.remove(observer);
    }

    // ---------------------------------------------------------------- users

    @Override
    public InvocationFuture<Void> updateUserInfo(final Map<UserInfoFieldEnum, Object> fields) {
        return run(() -> {
            List<String> kv = new ArrayList<>();
            for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
                kv.add(e.getKey().getParam());
                kv.add(e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
            postLoggedIn("im/user/update", kv.toArray(new String[0]));
            User old = (User) users.get(account);
            User u = new User(account, old == null ? null : old.name, old == null ? null : old.icon);
            for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
                String v = e.getValue() == null ? null : String.valueOf(e.getValue());
                if (e.getKey() == UserInfoFieldEnum.Name) u.name = v;
                else u.icon = v;
            }
            users.put(account, u);
            return null;
        });
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : users.get(account);
    }

    /** All users in the local cache. */
    public List<NimUserInfo> getCachedUsers() {
        return new ArrayList<>(users.values());
    }

    public void clearUserCache() {
        users.clear();
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(final List<String> accounts) {
        return run(() -> {
            StringBuilder ids = new StringBuilder();
            for (String a : accounts) ids.append(ids.length() == 0 ? "" : ",").append(a);
            JSONArray arr = post("im/user/get", "accids", ids.toString()).optJSONArray("users");
            List<NimUserInfo> list = new ArrayList<>();
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                User u = new User(o.optString("accid"), o.optString("name", null), o.optString("icon", null));
                users.put(u.accid, u);
                list.add(u);
            }
            return list;
        });
    }

    // ---------------------------------------------------------------- HTTP and threads

    private interface Task<T> {
        T call() throws Exception;
    }

    private static final class CodeException extends Exception {
        final int code;

        CodeException(int code) {
            super("reply code " + code);
            this.code = code;
        }
    }

    private final class Call<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done, aborted;
        private T result;
        private Exception error;

        @Override
        public synchronized void setCallback(RequestCallback<T> cb) {
            callback = cb;
            if (done) tell();
        }

        @Override
        public synchronized boolean abort() {
            aborted = true;
            return !done;
        }

        synchronized void finish(T r, Exception e) {
            done = true;
            result = r;
            error = e;
            tell();
        }

        private void tell() {
            final RequestCallback<T> cb = callback;
            if (cb == null || aborted) return;
            final T r = result;
            final Exception e = error;
            onMain(() -> {
                if (aborted) return;
                if (e == null) cb.onSuccess(r);
                else if (e instanceof CodeException) cb.onFailed(((CodeException) e).code);
                else cb.onException(e);
            });
        }
    }

    private <T> Call<T> run(final Task<T> task) {
        final Call<T> c = new Call<>();
        io.execute(() -> {
            try {
                c.finish(task.call(), null);
            } catch (Exception e) {
                c.finish(null, e);
            }
        });
        return c;
    }

    private synchronized void onMain(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    static String baseUrl() {
        String h = System.getProperty("qinglv.host");
        if (h == null || h.isEmpty()) h = System.getenv("QINGLV_HOST");
        if (h == null || h.isEmpty()) h = "http://127.0.0.1:8090/";
        return h.endsWith("/") ? h : h + "/";
    }

    private JSONObject postLoggedIn(String path, String... kv) throws Exception {
        String a = account, s = session;
        if (s == null) throw new CodeException(UNREADABLE);
        String[] all = new String[kv.length + 4];
        all[0] = "accid";
        all[1] = a;
        all[2] = "session";
        all[3] = s;
        System.arraycopy(kv, 0, all, 4, kv.length);
        return post(path, all);
    }

    private static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] == null) continue;
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
            if (in == null) throw new IOException("HTTP " + c.getResponseCode());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
            JSONObject r;
            try {
                r = new JSONObject(buf.toString("UTF-8"));
            } catch (Exception e) {
                throw new CodeException(UNREADABLE);
            }
            int code = r.optInt("code", UNREADABLE);
            if (code != 200) throw new CodeException(code);
            return r;
        } finally {
            c.disconnect();
        }
    }

    // ---------------------------------------------------------------- models

    private static final class Msg implements IMMessage {
        long id;
        String uuid, sessionId, from, text;
        SessionTypeEnum type;
        long time;
        HashMap<String, Object> ext;

        static Msg fromJson(JSONObject o, String me) {
            Msg m = new Msg();
            m.id = o.optLong("id");
            m.uuid = o.optString("uuid");
            m.from = o.optString("from");
            String to = o.optString("to");
            m.type = "Team".equals(o.optString("sessionType")) ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
            m.sessionId = m.type == SessionTypeEnum.Team || m.from.equals(me) ? to : m.from;
            m.text = o.optString("text");
            m.time = o.optLong("time");
            JSONObject e = o.optJSONObject("ext");
            m.ext = e == null ? null : toMap(e);
            return m;
        }

        @Override public String getUuid() { return uuid; }
        @Override public String getSessionId() { return sessionId; }
        @Override public SessionTypeEnum getSessionType() { return type; }
        @Override public String getFromAccount() { return from; }
        @Override public String getContent() { return text; }
        @Override public long getTime() { return time; }
        /**
         * Always null: this stub carries only text, while the real SDK gives the attachment of
         * image, audio and other rich messages.
         */
        @Override public MsgAttachment getAttachment() { return null; }
        @Override public Map<String, Object> getRemoteExtension() { return ext; }

        @Override
        public void setRemoteExtension(Map<String, Object> remoteExtension) {
            ext = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        }
    }

    /** JSON objects become HashMaps and arrays ArrayLists, so callers can cast ext values to HashMap. */
    private static HashMap<String, Object> toMap(JSONObject o) {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, toValue(o.opt(k)));
        }
        return map;
    }

    private static Object toValue(Object v) {
        if (v instanceof JSONObject) return toMap((JSONObject) v);
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(toValue(a.opt(i)));
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }

    private static final class User implements NimUserInfo {
        final String accid;
        String name, icon;

        User(String accid, String name, String icon) {
            this.accid = accid;
            this.name = name;
            this.icon = icon;
        }

        @Override public String getAccount() { return accid; }
        @Override public String getName() { return name; }
        @Override public String getAvatar() { return icon; }
    }
}
