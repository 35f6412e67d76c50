// Stand-in for the app's backend server: the main tabs' and the home screen's actions (home image, pushes between partners, menus, home index, video).
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.AccountActions.notLoggedIn;
import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * Actions (appSessionId needed, else "未登录"):
 *   updateMemberHomeImg.open  homeImg (an OSS key; "" resets)  -> obj: the stored homeImg, the key's address here
 *   push.open                 alert, alis (a member id), action (JPushAction: 41 sleep, 42 awake, ...)
 *                             -> obj null; the push is kept for that member; 41/42 set the sender's awake to 0/1
 *   queryAppMenuList.open     -> obj [AppMenuInfo {id, name, displayOrder, selectedImg, unSelectedImg, useFlag, ...}]
 *                             (menus with useFlag "1", by displayOrder; admin POST /admin/appMenu name, displayOrder,
 *                             selectedImg, unSelectedImg, useFlag adds one; the four tabs to start with)
 *   homeIndex.open            -> obj {title {icon, sum}, statistical {week, messageSum, photoSum, diarySum,
 *                             userDateSum} (the last 7 days; pushes between the couple count as messages),
 *                             diary, memorialDay, userDate}
 *   queryCanVideo.open        -> obj {canNotVideo}: the phone of a member with no partner to call, else ""
 * Admin: POST /admin/push alias, alert, action, url (optional) keeps a server push for that member;
 *   POST /admin/jpush alias, after -> obj [{from, alert, action, url, time}]: the member's pushes from the after-th on.
 */
public class HomeActions {
    private final Store st;
    private final BackendServer server;
    /** member id -> pushes sent to it {from, alert, action, time}. */
    final Map<Integer, List<Map<String, Object>>> pushes = new LinkedHashMap<>();
    final List<Map<String, Object>> menus = new ArrayList<>();

    private HomeActions(BackendServer s) {
        this.st = s.store;
        this.server = s;
        String[] tabs = {"首页", "聊天", "圈子", "设置"};
        for (int i = 0; i < tabs.length; i++) menus.add(menu(tabs[i], String.valueOf(i + 1), "", "", "1"));
    }

    static void register(BackendServer s) {
        HomeActions a = new HomeActions(s);
        s.actions.put("updateMemberHomeImg.open", a::homeImg);
        s.actions.put("push.open", a::push);
        s.actions.put("queryAppMenuList.open", a::menus);
        s.actions.put("homeIndex.open", a::homeIndex);
        s.actions.put("queryCanVideo.open", a::canVideo);
        // the push service's side: a server push to a member (e.g. a notice's page: action 71, url), and the pushes
        // of a member from the after-th on (the jpush stand-in polls them)
        s.admin.put("push", r -> {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("from", null);
            p.put("alert", r.get("alert", ""));
            p.put("action", r.get("action", ""));
            p.put("url", r.get("url"));
            p.put("time", Store.now());
            a.pushes.computeIfAbsent(AccountActions.parseId(r.get("alias", "")), k -> new ArrayList<>()).add(p);
            return ok(p);
        });
        s.admin.put("jpush", r -> {
            List<Map<String, Object>> l = a.pushes.getOrDefault(AccountActions.parseId(r.get("alias", "")), new ArrayList<>());
            return ok(new ArrayList<>(l.subList(Math.min(Math.max(AccountActions.parseId(r.get("after", "0")), 0), l.size()), l.size())));
        });
        s.admin.put("appMenu", r -> {
            Map<String, Object> m = a.menu(r.get("name", ""), r.get("displayOrder", "0"), r.get("selectedImg", ""),
                    r.get("unSelectedImg", ""), r.get("useFlag", "1"));
            a.menus.add(m);
            return ok(m);
        });
    }

    private Member me(Req r) { return st.bySession(r.get("appSessionId")); }

    Object homeImg(Req r) {
        Member m = me(r);
        if (m == null) return notLoggedIn();
        if (!r.has("homeImg")) return fail("1202", "传入参数错误");
        String key = r.get("homeImg").trim();
        m.homeImg = key.isEmpty() ? key : server.ossUrl(key);
        m.updateTime = Store.now();
        return ok(m.homeImg);
    }

    Object push(Req r) {
        Member m = me(r);
        if (m == null) return notLoggedIn();
        Member to = st.members.get(AccountActions.parseId(r.get("alis", "")));
        if (to == null) return fail("1202", "传入参数错误");
        String action = r.get("action", "");
        if ("41".equals(action)) m.awake = 0;
        if ("42".equals(action)) m.awake = 1;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("from", m.id);
        p.put("alert", r.get("alert", ""));
        p.put("action", action);
        p.put("time", Store.now());
        pushes.computeIfAbsent(to.id, k -> new ArrayList<>()).add(p);
        System.out.println("[push] to " + to.id + ": " + p);
        return ok(null);
    }

    private Map<String, Object> menu(String name, String order, String sel, String unsel, String use) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", st.nextId());
        m.put("name", name);
        m.put("displayOrder", AccountActions.parseId(order));
        m.put("selectedImg", sel);
        m.put("unSelectedImg", unsel);
        m.put("useFlag", use);
        m.put("createTime", Store.now());
        m.put("updateTime", Store.now());
        return m;
    }

    Object menus(Req r) {
        if (me(r) == null) return notLoggedIn();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : menus) if ("1".equals(m.get("useFlag"))) out.add(m);
        out.sort((x, y) -> Integer.compare((Integer) x.get("displayOrder"), (Integer) y.get("displayOrder")));
        return ok(out);
    }

    Object homeIndex(Req r) {
        Member m = me(r);
        if (m == null) return notLoggedIn();
        SimpleDateFormat day = new SimpleDateFormat("MM-dd"), full = new SimpleDateFormat("yyyy-MM-dd");
        List<String> week = new ArrayList<>();
        Integer[] messages = new Integer[7];
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -6);
        for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_YEAR, 1)) {
            week.add(day.format(c.getTime()));
            int n = 0;
            for (Integer who : Arrays.asList(m.id, m.partnerId)) {
                for (Map<String, Object> p : pushes.getOrDefault(who, Collections.emptyList())) {
                    if (((String) p.get("time")).startsWith(full.format(c.getTime()))) n++;
                }
            }
            messages[i] = n;
        }
        Integer[] none = {0, 0, 0, 0, 0, 0, 0};
        Map<String, Object> stat = new LinkedHashMap<>();
        stat.put("week", week);
        stat.put("messageSum", Arrays.asList(messages));
        stat.put("photoSum", Arrays.asList(none));
        stat.put("diarySum", Arrays.asList(none));
        stat.put("userDateSum", Arrays.asList(none));
        int total = 0;
        for (int n : messages) total += n;
        Map<String, Object> title = new LinkedHashMap<>();
        title.put("icon", "");
        title.put("sum", String.valueOf(Math.min(99, total * 10)));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("title", title);
        o.put("statistical", stat);
        o.put("diary", null);
        o.put("memorialDay", new ArrayList<>());
        o.put("userDate", null);
        return ok(o);
    }

    Object canVideo(Req r) {
        Member m = me(r);
        if (m == null) return notLoggedIn();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("canNotVideo", m.partnerId == null && m.phone != null ? m.phone : "");
        return ok(o);
    }
}
