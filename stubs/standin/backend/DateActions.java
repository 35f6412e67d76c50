// Stand-in for the app's backend server: date actions (themes, shops, a couple's dates, their messages, replies).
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
 * Every action takes appSessionId; a date belongs to the couple: its proposer (memberId) and the partner
 * (bindMemId), who alone may answer it (replyCode "1" agree, "0" refuse). Themes and shops are the server's
 * data: a few are seeded, {@code POST /admin/dateShop} (title, address, dateTitleId [, longitude, latitude, phone])
 * adds a shop. Status: request, agree, refuse.
 */
public class DateActions {
    private final Store st;
    private final List<Map<String, Object>> themes = new ArrayList<>(), shops = new ArrayList<>();
    private final Map<Integer, Map<String, Object>> dates = new LinkedHashMap<>();

    private DateActions(Store st) {
        this.st = st;
        String[] names = {"电影", "吃饭", "旅游", "K歌"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> t = row();
            t.put("title", names[i]);
            t.put("icon", "");
            t.put("selectedImg", "");
            t.put("displayOrder", String.valueOf(i + 1));
            themes.add(t);
        }
        shop("星光影城", "人民路1号", themes.get(0).get("id"), "116.40", "39.91");
        shop("小巷面馆", "胜利街8号", themes.get(1).get("id"), "116.41", "39.92");
        shop("江边餐厅", "滨江路20号", themes.get(1).get("id"), "116.43", "39.90");
    }

    static void register(BackendServer s) {
        DateActions a = new DateActions(s.store);
        s.actions.put("queryDateTitleList.open", a::themes);
        s.actions.put("queryShopList.open", a::shops);
        s.actions.put("submitUserDate.open", a::submit);
        s.actions.put("queryUserDateList.open", a::list);
        s.actions.put("queryUserDateDetail.open", a::detail);
        s.actions.put("submitUserDateMessage.open", a::message);
        s.actions.put("userDateReply.open", a::reply);
        s.actions.put("deleteUserDate.open", a::delete);
        s.admin.put("dateShop", r -> {
            if (r.get("title", "").isEmpty()) return fail("1400", "名称不能为空");
            return ok(a.shop(r.get("title"), r.get("address", ""), r.get("dateTitleId", ""),
                    r.get("longitude", ""), r.get("latitude", "")));
        });
    }

