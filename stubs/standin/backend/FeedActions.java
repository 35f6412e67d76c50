// Stand-in for the app's backend server: the complaints circle's posts and comments (post, the feeds, detail, comments
// with replies and praise, embrace, hammer, collect, report, delete, my lists, the embrace count) and media upload.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static standin.backend.AccountActions.parseId;
import static standin.backend.BackendServer.GSON;
import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * Every action needs a live appSessionId. Who acts is the member's community user of the moduleId sent (default "1",
 * made by autoLogin.open): its id is the "userId" of posts and comments. Posts are Store.feeds, newest first, each a
 * map in the shape of the app's feed bean (ComplainsLastestBean's DataListBean): id, userId, memberId, userName,
 * userHead, sex, content, address, lat, lng, moduleId, topicId (the first topic sent, or ""), createTime,
 * createTimeFmt, embraceSum, hammerSum, readSum, replySum (strings), isTop, state, lable, recordUrl, recordTime,
 * isUserEmbrace/isUserHammer/isUserCollect ("2"; a reply sets them for the one asking: "1" done),
 * systemMedias [{ossPerfix: url}], forumTopics [{id, topicName, createTime}]. Replies give systemMedias and
 * forumTopics as lists, except selectHotFeed and homeHotFeed, which give them as JSON text (as their beans read).
 * Lists: currentPage, pageSize (15) [, endId: the last row the app has, the page then starts after it] -> {dataList}.
 *   inputInvitation  content, address, lat, lng, moduleId, userSex, ossMusicPaths (voice key), recordTime,
 *                    topics (JSON [topicId]), ossImgPaths (JSON [key]); keys are OSS keys in qinaide-oss -> the post
 *   selectNewFeed / selectHotFeed  moduleId -> new first / most embraced, commented and hammered first; homeHotFeed: all modules
 *   userFeedDetail   feedId -> the post (read count + 1);  delFeed feedId (own)
 *   embraceFeed / hammerFeed / collectFeed  feedId, isCancel ("1" do, "2" undo);  inputUserReport feedId
 *   forumFeedCommentInput  feedId, content, parentId (the comment replied to), replyUserId, replyUserName,
 *                    replyUserHead, userName, userHead, userSex -> the comment
 *   selectFeedCommentList (new first) / selectHotFeedCommentList (most praised first) / selectFeedCommentFloorPigList
 *                    (floorPigId's, default the post's author) feedId -> [comment {id, userId, userName, userHead, userSex,
 *                    content, createTimeFmt, likeSum, isUserLike, childList (JSON text of the replies)}]
 *   forumFeedCommentParise  feedCommentId, isCancel;  delFeedComment feedId, commentId (own; its replies go too)
 *   queryUserFeedList (mine) / userCollectFeedList (collected, last first) -> [post]
 *   sendFeedCommentList / receiveFeedCommentList -> [{id, feedId, userName, userHead, userSex, commentContent,
 *                    createTimeFmt, feedUserName, feedContent, feedImgUrl}]
 *   userEmbraceSum   isClear ("1": the new counts start again) -> {userEmbraceSum, newUserEmbraceSum, newFeedCommentSum}
 *   mediaUpload      type, bizType, one file part -> ImageInfo {id, size, createTime, relativePath (url), name, memId, type, ...}
 */
public class FeedActions {
    private final BackendServer server;
    private final Store st;
    private final List<Map<String, Object>> comments = new ArrayList<>();
    /** feed id -> community user ids that embraced / hammered it; comment id -> user ids that praised it. */
    private final Map<String, Set<String>> embraces = new HashMap<>(), hammers = new HashMap<>(), likes = new HashMap<>();
    /** community user id -> collected feed ids, in the order collected. */
    private final Map<String, Set<String>> collected = new HashMap<>();
    /** community user id -> embraces of their posts / comments to them since the count was cleared. */
    private final Map<String, Integer> newEmbraces = new HashMap<>(), newComments = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();

    private FeedActions(BackendServer s) {
        server = s;
        st = s.store;
    }

