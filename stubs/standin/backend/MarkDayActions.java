// Stand-in for the app's backend server: anniversaries (memorial days), the mood calendar and the daily sign-in.
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * All actions need appSessionId. A couple shares its anniversaries and moods; sign-ins are a member's own.
 * Anniversary (MarkDayDetailBean / MarkDayBean shape): {id, type 1, markDayType "0", memorialDayTypeId, content,
 * markDay "yyyy-MM-dd 00:00:00", markDayFmt "yyyy-MM-dd", memorialDays, remainDays, anniversary, remindType,
 * remindCycleDays, remindDay, memberId, bindMemId, bindMemNickName, backGroundImg}.
 * Counts, with today the server's date: memorialDays = days from markDay to today. remindType "0"+"year": on an
 * anniversary (markDay plus k whole years, k >= 0) anniversary = k and remainDays "0", else remainDays = days to
 * the next one (Feb 29 falls on Feb 28 in other years); "0"+"100": on a hundredth day anniversary "0", else
 * remainDays = days to the next hundredth day; "1" (custom): remainDays = days to remindDay while it is to come,
 * "0" and anniversary "0" on it; "2" (no reminder): both empty. markDay today: anniversary "0", remainDays "0".
 * Mood (MoodInfo): {id, memId, content, createTime "yyyy-MM-dd HH:mm:ss"}. Sign-in: {createTime}.
 */
public class MarkDayActions {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final Store st;
    private final BackendServer server;
    private final Map<Integer, Map<String, Object>> days = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> moods = new LinkedHashMap<>();
    /** member id -> days signed ("yyyy-MM-dd"). */
    private final Map<Integer, TreeSet<String>> signs = new LinkedHashMap<>();

    private MarkDayActions(BackendServer s) {
        st = s.store;
        server = s;
    }

    static void register(BackendServer s) {
        MarkDayActions a = new MarkDayActions(s);
        Map<String, BackendServer.MemberAction> m = new LinkedHashMap<>();
        m.put("submitMemorialDay", a::submitDay);
        m.put("queryMemorialDayNewList", a::dayList);
        m.put("queryMemorialDayRemindList", a::remindList);
        m.put("queryMemorialDayDetail", a::dayDetail);
        m.put("deleteMemorialDay", a::deleteDay);
        m.put("updateMemorialDayBackGround", a::background);
        m.put("submitMood", a::submitMood);
        m.put("moodList", a::moodList);
        m.put("deleteMood", a::deleteMood);
        m.put("checkIn", a::checkIn);
        m.put("signList", a::signList);
        s.memberActions(m);
    }

    /** Whether the record's owner (field) is the member or the member's partner. */
    private static boolean ours(Member me, Map<String, Object> rec, String field) {
        Object owner = rec.get(field);
        return owner.equals(me.id) || owner.equals(me.partnerId);
    }

    static LocalDate today() { return LocalDate.now(); }

    private static LocalDate day(String s) {
        try {
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- anniversaries -----------------------------------------------------------------------------

    /** id (empty: new), memorialDayTypeId, content, markDay, remindType, remindCycleDays, remindDay. */
    private Object submitDay(Req r, Member me) {
        String content = r.get("content", "").trim();
        LocalDate mark = day(r.get("markDay"));
        if (content.isEmpty()) return fail("1400", "请输入纪念日的标题");
        if (mark == null) return fail("1401", "纪念日日期不正确");
        if (mark.isAfter(today())) return fail("1402", "亲，不可以提前记录纪念日哦");
        Map<String, Object> rec;
        String id = r.get("id", "");
        if (id.isEmpty()) {
            rec = new LinkedHashMap<>();
            rec.put("id", st.nextId());
            rec.put("memberId", me.id);
            days.put((Integer) rec.get("id"), rec);
        } else {
            rec = days.get(AccountActions.parseId(id));
            if (rec == null || !ours(me, rec, "memberId")) return fail("1403", "纪念日不存在");
        }
        rec.put("memorialDayTypeId", r.get("memorialDayTypeId", "0"));
        rec.put("content", content);
        rec.put("markDay", mark.format(DAY));
        rec.put("remindType", r.get("remindType", "2"));
        rec.put("remindCycleDays", r.get("remindCycleDays", ""));
        rec.put("remindDay", r.get("remindDay", ""));
        rec.putIfAbsent("backGroundImg", null);
        return ok(null);
    }

    private List<Map<String, Object>> ourDays(Member me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : days.values()) if (ours(me, rec, "memberId")) out.add(shown(rec, me));
        Collections.reverse(out);
        return out;
    }

    private Object dayList(Req r, Member me) { return ok(ourDays(me)); }

    /** The anniversaries with a day to come, the nearest first. */
    private Object remindList(Req r, Member me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : ourDays(me)) if (!"".equals(d.get("remainDays"))) out.add(d);
        out.sort((x, y) -> Integer.compare(Integer.parseInt((String) x.get("remainDays")),
                Integer.parseInt((String) y.get("remainDays"))));
        return ok(out);
    }

    /** memorialDayId -> obj: the anniversary. */
    private Object dayDetail(Req r, Member me) {
        Map<String, Object> rec = days.get(AccountActions.parseId(r.get("memorialDayId")));
        if (rec == null || !ours(me, rec, "memberId")) return fail("1403", "纪念日不存在");
        return ok(shown(rec, me));
    }

    private Object deleteDay(Req r, Member me) {
        Map<String, Object> rec = days.get(AccountActions.parseId(r.get("id")));
        if (rec == null || !ours(me, rec, "memberId")) return fail("1403", "纪念日不存在");
        days.remove(rec.get("id"));
        return ok(null);
    }

