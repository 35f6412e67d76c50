// Stand-in for the app's backend server (Constant.HOST_URL, the OSS host, the IM host), not available: a small working server in memory.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on 127.0.0.1 only (a small HTTP/1.1 loop of its own, keep-alive, Content-Length or chunked bodies). Start: {@code java -cp <classes>:<gson.jar> standin.backend.BackendServer [port]}
 * (default 8090; prints "BackendServer ready on http://127.0.0.1:PORT/"), or embedded:
 * {@code BackendServer s = BackendServer.start(0); s.getPort(); ... s.stop();} (port 0 = any free port).
 *
 * Routes (path leading slashes ignored):
 *   {any method} /.../NAME.open       an app action: parameters are the query string plus the body
 *                                     (x-www-form-urlencoded, JSON object - its "data" object flattened too - or multipart);
 *                                     reply JSON {"success":"1"|"0","message":str,"errorCode":str,"obj":...}.
 *                                     Unknown action: {"success":"0","message":"未实现: NAME"} (logged).
 *   POST /im/...                      the IM protocol (see ImService and stubs/com/netease/nimlib/sdk/NIMClient.java).
 *   GET /.../wsServlet?uid=N (websocket upgrade)  the couple's live channel (WsRelay).
 *   POST /admin/...                   admin calls: /admin/ad, /admin/homePop (AdActions), /admin/couple (AccountActions).
 *   GET /PAGE...                      H5 pages the app opens in web views (AlbumActions registers them in pages).
 *   PUT /BUCKET/KEY...                OSS: stores the body; GET on the same path returns it (404 when absent).
 *   GET /wsServlet?uid=ID (Upgrade: websocket)  the couple's live channel (WsRelay).
 * Actions live in a name-to-handler map; each *Actions class registers its own (add new ones the same way).
 */
public class BackendServer {
    /** One app action: reads the request, returns the reply object (a Map, serialised to JSON). */
    public interface Action {
        Object handle(Req r) throws Exception;
    }

    /** An action for the member whose live appSessionId the request carries. */
    public interface MemberAction {
        Object handle(Req r, Store.Member me) throws Exception;
    }

    /** A parsed request: method, path, parameters (query + body fields), uploaded file parts, raw body. */
    public static class Req {
        public String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public byte[] body;

        public String get(String name) { return params.get(name); }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        public boolean has(String name) { return params.containsKey(name); }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store = new Store();
    final Map<String, Action> actions = new HashMap<>();

    /** Registers each NAME as the action NAME.open; without a live session it answers "not logged in". */
    void memberActions(Map<String, MemberAction> m) {
        m.forEach((name, act) -> actions.put(name + ".open", r -> {
            Store.Member me = store.bySession(r.get("appSessionId"));
            return me == null ? AccountActions.notLoggedIn() : act.handle(r, me);
        }));
    }
    final Map<String, Action> admin = new HashMap<>();
    /** H5 pages: GET paths starting with the key answered with the page (text/html). */
    final Map<String, java.util.function.Function<Req, String>> pages = new LinkedHashMap<>();
    final ImService im = new ImService(store);
    final WsRelay ws = WsRelay.register(this);
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-conn");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket socket;

    public BackendServer() {
        AccountActions.register(this);
        BindActions.register(this);
        HomeActions.register(this);
        PhoneActions.register(this);
        AdActions.register(this);
        DiaryActions.register(this);
        DateActions.register(this);
        MarkDayActions.register(this);
        AlbumActions.register(this);
        SettingActions.register(this);
        OlderActions.register(this);
        TopicActions.register(this);
        FeedActions.register(this);
        NoticeActions.register(this);
        ChatActions.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        BackendServer s = start(port);
        System.out.println("BackendServer ready on http://127.0.0.1:" + s.getPort() + "/");
        try {
            Thread.currentThread().join(); // serve until the process is ended
        } catch (InterruptedException ignored) {
        }
    }