    static void register(BackendServer s) {
        FeedActions a = new FeedActions(s);
        Map<String, BackendServer.MemberAction> m = new LinkedHashMap<>();
        m.put("inputInvitation", a::post);
        m.put("selectNewFeed", (r, me) -> a.page(r, me, a.feeds(a.module(r), false), false));
        m.put("selectHotFeed", (r, me) -> a.page(r, me, a.feeds(a.module(r), true), true));
        m.put("homeHotFeed", (r, me) -> a.page(r, me, a.feeds(f -> true, true), true));
        m.put("userFeedDetail", a::detail);
        m.put("delFeed", a::delFeed);
        m.put("embraceFeed", (r, me) -> a.mark(r, me, a.embraces, "embraceSum"));
        m.put("hammerFeed", (r, me) -> a.mark(r, me, a.hammers, "hammerSum"));
        m.put("collectFeed", a::collect);
        m.put("inputUserReport", a::report);
        m.put("forumFeedCommentInput", a::comment);
        m.put("selectFeedCommentList", (r, me) -> a.commentList(r, me, 0));
        m.put("selectHotFeedCommentList", (r, me) -> a.commentList(r, me, 1));
        m.put("selectFeedCommentFloorPigList", (r, me) -> a.commentList(r, me, 2));
        m.put("forumFeedCommentParise", a::praise);
        m.put("delFeedComment", a::delComment);
        m.put("queryUserFeedList", (r, me) -> a.page(r, me, a.feeds(f -> f.get("userId").equals(a.userId(r, me)), false), false));
        m.put("userCollectFeedList", a::collectList);
        m.put("sendFeedCommentList", (r, me) -> a.mineComments(r, me, true));
        m.put("receiveFeedCommentList", (r, me) -> a.mineComments(r, me, false));
        m.put("userEmbraceSum", a::embraceSum);
        m.put("mediaUpload", a::mediaUpload);
        s.memberActions(m);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Map<String, Object> notInCircle() { return fail("9901", "请先登录吐槽圈"); }

    /** The member's community user of the module asked for (autoLogin.open made it), or null. */
    private Map<String, Object> user(Req r, Member me) {
        return st.communityUsers.get(me.id + ":" + r.get("moduleId", "1"));
    }

    private String userId(Req r, Member me) {
        Map<String, Object> u = user(r, me);
        return u == null ? "" : String.valueOf(u.get("id"));
    }

    private static String blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null") ? null : s.trim();
    }

    private static String fmt(String time) { return time.substring(5, 16); }

    private Predicate<Map<String, Object>> module(Req r) {
        String module = r.get("moduleId", "1");
        return f -> module.equals(f.get("moduleId"));
    }

    private static int sum(Map<String, Object> f) {
        return parseId((String) f.get("embraceSum")) + parseId((String) f.get("replySum")) + parseId((String) f.get("hammerSum"));
    }

    /** The posts that match, newest first, or the most embraced, commented and hammered first. */
    private List<Map<String, Object>> feeds(Predicate<Map<String, Object>> p, boolean hot) {
        List<Map<String, Object>> out = st.feeds.stream().filter(p).collect(Collectors.toList());
        if (hot) out.sort(Comparator.comparingInt(FeedActions::sum).reversed());
        return out;
    }

    private Map<String, Object> feed(Req r) {
        String id = r.get("feedId", "");
        for (Map<String, Object> f : st.feeds) if (id.equals(f.get("id"))) return f;
        return null;
    }

    /** The page asked for: after the row endId when the list has it, else by currentPage and pageSize. */
    private static <T> List<T> slice(Req r, List<T> all, java.util.function.Function<T, Object> id) {
        int size = Math.max(1, parseId(r.get("pageSize", "15")));
        int from = (Math.max(1, parseId(r.get("currentPage", "1"))) - 1) * size;
        String end = r.get("endId", "");
        for (int i = 0; !end.isEmpty() && i < all.size(); i++) {
            if (end.equals(String.valueOf(id.apply(all.get(i))))) from = i + 1;
        }
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> dataList(List<?> rows) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("dataList", rows);
        return o;
    }

