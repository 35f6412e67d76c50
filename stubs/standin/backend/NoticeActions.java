// Stand-in for the app's backend server: system notices (the settings tab's count and the notice list).
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * Actions (the member by userId, as the app sends no session with them, else "传入参数错误"; type "1" system notices;
 * startTime "yyyy-MM-dd HH:mm:ss" or ""):
 *   querySystemMessageCount.open  startTime, type, userId -> obj: how many notices for the member were posted after startTime
 *   querySystemMessageList.open   startTime, type, userId -> obj [NoticeItemBean {title, summary, content, contentUrl,
 *                                 createTime, type}]: those notices, newest first
 * Admin: POST /admin/notice title, summary, content, url, userId (optional: one member's notice; else everyone's)
 *   -> obj: the notice.
 */
public class NoticeActions {
    private final Store st;
    /** Notices, oldest first; "userId" null for everyone. */
    final List<Map<String, Object>> notices = new ArrayList<>();

    private NoticeActions(Store st) { this.st = st; }

    static void register(BackendServer s) {
        NoticeActions a = new NoticeActions(s.store);
        s.actions.put("querySystemMessageCount.open", r -> {
            List<Map<String, Object>> l = a.after(r);
            return l == null ? fail("1202", "传入参数错误") : ok(l.size());
        });
        s.actions.put("querySystemMessageList.open", r -> {
            List<Map<String, Object>> l = a.after(r);
            return l == null ? fail("1202", "传入参数错误") : ok(l);
        });
        s.admin.put("notice", a::post);
    }

    Object post(Req r) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("title", r.get("title", ""));
        n.put("summary", r.get("summary", ""));
        n.put("content", r.get("content", ""));
        n.put("contentUrl", r.get("url", ""));
        n.put("createTime", Store.now());
        n.put("type", 1);
        n.put("userId", r.has("userId") ? AccountActions.parseId(r.get("userId")) : null);
        notices.add(n);
        return ok(n);
    }

    /** The member's notices after startTime, newest first; null for an unknown member. */
    private List<Map<String, Object>> after(Req r) {
        Member m = st.members.get(AccountActions.parseId(r.get("userId", "")));
        if (m == null) return null;
        String start = r.get("startTime", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : notices) {
            if (n.get("userId") != null && !n.get("userId").equals(m.id)) continue;
            if (((String) n.get("createTime")).compareTo(start) <= 0) continue;
            Map<String, Object> o = new LinkedHashMap<>(n);
            o.remove("userId");
            out.add(0, o);
        }
        return out;
    }
}
