// Stand-in for the app's backend server: the chat's message delete (its media uploads are FeedActions' mediaUpload.open); the messages themselves go through WsRelay into ImService.
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * msgDel.open: appSessionId, uuids (comma separated) -> the member's kept messages with those uuids (sent or
 * received) are deleted; none found: refused.
 */
public class ChatActions {
    private final Store st;
    private final BackendServer server;

    private ChatActions(BackendServer s) {
        st = s.store;
        server = s;
    }

    static void register(BackendServer s) {
        ChatActions a = new ChatActions(s);
        s.actions.put("msgDel.open", a::delete);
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