    /** The post as the one asking sees it; text: systemMedias and forumTopics as JSON text. */
    private Map<String, Object> view(Map<String, Object> f, String viewer, boolean text) {
        Map<String, Object> o = new LinkedHashMap<>(f);
        String id = (String) f.get("id");
        o.put("isUserEmbrace", embraces.getOrDefault(id, Collections.emptySet()).contains(viewer) ? "1" : "2");
        o.put("isUserHammer", hammers.getOrDefault(id, Collections.emptySet()).contains(viewer) ? "1" : "2");
        o.put("isUserCollect", collected.getOrDefault(viewer, Collections.emptySet()).contains(id) ? "1" : "2");
        if (text) {
            o.put("systemMedias", GSON.toJson(f.get("systemMedias")));
            o.put("forumTopics", GSON.toJson(f.get("forumTopics")));
        }
        return o;
    }

    private Object page(Req r, Member me, List<Map<String, Object>> all, boolean text) {
        String viewer = userId(r, me);
        return ok(dataList(slice(r, all, f -> f.get("id")).stream().map(f -> view(f, viewer, text)).collect(Collectors.toList())));
    }

    // ---- posts ---------------------------------------------------------------------------------

    private List<String> array(String json) {
        List<String> out = new ArrayList<>();
        if (blank(json) == null) return out;
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    /** The topic as topicDetail.open gives it (another area's action), or with no name when that is not there. */
    private Map<String, Object> topic(Req r, String id) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", parseId(id));
        t.put("topicName", "");
        t.put("createTime", Store.now());
        BackendServer.Action a = server.actions.get("topicDetail.open");
        if (a == null) return t;
        try {
            Req q = new Req();
            q.params.putAll(r.params);
            q.params.put("topicId", id);
            JsonObject o = GSON.toJsonTree(a.handle(q)).getAsJsonObject();
            if (!"1".equals(o.get("success").getAsString())) return null;
            JsonObject obj = o.getAsJsonObject("obj");
            t.put("topicName", obj.get("topicName").getAsString());
            if (obj.has("createTime") && !obj.get("createTime").isJsonNull()) t.put("createTime", obj.get("createTime").getAsString());
        } catch (Exception ignored) {
        }
        return t;
    }

    Object post(Req r, Member me) {
        Map<String, Object> u = user(r, me);
        if (u == null) return notInCircle();
        String content = r.get("content", "").trim(), voice = blank(r.get("ossMusicPaths"));
        if (content.isEmpty() && voice == null) return fail("1500", "说点什么吧");
        List<String> images = array(r.get("ossImgPaths"));
        for (String k : images) {
            if (!k.startsWith("http") && !st.objects.containsKey(DiaryActions.BUCKET + "/" + k)) return fail("1402", "图片未上传: " + k);
        }
        if (voice != null && !voice.startsWith("http") && !st.objects.containsKey(DiaryActions.BUCKET + "/" + voice)) {
            return fail("1403", "语音未上传: " + voice);
        }
        List<Map<String, Object>> medias = new ArrayList<>(), topics = new ArrayList<>();
        for (String k : images) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ossPerfix", server.ossUrl(k));
            medias.add(m);
        }
        for (String id : array(r.get("topics"))) {
            Map<String, Object> t = topic(r, id);
            if (t != null) topics.add(t);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        String now = Store.now();
        f.put("id", String.valueOf(st.nextId()));
        f.put("userId", String.valueOf(u.get("id")));
        f.put("memberId", String.valueOf(me.id));
        f.put("userName", u.get("userName"));
        f.put("userHead", u.get("userHead"));
        f.put("sex", r.get("userSex", String.valueOf(u.get("userSex"))));
        f.put("content", content);
        f.put("address", r.get("address", ""));
        f.put("lat", r.get("lat", ""));
        f.put("lng", r.get("lng", ""));
        f.put("moduleId", r.get("moduleId", "1"));
        f.put("topicId", topics.isEmpty() ? "" : String.valueOf(topics.get(0).get("id")));
        f.put("createTime", now);
        f.put("createTimeFmt", fmt(now));
        for (String k : new String[]{"embraceSum", "hammerSum", "readSum", "replySum", "isTop"}) f.put(k, "0");
        f.put("isUserEmbrace", "2");
        f.put("isUserHammer", "2");
        f.put("isUserCollect", "2");
        f.put("state", "1");
        f.put("lable", "");
        f.put("recordUrl", voice == null ? "" : server.ossUrl(voice));
        f.put("recordTime", String.valueOf(Math.max(0, parseId(r.get("recordTime", "0")))));
        f.put("systemMedias", medias);
        f.put("forumTopics", topics);
        st.feeds.add(0, f);
        return ok(view(f, (String) f.get("userId"), false));
    }

