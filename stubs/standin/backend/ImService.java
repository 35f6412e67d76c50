// Stand-in for the NetEase IM server: the im/* protocol of stubs/com/netease/nimlib/sdk/NIMClient.java, messages kept per account pair.
package standin.backend;

import com.google.gson.JsonParser;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * accid is the member id as text and the token is the one getNeteaseIm.open handed out. Replies hold "code":
 * 200 ok, 302 wrong token, 403 no such live session, 417 session ended by a newer login of the account,
 * 404 unknown call or message. A message: {id, uuid, from, to, sessionType, text, ext, time}.
 */
public class ImService {
    private final Store st;
    /** accid -> its live session. */
    private final Map<String, String> live = new HashMap<>();
    /** Sessions ended by a newer login (their next poll answers 417). */
    private final Set<String> kicked = new HashSet<>();
    /** "a|b" (sorted accids) or "team|id" -> messages, oldest first. */
    private final Map<String, List<Map<String, Object>>> pairs = new HashMap<>();
    private long lastId;

    ImService(Store st) { this.st = st; }

    private static Map<String, Object> code(int c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", c);
        return m;
    }

    private static String pair(String a, String b, String type) {
        if ("Team".equals(type)) return "team|" + b;
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private Member member(String accid) {
        return st.members.get(AccountActions.parseId(accid == null ? "" : accid));
    }

    Object handle(String call, Req r) {
        String accid = r.get("accid", "");
        if (call.equals("login")) {
            Member m = member(accid);
            if (m == null || m.imToken == null || !m.imToken.equals(r.get("token"))) return code(302);
            String old = live.get(accid);
            if (old != null) kicked.add(old);
            String s = st.randomToken();
            live.put(accid, s);
            Map<String, Object> o = code(200);
            o.put("session", s);
            o.put("lastId", lastId);
            return o;
        }
        if (call.equals("user/get")) return users(r.get("accids", ""));
        String session = r.get("session", "");
        if (!session.equals(live.get(accid))) return code(kicked.contains(session) ? 417 : 403);
        switch (call) {
            case "logout":
                live.remove(accid);
                return code(200);
            case "poll":
                return poll(accid, Long.parseLong(r.get("after", "0")));
            case "send":
                return send(accid, r);
            case "history":
                return history(accid, r);
            case "delete":
                return delete(accid, r.get("uuid", ""));
            case "user/update":
                Member m = member(accid);
                if (m == null) return code(404);
                if (r.get("name") != null) m.nickName = r.get("name");
                if (r.get("icon") != null) m.head = r.get("icon");
                return code(200);
            default:
                return code(404);
        }
    }

    private Object poll(String accid, long after) {
        Map<String, Object> o = code(200);
        o.put("messages", to(accid, after));
        return o;
    }

    /** The messages to accid after the id, oldest first. */
    List<Map<String, Object>> to(String accid, long after) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<Map<String, Object>> l : pairs.values()) {
            for (Map<String, Object> m : l) {
                if (accid.equals(m.get("to")) && (Long) m.get("id") > after) out.add(m);
            }
        }
        out.sort((x, y) -> Long.compare((Long) x.get("id"), (Long) y.get("id")));
        return out;
    }

    /** Keeps a P2P message that came another way (WsRelay); ext is the app's own message object. */
    void keep(String from, String to, String uuid, String text, Object ext) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", ++lastId);
        m.put("uuid", uuid != null ? uuid : st.randomToken());
        m.put("from", from);
        m.put("to", to);
        m.put("sessionType", "P2P");
        m.put("text", text);
        m.put("ext", ext);
        m.put("time", System.currentTimeMillis());
        pairs.computeIfAbsent(pair(from, to, "P2P"), k -> new ArrayList<>()).add(m);
    }

    private Object send(String accid, Req r) {
        String to = r.get("to", ""), type = r.get("sessionType", "P2P");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", ++lastId);
        m.put("uuid", r.get("uuid", st.randomToken()));
        m.put("from", accid);
        m.put("to", to);
        m.put("sessionType", type);
        m.put("text", r.get("text", ""));
        String ext = r.get("ext");
        if (ext != null && !ext.isEmpty()) {
            try {
                m.put("ext", JsonParser.parseString(ext).getAsJsonObject());
            } catch (Exception e) {
                return code(414);
            }
        }
        long time = Long.parseLong(r.get("time", "0"));
        m.put("time", time > 0 ? time : System.currentTimeMillis());
        pairs.computeIfAbsent(pair(accid, to, type), k -> new ArrayList<>()).add(m);
        Map<String, Object> o = code(200);
        o.put("id", m.get("id"));
        o.put("time", m.get("time"));
        return o;
    }

    private Object history(String accid, Req r) {
        long before = Long.parseLong(r.get("before", String.valueOf(Long.MAX_VALUE)));
        if (before <= 0) before = Long.MAX_VALUE;
        int limit = Integer.parseInt(r.get("limit", "100"));
        List<Map<String, Object>> l = pairs.getOrDefault(pair(accid, r.get("with", ""), r.get("sessionType", "P2P")),
                new ArrayList<>());
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0 && out.size() < limit; i--) {
            if ((Long) l.get(i).get("time") < before) out.add(0, l.get(i));
        }
        Map<String, Object> o = code(200);
        o.put("messages", out);
        return o;
    }

    Map<String, Object> delete(String accid, String uuid) {
        for (List<Map<String, Object>> l : pairs.values()) {
            for (Map<String, Object> m : l) {
                if (uuid.equals(m.get("uuid")) && (accid.equals(m.get("from")) || accid.equals(m.get("to")))) {
                    l.remove(m);
                    return code(200);
                }
            }
        }
        return code(404);
    }

    private Object users(String accids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String a : accids.split(",")) {
            Member m = member(a.trim());
            if (m == null) continue;
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("accid", String.valueOf(m.id));
            u.put("name", m.nickName);
            u.put("icon", m.head);
            out.add(u);
        }
        Map<String, Object> o = code(200);
        o.put("users", out);
        return o;
    }
}
