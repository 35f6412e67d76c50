// Stand-in for the app's websocket host (Constant.HOST_WS_URL + "/wsServlet?uid=ID"): the couple's live channel, relayed in memory.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * A websocket (RFC 6455) upgrade of a GET whose query names the member: uid. Each text frame is one ChatMessageItem
 * as JSON (websocket.ExampleClient); it is passed on, as it is, to the open sockets of its targetUid when that is the
 * sender's partner, and printed ("[ws] from -> to: text"). A chat message (msgType 1, 2, 3, 4, 7) is also kept by
 * ImService (from, to, uuid, text msgContent, ext the item) and handed to the target now or, when it has no open
 * socket, when it next connects; the other types (thumb kiss, painting) pass live only. Ping is answered, close ends the socket.
 * Admin: POST /admin/ws uid, text -> the text passed on as if that member's socket had sent it (obj: how many sockets got it).
 */
public class WsRelay {
    private final Store st;
    private final ImService im;
    /** member id -> its open sockets' outputs. */
    private final Map<Integer, List<OutputStream>> open = new ConcurrentHashMap<>();
    /** member id -> id of the last kept message handed to it. */
    private final Map<Integer, Long> handed = new HashMap<>();

    private WsRelay(Store st, ImService im) {
        this.st = st;
        this.im = im;
    }

    static WsRelay register(BackendServer s) {
        WsRelay w = new WsRelay(s.store, s.im);
        s.admin.put("ws", r -> w.pass(AccountActions.parseId(r.get("uid", "")), r.get("text", "")));
        return w;
    }

    /** Serves one upgraded socket until it closes. */
    void serve(String target, Map<String, String> h, InputStream in, OutputStream out) throws IOException {
        Req q = BackendServer.parse("GET", target, null, new byte[0]);
        int uid = AccountActions.parseId(q.get("uid", ""));
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (h.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        List<OutputStream> mine = open.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
        mine.add(out);
        synchronized (st) {
            handOut(uid);
        }
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                long n = b1 & 0x7f;
                if (n == 126) n = (in.read() << 8) | in.read();
                else if (n == 127) {
                    n = 0;
                    for (int i = 0; i < 8; i++) n = (n << 8) | in.read();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) readFully(in, mask);
                byte[] data = new byte[(int) n];
                readFully(in, data);
                if ((b1 & 0x80) != 0) for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                int op = b0 & 0x0f;
                if (op == 8) {
                    frame(out, 8, data);
                    return;
                } else if (op == 9) {
                    frame(out, 10, data);
                } else if (op == 1 || op == 0) {
                    text.write(data);
                    if ((b0 & 0x80) != 0) {
                        String t = new String(text.toByteArray(), StandardCharsets.UTF_8);
                        text.reset();
                        synchronized (st) {
                            pass(uid, t);
                        }
                    }
                }
            }
        } finally {
            mine.remove(out);
        }
    }

    /** Passes a message of uid on to its target's open sockets (the target must be uid's partner). */
    Object pass(int uid, String text) {
        Member from = st.members.get(uid);
        int to;
        JsonObject item;
        try {
            item = JsonParser.parseString(text).getAsJsonObject();
            to = item.has("targetUid") ? item.get("targetUid").getAsInt() : -1;
        } catch (Exception e) {
            return fail("1202", "传入参数错误");
        }
        if (from == null || from.partnerId == null || from.partnerId != to) return fail("1202", "传入参数错误");
        System.out.println("[ws] " + uid + " -> " + to + ": " + text);
        int type = item.has("msgType") ? item.get("msgType").getAsInt() : 0;
        if (type == 1 || type == 2 || type == 3 || type == 4 || type == 7) {
            im.keep(String.valueOf(uid), String.valueOf(to), item.has("uuid") ? item.get("uuid").getAsString() : null,
                    item.has("msgContent") ? item.get("msgContent").getAsString() : "", item);
            return ok(handOut(to));
        }
        int n = 0;
        for (OutputStream o : new ArrayList<>(open.getOrDefault(to, new ArrayList<>()))) {
            try {
                frame(o, 1, text.getBytes(StandardCharsets.UTF_8));
                n++;
            } catch (IOException e) {
                // that socket went away; its own loop ends it
            }
        }
        return ok(n);
    }

    /** Sends uid's open sockets the kept chat messages to it they have not had yet; how many sockets got them. */
    private int handOut(int uid) {
        long after = handed.getOrDefault(uid, 0L);
        int n = 0;
        for (OutputStream o : new ArrayList<>(open.getOrDefault(uid, new ArrayList<>()))) {
            try {
                for (Map<String, Object> m : im.to(String.valueOf(uid), after)) {
                    if (m.get("ext") instanceof JsonObject && ((JsonObject) m.get("ext")).has("msgType")) {
                        frame(o, 1, m.get("ext").toString().getBytes(StandardCharsets.UTF_8));
                        handed.put(uid, (Long) m.get("id"));
                    }
                }
                n++;
            } catch (IOException e) {
                // that socket went away; its own loop ends it
            }
        }
        return n;
    }

    private static void frame(OutputStream out, int op, byte[] data) throws IOException {
        synchronized (out) {
            out.write(0x80 | op);
            if (data.length < 126) {
                out.write(data.length);
            } else if (data.length < 65536) {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xff);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write(i > 3 ? 0 : (data.length >>> (8 * i)) & 0xff);
            }
            out.write(data);
            out.flush();
        }
    }

    private static void readFully(InputStream in, byte[] b) throws IOException {
        for (int off = 0, k; off < b.length; off += k) {
            if ((k = in.read(b, off, b.length - off)) < 0) throw new IOException("short frame");
        }
    }
}
