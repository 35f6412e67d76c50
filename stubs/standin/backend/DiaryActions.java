// Stand-in for the app's backend server: the love diary (write, list, detail, next, delete, like, comment, favourite),
// the couple show and zones (coupleShow, coupleZone, coupleArea, subjects, zone name, page views) and the weather.
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.util.ArrayList;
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
import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * Every action needs a live appSessionId. A diary is seen by its writer's couple, and by everyone when its privacy
 * starts with "1" (1, 11 public; 12 anonymous); only its writer deletes it. Images: ossPaths "key1,key2," are OSS keys
 * in the bucket qinaide-oss (or full URLs, kept); replies give them as URLs on this server ({@code <host>/qinaide-oss/key}).
 * Diary replies carry the fields of DiaryInfo, Couple_DiaryInfo and _7zui8sheInfo at once:
 * {id, memId, bindMemId, content, title, weather, address, privacy, typeId, subjectId, createTime, updateTime,
 * likeCount, commentCount, canLike/canFave ("1" = not yet), bgImgs = images = imageList, videos, bindInfo (zone)}.
 *   submitDiaryOss  id (empty: new), content, [title,] privacy, weather, typeId, subjectId, address, isChangeImage, ossPaths -> the diary
 *   diaryList       currentPage, pageSize [, type: 1 the couple's, else own] -> {pager, dataList}; without type -> [diary]
 *   diary           id -> the diary;   diaryNext  id, index (1 older, else newer), type -> the diary, or "" at the end
 *   deleteDiary     id;  diaryLike / delLike / diaryFav / delFav  diaryId;  favList currentPage, pageSize -> [diary]
 *   diaryComment    diaryId, refMemId, content -> comment;  diaryCommentList diaryId -> [comment];  delComment id (own)
 *   diaryDefaultImage -> {};  coupleShow type (1 new, 2 top, 3 a couple's: memId), subId -> [public diary]
 *   coupleArea      [memId] -> [Couple_SpaceInfo of the couple's diaries];  coupleZone pType -> [MemberBindInfo]
 *   subjectList -> [_7zui8sheSubjectInfo];  editZoneName zoneName;  queryZoneName -> zoneName;  pageView memId
 *   getWeather      city (pinyin) -> WeatherInfo {cond, tmp} set by the admin call /admin/weather city, cond, tmp
 */
public class DiaryActions {
    static final String BUCKET = "qinaide-oss";

    static class Diary {
        int id, memId;
        Integer bindMemId;
        String content, title = "", weather, address, privacy, typeId, subjectId, createTime, updateTime;
        List<String> images = new ArrayList<>();
        final Set<Integer> likes = new LinkedHashSet<>(), favs = new LinkedHashSet<>();
    }

    private final BackendServer server;
    private final Store st;
    private final List<Diary> diaries = new ArrayList<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final Map<String, String> zoneNames = new HashMap<>();
    private final Map<String, Integer> pageViews = new HashMap<>();
    private final Map<String, Map<String, Object>> weather = new HashMap<>();
    private final List<Map<String, Object>> subjects = new ArrayList<>();

    private DiaryActions(BackendServer s) {
        server = s;
        st = s.store;
        String[][] seed = {{"恋爱日常", "两个人的小事"}, {"吐槽大会", "说说Ta的囧事"}, {"甜蜜瞬间", "晒晒幸福"}};
        for (String[] sub : seed) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", st.nextId());
            m.put("name", sub[0]);
            m.put("remarks", sub[1]);
            m.put("icon", "");
            m.put("recommend", 0);
            m.put("status", 1);
            m.put("updateTime", Store.now());
            subjects.add(m);
        }
    }

    static void register(BackendServer s) {
        DiaryActions a = new DiaryActions(s);
        Map<String, BackendServer.MemberAction> m = new LinkedHashMap<>();
        m.put("submitDiaryOss", a::submit);
        m.put("diaryList", a::list);
        m.put("diary", a::detail);
        m.put("diaryNext", a::next);
        m.put("deleteDiary", a::delete);
        m.put("diaryDefaultImage", (r, me) -> ok(new LinkedHashMap<>()));
        m.put("diaryLike", (r, me) -> a.mark(r, me, true, true));
        m.put("delLike", (r, me) -> a.mark(r, me, true, false));
        m.put("diaryFav", (r, me) -> a.mark(r, me, false, true));
        m.put("delFav", (r, me) -> a.mark(r, me, false, false));
        m.put("favList", (r, me) -> ok(a.page(r, a.visible(me, d -> d.favs.contains(me.id)), me)));
        m.put("diaryComment", a::comment);
        m.put("diaryCommentList", a::commentList);
        m.put("delComment", a::delComment);
        m.put("coupleShow", a::show);
        m.put("coupleArea", a::area);
        m.put("coupleZone", a::zones);
        m.put("subjectList", a::subjectList);
        m.put("editZoneName", a::editZoneName);
        m.put("queryZoneName", (r, me) -> ok(a.zoneName(me.id)));
        m.put("pageView", a::pageView);
        m.put("getWeather", a::weather);
        s.memberActions(m);
        s.admin.put("weather", a::setWeather);
    }

    // ---- couple helpers ------------------------------------------------------------------------

    private Member partner(Member m) { return m.partnerId == null ? null : st.members.get(m.partnerId); }

    private boolean sameCouple(Member me, int memId) { return me.id == memId || Integer.valueOf(memId).equals(me.partnerId); }

    private String coupleKey(int memId) {
        Member m = st.members.get(memId);
        int p = m == null || m.partnerId == null ? memId : m.partnerId;
        return Math.min(memId, p) + "-" + Math.max(memId, p);
    }

    private String zoneName(int memId) { return zoneNames.getOrDefault(coupleKey(memId), "掉渣天的组合"); }

    private static boolean isPublic(Diary d) { return d.privacy != null && d.privacy.startsWith("1"); }

    private Diary find(Req r, String param, Member me) {
        int id = parseId(r.get(param, ""));
        for (Diary d : diaries) if (d.id == id && (sameCouple(me, d.memId) || isPublic(d))) return d;
        return null;
    }

    /** Diaries the member may see that match, newest first. */
    private List<Diary> visible(Member me, Predicate<Diary> p) {
        List<Diary> out = diaries.stream().filter(d -> (sameCouple(me, d.memId) || isPublic(d)) && p.test(d))
                .collect(Collectors.toList());
        out.sort(Comparator.comparing((Diary d) -> d.createTime).thenComparing(d -> d.id).reversed());
        return out;
    }

    // ---- replies -------------------------------------------------------------------------------

    private Map<String, Object> json(Diary d, Member me) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", d.id);
        o.put("memId", d.memId);
        o.put("bindMemId", d.bindMemId);
        for (String[] kv : new String[][]{{"content", d.content}, {"title", d.title}, {"weather", d.weather},
                {"address", d.address}, {"privacy", d.privacy}, {"typeId", d.typeId},
                {"createTime", d.createTime}, {"updateTime", d.updateTime}}) o.put(kv[0], kv[1]);
        o.put("subjectId", Math.max(0, parseId(d.subjectId)));
        o.put("likeCount", d.likes.size());
        o.put("commentCount", comments.stream().filter(c -> c.get("diaryId").equals(d.id)).count());
        o.put("canLike", d.likes.contains(me.id) ? "0" : "1");
        o.put("canFave", d.favs.contains(me.id) ? "0" : "1");
        List<String> urls = d.images.stream().map(server::ossUrl).collect(Collectors.toList());
        o.put("bgImgs", urls);
        o.put("images", urls);
        o.put("imageList", urls);
        o.put("videos", new ArrayList<>());
        o.put("bindInfo", zone(d.memId));
        return o;
    }

    private List<Map<String, Object>> page(Req r, List<Diary> all, Member me) {
        int page = Math.max(1, parseId(r.get("currentPage", "1"))), size = Math.max(1, parseId(r.get("pageSize", "10")));
        return all.stream().skip((long) (page - 1) * size).limit(size).map(d -> json(d, me)).collect(Collectors.toList());
    }

    /** The couple of memId as MemberBindInfo. */
    private Map<String, Object> zone(int memId) {
        Member m = st.members.get(memId), p = m == null ? null : partner(m);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", memId);
        o.put("memId", memId);
        o.put("bindMemId", p == null ? 0 : p.id);
        o.put("createTime", m == null ? "" : m.bindTime);
        o.put("zoneName", zoneName(memId));
        o.put("nickName", m == null ? "" : m.nickName);
        o.put("memSex", m == null ? "" : m.sex);
        o.put("bindMemSex", p == null ? "" : p.sex);
        o.put("memHead", m == null ? "" : m.head);
        o.put("bindMemHead", p == null ? "" : p.head);
        o.put("addNum", String.valueOf(pageViews.getOrDefault(coupleKey(memId), 0)));
        o.put("status", 1);
        return o;
    }

    // ---- diaries -------------------------------------------------------------------------------

    Object submit(Req r, Member me) {
        String content = r.get("content", "");
        if (content.trim().isEmpty()) return fail("1400", "日记内容不能为空");
        String idp = r.get("id", "");
        Diary d;
        if (idp.isEmpty() || idp.equals("null")) {
            d = new Diary();
            d.id = st.nextId();
            d.memId = me.id;
            d.createTime = Store.now();
            diaries.add(d);
        } else {
            d = find(r, "id", me);
            if (d == null || d.memId != me.id) return fail("1401", "日记不存在");
        }
        d.bindMemId = me.partnerId;
        d.content = content;
        d.title = r.get("title", d.title);
        String weather = r.get("weather", "");
        if (!weather.isEmpty() || d.weather == null) d.weather = weather; // an edit sends none: the diary keeps its own
        d.address = r.get("address", "");
        d.privacy = r.get("privacy", "2");
        d.typeId = r.get("typeId", "1");
        d.subjectId = r.get("subjectId", "");
        d.updateTime = Store.now();
        if ("1".equals(r.get("isChangeImage"))) {
            List<String> keys = new ArrayList<>();
            for (String k : r.get("ossPaths", "").split(",")) {
                k = k.trim().replaceAll("^/+", "");
                if (k.isEmpty()) continue;
                if (!k.startsWith("http") && !st.objects.containsKey(BUCKET + "/" + k)) return fail("1402", "图片未上传: " + k);
                keys.add(k);
            }
            d.images = keys;
        }
        return ok(json(d, me));
    }

    Object list(Req r, Member me) {
        if (!r.has("type")) return ok(page(r, visible(me, d -> sameCouple(me, d.memId)), me));
        boolean couple = "1".equals(r.get("type"));
        List<Diary> all = visible(me, d -> couple ? sameCouple(me, d.memId) : d.memId == me.id);
        Map<String, Object> pager = new LinkedHashMap<>();
        int size = Math.max(1, parseId(r.get("pageSize", "10")));
        pager.put("currentPage", Math.max(1, parseId(r.get("currentPage", "1"))));
        pager.put("pageSize", size);
        pager.put("totalRowCount", all.size());
        pager.put("totalPageCount", (all.size() + size - 1) / size);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("pager", pager);
        o.put("dataList", page(r, all, me));
        return ok(o);
    }

    Object detail(Req r, Member me) {
        Diary d = find(r, "id", me);
        return d == null ? fail("1401", "日记不存在") : ok(json(d, me));
    }

    Object next(Req r, Member me) {
        Diary d = find(r, "id", me);
        if (d == null) return fail("1401", "日记不存在");
        boolean couple = !r.has("type") || "1".equals(r.get("type"));
        List<Diary> all = visible(me, x -> couple ? sameCouple(me, x.memId) : x.memId == me.id);
        int i = all.indexOf(d) + ("1".equals(r.get("index")) ? 1 : -1);
        return ok(i >= 0 && i < all.size() ? json(all.get(i), me) : "");
    }

    Object delete(Req r, Member me) {
        Diary d = find(r, "id", me);
        if (d == null) return fail("1401", "日记不存在");
        if (d.memId != me.id) return fail("1403", "只能删除自己的日记");
        diaries.remove(d);
        comments.removeIf(c -> c.get("diaryId").equals(d.id));
        return ok(null);
    }

    /** Like (like=true) or favourite, added (on) or taken back. */
    Object mark(Req r, Member me, boolean like, boolean on) {
        Diary d = find(r, "diaryId", me);
        if (d == null) return fail("1401", "日记不存在");
        Set<Integer> set = like ? d.likes : d.favs;
        if (on ? !set.add(me.id) : !set.remove(me.id)) {
            return fail("1404", on ? (like ? "已经赞过了" : "已经收藏过了") : (like ? "还没有赞过" : "还没有收藏"));
        }
        return ok(json(d, me));
    }

    // ---- comments ------------------------------------------------------------------------------

    Object comment(Req r, Member me) {
        Diary d = find(r, "diaryId", me);
        if (d == null) return fail("1401", "日记不存在");
        String content = r.get("content", "").trim();
        if (content.isEmpty()) return fail("1405", "评论内容不能为空");
        Member ref = st.members.get(parseId(r.get("refMemId", "")));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", st.nextId());
        c.put("diaryId", d.id);
        c.put("memId", String.valueOf(me.id));
        c.put("nickName", me.nickName);
        c.put("refMemId", ref == null ? "" : String.valueOf(ref.id));
        c.put("refNickName", ref == null ? "" : ref.nickName);
        c.put("content", content);
        c.put("createTime", Store.now());
        c.put("ctime", c.get("createTime"));
        comments.add(c);
        return ok(c);
    }

    Object commentList(Req r, Member me) {
        Diary d = find(r, "diaryId", me);
        if (d == null) return fail("1401", "日记不存在");
        int page = Math.max(1, parseId(r.get("currentPage", "1"))), size = Math.max(1, parseId(r.get("pageSize", "10")));
        return ok(comments.stream().filter(c -> c.get("diaryId").equals(d.id)).skip((long) (page - 1) * size)
                .limit(size).collect(Collectors.toList()));
    }

    Object delComment(Req r, Member me) {
        int id = parseId(r.get("id", ""));
        for (Map<String, Object> c : comments) {
            if (!c.get("id").equals(id)) continue;
            if (!c.get("memId").equals(String.valueOf(me.id))) return fail("1406", "只能删除自己的评论");
            comments.remove(c);
            return ok(null);
        }
        return fail("1407", "评论不存在");
    }

    // ---- couple show, zones, subjects ----------------------------------------------------------

    Object show(Req r, Member me) {
        String type = r.get("type", "1");
        int sub = parseId(r.get("subId", "0")), memId = parseId(r.get("memId", "0"));
        List<Diary> all = visible(me, d -> isPublic(d) && (sub <= 0 || String.valueOf(sub).equals(d.subjectId))
                && (!"3".equals(type) || coupleKey(d.memId).equals(coupleKey(memId))));
        if ("2".equals(type)) all.sort(Comparator.comparing((Diary d) -> d.likes.size()).reversed());
        return ok(page(r, all, me));
    }

    Object area(Req r, Member me) {
        int memId = r.has("memId") ? parseId(r.get("memId")) : me.id;
        boolean own = sameCouple(me, memId);
        List<Diary> all = visible(me, d -> coupleKey(d.memId).equals(coupleKey(memId)) && (own || isPublic(d)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : page(r, all, me)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", String.valueOf(j.get("id")));
            o.put("memId", String.valueOf(j.get("memId")));
            o.put("bindMemId", j.get("bindMemId") == null ? "" : String.valueOf(j.get("bindMemId")));
            o.put("type", "1");
            o.put("typeFmt", "日记");
            o.put("diaryContent", j.get("content"));
            o.put("size", String.valueOf(j.get("likeCount")));
            o.put("status", "1");
            o.put("name", zoneName(memId));
            o.put("bizType", "1");
            o.put("bizTypeFmt", "日记");
            o.put("bizId", String.valueOf(j.get("id")));
            o.put("publish_time", j.get("createTime"));
            o.put("imageList", j.get("imageList"));
            out.add(o);
        }
        return ok(out);
    }

    /** Couples (one entry each), pType 2 by page views, else newest bound first. */
    Object zones(Req r, Member me) {
        List<Member> firsts = st.members.values().stream()
                .filter(m -> m.partnerId != null && m.id < m.partnerId).collect(Collectors.toList());
        if ("2".equals(r.get("pType"))) {
            firsts.sort(Comparator.comparing((Member m) -> pageViews.getOrDefault(coupleKey(m.id), 0)).reversed());
        } else {
            firsts.sort(Comparator.comparing((Member m) -> m.bindTime == null ? "" : m.bindTime).reversed());
        }
        int page = Math.max(1, parseId(r.get("currentPage", "1"))), size = Math.max(1, parseId(r.get("pageSize", "10")));
        return ok(firsts.stream().skip((long) (page - 1) * size).limit(size).map(m -> zone(m.id)).collect(Collectors.toList()));
    }

    Object subjectList(Req r, Member me) {
        for (Map<String, Object> s : subjects) {
            String id = String.valueOf(s.get("id"));
            s.put("diaryCount", diaries.stream().filter(d -> isPublic(d) && id.equals(d.subjectId)).count());
        }
        return ok(new ArrayList<>(subjects));
    }

    Object editZoneName(Req r, Member me) {
        if (me.partnerId == null) return fail("1310", "您还没有绑定对象");
        String name = r.get("zoneName", "").trim();
        if (name.isEmpty()) return fail("1408", "空间名称不能为空");
        zoneNames.put(coupleKey(me.id), name);
        return ok(name);
    }

    Object pageView(Req r, Member me) {
        int memId = parseId(r.get("memId", ""));
        if (!st.members.containsKey(memId)) return fail("1319", "当前用户不存在");
        pageViews.merge(coupleKey(memId), 1, Integer::sum);
        return ok(pageViews.get(coupleKey(memId)));
    }

    // ---- weather -------------------------------------------------------------------------------

    Object weather(Req r, Member me) {
        Map<String, Object> w = weather.get(r.get("city", "").toLowerCase());
        return w == null ? fail("1500", "暂无该城市天气") : ok(w);
    }

    /** Admin: city (pinyin, e.g. beijing), cond, tmp: the weather getWeather answers for that city. */
    Object setWeather(Req r) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("cond", r.get("cond", ""));
        w.put("tmp", r.get("tmp", ""));
        weather.put(r.get("city", "").toLowerCase(), w);
        return ok(w);
    }
}