    private Map<String, Object> row() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(st.nextId()));
        m.put("createTime", Store.now());
        m.put("updateTime", Store.now());
        m.put("useFlag", "1");
        return m;
    }

    private Map<String, Object> shop(String title, String address, Object themeId, String lng, String lat) {
        Map<String, Object> s = row();
        s.put("title", title);
        s.put("address", address);
        s.put("dateTitleId", themeId);
        s.put("longitude", lng);
        s.put("latitude", lat);
        s.put("phone", "");
        s.put("icon", "");
        s.put("images", "");
        s.put("displayOrder", String.valueOf(shops.size() + 1));
        shops.add(s);
        return s;
    }

    /** -> obj [theme]. */
    Object themes(Req r) {
        return st.bySession(r.get("appSessionId")) == null ? AccountActions.notLoggedIn() : ok(themes);
    }

    /** dateTitleId (empty: all), lon, lat, currentPage, pageSize -> obj [shop with distance in km]. */
    Object shops(Req r) {
        if (st.bySession(r.get("appSessionId")) == null) return AccountActions.notLoggedIn();
        String theme = r.get("dateTitleId", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : shops) {
            if (!theme.isEmpty() && !theme.equals(s.get("dateTitleId"))) continue;
            Map<String, Object> c = new LinkedHashMap<>(s);
            c.put("distance", distance(r.get("lat"), r.get("lon"), (String) s.get("latitude"), (String) s.get("longitude")));
            out.add(c);
        }
        return ok(page(out, r));
    }

    private static String distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(lat2));
            double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double d = 6371 * Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(dl)));
            return String.format("%.1f", d);
        } catch (Exception e) {
            return "";
        }
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, Integer.parseInt(r.get("pageSize", "10")));
        int from = Math.max(0, (Integer.parseInt(r.get("currentPage", "1")) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** The bound member of the session, or null. */
    private Member coupled(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        return m == null || m.partnerId == null || !st.members.containsKey(m.partnerId) ? null : m;
    }

    /** The date, if m is one of its two members. */
    private Map<String, Object> of(Member m, String id) {
        Map<String, Object> d = null;
        try {
            d = dates.get(Integer.parseInt(id));
        } catch (Exception ignored) {
        }
        return d != null && (d.get("memberId").equals(m.id) || d.get("bindMemId").equals(m.id)) ? d : null;
    }

    /** title, dateDay, content, shopId, address, dateRemindTime [, id: edit own] -> obj {id}. */
    Object submit(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        if (coupled(r) == null) return fail("1401", "绑定另一伴才能约会哦");
        if (r.get("title", "").trim().isEmpty()) return fail("1402", "请选择约会主题");
        if (r.get("dateDay", "").trim().isEmpty()) return fail("1403", "请选择约会时间");
        Map<String, Object> d;
        if (!r.get("id", "").isEmpty()) {
            d = of(m, r.get("id"));
            if (d == null || !d.get("memberId").equals(m.id)) return fail("1404", "约会不存在");
        } else {
            d = new LinkedHashMap<>();
            int id = st.nextId();
            d.put("id", id);
            d.put("memberId", m.id);
            d.put("bindMemId", m.partnerId);
            d.put("status", "request");
            d.put("reqTime", Store.now());
            d.put("createTime", Store.now());
            d.put("messages", new ArrayList<Map<String, Object>>());
            dates.put(id, d);
        }
        for (String k : new String[]{"title", "dateDay", "content", "shopId", "address", "dateRemindTime"}) {
            d.put(k, r.get(k, ""));
        }
        d.put("updateTime", Store.now());
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(d.get("id")));
        return ok(o);
    }

    /** currentPage, pageSize -> obj [{id, title, dateDay, address, status, type ("1": the partner's proposal), nickName, head}]. */
    Object list(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : dates.values()) {
            if (of(m, String.valueOf(d.get("id"))) == null) continue;
            Member from = st.members.get((Integer) d.get("memberId"));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", String.valueOf(d.get("id")));
            for (String k : new String[]{"title", "dateDay", "address", "status"}) o.put(k, d.get(k));
            o.put("type", from.id == m.id ? "0" : "1");
            o.put("nickName", from.nickName);
            o.put("head", from.head);
            out.add(0, o);
        }
        return ok(page(out, r));
    }

    /** userDateId -> obj: the date (YuehuiDetailBean) with its shop and messages. */
    Object detail(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        Map<String, Object> d = of(m, r.get("userDateId"));
        if (d == null) return fail("1404", "约会不存在");
        Map<String, Object> o = new LinkedHashMap<>(d);
        o.put("id", String.valueOf(d.get("id")));
        Member from = st.members.get((Integer) d.get("memberId")), to = st.members.get((Integer) d.get("bindMemId"));
        o.put("memberId", String.valueOf(from.id));
        o.put("nickName", from.nickName);
        o.put("head", from.head);
        o.put("bindMemId", String.valueOf(to.id));
        o.put("bindNickName", to.nickName);
        o.put("bindHead", to.head);
        o.put("statusDesc", "agree".equals(d.get("status")) ? "已接受" : "refuse".equals(d.get("status")) ? "已拒绝" : "等待回复");
        Map<String, Object> shop = null;
        for (Map<String, Object> s : shops) if (s.get("id").equals(d.get("shopId"))) shop = s;
        o.put("shop", shop);
        List<Map<String, Object>> msgs = new ArrayList<>();
        for (Map<String, Object> msg : messages(d)) {
            Map<String, Object> c = new LinkedHashMap<>(msg);
            c.put("distanceTime", ago((String) msg.get("createTime")));
            msgs.add(c);
        }
        o.put("messages", msgs);
        return ok(o);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(Map<String, Object> d) {
        return (List<Map<String, Object>>) d.get("messages");
    }

    private static String ago(String time) {
        try {
            long s = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 1000;
            return s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前";
        } catch (Exception e) {
            return time;
        }
    }

    private Map<String, Object> addMessage(Map<String, Object> d, Member m, String content) {
        Map<String, Object> msg = row();
        msg.put("userDateId", String.valueOf(d.get("id")));
        msg.put("memberId", m.id);
        msg.put("content", content);
        msg.put("status", "1");
        messages(d).add(msg);
        return msg;
    }

    /** userDateId, content -> obj: the message; its author is the session's member. */
    Object message(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        Map<String, Object> d = of(m, r.get("userDateId"));
        if (d == null) return fail("1404", "约会不存在");
        if (r.get("content", "").trim().isEmpty()) return fail("1405", "请输入留言内容");
        return ok(addMessage(d, m, r.get("content")));
    }

    /** userDateId, replyCode ("1" agree, "0" refuse), content -> obj: the status; only the partner answers, once. */
    Object reply(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        Map<String, Object> d = of(m, r.get("userDateId"));
        if (d == null) return fail("1404", "约会不存在");
        if (!d.get("bindMemId").equals(m.id)) return fail("1406", "不能回复自己发起的约会");
        if (!"request".equals(d.get("status"))) return fail("1407", "约会已回复");
        String code = r.get("replyCode", "");
        if (!code.equals("1") && !code.equals("0")) return fail("1408", "回复代码错误");
        d.put("status", code.equals("1") ? "agree" : "refuse");
        d.put("respTime", Store.now());
        d.put("respContent", r.get("content", ""));
        if (!r.get("content", "").isEmpty()) addMessage(d, m, r.get("content"));
        return ok(d.get("status"));
    }

    /** id -> obj null; either member of the couple may delete their date. */
    Object delete(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        Map<String, Object> d = of(m, r.get("id"));
        if (d == null) return fail("1404", "约会不存在");
        dates.remove((Integer) d.get("id"));
        return ok(null);
    }
}