    Object detail(Req r, Member me) {
        Map<String, Object> f = feed(r);
        if (f == null) return fail("1501", "该吐槽不存在或已删除");
        f.put("readSum", String.valueOf(parseId((String) f.get("readSum")) + 1));
        return ok(view(f, userId(r, me), false));
    }

    Object delFeed(Req r, Member me) {
        Map<String, Object> f = feed(r);
        if (f == null) return fail("1501", "该吐槽不存在或已删除");
        if (!f.get("userId").equals(userId(r, me))) return fail("1503", "只能删除自己的吐槽");
        st.feeds.remove(f);
        comments.removeIf(c -> f.get("id").equals(c.get("feedId")));
        return ok(null);
    }

    /** Embrace or hammer (isCancel "1" do, "2" undo): the post with its new count. */
    Object mark(Req r, Member me, Map<String, Set<String>> marks, String count) {
        Map<String, Object> f = feed(r);
        if (f == null) return fail("1501", "该吐槽不存在或已删除");
        String uid = userId(r, me);
        if (uid.isEmpty()) return notInCircle();
        Set<String> who = marks.computeIfAbsent((String) f.get("id"), k -> new LinkedHashSet<>());
        boolean changed = "2".equals(r.get("isCancel")) ? who.remove(uid) : who.add(uid);
        if (changed && marks == embraces && !"2".equals(r.get("isCancel")) && !uid.equals(f.get("userId"))) {
            newEmbraces.merge((String) f.get("userId"), 1, Integer::sum);
        }
        f.put(count, String.valueOf(who.size()));
        return ok(view(f, uid, false));
    }

    Object collect(Req r, Member me) {
        Map<String, Object> f = feed(r);
        if (f == null) return fail("1501", "该吐槽不存在或已删除");
        String uid = userId(r, me);
        if (uid.isEmpty()) return notInCircle();
        Set<String> mine = collected.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        mine.remove(f.get("id"));
        if (!"2".equals(r.get("isCancel"))) mine.add((String) f.get("id"));
        return ok(view(f, uid, false));
    }

    Object collectList(Req r, Member me) {
        List<String> ids = new ArrayList<>(collected.getOrDefault(userId(r, me), Collections.emptySet()));
        Collections.reverse(ids);
        List<Map<String, Object>> all = new ArrayList<>();
        for (String id : ids) for (Map<String, Object> f : st.feeds) if (id.equals(f.get("id"))) all.add(f);
        return page(r, me, all, false);
    }

    Object report(Req r, Member me) {
        Map<String, Object> f = feed(r);
        if (f == null) return fail("1501", "该吐槽不存在或已删除");
        Map<String, Object> rep = new LinkedHashMap<>();
        rep.put("feedId", f.get("id"));
        rep.put("userId", userId(r, me));
        rep.put("createTime", Store.now());
        reports.add(rep);
        return ok(null);
    }

    // ---- comments ------------------------------------------------------------------------------

    private Map<String, Object> comment(String id) {
        for (Map<String, Object> c : comments) if (c.get("id").equals(id)) return c;
        return null;
    }

