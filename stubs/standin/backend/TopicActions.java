// Stand-in for the app's backend server: the circle tab's and the complaints community's topics, modules and the hot feed.
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.backend.AccountActions.notLoggedIn;
import static standin.backend.AccountActions.parseId;
import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * Topics and modules are the server's data: a few are seeded; {@code POST /admin/topic} (topicName [, topicDetail,
 * topicIcon]) adds a topic, {@code POST /admin/feed} (memberId, topicId, moduleId, content [, images: addresses
 * joined by commas]) puts a post in Store.feeds as posting would. Posts are listed from Store.feeds (newest first).
 * The viewer is the appSessionId's member (the userId the app sends is not needed). Lists take currentPage (from 1)
 * and pageSize (15); a page past the end has an empty dataList.
 *   homeTopics.open, queryHotTopic.open   -> obj {dataList [{id, topicName, topicIcon, followSum, feedSum, isUserFollow}]}
 *                                            (newest first; the hot list by followSum + feedSum, then newest)
 *   userAttentionTopicList.open           -> the same rows, the topics the viewer follows (latest followed first)
 *   queryTopic.open                       -> obj [{topicId, topicName, createTime}] (newest first)
 *   topicFollow.open / topicCancelFollow.open  topicId -> obj null; "已关注" / "未关注" when there is nothing to change
 *   topicDetail.open                      topicId -> obj {id, topicName, topicIcon, topicDetail, isUserFollow, createTime}
 *   queryTopicHotFeed.open, queryTopicNewFeed.open  topicId -> obj {dataList [post]} (ComplainsLastestBean rows;
 *                                            hot by embraceSum + replySum, then newest)
 *   getModuleList.open                    -> obj [ModuleBean {id, name, icon, isOpen, feedSum, feedSumFmt, ...}]
 *   getModuleFeedSum.open                 moduleId -> obj: how many posts the module had today (no login needed)
 */
public class TopicActions {
    private final Store st;
    private final List<Map<String, Object>> topics = new ArrayList<>(), modules = new ArrayList<>();
    /** topic id -> ids of the members following it, in the order they followed. */
    private final Map<Integer, Set<Integer>> followers = new LinkedHashMap<>();

    private TopicActions(Store st) {
        this.st = st;
        for (String[] t : new String[][]{{"今天又吵架了", "说说你们为什么吵"}, {"异地恋", "隔着屏幕的思念"}, {"求安慰", "抱抱就好了"}}) {
            topic(t[0], t[1], "");
        }
        module(1, "吐槽圈", 1);
        module(2, "恋人圈", 1);
        module(3, "情感咨询", 0);
    }

    static void register(BackendServer s) {
        TopicActions a = new TopicActions(s.store);
        s.actions.put("homeTopics.open", r -> a.topicList(r, false));
        s.actions.put("queryHotTopic.open", r -> a.topicList(r, true));
        s.actions.put("userAttentionTopicList.open", a::followed);
        s.actions.put("queryTopic.open", a::pickList);
        s.actions.put("topicFollow.open", r -> a.follow(r, true));
        s.actions.put("topicCancelFollow.open", r -> a.follow(r, false));
        s.actions.put("topicDetail.open", a::detail);
        s.actions.put("queryTopicHotFeed.open", r -> a.topicFeed(r, true));
        s.actions.put("queryTopicNewFeed.open", r -> a.topicFeed(r, false));
        s.actions.put("getModuleList.open", a::moduleList);
        s.actions.put("getModuleFeedSum.open", a::moduleFeedSum);
        s.admin.put("topic", r -> {
            if (r.get("topicName", "").isEmpty()) return fail("1400", "话题名称不能为空");
            return ok(a.topic(r.get("topicName"), r.get("topicDetail", ""), r.get("topicIcon", "")));
        });
        s.admin.put("feed", a::addFeed);
    }

    private Member me(Req r) { return st.bySession(r.get("appSessionId")); }

