// Stand-in for the app's backend server: the chat's actions (media upload, message delete); the messages themselves go through WsRelay into ImService.
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * mediaUpload.open: appSessionId, type (0 image, 1 video, 2 audio), bizType, bizId and the file part image, video
 * or audio -> obj (ImageInfo): {id, size, createTime, relativePath (the file's address here), status, name, memId,
 * type, bindMemId}; the bytes are kept like an OSS object. msgDel.open: appSessionId, uuids (comma separated) ->
 * the member's kept messages with those uuids (sent or received) are deleted; none found: refused.
 */
public class ChatActions {
    private static final String[] PARTS = {"image", "video", "audio"};
    private static final String[] EXT = {"jpg", "mp4", "aac"};

    private final Store st;
    private final BackendServer server;

    private ChatActions(BackendServer s) {
        st = s.store;
        server = s;
    }

    static void register(BackendServer s) {
        ChatActions a = new ChatActions(s);
        s.actions.put("mediaUpload.open", a::upload);
        s.actions.put("msgDel.open", a::delete);
    }

    Object upload(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        int type;
        try {
            type = Integer.parseInt(r.get("type", ""));
        } catch (NumberFormatException e) {
            type = -1;
        }
        byte[] data = type >= 0 && type < PARTS.length ? r.files.get(PARTS[type]) : null;
        if (data == null || data.length == 0) return fail("1500", "文件不能为空");
        int id = st.nextId();
        String key = "qinaide-oss/media/" + id + "." + EXT[type];
        st.objects.put(key, data);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("size", data.length);
        o.put("createTime", Store.now());
        o.put("relativePath", "http://127.0.0.1:" + server.getPort() + "/" + key);
        o.put("status", 1);
        o.put("name", r.get(PARTS[type]));
        o.put("memId", m.id);
        o.put("type", type);
        o.put("bindMemId", m.partnerId == null ? 0 : m.partnerId);
        return ok(o);
    }

    Object delete(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        int n = 0;
        for (String uuid : r.get("uuids", "").split(",")) {
            if (!uuid.trim().isEmpty() && Integer.valueOf(200).equals(server.im.delete(String.valueOf(m.id), uuid.trim()).get("code"))) n++;
        }
        return n == 0 ? fail("1600", "消息不存在") : ok(null);
    }
}