    /** bizId (the anniversary), backGroundImg (an OSS key of the uploaded picture) -> obj: the picture's URL. */
    private Object background(Req r, Member me) {
        Map<String, Object> rec = days.get(AccountActions.parseId(r.get("bizId")));
        String key = r.get("backGroundImg", "");
        if (rec == null || !ours(me, rec, "memberId")) return fail("1403", "纪念日不存在");
        if (key.isEmpty()) return fail("1404", "请选择背景图");
        String url = server.ossUrl(key);
        rec.put("backGroundImg", url);
        return ok(url);
    }

    /** The record with the counts of today, in the shape the app reads. */
    private Map<String, Object> shown(Map<String, Object> rec, Member me) {
        Map<String, Object> o = new LinkedHashMap<>(rec);
        LocalDate mark = LocalDate.parse((String) rec.get("markDay"), DAY);
        String[] counts = counts(mark, (String) rec.get("remindType"), (String) rec.get("remindCycleDays"),
                day((String) rec.get("remindDay")), today());
        o.put("id", String.valueOf(rec.get("id")));
        o.put("memberId", String.valueOf(rec.get("memberId")));
        o.put("type", 1);
        o.put("markDayType", "0");
        o.put("markDay", rec.get("markDay") + " 00:00:00");
        o.put("markDayFmt", rec.get("markDay"));
        o.put("memorialDays", counts[0]);
        o.put("remainDays", counts[1]);
        o.put("anniversary", counts[2]);
        Member p = me.partnerId == null ? null : st.members.get(me.partnerId);
        o.put("bindMemId", p == null ? null : String.valueOf(p.id));
        o.put("bindMemNickName", p == null ? null : p.nickName);
        return o;
    }

    /** {memorialDays, remainDays, anniversary} as the class comment tells. */
    static String[] counts(LocalDate mark, String remindType, String cycle, LocalDate remindDay, LocalDate today) {
        long gone = ChronoUnit.DAYS.between(mark, today);
        String remain = "", anniversary = "";
        if (gone == 0) {
            remain = anniversary = "0";
        } else if ("0".equals(remindType) && "year".equals(cycle)) {
            long years = ChronoUnit.YEARS.between(mark, today);
            if (mark.plusYears(years).equals(today)) {
                anniversary = String.valueOf(years);
                remain = "0";
            } else {
                remain = String.valueOf(ChronoUnit.DAYS.between(today, mark.plusYears(years + 1)));
            }
        } else if ("0".equals(remindType) && "100".equals(cycle)) {
            if (gone % 100 == 0) anniversary = "0";
            else remain = String.valueOf(100 - gone % 100);
        } else if ("1".equals(remindType) && remindDay != null && !remindDay.isBefore(today)) {
            remain = String.valueOf(ChronoUnit.DAYS.between(today, remindDay));
            if (remindDay.equals(today)) anniversary = "0";
        }
        return new String[]{String.valueOf(gone), remain, anniversary};
    }

    // ---- moods -------------------------------------------------------------------------------------

    /** content, createTime ("yyyy-MM-dd", the day the mood is for) [, id: edit that one] -> obj {id}. */
    private Object submitMood(Req r, Member me) {
        String content = r.get("content", "");
        LocalDate on = day(r.get("createTime"));
        if (content.isEmpty()) return fail("1500", "请添加内容！");
        if (on == null) return fail("1501", "日期不正确");
        Map<String, Object> m;
        String id = r.get("id", "");
        if (id.isEmpty()) {
            m = new LinkedHashMap<>();
            m.put("id", st.nextId());
            m.put("memId", me.id);
            m.put("createTime", on.format(DAY) + " " + LocalTime.now().withNano(0));
            moods.put((Integer) m.get("id"), m);
        } else {
            m = moods.get(AccountActions.parseId(id));
            if (m == null || !m.get("memId").equals(me.id)) return fail("1502", "心情不存在");
        }
        m.put("content", content);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", m.get("id"));
        return ok(o);
    }

    /** month ("yyyy-MM") -> obj: the couple's moods of that month, by time. */
    private Object moodList(Req r, Member me) {
        String month = r.get("month", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : moods.values()) {
            if (ours(me, m, "memId") && ((String) m.get("createTime")).startsWith(month + "-")) out.add(m);
        }
        out.sort((x, y) -> ((String) x.get("createTime")).compareTo((String) y.get("createTime")));
        return ok(out);
    }

    /** id: one of the member's own moods. */
    private Object deleteMood(Req r, Member me) {
        Map<String, Object> m = moods.get(AccountActions.parseId(r.get("id")));
        if (m == null || !m.get("memId").equals(me.id)) return fail("1502", "心情不存在");
        moods.remove(m.get("id"));
        return ok(null);
    }

    // ---- sign-in -----------------------------------------------------------------------------------

    /** Signs today in; a second time the same day is refused. */
    private Object checkIn(Req r, Member me) {
        if (!signs.computeIfAbsent(me.id, k -> new TreeSet<>()).add(today().format(DAY))) {
            return fail("1600", "今天已经签到过了");
        }
        return ok(null);
    }

    /** month ("yyyy-MM") -> obj [{createTime}] of the member's sign-ins that month. */
    private Object signList(Req r, Member me) {
        String month = r.get("month", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (String d : signs.getOrDefault(me.id, new TreeSet<>())) {
            if (d.startsWith(month + "-")) out.add(Collections.singletonMap("createTime", d + " 00:00:00"));
        }
        return ok(out);
    }
}