    private Map<String, Object> topic(String name, String detail, String icon) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", st.nextId());
        t.put("topicName", name);
        t.put("topicIcon", icon);
        t.put("topicDetail", detail);
        t.put("moduleId", "1");
        t.put("createTime", Store.now());
        topics.add(0, t);
        followers.put((Integer) t.get("id"), new LinkedHashSet<>());
        return t;
    }

    private void module(int id, String name, int open) {
        Map<String, Object> power = new LinkedHashMap<>();
        power.put("id", id);
        power.put("anonymity", 0);
        for (String k : new String[]{"supportFace", "supportImg", "supportInflexion", "supportText", "supportVoice"}) power.put(k, 1);
        power.put("createTime", System.currentTimeMillis());
        power.put("updateTime", Store.now());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("icon", "");
        m.put("isOpen", open);
        m.put("isClickHead", 1);
        m.put("backGroudColor", 0xffff6699);
        m.put("feedPowerId", id);
        m.put("commentPowerId", id);
        m.put("feedForumPower", power);
        m.put("commentForumPower", power);
        modules.add(m);
    }

    private Map<String, Object> topicById(String id) {
        for (Map<String, Object> t : topics) if (t.get("id").equals(parseId(id == null ? "" : id))) return t;
        return null;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, parseId(r.get("currentPage", "1"))), size = parseId(r.get("pageSize", "15"));
        if (size <= 0) size = 15;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> dataList(List<?> rows) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("dataList", rows);
        return o;
    }

    private static int num(Object v) { return v == null ? 0 : Math.max(0, parseId(String.valueOf(v))); }

    private int feedSum(Object topicId) {
        int n = 0;
        for (Map<String, Object> f : st.feeds) if (String.valueOf(topicId).equals(String.valueOf(f.get("topicId")))) n++;
        return n;
    }

    /** A topic as the topic lists read it (CircleListTopicBean), for the viewer. */
    private Map<String, Object> row(Map<String, Object> t, Member m) {
        Set<Integer> f = followers.get(t.get("id"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", t.get("id"));
        o.put("topicName", t.get("topicName"));
        o.put("topicIcon", t.get("topicIcon"));
        o.put("followSum", String.valueOf(f.size()));
        o.put("feedSum", String.valueOf(feedSum(t.get("id"))));
        o.put("isUserFollow", m != null && f.contains(m.id) ? "1" : "0");
        return o;
    }

    Object topicList(Req r, boolean hot) {
        Member m = me(r);
        if (m == null) return notLoggedIn();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : topics) rows.add(row(t, m));
        if (hot) rows.sort((x, y) -> Integer.compare(num(y.get("followSum")) + num(y.get("feedSum")),
                num(x.get("followSum")) + num(x.get("feedSum"))));
        return ok(dataList(page(rows, r)));
    }

    Object followed(Req r) {
        Member m = me(r);
        if (m == null) return notLoggedIn();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : topics) if (followers.get(t.get("id")).contains(m.id)) rows.add(row(t, m));
        return ok(dataList(page(rows, r)));
    }

    Object pickList(Req r) {
        if (me(r) == null) return notLoggedIn();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : topics) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("topicId", t.get("id"));
            o.put("topicName", t.get("topicName"));
            o.put("createTime", t.get("createTime"));
            rows.add(o);
        }
        return ok(page(rows, r));
    }

    Object follow(Req r, boolean on) {
        Member m = me(r);
        if (m == null) return notLoggedIn();
        Map<String, Object> t = topicById(r.get("topicId"));
        if (t == null) return fail("1202", "话题不存在");
        Set<Integer> f = followers.get(t.get("id"));
        if (on ? !f.add(m.id) : !f.remove(m.id)) return fail("1500", on ? "已关注" : "未关注");
        return ok(null);
    }

    Object detail(Req r) {
        Member m = me(r);
        if (m == null) return notLoggedIn();
        Map<String, Object> t = topicById(r.get("topicId"));
        if (t == null) return fail("1202", "话题不存在");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", t.get("id"));
        o.put("topicName", t.get("topicName"));
        o.put("topicIcon", t.get("topicIcon"));
        o.put("topicDetail", t.get("topicDetail"));
        o.put("isUserFollow", followers.get(t.get("id")).contains(m.id) ? "1" : "0");
        o.put("createTime", t.get("createTime"));
        return ok(o);
    }

    /** Posts by hotness (embraces and replies), newest first among equals (Store.feeds is newest first). */
    private static List<Map<String, Object>> hot(List<Map<String, Object>> feeds) {
        List<Map<String, Object>> l = new ArrayList<>(feeds);
        l.sort((x, y) -> Integer.compare(num(y.get("embraceSum")) + num(y.get("replySum")),
                num(x.get("embraceSum")) + num(x.get("replySum"))));
        return l;
    }

    Object topicFeed(Req r, boolean hot) {
        Member m = me(r);
        if (m == null) return notLoggedIn();
        List<Map<String, Object>> of = new ArrayList<>();
        for (Map<String, Object> f : st.feeds) if (r.get("topicId", "").equals(String.valueOf(f.get("topicId")))) of.add(f);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : page(hot ? hot(of) : of, r)) rows.add(post(f));
        return ok(dataList(rows));
    }

    /** A post of Store.feeds as the feed beans read it: its own keys, and what they lack filled from its member and topic. */
    private Map<String, Object> post(Map<String, Object> f) {
        Map<String, Object> p = new LinkedHashMap<>(f);
        Member author = st.members.get(num(f.get("memberId")));
        Map<String, Object> cu = st.communityUsers.get(num(f.get("memberId")) + ":" + f.getOrDefault("moduleId", "1"));
        p.putIfAbsent("userId", cu != null ? cu.get("id") : f.get("memberId"));
        p.putIfAbsent("userName", cu != null ? cu.get("userName") : author != null ? author.nickName : "");
        p.putIfAbsent("userHead", cu != null ? cu.get("userHead") : author != null ? author.head : "");
        p.putIfAbsent("sex", author != null ? author.sex : "");
        for (String k : new String[]{"embraceSum", "hammerSum", "readSum", "replySum", "isTop", "lable", "isUserEmbrace",
                "isUserHammer", "isUserCollect", "recordTime"}) {
            p.put(k, String.valueOf(num(f.get(k))));
        }
        p.putIfAbsent("createTimeFmt", f.get("createTime"));
        if (!(f.get("systemMedias") instanceof List)) {
            List<Map<String, Object>> media = new ArrayList<>();
            Object images = f.get("images");
            List<?> urls = images instanceof List ? (List<?>) images
                    : images == null || images.toString().isEmpty() ? Collections.emptyList() : Arrays.asList(images.toString().split(","));
            for (Object u : urls) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("ossPerfix", String.valueOf(u));
                media.add(one);
            }
            p.put("systemMedias", media);
        }
        if (!(f.get("forumTopics") instanceof List)) {
            List<Map<String, Object>> ts = new ArrayList<>();
            Map<String, Object> t = topicById(String.valueOf(f.get("topicId")));
            if (t != null) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("id", t.get("id"));
                one.put("topicName", t.get("topicName"));
                one.put("createTime", t.get("createTime"));
                ts.add(one);
            }
            p.put("forumTopics", ts);
        }
        return p;
    }

    Object moduleList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : modules) {
            Map<String, Object> o = new LinkedHashMap<>(m);
            int n = 0;
            for (Map<String, Object> f : st.feeds) if (String.valueOf(m.get("id")).equals(String.valueOf(f.get("moduleId")))) n++;
            o.put("feedSum", n);
            o.put("feedSumFmt", n + "条");
            out.add(o);
        }
        return ok(out);
    }

    Object moduleFeedSum(Req r) {
        String today = Store.now().substring(0, 10), module = r.get("moduleId", "1");
        int n = 0;
        for (Map<String, Object> f : st.feeds) {
            if (module.equals(String.valueOf(f.get("moduleId"))) && String.valueOf(f.get("createTime")).startsWith(today)) n++;
        }
        return ok(n);
    }

    /** Admin: a post in the shape posting (FeedActions) gives it (memberId, topicId, moduleId, content [, images]). */
    Object addFeed(Req r) {
        Member m = st.members.get(parseId(r.get("memberId", "")));
        if (m == null) return fail("1202", "用户不存在");
        String module = r.get("moduleId", "1"), now = Store.now();
        Map<String, Object> u = st.communityUsers.get(m.id + ":" + module);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", String.valueOf(st.nextId()));
        f.put("userId", u == null ? "" : String.valueOf(u.get("id")));
        f.put("memberId", String.valueOf(m.id));
        f.put("userName", u == null ? m.nickName : u.get("userName"));
        f.put("userHead", u == null ? m.head : u.get("userHead"));
        f.put("sex", m.sex);
        f.put("content", r.get("content", ""));
        for (String k : new String[]{"address", "lat", "lng", "lable", "recordUrl"}) f.put(k, "");
        f.put("moduleId", module);
        f.put("topicId", r.get("topicId", ""));
        f.put("createTime", now);
        f.put("createTimeFmt", now.substring(5, 16));
        for (String k : new String[]{"embraceSum", "hammerSum", "readSum", "replySum", "isTop", "recordTime"}) f.put(k, "0");
        for (String k : new String[]{"isUserEmbrace", "isUserHammer", "isUserCollect"}) f.put(k, "2");
        f.put("state", "1");
        List<Map<String, Object>> media = new ArrayList<>();
        for (String url : r.get("images", "").isEmpty() ? new String[0] : r.get("images").split(",")) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("ossPerfix", url);
            media.add(one);
        }
        f.put("systemMedias", media);
        st.feeds.add(0, f);
        f.put("forumTopics", post(f).get("forumTopics"));
        return ok(f);
    }
}