    /** Starts a new server (fresh state) on 127.0.0.1:port; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(s::acceptLoop, "backend-accept");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public int getPort() { return socket.getLocalPort(); }

    /** An OSS key's address on this server, in bucket qinaide-oss; a full address is kept. */
    String ossUrl(String key) {
        return key.startsWith("http") ? key : "http://127.0.0.1:" + getPort() + "/qinaide-oss/" + key;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    // ---- replies -------------------------------------------------------------------------------

    public static Map<String, Object> ok(Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", "1");
        m.put("message", "成功");
        m.put("errorCode", "");
        m.put("obj", obj);
        return m;
    }

    public static Map<String, Object> fail(String errorCode, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", "0");
        m.put("message", message);
        m.put("errorCode", errorCode);
        return m;
    }

    // ---- dispatch ------------------------------------------------------------------------------

    /** A reply: status, content type, body. */
    static class Resp {
        final int code;
        final String type;
        final byte[] body;

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static Resp json(int code, Object reply) {
        return new Resp(code, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    Resp serve(Req r) {
        try {
            String p = r.path.replaceAll("^/+", "");
            if (p.endsWith(".open")) {
                String name = p.substring(p.lastIndexOf('/') + 1);
                Action a = actions.get(name);
                if (a == null) {
                    System.out.println("[backend] 未实现: " + name + " " + r.params);
                    return json(200, fail("", "未实现: " + name));
                }
                synchronized (store) {
                    return json(200, a.handle(r));
                }
            } else if (p.startsWith("im/")) {
                synchronized (store) {
                    return json(200, im.handle(p.substring(3), r));
                }
            } else if (p.startsWith("admin/") && admin.containsKey(p.substring(6))) {
                synchronized (store) {
                    return json(200, admin.get(p.substring(6)).handle(r));
                }
            }
            for (Map.Entry<String, java.util.function.Function<Req, String>> e : pages.entrySet()) {
                if ("GET".equals(r.method) && p.startsWith(e.getKey())) {
                    return new Resp(200, "text/html;charset=UTF-8", e.getValue().apply(r).getBytes(StandardCharsets.UTF_8));
                }
            }
            return oss(r, p);
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, fail("", "服务器错误: " + e));
        }
    }

    /** OSS: PUT stores the body under the path (bucket/key), GET/HEAD serve it back. */
    private Resp oss(Req r, String p) {
        synchronized (store) {
            if ("PUT".equals(r.method)) {
                store.objects.put(p, r.body);
                System.out.println("[oss] stored " + p + " (" + r.body.length + " bytes)");
                // A stored object is answered with an empty 200 and no ETag header, while OSS
                // sends an ETag for every object it stores.
                return new Resp(200, "text/plain", new byte[0]);
            }
            byte[] data = store.objects.get(p);
            if (data == null || !("GET".equals(r.method) || "HEAD".equals(r.method))) {
                // A missing key gives a plain-text 404 here, while OSS answers a missing key with
                // a 404 whose body is an XML error (code NoSuchKey).
                return new Resp(404, "text/plain", ("not found: " + p).getBytes(StandardCharsets.UTF_8));
            }
            // The type is guessed from the key's name only, and the Content-Type sent with the PUT
            // is dropped. OSS serves back the Content-Type given at upload and guesses from the
            // name only when none was given.
            String type = URLConnection.guessContentTypeFromName(p);
            return new Resp(200, type != null ? type : "application/octet-stream", data);
        }
    }

    // ---- HTTP/1.1 (own small loop: the JDK's HttpServer refuses paths that start with "//",
    // which the app sends, e.g. HOST_URL + "/getNeteaseIm.open") ------------------------------------

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                pool.execute(() -> connection(c));
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void connection(Socket c) {
        try (Socket s = c) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (true) {
                String line = readLine(in);
                if (line == null) return;
                if (line.isEmpty()) continue;
                String[] rl = line.split(" ");
                if (rl.length < 3) return;
                Map<String, String> h = new HashMap<>();
                for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) {
                    int i = l.indexOf(':');
                    if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                if ("websocket".equalsIgnoreCase(h.get("upgrade"))) {
                    ws.serve(rl[1], h, in, out);
                    return;
                }
                byte[] body = readBody(in, h);
                Req r = parse(rl[0].toUpperCase(), rl[1], h.get("content-type"), body);
                Resp resp = serve(r);
                boolean close = "close".equalsIgnoreCase(h.get("connection")) || rl[2].equals("HTTP/1.0");
                byte[] b = "HEAD".equals(r.method) ? new byte[0] : resp.body;
                String head = "HTTP/1.1 " + resp.code + (resp.code == 200 ? " OK" : " Error") + "\r\nContent-Type: "
                        + resp.type + "\r\nContent-Length: " + resp.body.length + "\r\nConnection: "
                        + (close ? "close" : "keep-alive") + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.write(b);
                out.flush();
                if (close) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) != -1 && ch != '\n') if (ch != '\r') bo.write(ch);
        if (ch == -1 && bo.size() == 0) return null;
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                copy(in, bo, n);
            }
            while (!readLine(in).isEmpty()) { /* trailers */ }
        } else if (h.containsKey("content-length")) {
            copy(in, bo, Long.parseLong(h.get("content-length")));
        }
        return bo.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream bo, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int k = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (k < 0) throw new IOException("short body");
            bo.write(buf, 0, k);
            n -= k;
        }
    }

    // ---- request parsing -----------------------------------------------------------------------

    static Req parse(String method, String target, String contentType, byte[] body) {
        Req r = new Req();
        r.method = method;
        int q = target.indexOf('?');
        r.path = decode(q < 0 ? target : target.substring(0, q));
        r.body = body;
        form(q < 0 ? null : target.substring(q + 1), r.params);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (r.body.length == 0 || "PUT".equals(r.method)) return r;
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (ct.startsWith("multipart/")) {
            multipart(r, ct, contentType);
        } else if (ct.contains("json") || text.startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                flatten(o, r.params);
                if (o.has("data") && o.get("data").isJsonObject()) flatten(o.getAsJsonObject("data"), r.params);
            } catch (Exception e) {
                form(text, r.params);
            }
        } else {
            form(text, r.params);
        }
        return r;
    }

    private static void flatten(JsonObject o, Map<String, String> out) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            out.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static void form(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // older requests send values without URL encoding
        }
    }

    private static void multipart(Req r, String ctLower, String ct) {
        int b = ctLower.indexOf("boundary=");
        if (b < 0) return;
        String boundary = ct.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String headers = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher nm = java.util.regex.Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
            if (!nm.find()) continue;
            String name = nm.group(1);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher fm = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fm.find()) {
                r.files.put(name, bytes);
                r.params.put(name, fm.group(1));
            } else {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