    private Map<String, Object> commentView(Map<String, Object> c, String viewer) {
        Map<String, Object> o = new LinkedHashMap<>(c);
        Set<String> who = likes.getOrDefault((String) c.get("id"), Collections.emptySet());
        o.put("likeSum", String.valueOf(who.size()));
        o.put("isUserLike", who.contains(viewer) ? "1" : "2");
        if (((String) c.get("parentId")).isEmpty()) {
            o.put("childList", GSON.toJson(comments.stream().filter(x -> c.get("id").equals(x.get("parentId")))
                    .map(x -> commentView(x, viewer)).collect(Collectors.toList())));
        }
        return o;
    }

    Object comment(Req r, Member me) {
        Map<String, Object> f = feed(r);
        if (f == null) return fail("1501", "该吐槽不存在或已删除");
        Map<String, Object> u = user(r, me);
        if (u == null) return notInCircle();
        String content = r.get("content", "").trim();
        if (content.isEmpty()) return fail("1600", "说点什么吧！");
        String parent = "";
        String parentId = blank(r.get("parentId"));
        if (parentId != null && !parentId.equals("0")) {
            Map<String, Object> p = comment(parentId);
            if (p == null || !f.get("id").equals(p.get("feedId"))) return fail("1602", "该评论不存在或已删除");
            parent = ((String) p.get("parentId")).isEmpty() ? parentId : (String) p.get("parentId");
        }
        String uid = String.valueOf(u.get("id")), now = Store.now();
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", String.valueOf(st.nextId()));
        c.put("feedId", f.get("id"));
        c.put("userId", uid);
        c.put("userName", r.get("userName", String.valueOf(u.get("userName"))));
        c.put("userHead", r.get("userHead", String.valueOf(u.get("userHead"))));
        c.put("userSex", r.get("userSex", String.valueOf(u.get("userSex"))));
        c.put("content", content);
        c.put("createTime", now);
        c.put("createTimeFmt", fmt(now));
        c.put("parentId", parent);
        String replyTo = parent.isEmpty() ? "" : r.get("replyUserId", "");
        c.put("replyUserId", replyTo);
        c.put("replyUserName", parent.isEmpty() ? "" : r.get("replyUserName", ""));
        c.put("replyUserHead", parent.isEmpty() ? "" : r.get("replyUserHead", ""));
        comments.add(c);
        f.put("replySum", String.valueOf(parseId((String) f.get("replySum")) + 1));
        String author = (String) f.get("userId");
        if (!uid.equals(author)) newComments.merge(author, 1, Integer::sum);
        if (!replyTo.isEmpty() && !replyTo.equals(uid) && !replyTo.equals(author)) newComments.merge(replyTo, 1, Integer::sum);
        return ok(commentView(c, uid));
    }

    /** kind 0: new first; 1: most praised first; 2: only floorPigId's (default the post's author). Replies ride in childList. */
    Object commentList(Req r, Member me, int kind) {
        Map<String, Object> f = feed(r);
        if (f == null) return fail("1501", "该吐槽不存在或已删除");
        String only = blank(r.get("floorPigId")) == null ? (String) f.get("userId") : r.get("floorPigId").trim();
        List<Map<String, Object>> all = comments.stream()
                .filter(c -> f.get("id").equals(c.get("feedId")) && ((String) c.get("parentId")).isEmpty()
                        && (kind != 2 || only.equals(c.get("userId"))))
                .collect(Collectors.toList());
        Collections.reverse(all);
        if (kind == 1) all.sort(Comparator.comparingInt((Map<String, Object> c) -> likes.getOrDefault((String) c.get("id"), Collections.emptySet()).size()).reversed());
        String viewer = userId(r, me);
        return ok(dataList(slice(r, all, c -> c.get("id")).stream().map(c -> commentView(c, viewer)).collect(Collectors.toList())));
    }

