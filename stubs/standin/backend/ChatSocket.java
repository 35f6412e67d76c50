// Stand-in for the app's websocket host (Constant.HOST_WS_URL + "/wsServlet?uid=N", websocket.ExampleClient): the couple's live channel.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * One text frame is one ChatMessageItem as JSON (uid, targetUid, uuid, msgType, msgContent, ...). A chat
 * message (msgType 1, 2, 3, 4, 7) is kept by ImService as a message from the socket's uid to targetUid (text
 * msgContent, ext the item) and handed to the target's socket now or, when it is not connected, on its next
 * connect; the other types (thumb kiss, painting) are live only: passed to the target's socket if connected.
 */
public class ChatSocket {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final BackendServer server;
    /** uid -> its open socket's output. */
    private final Map<String, OutputStream> open = new HashMap<>();
    /** uid -> id of the last kept message handed to it. */
    private final Map<String, Long> handed = new HashMap<>();

    ChatSocket(BackendServer server) { this.server = server; }

    private static boolean kept(int type) {
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 7;
    }

    /** Answers the upgrade of the request target (path?uid=N) and serves its frames until it closes. */
    void serve(String target, Map<String, String> h, InputStream in, OutputStream out) throws IOException {
        String uid = BackendServer.parse("GET", target, null, new byte[0]).get("uid", "");
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((h.get("sec-websocket-key") + GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        synchronized (server.store) {
            open.put(uid, out);
            handOut(uid);
        }
        try {
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                long len = b1 & 0x7f;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) read(in, mask);
                byte[] data = new byte[(int) len];
                read(in, data);
                for (int i = 0; i < data.length && (b1 & 0x80) != 0; i++) data[i] ^= mask[i % 4];
                int op = b0 & 0x0f;
                if (op == 8) {
                    synchronized (server.store) {
                        frame(out, 8, new byte[0]);
                    }
                    return;
                } else if (op == 9) {
                    synchronized (server.store) {
                        frame(out, 10, data);
                    }
                } else if (op == 1) {
                    message(uid, new String(data, StandardCharsets.UTF_8));
                }
            }
        } finally {
            synchronized (server.store) {
                if (open.get(uid) == out) open.remove(uid);
            }
        }
    }

    private void message(String uid, String text) throws IOException {
        JsonObject item;
        try {
            item = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            System.out.println("[backend] ws: not a message: " + text);
            return;
        }
        String to = item.has("targetUid") ? item.get("targetUid").getAsString() : "";
        int type = item.has("msgType") ? item.get("msgType").getAsInt() : 0;
        synchronized (server.store) {
            if (kept(type)) {
                server.im.keep(uid, to, item.has("uuid") ? item.get("uuid").getAsString() : null,
                        item.has("msgContent") ? item.get("msgContent").getAsString() : "", item);
                handOut(to);
            } else if (open.containsKey(to)) {
                try {
                    frame(open.get(to), 1, text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    open.remove(to);
                }
            }
        }
    }

    /** Sends uid the kept chat messages to it that it has not had yet, if its socket is open. */
    private void handOut(String uid) {
        OutputStream out = open.get(uid);
        if (out == null) return;
        long after = handed.getOrDefault(uid, 0L);
        for (Map<String, Object> m : server.im.to(uid, after)) {
            if (!(m.get("ext") instanceof JsonObject) || !((JsonObject) m.get("ext")).has("msgType")) continue;
            try {
                frame(out, 1, m.get("ext").toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                open.remove(uid);
                return;
            }
            handed.put(uid, (Long) m.get("id"));
        }
    }

    private static void read(InputStream in, byte[] b) throws IOException {
        for (int n = 0, k; n < b.length; n += k) {
            if ((k = in.read(b, n, b.length - n)) < 0) throw new IOException("short frame");
        }
    }

    /** A server frame (not masked), final. */
    private static void frame(OutputStream out, int op, byte[] data) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | op);
        if (data.length < 126) {
            f.write(data.length);
        } else if (data.length < 65536) {
            f.write(126);
            f.write(data.length >> 8);
            f.write(data.length & 0xff);
        } else {
            f.write(127);
            for (int i = 7; i >= 0; i--) f.write((int) ((long) data.length >> (8 * i)) & 0xff);
        }
        f.write(data);
        out.write(f.toByteArray());
        out.flush();
    }
}
