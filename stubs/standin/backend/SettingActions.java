// Stand-in for the app's backend server: user feedback (the app's own addFeedback.open, and the feedback SDK's service).
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * addFeedback.open (appSessionId, content): a member's feedback. aliFeedback.open (appKey, content, appExtInfo):
 * the Alibaba feedback SDK's service, which its stand-in (FeedbackAPI) posts to. Empty content is refused.
 * Each kept as {id, memberId or appKey, content, createTime}; {@code POST /admin/feedback} lists them all.
 */
public class SettingActions {
    private final Store st;
    private final List<Map<String, Object>> feedback = new ArrayList<>();

    private SettingActions(Store st) {
        this.st = st;
    }

    static void register(BackendServer s) {
        SettingActions a = new SettingActions(s.store);
        s.actions.put("addFeedback.open", a::addFeedback);
        s.actions.put("aliFeedback.open", a::aliFeedback);
        s.admin.put("feedback", r -> ok(new ArrayList<>(a.feedback)));
    }

    private Object addFeedback(Req r) {
        Member me = st.bySession(r.get("appSessionId"));
        if (me == null) return AccountActions.notLoggedIn();
        return keep(r, "memberId", me.id);
    }

    private Object aliFeedback(Req r) {
        return keep(r, "appKey", r.get("appKey", ""));
    }

    private Object keep(Req r, String from, Object who) {
        String content = r.get("content", "");
        if (content.trim().isEmpty()) return fail("1500", "反馈内容不能为空");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", feedback.size() + 1);
        f.put(from, who);
        f.put("content", content);
        if (r.has("appExtInfo")) f.put("appExtInfo", r.get("appExtInfo"));
        f.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        feedback.add(f);
        System.out.println("[feedback] " + from + " " + who + ": " + content);
        return ok(f);
    }
}