    Object praise(Req r, Member me) {
        Map<String, Object> c = comment(r.get("feedCommentId", ""));
        if (c == null) return fail("1602", "该评论不存在或已删除");
        String uid = userId(r, me);
        if (uid.isEmpty()) return notInCircle();
        Set<String> who = likes.computeIfAbsent((String) c.get("id"), k -> new LinkedHashSet<>());
        if ("2".equals(r.get("isCancel"))) who.remove(uid);
        else who.add(uid);
        return ok(commentView(c, uid));
    }

    Object delComment(Req r, Member me) {
        Map<String, Object> c = comment(r.get("commentId", ""));
        if (c == null) return fail("1602", "该评论不存在或已删除");
        if (!c.get("userId").equals(userId(r, me))) return fail("1603", "只能删除自己的评论");
        int before = comments.size();
        comments.removeIf(x -> x == c || c.get("id").equals(x.get("parentId")));
        for (Map<String, Object> f : st.feeds) {
            if (f.get("id").equals(c.get("feedId"))) {
                f.put("replySum", String.valueOf(Math.max(0, parseId((String) f.get("replySum")) - (before - comments.size()))));
            }
        }
        return ok(null);
    }

    /** sent: my comments; else the others' comments on my posts or replying to me; newest first. */
    Object mineComments(Req r, Member me, boolean sent) {
        String uid = userId(r, me);
        Map<String, Map<String, Object>> byId = new HashMap<>();
        for (Map<String, Object> f : st.feeds) byId.put((String) f.get("id"), f);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            Map<String, Object> f = byId.get(c.get("feedId"));
            boolean mine = uid.equals(c.get("userId"));
            if (f == null || (sent ? !mine : mine || !(uid.equals(f.get("userId")) || uid.equals(c.get("replyUserId"))))) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[]{"id", "feedId", "userName", "userHead", "userSex", "createTimeFmt"}) o.put(k, c.get(k));
            o.put("commentContent", c.get("content"));
            o.put("feedUserName", f.get("userName"));
            o.put("feedContent", f.get("content"));
            List<?> medias = (List<?>) f.get("systemMedias");
            o.put("feedImgUrl", medias.isEmpty() ? "" : ((Map<?, ?>) medias.get(0)).get("ossPerfix"));
            all.add(0, o);
        }
        return ok(dataList(slice(r, all, o -> o.get("id"))));
    }

    Object embraceSum(Req r, Member me) {
        String uid = userId(r, me);
        if (uid.isEmpty()) return notInCircle();
        int total = 0;
        for (Map<String, Object> f : st.feeds) if (uid.equals(f.get("userId"))) total += parseId((String) f.get("embraceSum"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userEmbraceSum", String.valueOf(total));
        o.put("newUserEmbraceSum", String.valueOf(newEmbraces.getOrDefault(uid, 0)));
        o.put("newFeedCommentSum", String.valueOf(newComments.getOrDefault(uid, 0)));
        if ("1".equals(r.get("isClear"))) {
            newEmbraces.remove(uid);
            newComments.remove(uid);
        }
        return ok(o);
    }

    // ---- media upload --------------------------------------------------------------------------

    Object mediaUpload(Req r, Member me) {
        if (r.files.isEmpty()) return fail("1404", "没有上传的文件");
        Map.Entry<String, byte[]> part = r.files.entrySet().iterator().next();
        int id = st.nextId(), type = Math.max(0, parseId(r.get("type", "0")));
        String key = "media/m" + me.id + "/" + id + (type == 2 ? ".amr" : type == 1 ? ".mp4" : ".jpg");
        st.objects.put(DiaryActions.BUCKET + "/" + key, part.getValue());
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("size", part.getValue().length);
        o.put("createTime", Store.now());
        o.put("relativePath", server.ossUrl(key));
        o.put("status", 0);
        o.put("name", part.getKey());
        o.put("memId", me.id);
        o.put("type", type);
        o.put("bindMemId", me.partnerId == null ? 0 : me.partnerId);
        o.put("bizId", 0);
        o.put("bizType", Math.max(0, parseId(r.get("bizType", "0"))));
        return ok(o);
    }
}
